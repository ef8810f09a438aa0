package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-ins, on this machine, for the servers that the three parts talk to. Started from a shell
 * with the Java source launcher: java stubs/server/StubServers.java collector PORT, or payment PORT
 * GAME_KEY CODE... Tests start
 * them in-process on a free port (0).
 */
public class StubServers {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[1]);
        if (args[0].equals("collector")) {
            new Collector(port);
        } else if (args[0].equals("payment")) {
            new Payment(port, args[2], Arrays.asList(args).subList(3, args.length));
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

    /**
     * Stands in for the payment server's cdkey exchange: it checks the form's parameters and its
     * signature (HMAC-SHA256 of the sorted key=value pairs, with the game's key), then redeems each
     * code it was started with once.
     */
    public static class Payment extends Stub {
        static final String[] REQUIRED = {"game_id", "uid", "fpid", "platform", "cdkey"};
        private final String key;
        private final Set<String> codes;
        private final Set<String> used = new HashSet<>();

        public Payment(int port, String key, Collection<String> codes) throws IOException {
            super(port);
            this.key = key;
            this.codes = new HashSet<>(codes);
            server.start();
        }

        @Override
        void handle(HttpExchange exchange) throws IOException {
            Map<String, String> form = new TreeMap<>();
            for (String pair : body(exchange).split("&")) {
                String[] nameValue = pair.split("=", 2);
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
            String code = form.get("cdkey");
            int status;
            if (Arrays.stream(REQUIRED).anyMatch(name -> form.getOrDefault(name, "").isEmpty())) {
                status = 1002;
            } else if (!sign(form).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 1003;
            } else if (!codes.contains(code)) {
                status = 1001;
            } else if (!used.add(code)) {
                status = 1007;
            } else {
                status = 1;
            }
            System.out.println("payment: cdkey " + code + " -> status " + status);
            answer(exchange, 200, "{\"status\":" + status + "}");
        }

        String sign(Map<String, String> form) {
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                text.append(text.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
