// Stand-in for the app's backend server (the real one can't be had). It serves the app's Retrofit
// API (app.net.MeowApi) under API_PREFIX, the file-picker upload that app.picker.FileUploader posts
// to, the feedback unread query, and the files and catalogue zips it hands out, all from memory.
// It binds 127.0.0.1 only. HTTP/1.1 is spoken over a plain ServerSocket rather than the JDK's
// HttpServer, because that one folds response header names ("X-ntes-signature") and the JVM's
// HttpURLConnection, which FileUploader uses, looks "X-Ntes-Signature" up case-sensitively.
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class BackendServer {
    /** The path the app's base URL ends in; MeowApi's relative paths follow it. */
    public static final String API_PREFIX = "/app/v2/";
    /** FileUploader posts to "<upload base>/<product>/file/new/". */
    public static final String UPLOAD_SUFFIX = "/file/new/";
    /** The feedback unread address the app asks with the FB-Authorization header. */
    public static final String FEEDBACK_UNREAD = "/v1/feedback/unread/";
    static final String FILES = "/files/";
    static final String RES = "/res/";

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    final Store store;
    final Map<String, Handler> routes = new HashMap<>();
    /** Served bytes by path: uploads, catalogue zips, placeholder images. */
    final Map<String, Asset> assets = new ConcurrentHashMap<>();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Asset {
        final byte[] data;
        final String type;

        Asset(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    /** An app error: code 1000 with errorCode in "extra", or a re-login code (2001, 2002). */
    static final class ApiError extends RuntimeException {
        final int code;
        final Integer errorCode;

        ApiError(int code, Integer errorCode, String msg) {
            super(msg);
            this.code = code;
            this.errorCode = errorCode;
        }
    }

    static final class Part {
        String name, filename, type;
        byte[] data;
    }

    /** One request: query and form fields (repeated keys kept in order), multipart parts, session. */
    static final class Req {
        String method, path;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        String sid;
        Map<String, List<String>> headers;

        String str(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String k) {
            String v = str(k);
            if (v == null) throw new ApiError(1000, 40000, "缺少参数 " + k);
            return v;
        }

        String opt(String k, String def) {
            String v = str(k);
            return v == null ? def : v;
        }

        long num(String k, long def) {
            String v = str(k);
            if (v == null || v.isEmpty()) return def;
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(1000, 40000, "参数错误 " + k);
            }
        }

        int integer(String k, int def) {
            return (int) num(k, def);
        }

        List<String> list(String k) {
            return params.getOrDefault(k, new ArrayList<>());
        }

        String header(String k) {
            return first(headers, k);
        }
    }

    private BackendServer(int port) throws IOException {
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        store = new Store("http://127.0.0.1:" + socket.getLocalPort() + "/", loadData(socket.getLocalPort()));
        Api.register(this);
        pool.execute(this::accept);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Root address, e.g. "http://127.0.0.1:18080/". */
    public String baseUrl() {
        return store.host;
    }

    /** The base URL the app's Retrofit client takes (baseUrl() plus the API prefix). */
    public String apiUrl() {
        return store.host + API_PREFIX.substring(1);
    }

    public void stop() {
        try {
            socket.close();
            for (Socket c : open) c.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend stand-in listening on " + s.apiUrl());
        Thread.currentThread().join();
    }

    // ---- data file ----

    /** data.json from -Dstubs.server.data, the class path, or stubs/server/ under the working directory. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> loadData(int port) throws IOException {
        String text = null;
        String prop = System.getProperty("stubs.server.data");
        if (prop != null) text = Files.readString(Paths.get(prop));
        for (String res : new String[]{"/stubs/server/data.json", "/data.json"}) {
            if (text != null) break;
            try (InputStream in = BackendServer.class.getResourceAsStream(res)) {
                if (in != null) text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        for (String p : new String[]{"stubs/server/data.json", "data.json"}) {
            if (text == null && Files.isRegularFile(Path.of(p))) text = Files.readString(Path.of(p));
        }
        if (text == null) return new LinkedHashMap<>();
        return (Map<String, Object>) Json.parse(text.replace("{host}", "http://127.0.0.1:" + port + "/"));
    }

    // ---- assets ----

    static byte[] png(String color, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(color));
        g.fillOval(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Builds a zip whose entries sit in one top folder; a "files" value is text, JSON, or {"$png": colour}. */
    @SuppressWarnings("unchecked")
    static byte[] zip(String folder, Map<String, Object> files) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (Map.Entry<String, Object> f : files.entrySet()) {
                Object v = f.getValue();
                byte[] b = v instanceof Map && ((Map<String, Object>) v).containsKey("$png")
                        ? png((String) ((Map<String, Object>) v).get("$png"), 64, 64)
                        : (v instanceof String ? (String) v : Json.write(v)).getBytes(StandardCharsets.UTF_8);
                ZipEntry e = new ZipEntry(folder + "/" + f.getKey());
                e.setTime(315532800000L); // a fixed time keeps the md5 the same from run to run
                z.putNextEntry(e);
                z.write(b);
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static String md5(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String sniff(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        if (b.length > 7 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') return "video/mp4";
        return "application/octet-stream";
    }

    /** Keeps bytes and returns the URL they are served at. */
    String putAsset(String path, byte[] data, String type) {
        assets.put(path, new Asset(data, type));
        return store.host + path.substring(1);
    }

    // ---- HTTP/1.1 over a socket (keeps response header case, which the JDK's HttpServer folds) ----

    /** A response: status, content type, body and extra headers sent with their case kept. */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp text(int status, String s) {
            return new Resp(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                open.add(c);
                pool.execute(() -> connection(c));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void connection(Socket c) {
        try (c; InputStream in = new BufferedInputStream(c.getInputStream());
             OutputStream out = new BufferedOutputStream(c.getOutputStream())) {
            c.setSoTimeout(60_000);
            while (true) {
                String line = readLine(in);
                if (line == null) return;
                if (line.isEmpty()) continue;
                String[] rl = line.split(" ");
                if (rl.length < 3) return;
                Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int k = h.indexOf(':');
                    if (k > 0) headers.computeIfAbsent(h.substring(0, k).trim(), x -> new ArrayList<>()).add(h.substring(k + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(first(headers, "Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = "chunked".equalsIgnoreCase(first(headers, "Transfer-Encoding")) ? readChunked(in)
                        : in.readNBytes(Integer.parseInt(Optional.ofNullable(first(headers, "Content-Length")).orElse("0")));
                Resp r;
                try {
                    r = serve(rl[0], rl[1], headers, body);
                } catch (Exception e) {
                    e.printStackTrace();
                    r = Resp.text(500, String.valueOf(e));
                }
                boolean close = "close".equalsIgnoreCase(first(headers, "Connection")) || rl[2].equals("HTTP/1.0");
                StringBuilder h = new StringBuilder("HTTP/1.1 " + r.status + " " + reason(r.status) + "\r\n");
                h.append("Content-Type: ").append(r.type).append("\r\nContent-Length: ").append(r.body.length).append("\r\n");
                r.headers.forEach((k, v) -> h.append(k).append(": ").append(v).append("\r\n"));
                h.append(close ? "Connection: close\r\n\r\n" : "\r\n");
                out.write(h.toString().getBytes(StandardCharsets.UTF_8));
                if (!rl[0].equals("HEAD")) out.write(r.body);
                out.flush();
                if (close) return;
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent something unreadable
        } finally {
            open.remove(c);
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            default: return status >= 500 ? "Server Error" : "Status";
        }
    }

    static String first(Map<String, List<String>> headers, String k) {
        List<String> v = headers.get(k);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') b.write(c);
        if (c == -1 && b.size() == 0) return null;
        String s = b.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            if (size == null) throw new IOException("truncated chunked body");
            int n = Integer.parseInt(size.split(";")[0].trim(), 16);
            if (n == 0) {
                for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                    // trailers are ignored
                }
                return b.toByteArray();
            }
            b.write(in.readNBytes(n));
            readLine(in);
        }
    }

    private Resp serve(String method, String target, Map<String, List<String>> headers, byte[] body) throws Exception {
        int q = target.indexOf('?');
        String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), StandardCharsets.UTF_8);
        String query = q < 0 ? null : target.substring(q + 1);
        if (path.startsWith(API_PREFIX)) {
            return api(request(method, path.substring(API_PREFIX.length()), query, headers, body));
        } else if (method.equals("POST") && path.endsWith(UPLOAD_SUFFIX)) {
            return upload(first(headers, "Authorization"), body);
        } else if (path.equals(FEEDBACK_UNREAD) || path.equals(FEEDBACK_UNREAD.substring(0, FEEDBACK_UNREAD.length() - 1))) {
            try {
                synchronized (store) {
                    return json(ok(Api.feedbackUnread(store, first(headers, "FB-Authorization"))));
                }
            } catch (ApiError e) {
                return json(error(e));
            }
        } else if ((method.equals("GET") || method.equals("HEAD"))
                && (assets.containsKey(path) || path.startsWith(RES + "img/") && path.endsWith(".png"))) {
            // A placeholder image is one solid shape, its colour told apart by the path.
            Asset a = assets.computeIfAbsent(path, k -> new Asset(png(String.format("#%06x",
                    Color.HSBtoRGB((k.hashCode() & 0xff) / 255f, 0.55f, 0.85f) & 0xffffff), 96, 96), "image/png"));
            return new Resp(200, a.type, a.data);
        }
        return Resp.text(404, "Not Found");
    }

    private Resp api(Req r) throws Exception {
        Handler h = routes.get(r.method + " " + r.path);
        if (h == null) h = routes.get(r.method + " " + (r.path.endsWith("/") ? r.path.substring(0, r.path.length() - 1) : r.path + "/"));
        if (h == null) return Resp.text(404, "Not Found");
        try {
            synchronized (store) {
                return json(ok(h.handle(r)));
            }
        } catch (ApiError e) {
            return json(error(e));
        }
    }

    private static Resp json(Map<String, Object> envelope) {
        return new Resp(200, "application/json; charset=utf-8", Json.write(envelope).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, Object> ok(Object data) {
        return Json.obj("code", 200, "msg", "ok", "data", data);
    }

    static Map<String, Object> error(ApiError e) {
        return Json.obj("code", e.code, "msg", e.getMessage(), "data", null, "info", e.getMessage(),
                "error", e.getMessage(), "extra", e.errorCode);
    }

    private Resp upload(String token, byte[] body) {
        String id;
        synchronized (store) {
            if (token == null || !store.fpTokens.containsKey(token)) return Resp.text(400, "Invalid Token");
            if (body.length == 0) return Resp.text(400, "File Size Invalid");
            id = "fp" + store.nid();
        }
        Resp r = Resp.text(200, putAsset(FILES + id, body, sniff(body)));
        r.headers.put("X-Ntes-Signature", id);
        return r;
    }

    private static Req request(String method, String rel, String query, Map<String, List<String>> headers, byte[] body) {
        Req r = new Req();
        r.method = method;
        r.path = rel;
        r.headers = headers;
        form(r, query);
        String type = first(headers, "Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(r, new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim());
        }
        List<String> cookies = headers.get("Cookie");
        if (cookies != null) for (String c : cookies) {
            for (String kv : c.split(";")) {
                kv = kv.trim();
                if (kv.startsWith("sid=") && kv.length() > 4) r.sid = kv.substring(4);
            }
        }
        return r;
    }

    private static void form(Req r, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
            r.params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, crlf2, start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String low = line.toLowerCase();
                if (low.startsWith("content-disposition:")) {
                    for (String a : line.split(";")) {
                        a = a.trim();
                        if (a.startsWith("name=")) p.name = a.substring(5).replace("\"", "");
                        if (a.startsWith("filename=")) p.filename = a.substring(9).replace("\"", "");
                    }
                } else if (low.startsWith("content-type:")) {
                    p.type = line.substring(13).trim();
                }
            }
            int end = next - 2; // the CRLF before the delimiter
            p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
            if (p.name != null) {
                r.parts.put(p.name, p);
                if (p.filename == null) r.params.computeIfAbsent(p.name, x -> new ArrayList<>())
                        .add(new String(p.data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }
}
