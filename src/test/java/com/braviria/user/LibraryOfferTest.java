/*
 * Drives library screens and widgets inside the signed-in app and checks the results both on
 * screen and through direct server calls. Some tests first create orders and states on the server
 * with the static helpers, then call start to launch and sign in. The screen under test is opened
 * by intent, by a library opener, or by building a view directly. It is worked by tapping visible
 * text and read back from shown texts, the latest toast, intents the shadows recorded, system
 * services and server answers. The default time zone is saved at class load and restored after
 * every test.
 */
package com.braviria.user;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.support.custom.DateTimePickerDialog;
import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.support.tool.SparseArray;
import android.support.ui.TextView;
import android.text.InputType;
import android.view.View;

import com.braviria.library.activity.my.MyCountRecordActivity;
import com.braviria.library.base.AppConfig;
import com.braviria.library.base.Http;
import com.braviria.library.base.LiveWallpaperService;
import com.braviria.library.dialog.PermissionDialog;
import com.braviria.library.dialog.ShareAppDialog;
import com.braviria.library.dialog.ShareDialog;
import com.braviria.library.edit.ValueButtonAddressView;
import com.braviria.library.edit.ValueButtonDateTimeView;
import com.braviria.library.edit.ValueButtonDateView;
import com.braviria.library.edit.ValueButtonTimeView;
import com.braviria.library.edit.ValueEditCardView;
import com.braviria.library.edit.ValueEditCodeView;
import com.braviria.library.edit.ValueEditPhoneView;
import com.braviria.library.edit.ValueEditView;
import com.braviria.library.edit.ValueMultiSelectView;
import com.braviria.library.edit.ValueSelectView;
import com.braviria.library.edit.ValueTextView;
import com.braviria.library.edit.ValueTitleCheckView;
import com.braviria.library.expand.BaseEditActivity;
import com.braviria.library.expand.BaseHttpListActivity;
import com.braviria.library.order.OrderReplyListActivity;
import com.braviria.library.order.detail.OrderDetailActivity;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.AniRefreshListView;
import com.braviria.library.view.CheckBoxLayout;
import com.braviria.library.view.InputButton;
import com.braviria.library.view.ThemeIconTopSmallView;
import com.braviria.library.view.ThemeItemView;
import com.braviria.library.view.ThemeTextToggle;
import com.braviria.library.view.VolumeButton;
import com.braviria.user.base.App;
import com.map.library.Map;
import com.map.library.MapSelectActivity;
import com.map.library.MapShowActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's parts that only the store's and worker's apps reach: each opened the way such a caller
 * would, against the server stand-in.
 */
@Config(qualifiers = "h2000dp")
public class LibraryOfferTest extends AppCase {
    /**
     * This is read once when the class loads, before any test changes the default; zone() puts it
     * back.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** A caller's edit screen: the store side gives an order a cancel reason and a new date. */
    public static class CauseEdit extends BaseEditActivity {
        /**
         * Both rows are assigned only in loadingContent. checkSave and the tests read them
         * afterwards.
         */
        ValueEditView cause;
        ValueButtonDateView day;

        /**
         * The tests expect this name in the title with an edit word when an id or json is passed,
         * and an add word when the id is 0.
         */
        @Override
        public String getName() {
            return "取消原因";
        }

        /**
         * The json handed in is posted as the request body; the test's edit case passes the order
         * id this way.
         */
        @Override
        public Http getLoadingHttp(Json json) {
            return new Http(projectApplication, "app_order_detail_item").post(json);
        }

        /**
         * The cause row is marked must, so its check fails on empty input. It is the first
         * editable row, which is what the tests' type(0, ...) fills.
         */
        @Override
        public void loadingContent(ThemeItemView root, Json json) {
            root.add(new ValueTextView(context, "服务").value(json.s("goodsName")));
            root.add(cause = new ValueEditView(context, "原因", "请输入原因").value(json.s("causeStoreText")).must());
            root.add(day = new ValueButtonDateView(this, "改约日期", "请选择日期"));
        }

        /**
         * Returning false stops the save. The add case relies on this: its callback never runs on
         * an empty cause. State 24 is the value the edit test later reads back from the order
         * detail.
         */
        @Override
        public boolean checkSave() {
            if (!cause.check()) return false;
            json.put("state", 24).put("causeStoreText", cause.value()).put("info", day.value());
            return true;
        }

        /**
         * The edited json, including the state and the picked date under info, is posted to change
         * the order's state.
         */
        @Override
        public Http getSavingHttp(Json json) {
            return new Http(projectApplication, "dev_order_state").post(json);
        }
    }

    /** A caller's whole-list screen: the help pages. */
    public static class HelpList extends BaseHttpListActivity {
        @Override
        public String getActivityTitle() {
            return "帮助";
        }

        /**
         * The whole list comes from one request for the help pages; the test compares it with the
         * same call made directly.
         */
        @Override
        public Http getHttpInit() {
            return new Http(projectApplication, "app_html_list", false).post(new Json().put("type", "help"));
        }

        @Override
        public View getListItemView(int i, ArrayList<Json> list) {
            return new TextView(context).txt(list.get(i).s("name"));
        }
    }

    /** The launcher's start, this phone signed in; then frames only as the clock moves (a spinner's endless turn). */
    private String start(String phone) {
        startApp();
        String token = signIn(phone);
        // This is set only after startApp and signIn have run, so those run with the
        // choreographer's default frame timing.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        return token;
    }

    /** A user of the server alone (the app doesn't hear of its orders' changes). */
    private static String login(String phone) {
        api("app_send_code", null, new Json().put("type", "userLogin").put("phone", phone));
        // Sign-in uses the code that smsCode reads for the phone just sent one. Only the token is
        // kept.
        return api("user_login", null, new Json().put("phone", phone).put("code", smsCode(phone))).j("user").s("token");
    }

    private static int order(String token, int goods) {
        api("user_order_create", token, new Json().put("goods", goods));
        // The returned id is whatever the order list puts first, which the tests treat as the
        // order just created.
        return api("user_order_list", token, new Json()).getJsonList("list").get(0).i("id");
    }

    private static void state(int id, int state) {
        // The state is changed with no token, and nothing in the app is told.
        api("dev_order_state", null, new Json().put("id", id).put("state", state));
    }

    /** The texts of one screen. */
    private static String text(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** Taps what shows this text on one screen. */
    private static void tap(Activity screen, String text) {
        // Searches only this activity's decor view, needs an exact text match, and taps the first
        // match.
        tap(all(screen.getWindow().getDecorView(), android.widget.TextView.class, v -> v.getText().toString().equals(text)).get(0));
    }

    private static void toastSays(String text) {
        // Matches by substring, so only part of the toast's text needs to be given.
        waitFor("a toast: " + text, () -> lastToast().contains(text));
    }

    /**
     * Joins the text of every TextView in the latest toast's view, or returns an empty string when
     * no toast has been shown.
     */
    private static String lastToast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        StringBuilder s = new StringBuilder();
        if (t != null) for (android.widget.TextView v : all(t.getView(), android.widget.TextView.class, v -> true)) s.append(v.getText());
        return s.toString();
    }

    /**
     * Three orders are made on the server before the app starts. State 8 shows as ended and 24 as
     * store-cancelled, and the third order keeps its created state. The list counts all three, but
     * the normal and abnormal filters each count one.
     */
    @Test
    public void countRecordsFilterByTypeAndOpenTheOrder() {
        String token = login("13110000001");
        int done = order(token, 1), cancelled = order(token, 2);
        order(token, 3);
        state(done, 8);
        state(cancelled, 24);
        start("13110000001");

        MyCountRecordActivity records = open(MyCountRecordActivity.class, new Intent(app(), MyCountRecordActivity.class));
        waitFor("records", () -> shown("共计(3)"));
        settle(500);
        assertTrue(screenText(), shown("经典足疗 服务结束") && shown("肩颈推拿 商家取消订单") && shown("全部订单"));

        // The filter button shows its current choice, so switching to abnormal later taps the
        // normal label to reopen it.
        tap("全部订单");
        tap("正常订单");
        waitFor("normal only", () -> shown("共计(1)"));
        settle(1000);
        assertTrue(shown("经典足疗 服务结束") && !text(records).contains("肩颈推拿"));
        tap("正常订单");
        tap("异常订单");
        waitFor("abnormal only", () -> shown("肩颈推拿 商家取消订单"));
        assertTrue(shown("共计(1)") && !text(records).contains("经典足疗"));

        // The count stays 1 because the abnormal filter is still on when the period filter is
        // applied.
        tap("本年");
        waitFor("this year", () -> shown("共计(1)"));
        // Clearing first makes the next started activity the one this tap opens, not one left from
        // opening the records screen.
        shadowOf(app()).clearNextStartedActivities();
        tap("肩颈推拿 商家取消订单");
        Intent detail = shadowOf(app()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the cancelled order's id as the int extra id.
        assertEquals(cancelled, detail.getIntExtra("id", 0));
    }

    @Test
    public void theStoreAppRepliesToAReview() {
        String token = login("13110000002");
        int id = order(token, 3);
        state(id, 8);
        // A five-star review is written on the server. The store then views it while signed in
        // with another phone.
        api("user_order_reply", token, new Json().put("id", id).put("store", new Json().put("grade", 5).put("text", "手法专业1311")));
        start("13110000012");
        App app = (App) app();
        AppConfig user = app.appConfig;
        // The app reports the name store while every other value comes from the user config, so
        // the screen acts as the store app would. The finally block restores the config even when
        // an assertion fails.
        app.appConfig = new AppConfig() {
            public String getApplicationName() { return "store"; }
            public int getApplicationIcon() { return user.getApplicationIcon(); }
            public Class<?> getLoginActivity() { return user.getLoginActivity(); }
            public Class<?> getMainActivity() { return user.getMainActivity(); }
        };
        try {
            open(OrderReplyListActivity.class, new Intent(app, OrderReplyListActivity.class).putExtra("store", 2));
            waitFor("reviews", () -> shown("手法专业1311"));
            // The first tap opens the reply form and the second submits it empty, which gets the
            // incomplete-input toast.
            tap("回复");
            assertTrue(shown("回复原因"));
            tap("回复");
            toastSays("请填写完整信息！");
            type(0, "感谢光临");
            settle(1000); // the kit takes one click a second
            tap("回复");
            waitFor("reply shown", () -> shown("商家回复") && shown("感谢光临"));
        } finally {
            app.appConfig = user;
        }
        // The reply is checked on the server too, through the list the store sees with type 1.
        Json list = api("app_order_reply_list", token, new Json().put("store", 2).put("type", 1));
        assertEquals("感谢光临", list.getJsonList("list").get(0).s("reply"));
    }

    @Test
    public void editAndListBasesWorkForACallersSubclass() {
        String token = start("13110000003");
        ProjectActivity main = (ProjectActivity) current;
        int id = order(token, 1);
        Json[] saved = new Json[1];
        // as the app after its own order create: the order tab loads (an update reaching it unloaded stops the app, BaseOrderLayout:129)
        app().sendBroadcast(new Intent("ACTION_ORDER_NEW"));
        // Waits until the order tab's list holds loaded content, not just until the broadcast was
        // sent.
        waitFor("order tab", () -> ((com.braviria.user.sys.MainActivity) main).orderLayout.listView.listview.alist != null);

        // The callback stores the saved json so the test can see whether, and with what, the edit
        // screen saved.
        BaseEditActivity.open(main, CauseEdit.class, id, item -> saved[0] = item);
        CauseEdit edit = (CauseEdit) follow();
        waitFor("order loaded", () -> text(edit).contains("经典足疗"));
        assertTrue(text(edit), text(edit).contains("编辑取消原因"));
        // The value is set before the tap, so the picker opens on it. DatePicker months are
        // zero-based, so a value in month 03 opens at month index 2.
        edit.day.value("2030-03-05");
        tap(edit.day.layoutRoot);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, picker.getDatePicker().getMonth());
        // Month index 11 is the twelfth month, so the row's value is written as 12.
        picker.updateDate(2030, 11, 25);
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        idle();
        assertEquals("2030-12-25", edit.day.value());
        type(0, "技师请假");
        // Scoped to the edit screen, since the main screen behind it may show the same text.
        tap(edit, "确定");
        waitFor("saved", () -> saved[0] != null);
        assertEquals("技师请假", saved[0].s("causeStoreText"));
        // A successful save both calls back and finishes the screen.
        assertTrue(edit.isFinishing());
        Json detail = api("app_order_detail", token, new Json().put("id", id));
        assertEquals(24, detail.j("item").i("state"));
        ArrayList<Json> steps = detail.getJsonList("list");
        // The picked date is stored as info on the order's newest step.
        assertEquals("2030-12-25", steps.get(steps.size() - 1).s("info"));

        // Id 0 opens the screen for adding. The callback would clear saved[0], so a still-set
        // saved[0] shows that the failed check kept the save from happening.
        BaseEditActivity.open(main, CauseEdit.class, 0, item -> saved[0] = null);
        Activity add = follow();
        assertTrue(text(add).contains("添加取消原因"));
        tap(add, "确定");
        toastSays("原因不能为空！");
        assertTrue(saved[0] != null);

        // The json carries the id and the row values, so the screen opens with the passed service
        // name and cause filled in.
        BaseEditActivity.open(main, CauseEdit.class, new Json().put("id", id).put("goodsName", "肩颈推拿").put("causeStoreText", "门店停水"), item -> { });
        Activity byJson = follow();
        assertTrue(text(byJson).contains("编辑取消原因") && text(byJson).contains("肩颈推拿"));
        assertEquals("门店停水", ((CauseEdit) current).cause.value());

        main.startActivity(new Intent(main, HelpList.class));
        follow();
        ArrayList<Json> help = api("app_html_list", null, new Json().put("type", "help")).getJsonList("list");
        waitFor("help list", () -> shown(help.get(0).s("name")));
        // More than one entry is required, and both the first and the last are shown, so the whole
        // list was loaded into the screen.
        assertTrue(help.size() > 1 && shown(help.get(help.size() - 1).s("name")) && shown("帮助"));
    }

    @Test
    public void permissionDialogShowsEachSettingAndOpensIt() throws Exception {
        start("13110000004");
        ProjectActivity main = (ProjectActivity) current;
        NotificationManager notify = app().getSystemService(NotificationManager.class);
        AudioManager audio = app().getSystemService(AudioManager.class);
        // Notifications are off and the ring volume is at maximum before the dialog opens, so it
        // shows one setting off and a volume of 100%.
        shadowOf(notify).setNotificationsEnabled(false);
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
        new PermissionDialog(main).show();
        settle(300);
        View dialog = windows().get(0);
        String text = screenText();
        for (String group : new String[]{"通知权限", "铃声音量和媒体音量", "后台运行", "锁屏休眠时保持网络连接", "忽略电池优化", "防误杀进程", "100%"})
            assertTrue(group + "\n" + text, text.contains(group));

        List<TextView> pills = all(dialog, TextView.class, v -> v.getText().toString().equals("去设置"));
        // Four settings offer a button. The tests tap them in the dialog's order: notifications,
        // auto-start, battery usage, keep-alive.
        assertEquals(4, pills.size());
        tap(pills.get(0));
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, asked.intent.getAction());
        // Notifications are enabled before the result arrives, so the dialog's recheck on result
        // finds them on.
        shadowOf(notify).setNotificationsEnabled(true);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(shown("已开启"));

        VolumeButton volume = all(dialog, VolumeButton.class, v -> true).get(0);
        volume.progressView.setProgress(0.3f, true);
        // The slider fraction maps straight to ring volume, truncated: a maximum of 7 at 0.3 gives
        // (int) 2.1 = 2, which the dialog reports as too low.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_RING) * 0.3f), audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(shown("音量过低"));

        tap(pills.get(1)); // a maker's auto-start screen where one resolves, else the app's details
        assertEquals(com.braviria.library.R.id.ACTION_SYSTEM_SETTINGS, shadowOf(main).getNextStartedActivityForResult().requestCode);
        tap(pills.get(2));
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
        tap("申请");
        // Unlike the other settings, this request is started without a result.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(main).getNextStartedActivity().getAction());

        // keep-alive: images granted, all-files access asked first, then the live wallpaper picker
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        // MODE_ERRORED makes all-files access count as not granted, which is why that request
        // comes before the wallpaper picker.
        shadowOf(app().getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app().getApplicationInfo().uid, app().getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        tap(pills.get(3));
        asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
        asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, asked.intent.getAction());
        ComponentName service = asked.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(LiveWallpaperService.class.getName(), service.getClassName());
        WallpaperManager wallpaper = WallpaperManager.getInstance(app()); // the system's picker sets it
        shadowOf(app()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // Called by reflection because setWallpaperComponent is not in the public SDK. It needs
        // the permission granted just above.
        WallpaperManager.class.getMethod("setWallpaperComponent", ComponentName.class).invoke(wallpaper, service);
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        idle();
        // After the wallpaper is set and the result delivered, the keep-alive row reads as done.
        assertTrue(shown("已优化"));
        tap("确定");
        // Confirming closes the dialog, so its title is no longer shown.
        assertFalse(shown("权限检查"));
    }

    @Test
    public void shareSheetsCopyShareOrReportThePlatform() {
        start("13110000006");
        ProjectActivity main = (ProjectActivity) current;
        int uid = ((App) app()).projectUser.id;
        // The expected share link ends with the signed-in user's id as fromId.
        String link = "https://share.example/?action=share&app=worker&fromApp=user&fromId=" + uid;
        new ShareAppDialog(main, "worker").show();
        settle(300);
        tap("复制链接");
        // Copying puts the link on the clipboard as the primary clip's first item.
        assertEquals(link, app().getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        toastSays("复制成功!");
        // A fresh dialog is shown for the platform share.
        new ShareAppDialog(main, "worker").show();
        settle(300);
        tap("QQ");
        // The test reads the last entry in ShareAction.shared, where the share request made by the
        // tap is recorded.
        ShareAction sent = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(SHARE_MEDIA.QQ, sent.platform);
        assertEquals(link, sent.media.url);
        assertEquals("技师端", sent.media.title);

        SHARE_MEDIA[] chosen = new SHARE_MEDIA[1];
        // This dialog only reports the chosen platform to its callback and then closes.
        new ShareDialog(main, media -> chosen[0] = media).show();
        settle(300);
        tap("抖音");
        assertEquals(SHARE_MEDIA.BYTEDANCE, chosen[0]);
        assertFalse(shown("选择要分享到的平台"));
    }

    @Test
    public void editRowsAndViewsHoldWhatTheyAreGiven() {
        start("13110000007");
        ProjectActivity main = (ProjectActivity) current;
        Context c = main.context;
        // Set after start, so only the views below work in this zone. zone() restores the saved
        // one even if the test fails.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the zone the kit reads and writes times in

        // The value keeps seconds, so the picker's hour and minute come back as 21:05:00, with the
        // seconds fixed at 00.
        ValueButtonTimeView time = new ValueButtonTimeView(main, "营业时间", "请选择时间").value("08:30:00");
        tap(time.layoutRoot);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(8, shadowOf(timePicker).getHourOfDay());
        timePicker.updateTime(21, 5);
        timePicker.onClick(timePicker, DialogInterface.BUTTON_POSITIVE);
        assertEquals("21:05:00", time.value());
        assertTrue(time.must().check());
        // An empty value on a must row fails the check. The toast is the row's label followed by
        // the not-empty text, as for the card, phone and gender rows below.
        time.value("");
        assertFalse(time.check());
        toastSays("营业时间不能为空！");

        // 1900000000 % 60 is 40, so the value is 1899999960, a whole minute. The minute-precision
        // text in value() would lose any seconds.
        long at = 1900000000L - 1900000000L % 60;
        ValueButtonDateTimeView when = new ValueButtonDateTimeView(main, "上门时间", "请选择").valueTimeStamp(at);
        assertEquals(at, when.valueTimeStamp());
        tap(when.layoutRoot);
        DateTimePickerDialog both = (DateTimePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 0 is the first month, shown as 01; hour 9 and minute 7 are zero-padded to
        // 09:07.
        both.datePicker.updateDate(2031, 0, 5);
        both.timePicker.setHour(9);
        both.timePicker.setMinute(7);
        tap("确定");
        assertEquals("2031-01-05 09:07", when.value());

        ValueButtonAddressView address = new ValueButtonAddressView(main, "地址", "请选择地址");
        assertFalse(address.check());
        tap(address.layoutRoot);
        assertEquals(MapSelectActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The result is delivered through the static callback the select screen calls. The value
        // joins province, city, district and street with no separator.
        MapSelectActivity.onSelectResult.run(new Map.AddressResult(330106, 30.2781, 120.1421, "浙江省", "杭州市", "西湖区", "文三路100号"));
        assertEquals("浙江省杭州市西湖区文三路100号", address.value());
        assertEquals(120.1421, address.valueJson().d("longitude"), 1e-6);
        assertTrue(address.check());
        settle(1000);
        // A show-only row opens the map to view the stored point rather than to pick one.
        tap(address.showOnly().layoutRoot);
        Intent show = shadowOf(app()).getNextStartedActivity();
        assertEquals(MapShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(30.2781, show.getDoubleExtra("lat", 0), 1e-6);

        ValueEditCardView card = new ValueEditCardView(c, "银行卡号", "请输入卡号").must();
        assertFalse(card.check());
        toastSays("银行卡号不能为空！");
        card.edit.setText("6222020200112233445"); // 18 digits at most
        assertEquals(InputType.TYPE_CLASS_NUMBER, card.edit.getInputType());
        // The input has 19 digits and the value keeps the first 18, dropping the last.
        assertTrue(card.check() && card.value().equals("622202020011223344"));

        ValueEditPhoneView phone = new ValueEditPhoneView(c, "手机号", "请输入手机号").must();
        ValueEditCodeView code = new ValueEditCodeView(main, "验证码", "请输入验证码", phone, "reset");
        // With the phone row empty, the send tap is refused with the phone row's own empty toast.
        tap(code.waitText);
        toastSays("手机号不能为空！");
        phone.value("13110000017");
        settle(1000);
        tap(code.waitText);
        toastSays("验证码已发送");
        // The code the server sent to that phone, with the reset type passed to the view, has six
        // digits.
        assertEquals(6, smsCode("13110000017").length());

        ValueMultiSelectView kinds = new ValueMultiSelectView(main, "问题类型")
                .valueList(new Http((App) app(), "app_dict_list", false).post(new Json().put("type", "feedback")), "1,3");
        waitFor("the kinds", () -> kinds.list.size() == 3);
        // The preselected ids are given as a comma-separated string.
        assertEquals("1,3", kinds.value());
        tap(kinds.list.get(1));
        // The value follows list order, not tap order: adding the middle item gives 1,2,3, and
        // removing the first then gives 2,3.
        assertEquals("1,2,3", kinds.value());
        settle(1000);
        tap(kinds.list.get(0));
        assertEquals("2,3", kinds.value());
        ValueMultiSelectView one = new ValueMultiSelectView(main, "类型", 3, false)
                .valueList(new ArrayList<Json>().a(new Json().put("id", 7).put("name", "足疗").put("detail", "60分钟")).a(new Json().put("id", 8).put("name", "推拿")));
        tap(one.list.get(0));
        tap(one.list.get(1));
        // Built with false, the row keeps one choice, so the second tap replaces the first and
        // only id 8 remains.
        assertEquals("8", one.value());
        // An item with a detail shows it in brackets after the name.
        assertTrue(texts(one.list.get(0)).contains("足疗(60分钟)"));

        ValueSelectView gender = new ValueSelectView(c, "性别", new SparseArray<String>().add(1, "男").add(2, "女"), 0).must();
        // The initial 0 is not a key in the array, so there is no choice and the value is -1.
        assertEquals(-1, gender.value());
        assertFalse(gender.check());
        toastSays("性别不能为空！");
        tap(gender.list.get(1));
        assertEquals(2, gender.value());
        // Position 1 holds key 2, so the value is 2 and its string is the second label.
        assertEquals("女", gender.valueString());

        Boolean[] changed = new Boolean[1];
        ValueTitleCheckView open = new ValueTitleCheckView(c, "自动接单").value(true).onChange(v -> changed[0] = v);
        assertTrue(open.value() && texts(open).contains("开启"));
        tap(all(open, ThemeTextToggle.class, v -> true).get(0));
        assertEquals(false, changed[0]);
        // The toggle flips the value, reports the new one, false, to onChange and changes the
        // shown word.
        assertTrue(!open.value() && texts(open).contains("关闭"));

        // The callback receives the box and stores its new select state.
        CheckBoxLayout agree = new CheckBoxLayout(c, new TextView(c).txt("同意"), box -> changed[0] = box.select);
        tap(agree);
        assertTrue(agree.select && changed[0]);

        InputButton city = new InputButton(c, "请选择城市", com.braviria.library.R.mipmap.icon_phone);
        city.text.txt(" 杭州 ");
        // The value is the text with its surrounding spaces trimmed.
        assertEquals("杭州", city.value());
        assertEquals("请选择城市", city.text.getHint().toString());

        int[] scans = new int[1];
        ThemeIconTopSmallView scan = new ThemeIconTopSmallView(c, "扫码", com.braviria.library.R.mipmap.icon_phone).onClick(v -> scans[0]++);
        tap(scan);
        assertEquals("扫码", scan.text.getText().toString());
        // One tap runs the click handler exactly once.
        assertEquals(1, scans[0]);

        AniRefreshListView<Json> rows = new AniRefreshListView<Json>(c).onGetArrayListView((i, list, parent) -> new TextView(c).txt(list.get(i).s("name")));
        rows.setContent(new ArrayList<>());
        // An empty list shows the empty view and removes the list from layout with GONE.
        assertTrue(rows.emptyView.getVisibility() == View.VISIBLE && rows.listview.getVisibility() == View.GONE);
        Json a = new Json().put("name", "甲");
        rows.setContent(new ArrayList<Json>().a(a));
        rows.addListItem(new Json().put("name", "乙"));
        // The single item set as content plus the one added makes two rows.
        assertEquals(2, rows.listview.alist.size());
        assertTrue(rows.listview.getVisibility() == View.VISIBLE && rows.emptyView.getVisibility() == View.GONE);
        rows.deleteListItem(a);
        rows.deleteListItem(rows.listview.alist.get(0));
        // Deleting both rows, the first by the object and the second by the list's current item,
        // brings the empty view back.
        assertEquals(View.VISIBLE, rows.emptyView.getVisibility());
    }

    /**
     * Runs after every test, failed or not, so the Shanghai zone one test sets never leaks into
     * the next.
     */
    @After
    public void zone() {
        TimeZone.setDefault(ZONE);
    }

    private static String texts(View root) {
        StringBuilder s = new StringBuilder();
        // One text per line, for every TextView that all finds under the root.
        for (android.widget.TextView v : all(root, android.widget.TextView.class, v -> true)) s.append(v.getText()).append('\n');
        return s.toString();
    }
}
