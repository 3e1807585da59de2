package server;

// Stand-in for the backend's account, system and content actions (the real server is not available):
// start-up init, SMS codes (written to the log, never sent), login/registration, profile, ledgers,
// messages, help/HTML pages, feedback and reports.

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static server.Data.*;

class Account {
    static void register(Map<String, Server.Act> m) throws Exception {
        m.put("app_init", r -> ok().put("list", new JSONArray(r.d.categories)));
        m.put("app_send_code", r -> {
            String phone = r.s("phone");
            if (!phone.matches("1[3-9]\\d{9}")) throw fail("手机号格式错误");
            String code = String.format("%06d", r.d.rnd.nextInt(1000000));
            r.d.sms.put(phone, new String[]{code, String.valueOf(now())});
            System.out.println("SMS " + phone + " [" + r.s("type") + "] code " + code);
            return ok("验证码已发送");
        });
        m.put("dev_sms_code", r -> {
            String[] c = r.d.sms.get(r.s("phone"));
            if (c == null) throw fail("没有验证码");
            return ok().put("code", c[0]);
        });
        m.put("user_login", Account::login);
        m.put("app_user_logout", r -> {
            if (r.token != null) r.d.tokens.remove(r.token);
            return ok("已退出登录");
        });
        m.put("user_value_update", r -> ok().put("item", r.d.values(r.user())));
        m.put("user_set_name", r -> {
            JSONObject u = r.user();
            String name = r.need("name", "用户昵称不能为空！");
            if (name.length() < 2 || name.length() > 12) throw fail("用户昵称限2~12字符！");
            u.put("name", name);
            return ok("昵称修改成功").put("name", name);
        });
        m.put("user_set_phone", r -> {
            JSONObject u = r.user();
            String phone = r.s("phone");
            if (!phone.matches("1[3-9]\\d{9}")) throw fail("手机号格式错误");
            r.d.checkCode(phone, r.s("code"));
            JSONObject o = find(r.d, "phone", phone);
            if (o != null && o != u) throw fail("该手机号已被其他账号使用");
            u.put("phone", phone);
            return ok("手机号修改成功");
        });
        m.put("user_set_password", r -> {
            JSONObject u = r.user();
            if (!r.s("phone").equals(u.getString("phone"))) throw fail("手机号与当前账号不符");
            r.d.checkCode(u.getString("phone"), r.s("code"));
            u.put("password", r.need("password", "请输入新密码").toUpperCase());
            return ok("密码修改成功");
        });
        m.put("user_bind", r -> {
            JSONObject u = r.user();
            String openid = r.need("openid", "微信授权失败");
            JSONObject o = find(r.d, "openid", openid);
            if (o != null && o != u) throw fail("该微信已绑定其他账号");
            u.put("openid", openid).put("openName", r.s("openName")).put("openAvatar", r.s("openAvatar")).put("gender", r.s("gender")).put("bind", true);
            return ok("绑定成功");
        });
        m.put("user_set_avatar", r -> {
            JSONObject u = r.user();
            String url = r.d.image(r.need("avatar", "请选择头像"));
            u.put("avatar", url);
            return ok("头像修改成功").put("avatar", url);
        });
        m.put("app_version", r -> {
            JSONObject v = r.d.seed.getJSONObject("versions").optJSONObject(r.s("app").isEmpty() ? "user" : r.s("app"));
            if (v == null) throw fail("没有版本信息");
            return ok().put("version", v.getInt("version")).put("name", v.getString("name")).put("url", v.getString("url")).put("txt", v.getString("txt"));
        });
        m.put("app_share", r -> {
            JSONObject s = r.d.shares.get(r.ip);
            return ok().put("fromApp", s == null ? "" : s.getString("fromApp")).put("fromId", s == null ? 0 : s.getInt("fromId"));
        });
        m.put("app_about", r -> {
            JSONObject about = htmlPage(r.d, "about", "");
            return ok().put("item", new JSONObject().put("html", about == null ? "" : about.getString("html"))).put("list", pages(r.d, "help", false));
        });
        m.put("app_html_list", r -> ok().put("list", pages(r.d, r.s("type"), r.b.optBoolean("html"))));
        m.put("app_dict_list", r -> ok().put("list", dict(r.d, r.s("type"))));
        m.put("user_report_list", r -> ok().put("list", dict(r.d, "report_" + r.s("type"))));
        m.put("user_feedback", r -> {
            JSONObject u = r.user();
            JSONArray images = r.d.images(r.b.optJSONArray("images"));
            if (r.s("type").isEmpty()) throw fail("请选择问题类型!");
            if (r.s("text").isEmpty() && images.length() == 0) throw fail("至少上传一张图片或简单描述一下！");
            r.d.feedback.add(new JSONObject().put("id", ++r.d.seq).put("user", u.getInt("id")).put("type", r.s("type"))
                    .put("text", r.s("text")).put("phone", r.s("phone")).put("images", images).put("time", now()));
            return ok("提交成功");
        });
        m.put("user_report", r -> {
            JSONObject u = r.user();
            r.need("type", "请选择投诉类型");
            r.d.reports.add(new JSONObject().put("id", ++r.d.seq).put("user", u.getInt("id")).put("target", r.s("target"))
                    .put("targetId", r.i("targetId")).put("type", r.s("type")).put("text", r.s("text"))
                    .put("images", r.d.images(r.b.optJSONArray("images"))).put("time", now()));
            return ok("投诉成功");
        });
        for (String kind : new String[]{"money", "credit", "score"})
            m.put("app_" + kind + "_record_list", r -> {
                int uid = r.user().getInt("id");
                List<JSONObject> l = new ArrayList<>();
                for (JSONObject x : r.d.records)
                    if (x.getInt("user") == uid && x.getString("kind").equals(kind)) l.add(pick(x, "value,valueLast,action,time,orderId"));
                return ok().put("list", page(l, r.b));
            });
        m.put("app_message_list", r -> {
            int uid = r.user().getInt("id");
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject x : r.d.messages) if (x.getInt("target") == uid) l.add(x);
            JSONArray a = page(l, r.b), out = new JSONArray();
            for (int i = 0; i < a.length(); i++) {
                out.put(new JSONObject(a.getJSONObject(i).toString()));
                a.getJSONObject(i).put("state", 1);
            }
            return ok().put("list", out);
        });
        m.put("app_message_delete", r -> {
            int uid = r.user().getInt("id");
            for (JSONObject x : r.d.messages)
                if (x.getInt("id") == r.i("id") && x.getInt("target") == uid) {
                    r.d.messages.remove(x);
                    return ok("删除成功");
                }
            throw fail("消息不存在");
        });
        m.put("dev_user_value", r -> {
            JSONObject u = r.d.users.get(r.i("userId"));
            if (u == null) throw fail("用户不存在");
            String why = r.s("action").isEmpty() ? "平台调整" : r.s("action");
            r.d.change(u, "money", r.b.optDouble("money", 0), why, 0);
            r.d.change(u, "credit", r.i("credit"), why, 0);
            r.d.change(u, "score", r.i("score"), why, 0);
            r.d.push(u.getInt("id"), "update_user", 0, r.d.values(u).put("value", r.i("score")));
            return ok().put("item", r.d.values(u));
        });
    }

    static JSONObject find(Data d, String key, String value) throws Exception {
        for (JSONObject u : d.users.values()) if (!value.isEmpty() && u.optString(key).equals(value)) return u;
        return null;
    }

    /** SMS code (new phone registers), password, WeChat openid, or openid + phone + code (binding). */
    static JSONObject login(Server.Req r) throws Exception {
        Data d = r.d;
        String phone = r.s("phone"), openid = r.s("openid");
        JSONObject u = find(d, "phone", phone);
        if (phone.isEmpty()) {
            if (openid.isEmpty()) throw fail("请输入手机号");
            u = find(d, "openid", openid);
            if (u == null) throw fail("请绑定手机号");
        } else if (r.b.has("password")) {
            if (u == null) throw fail("账号不存在");
            if (u.getString("password").isEmpty() || !u.getString("password").equalsIgnoreCase(r.s("password"))) throw fail("密码错误");
        } else {
            JSONObject o = find(d, "openid", openid);
            if (o != null && o != u) throw fail("该微信已绑定其他账号");
            if (u != null && !openid.isEmpty() && !u.getString("openid").isEmpty() && !u.getString("openid").equals(openid))
                throw fail("该手机号已绑定其他微信");
            d.checkCode(phone, r.s("code"));
            if (u == null) {
                u = new JSONObject().put("id", ++d.seq).put("phone", phone).put("name", "用户" + phone.substring(7)).put("avatar", "")
                        .put("password", "").put("money", 0.0).put("credit", 0).put("score", 0).put("bind", false).put("openid", "")
                        .put("openName", "").put("openAvatar", "").put("fromApp", r.s("fromApp")).put("fromId", r.i("fromId")).put("time", now());
                d.users.put(u.getInt("id"), u);
                d.change(u, "score", d.seed.getJSONObject("rules").getInt("newUserScore"), "新用户注册", 0);
            }
            if (!openid.isEmpty())
                u.put("openid", openid).put("openName", r.s("name")).put("openAvatar", r.s("avatar")).put("gender", r.s("gender")).put("bind", true);
        }
        for (String k : "umid,version,province,city,district,address".split(",")) if (!r.s(k).isEmpty()) u.put(k, r.s(k));
        if (!Double.isNaN(r.b.optDouble("latitude")) && !Double.isNaN(r.b.optDouble("longitude")))
            u.put("latitude", r.b.optDouble("latitude")).put("longitude", r.b.optDouble("longitude"));
        String today = LocalDate.now(ZONE).toString();
        if (!today.equals(u.optString("loginDay"))) {
            u.put("loginDay", today);
            int v = d.seed.getJSONObject("rules").getInt("loginScore");
            d.change(u, "score", v, "每日登陆", 0);
            d.push(u.getInt("id"), "update_user", 0, d.values(u).put("value", v));
        }
        String token = d.random(16);
        d.tokens.put(token, u.getInt("id"));
        return ok("登录成功").put("user", d.userJson(u).put("token", token));
    }

    static JSONObject htmlPage(Data d, String type, String app) throws Exception {
        for (JSONObject p : list(d.seed.getJSONArray("pages")))
            if (p.getString("type").equals(type) && (app.isEmpty() || p.optString("app", app).equals(app))) return p;
        return null;
    }

    static JSONArray pages(Data d, String type, boolean html) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject p : list(d.seed.getJSONArray("pages")))
            if (p.getString("type").equals(type)) a.put(pick(p, html ? "id,name,html" : "id,name"));
        return a;
    }

    static JSONArray dict(Data d, String type) throws Exception {
        JSONArray a = new JSONArray();
        for (JSONObject p : list(d.seed.getJSONArray("dict"))) if (p.getString("type").equals(type)) a.put(pick(p, "id,name,detail"));
        return a;
    }

    /** GET app_html: a page by id, or by app and type (privacy, agreement); blank when unknown. */
    static String html(Data d, Map<String, String> q) throws Exception {
        JSONObject p = null;
        if (q.containsKey("id")) {
            for (JSONObject x : list(d.seed.getJSONArray("pages"))) if (String.valueOf(x.getInt("id")).equals(q.get("id"))) p = x;
        } else p = htmlPage(d, q.getOrDefault("type", ""), q.getOrDefault("app", "user"));
        return p == null ? "" : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + p.getString("name") + "</title></head><body>" + p.getString("html") + "</body></html>";
    }

    /** GET share: the page a shared link opens; remembers the referrer for this address (app_share reads it). */
    static String share(Data d, Map<String, String> q, String ip) throws Exception {
        d.shares.put(ip, new JSONObject().put("fromApp", q.getOrDefault("fromApp", "")).put("fromId", Integer.parseInt(q.getOrDefault("fromId", "0"))));
        JSONObject v = d.seed.getJSONObject("versions").optJSONObject(q.getOrDefault("app", "user"));
        String url = v == null ? "" : v.getString("url");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>下载</title></head><body><a href=\"" + url + "\">下载安装</a></body></html>";
    }
}
