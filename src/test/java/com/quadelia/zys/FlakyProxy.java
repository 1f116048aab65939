/*
 * Sits between the app and the test server as the app's HTTP proxy: the constructor takes over
 * http.proxyPort and stop gives it back. Each request is recorded under the lock. It is then
 * answered here when failNext or answerNext has armed a count and the path ends with the armed
 * suffix. Otherwise it is forwarded to the saved server port. The count, the pending answer and
 * the record list are shared by the test thread and the server thread, so every access to them
 * holds this object's lock.
 */
package com.quadelia.zys;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The app's http proxy in front of the server replacement (start it after the server): forwards
 * each request, keeps each one's path and body, and answers 500 to the next ones failNext picks
 * (or the reply answerNext gives).
 */
public class FlakyProxy {

    /**
     * Port 0 lets the system pick a free loopback port.
     */
    private final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    /**
     * Read before the constructor overwrites it: forwarded requests go to this port, and stop
     * restores it.
     */
    private final String server = System.getProperty("http.proxyPort");
    private final List<String> requests = new ArrayList<>();
    private String failPath = "";
    private int failCount;
    private byte[] answer;

    public FlakyProxy() throws IOException {
        http.createContext("/", this::handle);
        http.start();
        // Set only after start, so the app is never pointed at a port that is not yet listening.
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    /**
     * Replaces any earlier arming but leaves a pending answer in place.
     */
    public synchronized void failNext(String path, int count) {
        failPath = path;
        failCount = count;
    }

    /** Answers the next request to a path ending with {@code path} with this JSON reply. */
    public synchronized void answerNext(String path, String reply) throws IOException {
        failNext(path, 1);
        answer = reply.getBytes("UTF-8");
    }

    /** "path body" of each request so far to a path ending with {@code path}. */
    public synchronized List<String> requests(String path) {
        List<String> found = new ArrayList<>();
        for (String request : requests) {
            // Each entry is the path, a space, then the body, so the first token is the path.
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
        byte[] body = read(exchange.getRequestBody());
        synchronized (this) {
            requests.add(path + " " + new String(body, "UTF-8"));
            if (failCount > 0 && path.endsWith(failPath)) {
                failCount--;
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                // A length of -1 sends no body; when there is an answer, its exact length is
                // declared.
                exchange.sendResponseHeaders(answer == null ? 500 : 200, answer == null ? -1 : answer.length);
                if (answer != null) {
                    exchange.getResponseBody().write(answer);
                }
                // The answer serves one reply only, so with a count above one the later matches
                // get 500.
                answer = null;
                exchange.close();
                return;
            }
        }
        URL url = new URL("http://127.0.0.1:" + server + path);
        // NO_PROXY keeps the forward clear of the proxy properties, which point back at this
        // proxy.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod(exchange.getRequestMethod());
        connection.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
        if (body.length > 0) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        byte[] reply = read(connection.getInputStream());
        exchange.getResponseHeaders().set("Content-Type", connection.getContentType());
        exchange.sendResponseHeaders(connection.getResponseCode(), reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        // The \\A delimiter makes the whole stream one token. ISO-8859-1 maps each byte to one
        // char and back, so the bytes survive unchanged, and an empty stream gives an empty array.
        Scanner all = new Scanner(in, "ISO-8859-1").useDelimiter("\\A");
        return all.hasNext() ? all.next().getBytes("ISO-8859-1") : new byte[0];
    }
}
