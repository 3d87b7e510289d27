/*
 * Stand-in backend, pay part: PayApiService (orders for courses and the annual VIP, cancelling, delivery
 * addresses). A billing stand-in: the payment orders it hands out are for the pay SDK stand-ins, and the
 * payment checks always answer unpaid.
 */
package com.veldevia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static com.veldevia.stubserver.StubServer.*;

class PayApi {
    static final int UNPAID = 100;
    static final int CANCELLED = 200;
    static final int PAID = 300;

    static void register() {
        on("GET", "api/trade/course/buy", r -> {
            JsonObject course = need("courses", r.need("course_id"));
            return order(r.user(), "course", str(course, "id"), str(course, "title"), course.get("price").getAsDouble(), false);
        });
        on("POST", "api/trade/annualvip/buy", r -> {
            JsonObject vip = db.getAsJsonObject("vip_product");
            return order(r.user(), "annualvip", "annualvip", str(vip, "title"), vip.get("price").getAsDouble(), true);
        });
        on("GET", "api/trade/course/cancel", r -> cancel(r));
        on("GET", "api/trade/annualvip/cancel", r -> cancel(r));
        on("POST", "api/trade/payment/alipaycheck", r -> view(mine(r)));
        on("POST", "api/trade/payment/wxpaycheck", r -> view(mine(r)));
        on("GET", "api/trade/payment/alipay", r -> payOrder(r, "alipay"));
        on("GET", "api/trade/payment/wxpay", r -> payOrder(r, "wxpay"));
        on("GET", "api/trade/order/changeaddress", r -> {
            JsonObject o = open(mine(r));
            JsonObject a = address(r, r.need("address_id"));
            o.addProperty("address_id", str(a, "id"));
            return view(o);
        });
        // ---- addresses ----
        on("GET", "api/trade/address/list", r -> {
            JsonObject u = r.user();
            List<JsonObject> list = where("addresses", a -> str(a, "user_id").equals(str(u, "user_id")));
            list.sort(by("id").reversed());
            list.sort((a, b) -> Boolean.compare(b.get("is_default").getAsBoolean(), a.get("is_default").getAsBoolean()));
            return page(list, r);
        });
        on("POST", "api/trade/address/add", r -> {
            JsonObject u = r.user();
            JsonObject a = new JsonObject();
            a.addProperty("id", newId("addresses"));
            a.addProperty("user_id", str(u, "user_id"));
            a.addProperty("is_default", false);
            fill(r, a);
            table("addresses").add(a);
            if ("1".equals(r.get("is_default")) || where("addresses", o -> str(o, "user_id").equals(str(u, "user_id"))).size() == 1) {
                makeDefault(a);
            }
            return a;
        });
        on("POST", "api/trade/address/update", r -> {
            JsonObject a = address(r, r.need("id"));
            fill(r, a);
            if ("1".equals(r.get("is_default"))) {
                makeDefault(a);
            }
            return a;
        });
        on("POST", "api/trade/address/setdefault", r -> makeDefault(address(r, r.need("id"))));
        on("POST", "api/trade/address/delete", r -> {
            JsonObject a = address(r, r.need("id"));
            table("addresses").remove(a);
            if (a.get("is_default").getAsBoolean()) {
                List<JsonObject> rest = where("addresses", o -> str(o, "user_id").equals(str(a, "user_id")));
                if (!rest.isEmpty()) {
                    makeDefault(rest.get(rest.size() - 1));
                }
            }
            return result("deleted", str(a, "id"));
        });
    }

    /** An open order for the product is reused; otherwise a new one, open for 30 minutes. Its amounts are in fen. */
    private static Object order(JsonObject u, String kind, String productId, String title, double price, boolean delivery) {
        long fen = Math.round(price * 100);
        for (JsonObject o : where("orders", o -> str(o, "user_id").equals(str(u, "user_id")) && str(o, "product_id").equals(productId))) {
            if (num(o, "order_status") == UNPAID && num(o, "expire_ts") > now()) {
                return view(o);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", newId("orders"));
        o.addProperty("user_id", str(u, "user_id"));
        o.addProperty("kind", kind);
        o.addProperty("product_id", productId);
        o.addProperty("order_status", UNPAID);
        o.addProperty("total_money", fen);
        o.addProperty("expire_ts", now() + 1800);
        o.addProperty("need_delivery", delivery);
        JsonArray items = new JsonArray();
        items.add(result("desc", title, "num", 1, "sum_money", fen));
        o.add("items", items);
        List<JsonObject> defaults = where("addresses", a -> str(a, "user_id").equals(str(u, "user_id")) && a.get("is_default").getAsBoolean());
        if (delivery && !defaults.isEmpty()) {
            o.addProperty("address_id", str(defaults.get(0), "id"));
        }
        table("orders").add(o);
        return view(o);
    }

    private static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        JsonObject a = find("addresses", "id", str(o, "address_id"));
        v.add("address_detail", a == null ? new JsonObject() : a);
        if (num(o, "order_status") == UNPAID && num(o, "expire_ts") <= now()) {
            v.addProperty("order_status", CANCELLED);
        }
        return v;
    }

    private static JsonObject mine(Req r) throws ApiError {
        JsonObject u = r.user();
        JsonObject o = need("orders", r.need("order_id"));
        if (!str(o, "user_id").equals(str(u, "user_id"))) {
            throw new ApiError(1010, "订单不存在");
        }
        return o;
    }

    private static JsonObject open(JsonObject o) throws ApiError {
        if (num(o, "order_status") != UNPAID || num(o, "expire_ts") <= now()) {
            throw new ApiError(1010, "订单已关闭");
        }
        return o;
    }

    private static Object cancel(Req r) throws ApiError {
        JsonObject o = open(mine(r));
        o.addProperty("order_status", CANCELLED);
        return view(o);
    }

    /** The order for the pay SDK: a prepay entry kept with the order; the order stays unpaid. */
    private static Object payOrder(Req r, String way) throws ApiError {
        JsonObject o = open(mine(r));
        String addressId = r.get("address_id", "");
        if (!addressId.isEmpty()) {
            o.addProperty("address_id", str(address(r, addressId), "id"));
        }
        if (o.get("need_delivery").getAsBoolean() && !o.has("address_id")) {
            throw new ApiError(1010, "请选择收货地址");
        }
        JsonObject pay = db.getAsJsonObject("pay_merchant");
        String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
        String prepay = way + "-" + str(o, "id") + "-" + now();
        o.addProperty("prepay_id", prepay);
        JsonObject bean = result("appId", str(pay, "app_id"), "partnerId", str(pay, "partner_id"), "prepayId", prepay,
                "package", "Sign=WXPay", "nonceStr", nonce, "timeStamp", String.valueOf(now()));
        // The sign here is only the hex Java hashCode of the prepay id and the nonce. A real
        // WeChat Pay client sign is a digest over the sorted request parameters and the merchant
        // key.
        bean.addProperty("sign", Integer.toHexString((prepay + nonce).hashCode()));
        if (way.equals("alipay")) {
            // The alipay string carries that same hashCode sign. A real Alipay order string is
            // signed with the merchant's RSA key over its encoded parameters.
            bean.addProperty("alipaySign", "out_trade_no=" + str(o, "id") + "&total_amount=" + o.get("total_money").getAsLong() / 100.0
                    + "&subject=" + str(o.getAsJsonArray("items").get(0).getAsJsonObject(), "desc") + "&sign=" + bean.get("sign").getAsString());
        }
        return bean;
    }

    // ---- addresses ----

    private static JsonObject address(Req r, String id) throws ApiError {
        JsonObject u = r.user();
        JsonObject a = find("addresses", "id", id);
        if (a == null || !str(a, "user_id").equals(str(u, "user_id"))) {
            throw new ApiError(1010, "地址不存在");
        }
        return a;
    }

    private static void fill(Req r, JsonObject a) throws ApiError {
        JsonObject given = new JsonObject();
        for (String k : new String[]{"name", "mobile", "city", "address"}) {
            if (r.get(k) != null || !a.has(k)) {
                given.addProperty(k, r.need(k));
            }
        }
        if (given.has("mobile") && !str(given, "mobile").matches("1\\d{10}")) {
            throw new ApiError(1010, "手机号格式不正确");
        }
        for (String k : given.keySet()) {
            a.add(k, given.get(k));
        }
    }

    /** The address becomes the user's only default. */
    private static Object makeDefault(JsonObject a) {
        for (JsonElement e : table("addresses")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "user_id").equals(str(a, "user_id"))) {
                o.addProperty("is_default", o == a);
            }
        }
        return a;
    }
}
