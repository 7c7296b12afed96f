package com.nortevio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Test code only: adds to the stand-in back end a user whose record holds paid permission bits, so a
 * test can see the paid screens. Nothing outside the tests gives a user permission.
 */
public final class SelectTestUsers {

    private SelectTestUsers() {
    }

    public static void addUser(String uid, String token, int permission) throws Exception {
        if (Endpoints.sessions.isEmpty()) {
            for (JsonElement e : BackEnd.data("users.json").getAsJsonObject().getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                Endpoints.sessions.put(user.get("token").getAsString(), user.get("uid").getAsString());
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", 39000 + AccountNewsEndpoints.registered.size());
        user.addProperty("uid", uid);
        user.addProperty("nickname", "Test " + uid);
        user.addProperty("permission", permission);
        user.addProperty("hasRiskAssessment", true);
        user.addProperty("hasRecognise", true);
        AccountNewsEndpoints.registered.put(uid, user);
        Endpoints.sessions.put(token, uid);
    }
}
