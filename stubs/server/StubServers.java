package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-ins, on this machine, for the servers that the three parts talk to. Started from a shell
 * with the Java source launcher: java stubs/server/StubServers.java collector PORT, or payment PORT
 * GAME_KEY CODE..., or community PORT [DATA_FILE]. Tests start them in-process on a free port (0).
 */
public class StubServers {
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[1]);
        if (args[0].equals("collector")) {
            new Collector(port);
        } else if (args[0].equals("community")) {
            new Community(port, Paths.get(args.length > 2 ? args[2] : "stubs/server/community.tsv"));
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

    /**
     * The name=value pairs of a form body or a URL's query, sorted by name; none when absent.
     */
    static Map<String, String> decode(String encoded) throws IOException {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] nameValue = pair.split("=", 2);
            fields.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        return fields;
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
            Map<String, String> form = decode(body(exchange));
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

    /**
     * Stands in for the community API, over a data file of menus, articles, boards and posts: lists
     * the menus and boards, and searches the articles or posts, newest first or by accuracy (most
     * matches first), 5 a page when a page is asked for.
     */
    public static class Community extends Stub {
        static final int PAGE_SIZE = 5;
        /**
         * path: the kind of row listed, the query's group parameter and the answer's array.
         */
        static final Map<String, String[]> PATHS = Map.of(
                "/menus", new String[]{"menu", null, "menus"},
                "/articles", new String[]{"article", "menuId", "articles"},
                "/boards", new String[]{"board", null, "boards"},
                "/posts", new String[]{"post", "boardId", "posts"});
        private final List<String[]> rows;

        public Community(int port, Path data) throws IOException {
            super(port);
            rows = Files.readAllLines(data).stream().filter(line -> !line.startsWith("#"))
                    .map(line -> line.split("\t", -1)).collect(Collectors.toList());
            server.start();
        }

        @Override
        void handle(HttpExchange exchange) throws IOException {
            String[] path = PATHS.get(exchange.getRequestURI().getPath());
            if (path == null) {
                answer(exchange, 404, "{\"error\":\"no such path\"}");
                return;
            }
            Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
            String words = query.getOrDefault("query", "").toLowerCase();
            List<String[]> found = rows.stream()
                    .filter(row -> row[0].equals(path[0]))
                    .filter(row -> path[1] == null || !query.containsKey(path[1]) || row[2].equals(query.get(path[1])))
                    .filter(row -> path[1] == null || matches(row, words) > 0)
                    .sorted(Comparator.comparing((String[] row) -> row[3]).reversed())
                    .collect(Collectors.toList());
            if ("ACC".equals(query.get("sort"))) {
                found.sort(Comparator.comparing((String[] row) -> matches(row, words)).reversed());
            }
            // a page at a time when a page is asked for, else whole
            int pageSize = query.containsKey("page") ? PAGE_SIZE : Math.max(1, found.size());
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            int from = Math.min(found.size(), (page - 1) * pageSize);
            int to = Math.min(found.size(), page * pageSize);
            String items = found.subList(from, to).stream()
                    .map(row -> "{\"id\":" + row[1] + ",\"name\":" + quote(row[4]) + ",\"title\":" + quote(row[4]) + "}")
                    .collect(Collectors.joining(","));
            System.out.println("community: " + exchange.getRequestURI() + " -> " + (to - from) + " of " + found.size());
            answer(exchange, 200, "{\"" + path[2] + "\":[" + items + "],\"hasMore\":" + (to < found.size()) + "}");
        }

        /**
         * How often the words stand in the row's title and text.
         */
        static int matches(String[] row, String words) {
            String text = (row[4] + " " + row[5]).toLowerCase();
            int count = 0;
            for (int at = text.indexOf(words); !words.isEmpty() && at >= 0; at = text.indexOf(words, at + 1)) {
                count++;
            }
            return count;
        }

        static String quote(String text) {
            return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
        }
    }
}
