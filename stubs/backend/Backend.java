/*
 * Runs each connection on its own daemon thread and answers one request per connection. serve
 * reads the request line and headers; after a CONNECT it replies 200 and wraps the same socket in
 * server-side TLS, using a context cached per host, and reads the real request from inside.
 * exchange then cuts any absolute URL down to its path and gathers query, url-encoded or multipart
 * fields into an Api.Request. It writes Api's reply and closes the connection. start must run
 * before any HTTPS call, because it installs the trust store and the default SSL context; each
 * later start only resets the proxy properties and replaces the Api state.
 */
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's backend servers, which can't be had here. One loopback server on a free
 * port that the JVM's proxy settings name for every host: plain HTTP requests arrive in proxy form,
 * HTTPS arrives as CONNECT and is answered with TLS under a certificate for the named host, signed
 * by this stand-in's own CA, which the JVM is told to trust. It matches on the path only; {@link Api}
 * does the work. Started by the test setup's HostApp (and so by the start command) before the
 * Application's onCreate.
 */
public final class Backend {

    private static int port;
    private static volatile Api api;
    private static KeyPair key;
    private static X509Certificate ca;
    private static long serial;
    private static final Map<String, SSLContext> TLS = new HashMap<>();

    private Backend() {
    }

    /** Starts the server once, points the proxy settings at it (again on each call), and seeds fresh state. */
    public static synchronized void start() {
        try {
            if (port == 0) {
                key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
                ca = certificate("Backend stand-in CA", null);
                trust();
                final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
                port = server.getLocalPort();
                daemon(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                final Socket socket = server.accept();
                                daemon(new Runnable() {
                                    @Override
                                    public void run() {
                                        serve(socket);
                                    }
                                });
                            } catch (IOException e) {
                                return;
                            }
                        }
                    }
                });
            }
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(port));
            }
            api = new Api(Backend.class.getResourceAsStream("data.json"));
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** The state the stand-in keeps, for tests to read. */
    public static Api api() {
        return api;
    }

    /** The last SMS code sent to this phone number, or null. */
    public static String smsCode(String mobile) {
        return api.smsCodes.get(mobile);
    }

    private static void daemon(Runnable job) {
        Thread thread = new Thread(job, "backend");
        thread.setDaemon(true);
        thread.start();
    }

    private static void serve(Socket socket) {
        try {
            socket.setSoTimeout(60000);
            InputStream in = socket.getInputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if (line[0].equals("CONNECT")) {
                socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                String host = line[1].substring(0, line[1].lastIndexOf(':'));
                SSLSocket tls = (SSLSocket) tls(host).getSocketFactory()
                        .createSocket(socket, host, socket.getPort(), true);
                tls.setUseClientMode(false);
                socket = tls;
                in = tls.getInputStream();
                line = readLine(in).split(" ");
                headers = readHeaders(in);
            }
            exchange(line[0], line[1], headers, in, socket.getOutputStream());
        } catch (Exception e) {
            if (!(e instanceof IOException)) {
                e.printStackTrace();
            }
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void exchange(String method, String target, Map<String, String> headers, InputStream in,
                                 OutputStream out) throws IOException {
        if (target.startsWith("http")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        Api.Request request = new Api.Request();
        request.method = method;
        int q = target.indexOf('?');
        request.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            form(target.substring(q + 1), request.params);
        }
        byte[] body = readBody(in, headers);
        String type = headers.containsKey("content-type") ? headers.get("content-type") : "";
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), request.params);
        }
        Api.Reply reply = api.handle(request);
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status)
                .append(reply.status == 200 ? " OK" : reply.status == 302 ? " Found" : " Not Found")
                .append("\r\nContent-Type: ").append(reply.type)
                .append("\r\nContent-Length: ").append(reply.body.length)
                .append("\r\nConnection: close\r\n");
        if (reply.location != null) {
            head.append("Location: ").append(reply.location).append("\r\n");
        }
        out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        out.write(reply.body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                throw new IOException("end of stream");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        DataInputStream data = new DataInputStream(in);
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                byte[] chunk = new byte[size];
                data.readFully(chunk);
                body.write(chunk);
            }
            readLine(in);
            return body.toByteArray();
        }
        byte[] body = new byte[headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0];
        data.readFully(body);
        return body;
    }

    /** Query strings and url-encoded forms; '?' is taken as a separator too, after a url that had a query. */
    private static void form(String text, Map<String, String> params) throws IOException {
        for (String pair : text.split("[&?]")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && !params.containsKey(pair.substring(0, eq))) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void multipart(byte[] body, String boundary, Api.Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.lastIndexOf("filename=\"", split) >= 0) {
                request.files.put(key, value);
            } else {
                request.params.put(key, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- TLS: a CA the JVM trusts, and a certificate per host named in a CONNECT ----

    private static void trust() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("backend-ca", ca);
        File file = File.createTempFile("backend-trust", ".p12");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    private static synchronized SSLContext tls(String host) throws Exception {
        SSLContext context = TLS.get(host);
        if (context == null) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            store.setKeyEntry("host", key.getPrivate(), new char[0], new Certificate[]{certificate(host, host), ca});
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, new char[0]);
            context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            TLS.put(host, context);
        }
        return context;
    }

    /** An X.509 v3 certificate in DER: the CA (host null) or one for the host, signed by the CA. */
    private static X509Certificate certificate(String name, String host) throws Exception {
        byte[] algorithm = der(0x30, der(0x06, 0x2a, 0x86, 0x48, 0x86, 0xf7, 0x0d, 0x01, 0x01, 0x0b), der(0x05, new byte[0]));
        byte[] issuer = name("Backend stand-in CA");
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'", Locale.ROOT);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = new Date().getTime();
        byte[] extension = host == null
                ? der(0x30, der(0x06, 0x55, 0x1d, 0x13), der(0x01, 0xff), der(0x04, der(0x30, der(0x01, 0xff))))
                : der(0x30, der(0x06, 0x55, 0x1d, 0x11), der(0x04, der(0x30, der(0x82, host.getBytes(StandardCharsets.US_ASCII)))));
        byte[] tbs = der(0x30, der(0xa0, der(0x02, 2)), der(0x02, BigInteger.valueOf(now + serial++).toByteArray()), algorithm, issuer,
                der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
                        der(0x17, utc.format(new Date(now + 3650L * 86400000L)).getBytes(StandardCharsets.US_ASCII))),
                host == null ? issuer : name(host), key.getPublic().getEncoded(), der(0xa3, der(0x30, extension)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key.getPrivate());
        signature.update(tbs);
        byte[] signed = signature.sign();
        byte[] bits = new byte[signed.length + 1];
        System.arraycopy(signed, 0, bits, 1, signed.length);
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der(0x30, tbs, algorithm, der(0x03, bits))));
    }

    private static byte[] name(String commonName) {
        return der(0x30, der(0x31, der(0x30, der(0x06, 0x55, 0x04, 0x03), der(0x0c, commonName.getBytes(StandardCharsets.UTF_8)))));
    }

    private static byte[] der(int tag, int... content) {
        byte[] bytes = new byte[content.length];
        for (int i = 0; i < content.length; i++) {
            bytes[i] = (byte) content[i];
        }
        return der(tag, bytes);
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 128) {
            out.write(length);
        } else {
            int bytes = length < 256 ? 1 : length < 65536 ? 2 : 3;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >> (8 * i));
            }
        }
        out.write(content.toByteArray(), 0, length);
        return out.toByteArray();
    }
}
