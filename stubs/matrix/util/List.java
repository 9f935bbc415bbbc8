// Stand-in for the kernel client API's matrix.util.List (the kernel server can't be had here).
package matrix.util;

/** The list type of the kernel's value lists (StringList, IntList, ...). */
public interface List<E> extends java.util.List<E> {
}
