/* Stand-in for the app's REST backend (which can't be had): a small working replacement on the
 * loopback address. It serves every endpoint of the app's Retrofit services under /api/v1 (Api,
 * backed by the in-memory Store), the Facebook and Twitter share counts that ThirdPartyService
 * asks for under /thirdparty, and uploaded images under /images. Sessions are the cookie
 * "session" that a login sets; every other API call needs it.
 * The HTTP side is a minimal HTTP/1.1 server (one request per connection) rather than the JDK's
 * com.sun.net.httpserver, which rewrites header names ("Set-cookie"): the app looks for a header
 * named exactly "Set-Cookie". */
package co.obdedex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class Backend {

    public static final String API_PATH = Api.API_PREFIX;
    public static final String THIRD_PARTY_PATH = "/thirdparty";
    public static final String IMAGES_PATH = "/images/";

    private static final int MAX_HEADER_BYTES = 64 * 1024;
    private static final int MAX_BODY_BYTES = 32 * 1024 * 1024;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ServerSocket serverSocket;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final String url;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Set<Socket> open = Collections.synchronizedSet(new HashSet<Socket>());
    private volatile boolean running = true;
    private final List<String> failures = Collections.synchronizedList(new ArrayList<String>());

    private Backend(ServerSocket serverSocket, ExecutorService executor, Store store, String url) {
        this.serverSocket = serverSocket;
        this.executor = executor;
        this.store = store;
        this.url = url;
        this.api = new Api(store, url);
    }

    /** Starts an empty backend on 127.0.0.1 on a free port. */
    public static Backend start() {
        return start(0);
    }

    /** Starts an empty backend on 127.0.0.1:port (0: a free one). */
    public static Backend start(int port) {
        ServerSocket serverSocket;
        try {
            serverSocket = new ServerSocket();
            serverSocket.setReuseAddress(true);
            serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("Could not open 127.0.0.1:" + port, e);
        }
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "backend-" + (++count));
                thread.setDaemon(true);
                return thread;
            }
        });
        String url = "http://127.0.0.1:" + serverSocket.getLocalPort();
        final Backend backend = new Backend(serverSocket, executor, new Store(), url);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                backend.acceptLoop();
            }
        }, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return backend;
    }

    /** "http://127.0.0.1:PORT"; the app's endpoint is url() + "/api/v1". */
    public String url() {
        return url;
    }

    public String apiUrl() {
        return url + API_PATH;
    }

    /** The endpoint for ThirdPartyService's RestAdapter. */
    public String thirdPartyUrl() {
        return url + THIRD_PARTY_PATH;
    }

    public Store store() {
        return store;
    }

    /** A test's own call: the next API request whose path and query (after /api/v1) contain
     *  {@code part} answers 503, as a backend that is down would; the store stays unchanged. */
    public void failNext(String part) {
        failures.add(part);
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException e) {
            // closing anyway
        }
        synchronized (open) {
            for (Socket socket : open) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
        }
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- HTTP

    /** One parsed HTTP request. Header names are kept in lower case. */
    private static class HttpRequest {
        String method;
        String rawPath;
        String rawQuery;
        final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
        byte[] body = new byte[0];

        String header(String name) {
            List<String> values = headers.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }
    }

    /** One answer; header names are written exactly as given. */
    private static class HttpResponse {
        int status;
        String contentType;
        byte[] body;
        final List<String[]> headers = new ArrayList<String[]>();
    }

    private static class BadRequest extends IOException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    private void acceptLoop() {
        while (running) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                if (running) e.printStackTrace();
                return;
            }
            open.add(socket);
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        serveConnection(socket);
                    }
                });
            } catch (RuntimeException e) {
                close(socket);
            }
        }
    }

    private void serveConnection(Socket socket) {
        try {
            socket.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            HttpResponse response;
            HttpRequest request = null;
            try {
                request = readRequest(in, out);
                response = serve(request);
            } catch (BadRequest e) {
                response = json(Api.message(400, e.getMessage()));
            }
            writeResponse(out, response, request == null || !"HEAD".equals(request.method));
        } catch (SocketException e) {
            // the client went away or the backend stopped
        } catch (IOException e) {
            if (running) e.printStackTrace();
        } finally {
            close(socket);
        }
    }

    private void close(Socket socket) {
        open.remove(socket);
        try {
            socket.close();
        } catch (IOException e) {
            // closing anyway
        }
    }

    private static HttpRequest readRequest(InputStream in, OutputStream out) throws IOException {
        HttpRequest req = new HttpRequest();
        String requestLine = readLine(in);
        while (requestLine != null && requestLine.isEmpty()) requestLine = readLine(in);
        if (requestLine == null) throw new SocketException("connection closed");
        String[] parts = requestLine.split(" ");
        if (parts.length != 3 || !parts[2].startsWith("HTTP/"))
            throw new BadRequest("Bad request line");
        req.method = parts[0].toUpperCase(Locale.US);
        String target = parts[1];
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', "http://".length());
            target = slash >= 0 ? target.substring(slash) : "/";
        }
        int question = target.indexOf('?');
        req.rawPath = question >= 0 ? target.substring(0, question) : target;
        req.rawQuery = question >= 0 ? target.substring(question + 1) : null;

        int headerBytes = 0;
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            headerBytes += line.length();
            if (headerBytes > MAX_HEADER_BYTES) throw new BadRequest("Headers too large");
            int colon = line.indexOf(':');
            if (colon <= 0) throw new BadRequest("Bad header line");
            String name = line.substring(0, colon).trim().toLowerCase(Locale.US);
            List<String> values = req.headers.get(name);
            if (values == null) {
                values = new ArrayList<String>();
                req.headers.put(name, values);
            }
            values.add(line.substring(colon + 1).trim());
        }
        if (line == null) throw new SocketException("connection closed");

        if ("100-continue".equalsIgnoreCase(req.header("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("ISO-8859-1"));
            out.flush();
        }
        String transferEncoding = req.header("transfer-encoding");
        if (transferEncoding != null && transferEncoding.toLowerCase(Locale.US).contains("chunked")) {
            req.body = readChunked(in);
        } else if (req.header("content-length") != null) {
            int length;
            try {
                length = Integer.parseInt(req.header("content-length").trim());
            } catch (NumberFormatException e) {
                throw new BadRequest("Bad Content-Length");
            }
            if (length < 0 || length > MAX_BODY_BYTES) throw new BadRequest("Bad Content-Length");
            req.body = readFully(in, length);
        }
        return req;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
            if (line.size() > MAX_HEADER_BYTES) throw new BadRequest("Line too long");
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString("ISO-8859-1");
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n < 0) throw new SocketException("body cut short");
            read += n;
        }
        return bytes;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            String sizeLine = readLine(in);
            if (sizeLine == null) throw new SocketException("body cut short");
            int semicolon = sizeLine.indexOf(';');
            int size;
            try {
                size = Integer.parseInt((semicolon >= 0 ? sizeLine.substring(0, semicolon) : sizeLine).trim(), 16);
            } catch (NumberFormatException e) {
                throw new BadRequest("Bad chunk size");
            }
            if (size == 0) break;
            if (body.size() + size > MAX_BODY_BYTES) throw new BadRequest("Body too large");
            body.write(readFully(in, size));
            readLine(in);
        }
        String trailer;
        while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
            // trailers are ignored
        }
        return body.toByteArray();
    }

    private static void writeResponse(OutputStream out, HttpResponse response, boolean withBody)
            throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.status).append(' ').append(reason(response.status)).append("\r\n");
        head.append("Content-Type: ").append(response.contentType).append("\r\n");
        head.append("Content-Length: ").append(response.body.length).append("\r\n");
        head.append("Connection: close\r\n");
        for (String[] header : response.headers)
            head.append(header[0]).append(": ").append(header[1]).append("\r\n");
        head.append("\r\n");
        out.write(head.toString().getBytes("ISO-8859-1"));
        if (withBody) out.write(response.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 409: return "Conflict";
            // Every status of 500 or more, the 503 from failNext included, goes out with the
            // phrase "Internal Server Error", and any other unlisted status with "Status", unlike
            // the phrases HTTP defines for them. Clients such as Retrofit go by the number, not
            // the phrase.
            default: return status >= 500 ? "Internal Server Error" : "Status";
        }
    }

    // ---------------------------------------------------------------- dispatch

    private HttpResponse serve(HttpRequest http) {
        try {
            String path = http.rawPath;
            if (path.equals(API_PATH) || path.startsWith(API_PATH + "/")) {
                String target = path.substring(API_PATH.length()) + (http.rawQuery != null ? "?" + http.rawQuery : "");
                synchronized (failures) {
                    for (String part : failures) {
                        if (target.contains(part)) {
                            failures.remove(part);
                            return json(Api.message(503, "Service unavailable"));
                        }
                    }
                }
                return serveApi(http);
            } else if (path.startsWith(IMAGES_PATH) && ("GET".equals(http.method) || "HEAD".equals(http.method))) {
                return serveImage(path);
            } else if (path.startsWith(THIRD_PARTY_PATH + "/") && "GET".equals(http.method)) {
                return serveThirdParty(http, path.substring(THIRD_PARTY_PATH.length()));
            }
            return json(Api.message(404, "Not found"));
        } catch (Store.ApiException e) {
            return json(Api.message(e.getStatus(), e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(Api.message(500, "Internal error: " + e));
        }
    }

    private HttpResponse serveApi(HttpRequest http) {
        Api.Request req = new Api.Request();
        req.method = http.method;
        req.rawPath = http.rawPath;
        for (String segment : http.rawPath.substring(API_PATH.length()).split("/")) {
            // Retrofit writes a space in a path value as %20 and a '+' as %2B.
            if (!segment.isEmpty()) req.path.add(decode(segment.replace("+", "%2B")));
        }
        parseParams(http.rawQuery, req.query);
        String contentType = http.header("content-type");
        if (http.body.length > 0 && contentType != null
                && contentType.toLowerCase(Locale.US).startsWith("application/x-www-form-urlencoded"))
            parseParams(new String(http.body, UTF8), req.form);
        req.session = sessionCookie(http.headers.get("cookie"));

        Api.Response answer;
        synchronized (store) {
            answer = api.handle(req);
            if (answer.endSession) store.closeSession(req.session);
        }
        HttpResponse response = json(answer);
        if (answer.session != null)
            response.headers.add(new String[]{"Set-Cookie", "session=" + answer.session + "; Path=/"});
        else if (answer.endSession)
            response.headers.add(new String[]{"Set-Cookie", "session=; Path=/; Max-Age=0"});
        return response;
    }

    private HttpResponse serveImage(String path) {
        String name = path.substring(IMAGES_PATH.length());
        int dot = name.indexOf('.');
        byte[] bytes = store.image(dot >= 0 ? name.substring(0, dot) : name);
        if (bytes == null) return json(Api.message(404, "No such image"));
        boolean png = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N';
        HttpResponse response = new HttpResponse();
        response.status = 200;
        response.contentType = png ? "image/png" : "image/jpeg";
        response.body = bytes;
        return response;
    }

    /** ThirdPartyService: Graph's {"id", "shares"} and Twitter's {"url", "count"} for a link. */
    private HttpResponse serveThirdParty(HttpRequest http, String path) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        parseParams(http.rawQuery, query);
        JsonObject o = new JsonObject();
        if (path.equals("/graph.facebook.com/") || path.equals("/graph.facebook.com")) {
            String link = query.get("id");
            if (link == null) throw new Store.ApiException(400, "id is required");
            o.addProperty("id", link);
            o.addProperty("shares", store.facebookShares(link));
        } else if (path.equals("/urls.api.twitter.com/1/urls/count.json")) {
            String link = query.get("url");
            if (link == null) throw new Store.ApiException(400, "url is required");
            o.addProperty("url", link);
            o.addProperty("count", store.tweets(link));
        } else {
            return json(Api.message(404, "Not found"));
        }
        return json(new Api.Response(200, o));
    }

    private HttpResponse json(Api.Response answer) {
        HttpResponse response = new HttpResponse();
        response.status = answer.status;
        response.contentType = "application/json; charset=UTF-8";
        response.body = gson.toJson(answer.json).getBytes(UTF8);
        return response;
    }

    private static String sessionCookie(List<String> headers) {
        if (headers == null) return null;
        String session = null;
        for (String header : headers) {
            for (String part : header.split(";")) {
                part = part.trim();
                if (part.startsWith("session=")) session = part.substring("session=".length());
            }
        }
        return session;
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int equals = pair.indexOf('=');
            String name = decode(equals >= 0 ? pair.substring(0, equals) : pair);
            String value = equals >= 0 ? decode(pair.substring(equals + 1)) : "";
            into.put(name, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            throw new Store.ApiException(400, "Badly encoded request: " + s);
        }
    }

    /**
     * Starts a backend and prints its URL; it runs until the process ends. Optional argument: the
     * port (default: a free one). Admins: -Dobdedex.backend.admins=name,email,...
     */
    public static void main(String[] args) throws InterruptedException {
        final Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                backend.stop();
            }
        });
        System.out.println(backend.url());
        System.out.println("API endpoint: " + backend.apiUrl());
        System.out.println("Third-party endpoint: " + backend.thirdPartyUrl());
        Object forever = new Object();
        synchronized (forever) {
            while (true) forever.wait();
        }
    }
}
