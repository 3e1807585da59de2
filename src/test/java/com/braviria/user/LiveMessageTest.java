/*
 * Drives the signed-in app against the server through the AppCase helpers to check the live
 * message path. In the first test, dev calls change orders and the user's values, and the test
 * waits for the order rows, system notifications, broadcasts and toasts to follow. It then replays
 * an already recorded message through App.onMessageInit and compares ACTION_ORDER_UPDATE broadcast
 * counts before and after. The second test works on App.data directly: its ids table holds one row
 * per id, a fresh DataHelper can read it back, and only messages whose target is the signed-in
 * user are recorded and applied.
 */
package com.braviria.user;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.tool.Json;

import com.braviria.library.base.DataHelper;
import com.braviria.library.order.BaseOrderItemView;
import com.braviria.user.base.App;
import com.braviria.user.sys.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the live channel -- the server's order and user messages reach the app through Socket, each handled once. */
public class LiveMessageTest extends AppCase {

    /**
     * Reads the notifications the shadow NotificationManager currently holds, so a cancelled
     * notice no longer counts, which the check after opening the Orders tab relies on.
     */
    private List<Notification> notices() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * The shadow keeps every broadcast sent so far, so callers compare a count taken before with
     * one taken after rather than an absolute number.
     */
    private long orderUpdates() {
        return shadowOf(app()).getBroadcastIntents().stream().filter(i -> "ACTION_ORDER_UPDATE".equals(i.getAction())).count();
    }

    /**
     * Linear search of the order list's backing rows by id; returns null when no row has that id,
     * so callers first wait for the list to hold both orders.
     */
    private static Json row(MainActivity main, int id) {
        for (Json order : main.orderLayout.listView.listview.alist) if (order.i("id") == id) return order;
        return null;
    }

    @Test
    public void orderMessagesFromTheServerUpdateTheirRowsOnceWithANoticeAndUserMessagesTheBalances() {
        startAppPaced();
        String token = signIn("13010000021");
        App app = (App) app();
        api("user_order_create", token, new Json().put("goods", 1).put("worker", 0));
        api("user_order_create", token, new Json().put("goods", 2).put("worker", 0));
        List<Json> orders = api("user_order_list", token, new Json().put("type", 0)).getJsonList("list");
        // The list returns the newest order first, so index 0 is the second order created (o2) and
        // index 1 the first (o1).
        int o2 = orders.get(0).i("id"), o1 = orders.get(1).i("id");
        MainActivity main = restart();
        waitFor("the orders", () -> main.orderLayout.listView.listview.alist != null && main.orderLayout.listView.listview.alist.size() == 2);

        // o1 is paid and then moved to state 2, while o2 is only paid; exactly two notices must
        // remain, and none may carry o1's paid text, so o1's later message replaces its own
        // earlier notice.
        api("dev_order_paid", null, new Json().put("id", o1));
        api("dev_order_state", null, new Json().put("id", o1).put("state", 2));
        api("dev_order_paid", null, new Json().put("id", o2));
        waitFor("rows updated", () -> row(main, o1).i("state") == 2 && row(main, o2).i("state") == 1);
        assertEquals(2, notices().size());
        // The two notice texts are joined so the check holds in either order.
        String notice = notices().get(0).extras.getString(Notification.EXTRA_TEXT) + notices().get(1).extras.getString(Notification.EXTRA_TEXT);
        assertTrue(notice, notice.contains("[商家已接单]订单号：" + o1) && notice.contains("[支付订单]订单号：" + o2) && !notice.contains("[支付订单]订单号：" + o1));
        // Opening the Orders tab shows each row's label from statusList, indexed by state, and
        // must clear the notices of the orders now shown.
        tap("订单");
        settle(300);
        String text = screenText(main);
        assertTrue(text, text.contains(BaseOrderItemView.statusList.get(2)) && text.contains(BaseOrderItemView.statusList.get(1)));
        assertEquals("a shown order's notice is cleared", 0, notices().size());

        // Element 1 of the message list is o1's order message: its position is the order id and
        // its action "order", and App.data has already recorded its id.
        Json last = api("app_message_list", token, new Json()).getJsonList("list").get(1);
        assertEquals(o1 + " order", last.i("position") + " " + last.s("action"));
        assertTrue(app.data.existId(last.i("id")));
        long updates = orderUpdates();
        // Handing that message in again under its own id must not send another ACTION_ORDER_UPDATE
        // broadcast.
        app.onMessageInit(last, last.i("id"));
        idle();
        assertEquals("a message already handled is not handled again", updates, orderUpdates());

        int toasts = ShadowToast.shownToastCount();
        // Adds 20 money and 2 score; the wait expects money 20 and score 107, so this user starts
        // at 0 and 105 (105 + 2 = 107).
        api("dev_user_value", null, new Json().put("userId", app.user.id).put("money", 20).put("score", 2).put("action", "充值"));
        waitFor("the user refreshed", () -> app.user.money == 20f && app.user.score == 107);
        assertTrue(ShadowToast.shownToastCount() > toasts && toast().contains("余额") && toast().contains("信用值"));
        tap("我的");
        assertTrue(screenText(main).contains("20.0\n余额"));
    }

    @Test
    public void dataHelperKeepsEachIdOnceAndMessagesAreHandledOnlyForTheirUser() {
        startApp();
        signIn("13010000022");
        App app = (App) app();
        assertFalse(app.data.existId(900001));
        // setId is called twice with the same id; the count query then shows the ids table keeps
        // one row for it.
        app.data.setId(900001);
        app.data.setId(900001);
        assertTrue(app.data.existId(900001));
        try (android.database.Cursor rows = app.data.db.rawQuery("select count(*) from ids where id=?", new String[]{"900001"})) {
            rows.moveToFirst();
            assertEquals(1, rows.getInt(0));
        }
        // A new DataHelper on the same app still finds the id, so the id is read from the database
        // and not only from the first instance.
        assertTrue("kept in the database", new DataHelper(app).existId(900001));

        float money = app.user.money;
        // Message 900002 targets the user id plus one and offers money + 9; it must change nothing
        // and leave its id unrecorded.
        Json other = new Json().put("id", 900002).put("action", "update_user").put("target", app.user.id + 1)
                .put("data", new Json().put("money", money + 9).put("score", app.user.score).put("value", 0));
        app.onMessageInit(other, 900002);
        Json mine = new Json().put("id", 900003).put("action", "update_user").put("target", app.user.id)
                .put("data", new Json().put("money", money + 5).put("score", app.user.score).put("value", 0));
        app.onMessageInit(mine, 900003);
        idle();
        assertEquals(money + 5, app.user.money, 0.001);
        assertFalse("another user's message is not taken", app.data.existId(900002));
        int toasts = ShadowToast.shownToastCount();
        // Replaying id 900003 with money + 50 must leave money at money + 5 and show no toast,
        // because the first delivery recorded that id.
        app.onMessageInit(mine.put("data", new Json().put("money", money + 50).put("score", app.user.score)), 900003);
        idle();
        assertEquals(money + 5, app.user.money, 0.001);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
