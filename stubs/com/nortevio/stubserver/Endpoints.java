// Stand-in for the app's HTTP back ends: the endpoints that the app's jobs call, grouped by job. Part of BackEnd.
package com.nortevio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortevio.domain.LocalServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

final class Endpoints {

    /** Sessions: authorization token -> uid. Seeded from data/users.json; logins add to it. */
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Devices reported active: device id -> what the last report sent, with the count of reports. */
    static final Map<String, Map<String, Object>> activeDevices = new ConcurrentHashMap<>();
    /** Advisers handed to users without an adviser of their own: uid or device -> adviser index. */
    static final Map<String, Integer> adviserOf = new ConcurrentHashMap<>();

    private Endpoints() {
    }

    static void registerAll() {
        AccountNewsEndpoints.register();
        HomeEndpoints.register();
        SelectEndpoints.register();
        ExpertEndpoints.register();
        DetailEndpoints.register();
        ChartEndpoints.register();
        WebEndpoints.register();
        PayEndpoints.register();
        MeEndpoints.register();
        LornezaEndpoints.register();
        // Version check (updateapp.UpgradeManager at DomainLink.CHECK_UPGRADE): the newest version of
        // data/upgrade.json whose versionCode is above the caller's, or no data when the caller is newest.
        BackEnd.route("GET", "versionManagement/config", call -> {
            int versionCode = Integer.parseInt(call.param("versionCode"));
            JsonObject newest = null;
            for (JsonElement e : BackEnd.data("upgrade.json").getAsJsonObject().getAsJsonArray("versions")) {
                JsonObject version = e.getAsJsonObject();
                int code = version.get("versionCode").getAsInt();
                if (code > versionCode && (newest == null || code > newest.get("versionCode").getAsInt())) {
                    newest = version;
                }
            }
            if (newest == null) {
                return BackEnd.ok(null);
            }
            String name = newest.get("package").getAsString();
            Map<String, Object> answer = new HashMap<>();
            answer.put("versionName", newest.get("versionName").getAsString());
            answer.put("forceUpdate", newest.get("forceUpdate").getAsBoolean());
            answer.put("updateDesc", newest.get("updateDesc").getAsString());
            answer.put("fileSize", new java.io.File("stubs/com/nortevio/stubserver/data/packages", name).length());
            answer.put("downloadUrl", "http://" + call.header("Host") + "/app-manager.example/versionManagement/apk/" + name);
            return BackEnd.ok(answer);
        });
        // The package of a version, from data/packages.
        BackEnd.route("GET", "versionManagement/apk/([\\w.-]+)", call -> new String(java.nio.file.Files.readAllBytes(
                new java.io.File("stubs/com/nortevio/stubserver/data/packages", call.match.group(1)).toPath()), "UTF-8"));
        // Online config (library.onlineconfig.ConfigService): the entries changed after "time", or the
        // named ones, with the newest change time as "maxTime"; a URL value points at this machine.
        BackEnd.route("GET", "paramConfig/cache", call -> {
            long since = call.param("time") == null ? 0 : Long.parseLong(call.param("time"));
            List<String> names = call.params("name");
            Map<String, String> answer = new HashMap<>();
            long maxTime = since;
            for (JsonElement e : BackEnd.data("config.json").getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                long updatedAt = entry.get("updatedAt").getAsLong();
                String name = entry.get("name").getAsString();
                if (names.isEmpty() ? updatedAt > since : names.contains(name)) {
                    answer.put(name, LocalServer.resolve(entry.get("value").getAsString()));
                    maxTime = Math.max(maxTime, updatedAt);
                }
            }
            answer.put("maxTime", String.valueOf(maxTime));
            return answer;
        });
            // Start, home, login and gold ad slots (HomeService.fetch*AdSlot): the online ad of that place
        // whose time window holds now, the lowest sort first; none -> data null.
        for (String place : new String[]{"start", "home", "login", "gold"}) {
            BackEnd.route("GET", "xltg-stock/" + place + "/ad/slot", call -> {
                List<Map<String, Object>> ads = liveAds(place);
                return BackEnd.ok(ads.isEmpty() ? null : ads.get(0));
            });
        }
        // Home and user banners (HomeService.fetchHomeBanners/fetchUserBanners): every live banner, by sort.
        BackEnd.route("GET", "xltg-stock/home/banner/list", call -> BackEnd.ok(liveAds("homeBanner")));
        BackEnd.route("GET", "xltg-stock/user/banner/list", call -> BackEnd.ok(liveAds("userBanner")));
        // Images (banners, ads, QR codes, pictures in the data): each image URL that a file of data/ names is
        // answered with one placeholder picture, data/placeholder.png; a URL that no data names is 404.
        BackEnd.route("GET", "(.+\\.(?:png|jpe?g|gif))", call -> {
            Path data = Paths.get("stubs/com/nortevio/stubserver/data");
            try (Stream<Path> files = Files.list(data)) {
                if (files.noneMatch(f -> f.toString().endsWith(".json") && names(f, "/" + call.match.group(1) + "\""))) {
                    throw new BackEnd.Failure(404, 404, "no such image: " + call.match.group(1));
                }
            }
            return Files.readAllBytes(data.resolve("placeholder.png"));
        });

        // User active (HomeService.doUserActive): records the device; answers how often it was seen.
        BackEnd.route("GET", "xltg-stock/user/active", call -> {
            String id = call.param("id");
            if (id == null || id.isEmpty()) {
                throw new BackEnd.Failure(400, 400, "id is required");
            }
            Map<String, Object> device = activeDevices.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
            synchronized (device) {
                for (String name : new String[]{"ip", "brand", "device", "osVersion", "os"}) {
                    if (call.param(name) != null) {
                        device.put(name, call.param(name));
                    }
                }
                int count = device.containsKey("count") ? (Integer) device.get("count") + 1 : 1;
                device.put("count", count);
                if (count == 1) {
                    device.put("firstActiveAt", Instant.now().toString());
                }
                device.put("lastActiveAt", Instant.now().toString());
                Map<String, Object> data = new LinkedHashMap<>(device);
                data.put("id", id);
                data.put("isNew", count == 1);
                return BackEnd.ok(data);
            }
        });

        // Adviser WeChat (HomeService.getAdviserWechat): the logged-in user's own adviser from the
        // user's record; otherwise (no adviser, or no login) one handed out in turn and kept for that
        // user or device.
        BackEnd.route("GET", "xltg-stock/user/adviser/wechat", call -> {
            List<JsonObject> advisers = new ArrayList<>();
            for (JsonElement e : BackEnd.data("advisers.json").getAsJsonObject().getAsJsonArray("advisers")) {
                advisers.add(e.getAsJsonObject());
            }
            JsonObject user = userOf(call);
            JsonObject chosen = null;
            if (user != null && user.has("adviser")) {
                for (JsonObject adviser : advisers) {
                    if (adviser.get("wechat").getAsString().equals(user.get("adviser").getAsString())) {
                        chosen = adviser;
                    }
                }
            }
            if (chosen == null) {
                String who = user != null ? user.get("uid").getAsString() : "guest";
                int index = adviserOf.computeIfAbsent(who, k -> adviserOf.size() % advisers.size());
                chosen = advisers.get(index);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("wechat", chosen.get("wechat").getAsString());
            data.put("qrcodeUrl", LocalServer.resolve(chosen.get("qrcodeUrl").getAsString()));
            return BackEnd.ok(data);
        });

        // User refresh (HomeService.checkUserToken): the user's record found by the authorization
        // token, with no paid permission unless the record has one. No or unknown token -> 401 with
        // code 34007, which the app's NuggetSubscriber turns into "needs login".
        BackEnd.route("GET", "xltg-stock/check/user/token", call -> {
            JsonObject user = userOf(call);
            if (user == null) {
                throw AccountNewsEndpoints.sessionFailure(call);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("authorization", call.header("authorization"));
            data.put("user", userAnswer(user));
            return BackEnd.ok(data);
        });
    }

    /** The user that the request's authorization token belongs to, or null. */
    static JsonObject userOf(BackEnd.Call call) throws Exception {
        String token = call.header("authorization");
        if (sessions.isEmpty()) {
            for (JsonElement e : BackEnd.data("users.json").getAsJsonObject().getAsJsonArray("users")) {
                JsonObject user = e.getAsJsonObject();
                sessions.put(user.get("token").getAsString(), user.get("uid").getAsString());
            }
        }
        String uid = token == null ? null : sessions.get(token);
        if (uid == null) {
            return null;
        }
        for (JsonElement e : BackEnd.data("users.json").getAsJsonObject().getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return AccountNewsEndpoints.registered.get(uid);
    }

    /** A user's record as the app reads it (httpprovider.data.User): permission 0 when the record has none. */
    static Map<String, Object> userAnswer(JsonObject user) {
        Map<String, Object> answer = new LinkedHashMap<>();
        for (String name : new String[]{"id", "uid", "nickname", "phone", "gender", "status", "grade", "unionId",
                "hasRiskAssessment", "hasRecognise"}) {
            if (user.has(name)) {
                answer.put(name, user.get(name));
            }
        }
        answer.put("permission", user.has("permission") ? user.get("permission").getAsInt() : 0);
        answer.put("isNew", false);
        WebEndpoints.addCertification(user.get("uid").getAsString(), answer);
        return answer;
    }

    /** The online ads of a place whose time window holds now, lowest sort first; URLs point here. */
    static List<Map<String, Object>> liveAds(String place) throws Exception {
        Instant now = Instant.now();
        List<JsonObject> live = new ArrayList<>();
        for (JsonElement e : BackEnd.data("ads.json").getAsJsonObject().getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (ad.get("place").getAsString().equals(place) && "online".equals(ad.get("status").getAsString())
                    && !now.isBefore(Instant.parse(ad.get("from").getAsString()))
                    && now.isBefore(Instant.parse(ad.get("to").getAsString()))) {
                live.add(ad);
            }
        }
        live.sort(Comparator.comparingInt(ad -> ad.get("sort").getAsInt()));
        List<Map<String, Object>> answer = new ArrayList<>();
        for (JsonObject ad : live) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", ad.get("id").getAsInt());
            a.put("sort", ad.get("sort").getAsInt());
            a.put("status", ad.get("status").getAsString());
            a.put("type", ad.get("type").getAsString());
            a.put("icon", LocalServer.resolve(ad.get("icon").getAsString()));
            a.put("link", ad.get("link").getAsString().isEmpty() ? "" : LocalServer.resolve(ad.get("link").getAsString()));
            a.put("originLink", ad.get("originLink").getAsString());
            a.put("jump", ad.get("jump").getAsString());
            a.put("whetherShow", true);
            a.put("createdAt", ad.get("from").getAsString());
            answer.add(a);
        }
        return answer;
    }

    /** Whether a data file's text holds the given text. */
    private static boolean names(Path file, String text) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8).contains(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
