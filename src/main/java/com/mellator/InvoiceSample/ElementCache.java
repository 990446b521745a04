package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * The engine's collection member creators, found by the identity of the host list they are built
 * over.
 */
class ElementCache {
    private IdentityHashMap<ArrayList<Object>, CollectionMemberCreator> setsByValues = new IdentityHashMap<>();

    public CollectionMemberCreator findByValues(ArrayList<Object> values) {
        return this.setsByValues.get(values);
    }

    public void add(CollectionMemberCreator set) {
        this.setsByValues.put(set.getValue(), set);
    }

    public void clear() {
        this.setsByValues.clear();
    }
}
