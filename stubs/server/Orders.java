package server;

// Stand-in for the backend's order actions (the real server is not available): pricing, creation,
// WeChat pay parameters (billing stand-in: the pay check answers unpaid until a test calls
// dev_order_paid), the user's order steps, reviews, and dev_order_state for the store/worker side.

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static server.Data.*;

class Orders {
    static final Set<Integer> ONGOING = set(0, 1, 2, 3, 4, 5, 6, 7, 71, 72), ENDED = set(8, 81, 82, 88, 10, 11, 21, 22, 23, 24, 28, 91, 92, 98),
            REVIEW = set(8, 81, 82), AFTER = set(9, 25, 29, 91, 92, 95, 96, 97, 98, 99), REFUND = set(10, 11, 21, 22, 23, 24, 28, 91, 98),
            NORMAL = set(8, 81, 82, 88);
    static final int[] PATH = {0, 1, 2, 3, 4, 5, 6, 7, 8, 88};
    static final String ROW = "id,state,time,price,store,storeLogo,storeName,storeLat,storeLon,goods,goodsLogo,goodsName,goodsPrice,goodsRawPrice,"
            + "worker,workerLogo,workerName,workerOwner,payTime,arrivedTime,overTime,stopTime,appendState,codeFinish,causeStoreText,causeWorkerText";
    static final String DETAIL = ROW + ",storePhone,workerPhone,mark,useCoupon,useCouponName,useMoney,useCredit,useCreditToMoney,userLat,userLon,workerLat,workerLon";

    static Set<Integer> set(Integer... a) { return new HashSet<>(Arrays.asList(a)); }

    static void register(Map<String, Server.Act> m) throws Exception {
        m.put("user_order_mark", r -> ok().put("list", r.d.seed.getJSONArray("marks")));
        m.put("user_order_create_init", r -> {
            JSONObject u = r.user(), g = goods(r), w = worker(r, g), s = r.d.stores.get(g.getInt("store"));
            JSONObject res = ok().put("item", pick(price(r, u, g, false), "money,rawPrice,price,useCoupon,fromCredit,toMoney"))
                    .put("goods", pick(g, "id,name,avatar,price,rawPrice,store").put("storeName", s.getString("name")).put("storePhone", s.getString("phone")));
            if (w != null) res.put("worker", pick(w, "id,name,avatar,phone,store")
                    .put("distance", distance(new JSONObject().put("latitude", w.getDouble("latitude")).put("longitude", w.getDouble("longitude")),
                            s.getDouble("latitude"), s.getDouble("longitude"))));
            return res;
        });
        m.put("user_order_create", Orders::create);
        m.put("user_order_list", r -> {
            int uid = r.user().getInt("id"), type = r.i("type");
            Set<Integer> in = type == 1 ? ONGOING : type == 2 ? ENDED : type == 3 ? REVIEW : type == 4 ? AFTER : null;
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : r.d.orders.values())
                if (o.getInt("user") == uid && (in == null || in.contains(o.getInt("state")))) l.add(0, pick(o, ROW));
            return ok().put("list", page(l, r.b));
        });
        m.put("app_order_detail_item", r -> ok().put("item", pick(order(r, true), ROW)));
        m.put("app_order_detail", r -> {
            JSONObject o = order(r, true);
            return ok().put("item", detail(r.d, o)).put("list", steps(r.d, o));
        });
        m.put("user_order_pay_weixin", r -> {
            JSONObject o = order(r, true);
            if (o.getInt("state") != 0) throw fail("订单已支付或已取消");
            if (now() > o.getLong("payTime")) {
                move(r.d, o, 10, "支付超时");
                r.d.push(o.getInt("user"), "order", o.getInt("id"), new JSONObject().put("state", 10));
                throw fail("订单支付已超时");
            }
            return ok().put("order", pay(r.d, o));
        });
        m.put("user_order_pay_check", r -> {
            r.user();
            Integer id = r.d.nonces.get(r.s("code"));
            if (id == null) throw fail("支付记录不存在");
            r.b.put("id", id);
            JSONObject o = order(r, true);
            if (o.getString("pid").isEmpty()) throw new Fail(402, "订单未支付");
            return ok().put("item", pick(o, "price,goodsName,id,pid,backTime"));
        });
        m.put("user_order_cancel", r -> {
            JSONObject o = order(r, true);
            int st = o.getInt("state");
            if (st != 0 && st != 1) throw fail("当前订单状态不能取消");
            move(r.d, o, st == 0 ? 10 : 11, "用户取消");
            return ok("订单已取消").put("item", pick(o, ROW));
        });
        m.put("user_order_arrived", r -> {
            JSONObject o = order(r, true);
            int st = o.getInt("state");
            if (st != 4 && st != 5) throw fail("当前订单状态不能到店");
            if (!r.s("code").equals(r.d.stores.get(o.getInt("store")).getString("code"))) throw fail("到店码错误");
            move(r.d, o, st == 4 ? 6 : 7, "");
            return ok("已到店").put("item", pick(o, ROW));
        });
        m.put("user_order_arrived_refund", r -> {
            JSONObject o = order(r, true);
            if (o.getInt("state") != 6 || now() <= o.getLong("overTime")) throw fail("技师尚未超时，请耐心等待");
            move(r.d, o, 91, "技师超时未到店");
            return ok("已退款").put("item", pick(o, ROW));
        });
        m.put("user_order_append_ask", r -> {
            JSONObject o = order(r, true);
            if (o.getInt("state") != 7 || o.getInt("appendState") != 0) throw fail("当前订单不能加钟");
            o.put("appendState", 2);
            return ok("已申请加钟").put("appendState", 2);
        });
        m.put("user_order_reply", Orders::reply);
        m.put("user_order_refund", r -> {
            JSONObject o = order(r, true);
            if (!NORMAL.contains(o.getInt("state"))) throw fail("当前订单不能投诉退款");
            JSONArray files = r.d.images(r.b.optJSONArray("files"));
            if (files.length() == 0) throw fail("请上传投诉凭证");
            o.put("refundText", r.s("text")).put("refundFiles", files);
            move(r.d, o, 9, r.s("text"));
            return ok("投诉已提交");
        });
        m.put("app_order_count", r -> {
            int uid = r.user().getInt("id"), time = r.i("time"), type = r.i("type");
            LocalDate today = LocalDate.now(ZONE);
            LocalDate from = time == 0 ? today.minusDays(30) : time == 1 ? today.minusDays(365) : time == 2 ? today.withDayOfMonth(1) : today.withDayOfYear(1);
            long since = from.atStartOfDay(ZONE).toEpochSecond();
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject o : r.d.orders.values()) {
                int st = o.getInt("state");
                if (o.getInt("user") != uid || o.getLong("time") < since || type == 1 && !NORMAL.contains(st)
                        || type == 2 && (NORMAL.contains(st) || ONGOING.contains(st))) continue;
                l.add(0, new JSONObject().put("action", o.getString("goodsName") + " " + name(r.d, st)).put("time", o.getLong("time")).put("orderId", o.getInt("id")));
            }
            return ok().put("count", l.size()).put("list", page(l, r.b));
        });
        m.put("dev_order_state", r -> {
            Data d = r.d;
            JSONObject o = order(r, false);
            if (!r.b.has("state")) throw fail("缺少state");
            if (r.i("worker") > 0) {
                JSONObject w = d.workers.get(r.i("worker"));
                if (w == null) throw fail("技师不存在");
                setWorker(o, w);
            } else if (r.i("state") == 3 && o.getInt("worker") <= 0) {
                for (JSONObject w : d.workers.values())
                    if (o.getInt("worker") <= 0 && w.getBoolean("open") && w.getLong("finishTime") <= now() && canDo(w, d.goods.get(o.getInt("goods")))) setWorker(o, w);
                if (o.getInt("worker") <= 0) throw fail("没有可派单的技师");
            }
            for (String k : new String[]{"causeStoreText", "causeWorkerText"}) if (r.b.has(k)) o.put(k, r.s(k));
            if (r.b.has("appendState")) o.put("appendState", r.i("appendState"));
            if (r.i("state") != o.getInt("state")) move(d, o, r.i("state"), r.s("info"));
            // ago: the order's clock as if its steps were that many seconds back (tests can't wait an hour)
            for (String k : new String[]{"time", "payTime", "arrivedTime", "overTime", "stopTime"}) if (o.getLong(k) > 0) o.put(k, o.getLong(k) - r.i("ago"));
            d.push(o.getInt("user"), "order", o.getInt("id"), new JSONObject().put("state", o.getInt("state")));
            return ok().put("item", pick(o, ROW));
        });
        m.put("dev_order_paid", r -> {
            JSONObject o = order(r, false);
            if (o.getInt("state") != 0) throw fail("订单不是待支付状态");
            paid(r.d, o, "4200" + r.d.random(12));
            r.d.push(o.getInt("user"), "order", o.getInt("id"), new JSONObject().put("state", o.getInt("state")));
            return ok().put("item", pick(o, ROW));
        });
    }

    static JSONObject goods(Server.Req r) throws Exception {
        JSONObject g = r.d.goods.get(r.i("goods"));
        if (g == null) throw fail("服务不存在");
        return g;
    }

    static JSONObject worker(Server.Req r, JSONObject g) throws Exception {
        if (r.i("worker") <= 0) return null;
        JSONObject w = r.d.workers.get(r.i("worker"));
        if (w == null) throw fail("技师不存在");
        if (!canDo(w, g)) throw fail("该技师不提供此服务");
        return w;
    }

    static JSONObject order(Server.Req r, boolean own) throws Exception {
        JSONObject o = r.d.orders.get(r.i("id"));
        if (own && o != null && o.getInt("user") != r.user().getInt("id")) o = null;
        if (o == null) throw fail("订单不存在");
        return o;
    }

    static String name(Data d, int state) throws Exception { return d.seed.getJSONObject("states").optString(String.valueOf(state), "未知状态"); }

    /** Price after coupon, credits and balance as the request asks; strict fails on a field that cannot apply. */
    static JSONObject price(Server.Req r, JSONObject u, JSONObject g, boolean strict) throws Exception {
        Data d = r.d;
        double p = g.getDouble("price"), coupon = 0;
        String couponName = "";
        int cid = r.i("coupon"), rate = d.seed.getJSONObject("rules").getInt("creditRate");
        if (cid > 0) {
            JSONObject c = d.usableCoupon(u, cid, g.getInt("store"), p);
            if (c == null && strict) throw fail("优惠券不可用");
            if (c != null) {
                coupon = c.getDouble("discountValue") > 0 ? Math.min(p, c.getDouble("discountValue")) : round(p * (1 - c.getDouble("discountRatio")));
                couponName = c.getString("name");
                p = round(p - coupon);
            }
        }
        int fromCredit = Math.min(u.getInt("credit"), (int) Math.floor(p) * rate) / rate * rate, useCredit = r.b.optBoolean("useCredit") ? fromCredit : 0;
        p = round(p - useCredit / rate);
        int useMoney = r.i("useMoney");
        if (useMoney < 0 || strict && useMoney > u.getDouble("money")) throw fail("余额不足");
        double money = Math.min(Math.min(useMoney, u.getDouble("money")), p);
        return new JSONObject().put("money", u.getDouble("money")).put("rawPrice", g.getDouble("rawPrice")).put("price", round(p - money))
                .put("useCoupon", coupon).put("coupon", coupon > 0 ? cid : 0).put("useCouponName", couponName).put("fromCredit", fromCredit)
                .put("toMoney", fromCredit / rate).put("useCredit", useCredit).put("useCreditToMoney", useCredit / rate).put("useMoney", round(money));
    }

    static JSONObject create(Server.Req r) throws Exception {
        Data d = r.d;
        JSONObject u = r.user(), g = goods(r), w = worker(r, g), s = d.stores.get(g.getInt("store")), parent = null;
        int uid = u.getInt("id");
        if (r.b.optBoolean("fromWorker")) {
            if (w == null) throw fail("请选择技师");
            for (JSONObject o : d.orders.values())
                if (o.getInt("user") == uid && o.getInt("worker") == w.getInt("id") && o.getInt("state") == 7 && o.getInt("appendState") == 1) parent = o;
            if (parent == null) throw fail("没有可以加钟的订单");
        } else if (w != null && w.getLong("finishTime") > now()) throw fail("技师正在服务中");
        JSONObject p = price(r, u, g, true);
        int id = ++d.seq, cid = p.getInt("coupon");
        long t = now();
        JSONObject o = pick(p, "price,coupon,useCoupon,useCouponName,useMoney,useCredit,useCreditToMoney").put("id", id).put("user", uid)
                .put("state", 0).put("time", t).put("payTime", t + d.seed.getJSONObject("rules").getInt("payMinutes") * 60L)
                .put("store", s.getInt("id")).put("storeName", s.getString("name")).put("storeLogo", s.getString("avatar")).put("storePhone", s.getString("phone"))
                .put("storeLat", s.getDouble("latitude")).put("storeLon", s.getDouble("longitude")).put("goods", g.getInt("id"))
                .put("goodsName", g.getString("name")).put("goodsLogo", g.getString("avatar")).put("goodsPrice", g.getDouble("price"))
                .put("goodsRawPrice", g.getDouble("rawPrice")).put("duration", g.getInt("duration")).put("worker", 0).put("workerName", "")
                .put("workerLogo", "").put("workerPhone", "").put("workerOwner", false).put("workerLat", 0).put("workerLon", 0)
                .put("mark", r.s("mark")).put("userLat", u.optDouble("latitude", 0)).put("userLon", u.optDouble("longitude", 0))
                .put("arrivedTime", 0).put("overTime", 0).put("stopTime", 0).put("appendState", 0).put("codeFinish", "")
                .put("causeStoreText", "").put("causeWorkerText", "").put("fromStore", r.i("fromStore")).put("parent", parent == null ? 0 : parent.getInt("id"))
                .put("steps", new JSONArray()).put("pid", "").put("backTime", "").put("refunded", false).put("finished", false);
        if (w != null) setWorker(o, w);
        if (cid > 0) {
            if (d.userCoupon(u, cid) == null) d.claim(d.coupons.get(cid), u);
            d.userCoupon(u, cid).put("state", 2).put("order", id);
        }
        d.change(u, "money", -p.getDouble("useMoney"), "订单抵扣", id);
        d.change(u, "credit", -p.getInt("useCredit"), "订单抵扣", id);
        if (parent != null) parent.put("appendState", 0);
        d.orders.put(id, o);
        move(d, o, 0, "");
        if (o.getDouble("price") <= 0) paid(d, o, "balance" + id);
        return ok("下单成功").put("user", d.values(u)).put("order", pay(d, o));
    }

    static void setWorker(JSONObject o, JSONObject w) throws Exception {
        o.put("worker", w.getInt("id")).put("workerName", w.getString("name")).put("workerLogo", w.getString("avatar")).put("workerPhone", w.getString("phone"))
                .put("workerOwner", w.getInt("store") == o.getInt("store")).put("workerLat", w.getDouble("latitude")).put("workerLon", w.getDouble("longitude"));
    }

    /** WeChat APP-pay parameters for a new prepay of this order; the nonce is what the pay check is asked with. */
    static JSONObject pay(Data d, JSONObject o) throws Exception {
        JSONObject wx = d.seed.getJSONObject("weixin");
        String nonce = d.random(16);
        d.nonces.put(nonce, o.getInt("id"));
        JSONObject p = new JSONObject().put("appid", wx.getString("appid")).put("partnerid", wx.getString("mchid"))
                .put("prepayid", "wx" + now() + o.getInt("id")).put("package", "Sign=WXPay").put("noncestr", nonce).put("timestamp", String.valueOf(now()));
        StringBuilder s = new StringBuilder();
        for (String k : new TreeSet<>(Arrays.asList("appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"))) s.append(k).append('=').append(p.getString(k)).append('&');
        return p.put("sign", md5(s + "key=" + wx.getString("key")));
    }

    static void paid(Data d, JSONObject o, String pid) throws Exception {
        o.put("pid", pid).put("backTime", LocalDateTime.now(ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        move(d, o, 1, "");
    }

    /** Moves the order to a state with its effects on times, the worker, counts and the user's ledgers. */
    static void move(Data d, JSONObject o, int state, String info) throws Exception {
        JSONObject u = d.users.get(o.getInt("user")), rules = d.seed.getJSONObject("rules"), w = d.workers.get(o.getInt("worker"));
        long t = now();
        int id = o.getInt("id");
        o.put("state", state);
        if (state == 4) {
            long arrived = t + rules.getInt("arriveMinutes") * 60L, over = arrived + rules.getInt("overMinutes") * 60L;
            o.put("arrivedTime", arrived).put("overTime", over).put("stopTime", over + o.getInt("duration") * 60L);
        }
        if (state == 7) {
            o.put("stopTime", t + o.getInt("duration") * 60L).put("codeFinish", d.random(8));
            if (w != null) w.put("finishTime", o.getLong("stopTime"));
        }
        if (REVIEW.contains(state) && !o.getBoolean("finished")) {
            o.put("finished", true);
            for (JSONObject x : new JSONObject[]{d.stores.get(o.getInt("store")), d.goods.get(o.getInt("goods")), w})
                if (x != null) x.put("count", x.getInt("count") + 1);
            if (w != null) w.put("finishTime", t);
            d.change(u, "credit", (int) (o.getDouble("price") + o.getDouble("useMoney")), "完成订单", id);
            d.change(u, "score", rules.getInt("finishScore"), "完成订单", id);
        }
        if (REFUND.contains(state) && !o.getBoolean("refunded")) {
            o.put("refunded", true);
            d.change(u, "money", o.getDouble("useMoney"), "订单退款", id);
            d.change(u, "credit", o.getInt("useCredit"), "订单退款", id);
            JSONObject uc = d.userCoupon(u, o.getInt("coupon"));
            if (uc != null) uc.put("state", 1).put("order", 0);
        }
        o.getJSONArray("steps").put(new JSONObject().put("state", state).put("name", name(d, state)).put("info", info).put("time", t).put("tag", 0));
    }

    static JSONObject detail(Data d, JSONObject o) throws Exception {
        JSONObject u = d.users.get(o.getInt("user"));
        int st = o.getInt("state");
        boolean live = ONGOING.contains(st), userIn = live && st >= 6, workerIn = live && (st == 5 || st >= 7);
        return pick(o, DETAIL).put("userName", u.getString("name")).put("userLogo", u.getString("avatar"))
                .put("userStateText", userIn ? "已到店" : "未到店").put("userStateColor", userIn ? "07C1B0" : "FE8333")
                .put("storeStateText", st >= 2 ? "已接单" : "待接单").put("storeStateColor", st >= 2 ? "07C1B0" : "FE8333")
                .put("workerStateText", o.getInt("worker") <= 0 ? "待派单" : workerIn ? "已到店" : st >= 3 ? "已接单" : "待接单")
                .put("workerStateColor", workerIn ? "07C1B0" : "FD4885");
    }

    /** Done steps, then on the normal path the next step (tag -1) and the later ones (tag -2). */
    static JSONArray steps(Data d, JSONObject o) throws Exception {
        JSONArray a = new JSONArray(o.getJSONArray("steps").toString());
        int at = -1;
        for (int i = 0; i < PATH.length; i++) if (PATH[i] == o.getInt("state")) at = i;
        for (int i = at + 1; at >= 0 && i < PATH.length; i++)
            a.put(new JSONObject().put("state", PATH[i]).put("name", name(d, PATH[i])).put("info", "").put("time", 0).put("tag", i == at + 1 ? -1 : -2));
        return a;
    }

    static JSONObject reply(Server.Req r) throws Exception {
        Data d = r.d;
        JSONObject o = order(r, true), u = r.user();
        if (!REVIEW.contains(o.getInt("state"))) throw fail("当前订单不能评价");
        JSONObject wp = r.b.optJSONObject("worker"), sp = r.b.optJSONObject("store");
        if (sp == null || sp.optDouble("grade", 0) < 1 || sp.optDouble("grade") > 5) throw fail("请对商家/服务项目评分！");
        if (o.getInt("worker") > 0 && (wp == null || wp.optDouble("grade", 0) < 1 || wp.optDouble("grade") > 5)) throw fail("请对技师评分！");
        for (JSONObject part : new JSONObject[]{o.getInt("worker") > 0 ? wp : null, sp}) {
            if (part == null) continue;
            boolean forWorker = part == wp;
            double g = part.getDouble("grade");
            d.replies.put(++d.seq, new JSONObject().put("id", d.seq).put("order", o.getInt("id")).put("user", u.getInt("id"))
                    .put("kind", forWorker ? "worker" : "store").put("store", o.getInt("store")).put("goods", o.getInt("goods")).put("worker", o.getInt("worker"))
                    .put("anonymous", part.optBoolean("anonymous")).put("grade", g).put("text", part.optString("text"))
                    .put("images", d.images(part.optJSONArray("images"))).put("time", now()).put("reply", "").put("replyTime", 0));
            int score = g >= 5 ? 10 : g >= 4 ? 5 : g < 2 ? -10 : g < 3 ? -5 : 0;
            for (JSONObject x : forWorker ? new JSONObject[]{d.workers.get(o.getInt("worker"))} : new JSONObject[]{d.stores.get(o.getInt("store")), d.goods.get(o.getInt("goods"))}) {
                int c = x.getInt("countReply");
                x.put("grade", Math.round((x.getDouble("grade") * c + g) / (c + 1) * 10) / 10.0).put("countReply", c + 1);
                if (x.has("score")) x.put("score", x.getInt("score") + score);
            }
        }
        move(d, o, 88, "");
        return ok("评价成功");
    }
}
