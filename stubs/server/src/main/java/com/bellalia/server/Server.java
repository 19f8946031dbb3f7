// Stand-in for the app's backend: a small HTTP server on this machine that answers the calls the
// app's jobs make, doing the work on an in-memory store seeded from seed.json. Run it with
// `java -jar stubs/server/target/server.jar [port]` (port 80 by default, and then 8081 too).
package com.bellalia.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class Server {

    public final Store store;
    private final Routes routes = new Routes();
    private final List<HttpServer> servers = new ArrayList<>();
    private int port;

    public Server(Store store) {
        this.store = store;
        // each group of jobs has its handlers in its own file
        new CoreHandlers().register(routes);
        new Im().register(routes);
        new AccountHandlers().register(routes);
        new CommunityHandlers().register(routes);
        new ImHandlers().register(routes);
        new UnionHandlers().register(routes);
        new OrderHandlers().register(routes);
        new PlanHandlers().register(routes);
        new MedicineHandlers().register(routes);
        new LiveHandlers().register(routes);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with a fresh store from the seed. */
    public static Server start(int port) throws IOException {
        Server server = new Server(Store.seeded());
        server.listen(port);
        return server;
    }

    public void listen(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
        servers.add(http);
        if (this.port == 0) this.port = http.getAddress().getPort();
    }

    public int port() {
        return port;
    }

    /** The address the app is pointed at, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        for (HttpServer http : servers) http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call = null;
        try {
            call = new Call(exchange, store, this);
            Routes.Match match = routes.find(call.path);
            if (match == null && "GET".equals(call.method) && (call.path.matches(".*\\.html?$")
                    || String.valueOf(call.header("Accept")).contains("text/html"))) {
                // an H5 page of the service: not in this repository, answered by a plain page naming it
                reply = Reply.html("<html><head><meta charset=\"utf-8\"><title>" + call.path + "</title></head><body><h3>"
                        + call.path + "</h3><p>Stand-in page for the service's web page /" + call.path + "</p></body></html>");
            } else if (match == null) {
                reply = Reply.fail("404", "no such call: " + call.path);
                log("unhandled " + call.method + " " + call.path + " " + call.params);
            } else {
                call.vars.putAll(match.vars);
                synchronized (store) {
                    Object data = match.handler.handle(call);
                    reply = data instanceof Reply ? (Reply) data : Reply.ok(data);
                }
            }
        } catch (Fail f) {
            reply = Reply.fail(f.code, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("500", "server error: " + e);
        }
        if (call != null && reply.body == null) {
            log(call.method + " " + call.path + " -> " + reply.envelope.get("resultCode")
                    + ("1".equals(reply.envelope.get("resultCode")) ? "" : " " + reply.envelope.get("resultMsg")));
        }
        // seed records name the server's own files as {server}/files/...
        byte[] bytes = reply.body != null ? reply.body
                : JSON.toJSONString(reply.envelope, SerializerFeature.DisableCircularReferenceDetect)
                .replace("{server}", "http://" + (call == null ? "127.0.0.1:" + port : call.host())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void log(String line) {
        System.out.println("[server] " + line);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Server server = new Server(Store.seeded());
        server.listen(port);
        // from an address without a port the app derives <address>:8081 for some downloads
        if (port == 80) server.listen(8081);
        log("listening on " + server.url() + (port == 80 ? " and :8081" : ""));
        log("seed accounts: patient 13800000001 / 123456, patient 13800000002 / 123456, doctor 13900000001 / 123456");
    }
}
