/*
 * Drives the user app's account screens through the AppCase helpers and checks each result both on
 * screen and against the server with api calls. Each test signs in with its own 1371000xxxx phone,
 * so server accounts and the names like 用户0001 that follow the last four digits don't collide
 * between tests. WeChat logins are steered by the umeng.wx.openid and umeng.wx.name system
 * properties, which the @After method clears. Toast checks use a moving counter, so each wait
 * matches only toasts shown after the previous one.
 */
package com.braviria.user;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.tool.Json;
import android.support.tool.Str;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braviria.user.base.App;
import com.braviria.user.sys.MainActivity;
import com.braviria.user.user.UserBindingActivity;
import com.braviria.user.user.UserEditActivity;
import com.braviria.user.user.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of the account: log in (SMS code, password, WeChat), edit the profile, bind WeChat, log out, balances. */
public class AccountTest extends AppCase {

    @After
    public void weChatAccount() {
        // Without this, an openid set in one test would steer the next test's WeChat login.
        System.clearProperty("umeng.wx.openid");
        System.clearProperty("umeng.wx.name");
    }

    /**
     * The number of toasts already consumed; toasts() reads only the ones after it, so an earlier
     * toast with the same text can't satisfy a later wait.
     */
    private int toastsSeen;

    /** The texts of the toasts shown since the last one a test waited for. */
    private String toasts() {
        StringBuilder text = new StringBuilder();
        java.util.List<Toast> shown = shadowOf(app()).getShownToasts();
        // Math.min keeps subList valid when fewer toasts exist than the counter holds.
        for (Toast toast : shown.subList(Math.min(toastsSeen, shown.size()), shown.size())) text.append(textOf(toast.getView()));
        return text.toString();
    }

    /** Waits for a toast with this text, then lets the user read it (taps within a second are dropped). */
    private void toast(String text) {
        waitFor("the toast " + text, () -> toasts().contains(text));
        // Marks every toast shown so far, this one included, as read.
        toastsSeen = shadowOf(app()).getShownToasts().size();
        settle(1000);
    }

    /** A code other than the right one, same length. */
    private static String wrong(String code) {
        // Keeps the first five characters and adds one to the sixth digit modulo 10, so "482719"
        // gives "482710"; for a six-digit code the result never equals the right one.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    /** Registers the phone on the server alone (bound to the WeChat openid unless it is empty); the login's token. */
    private static String register(String phone, String openid) {
        api("app_send_code", null, new Json().put("type", "userLogin").put("phone", phone));
        // Logs in with the code sent just above; an empty openid leaves the account unbound, and
        // the name sent is 微信 followed by the phone.
        return api("user_login", null, new Json().put("phone", phone).put("code", smsCode(phone)).put("openid", openid).put("name", "微信" + phone))
                .j("user").s("token");
    }

    private MainActivity main;

    /** What a view shows, e.g. one screen or the main screen's My tab. */
    private static String textOf(View root) {
        StringBuilder text = new StringBuilder();
        // Each TextView's text ends with a newline, so assertions can match a value together with
        // its label, as in "105\n信用值".
        for (TextView view : all(root, TextView.class, v -> true)) text.append(view.getText()).append('\n');
        return text.toString();
    }

    private String myTab() {
        return textOf(main.myLayout);
    }

    /** From the main screen's My tab (a guest) to the login screen, the agreement ticked. */
    private UserLoginActivity loginScreen() {
        // Starts the app as a guest and keeps the main screen so that myTab can read it later.
        main = startApp();
        tap("我的");
        tap("登陆/注册");
        UserLoginActivity login = (UserLoginActivity) follow();
        // Ticks the agreement so that a later login tap is not stopped by the agreement toast.
        tap("我已阅读并同意");
        return login;
    }

    private static void tapWeChat() {
        // The WeChat entry is an image with no text, so it is found by its class's simple name.
        tap(find(ImageView.class, v -> v.getClass().getSimpleName().equals("OtherView")));
    }

    private String sendCode(String phone) {
        tap("发送验证码");
        toast("验证码已发送");
        return smsCode(phone);
    }

    /** Logged in as phone, the profile screen opened from the My tab. */
    private UserEditActivity profile(String phone) {
        main = startApp();
        signIn(phone);
        tap("我的");
        // The My tab shows the phone masked as 137**** plus the last four digits, so 13710000005
        // becomes 137****0005; the phone must therefore start with 137.
        tap("137****" + phone.substring(7));
        return (UserEditActivity) follow();
    }

    @Test
    public void smsCodeLoginRegistersAnUnknownPhone() {
        String phone = "13710000001";
        main = startApp();
        tap("我的");
        tap("登陆/注册");
        UserLoginActivity login = (UserLoginActivity) follow();
        // Tapping 登录 before ticking the agreement must only produce the toast.
        tap("登录");
        toast("请先阅读并同意《用户协议》和《隐私政策》");
        tap("我已阅读并同意");
        type(0, phone);
        String code = sendCode(phone);
        type(1, wrong(code));
        tap("登录");
        toast("验证码错误");
        // Waits for the login request to end, shown by the button's icon being hidden again,
        // before checking that a wrong code keeps the screen open.
        waitFor("the button", () -> login.loginButton.icon.getVisibility() == View.GONE);
        assertFalse(login.isFinishing());
        type(1, code);
        tap("登录");
        waitFor("the login", login::isFinishing);
        App app = (App) app();
        assertEquals("the location survives the login", 26.593528, app.user.latitude, 1e-6);
        String text = myTab();
        // A new account shows 105 on its 信用值 line and is named 用户 plus the phone's last four
        // digits.
        assertTrue(text, text.contains("用户0001\n137****0001") && text.contains("105\n信用值"));
        // The token the app saved must work on the server, which reports the same 105 as score.
        Json values = api("user_value_update", app.data.getString("token"), new Json());
        assertEquals(200, values.i("code"));
        assertEquals(105, values.j("item").i("score"));
        assertEquals(phone, app.projectUser.phone);
    }

    @Test
    public void passwordLoginTakesTheRightPasswordOnly() {
        String phone = "13710000002", token = register(phone, "");
        api("app_send_code", null, new Json().put("type", "reset").put("phone", phone));
        // Sets the password pass1371 on the server as its MD5 hash, using a code of the reset
        // type.
        api("user_set_password", token, new Json().put("phone", phone).put("code", smsCode(phone)).put("password", Str.getMd5("pass1371")));
        UserLoginActivity login = loginScreen();
        tap("密码登录");
        assertTrue(shown("验证码登录") && !shown("发送验证码"));
        com.braviria.library.view.InputLayout.InputCodeLayout password = find(com.braviria.library.view.InputLayout.InputCodeLayout.class, v -> true);
        // Opens the eye so the password shows, then switches modes twice to check that the eye
        // resets.
        tap(password.hidePassword);
        tap("验证码登录");
        settle(1000);
        tap("密码登录");
        assertEquals("masked again under a closed eye", com.braviria.library.R.mipmap.icon_edit_password_hide, shadowOf(password.hidePassword.getDrawable()).getCreatedFromResId());
        type(0, phone);
        type(1, "pass1");
        tap("登录");
        toast("密码长度不正确!");
        type(1, "pass1372");
        tap("登录");
        toast("密码错误");
        waitFor("the button", () -> login.loginButton.icon.getVisibility() == View.GONE);
        assertFalse(login.isFinishing());
        type(1, "pass1371");
        tap("登录");
        waitFor("the login", login::isFinishing);
        assertTrue(myTab().contains("137****0002"));
        assertEquals(200, api("user_value_update", ((App) app()).data.getString("token"), new Json()).i("code"));
    }

    @Test
    public void weChatLoginOfABoundAccount() {
        register("13710000003", "wx1371bound");
        // This property makes the WeChat login return the openid that register bound to the phone.
        System.setProperty("umeng.wx.openid", "wx1371bound");
        UserLoginActivity login = loginScreen();
        tapWeChat();
        waitFor("the login", login::isFinishing);
        // A bound openid logs straight in, with no binding screen started.
        assertNull(shadowOf(app()).getNextStartedActivity());
        App app = (App) app();
        assertEquals("13710000003", app.projectUser.phone);
        assertTrue(app.user.bind);
        assertTrue(myTab().contains("用户0003\n137****0003"));
    }

    @Test
    public void weChatLoginOfAnUnboundAccountBindsAPhone() {
        System.setProperty("umeng.wx.openid", "wx1371new");
        System.setProperty("umeng.wx.name", "微信乙");
        // The server does not know this openid yet, so the WeChat tap leads to the binding screen,
        // which shows the WeChat name.
        UserLoginActivity login = loginScreen();
        tapWeChat();
        Activity binding = follow();
        assertTrue(binding instanceof UserBindingActivity);
        assertTrue(login.isFinishing());
        assertTrue(shown("微信乙"));
        String phone = "13710000004";
        type(0, phone);
        String code = sendCode(phone);
        type(1, wrong(code));
        tap("绑定");
        toast("验证码错误");
        assertFalse(binding.isFinishing());
        type(1, code);
        tap("绑定");
        waitFor("the login", binding::isFinishing);
        assertTrue(myTab().contains("用户0004\n137****0004"));
        // A login by openid alone now finds the bound phone, with the WeChat name kept as
        // openName.
        Json again = api("user_login", null, new Json().put("openid", "wx1371new"));
        assertEquals(200, again.i("code"));
        assertEquals(phone, again.j("user").s("phone"));
        assertEquals("微信乙", again.j("user").s("openName"));
    }

    @Test
    public void editNicknameAndPhone() {
        UserEditActivity edit = profile("13710000005");
        tap("昵称");
        Activity name = follow();
        tap("保存修改");
        toast("用户昵称不能为空！");
        type(0, "星河里的第一位用户小明");
        tap("保存修改");
        waitFor("the nickname", name::isFinishing);
        assertTrue(textOf(edit.root).contains("昵称\n星河里的第一位用户小明"));

        tap("手机号");
        Activity phone = follow();
        // A new phone needs a code sent to that same phone.
        type(0, "13745674567");
        String code = sendCode("13745674567");
        type(1, wrong(code));
        tap("保存修改");
        toast("验证码错误");
        type(1, code);
        tap("保存修改");
        waitFor("the phone", phone::isFinishing);
        assertTrue(textOf(edit.root).contains("手机号\n137****4567"));
        assertTrue(myTab(), myTab().contains("星河里的第一位用户小明\n137****4567"));

        // The server login with the new phone must reach the same account, still carrying the new
        // nickname.
        api("app_send_code", null, new Json().put("type", "userLogin").put("phone", "13745674567"));
        Json login = api("user_login", null, new Json().put("phone", "13745674567").put("code", smsCode("13745674567")));
        assertEquals(((App) app()).projectUser.id, login.j("user").i("id"));
        assertEquals("星河里的第一位用户小明", login.j("user").s("name"));
    }

    @Test
    public void editPassword() {
        profile("13710000012");
        tap("密码");
        Activity password = follow();
        type(0, "13710000012");
        type(1, sendCode("13710000012"));
        // 11112222 is refused as all digits, while star1371 is accepted below.
        type(2, "11112222");
        tap("保存密码");
        toast("密码不能是纯数字或过于简单！");
        type(2, "star1371");
        tap("保存密码");
        waitFor("the password", password::isFinishing);
        // The new password must work on the server when sent as its MD5 hash.
        Json login = api("user_login", null, new Json().put("phone", "13710000012").put("password", Str.getMd5("star1371")));
        assertEquals(login.s("msg"), 200, login.i("code"));
        assertEquals(((App) app()).projectUser.id, login.j("user").i("id"));
    }

    /** The phone's album as MediaStore answers it: one picture file. */
    public static class Album extends ContentProvider {
        /**
         * Set by the test before the provider is registered; it is the file path in the single
         * row.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // The nine values are matched by position to the columns the album screen asks for,
            // and a projection of any other length makes addRow throw.
            cursor.addRow(new Object[]{1L, "avatar.png", path, 400, 400, 1L, 1L, 7, "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editAvatarPicksCropsToACircleAndUploads() throws Exception {
        File picture = new File(app().getCacheDir(), "avatar.png");
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        // A 400x400 picture of the single colour 0x3366CC, so the colour at the crop's centre is
        // known.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) image.setRGB(x, y, 0x3366CC);
        ImageIO.write(image, "png", picture);
        Album.path = picture.getAbsolutePath();
        // The album screen's MediaStore queries now reach the Album provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Album());
        // Granted up front, so the album screen has no permission to ask for.
        shadowOf(app()).grantPermissions("android.permission.READ_MEDIA_IMAGES");

        UserEditActivity edit = profile("13710000007");
        tap("头像");
        Activity album = follow();
        tap(find(View.class, v -> v.getClass().getSimpleName().equals("PhotoItem")));
        tap("完成(1/1)");
        settle(500);
        // the crop frame is set where the screen is drawn; Robolectric lays views out but never draws them
        View screen = album.getWindow().getDecorView();
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        tap("完成剪切");
        // Waits until the user's avatar is replaced by an uploaded file URL.
        waitFor("the upload", () -> ((App) app()).projectUser.avatar.contains("app_file"));
        BufferedImage sent = ImageIO.read(new URL(((App) app()).projectUser.avatar));
        assertNotNull(sent);
        assertEquals(400, sent.getWidth());
        // Alpha 0 at the corner shows the crop is a circle, and the centre keeps the picture's
        // colour fully opaque.
        assertEquals(0, sent.getRGB(0, 0) >>> 24);
        assertEquals(0xFF3366CC, sent.getRGB(200, 200));
        assertTrue(edit.photo.bitmap != null);
    }

    @Test
    public void bindWeChatFromTheProfile() {
        // Another account takes this openid first, so binding it here must fail.
        register("13710000008", "wx1371taken");
        UserEditActivity edit = profile("13710000009");
        assertTrue(shown("未绑定"));
        System.setProperty("umeng.wx.openid", "wx1371taken");
        tap("微信绑定");
        toast("该微信已绑定其他账号");
        // The row still shows 未绑定 after the refused bind.
        assertTrue(shown("未绑定"));
        System.setProperty("umeng.wx.openid", "wx1371mine");
        System.setProperty("umeng.wx.name", "微信丙");
        tap("微信绑定");
        waitFor("the bound row", () -> shown("微信丙"));
        assertFalse(shown("未绑定"));
        assertTrue(((App) app()).user.bind);
        Json login = api("user_login", null, new Json().put("openid", "wx1371mine"));
        assertEquals("13710000009", login.j("user").s("phone"));
        // Binding happens in place, so the profile screen stays open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void logOutForgetsTheTokenAndShowsAGuest() {
        api("app_send_code", null, new Json().put("type", "userLogin").put("phone", "13710000010"));
        String before = api("user_login", null, new Json().put("phone", "13710000010").put("code", smsCode("13710000010"))).j("user").s("token");
        // Creates an order with the token of a login made before the app signs in, so the account
        // has one order that the app must list.
        api("user_order_create", before, new Json().put("goods", 1).put("worker", -1).put("mark", ""));
        UserEditActivity edit = profile("13710000010");
        waitFor("the account's order on the 订单 tab", () -> OrderTest.rows(main).size() == 1);
        String token = ((App) app()).data.getString("token");
        assertEquals(200, api("user_value_update", token, new Json()).i("code"));
        tap("退出登录");
        assertTrue(follow() instanceof UserLoginActivity);
        assertTrue(edit.isFinishing());
        // The old token gets 401 after logout, so logging out ends the session on the server too.
        assertEquals(401, api("user_value_update", token, new Json()).i("code"));
        // The library's user drops back to id 0, a guest.
        assertEquals(0, ((App) app()).projectUser.id);
        assertTrue(myTab().contains("登陆/注册"));
        assertTrue("a guest sees no orders", OrderTest.rows(main).isEmpty());
    }

    @Test
    public void balancesRefreshWithAToastAfterTheServerChangesThem() {
        main = startApp();
        String token = signIn("13710000011");
        tap("我的");
        // A new account starts with 0.0 余额, 0 积分 and 105 信用值.
        assertTrue(myTab().contains("0.0\n余额\n0\n积分\n105\n信用值"));
        api("user_order_create", token, new Json().put("goods", 1).put("worker", -1).put("fromWorker", false).put("useCredit", false)
                .put("useMoney", 0).put("coupon", 0).put("mark", "").put("fromStore", 0));
        int order = api("user_order_list", token, new Json().put("type", 0).put("size", 0)).getJsonList("list").get(0).i("id");
        // The dev_ calls change the server with no tap from the test, so the app must pick up each
        // change by itself and toast it.
        api("dev_order_paid", null, new Json().put("id", order));
        // Moving the paid order to state 8 brings the toast below: credit, shown as 积分, rises by
        // 98, and score, shown as 信用值, rises by 10.
        api("dev_order_state", null, new Json().put("id", order).put("state", 8));
        toast("积分 + 98\n信用值 + 10");
        App app = (App) app();
        assertEquals(98, app.user.credit);
        assertEquals(115, app.user.score);
        assertTrue(myTab(), myTab().contains("0.0\n余额\n98\n积分\n115\n信用值"));
        api("dev_user_value", null, new Json().put("userId", app.user.id).put("money", 30));
        toast("余额 + 30.0\n");
        // The second money change is only matched because toast() has already moved the counter
        // past the first one.
        api("dev_user_value", null, new Json().put("userId", app.user.id).put("money", 19.9));
        toast("余额 + 19.9\n");
    }
}
