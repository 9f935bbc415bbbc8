// Stand-in for the platform utility com.calnera.jsystem.util.MxLinkedHashMap.
package com.calnera.jsystem.util;

import java.util.LinkedHashMap;

/** A map that keeps its keys in insertion order. */
public class MxLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    public MxLinkedHashMap() {
    }

    public MxLinkedHashMap(int capacity) {
        super(capacity);
    }
}
