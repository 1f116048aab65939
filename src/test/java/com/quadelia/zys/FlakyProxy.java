package com.quadelia.zys;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands between the app and the server replacement (the app's http proxy): forwards each request,
 * keeps the path and body of each, and answers 500 instead to the next ones a test chooses to fail.
 * Start it after TestSupport.startServer(); stop() points the app at the server again.
 */
public class FlakyProxy {

    private final HttpServer http;
    private final String server = System.getProperty("http.proxyPort");
    private final List<String> requests = new ArrayList<>();
    private String failPath;
    private int failCount;

    public FlakyProxy() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    /** The next {@code count} requests whose path ends with {@code path} get a 500. */
    public synchronized void failNext(String path, int count) {
        failPath = path;
        failCount = count;
    }

    /** Path and body ("path body") of each request so far whose path ends with {@code path}. */
    public synchronized List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        for (String request : requests) {
            if (request.split(" ")[0].endsWith(path)) {
                found.add(request);
            }
        }
        return found;
    }

    public void stop() {
        http.stop(0);
        System.setProperty("http.proxyPort", server);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        boolean fail;
        synchronized (this) {
            requests.add(path + " " + new String(body, UTF_8));
            fail = failCount > 0 && path.endsWith(failPath);
            failCount -= fail ? 1 : 0;
        }
        if (fail) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        URL url = new URL("http://127.0.0.1:" + server + exchange.getRequestURI().getRawPath());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod(exchange.getRequestMethod());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            connection.setRequestProperty("Content-Type", type);
        }
        if (body.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] reply = in == null ? new byte[0] : readAll(in);
        exchange.getResponseHeaders().set("Content-Type", String.valueOf(connection.getContentType()));
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        if (reply.length > 0) {
            exchange.getResponseBody().write(reply);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
