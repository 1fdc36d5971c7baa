/*
 * Part of the LocalContentServer stand-in: the live activities backend's registration. A POST of
 * {"DeviceId": "...", "LiveActivityIds": ["..."]} subscribes that device to the pushes of those
 * activities. The subscriptions are kept in the data folder as LiveActivities/Registrations/<DeviceId>
 * (a JSON array of ids, served back by GET), and the answer is the device's whole list.
 */
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class LiveActivitiesRegisterEndpoint implements LocalContentServer.Endpoint {

    @Override
    public void handle(HttpExchange exchange, String body, File dataDir) throws IOException {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        if (!request.has("DeviceId") || !request.has("LiveActivityIds")) {
            LocalContentServer.send(exchange, 400, new byte[0], "register");
            return;
        }
        File file = new File(dataDir, "LiveActivities/Registrations/" + request.get("DeviceId").getAsString());
        JsonArray ids = file.isFile() ? JsonParser.parseString(Files.readString(file.toPath())).getAsJsonArray() : new JsonArray();
        for (JsonElement id : request.getAsJsonArray("LiveActivityIds")) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        file.getParentFile().mkdirs();
        byte[] answer = ids.toString().getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), answer);
        LocalContentServer.send(exchange, 200, answer, "register.json");
    }
}
