/*
 * Indexes element containers by the object each one wraps, as returned by getValue, so a container
 * can be found from its data object. Registering a second container under an equal key replaces
 * the first.
 */
package com.mellator.InvoiceSample;

import java.util.HashMap;

class NodeRegistry {
    private HashMap<Object, ElementContainer> nodesById = new HashMap<>();

    public void register(ElementContainer container) {
        this.nodesById.put(container.getValue(), container);
    }

    public void clear() {
        this.nodesById.clear();
    }

    public Iterable<ElementContainer> getNodes() {
        return this.nodesById.values();
    }

    /**
     * Returns null for unknown keys; a null key is also allowed by the HashMap.
     */
    public ElementContainer findNode(Object key) {
        if (this.nodesById.containsKey(key)) {
            return this.nodesById.get(key);
        }
        return null;
    }

    public void unregister(ElementContainer container) {
        this.nodesById.remove(container.getValue());
    }
}
