// Stand-in for the app's purchase back end (ServerName.STOCKS "api/purchase/...") and for the Ping++ charge server
// (ServerName.PING_PP "api"), which can't be had here. Goods come from data/goods.json; orders and charges live here.
// No payment channel exists, so no charge is ever paid and no order grants anything. Part of BackEnd.
package com.nortevio.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortevio.domain.LocalServer;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class PayEndpoints {

    /** Orders by trade id: uid, group, price, channel, chargeId, paid. */
    static final Map<String, Map<String, Object>> trades = new ConcurrentHashMap<>();
    /** Charges by charge id, as the charge server answers them. */
    static final Map<String, Map<String, Object>> charges = new ConcurrentHashMap<>();
    private static final AtomicInteger serial = new AtomicInteger();
    private static final long CHARGE_LIFETIME_SECONDS = 2 * 60 * 60;

    private PayEndpoints() {
    }

    static void register() {
        // The goods of a group (PurchaseService.getGoods).
        BackEnd.route("GET", "xltg-api/api/purchase/config/(\\w+)", call -> {
            JsonObject goods = goods(call.match.group(1));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("name", goods.get("name").getAsString());
            data.put("originalPrice", goods.get("originalPrice").getAsInt());
            data.put("price", goods.get("price").getAsInt());
            data.put("duration", goods.get("duration").getAsInt());
            return BackEnd.ok(data);
        });
        // An order (PurchaseService.createOrder): the logged-in user's own uid, a known group at its price, a channel.
        BackEnd.route("POST", "xltg-api/api/purchase/trade", call -> {
            JsonObject user = AccountNewsEndpoints.sessionUser(call);
            String uid = call.header("uid");
            if (uid == null || !uid.equals(user.get("uid").getAsString())) {
                throw new BackEnd.Failure(403, 403, "uid does not match the login");
            }
            JsonObject goods = goods(call.param("group"));
            if (call.param("price") == null || Integer.parseInt(call.param("price")) != goods.get("price").getAsInt()) {
                throw new BackEnd.Failure(400, 400, "price does not match the goods");
            }
            String channel = call.param("channel");
            if (!"wx".equals(channel) && !"alipay".equals(channel)) {
                throw new BackEnd.Failure(400, 400, "unknown channel: " + channel);
            }
            String tradeId = "T" + System.currentTimeMillis() + serial.incrementAndGet();
            Map<String, Object> trade = new ConcurrentHashMap<>();
            trade.put("uid", uid);
            trade.put("group", call.param("group"));
            trade.put("price", goods.get("price").getAsInt());
            trade.put("channel", channel);
            trade.put("paid", false);
            trades.put(tradeId, trade);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tradeId", tradeId);
            data.put("chargeId", null);
            return BackEnd.ok(data);
        });
        // Binds a charge to its order (PurchaseService.bindCharge).
        BackEnd.route("POST", "xltg-api/api/purchase/charge", call -> {
            Map<String, Object> trade = trades.get(String.valueOf(call.param("tradeId")));
            Map<String, Object> charge = charges.get(String.valueOf(call.param("chargeId")));
            if (trade == null || charge == null) {
                throw new BackEnd.Failure(404, 404, "no such trade or charge");
            }
            if (!call.param("tradeId").equals(charge.get("order_no"))) {
                throw new BackEnd.Failure(400, 400, "the charge belongs to another trade");
            }
            trade.put("chargeId", call.param("chargeId"));
            trade.put("expireAt", Long.parseLong(call.param("expireAt")));
            return BackEnd.ok(null);
        });
        // The charge server (ChargeApi): {"method": "charges.create" | "charges.retrieve", "data": ...} as JSON.
        BackEnd.route("POST", "api", call -> {
            JsonObject request = new Gson().fromJson(call.body, JsonObject.class);
            String method = request.get("method").getAsString();
            if ("charges.create".equals(method)) {
                return createCharge(request.getAsJsonObject("data"));
            } else if ("charges.retrieve".equals(method)) {
                Map<String, Object> charge = charges.get(request.get("data").getAsString());
                if (charge == null) {
                    throw new BackEnd.Failure(404, 404, "no such charge");
                }
                return charge;
            }
            throw new BackEnd.Failure(400, 400, "unknown method: " + method);
        });
        // The protocol and the product page that the pay screen shows (HomeService.fetchRiskTips/fetchProductionTips).
        BackEnd.route("GET", "xltg-stock/document/(riskTips|productionTips)", call -> {
            String text = BackEnd.data("goods.json").getAsJsonObject().getAsJsonObject("documents")
                    .get(call.match.group(1)).getAsString();
            return BackEnd.ok(text.startsWith("http") ? LocalServer.resolve(text) : text);
        });
    }

    /** A charge for a known, unpaid order at the order's amount and channel; it stays unpaid. */
    private static Map<String, Object> createCharge(JsonObject data) throws Exception {
        String orderNo = data.get("order_no").getAsString();
        Map<String, Object> trade = trades.get(orderNo);
        if (trade == null) {
            throw new BackEnd.Failure(404, 404, "no such order: " + orderNo);
        }
        if (data.get("amount").getAsInt() != (Integer) trade.get("price")) {
            throw new BackEnd.Failure(400, 400, "amount does not match the order");
        }
        if (!trade.get("channel").equals(data.get("channel").getAsString())) {
            throw new BackEnd.Failure(400, 400, "channel does not match the order");
        }
        String id = "ch_" + System.currentTimeMillis() + serial.incrementAndGet();
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("id", id);
        charge.put("object", "charge");
        charge.put("created", now);
        charge.put("livemode", false);
        charge.put("paid", false);
        charge.put("app", data.has("app") && data.getAsJsonObject("app").has("id")
                ? data.getAsJsonObject("app").get("id").getAsString() : null);
        charge.put("channel", data.get("channel").getAsString());
        charge.put("order_no", orderNo);
        charge.put("amount", data.get("amount").getAsInt());
        charge.put("currency", data.get("currency").getAsString());
        charge.put("subject", data.get("subject").getAsString());
        charge.put("body", data.get("body").getAsString());
        charge.put("time_expire", now + CHARGE_LIFETIME_SECONDS);
        charge.put("time_paid", null);
        charges.put(id, charge);
        return charge;
    }

    /** The goods of a group in data/goods.json, or 404. */
    private static JsonObject goods(String group) throws Exception {
        for (JsonElement e : BackEnd.data("goods.json").getAsJsonObject().getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("group").getAsString().equals(group)) {
                return e.getAsJsonObject();
            }
        }
        throw new BackEnd.Failure(404, 404, "no such goods: " + group);
    }
}
