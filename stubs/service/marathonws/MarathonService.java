/*
 * Stand-in for the marathon registration SOAP service that MainActivity's URL names, which does not exist
 * here: the JDK's HTTPS server and XML parser answering SendOTP and InsertMarathon on
 * POST /marathonws/WebService_.asmx, port 443 (stubs/hosts points service.example at this machine). Its key
 * and certificate come from the keystore that -Djavax.net.ssl.keyStore and -Djavax.net.ssl.keyStorePassword
 * name; the build makes one for service.example in target/service.p12. Registrations are kept in memory.
 * The setting -Dmarathonws.closes=yyyy-MM-dd is the last day that registrations are taken; unset, they stay open.
 */
package marathonws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class MarathonService {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String NAMESPACE = "http://service.example/marathonws";
    static final int FIELDS = 23;

    private final HttpsServer server;
    private final Random random = new SecureRandom();
    private final Map<String, String> sentOtps = new HashMap<>();
    private final List<String[]> registrations = new ArrayList<>();

    public MarathonService(int port) throws Exception {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/marathonws/WebService_.asmx", this::handle);
    }

    public static void main(String[] args) throws Exception {
        new MarathonService(443).start();
        System.out.println("Marathon service stand-in on port 443");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last OTP sent to a mobile number, or null. */
    public synchronized String sentOtp(String mobileNo) {
        return sentOtps.get(mobileNo);
    }

    public synchronized List<String[]> registrations() {
        return new ArrayList<>(registrations);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method;
        Map<String, String> params = new HashMap<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getDocumentElement().getElementsByTagNameNS(ENV, "Body").item(0);
            Element call = firstElement(body);
            method = call.getLocalName();
            for (Element param = firstElement(call); param != null; param = nextElement(param)) {
                params.put(param.getLocalName(), param.getTextContent());
            }
        } catch (Exception e) {
            fault(exchange, "Not a SOAP request: " + e.getMessage());
            return;
        }
        if ("SendOTP".equals(method)) {
            answer(exchange, method, sendOtp(params.get("txtMobileNo")));
        } else if ("InsertMarathon".equals(method)) {
            String[] fields = String.valueOf(params.get("mataData")).split("~", -1);
            if (fields.length != FIELDS) {
                fault(exchange, "mataData holds " + fields.length + " fields, not " + FIELDS);
            } else {
                answer(exchange, method, insertMarathon(fields));
            }
        } else {
            fault(exchange, "No method " + method);
        }
    }

    private synchronized String sendOtp(String mobileNo) {
        String otp = String.valueOf(10000 + random.nextInt(90000));
        sentOtps.put(mobileNo, otp);
        System.out.println("SMS to " + mobileNo + ": your OTP is " + otp);
        return otp;
    }

    private synchronized String insertMarathon(String[] fields) {
        String closes = System.getProperty("marathonws.closes");
        if (closes != null && LocalDate.now().isAfter(LocalDate.parse(closes))) {
            return "N";
        }
        registrations.add(fields);
        return registrations.size() + "," + fields[1];
    }

    private static void answer(HttpExchange exchange, String method, String result) throws IOException {
        send(exchange, 200, "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>"
                + escape(result) + "</" + method + "Result></" + method + "Response>");
    }

    private static void fault(HttpExchange exchange, String message) throws IOException {
        send(exchange, 500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(message)
                + "</faultstring></soap:Fault>");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
                + "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Element firstElement(Node parent) {
        return element(parent.getFirstChild());
    }

    private static Element nextElement(Node node) {
        return element(node.getNextSibling());
    }

    private static Element element(Node node) {
        for (; node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
