/*
 * Checks the launch path through LoadingActivity. Declining the privacy dialog finishes the
 * splash, starts nothing and leaves the privacy flag false. Accepting, through startApp, loads
 * categories and main-list items from the init data and shows the three tabs. A second launch then
 * skips the dialog and goes straight to MainActivity.
 */
package com.braviria.user;

import android.app.Activity;
import android.content.Intent;

import com.braviria.user.base.App;
import com.braviria.user.sys.LoadingActivity;
import com.braviria.user.sys.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the start -- splash, privacy dialog, init, the main screen with its three tabs. */
public class StartTest extends AppCase {

    @Test
    public void decliningPrivacyClosesTheApp() {
        Activity splash = open(LoadingActivity.class, new Intent(app(), LoadingActivity.class));
        assertTrue(shown("星禾用户协议和隐私政策"));
        tap("不同意");
        assertTrue(splash.isFinishing());
        settle(500);
        // Settling first lets any delayed start happen, so a null here means no activity was
        // started at all.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(((App) app()).getPrivacy());
    }

    @Test
    public void acceptingRunsTheInitAndOpensTheMainScreenThenASecondStartSkipsTheDialog() {
        MainActivity main = startApp();
        App app = (App) app();
        assertFalse("categories from app_init", app.category.size() == 0);
        String text = screenText();
        assertTrue(text, text.contains("首页") && text.contains("订单") && text.contains("我的"));
        // More than one list item shows that the main list was filled, not just given a header.
        assertTrue(main.mainLayout.listview.alist.size() > 1);

        Activity again = open(LoadingActivity.class, new Intent(app(), LoadingActivity.class));
        assertFalse(shown("星禾用户协议和隐私政策"));
        assertTrue(follow() instanceof MainActivity);
        assertTrue(again.isFinishing());
    }
}
