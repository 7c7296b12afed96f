// Stand-in for the app's HTTP back end: the endpoints of the expert zone and the live room (the expert, his
// articles and videos paged by time, the play count, the room's comments read and posted, the room's data with its
// recording, the replay with its summary; the courses and their likes). Part of BackEnd.
package com.nortevio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

final class ExpertEndpoints {

    /** Comments posted since the start, after the seeded ones of data/experts.json. */
    static final List<JsonObject> postedChats = new CopyOnWriteArrayList<>();
    /** Plays reported per video id. */
    static final Map<Integer, Integer> plays = new ConcurrentHashMap<>();
    private static final AtomicInteger nextChatId = new AtomicInteger(1000);
    private static final int CHAT_PAGE = 20;
    /** Likes per course id: the uids that like it. */
    static final Map<Integer, java.util.Set<String>> courseLikes = new ConcurrentHashMap<>();
    /** Pushes a message (topic, JSON) to the room's MQTT clients; set by LiveBroker.start(), unset without a broker. */
    static volatile BiConsumer<String, String> roomPublisher;

    private ExpertEndpoints() {
    }

    static void register() {
        // The expert (HomeService.fetchChiefExpert): his record with his live room, 404 for an unknown pid.
        BackEnd.route("GET", "xltg-stock/chiefs/(\\d+)", call -> {
            int pid = Integer.parseInt(call.match.group(1));
            for (JsonElement e : section("experts")) {
                if (e.getAsJsonObject().get("pid").getAsInt() == pid) {
                    return BackEnd.ok(e);
                }
            }
            throw new BackEnd.Failure(404, 404, "no such expert: " + pid);
        });
        // His articles (fetchChiefArticles): newest first, "page" of them, older than "lastTime" when sent.
        BackEnd.route("GET", "xltg-stock/chiefs/(\\d+)/articles", call ->
                BackEnd.ok(pageByTime(section("articles"), "pid", Integer.parseInt(call.match.group(1)),
                        call.param("page"), call.param("lastTime"), null)));
        // His videos (getChiefVideos): the same paging; "read" counts the plays reported.
        BackEnd.route("GET", "xltg-stock/chiefs/(\\d+)/videos", call ->
                BackEnd.ok(pageByTime(section("videos"), "author", Integer.parseInt(call.match.group(1)),
                        call.param("page"), call.param("lastTime"), plays)));
        // A play (reportVideoPlay): counts it for a known video.
        BackEnd.route("PUT", "xltg-stock/videos/(\\d+)/read", call -> {
            int vid = Integer.parseInt(call.match.group(1));
            for (JsonElement e : section("videos")) {
                if (e.getAsJsonObject().get("id").getAsInt() == vid) {
                    return BackEnd.ok(plays.merge(vid, 1, Integer::sum));
                }
            }
            throw new BackEnd.Failure(404, 404, "no such video: " + vid);
        });
        // The room's comments (fetchRoomChats): oldest first, the newest CHAT_PAGE of those before "lastTime"
        // (a checkedAt) when sent; "viewpoint" true keeps the expert's own messages only.
        BackEnd.route("GET", "xltg-stock/rooms/(\\d+)/chats", call -> {
            int room = Integer.parseInt(call.match.group(1));
            String lastTime = call.param("lastTime");
            boolean expertOnly = Boolean.parseBoolean(call.param("viewpoint"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject chat : chats()) {
                if (chat.get("room").getAsInt() == room
                        && (lastTime == null || lastTime.isEmpty() || time(chat) < Long.parseLong(lastTime))
                        && (!expertOnly || "message".equals(chat.get("type").getAsString()))) {
                    found.add(chat);
                }
            }
            found.sort(Comparator.comparingLong(ExpertEndpoints::time));
            return BackEnd.ok(withWriters(found.subList(Math.max(0, found.size() - CHAT_PAGE), found.size())));
        });
        // A comment (postRoomChat): kept for the room and pushed on the room's topic to those in the room; an
        // expert's (his uid in data/experts.json) is one of his messages. Both answers name the writer.
        BackEnd.route("POST", "xltg-stock/rooms/(\\d+)/chats", call -> {
            int room = Integer.parseInt(call.match.group(1));
            String uid = call.param("uid");
            String text = call.param("content");
            if (uid == null || uid.isEmpty()) {
                throw new BackEnd.Failure(401, 401, "uid is required");
            }
            if (text == null || text.trim().isEmpty()) {
                throw new BackEnd.Failure(400, 400, "content is required");
            }
            boolean known = false;
            boolean expert = false;
            for (JsonElement e : section("experts")) {
                known |= e.getAsJsonObject().getAsJsonObject("liveRoomInfo").get("id").getAsInt() == room;
                expert |= uid.equals(e.getAsJsonObject().get("uid").getAsString());
            }
            if (!known) {
                throw new BackEnd.Failure(404, 404, "no such room: " + room);
            }
            JsonObject chat = new JsonObject();
            chat.addProperty("id", nextChatId.incrementAndGet());
            chat.addProperty("room", room);
            chat.addProperty("uid", uid);
            chat.addProperty("type", expert ? "message" : "chat");
            chat.addProperty("checkedAt", String.valueOf(System.currentTimeMillis()));
            JsonObject content = new JsonObject();
            content.addProperty("content", text);
            content.addProperty("type", "文字");
            chat.add("content", content);
            postedChats.add(chat);
            chat = withWriters(java.util.Collections.singletonList(chat)).get(0);
            JsonObject push = new JsonObject();
            push.addProperty("event", "say");
            push.add("data", chat);
            BiConsumer<String, String> publisher = roomPublisher;
            if (publisher != null) {
                publisher.accept("xltg/production/live/room/" + room, new Gson().toJson(push));
            }
            return BackEnd.ok(chat);
        });
        // A room's recorded replay with its summary (LiveApi.getPreviousVideo, "vid" carrying the room id).
        BackEnd.route("GET", "xltg-api/api/tape", call -> {
            String room = call.param("vid");
            JsonObject tape = tape(room);
            if (tape == null) {
                throw new BackEnd.Failure(404, 404, "no replay for room: " + room);
            }
            return BackEnd.ok(tape);
        });
        // A room's data (LiveApi.getProgramme): the expert's room, with its recording ("noLiveVideo") when it has one.
        BackEnd.route("GET", "xltg-api/api/programme/(\\d+)", call -> {
            String room = call.match.group(1);
            for (JsonElement e : section("experts")) {
                JsonObject info = e.getAsJsonObject().getAsJsonObject("liveRoomInfo");
                if (info.get("id").getAsString().equals(room)) {
                    JsonObject data = info.deepCopy();
                    data.add("noLiveVideo", tape(room));
                    return BackEnd.ok(data);
                }
            }
            throw new BackEnd.Failure(404, 404, "no such room: " + room);
        });
        // The courses on sale (LiveApi.getCourses), by their order, as the uid header sees them.
        BackEnd.route("GET", "xltg-api/api/course", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : section("courses")) {
                if ("上架".equals(e.getAsJsonObject().get("status").getAsString())) {
                    found.add(course(e.getAsJsonObject(), call.header("uid")));
                }
            }
            found.sort(Comparator.comparingInt(c -> c.get("order").getAsInt()));
            return BackEnd.ok(found);
        });
        // One course (LiveApi.getCourse); a paid one not bought by the uid comes without its video.
        BackEnd.route("GET", "xltg-api/api/course/(\\d+)", call ->
                BackEnd.ok(course(findCourse(Integer.parseInt(call.match.group(1))), call.header("uid"))));
        // A like (good=1) or its withdrawal (good=0) by the uid header (LiveApi.followCourse); no uid, no like.
        BackEnd.route("POST", "xltg-api/api/course/good", call -> {
            String uid = call.header("uid");
            if (uid == null || uid.isEmpty()) {
                throw new BackEnd.Failure(401, 401, "uid is required");
            }
            int cid = Integer.parseInt(call.param("cid"));
            JsonObject course = findCourse(cid);
            java.util.Set<String> likes = courseLikes.computeIfAbsent(cid, k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(call.param("good"))) {
                likes.add(uid);
            } else {
                likes.remove(uid);
            }
            return BackEnd.ok(course(course, uid));
        });
    }

    private static JsonObject findCourse(int cid) throws Exception {
        for (JsonElement e : section("courses")) {
            if (e.getAsJsonObject().get("id").getAsInt() == cid) {
                return e.getAsJsonObject();
            }
        }
        throw new BackEnd.Failure(404, 404, "no such course: " + cid);
    }

    /** A course as a uid sees it: its professor, its likes counted, whether this uid liked it; nobody has bought one. */
    private static JsonObject course(JsonObject item, String uid) throws Exception {
        JsonObject course = item.deepCopy();
        int cid = course.get("id").getAsInt();
        java.util.Set<String> likes = courseLikes.getOrDefault(cid, java.util.Collections.emptySet());
        course.addProperty("good", likes.size());
        course.addProperty("goodSum", course.get("goodBase").getAsInt() + likes.size());
        course.addProperty("hasGood", uid != null && likes.contains(uid));
        course.addProperty("readSum", course.get("readBase").getAsInt());
        course.addProperty("paidNum", 0);
        course.addProperty("hasPaid", false);
        if (course.get("shouldPay").getAsBoolean()) {
            course.addProperty("video", "");
        }
        for (JsonElement e : section("experts")) {
            JsonObject expert = e.getAsJsonObject();
            if (expert.get("pid").getAsInt() == course.get("pid").getAsInt()) {
                course.add("professor", professor(expert));
            }
        }
        return course;
    }

    /** An expert of data/experts.json as the app's Professor. */
    private static JsonObject professor(JsonObject expert) {
        JsonObject professor = new JsonObject();
        professor.add("pid", expert.get("pid"));
        professor.add("name", expert.get("name"));
        professor.add("avatar", expert.get("avatar"));
        return professor;
    }

    /**
     * Comments as they are answered and pushed, each with its writer: an expert's uid gets his professor, a user's
     * uid his user with his nickname. The experts and users are read once for all of them.
     */
    private static List<JsonObject> withWriters(List<JsonObject> chats) throws Exception {
        com.google.gson.JsonArray experts = section("experts");
        List<JsonObject> users = AccountNewsEndpoints.allUsers();
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject chat : chats) {
            JsonObject answer = chat.deepCopy();
            String uid = chat.get("uid").getAsString();
            for (JsonElement e : experts) {
                if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
                    answer.add("professor", professor(e.getAsJsonObject()));
                }
            }
            for (JsonObject user : users) {
                if (uid.equals(user.get("uid").getAsString())) {
                    JsonObject writer = new JsonObject();
                    writer.add("nickname", user.get("nickname"));
                    answer.add("user", writer);
                }
            }
            answers.add(answer);
        }
        return answers;
    }

    /** The recording of a room, null when it has none. */
    private static JsonObject tape(String room) throws Exception {
        for (JsonElement e : section("tapes")) {
            if (e.getAsJsonObject().get("roomId").getAsString().equals(room)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static com.google.gson.JsonArray section(String name) throws Exception {
        return BackEnd.data("experts.json").getAsJsonObject().getAsJsonArray(name);
    }

    private static List<JsonObject> chats() throws Exception {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : section("chats")) {
            all.add(e.getAsJsonObject());
        }
        all.addAll(postedChats);
        return all;
    }

    private static long time(JsonObject chat) {
        return Long.parseLong(chat.get("checkedAt").getAsString());
    }

    /** Items of one owner, newest first, at most "page" (default 10) of those created before lastTime. */
    private static List<JsonObject> pageByTime(com.google.gson.JsonArray items, String ownerKey, int owner,
                                               String page, String lastTime, Map<Integer, Integer> reads) {
        int size = page == null || page.isEmpty() ? 10 : Integer.parseInt(page);
        long before = lastTime == null || lastTime.isEmpty() || "0".equals(lastTime) ? Long.MAX_VALUE : Long.parseLong(lastTime);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.get(ownerKey).getAsInt() == owner && item.get("createdAt").getAsLong() < before) {
                JsonObject copy = item.deepCopy();
                if (reads != null) {
                    copy.addProperty("read", reads.getOrDefault(item.get("id").getAsInt(), 0));
                }
                found.add(copy);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdAt").getAsLong()).reversed());
        return found.subList(0, Math.min(size, found.size()));
    }
}
