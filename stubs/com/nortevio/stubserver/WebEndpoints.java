// Stand-in for the app's H5 back end (the DomainLink.STOCKS and SINA_TAOGU pages that WebViewActivity shows), which
// can't be had here: the small pages in pages/ beside this file, and what their forms post. Part of BackEnd.
package com.nortevio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class WebEndpoints {

    /** The page file of each H5 path (the part after "#/app/v1.0.0/" or "#/"), tried in order. */
    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("sale", "sale.html");
        PAGES.put("mall", "mall.html");
        PAGES.put("certification", "certification.html");
        PAGES.put("theme", "theme.html");
        PAGES.put("diagnosis(/[A-Za-z]{0,2}\\d{0,6})?", "diagnosis.html");
        PAGES.put("news/(essenceArticle|stocknews|stockimportantnews|stockannoucement)/.*", "news.html");
        PAGES.put("stock/stock-nouns-explain", "nouns.html");
    }

    /** Certification done on the pages, by uid: "hasRecognise", "hasRiskAssessment", "riskLevel". */
    static final Map<String, Map<String, Object>> certification = new ConcurrentHashMap<>();

    private static final String[] RISK_LEVELS = {"保守型", "稳健型", "平衡型", "成长型", "进取型"};

    private WebEndpoints() {
    }

    static void register() {
        // The H5 entry (DomainLink.STOCKS ".../sina-taogu/wechat/#/app/v1.0.0" and SINA_TAOGU ".../sina-taogu/"):
        // the server never sees the fragment, so the entry page opens page/<fragment path> itself.
        BackEnd.route("GET", "(?:demo/)?sina-taogu/wechat/?", call -> page("app.html"));
        // The page of an H5 path; an unknown path is 404.
        BackEnd.route("GET", "(?:demo/)?sina-taogu/wechat/page/(.*)", call -> {
            String path = call.match.group(1);
            for (Map.Entry<String, String> e : PAGES.entrySet()) {
                if (path.matches(e.getKey())) {
                    return page(e.getValue());
                }
            }
            throw new BackEnd.Failure(404, 404, "no such page: " + path);
        });
        // Where the certification page starts: the flags of the token's user.
        BackEnd.route("GET", "(?:demo/)?sina-taogu/wechat/api/status", call -> {
            Map<String, Object> user = Endpoints.userAnswer(pageUser(call));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hasRecognise", flag(user, "hasRecognise"));
            data.put("hasRiskAssessment", flag(user, "hasRiskAssessment"));
            return BackEnd.ok(data);
        });
        // Real-name certification: a name and an 18-digit ID number whose check digit (GB 11643) holds.
        BackEnd.route("POST", "(?:demo/)?sina-taogu/wechat/api/recognise", call -> {
            JsonObject user = pageUser(call);
            String name = call.param("realName");
            String idNumber = call.param("idNumber");
            if (name == null || name.trim().isEmpty()) {
                throw new BackEnd.Failure(400, 400, "请填写姓名");
            }
            if (!validIdNumber(idNumber)) {
                throw new BackEnd.Failure(400, 400, "身份证号有误");
            }
            certificationOf(user).put("hasRecognise", true);
            return BackEnd.ok(null);
        });
        // Risk assessment: five answers q1..q5 of 1 to 4 points; the sum (5..20) gives one of five levels.
        BackEnd.route("POST", "(?:demo/)?sina-taogu/wechat/api/assessment", call -> {
            JsonObject user = pageUser(call);
            if (!flag(Endpoints.userAnswer(user), "hasRecognise")) {
                throw new BackEnd.Failure(400, 400, "请先完成实名认证");
            }
            int score = 0;
            for (int i = 1; i <= 5; i++) {
                String answer = call.param("q" + i);
                if (answer == null || !answer.matches("[1-4]")) {
                    throw new BackEnd.Failure(400, 400, "请回答第" + i + "题");
                }
                score += Integer.parseInt(answer);
            }
            String level = RISK_LEVELS[Math.min(4, (score - 5) * 5 / 16)];
            Map<String, Object> done = certificationOf(user);
            done.put("hasRiskAssessment", true);
            done.put("riskLevel", level);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("score", score);
            data.put("level", level);
            return BackEnd.ok(data);
        });
    }

    /** Adds what the user finished on the certification page to the user's record as the app reads it. */
    static void addCertification(String uid, Map<String, Object> answer) {
        Map<String, Object> done = certification.get(uid);
        if (done != null) {
            for (String flag : new String[]{"hasRecognise", "hasRiskAssessment"}) {
                if (Boolean.TRUE.equals(done.get(flag))) {
                    answer.put(flag, true);
                }
            }
        }
    }

    private static boolean flag(Map<String, Object> user, String name) {
        Object value = user.get(name);
        return value instanceof JsonElement ? ((JsonElement) value).getAsBoolean() : Boolean.TRUE.equals(value);
    }

    private static Map<String, Object> certificationOf(JsonObject user) {
        return certification.computeIfAbsent(user.get("uid").getAsString(), k -> new ConcurrentHashMap<>());
    }

    /** The user of the token that the app put in the page's address; none -> the app's "needs login" failure. */
    private static JsonObject pageUser(BackEnd.Call call) throws Exception {
        String token = call.param("token");
        Map<String, List<String>> headers = new LinkedHashMap<>();
        if (token != null && !token.isEmpty() && !"null".equals(token)) {
            headers.put("authorization", new ArrayList<>(Collections.singletonList(token)));
        }
        return AccountNewsEndpoints.sessionUser(new BackEnd.Call(call.method, call.path, call.match, headers));
    }

    static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
    }

    /** A page of pages/, with the bridge script that every page shares (bridge.js) put in its place. */
    private static String page(String name) throws Exception {
        return read(name).replace("<script src=\"bridge.js\"></script>", "<script>\n" + read("bridge.js") + "</script>");
    }

    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File("stubs/com/nortevio/stubserver/pages", name).toPath()),
                StandardCharsets.UTF_8);
    }
}
