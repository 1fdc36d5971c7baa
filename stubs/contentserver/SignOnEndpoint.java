/*
 * Stand-in for the app's sign-on server's POSTs (signon_server_url, JSON bodies):
 * - Authenticate {type: GIGYA, uid, uidSignature, signatureTimestamp} or {type: EMAIL, email, password}:
 *   the account {type, uid, accessToken}, its token made from the type and uid; missing credentials give 401.
 * - Unlink {type, accessToken}: {} with a token, else 401.
 * - ResetPassword {userPinEntry}: {} for a PIN of digits, else 400.
 * Refusals answer {errorTitle, errorMessage}. The user's profile segments are files of the data
 * folder (GET signon/Profile/<segment>).
 */
package contentserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

final class SignOnEndpoint implements LocalContentServer.Endpoint {

    @Override
    public void handle(HttpExchange exchange, String body, File dataDir) throws IOException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String path = exchange.getRequestURI().getPath();
        String type = text(request, "type");
        JsonObject answer = new JsonObject();
        int code = 200;
        if (path.endsWith("/Authenticate")) {
            boolean gigya = "GIGYA".equals(type);
            String uid = text(request, gigya ? "uid" : "email");
            if (uid.isEmpty() || text(request, gigya ? "uidSignature" : "password").isEmpty()
                    || gigya && text(request, "signatureTimestamp").isEmpty()) {
                code = refuse(answer, 401, "Sign-in failed", "The credentials are missing.");
            } else {
                answer.addProperty("type", type);
                answer.addProperty("uid", uid);
                answer.addProperty("accessToken", UUID.nameUUIDFromBytes((type + ":" + uid).getBytes(StandardCharsets.UTF_8)).toString());
            }
        } else if (path.endsWith("/Unlink")) {
            if (text(request, "accessToken").isEmpty())
                code = refuse(answer, 401, "Unlink failed", "No " + type + " account is signed in.");
        } else if (path.endsWith("/ResetPassword")) {
            if (!text(request, "userPinEntry").matches("\\d+"))
                code = refuse(answer, 400, "Invalid PIN", "The PIN is made of digits.");
        } else {
            code = refuse(answer, 404, "Not found", path);
        }
        LocalContentServer.send(exchange, code, answer.toString().getBytes(StandardCharsets.UTF_8), ".json");
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private static int refuse(JsonObject answer, int code, String title, String message) {
        answer.addProperty("errorTitle", title);
        answer.addProperty("errorMessage", message);
        return code;
    }
}
