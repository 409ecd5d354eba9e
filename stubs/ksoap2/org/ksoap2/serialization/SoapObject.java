/*
 * Stand-in for the ksoap2-android client, which no registry here serves: a method call, its namespace,
 * name and properties in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String[]> properties = new ArrayList<String[]>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Values are kept as their String.valueOf text, so a null becomes "null"; ksoap2 keeps the
     * object itself.
     */
    public SoapObject addProperty(String name, Object value) {
        properties.add(new String[]{name, String.valueOf(value)});
        return this;
    }
}
