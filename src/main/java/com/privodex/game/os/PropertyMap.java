/*
 * Key-value holder whose copy constructor and clone copy the entries one by one into a new
 * Hashtable; the values themselves are shared, not copied.
 */
package com.privodex.game.os;

import java.util.Enumeration;
import java.util.Hashtable;

public final class PropertyMap {

    private Hashtable values = new Hashtable();

    public PropertyMap() {
    }

    public PropertyMap(PropertyMap source) {
        for (Enumeration e = source.values.keys(); e.hasMoreElements(); ) {
            Object key = e.nextElement();
            values.put(key, source.values.get(key));
        }
    }

    @Override
    public Object clone() {
        return new PropertyMap(this);
    }
}
