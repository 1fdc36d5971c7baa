/*
 * Stand-in for the tickets API's terms-of-use acceptance (POST .../member/account/termsOfUse/accept?version=V):
 * records the acceptance of version V for the member whose Archtics token comes in the
 * "Access-Token-Archtics" header; no token gives 401, no version 400.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class TicketsTermsOfUseEndpoint implements LocalContentServer.Endpoint {

    /** The tickets API's answer to a request without a member token. */
    static final String NO_MEMBER_TOKEN = "{\"errors\":[{\"error_code\":401,\"description\":\"No member token\"}]}";

    @Override
    public void handle(HttpExchange exchange, String body, File dataDir) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Access-Token-Archtics");
        String query = exchange.getRequestURI().getQuery();
        String version = query != null && query.startsWith("version=") ? query.substring("version=".length()) : "";
        int code = token == null || token.isEmpty() ? 401 : version.isEmpty() ? 400 : 200;
        String answer = code == 200
                ? "{\"accepted_version\":\"" + version + "\"}"
                : code == 401 ? NO_MEMBER_TOKEN : "{\"errors\":[{\"error_code\":400,\"description\":\"No version\"}]}";
        LocalContentServer.send(exchange, code, answer.getBytes(StandardCharsets.UTF_8), ".json");
    }
}
