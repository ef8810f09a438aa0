package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-ins, on this machine, for the servers that the three parts talk to. Started from a shell
 * with the Java source launcher: java stubs/server/StubServers.java collector PORT. Tests start
 * them in-process on a free port (0).
 */
public class StubServers {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[1]);
        if (args[0].equals("collector")) {
            new Collector(port);
        } else {
            throw new IllegalArgumentException("unknown stub: " + args[0]);
        }
        System.out.println(args[0] + " listening on http://127.0.0.1:" + port + "/");
    }

    /**
     * A server on 127.0.0.1 whose handle answers every path; each stub starts it once its own
     * fields are set.
     */
    public abstract static class Stub {
        final HttpServer server;

        Stub(int port) throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
        }

        abstract void handle(HttpExchange exchange) throws IOException;

        public String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        public void stop() {
            server.stop(0);
        }
    }

    static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Stands in for the crash report collector: takes the events that NeloTransport posts as JSON,
     * prints each one and keeps them in order.
     */
    public static class Collector extends Stub {
        public final List<String> events = Collections.synchronizedList(new ArrayList<>());

        public Collector(int port) throws IOException {
            super(port);
            server.start();
        }

        @Override
        void handle(HttpExchange exchange) throws IOException {
            String event = body(exchange);
            events.add(event);
            System.out.println("collector got: " + event);
            answer(exchange, 200, "{\"result\":\"ok\"}");
        }
    }
}
