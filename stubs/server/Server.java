package server;

// Stand-in for the app's backend server (not available): the HTTP front (POST /?action=..., JSON in
// and out, per tools/CONTRACT.md) on com.sun.net.httpserver, plus the live TCP channel that pushes
// messages to logged-in users. Start: java -cp <org.json jar>:<classes> server.Server (-Dbraviria.port=8787).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {
    interface Act { JSONObject run(Req r) throws Exception; }

    /** One request: body fields, caller's token and address. */
    static class Req {
        final Data d;
        final JSONObject b;
        final String token, ip;

        Req(Data d, JSONObject b, String token, String ip) { this.d = d; this.b = b; this.token = token; this.ip = ip; }

        JSONObject guest() {
            Integer id = token == null ? null : d.tokens.get(token);
            return id == null ? null : d.users.get(id);
        }

        JSONObject user() {
            JSONObject u = guest();
            if (u == null) throw new Data.Fail(401, "请先登录");
            return u;
        }

        /** Where the request is from: its own point, kept as the signed-in user's last location, else that last location. */
        JSONObject at() throws Exception {
            JSONObject u = guest();
            if (u == null || Data.distance(b, 0, 0) != null) {
                if (u != null) u.put("latitude", b.getDouble("latitude")).put("longitude", b.getDouble("longitude"));
                return b;
            }
            return Data.pick(u, "latitude,longitude");
        }

        int i(String k) { return b.optInt(k); }

        String s(String k) { return b.isNull(k) ? "" : b.optString(k).trim(); }

        String need(String k, String msg) {
            if (s(k).isEmpty()) throw Data.fail(msg);
            return s(k);
        }
    }

    final Data data;
    final Map<String, Act> acts = new HashMap<>();
    final Map<Integer, List<Writer>> live = new ConcurrentHashMap<>();
    HttpServer http;
    ServerSocket sock;
    ExecutorService pool;

    Server() throws Exception {
        data = new Data();
        data.pusher = this::send;
        Account.register(acts);
        Shop.register(acts);
        Orders.register(acts);
    }

    /** Starts on loopback; port 0 picks a free port whose successor is free for the live channel. */
    public static Server start(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        Server s = new Server();
        int sp = Integer.getInteger("braviria.socketPort", 0);
        for (int tries = 0; ; tries++) {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
            int p = s.http.getAddress().getPort();
            try {
                s.sock = new ServerSocket(sp > 0 ? sp : p + 1, 50, InetAddress.getLoopbackAddress());
                break;
            } catch (IOException e) {
                s.http.stop(0);
                if (port != 0 || sp > 0 || tries > 20) throw e;
            }
        }
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", x -> {
            try {
                s.handle(x);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                x.close();
            }
        });
        s.http.start();
        s.pool.execute(s::accept);
        System.out.println("server on http://127.0.0.1:" + s.port() + " live " + s.socketPort());
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public int socketPort() { return sock.getLocalPort(); }

    public void stop() {
        http.stop(0);
        try { sock.close(); } catch (IOException ignored) { }
        for (List<Writer> l : live.values()) for (Writer w : l) try { w.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    /** The last SMS code the server made for this phone (tests read it back), or null. */
    public String lastSmsCode(String phone) {
        synchronized (data) {
            String[] c = data.sms.get(phone);
            return c == null ? null : c[0];
        }
    }

    public static void main(String[] args) throws Exception {
        start(Integer.getInteger("braviria.port", 8787));
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange x) throws Exception {
        Map<String, String> q = new HashMap<>();
        String raw = x.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        String action = q.getOrDefault("action", "").toLowerCase(Locale.ROOT);
        String host = "http://" + x.getRequestHeaders().getFirst("Host");
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String ip = x.getRemoteAddress().getAddress().getHostAddress();
        System.out.println(x.getRequestMethod() + " " + action + " " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (action.equals("app_html") || action.equals("share")) {
                type = "text/html; charset=utf-8";
                synchronized (data) {
                    out = (action.equals("share") ? Account.share(data, q, ip) : Account.html(data, q)).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
                }
            } else if (action.equals("app_file")) {
                type = "image/png";
                out = file(q.getOrDefault("id", ""));
            } else {
                JSONObject b = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                if (x.getRequestMethod().equals("GET")) for (Map.Entry<String, String> e : q.entrySet()) if (!b.has(e.getKey())) b.put(e.getKey(), e.getValue());
                Act a = acts.get(action);
                if (a == null) throw new Data.Fail(404, "未知操作：" + action);
                JSONObject res;
                synchronized (data) {
                    res = a.run(new Req(data, b, x.getRequestHeaders().getFirst("token"), ip));
                }
                out = res.toString().replace("{host}", host).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Data.Fail f) {
            out = new JSONObject().put("code", f.code).put("msg", f.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            out = new JSONObject().put("code", 500).put("msg", "服务器错误：" + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(200, out.length);
        x.getResponseBody().write(out);
    }

    /** An uploaded image, or a plain square in a colour taken from the id for seeded images. */
    private byte[] file(String id) throws IOException {
        synchronized (data) {
            if (data.files.containsKey(id)) return data.files.get(id);
        }
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int c = id.hashCode() & 0x7F7F7F | 0x404040;
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, c);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return o.toByteArray();
    }

    // ------------------------------------------------------------------ live channel

    private void accept() {
        while (!sock.isClosed()) {
            try {
                Socket c = sock.accept();
                pool.execute(() -> client(c));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** First line is the token; then the connection only receives messages until it closes. */
    private void client(Socket c) {
        Integer uid = null;
        Writer w = null;
        try (Socket s = c) {
            s.setSoTimeout(30000);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String token = in.readLine();
            synchronized (data) {
                uid = token == null ? null : data.tokens.get(token.trim());
            }
            if (uid == null) return;
            s.setSoTimeout(0);
            w = new BufferedWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            live.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(w);
            System.out.println("live user " + uid);
            while (in.readLine() != null) { }
        } catch (IOException ignored) {
        } finally {
            if (w != null) live.get(uid).remove(w);
        }
    }

    void send(int uid, String line) {
        for (Writer w : live.getOrDefault(uid, Collections.emptyList())) {
            try {
                synchronized (w) {
                    w.write(line + "\n");
                    w.flush();
                }
            } catch (IOException e) {
                live.get(uid).remove(w);
            }
        }
    }
}
