// Stand-in for the kernel client API's matrix.util.SelectList (the kernel server can't be had here).
package matrix.util;

/** A list of select expressions, with helpers that add the common ones. */
public class SelectList extends StringList {

    public SelectList() {
    }

    public SelectList(int capacity) {
        super(capacity);
    }

    public void addId() {
        add("id");
    }

    public void addName() {
        add("name");
    }

    public void addType() {
        add("type");
    }

    /** Adds the select of the value of the named attribute: attribute[NAME]. */
    public void addAttribute(String attributeName) {
        add("attribute[" + attributeName + "]");
    }
}
