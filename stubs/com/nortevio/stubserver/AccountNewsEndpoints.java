// Stand-in for the app's HTTP back ends, part of BackEnd: SMS code and login, session codes, service info, daily
// sign-in and points, messages, CMS categories and articles (7x24 flashes included) and research reports, computed
// from data/users.json, data/news.json, data/messages.json and data/research.json and from what earlier calls stored.
package com.nortevio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class AccountNewsEndpoints {

    /** How long a sent SMS code may be used. */
    static final long CODE_LIFETIME_MILLIS = 5 * 60 * 1000L;
    /** Points that one sign-in a day adds. */
    static final int SIGN_POINTS = 10;
    private static final ZoneId MARKET_ZONE = ZoneId.of("Asia/Shanghai");
    private static final SecureRandom random = new SecureRandom();

    /** A code sent by SMS: to which phone, under which request id, until when. */
    static final class SentCode {
        final String phone;
        final String code;
        final long expiresAt;

        SentCode(String phone, String code, long expiresAt) {
            this.phone = phone;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** Codes sent and not used yet: request id -> code. */
    static final Map<String, SentCode> sentCodes = new ConcurrentHashMap<>();
    /** The SMS outbox: phone -> the last code sent to it (what the phone would receive). */
    static final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** Users that logged in with a phone that data/users.json does not hold: uid -> record. */
    static final Map<String, JsonObject> registered = new ConcurrentHashMap<>();
    /** Tokens that a later login of the same user replaced. */
    static final Set<String> replacedTokens = ConcurrentHashMap.newKeySet();
    /** Daily sign-in: uid -> the last day signed and the points. */
    static final Map<String, LocalDate> lastSigned = new ConcurrentHashMap<>();
    static final Map<String, Integer> points = new ConcurrentHashMap<>();

    private AccountNewsEndpoints() {
    }

    /** The last SMS code the back end sent to a phone, as the phone would show it; null if none. */
    public static String lastCodeSentTo(String phone) {
        return outbox.get(phone);
    }

    static void register() {
        // Request an SMS code (UserApi.requestVerifyCode): a 6-digit code goes to the phone's outbox (and the log),
        // the answer carries only the request id that the login must send back.
        BackEnd.route("GET", "xltg-stock/sms/send/code", call -> {
            String phone = call.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new BackEnd.Failure(400, 34001, "invalid phone number");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            String id = UUID.randomUUID().toString();
            sentCodes.put(id, new SentCode(phone, code, System.currentTimeMillis() + CODE_LIFETIME_MILLIS));
            outbox.put(phone, code);
            System.out.println("[stub back end] SMS to " + phone + ": verification code " + code);
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("id", id);
            token.put("expired", false);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", token);
            return BackEnd.ok(data);
        });
        // Login with the SMS code (UserApi.login): only the code sent under that request id to that phone, within its
        // lifetime, logs in, once. The user's record (new phones get a new one) comes back with a new token; the
        // user's earlier tokens are replaced.
        BackEnd.route("GET", "xltg-stock/sms/verify/code", call -> {
            String phone = call.param("phone");
            String id = call.param("token");
            SentCode sent = id == null ? null : sentCodes.get(id);
            if (sent == null || !sent.phone.equals(phone) || sent.expiresAt < System.currentTimeMillis()) {
                throw new BackEnd.Failure(400, 34002, "verification code expired, please request a new one");
            }
            if (!sent.code.equals(call.param("verifyCode"))) {
                throw new BackEnd.Failure(400, 34003, "wrong verification code");
            }
            sentCodes.remove(id);
            JsonObject user = userByPhone(phone);
            boolean isNew = false;
            if (user == null) {
                isNew = true;
                user = new JsonObject();
                user.addProperty("id", 20000 + registered.size() + 1);
                user.addProperty("uid", "u" + (20000 + registered.size() + 1));
                user.addProperty("nickname", phone.substring(0, 3) + "****" + phone.substring(7));
                user.addProperty("phone", phone);
                user.addProperty("status", "normal");
                user.addProperty("grade", "normal");
                if (call.param("unionId") != null) {
                    user.addProperty("unionId", call.param("unionId"));
                }
                if (call.param("gender") != null) {
                    user.addProperty("gender", call.param("gender"));
                }
                registered.put(user.get("uid").getAsString(), user);
            }
            return BackEnd.ok(login(user, isNew));
        });
        // WeChat login (UserApi.loginByToken): the user whose record holds that unionId; none -> 34006, which the app
        // answers by asking for the phone to bind.
        BackEnd.route("GET", "xltg-stock/user/wechatLogin", call -> {
            String unionId = call.param("unionId");
            for (JsonObject user : allUsers()) {
                if (unionId != null && user.has("unionId") && unionId.equals(user.get("unionId").getAsString())) {
                    return BackEnd.ok(login(user, false));
                }
            }
            throw new BackEnd.Failure(400, 34006, "bind a phone number first");
        });
        // Service info (UserApi.getServiceInfo): the logged-in user's grade and paid permission, and the service's
        // expiry and last update (none unless the record has them).
        BackEnd.route("GET", "xltg-stock/user/serviceInfo", call -> {
            JsonObject user = sessionUser(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("grade", user.has("grade") ? user.get("grade").getAsString() : "normal");
            data.put("permission", user.has("permission") ? user.get("permission").getAsInt() : 0);
            data.put("expireAt", user.has("expireAt") ? user.get("expireAt").getAsString() : null);
            data.put("updatedAt", user.has("serviceUpdatedAt") ? user.get("serviceUpdatedAt").getAsString() : null);
            return BackEnd.ok(data);
        });
        // The push client id of a logged-in user (HomeService.bindGetuiCid): the form needs both fields.
        BackEnd.route("POST", "xltg-stock/bind/getui/cid", call -> {
            if (call.param("CID") == null || call.param("uid") == null) {
                throw new BackEnd.Failure(400, 400, "CID and uid are required");
            }
            return BackEnd.ok(null);
        });
        // Daily sign-in (SignService): GET reads today's state and the points, POST signs in (once a day adds points)
        // and answers the points. The uid header names the user.
        BackEnd.route("GET", "xltg-api/api/user/sign", call -> {
            String uid = signUid(call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hasSign", today().equals(lastSigned.get(uid)));
            data.put("score", points.getOrDefault(uid, 0));
            return BackEnd.ok(data);
        });
        BackEnd.route("POST", "xltg-api/api/user/sign", call -> {
            String uid = signUid(call);
            synchronized (points) {
                if (!today().equals(lastSigned.get(uid))) {
                    lastSigned.put(uid, today());
                    points.merge(uid, SIGN_POINTS, Integer::sum);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("score", points.getOrDefault(uid, 0));
            return BackEnd.ok(data);
        });
        // Message center (HomeService.getMessages): messages for everyone and for the logged-in user, newest first.
        BackEnd.route("GET", "xltg-stock/notification", call -> {
            JsonObject user = Endpoints.userOf(call);
            String uid = user == null ? "" : user.get("uid").getAsString();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : BackEnd.data("messages.json").getAsJsonObject().getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                String to = m.get("uid").getAsString();
                if (to.isEmpty() || to.equals(uid)) {
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing((JsonObject m) -> OffsetDateTime.parse(m.get("pushDate").getAsString())).reversed());
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonObject m : list) {
                Map<String, Object> a = new LinkedHashMap<>();
                for (String name : new String[]{"title", "pushDate", "text", "logoUrl", "url"}) {
                    a.put(name, m.get(name).getAsString());
                }
                data.add(a);
            }
            return BackEnd.ok(data);
        });
        // CMS categories (CmsApi.getCategories), by sort.
        BackEnd.route("GET", "hxg-cms/categories", call -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : BackEnd.data("news.json").getAsJsonObject().getAsJsonArray("categories")) {
                list.add(e.getAsJsonObject());
            }
            list.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
            List<Map<String, Object>> data = new ArrayList<>();
            for (JsonObject c : list) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("id", c.get("id").getAsInt());
                a.put("name", c.get("name").getAsString());
                a.put("alias", c.get("alias").getAsString());
                a.put("platformId", c.get("platformId").getAsString());
                data.add(a);
            }
            return BackEnd.ok(data);
        });
        // CMS articles (CmsApi.getArticles / getRealTimeMessages): the category's articles published by now, newest
        // first; startPublishTime keeps those at or after it, endPublishTime those before it; at most pageSize.
        // totalNumber counts all that match.
        BackEnd.route("GET", "hxg-cms/articles", call -> {
            long now = System.currentTimeMillis();
            List<String> categories = new ArrayList<>();
            for (String c : call.params("categoryIds")) {
                for (String one : c.split(",")) {
                    categories.add(one.trim());
                }
            }
            Long start = call.param("startPublishTime") == null ? null : Long.valueOf(call.param("startPublishTime"));
            Long end = call.param("endPublishTime") == null ? null : Long.valueOf(call.param("endPublishTime"));
            int pageSize = call.param("pageSize") == null ? 20 : Integer.parseInt(call.param("pageSize"));
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : BackEnd.data("news.json").getAsJsonObject().getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                long time = a.get("publishTime").getAsLong();
                if ((categories.isEmpty() || categories.contains(a.get("categoryId").getAsString())) && time <= now
                        && (start == null || time >= start) && (end == null || time < end)) {
                    matching.add(a);
                }
            }
            matching.sort(Comparator.comparingLong((JsonObject a) -> a.get("publishTime").getAsLong()).reversed());
            List<JsonObject> page = start != null && end == null && matching.size() > pageSize
                    // newer than a time: the ones right after it, so that none is skipped
                    ? matching.subList(matching.size() - pageSize, matching.size())
                    : matching.subList(0, Math.min(pageSize, matching.size()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page);
            data.put("totalNumber", matching.size());
            return BackEnd.ok(data);
        });
        // Research reports (LiveApi.getResearchReports at /api/article): reports of that type, newest first, page
        // "index" (from 0) of "page" reports.
        BackEnd.route("GET", "article", call -> {
            String type = call.param("type");
            int size = Integer.parseInt(call.param("page"));
            int index = Integer.parseInt(call.param("index"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : BackEnd.data("research.json").getAsJsonObject().getAsJsonArray("reports")) {
                JsonObject r = e.getAsJsonObject();
                if (type == null || type.equals(r.get("type").getAsString())) {
                    list.add(r);
                }
            }
            list.sort(Comparator.comparing((JsonObject r) -> OffsetDateTime.parse(r.get("createdAt").getAsString())).reversed());
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = index * size; i < Math.min(list.size(), (index + 1) * size); i++) {
                JsonObject r = list.get(i);
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("id", r.get("id").getAsInt());
                for (String name : new String[]{"cover", "title", "description", "content", "author", "createdAt"}) {
                    a.put(name, r.get(name).getAsString());
                }
                data.add(a);
            }
            return BackEnd.ok(data);
        });
    }

    /** A new token for the user; the user's earlier tokens are replaced (a later request with one gets 34024). */
    private static Map<String, Object> login(JsonObject user, boolean isNew) throws Exception {
        Endpoints.userOf(new BackEnd.Call("GET", "", null, new LinkedHashMap<>()));
        String uid = user.get("uid").getAsString();
        for (Map.Entry<String, String> e : Endpoints.sessions.entrySet()) {
            if (e.getValue().equals(uid)) {
                replacedTokens.add(e.getKey());
                Endpoints.sessions.remove(e.getKey());
            }
        }
        String token = "token-" + uid + "-" + UUID.randomUUID();
        Endpoints.sessions.put(token, uid);
        Map<String, Object> answer = Endpoints.userAnswer(user);
        answer.put("isNew", isNew);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("authorization", token);
        data.put("user", answer);
        return data;
    }

    /** The session failure for a request without a known token: 34024 for a replaced one, else 34007. */
    static BackEnd.Failure sessionFailure(BackEnd.Call call) {
        String token = call.header("authorization");
        if (token != null && replacedTokens.contains(token)) {
            return new BackEnd.Failure(401, 34024, "logged in on another device");
        }
        return new BackEnd.Failure(401, 34007, token == null ? "not logged in" : "login expired");
    }

    /** The user of the request's token, or the session failure. */
    static JsonObject sessionUser(BackEnd.Call call) throws Exception {
        JsonObject user = Endpoints.userOf(call);
        if (user == null) {
            throw sessionFailure(call);
        }
        return user;
    }

    private static String signUid(BackEnd.Call call) throws Exception {
        JsonObject user = sessionUser(call);
        String uid = call.header("uid");
        if (uid == null || !uid.equals(user.get("uid").getAsString())) {
            throw new BackEnd.Failure(403, 403, "uid does not match the login");
        }
        return uid;
    }

    private static LocalDate today() {
        return LocalDate.now(MARKET_ZONE);
    }

    static List<JsonObject> allUsers() throws Exception {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : BackEnd.data("users.json").getAsJsonObject().getAsJsonArray("users")) {
            users.add(e.getAsJsonObject());
        }
        users.addAll(registered.values());
        return users;
    }

    private static JsonObject userByPhone(String phone) throws Exception {
        for (JsonObject user : allUsers()) {
            if (user.has("phone") && user.get("phone").getAsString().equals(phone)) {
                return user;
            }
        }
        return null;
    }
}
