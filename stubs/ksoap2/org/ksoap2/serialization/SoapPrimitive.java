/*
 * Stand-in for the ksoap2-android client, which no registry here serves: a simple value in an answer.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
