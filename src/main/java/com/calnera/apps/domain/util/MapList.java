package com.calnera.apps.domain.util;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * A list of Maps, one Map per row (an object, a connection, a column, ...), that can be sorted
 * on the values of one or more keys of its Maps.
 * <p>
 * Sort types: "string" (case is ignored first; also "boolean"), "integer", "real" (also
 * "numeric"), "date" (also "timestamp"; values in the kernel date format) and "program" (a
 * Comparator class that compares two values); the attribute data types are sort types too. Sort directions: "ascending" (also null or empty) and "descending".
 * <p>
 * Rows that hold a "level" key form a structure: a row belongs under the nearest row above it
 * with a lower level. {@link #sortStructure} sorts the rows among their siblings and keeps each
 * row's subtree under it.
 */
public class MapList extends ArrayList
{
    private static final long serialVersionUID = 1L;

    /** The key of a row's level in a structure. */
    public static final String KEY_LEVEL = "level";

    /** The sort keys, in the order they are applied. */
    private transient List sortKeys = new ArrayList();

    public MapList()
    {
        super();
    }

    public MapList(int initialCapacity)
    {
        super(initialCapacity);
    }

    public MapList(Collection collection)
    {
        super(collection);
    }

    /**
     * Adds a key to sort on after the keys already added.
     *
     * @param key the Map key whose values are compared
     * @param direction "ascending" (or null) or "descending"
     * @param type "string", "integer", "real" or "date"
     */
    public void addSortKey(String key, String direction, String type)
    {
        // Throws IllegalArgumentException for a null key or for a type outside the known ones,
        // since no program is given.
        keys().add(new SortKey(key, direction, type, null, null));
    }

    /** Removes all sort keys. */
    public void clearSortKeys()
    {
        keys().clear();
    }

    /** Sorts the rows, as a flat list, on the sort keys added. Without keys the order stays. */
    public void sort()
    {
        if (!keys().isEmpty())
        {
            // Collections.sort is stable, so rows equal on all keys keep their order.
            Collections.sort(this, new RowComparator(keys()));
        }
    }

    /**
     * Sorts the rows, as a flat list, on one key. The sort keys added before are not used and
     * stay as they are.
     */
    public void sort(String key, String direction, String type)
    {
        // A local key list leaves the stored keys untouched.
        List single = new ArrayList(1);
        single.add(new SortKey(key, direction, type, null, null));
        Collections.sort(this, new RowComparator(single));
    }

    /**
     * Adds the key to the sort keys and sorts the rows as a structure on all sort keys.
     */
    public void sortStructure(String key, String direction, String type)
    {
        // The key is added to the stored keys, so repeated calls build up keys, each deciding only
        // ties of the ones before.
        addSortKey(key, direction, type);
        sortStructure(keys());
    }

    /**
     * Sorts the rows as a structure on comma separated lists of keys, directions, types and
     * sort programs, which stand in step; a missing direction is "ascending", a missing type
     * "string". For the type "program" the program at the same position names a class that
     * implements Comparator and compares two values of the key; "none" stands for no program.
     * These keys replace the sort keys added before.
     *
     * @throws IllegalArgumentException when a sort program can't be loaded or is no Comparator
     */
    public void sortStructure(Context context, String keys, String directions, String types, String programs)
    {
        String[] keyArr = split(keys);
        String[] dirArr = split(directions);
        String[] typeArr = split(types);
        String[] progArr = split(programs);
        clearSortKeys();
        for (int i = 0; i < keyArr.length; i++)
        {
            // The lists are matched by position. Missing entries fall back to defaults, and extra
            // directions, types or programs are ignored.
            String direction = i < dirArr.length ? dirArr[i] : null;
            String type = i < typeArr.length ? typeArr[i] : null;
            String program = i < progArr.length ? progArr[i] : null;
            Comparator comparator = null;
            if ("program".equalsIgnoreCase(type))
            {
                // The program type needs a class name; "none" counts as no program. A program
                // given for any other type is ignored.
                if (program == null || program.length() == 0 || "none".equals(program))
                {
                    throw new IllegalArgumentException("sort type program without a sort program for the key " + keyArr[i]);
                }
                comparator = loadComparator(context, program);
            }
            // With a comparator, the type is not checked against the known types.
            keys().add(new SortKey(keyArr[i], direction, type, comparator, program));
        }
        sortStructure(keys());
    }

    private List keys()
    {
        // sortKeys is transient, so after deserialization it is null and gets a fresh empty list
        // here.
        if (sortKeys == null)
        {
            sortKeys = new ArrayList();
        }
        return sortKeys;
    }

    private static String[] split(String list)
    {
        if (list == null || list.length() == 0)
        {
            return new String[0];
        }
        // The -1 keeps empty entries so positions stay aligned: in "a,,c" the blank second entry
        // falls back like a missing one.
        String[] result = list.split(",", -1);
        for (int i = 0; i < result.length; i++)
        {
            result[i] = result[i].trim();
        }
        return result;
    }

    private static Comparator loadComparator(Context context, String program)
    {
        try
        {
            // The context class loader is tried first, so classes of the calling application are
            // found; MapList's own loader is the fallback.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null)
            {
                loader = MapList.class.getClassLoader();
            }
            // Passing true runs the class's static initializers on loading.
            Class cls = Class.forName(program, true, loader);
            if (!Comparator.class.isAssignableFrom(cls))
            {
                throw new IllegalArgumentException("sort program " + program + " is not a Comparator");
            }
            Object instance;
            try
            {
                // A constructor taking a Context and a String[] is preferred and gets an empty
                // array; otherwise the public no-argument constructor is used.
                Constructor ctor = cls.getConstructor(new Class[] {Context.class, String[].class});
                instance = ctor.newInstance(new Object[] {context, new String[0]});
            }
            catch (NoSuchMethodException e)
            {
                instance = cls.getConstructor().newInstance();
            }
            return (Comparator) instance;
        }
        catch (IllegalArgumentException e)
        {
            // Re-thrown as it is, so the "is not a Comparator" message isn't wrapped again.
            throw e;
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("sort program " + program + " can't be loaded: " + e, e);
        }
    }

    /** Sorts siblings on the keys, keeping each subtree under its row. */
    private void sortStructure(List keyList)
    {
        // Fewer than two rows or no keys leave the order unchanged.
        if (size() < 2 || keyList.isEmpty())
        {
            return;
        }
        RowComparator rowComparator = new RowComparator(keyList);
        // The root's level is below every real level, so each top row becomes its child.
        Node root = new Node(null, Integer.MIN_VALUE);
        List stack = new ArrayList();
        stack.add(root);
        for (int i = 0; i < size(); i++)
        {
            Object row = get(i);
            Node node = new Node(row, levelOf(row));
            // Pops rows at the same or a deeper level, leaving on top the nearest row above with a
            // lower level: levels 1,2,3,2 put the last row under the first. The size check keeps
            // the root even for a level of Integer.MIN_VALUE.
            while (stack.size() > 1 && ((Node) stack.get(stack.size() - 1)).level >= node.level)
            {
                stack.remove(stack.size() - 1);
            }
            ((Node) stack.get(stack.size() - 1)).children.add(node);
            stack.add(node);
        }
        // The list is rebuilt from the tree, so it keeps its size and every row.
        List ordered = new ArrayList(size());
        root.flatten(rowComparator, ordered);
        clear();
        addAll(ordered);
    }

    private static int levelOf(Object row)
    {
        if (row instanceof Map)
        {
            Object level = ((Map) row).get(KEY_LEVEL);
            if (level instanceof Number)
            {
                // Fractional levels are truncated toward zero.
                return ((Number) level).intValue();
            }
            if (level != null)
            {
                try
                {
                    return Integer.parseInt(level.toString().trim());
                }
                catch (NumberFormatException e)
                {
                    // Rows that are no Map, have no level, or a non-numeric one get level 0.
                    return 0;
                }
            }
        }
        return 0;
    }

    /** A row of a structure with the rows under it. */
    private static final class Node
    {
        final Object row;
        final int level;
        final List children = new ArrayList();

        Node(Object row, int level)
        {
            this.row = row;
            this.level = level;
        }

        void flatten(final RowComparator comparator, List out)
        {
            // Siblings are sorted at every level by a stable sort, so equal siblings keep their
            // original order.
            Collections.sort(children, new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    return comparator.compare(((Node) a).row, ((Node) b).row);
                }
            });
            for (int i = 0; i < children.size(); i++)
            {
                Node child = (Node) children.get(i);
                out.add(child.row);
                child.flatten(comparator, out);
            }
        }
    }

    /** One key to sort on. */
    private static final class SortKey
    {
        final String key;
        final boolean descending;
        final String type;
        final Comparator program;

        SortKey(String key, String direction, String type, Comparator program, String programName)
        {
            if (key == null)
            {
                throw new IllegalArgumentException("sort key is null");
            }
            this.key = key;
            // Any direction starting with "desc", case ignored, is descending; every other value
            // is ascending.
            this.descending = direction != null && direction.trim().toLowerCase().startsWith("desc");
            // Types are trimmed and lowercased, so "Real" works like "real".
            this.type = type == null || type.length() == 0 ? "string" : type.trim().toLowerCase();
            this.program = program;
            if (program == null && !isKnownType(this.type))
            {
                throw new IllegalArgumentException("unsupported sort type " + type + " for the key " + key
                        + (programName != null ? " (program " + programName + ")" : ""));
            }
        }

        private static boolean isKnownType(String type)
        {
            return "string".equals(type) || "boolean".equals(type) || "integer".equals(type) || "real".equals(type)
                    || "numeric".equals(type) || "calculatednumeric".equals(type) || "date".equals(type)
                    || "timestamp".equals(type);
        }
    }

    /** Compares rows on a list of sort keys; a later key decides only ties of the earlier ones. */
    private static final class RowComparator implements Comparator
    {
        private final List keys;

        RowComparator(List keys)
        {
            // Copies the keys so later changes to the stored keys don't affect a sort in progress.
            this.keys = new ArrayList(keys);
        }

        public int compare(Object rowA, Object rowB)
        {
            for (int i = 0; i < keys.size(); i++)
            {
                SortKey sortKey = (SortKey) keys.get(i);
                // A row that is no Map has no values and sorts like a row with empty values.
                Object a = rowA instanceof Map ? ((Map) rowA).get(sortKey.key) : null;
                Object b = rowB instanceof Map ? ((Map) rowB).get(sortKey.key) : null;
                int result;
                if (sortKey.program != null)
                {
                    // A sort program gets the raw values, nulls included; putting empty values
                    // first is left to it.
                    result = sortKey.program.compare(a, b);
                }
                else
                {
                    result = compareValues(sortKey.type, a, b);
                }
                if (result != 0)
                {
                    // Descending negates only this key's result.
                    return sortKey.descending ? -result : result;
                }
            }
            return 0;
        }
    }

    /**
     * Compares two values of a type. Missing and empty values come first; values that are not
     * of the type come after missing ones and before typed ones, compared as strings.
     */
    static int compareValues(String type, Object a, Object b)
    {
        String sa = text(a);
        String sb = text(b);
        boolean emptyA = sa.length() == 0;
        boolean emptyB = sb.length() == 0;
        if (emptyA || emptyB)
        {
            // Empty values come first ascending and last descending, since the direction is
            // applied to this result afterwards.
            return emptyA == emptyB ? 0 : (emptyA ? -1 : 1);
        }
        if ("string".equals(type) || "boolean".equals(type))
        {
            return compareStrings(sa, sb);
        }
        // All non-date types are compared as doubles, so "10" sorts after "9" although it comes
        // first as text.
        Comparable ca = typed(type, a, sa);
        Comparable cb = typed(type, b, sb);
        if (ca == null || cb == null)
        {
            if (ca == null && cb == null)
            {
                return compareStrings(sa, sb);
            }
            // A value that doesn't parse sorts before one that does.
            return ca == null ? -1 : 1;
        }
        return ca.compareTo(cb);
    }

    private static int compareStrings(String a, String b)
    {
        // Case is ignored first, and only ties fall back to case-sensitive order: "a" comes before
        // "B", and "B" before "b".
        int result = a.compareToIgnoreCase(b);
        return result != 0 ? result : a.compareTo(b);
    }

    private static String text(Object value)
    {
        return value == null ? "" : value.toString().trim();
    }

    private static Comparable typed(String type, Object value, String text)
    {
        if ("date".equals(type) || "timestamp".equals(type))
        {
            if (value instanceof Date)
            {
                return (Date) value;
            }
            try
            {
                // Any RuntimeException from parsing makes the value untyped.
                return eMatrixDateFormat.getJavaDate(text);
            }
            catch (RuntimeException e)
            {
                return null;
            }
        }
        if (value instanceof Number)
        {
            return Double.valueOf(((Number) value).doubleValue());
        }
        try
        {
            // Double.valueOf also takes forms like "1e3" and "NaN"; NaN compares after every
            // number.
            return Double.valueOf(text);
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
