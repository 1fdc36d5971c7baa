/*
 * Stand-in for the tickets API's account-link verification (POST .../postings/accountlink): an empty
 * body sends a new code; a body {"code":"C"} links the account when C is the code held in the data
 * folder's file "<request path>.code", and otherwise answers 400 with error 5000.
 */
package contentserver;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class TicketsAccountLinkEndpoint implements LocalContentServer.Endpoint {

    @Override
    public void handle(HttpExchange exchange, String body, File dataDir) throws IOException {
        String answer;
        int code = 200;
        if (body.isEmpty()) {
            answer = "{\"code_sent\":true}";
        } else {
            File expected = new File(dataDir, exchange.getRequestURI().getPath() + ".code");
            String given = JsonParser.parseString(body).getAsJsonObject().get("code").getAsString();
            if (expected.isFile() && Files.readString(expected.toPath()).trim().equals(given)) {
                answer = "{\"linked\":true}";
            } else {
                code = 400;
                answer = "{\"errors\":[{\"error_code\":5000,\"description\":\"The verification code is not valid\"}]}";
            }
        }
        LocalContentServer.send(exchange, code, answer.getBytes(StandardCharsets.UTF_8), ".json");
    }
}
