/*
 * Stand-in for the ksoap2-android client, which no registry here serves: writes the request's SOAP 1.1
 * envelope and reads the answer's, turning a SOAP Fault into an exception.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** As a .NET service wants it: the properties in the method's namespace. */
    public boolean dotNet;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /**
     * Returns bodyIn as is, which parse has already reduced to the first result element's text;
     * ksoap2's getResponse instead takes the first property of the body object and throws any
     * SoapFault kept there.
     */
    public Object getResponse() {
        return bodyIn;
    }

    public String write() {
        SoapObject method = (SoapObject) bodyOut;
        String tag = dotNet ? method.name : "n0:" + method.name;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body><").append(tag)
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(method.namespace)).append("\">");
        for (String[] property : method.properties) {
            xml.append('<').append(property[0]).append('>').append(escape(property[1]))
                    .append("</").append(property[0]).append('>');
        }
        return xml.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    public void parse(InputStream in) throws IOException {
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (SAXException | ParserConfigurationException e) {
            throw new IOException("Not a SOAP answer: " + e.getMessage(), e);
        }
        Element body = (Element) envelope.getElementsByTagNameNS(ENV, "Body").item(0);
        Element answer = body == null ? null : firstElement(body);
        if (answer == null) {
            throw new IOException("The SOAP answer has no body");
        }
        // A Fault is thrown here as a plain IOException, whereas ksoap2 stores it as a SoapFault
        // in bodyIn.
        if (ENV.equals(answer.getNamespaceURI()) && "Fault".equals(answer.getLocalName())) {
            Node faultString = answer.getElementsByTagName("faultstring").item(0);
            throw new IOException("SOAP Fault: " + (faultString == null ? "" : faultString.getTextContent()));
        }
        Element result = firstElement(answer);
        bodyIn = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
