/*
 * Stand-in for the app's HTTP backend (test support, not part of the app): a small HTTP/1.1 server on
 * plain sockets. It answers proxy-form ("GET http://host/path") and origin-form requests, and CONNECT
 * host:443, after which it speaks TLS with the certificate of a JKS keystore (system property
 * standin.keystore, default target/standin.jks, password and alias "standin"). It reads query strings,
 * form-urlencoded and multipart bodies (fixed length or chunked; for a field sent twice the last value
 * counts), serves stored uploads and a placeholder picture for image paths, and hands every other request
 * to Api, which works on the in-memory Store.
 * Run alone: java -cp <test classes and fastjson> server.StandInServer <port>
 */
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import com.alibaba.fastjson.JSONObject;

public class StandInServer {

    /** Rows in one page of every paged list (p is 1-based). */
    public static final int PAGE = 10;

    private final Store store = new Store();
    private final Api api = new Api(store);
    private ServerSocket serverSocket;
    private SSLSocketFactory tls;

    /** For tests: every request handled, in the order they came. */
    public final List<Request> requests = java.util.Collections.synchronizedList(new ArrayList<Request>());

    /** A file part of a multipart body. */
    public static class Upload {
        public String filename;
        public String contentType;
        public byte[] bytes;
    }

    /** One request: method, host, path, the merged fields (query first, then body) and the file parts. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public Map<String, String> headers = new HashMap<String, String>();
        public Map<String, String> params = new HashMap<String, String>();
        public Map<String, Upload> files = new HashMap<String, Upload>();
        /** Every field name as it was sent, in order, a repeated one each time (query, form and multipart). */
        public List<String> sent = new ArrayList<String>();

        /** The field's last value, trimmed, or "" when it was not sent. */
        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        public boolean has(String key) {
            return params.containsKey(key);
        }
    }

    /** An answer: status, content type and bytes. */
    public static class Response {
        int status;
        String type;
        byte[] body;

        Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Response json(Object o) {
            return new Response(200, "application/json; charset=utf-8", JSONObject.toJSONString(o).getBytes(StandardCharsets.UTF_8));
        }

        static Response html(String s) {
            return new Response(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Starts listening on 127.0.0.1:port (0 = a free port) and returns the port. */
    public int start(int port) throws Exception {
        tls = sslContext().getSocketFactory();
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                acceptLoop();
            }
        }, "standin-accept");
        t.setDaemon(true);
        t.start();
        return serverSocket.getLocalPort();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public Store getStore() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    private static SSLContext sslContext() throws Exception {
        char[] pw = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/standin.jks"));
        try {
            ks.load(in, pw);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket s = serverSocket.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        serve(s);
                    }
                }, "standin-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** One connection: requests one after another (keep-alive); a CONNECT turns the rest into TLS. */
    private void serve(Socket socket) {
        Socket s = socket;
        String secureHost = null;
        try {
            s.setSoTimeout(120000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null) {
                    break;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] rl = line.split(" ");
                Map<String, String> headers = readHeaders(in);
                if ("CONNECT".equals(rl[0])) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    secureHost = rl[1].substring(0, rl[1].lastIndexOf(':'));
                    // The handshake always presents the single keystore certificate, whatever host
                    // the CONNECT names, so a client gets through only if it accepts that
                    // certificate for the requested host, for example by trusting the keystore.
                    SSLSocket ssl = (SSLSocket) tls.createSocket(s, secureHost, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    s = ssl;
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    continue;
                }
                Request req = new Request();
                req.method = rl[0];
                req.headers = headers;
                String target = rl[1];
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    int slash = target.indexOf('/', target.indexOf("//") + 2);
                    req.host = slash < 0 ? target.substring(target.indexOf("//") + 2) : target.substring(target.indexOf("//") + 2, slash);
                    target = slash < 0 ? "/" : target.substring(slash);
                } else {
                    req.host = secureHost != null ? secureHost : headers.get("host");
                }
                if (req.host == null) {
                    req.host = "";
                }
                req.host = req.host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
                int q = target.indexOf('?');
                req.path = q < 0 ? target : target.substring(0, q);
                if (q >= 0) {
                    parseForm(target.substring(q + 1), req);
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                readBody(in, req);
                Response resp;
                try {
                    resp = handle(req);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    resp = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                boolean close = "close".equalsIgnoreCase(headers.get("connection"))
                        || (rl.length > 2 && "HTTP/1.0".equals(rl[2]) && !"keep-alive".equalsIgnoreCase(headers.get("connection")));
                // Every status other than 200 is sent with the reason phrase "Error", unlike a
                // usual HTTP server, whose phrase matches the code (500 gives "Internal Server
                // Error"); clients that read only the numeric status see no difference.
                String head = "HTTP/1.1 " + resp.status + (resp.status == 200 ? " OK" : " Error") + "\r\n"
                        + "Content-Type: " + resp.type + "\r\n"
                        + "Content-Length: " + resp.body.length + "\r\n"
                        + "Connection: " + (close ? "close" : "keep-alive") + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                if (!"HEAD".equals(req.method)) {
                    out.write(resp.body);
                }
                out.flush();
                if (close) {
                    break;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    /** Stored uploads and pictures first, then the API. */
    Response handle(Request req) {
        requests.add(req);
        String path = req.path;
        int bang = path.indexOf('!');
        String file = bang < 0 ? path : path.substring(0, bang);
        synchronized (store) {
            JSONObject up = store.find("uploads", "path", file);
            if (up != null) {
                return new Response(200, up.getString("content_type"), (byte[]) up.get("bytes"));
            }
        }
        String lower = file.toLowerCase(Locale.ROOT);
        if (bang >= 0 || lower.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")
                || req.host.startsWith("image.") || req.host.startsWith("img.") || req.host.startsWith("pic.")) {
            // Any path with '!', an image extension, or an image., img. or pic. host gets the same
            // placeholder PNG with status 200, even for a picture that was never stored, where a
            // server holding real files would send that file or a 404.
            return new Response(200, "image/png", store.placeholder());
        }
        synchronized (store) {
            return api.handle(req);
        }
    }

    private static void readBody(InputStream in, Request req) throws IOException {
        byte[] body;
        String te = req.headers.get("transfer-encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    readHeaders(in); // trailers up to the empty line
                    break;
                }
                buf.write(readFully(in, n));
                readLine(in);
            }
            body = buf.toByteArray();
        } else {
            String cl = req.headers.get("content-length");
            body = readFully(in, cl == null ? 0 : Integer.parseInt(cl.trim()));
        }
        if (body.length == 0) {
            return;
        }
        String type = req.headers.get("content-type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(body, type, req);
        } else if (!type.toLowerCase(Locale.ROOT).contains("json")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req);
        }
    }

    /** a=1&b=2 (UTF-8, '+' is a space); a later value replaces an earlier one. */
    static void parseForm(String s, Request req) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            req.sent.add(name);
            req.params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String type, Request req) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[next - headEnd - 4];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                req.sent.add(name);
                if (filename != null) {
                    Upload u = new Upload();
                    u.filename = filename;
                    u.bytes = content;
                    u.contentType = "application/octet-stream";
                    for (String h : head.split("\r\n")) {
                        if (h.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                            u.contentType = h.substring(13).trim();
                        }
                    }
                    req.files.put(name, u);
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("body cut short");
            }
            off += r;
        }
        return b;
    }

    /** A CRLF (or LF) ended line (UTF-8), or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                buf.write(c);
            }
        }
        if (c == -1 && buf.size() == 0) {
            return null;
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new HashMap<String, String>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                h.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return h;
    }

    /** For tests: the named list of the store (see Store.list). */
    public List<JSONObject> list(String name) {
        return store.list(name);
    }
}
