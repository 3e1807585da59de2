package com.braviria.library.base;

import android.support.custom.ext;
import android.support.tool.Json;
import android.support.tool.Thread;

import com.braviria.library.project.ProjectApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * The logged-in user's live channel: a TCP connection to Http.host on the HTTP port + 1 (or
 * braviria.socketPort). It sends the token as one line, then reads one JSON message per line and
 * hands each to app.onMessageInit on the UI thread. It reconnects every 5 s until disconnect().
 */
public class Socket {
    private final ProjectApplication app;
    private java.net.Socket socket;
    private volatile boolean close = false;

    public Socket(ProjectApplication app) {
        this.app = app;
        new Thread(this::connect).start();
    }

    private void connect() {
        URI uri = URI.create(Http.host);
        int port = Integer.getInteger("braviria.socketPort", (uri.getPort() > 0 ? uri.getPort() : 80) + 1);
        while (!close) {
            try (java.net.Socket s = socket = new java.net.Socket(uri.getHost(), port)) {
                s.getOutputStream().write((app.data.getString("token") + "\n").getBytes(StandardCharsets.UTF_8));
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    Json json = Json.load(line);
                    if (json != null) Thread.runUI(app.context, () -> app.onMessageInit(json, json.i("id")));
                }
            } catch (Exception e) {
                ext.error("socket-error：" + e.getMessage());
            }
            if (!close) Thread.sleep(5000);
        }
    }

    public void disconnect() {
        close = true;
        try {
            if (socket != null) socket.close();
        } catch (Exception ignored) {
        }
    }
}
