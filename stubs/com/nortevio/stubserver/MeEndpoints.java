// Stand-in for the app's HTTP back ends, part of BackEnd: the watch-list news of the home news pager
// (CmsApi.getStockNewsList), computed from data/news.json.
package com.nortevio.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MeEndpoints {

    private MeEndpoints() {
    }

    static void register() {
        // Stock news (CmsApi.getStockNewsList): the articles of the "自选" category published before endPublishTime,
        // newest first, at most pageSize; totalNumber counts all that match.
        BackEnd.route("GET", "hxg-cms/stockNewsList", call -> {
            long end = Math.min(Long.parseLong(call.param("endPublishTime")), System.currentTimeMillis() + 1);
            int pageSize = call.param("pageSize") == null ? 20 : Integer.parseInt(call.param("pageSize"));
            JsonObject news = BackEnd.data("news.json").getAsJsonObject();
            List<String> categories = new ArrayList<>();
            for (JsonElement e : news.getAsJsonArray("categories")) {
                if ("自选".equals(e.getAsJsonObject().get("alias").getAsString())) {
                    categories.add(e.getAsJsonObject().get("id").getAsString());
                }
            }
            List<JsonObject> matching = new ArrayList<>();
            for (JsonElement e : news.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (categories.contains(a.get("categoryId").getAsString()) && a.get("publishTime").getAsLong() < end) {
                    matching.add(a);
                }
            }
            matching.sort(Comparator.comparingLong((JsonObject a) -> a.get("publishTime").getAsLong()).reversed());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", matching.subList(0, Math.min(pageSize, matching.size())));
            data.put("totalNumber", matching.size());
            return BackEnd.ok(data);
        });
    }
}
