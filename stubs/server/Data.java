package server;

// Stand-in for the backend's database and shared row formats (the real server is not available):
// all state in memory, the catalogue seeded from the class path resource /server/seed.json.

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.util.*;
import java.util.function.BiConsumer;

class Data {
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1;
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static Fail fail(String msg) { return new Fail(400, msg); }

    final JSONObject seed;
    final Map<Integer, JSONObject> users = new LinkedHashMap<>(), stores = new LinkedHashMap<>(), goods = new LinkedHashMap<>(),
            workers = new LinkedHashMap<>(), coupons = new LinkedHashMap<>(), orders = new LinkedHashMap<>(), replies = new LinkedHashMap<>();
    final List<JSONObject> categories = new ArrayList<>(), records = new ArrayList<>(), messages = new ArrayList<>(),
            likes = new ArrayList<>(), feedback = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, JSONObject> userCoupons = new HashMap<>(), shares = new HashMap<>();
    final Map<String, Integer> tokens = new HashMap<>(), nonces = new HashMap<>();
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Random rnd = new SecureRandom();
    BiConsumer<Integer, String> pusher = (u, s) -> { };
    int seq = 1000;

    Data() throws Exception {
        try (InputStream in = Data.class.getResourceAsStream("/server/seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (JSONObject c : list(seed.getJSONArray("categories"))) categories.add(c);
        index(stores, "stores");
        index(goods, "goods");
        index(workers, "workers");
        index(coupons, "coupons");
        long day = 86400, t = now();
        for (JSONObject c : coupons.values()) {
            JSONArray d = c.getJSONArray("days");
            c.put("startTime", t + d.getInt(0) * day).put("stopTime", t + d.getInt(1) * day)
                    .put("getStartTime", t + d.getInt(2) * day).put("getStopTime", t + d.getInt(3) * day)
                    .put("storeName", storeName(c.optInt("store")));
            c.remove("days");
        }
    }

    private void index(Map<Integer, JSONObject> map, String key) throws Exception {
        for (JSONObject o : list(seed.getJSONArray(key))) map.put(o.getInt("id"), o);
    }

    static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** The zone the app shows its times in; the stand-in writes its time strings and days in it too. */
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    static long now() { return System.currentTimeMillis() / 1000; }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    static JSONObject ok() throws Exception { return new JSONObject().put("code", 200).put("msg", "ok"); }

    static JSONObject ok(String msg) throws Exception { return ok().put("msg", msg); }

    /** Copy of the given comma-separated keys that exist in o. */
    static JSONObject pick(JSONObject o, String keys) throws Exception {
        JSONObject r = new JSONObject();
        for (String k : keys.split(",")) if (o.has(k)) r.put(k, o.get(k));
        return r;
    }

    /** One page of rows: "size" is the client's offset, "count" the page length (default 10). */
    static JSONArray page(List<JSONObject> all, JSONObject b) throws Exception {
        int from = Math.max(0, b.optInt("size")), n = b.optInt("count", 10);
        JSONArray a = new JSONArray();
        for (int i = from; i < all.size() && i < from + n; i++) a.put(all.get(i));
        return a;
    }

    /** Distance in metres from the lat/lng the client sent, null when it sent none. */
    static Integer distance(JSONObject b, double lat, double lng) throws Exception {
        double la = b.optDouble("latitude", 0), lo = b.optDouble("longitude", 0);
        if (Double.isNaN(la) || Double.isNaN(lo) || (la == 0 && lo == 0)) return null;
        double p1 = Math.toRadians(la), p2 = Math.toRadians(lat), dp = p2 - p1, dl = Math.toRadians(lng - lo);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    static String md5(String s) throws Exception {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    String random(int bytes) throws Exception {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return hex(b).toLowerCase();
    }

    // ------------------------------------------------------------------ images

    static String url(String id) { return "{host}/?action=app_file&id=" + id; }

    /** Keeps URLs, stores Base64 PNGs and answers their URLs. */
    JSONArray images(JSONArray a) throws Exception {
        JSONArray r = new JSONArray();
        for (int i = 0; a != null && i < a.length(); i++) r.put(image(a.optString(i)));
        return r;
    }

    String image(String v) throws Exception {
        if (v.isEmpty() || v.startsWith("http") || v.startsWith("{host}")) return v;
        String id = "u" + (++seq);
        try {
            files.put(id, Base64.getMimeDecoder().decode(v));
        } catch (IllegalArgumentException e) {
            throw fail("图片格式错误");
        }
        return url(id);
    }

    // ------------------------------------------------------------------ users

    JSONObject userJson(JSONObject u) throws Exception {
        return pick(u, "id,name,phone,avatar,score,money,credit,bind,openName,openAvatar").put("coupon", couponCount(u));
    }

    JSONObject values(JSONObject u) throws Exception {
        return pick(u, "money,credit,score").put("coupon", couponCount(u));
    }

    int couponCount(JSONObject u) throws Exception {
        int n = 0;
        for (JSONObject c : coupons.values()) {
            JSONObject uc = userCoupons.get(u.getInt("id") + ":" + c.getInt("id"));
            if (uc != null && uc.getInt("state") == 1 && c.getLong("stopTime") >= now()) n++;
        }
        return n;
    }

    /** Changes money, credit or score and writes the ledger row. */
    void change(JSONObject u, String kind, double delta, String action, int orderId) throws Exception {
        if (delta == 0) return;
        double last = kind.equals("money") ? round(u.getDouble(kind) + delta) : u.getInt(kind) + (int) delta;
        if (kind.equals("money")) u.put(kind, last); else u.put(kind, (int) last);
        records.add(0, new JSONObject().put("user", u.getInt("id")).put("kind", kind)
                .put("value", kind.equals("money") ? round(delta) : (int) delta).put("valueLast", last)
                .put("action", action).put("time", now()).put("orderId", orderId));
    }

    /** Stores a message for the user and sends it on the live channel. */
    void push(int uid, String action, int position, JSONObject data) throws Exception {
        JSONObject m = new JSONObject().put("id", ++seq).put("action", action).put("target", uid)
                .put("position", position).put("data", data).put("state", 0).put("time", now());
        messages.add(0, m);
        pusher.accept(uid, m.toString());
    }

    void checkCode(String phone, String code) throws Exception {
        String[] c = sms.get(phone);
        if (code.isEmpty()) throw fail("请输入验证码");
        if (c == null || !c[0].equals(code) || now() - Long.parseLong(c[1]) > 600) throw fail("验证码错误");
        sms.remove(phone);
    }

    boolean liked(JSONObject u, String type, int id) throws Exception {
        if (u == null) return false;
        for (JSONObject l : likes)
            if (l.getInt("user") == u.getInt("id") && l.getString("type").equals(type) && l.getInt("id") == id) return true;
        return false;
    }

    // ------------------------------------------------------------------ catalogue rows

    String storeName(int id) throws Exception { return stores.containsKey(id) ? stores.get(id).getString("name") : ""; }

    JSONObject storeItem(JSONObject s, JSONObject b) throws Exception {
        return pick(s, "id,avatar,name,mark,count,score,grade").put("type", "store")
                .put("distance", distance(b, s.getDouble("latitude"), s.getDouble("longitude")));
    }

    JSONObject goodsItem(JSONObject g) throws Exception {
        return pick(g, "id,avatar,name,open,category,detail,count,duration,price,rawPrice,sort,store").put("type", "goods")
                .put("storeName", storeName(g.getInt("store")));
    }

    JSONObject workerItem(JSONObject w, JSONObject b) throws Exception {
        return pick(w, "id,avatar,name,open,grade,category,count,score,finishTime,store").put("type", "worker")
                .put("storeName", storeName(w.getInt("store")))
                .put("distance", distance(b, w.getDouble("latitude"), w.getDouble("longitude")));
    }

    /** The worker offers the goods: same store (or a platform worker) and one of his categories. */
    static boolean canDo(JSONObject w, JSONObject g) throws Exception {
        return (w.getInt("store") == 0 || w.getInt("store") == g.getInt("store"))
                && Arrays.asList(w.getString("category").split(",")).contains(String.valueOf(g.getInt("category")));
    }

    // ------------------------------------------------------------------ coupons

    JSONObject userCoupon(JSONObject u, int cid) throws Exception {
        return u == null ? null : userCoupons.get(u.getInt("id") + ":" + cid);
    }

    JSONObject couponRow(JSONObject c, JSONObject u) throws Exception {
        JSONObject r = pick(c, "id,name,type,store,storeName,discountValue,discountRatio,moneyMin,startTime,stopTime,getStartTime,getStopTime,count,state");
        JSONObject uc = userCoupon(u, c.getInt("id"));
        return uc == null ? r.put("target", 0) : r.put("target", u.getInt("id")).put("state", uc.getInt("state"));
    }

    boolean claimable(JSONObject c, JSONObject u) throws Exception {
        long t = now();
        return userCoupon(u, c.getInt("id")) == null && c.getInt("state") == 1 && c.getLong("stopTime") >= t
                && c.getLong("getStartTime") <= t && t <= c.getLong("getStopTime") && c.getInt("count") != 0;
    }

    void claim(JSONObject c, JSONObject u) throws Exception {
        if (userCoupon(u, c.getInt("id")) != null) throw fail("已领取过该优惠券");
        if (c.getLong("stopTime") < now()) throw fail("优惠券已过期");
        if (c.getInt("count") == 0) throw fail("优惠券已领完");
        if (!claimable(c, u)) throw fail("当前不在领取时间内");
        if (c.getInt("count") > 0) c.put("count", c.getInt("count") - 1);
        userCoupons.put(u.getInt("id") + ":" + c.getInt("id"), new JSONObject().put("state", 1).put("time", now()).put("order", 0));
    }

    /** Coupon the user may apply to this store's goods at this price, or null. */
    JSONObject usableCoupon(JSONObject u, int cid, int store, double price) throws Exception {
        JSONObject c = coupons.get(cid);
        if (c == null || !(c.getString("type").equals("admin") || c.getInt("store") == store)) return null;
        if (c.getLong("stopTime") < now() || c.getDouble("moneyMin") > price) return null;
        JSONObject uc = userCoupon(u, cid);
        return (uc != null && uc.getInt("state") == 1) || claimable(c, u) ? c : null;
    }
}
