package com.braviria.user;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() of `mvn test -Prun-app`: starts the server stand-in on loopback, points the app at it and starts the app. */
public final class RunApp {
    private RunApp() {}

    public static void main(String[] args) throws Exception {
        server.Server backend = server.Server.start(Integer.getInteger("braviria.port", 8787));
        System.setProperty("braviria.host", "http://localhost:" + backend.port());
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.out.println("[start] " + (result.wasSuccessful() ? "OK" : "FAILED"));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
