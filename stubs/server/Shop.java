package server;

// Stand-in for the backend's catalogue actions (the real server is not available): home feed,
// search, category, store/goods/worker pages, likes, coupons and reviews.

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.*;

import static server.Data.*;

class Shop {
    static void register(Map<String, Server.Act> m) throws Exception {
        m.put("user_main_init", r -> {
            Data d = r.d;
            int sort = r.b.optInt("sort", 2);
            JSONObject at = r.at();
            List<JSONObject> l = new ArrayList<>();
            if (sort != 3) for (JSONObject s : d.stores.values()) l.add(d.storeItem(s, at));
            if (sort == 0 || sort == 1 || sort == 3) for (JSONObject w : d.workers.values()) l.add(d.workerItem(w, at));
            if (sort == 0) for (JSONObject g : d.goods.values()) l.add(d.goodsItem(g));
            if (sort == 1) l.sort(Comparator.comparingInt(o -> o.optInt("distance", Integer.MAX_VALUE)));
            else if (sort == 0) l.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("count")).thenComparingDouble(o -> -o.optDouble("grade")));
            else l.sort(Comparator.comparingInt((JSONObject o) -> -o.optInt("score")).thenComparingInt(o -> -o.optInt("count")));
            return ok().put("list", page(l, r.b)).put("list_push", d.seed.getJSONArray("banners"));
        });
        m.put("user_main_search", r -> {
            Data d = r.d;
            String k = r.s("keyword").toLowerCase();
            JSONArray a = new JSONArray();
            if (k.isEmpty()) return ok().put("list", a);
            for (JSONObject s : d.stores.values()) if (match(s, k)) a.put(d.storeItem(s, r.b));
            for (JSONObject w : d.workers.values()) if (match(w, k)) a.put(d.workerItem(w, r.b));
            for (JSONObject g : d.goods.values()) if (match(g, k)) a.put(d.goodsItem(g));
            return ok().put("list", a);
        });
        m.put("user_category_list", r -> {
            Data d = r.d;
            int id = r.i("id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : d.goods.values()) if (g.getInt("category") == id) l.add(d.goodsItem(g));
            l.sort(Comparator.comparingInt(o -> -o.optInt("count")));
            for (JSONObject w : d.workers.values())
                if (Arrays.asList(w.getString("category").split(",")).contains(String.valueOf(id))) l.add(d.workerItem(w, r.b));
            return ok().put("list", page(l, r.b));
        });
        m.put("user_store_detail", r -> {
            Data d = r.d;
            int id = r.i("id");
            JSONObject s = d.stores.get(id), item = new JSONObject(), at = r.at();
            JSONArray list = new JSONArray(), workers = new JSONArray();
            if (s != null) {
                item = new JSONObject(s.toString()).put("type", "store").put("like", d.liked(r.guest(), "store", id))
                        .put("distance", distance(at, s.getDouble("latitude"), s.getDouble("longitude")));
                item.remove("code");
                for (JSONObject g : d.goods.values()) if (g.getInt("store") == id) list.put(d.goodsItem(g));
                for (JSONObject w : d.workers.values()) if (w.getInt("store") == id) workers.put(d.workerItem(w, at));
            }
            return ok().put("item", item).put("list", list).put("worker", workers);
        });
        m.put("user_goods_detail", r -> {
            Data d = r.d;
            JSONObject g = d.goods.get(r.i("id"));
            if (g == null) throw fail("服务不存在");
            JSONObject s = d.stores.get(g.getInt("store"));
            long t = now();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject w : d.workers.values())
                if (canDo(w, g)) l.add(d.workerItem(w, new JSONObject().put("latitude", s.getDouble("latitude")).put("longitude", s.getDouble("longitude"))));
            l.sort(Comparator.comparing((JSONObject o) -> o.optLong("finishTime") > t).thenComparingInt(o -> -o.optInt("score")));
            return ok().put("item", d.goodsItem(g).put("photos", g.getJSONArray("photos")).put("grade", g.getDouble("grade"))
                    .put("countReply", g.getInt("countReply")).put("like", d.liked(r.guest(), "goods", g.getInt("id")))).put("list", page(l, r.b));
        });
        Server.Act worker = r -> {
            Data d = r.d;
            JSONObject w = d.workers.get(r.i("id"));
            if (w == null) throw fail("技师不存在");
            int store = r.i("store");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject g : d.goods.values()) if (canDo(w, g) && (store <= 0 || g.getInt("store") == store)) l.add(d.goodsItem(g));
            l.sort(Comparator.comparingInt(o -> -o.optInt("sort")));
            return ok().put("item", d.workerItem(w, r.b).put("photos", w.getJSONArray("photos")).put("countReply", w.getInt("countReply"))
                    .put("like", d.liked(r.guest(), "worker", w.getInt("id")))).put("list", page(l, r.b));
        };
        m.put("user_worker_detail", worker);
        m.put("user_worker_append_detail", worker);
        for (String type : new String[]{"store", "goods", "worker"})
            m.put("user_" + type + "_like", r -> {
                Data d = r.d;
                JSONObject u = r.user();
                int id = r.i("id");
                if (!table(d, type).containsKey(id)) throw fail("内容不存在");
                for (JSONObject l : d.likes)
                    if (l.getInt("user") == u.getInt("id") && l.getString("type").equals(type) && l.getInt("id") == id) {
                        d.likes.remove(l);
                        return ok("已取消收藏").put("like", false);
                    }
                d.likes.add(0, new JSONObject().put("user", u.getInt("id")).put("type", type).put("id", id).put("time", now()));
                return ok("收藏成功").put("like", true);
            });
        m.put("user_like_list", r -> {
            Data d = r.d;
            int uid = r.user().getInt("id");
            JSONObject at = r.at();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : d.likes) {
                if (x.getInt("user") != uid) continue;
                JSONObject o = table(d, x.getString("type")).get(x.getInt("id"));
                String t = x.getString("type");
                l.add(t.equals("store") ? d.storeItem(o, at) : t.equals("goods") ? d.goodsItem(o) : d.workerItem(o, at));
            }
            return ok().put("list", page(l, r.b));
        });
        m.put("app_order_reply_list", r -> {
            Data d = r.d;
            String kind = r.i("store") > 0 ? "store" : r.i("worker") > 0 ? "worker" : "goods";
            JSONObject target = table(d, kind).get(r.i(kind));
            if (target == null) throw fail("内容不存在");
            int good = 0, bad = 0, total = 0, type = r.i("type");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : d.replies.values()) {
                if (x.getString("kind").equals(kind.equals("worker") ? "worker" : "store") && x.getInt(kind) == r.i(kind)) {
                    double g = x.getDouble("grade");
                    total++;
                    if (g >= 5) good++;
                    if (g <= 1) bad++;
                    if (type == 2 && g < 5 || type == 3 && g > 1) continue;
                    JSONObject row = pick(x, "id,grade,time,text,images,reply,replyTime");
                    JSONObject u = d.users.get(x.getInt("user"));
                    boolean anon = x.getBoolean("anonymous");
                    l.add(0, row.put("userName", anon ? "匿名用户" : u.getString("name")).put("userLogo", anon ? "" : u.getString("avatar")));
                }
            }
            return ok().put("item", new JSONObject().put("grade", target.getDouble("grade")).put("countReply", total)
                    .put("countReplyGood", good).put("countReplyBad", bad)).put("list", page(l, r.b));
        });
        m.put("app_order_reply_reply", r -> {
            r.user();
            JSONObject x = r.d.replies.get(r.i("id"));
            if (x == null) throw fail("评论不存在");
            if (!x.getString("reply").isEmpty()) throw fail("已回复过该评论");
            x.put("reply", r.need("text", "请输入回复内容")).put("replyTime", now());
            return ok("回复成功").put("item", pick(x, "reply,replyTime"));
        });
        m.put("user_coupon_list", r -> {
            Data d = r.d;
            JSONObject u = r.user();
            int type = r.i("type");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : d.coupons.values()) {
                JSONObject uc = d.userCoupon(u, c.getInt("id"));
                boolean expired = c.getLong("stopTime") < now(), in = uc == null ? (type == 0 || type == -1) && d.claimable(c, u)
                        : type == 0 || type == 1 && uc.getInt("state") == 1 && !expired || type == 2 && uc.getInt("state") == 2
                        || type == 3 && uc.getInt("state") == 1 && expired;
                if (in) l.add(d.couponRow(c, u));
            }
            return ok().put("list", page(l, r.b));
        });
        m.put("user_coupon_get", r -> {
            JSONObject u = r.user(), c = r.d.coupons.get(r.i("id"));
            if (c == null) throw fail("优惠券不存在");
            r.d.claim(c, u);
            return ok("领取成功").put("item", r.d.couponRow(c, u));
        });
        m.put("order_coupon_list", r -> {
            Data d = r.d;
            JSONObject u = r.user();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject c : d.coupons.values()) {
                JSONObject uc = d.userCoupon(u, c.getInt("id"));
                if ((c.getString("type").equals("admin") || c.getInt("store") == r.i("store")) && c.getLong("stopTime") >= now()
                        && (uc == null ? d.claimable(c, u) : uc.getInt("state") == 1)) l.add(d.couponRow(c, u));
            }
            return ok().put("list", page(l, r.b));
        });
    }

    static boolean match(JSONObject o, String k) throws Exception {
        return o.getString("name").toLowerCase().contains(k) || o.optString("detail").toLowerCase().contains(k);
    }

    static Map<Integer, JSONObject> table(Data d, String type) throws Exception {
        return type.equals("store") ? d.stores : type.equals("goods") ? d.goods : d.workers;
    }
}
