/*
 * Robolectric tests that drive the user app through placing, paying, listing, cancelling,
 * navigating to, checking in, adding time to, refunding and reviewing orders, checking each time
 * both the screens and what the server answers. Each test first calls home, which signs a phone in
 * and sets the shared token and uid; order, server and orders use that token, so they only work
 * after home. Orders are usually created and moved through the server (user_order_create and the
 * dev_ actions) rather than the UI, then the test taps through the orders tab. Rows are read from
 * the list's adapter data by id, buttons are found by text prefix inside a row's view, and
 * closeFinished keeps current in step with the activities that finished.
 */
package com.braviria.user;

import android.app.Activity;
import android.support.tool.Json;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braviria.library.view.ThemeTextToggle;
import com.braviria.user.base.App;
import com.braviria.user.order.OrderCreateActivity;
import com.braviria.user.sys.MainActivity;
import com.braviria.user.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs: order and pay, the orders tab and an order's steps (a tall screen, so a page's rows all show). */
@Config(qualifiers = "w360dp-h1400dp")
public class OrderTest extends AppCase {
    /**
     * Session token set by home from signIn; null until home runs, and passed to every user_ API
     * call.
     */
    String token;
    /**
     * The signed-in user's id as App holds it after home; dev_user_value uses it to set the
     * account's balance and points.
     */
    int uid;

    @Test
    public void createAnOrderFromAWorkerRowAutoMatchAndAWorkersGoodsWithCouponBalancePointsAndNote() {
        home("13910000001");
        // Funds the account before any screen loads, so the order screen can offer a balance of 50
        // and 1000 points; 1000 points show as a ￥10.0 deduction.
        api("dev_user_value", null, new Json().put("userId", uid).put("money", 50).put("credit", 1000));
        goodsPage();
        tapIn("张师傅", "立即下单");
        OrderCreateActivity create = (OrderCreateActivity) follow();
        String first = created();
        assertTrue(first, first.contains("张师傅") && first.contains("经典足疗") && first.contains("原价￥ 128.0") && first.contains("1000积分抵扣￥10.0元"));
        // The preview starts at 98 against the original 128; the points offer is listed but not
        // applied yet, since the toggle further down is what takes the 10 off.
        assertEquals("￥ 98.0", price(create));

        tap("优惠券");
        follow();
        waitFor("the coupons", () -> shown("满100减20"));
        // The 满100减20 coupon needs a total of 100, and 98 is below it, so its row shows no 使用
        // button and textIn returns null.
        assertNull("under its minimum (100 > 98): sealed, no button", textIn("满100减20", "使用"));
        tapIn("新人通用券", "领取使用");
        closeFinished();
        // Picking the new-user coupon takes 98 down to 88.
        waitFor("the coupon price", () -> price(create).equals("￥ 88.0"));

        tap("余额抵扣");
        // 60 is above the balance of 50, so the field refuses it and stays empty.
        type(0, "60");
        assertEquals("more than the balance of 50 is refused", "", ((TextView) find(android.widget.EditText.class, v -> true)).getText().toString());
        // After typing 30, the first two characters are replaced with 20, checking that an
        // in-place edit of the field's text is kept as typed.
        type(0, "30");
        ((TextView) find(android.widget.EditText.class, v -> true)).getEditableText().replace(0, 2, "20");
        assertEquals("the selected amount is replaced", "20", ((TextView) find(android.widget.EditText.class, v -> true)).getText().toString());
        tap("确定");
        // 88 with 20 of balance used gives 68.
        waitFor("the balance price", () -> price(create).equals("￥ 68.0"));
        // The only ThemeTextToggle here is the points switch: 68 less the ￥10 from 1000 points
        // gives 58.
        tap(find(ThemeTextToggle.class, v -> true));
        waitFor("the points price", () -> price(create).equals("￥ 58.0"));

        tap("备注");
        follow();
        waitFor("the note chips", () -> shown("安静服务"));
        tap("安静服务");
        // Text appended after the chip's text; the created screen later shows both joined as one
        // note.
        find(android.widget.EditText.class, v -> true).append("，不要音乐");
        tap("确定");
        closeFinished();
        assertTrue(created(), created().contains("安静服务，不要音乐"));

        // Closes this order screen to return to the goods page, then orders its auto-match row,
        // which has no worker.
        create.finish();
        closeFinished();
        tapIn("自动匹配附近技师", "立即下单");
        follow();
        String auto = created();
        // With no worker picked, the preview has no distance line and, with no coupon or balance
        // applied, stays at 98.
        assertTrue(auto, auto.contains("经典足疗") && auto.contains("￥ 98.0") && !auto.contains("距离商家"));

        // Back on the goods page, the worker's own page is opened; that worker's 肩颈推拿 costs 128
        // against an original 168.
        current.finish();
        closeFinished();
        tap("张师傅");
        follow();
        waitFor("the worker's goods", () -> onTop("肩颈推拿"));
        tapIn("肩颈推拿", "立即下单");
        follow();
        String own = created();
        assertTrue(own, own.contains("张师傅") && own.contains("肩颈推拿") && own.contains("￥ 128.0") && own.contains("原价￥ 168.0"));
    }

    @Test
    public void placeAndPayByWeChatWithoutWeChatLeavesTheOrderUnpaidAndThePayResultScreenSaysSo() {
        home("13910000002");
        goodsPage();
        tapIn("李师傅", "立即下单");
        follow();
        created();
        tap("备注");
        follow();
        waitFor("the note chips", () -> shown("力度轻一点"));
        tap("力度轻一点");
        tap("确定");
        closeFinished();
        // No WeChat app is installed under Robolectric, so paying stops at a toast and the order
        // remains in state 0.
        tap("立即支付");
        waitFor("WeChat pay", () -> toast().contains("请先安装微信"));
        // orders() lists newest first, so index 0 is the order just placed.
        Json order = orders().get(0);
        assertEquals("unpaid", 0, order.i("state"));
        // Worker 2 is the 李师傅 row tapped on the goods page, at the 98 price.
        assertTrue(order.i("worker") == 2 && order.f("price") == 98f);
        assertEquals("力度轻一点", api("app_order_detail", token, new Json().put("id", order.i("id"))).j("item").s("mark"));
        // Asks the server for WeChat pay parameters; their noncestr is what the pay check takes as
        // its code.
        Json pay = api("user_order_pay_weixin", token, new Json().put("id", order.i("id"))).j("order");
        // The pay check answers 402 while the order is unpaid.
        assertEquals("the pay check still answers unpaid", 402, api("User_Order_Pay_Check", token, new Json().put("code", pay.s("noncestr"))).i("code"));

        backToMain();
        tap("订单");
        waitFor("the new order's row", () -> shown("创建订单"));
        // Clears the toast seen before so the next wait only passes on a new one.
        ShadowToast.reset();
        tapIn("创建订单", "立即支付");
        waitFor("WeChat pay again", () -> toast().contains("请先安装微信"));
        assertEquals(0, orders().get(0).i("state"));

        // A cancel answer sent to WXPayEntryActivity: it toasts and finishes itself.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, pay);
        Activity cancelled = follow();
        waitFor("the cancelled pay", () -> toast().contains("已取消支付"));
        assertTrue(cancelled.isFinishing());
        closeFinished();
        // A success answer while the server still holds the order unpaid: the result screen
        // reports that its query failed and offers 再次查询 instead of success.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, pay);
        follow();
        waitFor("the pay check", () -> shown("订单查询失败！"));
        assertTrue(shown("再次查询") && !shown("支付成功"));
        assertEquals(0, orders().get(0).i("state"));

        // The server marks the order paid, so the retried query now succeeds.
        api("dev_order_paid", null, new Json().put("id", order.i("id")));
        tap("再次查询");
        waitFor("the paid order", () -> shown("支付成功"));
        assertTrue(screenText(), shown("¥ 98.0 元") && shown(String.valueOf(order.i("id"))) && shown("经典足疗"));
        tap("查看订单");
        // 查看订单 starts MainActivity with its page extra set to "order".
        android.content.Intent toOrders = org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity();
        assertTrue(toOrders.getComponent().getClassName().endsWith("MainActivity") && "order".equals(toOrders.getStringExtra("page")));
    }

    @Test
    public void ordersTabFiveStatesRefreshMoreARowUpdatedByItsPushAndTheDetailWithRecordAndMap() {
        MainActivity main = home("13910000003");
        int[] id = new int[12];
        // Twelve auto-matched orders of goods 1, more than the first page of 10 rows holds.
        for (int i = 0; i < 12; i++) id[i] = order(1, -1, 0);
        // Spreads the first four over states: id[0] paid (1), id[1] moved to 8 by worker 1, id[2]
        // cancelled by the user, id[3] moved to 91.
        api("dev_order_paid", null, new Json().put("id", id[0]));
        state(id[1], 8, 1);
        api("user_order_cancel", token, new Json().put("id", id[2]));
        state(id[3], 91, 0);
        tap("订单");
        tap("全部");
        // The first page holds 10 rows of the 12.
        waitFor("the first page", () -> rows(main).size() == 10);
        // Newest first: the last one created heads the list.
        assertEquals("newest first", id[11], rows(main).get(0).i("id"));
        // An order made after the list loaded appears only after the pull-down refresh below.
        int newest = order(2, -1, 0);
        pull(main.orderLayout.listView, 300);
        waitFor("the refreshed page", () -> rows(main).get(0).i("id") == newest);
        // With 13 orders now, the next page brings the list to 13 rows and puts the oldest, id[0],
        // last at index 12.
        more(main);
        waitFor("the next page", () -> rows(main).size() == 13);
        assertEquals(id[0], rows(main).get(12).i("id"));

        String[] tabs = {"进行中", "已结束", "待评价", "违约/售后"};
        // The states each tab must show, compared as sorted lists so their order on screen does
        // not matter: 进行中 has id[0] at state 1 and nine untouched orders at 0, 已结束 has 8, 10 and
        // 91, 待评价 has 8, and 违约/售后 has 91.
        int[][] states = {{1, 0, 0, 0, 0, 0, 0, 0, 0, 0}, {8, 10, 91}, {8}, {91}};
        // Must run in this order: the loop ends on 违约/售后, which the push below is checked against.
        for (int t = 0; t < 4; t++) {
            tap(tabs[t]);
            int[] want = states[t];
            waitFor(tabs[t], () -> rows(main).stream().mapToInt(r -> r.i("state")).sorted().boxed().collect(java.util.stream.Collectors.toList())
                    .equals(java.util.Arrays.stream(want).sorted().boxed().collect(java.util.stream.Collectors.toList())));
        }
        // A server move of id[4] while the 违约/售后 tab is shown: the list falls back to all orders,
        // the first button turns white and the fifth is shown dimmed at 0xaaffffff.
        state(id[4], 1, 0);
        waitFor("a push on another tab shows all orders under a lit 全部", () -> rows(main).size() == 10
                && main.orderLayout.listButton.get(0).text.getCurrentTextColor() == android.graphics.Color.WHITE);
        assertEquals(0xaaffffff, main.orderLayout.listButton.get(4).text.getCurrentTextColor());
        tap("全部");
        waitFor("all orders", () -> rows(main).size() == 10);
        more(main);
        waitFor("all pages", () -> rows(main).size() == 13);
        // Pushes id[0] to state 3 with worker 1; the row at index 12 takes the new state in place.
        state(id[0], 3, 1);
        waitFor("the pushed row", () -> rows(main).get(12).i("state") == 3);
        // textIn needs the row's view on screen, so the list is first scrolled to it.
        show(main, id[0]);
        tap(textIn(row(main, id[0]), "技师已接单"));
        com.braviria.library.order.detail.OrderDetailActivity detail = (com.braviria.library.order.detail.OrderDetailActivity) follow();
        // Four markers: the store and the worker each have a dot and a label at the same point, as
        // the next loop counts.
        waitFor("the map", () -> detail.mapView != null && detail.mapView.baiduMap.markers.size() == 4);
        for (double[] at : new double[][]{{26.6043, 106.6325}, {26.6047, 106.633}})
            assertEquals("store, worker: a dot and a label each", 2, detail.mapView.baiduMap.markers.stream().filter(m -> m.position.latitude == at[0] && m.position.longitude == at[1]).count());
        // The record shows every step only once expanded; screenText is read after the tap.
        tap("展开记录");
        String record = screenText();
        for (String step : new String[]{"创建订单", "支付订单", "技师已接单", "等待技师和用户到店", "服务结束", "张师傅"}) assertTrue(record, record.contains(step));
    }

    @Test
    public void cancelAnOrderInStatesZeroAndOneButNotOnceTheStoreHasTakenIt() {
        MainActivity main = home("13910000004");
        api("dev_user_value", null, new Json().put("userId", uid).put("money", 30));
        // paid uses 20 of the balance of 30, leaving 10 until the cancel refunds it; unpaid, taken
        // and late use none.
        int unpaid = order(1, -1, 0), paid = order(1, -1, 20), taken = order(1, -1, 0), late = order(1, -1, 0);
        for (int o : new int[]{paid, taken, late}) api("dev_order_paid", null, new Json().put("id", o));
        // Moves taken to state 2, after which its row offers no cancel.
        state(taken, 2, 0);
        tap("订单");
        tap("全部");
        waitFor("the orders", () -> rows(main).size() == 4);
        assertNull("no cancel once the store took it", textIn(row(main, taken), "取消订单"));

        // Cancels each through its row's button and the confirm dialog; a state above 9 marks the
        // row cancelled.
        for (int o : new int[]{unpaid, paid}) {
            tapIn(row(main, o), "取消订单");
            tap("确定");
            waitFor("the cancelled row", () -> row(main, o).i("state") > 9);
        }
        // An unpaid cancel ends in 10, a paid one in 11, and the paid one's 20 returns to make the
        // balance 30 again.
        assertEquals(10, server(unpaid).i("state"));
        assertEquals(11, server(paid).i("state"));
        waitFor("the balance back", () -> ((App) app()).user.money == 30f);

        // Opens the confirm dialog, then the order is moved to 2 before confirming, so the server
        // refuses the cancel.
        tapIn(row(main, late), "取消订单");
        state(late, 2, 0);
        tap("确定");
        waitFor("the refusal", () -> toast().contains("当前订单状态不能取消"));
        assertEquals(2, server(late).i("state"));
        // After the refusal the row shows state 2 as the server holds it, not the state it had
        // when the dialog opened.
        waitFor("the row as the server holds it", () -> row(main, late).i("state") == 2);
    }

    @Test
    public void navigateToTheStoreByCarBikeAndWalk() {
        // The start point for navigation, read through system properties; the finally block clears
        // them whatever the outcome.
        System.setProperty("baidu.location.lat", "26.597");
        System.setProperty("baidu.location.lng", "106.640");
        try {
            MainActivity main = home("13910000005");
            int o = order(1, -1, 0);
            api("dev_order_paid", null, new Json().put("id", o));
            state(o, 4, 2);
            tap("订单");
            tap("全部");
            waitFor("the order", () -> rows(main).size() == 1);
            // Each way's button text, and text that must follow it on the navigation screen; only
            // driving shows an arrow to the store name, and an empty string matches anything.
            String[][] ways = {{"驾车导航", "→ 悦享足道养生馆"}, {"骑行导航", ""}, {"步行导航", ""}};
            for (String[] way : ways) {
                tapIn(row(main, o), "导航到店");
                tap(way[0]);
                Activity navi = follow();
                String text = screenText();
                // Finds the way's name, its extra text and then the route length in metres,
                // captured as group 1.
                java.util.regex.Matcher m = java.util.regex.Pattern.compile(way[0] + ".*" + way[1] + ".*全程约(\\d+)米").matcher(text);
                assertTrue(text, m.find());
                // The route from (26.597, 106.640) to the store must come out within 40 of 1102
                // metres.
                assertTrue("about 1.10 km from (26.597, 106.640) to the store: " + m.group(1), Math.abs(Integer.parseInt(m.group(1)) - 1102) < 40);
                navi.finish();
                closeFinished();
            }
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
        }
    }

    @Test
    public void checkInAtTheStoreByTypingTheCodeAndByScanningItAWrongCodeRefused() throws Exception {
        MainActivity main = home("13910000006");
        int typed = order(1, -1, 0), scanned = order(2, -1, 0);
        for (int o : new int[]{typed, scanned}) {
            api("dev_order_paid", null, new Json().put("id", o));
            // typed is taken by worker 2 and scanned by worker 1; scanned then moves on to state
            // 5.
            state(o, 4, o == typed ? 2 : 1);
        }
        state(scanned, 5, 0);
        tap("订单");
        tap("全部");
        waitFor("the orders", () -> rows(main).size() == 2);

        tapIn(row(main, typed), "我已到店");
        // 100002 is refused with 到店码错误 and the order stays at 4; 100001 is accepted.
        type(0, "100002");
        tap("确定");
        waitFor("the refusal", () -> toast().contains("到店码错误"));
        assertEquals(4, server(typed).i("state"));
        tapIn(row(main, typed), "我已到店");
        type(0, "100001");
        tap("确定");
        // A typed code moves the order to 6 here, while the scanned one below ends in 7.
        waitFor("checked in", () -> row(main, typed).i("state") == 6);
        assertEquals(6, server(typed).i("state"));

        // The scanner screen needs the camera permission granted before the scan button is tapped.
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
        tapIn(row(main, scanned), "我已到店");
        // The scan button is the only clickable ImageView in the check-in dialog.
        tap(find(android.widget.ImageView.class, v -> v.hasOnClickListeners()));
        Activity scan = follow();
        // The scan screen's private camera field, read by reflection to feed it a frame.
        android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(scan, "camera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // One preview frame of the preview's size holding 100001 as a QR code; decoding it checks
        // the order in and finishes the scanner.
        org.robolectric.Shadows.shadowOf(camera).invokePreviewCallback(frame("100001", size.width, size.height));
        waitFor("scanned in", () -> row(main, scanned).i("state") == 7);
        assertTrue(scan.isFinishing());
        assertEquals(7, server(scanned).i("state"));
        state(scanned, 8, 0);
    }

    @Test
    public void theFinishQrCodeForTheWorker() throws Exception {
        MainActivity main = home("13910000009");
        int o = order(1, -1, 0);
        api("dev_order_paid", null, new Json().put("id", o));
        state(o, 4, 2);
        // Moving to 7 returns the order item, whose codeFinish is what the QR code must hold.
        String code = state(o, 7, 0).s("codeFinish");
        tap("订单");
        tap("全部");
        waitFor("the order", () -> rows(main).size() == 1);
        tapIn(row(main, o), "服务结束二维码");
        waitFor("the QR code", () -> shown("请确认服务结束后再向技师展示二维码！"));
        // The QR image is the only bitmap wider than 100 pixels, which keeps small icons out.
        android.graphics.Bitmap qr = find(android.support.ui.ImageView.class, v -> v.getBitmap() != null && v.getBitmap().getWidth() > 100).getBitmap();
        // Pixels as ARGB ints, the form RGBLuminanceSource reads.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        com.google.zxing.BinaryBitmap bits = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)));
        // ZXing decodes the shown bitmap; its text must equal codeFinish.
        assertEquals("what the worker scans", code, new com.google.zxing.qrcode.QRCodeReader().decode(bits).getText());
        state(o, 8, 0);
    }

    @Test
    public void addTimeAskThenOrderTheAddedTimeFromTheWorkerPage() {
        MainActivity main = home("13910000008");
        // Worker 1 serves this order; the added time is ordered from that worker's page.
        int o = order(1, 1, 0);
        api("dev_order_paid", null, new Json().put("id", o));
        state(o, 4, 0);
        state(o, 7, 0);
        try {
            tap("订单");
            tap("全部");
            waitFor("the order in service", () -> rows(main).size() == 1);
            // appendState 2 means asked: the ask button goes and a second ask through the API gets
            // 当前订单不能加钟.
            tapIn(row(main, o), "请求加钟");
            waitFor("asked", () -> row(main, o).i("appendState") == 2);
            assertEquals(2, server(o).i("appendState"));
            assertNull("asked once", textIn(row(main, o), "请求加钟"));
            assertEquals("a second ask is refused", "当前订单不能加钟", api("user_order_append_ask", token, new Json().put("id", o)).s("msg"));

            // The worker's agreement simulated as appendState 1, which shows the 加钟下单 button.
            api("dev_order_state", null, new Json().put("id", o).put("state", 7).put("appendState", 1));
            waitFor("the worker agreed", () -> row(main, o).i("appendState") == 1);
            tapIn(row(main, o), "加钟下单");
            follow();
            waitFor("the worker's goods", () -> onTop("肩颈推拿"));
            tapIn("肩颈推拿", "立即下单");
            follow();
            String added = created();
            assertTrue(added, added.contains("张师傅") && added.contains("肩颈推拿") && added.contains("￥ 128.0"));
            tap("立即支付");
            waitFor("WeChat pay", () -> toast().contains("请先安装微信"));
            Json append = orders().get(0);
            // The added time is a new order, not o, for worker 1's 肩颈推拿 and still unpaid.
            assertTrue(append.toString(), append.i("id") != o && append.s("goodsName").equals("肩颈推拿") && append.i("worker") == 1 && append.i("state") == 0);
            // Placing it uses up the ask: o's appendState falls back to 0.
            assertEquals("the ask is used", 0, server(o).i("appendState"));
        } finally {
            // Moves o to 8 even when an assertion fails.
            state(o, 8, 0);
        }
    }

    @Test
    public void refundWhenTheWorkerDoesNotComeAndTheComplaintRefundAfterTheService() throws Exception {
        MainActivity main = home("13910000007");
        // A balance of 40, of which late uses 30; the refund must bring it back to 40.
        api("dev_user_value", null, new Json().put("userId", uid).put("money", 40));
        int late = order(1, -1, 30), done = order(2, -1, 0);
        for (int o : new int[]{late, done}) {
            api("dev_order_paid", null, new Json().put("id", o));
            state(o, 4, 2);
        }
        // Checks late in with the code, then puts it back to state 6 with an ago value.
        api("user_order_arrived", token, new Json().put("id", late).put("code", "100001"));
        api("dev_order_state", null, new Json().put("id", late).put("state", 6).put("ago", 40 * 60));
        state(done, 7, 0);
        state(done, 8, 0);
        tap("订单");
        tap("全部");
        waitFor("the orders", () -> rows(main).size() == 2);
        // With an ago of 40 * 60 the row shows a lateness notice and no refund button, and the
        // refund API answers 400.
        assertTrue(textIn(row(main, late), "技师迟到，请耐心等待！") != null && textIn(row(main, late), "投诉并退款") == null);
        assertEquals("not before overTime", 400, api("user_order_arrived_refund", token, new Json().put("id", late)).i("code"));

        // An ago of 30 * 60 makes the refund available; 全部 is tapped again to reload the rows.
        api("dev_order_state", null, new Json().put("id", late).put("state", 6).put("ago", 30 * 60));
        tap("全部");
        waitFor("the no-show", () -> textIn(row(main, late), "投诉并退款") != null);
        assertTrue(textIn(row(main, late), "技师已违约，您可以选择立即退款！") != null);
        // The refund moves late to 91 and returns its 30 to the balance.
        tapIn(row(main, late), "投诉并退款");
        waitFor("refunded", () -> row(main, late).i("state") == 91);
        assertEquals(91, server(late).i("state"));
        waitFor("the balance back", () -> ((App) app()).user.money == 40f);

        // Registers the one-picture album before any picker opens.
        album();
        show(main, done);
        tap(textIn(row(main, done), "服务结束"));
        com.braviria.library.order.detail.OrderDetailActivity detail = (com.braviria.library.order.detail.OrderDetailActivity) follow();
        waitFor("the detail", () -> detail.orderTitleLayout != null);
        tap(detail.orderTitleLayout.menu);
        tap("投诉退款");
        type(0, "服务时间不足");
        // Without a photo the complaint is refused with a toast and the order stays at 8.
        tap("确定投诉");
        waitFor("the proof asked for", () -> toast().contains("请上传投诉凭证"));
        assertEquals(8, server(done).i("state"));
        tap(detail.orderTitleLayout.menu);
        tap("投诉退款");
        type(0, "服务时间不足");
        // With the photo picked the complaint goes through and moves the order to 9.
        tap("上传照片");
        pickPhoto();
        tap("确定投诉");
        waitFor("the complaint", () -> server(done).i("state") == 9);
        waitFor("the row", () -> row(main, done).i("state") == 9);
    }

    @Test
    public void reviewAFinishedOrderWithStarsTagsTextPhotoAnonymouslyThenItShowsInTheStoresReviews() throws Exception {
        MainActivity main = home("13910000010");
        // Goods 3 with worker 3, finished (8) and ready for a review.
        int o = order(3, 3, 0);
        api("dev_order_paid", null, new Json().put("id", o));
        state(o, 4, 0);
        state(o, 7, 0);
        state(o, 8, 0);
        album();
        tap("订单");
        tap("全部");
        waitFor("the finished order", () -> rows(main).size() == 1);
        tapIn(row(main, o), "立即评价");
        follow();
        // Submitting with no stars is refused with a toast.
        tap("提交评价");
        waitFor("the stars asked for", () -> toast().contains("请对技师评分！"));
        // The GradeView stars of both rows in screen order: the worker's row first, then the
        // store's.
        java.util.List<View> stars = all(current.getWindow().getDecorView(), View.class, v -> v.getClass().getSimpleName().equals("GradeView"));
        // Index 4 is the worker's fifth star (grade 5) and index 8 is the store's fourth (grade
        // 4), as the replies below show.
        tap(stars.get(4));
        tap(stars.get(8));
        tap("准时");
        tap("专业");
        // Opens the text inputs: field 0 is the worker's and field 1 the store's.
        tap("文字评价");
        type(0, "手法很好");
        type(1, "环境干净");
        // The second 匿名评价 and 上传照片 belong to the store's part, so the store's review is anonymous
        // and holds the one picture.
        tap(all(current.getWindow().getDecorView(), TextView.class, v -> v.getText().toString().equals("匿名评价")).get(1));
        tap(all(current.getWindow().getDecorView(), TextView.class, v -> v.getText().toString().equals("上传照片")).get(1));
        pickPhoto();
        tap("提交评价");
        // State 88 marks the order reviewed.
        waitFor("reviewed", () -> row(main, o).i("state") == 88);

        // The store's review carries its text, grade 4 and the one picture.
        Json store = api("app_order_reply_list", null, new Json().put("store", 2).put("type", 1).put("size", 0)).getJsonList("list").get(0);
        assertTrue(store.toString(), store.s("text").equals("环境干净") && store.i("grade") == 4 && store.getJSONArray("images").length() == 1);
        Json worker = api("app_order_reply_list", null, new Json().put("worker", 3).put("type", 1).put("size", 0)).getJsonList("list").get(0);
        // The worker's review joins the picked tags and the text as "准时,专业。手法很好" and shows a 用户
        // name.
        assertTrue(worker.toString(), worker.s("text").equals("准时,专业。手法很好") && worker.i("grade") == 5 && worker.s("userName").startsWith("用户"));

        backToMain();
        tap("首页");
        tap("静心推拿中心");
        follow();
        waitFor("the store", () -> shown("查看评论("));
        tap(find(TextView.class, v -> v.getText().toString().startsWith("查看评论(")));
        follow();
        waitFor("the store's reviews", () -> shown("环境干净"));
        // The store's reviews list shows the anonymous name and not the worker's text.
        assertTrue(screenText(), shown("匿名用户") && !shown("准时,专业"));
    }

    /** WeChat's answer to a pay request as it comes back to the app (errCode; the nonce of the pay parameters). */
    void weChatAnswers(int errCode, Json pay) {
        // Built as WeChat would answer; extData carries the noncestr used as the pay-check code.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = pay.s("prepayid");
        resp.extData = pay.s("noncestr");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new android.os.Bundle();
        // The token key the SDK puts into the bundle before it is sent on.
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        // Starts WXPayEntryActivity with the answer in its bundle, so follow() returns that
        // screen.
        MMessageActV2.send(app(), args);
    }

    // ---- the way there ----

    /** The app started, privacy accepted, this phone logged in. */
    MainActivity home(String phone) {
        // granted at install: the normal permissions the manifest asks for
        org.robolectric.Shadows.shadowOf(app()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE");
        // Permissions are granted before startApp so the app sees them from launch.
        MainActivity main = startApp();
        token = signIn(phone);
        uid = ((App) app()).user.id;
        return main;
    }

    /** An order placed for this user through the server (its id); worker -1: auto-match. */
    int order(int goods, int worker, int money) {
        // worker -1 asks for auto-match; useMoney is the balance to spend; mark is the note, empty
        // here.
        Json r = api("user_order_create", token, new Json().put("goods", goods).put("worker", worker).put("useMoney", money).put("mark", ""));
        assertEquals(r.s("msg"), 200, r.i("code"));
        // Relies on user_order_list being newest first: index 0 is the order just created.
        return orders().get(0).i("id");
    }

    /** The store's or worker's move of an order (worker > 0: that worker takes it). */
    static Json state(int id, int state, int worker) {
        // A dev action; worker 0 leaves the worker as it is in the calls here.
        Json r = api("dev_order_state", null, new Json().put("id", id).put("state", state).put("worker", worker));
        assertEquals(r.s("msg"), 200, r.i("code"));
        // The moved order item, from which codeFinish is read once state 7 is reached.
        return r.j("item");
    }

    /**
     * The order as the server holds it, for checking states after a tap.
     */
    Json server(int id) {
        return api("app_order_detail_item", token, new Json().put("id", id)).j("item");
    }

    /**
     * A copy of the list's adapter data, empty before the first page arrives, so later loads
     * cannot change it while a stream reads it.
     */
    static java.util.List<Json> rows(MainActivity main) {
        return main.orderLayout.listView.listview.alist == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(main.orderLayout.listView.listview.alist);
    }

    /**
     * null when the order is not among the loaded rows.
     */
    static Json row(MainActivity main, int id) {
        return rows(main).stream().filter(r -> r.i("id") == id).findFirst().orElse(null);
    }

    /** The order row's view on screen, found by its data. */
    static View textIn(Json order, String text) {
        // Matches the row view by its json id, so the row must be laid out; show scrolls to it
        // first.
        com.braviria.library.order.BaseOrderItemView v = find(com.braviria.library.order.BaseOrderItemView.class, r -> r.json.i("id") == order.i("id"));
        // The first text in the row starting with text, or none.
        java.util.List<TextView> in = all(v, TextView.class, t -> t.getText().toString().startsWith(text));
        return in.isEmpty() ? null : in.get(0);
    }

    /**
     * Fails with the order's data when the row has no such text, instead of tapping null.
     */
    static void tapIn(Json order, String text) {
        View b = textIn(order, text);
        assertTrue("no \"" + text + "\" on order " + order, b != null);
        tap(b);
    }

    /** The phone's album as MediaStore answers it: one 600x600 picture. */
    public static class Album extends android.content.ContentProvider {
        /**
         * Absolute path of the picture file; album sets it before the provider is asked.
         */
        static String path;

        public boolean onCreate() { return true; }

        /**
         * Answers any uri and selection with the same single row.
         */
        public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            // MatrixCursor.addRow throws unless the values match the columns asked for, so a query
            // must ask for exactly nine columns.
            cursor.addRow(new Object[]{1L, "proof.png", path, 600, 600, 1L, 1L, 7, "Camera"});
            return cursor;
        }

        public String getType(android.net.Uri uri) { return "image/png"; }

        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }

        public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }

        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Writes a 600x600 PNG to a temp file, registers the album under the MediaStore authority and
     * grants image reading; it must run before pickPhoto.
     */
    void album() throws Exception {
        java.io.File picture = java.io.File.createTempFile("proof", ".png");
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 600, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", picture);
        Album.path = picture.getAbsolutePath();
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, new Album());
        org.robolectric.Shadows.shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
    }

    /** In the album the app opened: the picture picked, done. */
    void pickPhoto() {
        // The album screen the app opened; the first PhotoItem is the one picture and 完成(1/9)
        // confirms one picked.
        follow();
        tap(find(View.class, v -> v.getClass().getSimpleName().equals("PhotoItem")));
        tap("完成(1/9)");
        closeFinished();
    }

    /** A camera preview frame (NV21) showing the QR code of text on white. */
    static byte[] frame(String text, int w, int h) throws Exception {
        // A QR code two thirds of the frame height on each side.
        com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, h * 2 / 3, h * 2 / 3);
        // NV21 holds w*h luma bytes, then w*h/2 bytes of interleaved chroma.
        byte[] yuv = new byte[w * h * 3 / 2];
        // 0x80 is neutral chroma; the luma loop then overwrites the first w*h bytes.
        java.util.Arrays.fill(yuv, (byte) 0x80);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                // Centres the code: in a 640x480 frame the 320-pixel code starts at x 160 and y
                // 80.
                int qx = x - (w - qr.getWidth()) / 2, qy = y - (h - qr.getHeight()) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < qr.getWidth() && qy < qr.getHeight() && qr.get(qx, qy);
                // Dark modules get luma 16 and everything else 235, video black and white.
                yuv[y * w + x] = (byte) (dark ? 16 : 235);
            }
        return yuv;
    }

    /** The list scrolled to this order's row. */
    static void show(MainActivity main, int id) {
        // Selects the row's position, then settles so its view is laid out.
        main.orderLayout.listView.listview.setSelection(rows(main).indexOf(row(main, id)));
        settle(300);
    }

    /** Scrolled to the end of the orders, the list pulled up for more. */
    static void more(MainActivity main) {
        // Scrolls to the last row first, since pulling up only loads more at the end.
        main.orderLayout.listView.listview.setSelection(rows(main).size() - 1);
        settle(300);
        pull(main.orderLayout.listView, -300);
    }

    /** A finger dragging the list by dy pixels (down: refresh, up at the end: more). */
    static void pull(android.support.ui.RefreshLayout list, int dy) {
        // Down at y 600, two moves to 600 + dy over 100 ms, then up there; a positive dy drags
        // down.
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 600, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 600 + dy / 2, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, 100, 600 + dy, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, 100, 600 + dy, 0));
        // Settles long enough for the refresh or load to run.
        settle(800);
    }

    /** Home -> the first store -> its first service: the goods page with its workers. */
    void goodsPage() {
        // The store and goods taps each open a new screen, followed before waiting for its
        // content.
        tap("悦享足道养生馆");
        follow();
        waitFor("the store", () -> shown("经典足疗"));
        tap("经典足疗");
        follow();
        waitFor("the goods page", () -> shown("技师推荐") && shown("张师傅"));
    }

    /**
     * All of this user's orders, newest first as order() relies on.
     */
    java.util.List<Json> orders() {
        return api("user_order_list", token, new Json().put("type", 0).put("size", 0)).getJsonList("list");
    }

    /** Back to the main screen: the screens above it closed. */
    void backToMain() {
        // Finishes from the top down and stops at the first MainActivity found.
        for (int i = controllers.size() - 1; i >= 0 && !(controllers.get(i).get() instanceof MainActivity); i--) controllers.get(i).get().finish();
        closeFinished();
    }

    /** The top window shows this text. */
    static boolean onTop(String text) {
        // Only the first window is searched, the one taken as on top.
        return !all(windows().get(0), TextView.class, v -> v.getText().toString().contains(text)).isEmpty();
    }

    /** The view showing text inside the nearest container of the view that shows row, or null. */
    static TextView textIn(String row, String text) {
        // The row text may match whole after trimming or as a prefix.
        View v = find(TextView.class, t -> t.getText().toString().trim().equals(row) || t.getText().toString().startsWith(row));
        assertTrue("nothing shows \"" + row + "\"\n" + screenText(), v != null);
        // Climbs one parent at a time, searching each ancestor for the text, so the nearest match
        // to the row text wins.
        for (; v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            java.util.List<TextView> in = all((View) v.getParent(), TextView.class, t -> t.getText().toString().trim().startsWith(text));
            if (!in.isEmpty()) return in.get(0);
            // Stops at the root or at a list, so a button from another list row is never returned.
            if (((View) v.getParent()).getParent() == null || v.getParent() instanceof android.widget.AbsListView) return null;
        }
        return null;
    }

    /**
     * Fails with the screen's text when no such button sits near the row text.
     */
    static void tapIn(String row, String button) {
        TextView b = textIn(row, button);
        assertTrue("no \"" + button + "\" by \"" + row + "\"\n" + screenText(), b != null);
        tap(b);
    }

    /** The order screen on top once its preview is in: its texts. */
    String created() {
        // The top screen must be the order screen; the cast fails otherwise.
        OrderCreateActivity create = (OrderCreateActivity) current;
        // confirmView is set once the price preview arrives; until then the texts lack the prices.
        waitFor("the price preview", () -> create.confirmView != null);
        // Every TextView's text, each followed by a newline, in the order found.
        return all(create.getWindow().getDecorView(), TextView.class, v -> true).stream().map(v -> v.getText() + "\n").reduce("", String::concat);
    }

    /**
     * Reads the preview's price; confirmView must be set.
     */
    static String price(OrderCreateActivity create) {
        return create.confirmView.textPrice.getText().toString();
    }

    /** Closes the screens that finished themselves, as the system would. */
    void closeFinished() {
        // Settles first so finish calls made by taps take effect.
        settle(300);
        // Walks from the top down so removing an index leaves the lower ones in place.
        for (int i = controllers.size() - 1; i >= 0; i--)
            if (controllers.get(i).get().isFinishing()) controllers.remove(i).pause().stop().destroy();
        // The remaining top activity becomes current; at least one must remain.
        current = controllers.get(controllers.size() - 1).get();
        idle();
    }
}
