/*
 * Stand-in for the servers the app reads its feeds from (config, modes, home, cards, ads, sign-on, token
 * exchange, tickets...), which can't be had here. It serves the files of a data folder by path on
 * localhost, and answers the few POST endpoints the code calls by computing from the request. The URL
 * settings in the string resources point at it. A file "<name>.status" beside "<name>" holds an HTTP
 * status to answer with, so that a data folder can show a server error. GETs of the tickets API need a
 * member token (an "Access-Token-Archtics" or "Access-Token-Host" header), else answer 401.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalContentServer {

    public static final int PORT = 8765;

    /** A POST endpoint: answers from the request. */
    public interface Endpoint {
        void handle(HttpExchange exchange, String body, File dataDir) throws IOException;
    }

    /** POST endpoints by path prefix; any other request is answered from the data folder. */
    private static final Map<String, Endpoint> ENDPOINTS = new LinkedHashMap<>();

    static {
        ENDPOINTS.put("/LiveActivities/Register", new LiveActivitiesRegisterEndpoint());
        ENDPOINTS.put("/tmx/v2/member/account/termsOfUse/accept", new TicketsTermsOfUseEndpoint());
        ENDPOINTS.put("/tmx/v2/postings/accountlink", new TicketsAccountLinkEndpoint());
        ENDPOINTS.put("/auth/external/exchange", new ExternalTokenExchange());
        ENDPOINTS.put("/signon/", new SignOnEndpoint());
    }

    private final HttpServer server;
    private final File dataDir;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private LocalContentServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server on the given data folder. */
    public static LocalContentServer start(File dataDir) throws IOException {
        return new LocalContentServer(dataDir);
    }

    public void stop() {
        server.stop(0);
    }

    /** "METHOD path?query body" of each request, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            File file = new File(dataDir, path);
            File status = new File(dataDir, path + ".status");
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/tmx/v2/")
                    && !exchange.getRequestHeaders().containsKey("Access-Token-Archtics") && !exchange.getRequestHeaders().containsKey("Access-Token-Host")) {
                send(exchange, 401, TicketsTermsOfUseEndpoint.NO_MEMBER_TOKEN.getBytes(StandardCharsets.UTF_8), ".json");
                return;
            }
            if (status.isFile()) {
                int code = Integer.parseInt(Files.readString(status.toPath()).trim());
                send(exchange, code, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0], path);
                return;
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                for (Map.Entry<String, Endpoint> endpoint : ENDPOINTS.entrySet()) {
                    if (path.startsWith(endpoint.getKey())) {
                        endpoint.getValue().handle(exchange, body, dataDir);
                        return;
                    }
                }
            }
            if (file.isFile()) {
                send(exchange, 200, Files.readAllBytes(file.toPath()), path);
            } else {
                send(exchange, 404, new byte[0], path);
            }
        } finally {
            exchange.close();
        }
    }

    /** Sends a whole answer, its content type taken from the name's extension or the data's first character. */
    public static void send(HttpExchange exchange, int code, byte[] data, String name) throws IOException {
        char first = data.length > 0 ? (char) data[0] : ' ';
        String type = name.endsWith(".html") ? "text/html" : name.endsWith(".json") || first == '{' || first == '['
                ? "application/json" : name.endsWith(".xml") || first == '<' ? "text/xml" : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }
}
