/*
 * Stand-in for the ksoap2-android client, which no registry here serves: written from MainActivity's calls,
 * it keeps only the members that the app uses. A SOAP 1.1 envelope.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The request's body: the SoapObject that names the method and holds its properties. */
    public Object bodyOut;
    /** The answer's body, once a transport has called the service. */
    public Object bodyIn;
}
