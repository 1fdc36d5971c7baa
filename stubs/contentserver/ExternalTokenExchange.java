/*
 * Stand-in for the auth backend's external token exchange (POST auth/external/exchange), which can't be
 * had here. The external token is a JWT from the integrator's sign-in: a readable payload with a
 * subject and a future "exp" gets host and archtics tokens for that subject; any other is refused with
 * an error body that carries a code and a message.
 */
package contentserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

final class ExternalTokenExchange implements LocalContentServer.Endpoint {

    private static final long LIFETIME_SECONDS = 3600;

    @Override
    public void handle(HttpExchange exchange, String body, File dataDir) throws IOException {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims;
        try {
            String token = JsonParser.parseString(body).getAsJsonObject().get("externalIdToken").getAsString();
            claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            refuse(exchange, "INVALID_TOKEN", "The external token can't be read");
            return;
        }
        if (!claims.has("sub") || !claims.has("exp") || claims.get("exp").getAsLong() <= now) {
            refuse(exchange, "EXPIRED_TOKEN", "The external token has expired or names no subject");
            return;
        }
        String subject = claims.get("sub").getAsString();
        long expiresAt = now + LIFETIME_SECONDS;
        JsonObject host = new JsonObject();
        host.addProperty("accessToken", "host." + subject + "." + UUID.randomUUID());
        host.addProperty("expiresAt", expiresAt);
        JsonObject idClaims = new JsonObject();
        idClaims.addProperty("sub", subject);
        idClaims.addProperty("exp", expiresAt);
        JsonObject archtics = new JsonObject();
        archtics.addProperty("idToken", base64("{\"alg\":\"none\"}") + "." + base64(idClaims.toString()) + ".");
        archtics.addProperty("accessToken", "archtics." + subject + "." + UUID.randomUUID());
        archtics.addProperty("expiresAt", expiresAt);
        JsonObject answer = new JsonObject();
        answer.add("host", host);
        answer.add("archtics", archtics);
        LocalContentServer.send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "exchange.json");
    }

    private static void refuse(HttpExchange exchange, String errorCode, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("responseCode", 401);
        error.addProperty("errorType", "UNAUTHORIZED");
        error.addProperty("message", message);
        error.addProperty("errorCode", errorCode);
        LocalContentServer.send(exchange, 401, error.toString().getBytes(StandardCharsets.UTF_8), "error.json");
    }

    private static String base64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
