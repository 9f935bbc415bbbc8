// Stand-in for the kernel client API's matrix.util.StringList (the kernel server can't be had here).
package matrix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A list of strings with the Vector-style members that callers use. */
public class StringList extends ArrayList<String> implements matrix.util.List<String> {

    public StringList() {
    }

    public StringList(int capacity) {
        super(capacity);
    }

    public StringList(String value) {
        add(value);
    }

    public StringList(String[] values) {
        super(Arrays.asList(values));
    }

    public StringList(Collection<String> values) {
        super(values);
    }

    public void addElement(String value) {
        add(value);
    }

    public String elementAt(int index) {
        return get(index);
    }

    public String firstElement() {
        return get(0);
    }

    public void insertElementAt(String value, int index) {
        add(index, value);
    }

    public boolean removeElement(String value) {
        return remove(value);
    }

    public void copyInto(Object[] array) {
        toArray(array);
    }

    public void sort() {
        Collections.sort(this);
    }

    /** A copy that refuses changes. */
    public StringList unmodifiableCopy() {
        return new Unmodifiable(this);
    }

    private static final class Unmodifiable extends StringList {
        private final boolean sealed;

        Unmodifiable(List<String> values) {
            super(values);
            sealed = true;
        }

        private void refuse() {
            if (sealed) {
                throw new UnsupportedOperationException("unmodifiable StringList");
            }
        }

        @Override
        public boolean add(String value) {
            refuse();
            return super.add(value);
        }

        @Override
        public void add(int index, String value) {
            refuse();
            super.add(index, value);
        }

        @Override
        public boolean addAll(Collection<? extends String> values) {
            refuse();
            return super.addAll(values);
        }

        @Override
        public String set(int index, String value) {
            refuse();
            return super.set(index, value);
        }

        @Override
        public String remove(int index) {
            refuse();
            return super.remove(index);
        }

        @Override
        public boolean remove(Object value) {
            refuse();
            return super.remove(value);
        }

        @Override
        public void clear() {
            refuse();
            super.clear();
        }
    }
}
