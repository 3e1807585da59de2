/*
 * Exercises the library's Http class against the loopback server, and against a port where nothing
 * listens. send() starts a request on its own thread and waits until one of the two callbacks has
 * filled an Answer, which records which callback ran and whether it ran on the main looper. The
 * tests cover a success, an error status with and without a failure callback, an unreachable host,
 * the cache(), and the login token with its 401 logout.
 */
package com.braviria.user;

import android.os.Looper;
import android.support.tool.Json;
import android.widget.TextView;

import com.braviria.library.base.Http;
import com.braviria.user.base.App;
import com.braviria.user.sys.MainActivity;

import org.junit.Test;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's Http against the loopback server: answers, failures, an unreachable host and its cache, the login token. */
public class HttpTest extends AppCase {

    /** What came back: through which callback, on which thread. */
    private static final class Answer {
        /**
         * ok tells the success callback from the failure one. onMain records whether that callback
         * ran on the main looper.
         */
        boolean ok, onMain;
        int code;
        String msg;
        Json json;
    }

    /** Sends as the screens do (off the main thread) and waits for the callback. */
    private static Answer send(Http http) {
        // A one-slot array lets the callbacks write the result from inside the lambdas.
        Answer[] answer = {null};
        // The first lambda takes the success answer and the second takes failures.
        http.onEnd((code, msg, json) -> answer[0] = answer(true, code, msg, json), (code, msg, json) -> answer[0] = answer(false, code, msg, json))
                .startThread();
        waitFor("the answer", () -> answer[0] != null);
        return answer[0];
    }

    private static Answer answer(boolean ok, int code, String msg, Json json) {
        Answer a = new Answer();
        a.ok = ok;
        a.code = code;
        a.msg = msg;
        a.json = json;
        // The thread is read when the callback runs, not when the request is sent.
        a.onMain = Looper.myLooper() == Looper.getMainLooper();
        return a;
    }

    /**
     * Set at the start of each test, before http() builds a request with it.
     */
    private App app;

    private Http http(String action, Json body) {
        return new Http(app, action, false).post(body);
    }

    @Test
    public void goodAnswersReachOnEndErrorStatusesTheFailureCallback() throws Exception {
        app = (App) app();
        Answer about = send(http("app_about", new Json()));
        assertTrue(about.ok && about.onMain);
        assertEquals(200, about.code);
        assertFalse(about.json.j("item").s("html").isEmpty());
        assertFalse(about.json.getJsonList("list").isEmpty());

        Answer bad = send(http("app_send_code", new Json().put("type", "userLogin").put("phone", "1371")));
        assertFalse(bad.ok);
        assertTrue(bad.onMain);
        assertEquals(400, bad.code);
        assertEquals("手机号格式错误", bad.msg);

        // without a failure callback the server's message shows as a toast
        http("app_send_code", new Json().put("type", "userLogin").put("phone", "1371")).onEnd((code, msg, json) -> {
        }).startThread();
        // With only a success callback, the failure's message must appear as a toast containing a
        // TextView with that text.
        waitFor("the toast", () -> shadowOf(app()).getShownToasts().stream()
                .anyMatch(toast -> !all(toast.getView(), TextView.class, v -> v.getText().toString().equals("手机号格式错误")).isEmpty()));

        String host = Http.host;
        int closed;
        // Binding port 0 obtains a free port. The socket is closed when the try block ends, so
        // nothing listens there afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Http.host is static and shared by every request, so it is put back in the finally block
        // whatever the assertions do.
        Http.host = "http://localhost:" + closed;
        try {
            Answer none = send(http("app_about", new Json()));
            assertFalse(none.ok);
            // With no HTTP response, the failure reports code 0 and a network error message.
            assertEquals(0, none.code);
            assertEquals("网络连接失败，请稍后重试", none.msg);
        } finally {
            Http.host = host;
        }
    }

    @Test
    public void anUnreachableHostGetsTheCachedAnswerOfTheSameRequest() throws Exception {
        app = (App) app();
        // a second server stand-in that answers, then goes away
        String live = System.clearProperty("braviria.socketPort");
        server.Server other = server.Server.start(0);
        System.setProperty("braviria.socketPort", live);
        String host = Http.host;
        Http.host = "http://localhost:" + other.port();
        try {
            Answer online = send(http("app_dict_list", new Json().put("type", "feedback")).cache());
            assertTrue(online.ok);
            // Once the second server stops, the same cached request must return exactly the JSON
            // text it got while online.
            other.stop();

            Answer offline = send(http("app_dict_list", new Json().put("type", "feedback")).cache());
            assertTrue(offline.ok);
            assertEquals(online.json.toString(), offline.json.toString());
            assertFalse(offline.json.getJsonList("list").isEmpty());

            // Only a request marked cache() with the same action and body is answered from the
            // cache. The feedback request without cache() and the cache() request with type
            // report_store both fail.
            assertFalse("no cache() asked", send(http("app_dict_list", new Json().put("type", "feedback"))).ok);
            assertFalse("another request", send(http("app_dict_list", new Json().put("type", "report_store")).cache()).ok);
        } finally {
            Http.host = host;
        }
    }

    @Test
    public void theTokenGoesWithEveryCallAfterLoginAndA401LogsOut() {
        MainActivity main = startApp();
        tap("我的");
        app = (App) app();
        Answer guest = send(new Http(app, "user_value_update").post(new Json()));
        assertFalse(guest.ok);
        // Before login, a call that needs login is refused with 401.
        assertEquals(401, guest.code);

        String token = signIn("13710000020");
        Answer user = send(new Http(app, "user_value_update").post(new Json()));
        assertTrue(user.ok);
        // After signIn the token goes with the call, so the same request succeeds and returns the
        // user's score.
        assertEquals(105, user.json.j("item").i("score"));

        // the server forgets the token (a login elsewhere ended): the next login-only call logs the app out
        api("app_user_logout", token, new Json());
        // The token was ended on the server, so this 401 must clear the app's user id and stored
        // token.
        Answer stale = send(new Http(app, "user_value_update").post(new Json()));
        assertEquals(401, stale.code);
        assertEquals(0, app.projectUser.id);
        assertNull(app.data.getString("token"));
        settle(300);
        // The short settle lets the "my" page redraw, which must then show its login/register
        // label exactly once.
        assertTrue(all(main.myLayout, TextView.class, v -> v.getText().toString().equals("登陆/注册")).size() == 1);
    }
}
