/*
 * Covers the My tab's list screens and pages from end to end. Each test signs in, sets up server
 * state through api calls, opens a screen by tapping its label and waits for rows or text before
 * asserting. loaded waits for a paged list to hold an exact row count, rows exposes that list's
 * backing Json rows, and html returns the data a web page last loaded into its shadow WebView. The
 * 2000dp screen height lets the long pages and lists be drawn in one view for the text checks. uid
 * is set by myTab or by the records test and read by later checks in the same test.
 */
package com.braviria.user;

import android.app.Activity;
import android.content.Intent;
import android.support.tool.Json;
import android.support.ui.WebView;
import android.widget.TextView;

import com.braviria.library.activity.my.MyMessageActivity;
import com.braviria.library.activity.my.MyMoneyRecordActivity;
import com.braviria.library.activity.my.MyScoreRecordActivity;
import com.braviria.library.activity.sys.AdviseActivity;
import com.braviria.library.activity.sys.AgreementActivity;
import com.braviria.library.activity.sys.HtmlActivity;
import com.braviria.library.activity.sys.HtmlDetailActivity;
import com.braviria.library.activity.sys.PrivacyActivity;
import com.braviria.library.expand.BaseHttpMoreListActivity;
import com.braviria.library.simple.BaseCouponView;
import com.braviria.user.base.App;
import com.braviria.user.main.MainHeadLayout;
import com.braviria.user.my.MyCouponActivity;
import com.braviria.user.my.MyCreditRecordActivity;
import com.braviria.user.my.MyLikeActivity;
import com.braviria.user.store.StoreActivity;
import com.braviria.user.sys.MainActivity;
import com.braviria.user.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the My tab: records, favourites, coupons, messages, help, feedback, about. */
@Config(qualifiers = "h2000dp")
public class MyTabTest extends AppCase {

    /**
     * Id of the signed-in user from App.projectUser; the coupon test compares a claimed coupon's
     * target with it.
     */
    private int uid;

    /** The app started, this phone signed in, the My tab shown. Returns the token. */
    private String myTab(String phone) {
        startAppPaced();
        String token = signIn(phone);
        uid = ((App) app()).projectUser.id;
        tap("我的");
        return token;
    }

    /**
     * Waits until the list has rows and holds exactly this many, then 300 ms more so they are
     * drawn; it returns the same screen so it can wrap next().
     */
    private static <T extends BaseHttpMoreListActivity> T loaded(T screen, int rows) {
        waitFor(rows + " rows", () -> screen.listView.listview.alist != null && screen.listView.listview.alist.size() == rows);
        settle(300);
        return screen;
    }

    /**
     * Matches only a TextView whose whole text equals the value, so a balance of 78.0 is not
     * matched by a longer text that merely contains it.
     */
    private static boolean exact(String text) {
        return find(TextView.class, v -> v.getText().toString().equals(text)) != null;
    }

    private static List<Json> rows(BaseHttpMoreListActivity screen) {
        return screen.listView.listview.alist;
    }

    /**
     * The page must be a WebHttpActivity; this waits until its WebView has loaded data with a base
     * URL and returns that data.
     */
    private static String html(Activity page) {
        WebView web = ((com.braviria.library.base.WebHttpActivity) page).web;
        waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void recordsOfBalancePointsAndScoreShowTenRowsThenTheNextPage() {
        startAppPaced();
        tap("我的");
        tap("余额");
        // Without a signed-in user, tapping the balance opens the login screen instead of the
        // records.
        assertTrue("a guest is sent to the login", next() instanceof UserLoginActivity);
        back();
        signIn("13010000001");
        uid = ((App) app()).projectUser.id;
        // Twelve changes: money +i, credit +10i, score -i. Money ends at 1+…+12 = 78 and credit at
        // 780; score shows 27, so it started at 105 (105 − 78).
        for (int i = 1; i <= 12; i++)
            api("dev_user_value", null, new Json().put("userId", uid).put("money", i).put("credit", 10 * i).put("score", -i).put("action", "调整" + i));
        waitFor("balances on the My tab", () -> exact("78.0") && exact("780") && exact("27"));

        tap("余额");
        MyMoneyRecordActivity money = loaded((MyMoneyRecordActivity) next(), 10);
        String text = screenText();
        // The first page holds the ten newest records, changes 12 down to 3, so change 2 is
        // absent; each row shows its amount and running balance, e.g. +3 with 6.0 (1+2+3).
        assertTrue(text, text.contains("+ 12\n余额：78.0\n调整12") && text.contains("+ 3\n余额：6.0\n调整3") && !text.contains("调整2\n"));
        // Dragging the list up loads the next page, and the money list then holds all 12 rows.
        drag(money.listView, -600);
        loaded(money, 12);
        assertTrue(screenText().contains("+ 1\n余额：1.0\n调整1"));
        back();

        tap("积分");
        loaded((MyCreditRecordActivity) next(), 10);
        assertTrue(screenText().contains("+ 120\n余额：780.0\n调整12"));
        back();

        tap("信用值");
        MyScoreRecordActivity score = loaded((MyScoreRecordActivity) next(), 10);
        assertTrue(screenText().contains("- 12\n余额：27.0\n调整12"));
        drag(score.listView, -600);
        // The score list holds two records beyond the twelve changes. The oldest, at index 13, is
        // the new-user registration; the daily login before it adds 5 to reach 105.
        loaded(score, 14);
        assertEquals("新用户注册", rows(score).get(13).s("action"));
        assertTrue(screenText().contains("+ 5\n余额：105.0\n每日登陆"));
    }

    @Test
    public void favouritesListWhatWasLikedNewestFirst() {
        String token = myTab("13010000002");
        tap("我的收藏");
        MyLikeActivity likes = (MyLikeActivity) next();
        waitFor("the empty list", () -> likes.listView.emptyView.isShown());
        back();

        // Goods 5 is liked twice; only three rows result and its name is absent, so the second
        // like removes it. That leaves worker, goods 1 and store, newest first.
        api("user_store_like", token, new Json().put("id", 2));
        api("user_goods_like", token, new Json().put("id", 1));
        api("user_worker_like", token, new Json().put("id", 3));
        api("user_goods_like", token, new Json().put("id", 5));
        api("user_goods_like", token, new Json().put("id", 5));
        tap("我的收藏");
        MyLikeActivity list = loaded((MyLikeActivity) next(), 3);
        assertEquals("worker goods store", rows(list).get(0).s("type") + " " + rows(list).get(1).s("type") + " " + rows(list).get(2).s("type"));
        String text = screenText(list);
        assertTrue(text, text.indexOf("王师傅") < text.indexOf("经典足疗") && text.indexOf("经典足疗") < text.indexOf("静心推拿中心") && !text.contains("精油SPA"));
        tap("静心推拿中心");
        Intent store = shadowOf(app()).getNextStartedActivity();
        // Tapping the liked store starts StoreActivity with that store's id, 2.
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(2, store.getIntExtra("id", 0));
    }

    /**
     * Finds a shown coupon view by its name field; null when none is shown, which the tests use to
     * assert a coupon is hidden.
     */
    private static BaseCouponView coupon(String name) {
        return find(BaseCouponView.class, v -> v.json.s("name").equals(name));
    }

    private static boolean has(android.view.View row, String text) {
        return !all(row, TextView.class, v -> v.getText().toString().equals(text)).isEmpty();
    }

    /**
     * Taps the first TextView in the row with exactly this text, and fails with a named message
     * when the row has none.
     */
    private static void tapIn(android.view.View row, String text) {
        List<TextView> found = all(row, TextView.class, v -> v.getText().toString().equals(text));
        assertFalse("no \"" + text + "\" in the row", found.isEmpty());
        tap(found.get(0));
    }

    @Test
    public void couponsByTabClaimOneThenUseStoreAndPlatformCoupons() {
        String token = myTab("13010000003");
        tap("我的优惠券");
        MyCouponActivity coupons = (MyCouponActivity) next();
        waitFor("coupons", () -> coupon("新人通用券") != null && coupon("满100减20") != null);
        // Two coupons must be left out of the list: one that cannot be claimed yet and one with
        // none left.
        assertNull("not yet claimable", coupon("周末特惠券"));
        assertNull("none left", coupon("推拿限量券"));
        tapIn(coupon("新人通用券"), "领取");
        // Claiming sets the coupon's target to this user and turns its button into the use button.
        waitFor("claimed, to be used", () -> coupon("新人通用券").json.i("target") == uid && has(coupon("新人通用券"), "去使用"));

        tap("未领取");
        waitFor("unclaimed", () -> coupon("满100减20") != null && coupon("新人通用券") == null);
        // Coupon 2 is claimed through the api first, so tapping its claim button in the unclaimed
        // tab is refused with a toast.
        api("user_coupon_get", token, new Json().put("id", 2));
        tapIn(coupon("满100减20"), "领取");
        waitFor("refused", () -> toast().contains("已领取过该优惠券"));

        tap("待使用");
        waitFor("claimed ones", () -> coupon("满100减20") != null && coupon("新人通用券") != null);
        assertEquals(2, api("user_coupon_list", token, new Json().put("type", 1)).getJsonList("list").size());
        tap("已使用");
        waitFor("none used", () -> coupons.listview.emptyView.isShown());

        later();
        tap("待使用");
        waitFor("claimed ones", () -> coupon("满100减20") != null);
        tapIn(coupon("满100减20"), "去使用");
        // A store coupon opens its store (id 1), while the general new-user coupon returns to
        // MainActivity with page "main".
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("id", 0));
        tapIn(coupon("新人通用券"), "去使用");
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("main", home.getStringExtra("page"));
    }

    @Test
    public void newCouponPopupShowsOncePerSetOfCoupons() {
        String token = myTab("13010000004");
        restart();
        waitFor("the popup", () -> shown("领取优惠券") && coupon("新人通用券") != null);
        // The popup shows the unclaimed coupons the server offers for count 3, one BaseCouponView
        // each in the top window.
        List<Json> offered = api("user_coupon_list", token, new Json().put("type", -1).put("count", 3)).getJsonList("list");
        assertEquals(offered.size(), all(windows().get(0), BaseCouponView.class, v -> true).size());
        tapIn(coupon("新人通用券"), "领取");
        waitFor("claimed", () -> coupon("新人通用券") != null && has(coupon("新人通用券"), "已领取"));
        assertEquals(1, api("user_coupon_list", token, new Json().put("type", 1)).getJsonList("list").size());
        tap("关闭");
        settle(600);
        assertFalse(shown("领取优惠券"));

        // After one coupon is claimed and the popup closed, the offered set has changed, so a
        // restart shows the popup again without the claimed coupon; a further restart with the
        // same set shows none.
        restart();
        waitFor("the popup for the new set", () -> shown("领取优惠券") && coupon("满100减20") != null);
        assertNull(coupon("新人通用券"));
        tap("关闭");
        settle(600);

        restart();
        settle(1500);
        assertFalse("the same set is not shown again", shown("领取优惠券"));
    }

    @Test
    public void messagesListNewestFirstAndOneIsDeleted() {
        String token = myTab("13010000005");
        // Two score changes add messages with values 3 and 4 after an existing one worth 5, giving
        // three rows newest first: 4, 3, 5.
        api("dev_user_value", null, new Json().put("userId", uid).put("score", 3));
        api("dev_user_value", null, new Json().put("userId", uid).put("score", 4));
        tap("我的消息");
        MyMessageActivity messages = loaded((MyMessageActivity) next(), 3);
        String text = screenText();
        assertTrue(text, text.indexOf("增加信用值：4 分") < text.indexOf("增加信用值：3 分") && text.indexOf("增加信用值：3 分") < text.indexOf("增加信用值：5 分"));

        // longTap reports whether the hold was consumed. Cancelling the dialog keeps three rows;
        // confirming deletes the message on the server too.
        assertTrue("a hold is taken, so letting go does not also open the message", longTap("增加信用值：3 分"));
        tap("取消");
        settle(500);
        assertEquals(3, rows(messages).size());
        longTap("增加信用值：3 分");
        tap("确定");
        waitFor("deleted", () -> rows(messages).size() == 2);
        assertFalse(shown("增加信用值：3 分"));
        List<Json> left = api("app_message_list", token, new Json()).getJsonList("list");
        assertEquals(2, left.size());
        // The two messages left are 4 and 5, still newest first.
        assertEquals(4 + " " + 5, left.get(0).j("data").i("value") + " " + left.get(1).j("data").i("value"));
    }

    @Test
    public void helpPagesAgreementPrivacyAndPagesById() {
        MainActivity main = startAppPaced();
        tap("我的");
        tap("帮助手册");
        next();
        waitFor("help list", () -> shown("如何下单") && shown("优惠券使用说明"));
        tap("如何取消订单");
        Activity page = next();
        assertTrue(page instanceof HtmlDetailActivity);
        // A help entry opens an HtmlDetailActivity whose loaded data holds that article's body.
        assertTrue(html(page).contains("商家接单前可在订单页取消"));
        back();
        back();

        tap("关于我们");
        next();
        tap("《用户协议》");
        Activity agreement = next();
        assertTrue(agreement instanceof AgreementActivity);
        assertTrue(html(agreement).contains("使用本应用即表示同意本协议"));
        back();
        tap("《隐私政策》");
        Activity privacy = next();
        assertTrue(privacy instanceof PrivacyActivity);
        assertTrue(html(privacy).contains("我们仅为提供服务收集必要的信息"));
        back();
        back();

        tap("首页");
        List<Json> banners = ((App) app()).getListPush();
        // The advert views are indexed like getListPush, so the banner matched by action and url
        // is tapped at the same index and opens an HtmlActivity for that page id.
        for (int i = 0; i < banners.size(); i++)
            if (banners.get(i).i("action") == 6 && banners.get(i).s("url").equals("3")) tap(find(MainHeadLayout.MainAdvertLayout.class, v -> true).list.get(i));
        Activity byId = next();
        assertTrue(byId instanceof HtmlActivity);
        assertTrue(html(byId).contains("每人限领一张"));
        back();
        // An unknown page id, 999, ends on an ErrorView instead of a page.
        HtmlActivity.open(main, 999);
        next();
        waitFor("the error view", () -> find(com.braviria.library.view.ErrorView.class, v -> true) != null);
    }

    @Test
    public void feedbackNeedsATypeAndATextThenIsSent() {
        myTab("13010000006");
        tap("意见反馈");
        AdviseActivity advise = (AdviseActivity) next();
        // Submitting checks the problem type first, then that a picture or some text is given; the
        // screen stays open on each refusal and finishes only after success.
        tap("提交");
        waitFor("type refused", () -> toast().contains("请选择问题类型!"));
        tap("选择问题类型");
        waitFor("the types", () -> shown("程序错误") && shown("其他问题"));
        tap("程序错误");
        settle(600);
        // The chosen type is read back from the advise view's type field.
        assertEquals("程序错误", advise.adviseView.type.value());
        later();
        tap("提交");
        waitFor("empty text refused", () -> toast().contains("至少上传一张图片或简单描述一下！"));
        assertFalse(advise.isFinishing());
        type(0, "下单页打不开");
        later();
        tap("提交");
        waitFor("sent", () -> toast().contains("提交成功!") && advise.isFinishing());
    }

    @Test
    public void aboutShowsVersionCompanyAndHelp() {
        startAppPaced();
        tap("我的");
        tap("关于我们");
        next();
        waitFor("about text", () -> shown("我们提供到店养生服务预约") && shown("如何下单"));
        // The about page shows the same installed version, 1.0, as the settings row.
        assertTrue(shown("版本号: 1.0"));
        tap("优惠券使用说明");
        assertTrue(html(next()).contains("每人限领一张"));
    }
}
