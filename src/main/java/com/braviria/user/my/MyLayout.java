/*
 * Builds the personal-centre page shown inside MainActivity. A theme-coloured header holds a
 * title, the user's avatar and name, a row of three balance figures and a card of three animated
 * shortcuts. Below it is a scrolling list of settings buttons. Each entry opens another activity
 * through the MainActivity passed in, and the inner header classes read login and balance data
 * from that activity's app object. The owner calls update() to refresh the header after that data
 * changes and startAniView() to replay the shortcut animations. The animated views that
 * startAniView() touches are created while the header is being built.
 */
package com.braviria.user.my;

import android.content.Context;
import android.content.Intent;
import android.support.custom.ScrollBox;
import android.support.jar.LottieImageView;
import android.support.tool.Color;
import android.support.tool.Str;
import android.support.tool.Sys;
import android.support.ui.IconView;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.ToolLayout;
import android.support.widget.ToolButton;
import android.view.View;

import com.umeng.library.UmengMobclick;
import com.braviria.library.R;
import com.braviria.library.activity.my.MyMessageActivity;
import com.braviria.library.activity.my.MyMoneyRecordActivity;
import com.braviria.library.activity.my.MyScoreRecordActivity;
import com.braviria.library.activity.sys.AboutActivity;
import com.braviria.library.activity.sys.AdviseActivity;
import com.braviria.library.activity.sys.HelpListActivity;
import com.braviria.library.base.Theme;
import com.braviria.library.dialog.ShareActivity;
import com.braviria.library.view.ThemeItemView;
import com.braviria.user.base.Func;
import com.braviria.user.sys.MainActivity;
import com.braviria.user.user.User;
import com.braviria.user.user.UserEditActivity;
import com.braviria.user.user.UserLoginActivity;

public class MyLayout extends LinearLayout {

    /**
     * Shared by every inner class, so it must be set before any of them is constructed.
     */
    public MainActivity mainActivity;

    private TopLayout topLayout;
    private ThemeItemView layout;
    private ScrollBox box;

    /**
     * Assigned by ActionLayout while the header is built, not in this class's own constructor;
     * startAniView() depends on that having happened.
     */
    private ActionAniView aniLike;
    private ActionAniView aniCoupon;
    private ActionAniView aniMessage;

    public MyLayout(final MainActivity a) {
        super(a.context);
        // Assigned before TopLayout is created, because TopLayout reads the status bar height and
        // the user data through this field.
        mainActivity = a;
        vertical().back(Color.BACK);
        add(topLayout = new TopLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
        add(layout = new ThemeItemView(context, 0, 1, dp(10)).paddingTopBottom(), new Poi(Pos.MATCH, Pos.CONTENT));
        layout.add(box = new ScrollBox(context), new Poi(Pos.MATCH, Pos.CONTENT));
        // Each settings row is 45dp tall with a 13dp icon and a trailing arrow, and all rows but
        // the last draw a bottom divider.
        box.add(new ToolButton(context, "帮助手册", dp(45)).arrow().icon(R.mipmap.icon_set_help, dp(13)).lineBottom().onClick(view -> {
            // Only the help and feedback rows report an analytics event, both under the "sys"
            // category.
            UmengMobclick.onEvent(context, "sys", "帮助手册");
            a.startActivity(new Intent(context, HelpListActivity.class));
        }));
        box.add(new ToolButton(context, "意见反馈", dp(45)).arrow().icon(R.mipmap.icon_set_feedback, dp(13)).lineBottom().onClick(view -> {
            UmengMobclick.onEvent(context, "sys", "意见反馈");
            a.startActivity(new Intent(context, AdviseActivity.class));
        }));
        box.add(new ToolButton(context, "关于我们", dp(45)).arrow().icon(R.mipmap.icon_set_about, dp(13)).lineBottom().onClick(view -> {
            a.startActivity(new Intent(context, AboutActivity.class));
        }));
        // The cache size shown here is read once at construction, and update() does not refresh
        // it; on click, the view is cast to ToolButton and handed to Func.threadClearCacheSize.
        box.add(new ToolButton(context, "清除缓存", dp(45)).arrow().icon(R.mipmap.icon_set_clean, dp(13)).lineBottom().value("缓存大小: " + Str.sizeFormat(Sys.getCacheSize(context))).onClick(view -> {
            Func.threadClearCacheSize(context, (ToolButton) view);
        }));
        box.add(new ToolButton(context, "检查更新", dp(45)).arrow().icon(R.mipmap.icon_set_update, dp(13)).lineBottom().value("当前版本: " + Sys.getVersionName(context)).onClick(view -> {
            // Unlike the other rows, this passes the MainActivity itself, not just the context, to
            // the Func helper.
            Func.threadCheckApplicationUpdate(a, false, null);
        }));
        // The last row omits lineBottom(), so no divider is drawn under the end of the list.
        box.add(new ToolButton(context, "分享有礼", dp(45)).arrow().icon(R.mipmap.icon_set_share, dp(13)).onClick(view -> {
            a.startActivity(new Intent(context, ShareActivity.class));
        }));
    }

    /**
     * Refreshes only the header's user row and balance row; the settings rows keep the values read
     * at construction.
     */
    public void update() {
        topLayout.userLayout.update();
        topLayout.scoreLayout.update();
    }

    /**
     * Plays all three shortcut animations together; the fields are non-null once the constructor
     * has returned, since building the header fills them.
     */
    public void startAniView() {
        aniLike.icon.playAnimation();
        aniCoupon.icon.playAnimation();
        aniMessage.icon.playAnimation();
    }

    /**
     * Static, so it needs no MyLayout instance: a vertical tile with a 40dp Lottie icon above a
     * 12sp caption on a ripple background.
     */
    public static class ActionAniView extends LinearLayout {

        public LottieImageView icon;
        public TextView text;

        public ActionAniView(Context context, String t, int lottieRawRes, int lottieDefaultPadding) {
            super(context);
            vertical().padding(0, dp(10), 0, dp(20));
            // The padding argument is applied inside the fixed 40x40dp box, so a larger value
            // draws the animation smaller; ActionLayout passes dp(7), dp(3) and 0.
            add(icon = new LottieImageView(context).res(lottieRawRes).count(0), new Poi(dp(40), dp(40)).toHCenter());
            icon.padding(lottieDefaultPadding).play();
            add(text = new TextView(context).txt(t).size(sp(12)), new Poi().toHCenter());
            back(new StyleRipple(83886080));
        }

        // Replays the icon animation before passing the click on
        @Override
        public LinearLayout onClick(View.OnClickListener onClick) {
            return super.onClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icon.play();
                    onClick.onClick(v);
                }
            });
        }

        /**
         * Returns this so the call can be chained inside an add() call, as ActionLayout does with
         * 0.8f for the favourites tile.
         */
        public ActionAniView iconAlpha(float alpha) {
            icon.alpha(alpha);
            return this;
        }
    }

    /**
     * Non-static so it can reach mainActivity; as a RelativeLayout it stacks a theme-coloured
     * panel behind a vertical column, so the top of the column sits on the coloured block.
     */
    class TopLayout extends RelativeLayout {

        public LinearLayout layout;
        public ToolLayout layoutTitle;
        public UserLayout userLayout;
        public ScoreLayout scoreLayout;

        public TopLayout(Context context) {
            super(context);
            // The coloured panel's height is the status bar height plus dp(248); for example, a 72
            // px status bar with dp(248) giving 744 px yields 816 px.
            add(new Panel(context).back(Theme.MAIN), new Pos(Pos.MATCH, mainActivity.getStatusBarHeight() + dp(248)));
            add(layout = new LinearLayout(context).vertical(), new Pos(Pos.MATCH, Pos.CONTENT));
            // An empty spacer as tall as the status bar, which pushes the title down below it.
            layout.add(new Panel(context), new Poi(Pos.MATCH, mainActivity.getStatusBarHeight()));
            layout.add(layoutTitle = new ToolLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
            layoutTitle.centerText("个人中心").size(sp(18)).color(Color.WHITE);
            layout.add(userLayout = new UserLayout(), new Poi(Pos.MATCH, Pos.CONTENT));
            layout.add(scoreLayout = new ScoreLayout(context), new Poi(Pos.MATCH, Pos.CONTENT));
            // Constructing ActionLayout also assigns MyLayout's aniLike, aniCoupon and aniMessage
            // fields.
            layout.add(new ActionLayout(), new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(10), dp(5), dp(10), dp(5)));
        }

        class UserLayout extends LinearLayout {

            public ImageView avatar;
            public LinearLayout info;
            public TextView name;
            public TextView phone;

            public UserLayout() {
                super(TopLayout.this.context);
                padding(dp(25), dp(15), dp(15), dp(15)).back(new StyleRipple(83886080));
                add(avatar = new ImageView(context).back(new Style(-1426063361).radius(dp(30))).padding(dp(2)), new Poi(dp(60), dp(60)));
                add(info = new LinearLayout(context).vertical(), new Poi(Pos.MATCH, Pos.CONTENT).left(dp(10)));
                info.add(name = new TextView(context).color(Color.WHITE), new Poi().top(dp(5)));
                info.add(phone = new TextView(context).color(-1426063361).size(sp(12)), new Poi().top(dp(10)));
                // Fills name, phone and avatar immediately, so it must come after those fields are
                // assigned.
                update();
                onClick(view -> {
                    // The target is chosen at click time: a projectUser id above 0 opens the edit
                    // screen, and 0 or below opens login.
                    mainActivity.startActivity(new Intent(context, mainActivity.app.projectUser.id > 0 ? UserEditActivity.class : UserLoginActivity.class));
                });
            }

            /**
             * When logged in, the phone goes through Str.hidePhone. Otherwise fixed prompt
             * texts are shown.
             */
            public void update() {
                // Uses the same id > 0 test as the click handler, while the avatar is loaded from
                // projectUser.avatar in both cases.
                name.txt(mainActivity.app.projectUser.id > 0 ? mainActivity.app.projectUser.name : "登陆/注册");
                phone.txt(mainActivity.app.projectUser.id > 0 ? Str.hidePhone(mainActivity.app.projectUser.phone) : "您还未登陆哦！请点击头像登陆。");
                avatar.urlCircle(mainActivity.app.projectUser.avatar, 2131624019);
            }
        }

        /**
         * Three columns of weight 1f each, separated by two 1x20dp divider panels; the figures
         * come from mainActivity.app.user rather than projectUser.
         */
        class ScoreLayout extends LinearLayout {

            public ScoreView money;
            public ScoreView score;
            public ScoreView credit;

            public ScoreLayout(Context context) {
                super(context);
                // Initial texts come from String.valueOf of the raw fields, while update() later
                // sets them through Float.valueOf and Integer.valueOf.
                add(money = new ScoreView(String.valueOf(mainActivity.app.user.money), "余额"), new Poi(Pos.MATCH, Pos.CONTENT, 1f));
                money.onClick(view -> {
                    mainActivity.startActivity(User.openIntent(mainActivity, MyMoneyRecordActivity.class));
                });
                add(new Panel(context).back(Color.LINE), new Poi(dp(1), dp(20)).toVCenter());
                // The middle column, labelled 积分, is held in credit and opens the credit record;
                // the right column, labelled 信用值, is held in score and opens the score record.
                add(credit = new ScoreView(String.valueOf(mainActivity.app.user.credit), "积分"), new Poi(Pos.MATCH, Pos.CONTENT, 1f));
                credit.onClick(view -> {
                    mainActivity.startActivity(User.openIntent(mainActivity, MyCreditRecordActivity.class));
                });
                add(new Panel(context).back(Color.LINE), new Poi(dp(1), dp(20)).toVCenter());
                add(score = new ScoreView(String.valueOf(mainActivity.app.user.score), "信用值"), new Poi(Pos.MATCH, Pos.CONTENT, 1f));
                score.onClick(view -> {
                    mainActivity.startActivity(User.openIntent(mainActivity, MyScoreRecordActivity.class));
                });
            }

            /**
             * Reached through MyLayout.update(); it rewrites only the number texts, not the
             * captions.
             */
            public void update() {
                money.text.txt(Float.valueOf(mainActivity.app.user.money));
                score.text.txt(Integer.valueOf(mainActivity.app.user.score));
                credit.text.txt(Integer.valueOf(mainActivity.app.user.credit));
            }

            /**
             * A vertical pair: a 16sp white number above a 10sp caption, with 2dp between them and
             * a press ripple behind.
             */
            public class ScoreView extends LinearLayout {

                public TextView text;

                public ScoreView(String t, String content) {
                    super(ScoreLayout.this.context);
                    vertical().padding(dp(10));
                    add(text = new TextView(context).txt(t).size(sp(16)).color(Color.WHITE), new Poi().toHCenter().bottom(dp(2)));
                    add(new TextView(context).txt(content).size(sp(10)).color(-1426063361), new Poi().toHCenter());
                    back(new StyleRipple(Color.PRESS));
                }
            }
        }

        /**
         * A white card with 10dp corners holding three equal-weight animated tiles.
         */
        class ActionLayout extends LinearLayout {

            public int count = 100;

            public ActionLayout() {
                super(TopLayout.this.context);
                back(new Style(Color.WHITE).radius(dp(10)));
                // Assigns the outer MyLayout field directly, which is how startAniView() reaches
                // the tiles; this tile's icon is drawn at 0.8 alpha.
                add(aniLike = new ActionAniView(context, "我的收藏", com.braviria.user.R.raw.icon_ani_like, dp(7)).iconAlpha(0.8f), new Poi(Pos.MATCH, Pos.CONTENT, 1f));
                // A click first replays the icon through ActionAniView's onClick override, then
                // opens the list through User.openIntent.
                aniLike.onClick( view -> {
                    mainActivity.startActivity(User.openIntent(mainActivity, MyLikeActivity.class));
                });
                add(aniCoupon = new ActionAniView(context, "我的优惠券", com.braviria.user.R.raw.icon_ani_coupon, dp(3)), new Poi(Pos.MATCH, Pos.CONTENT, 1f));
                aniCoupon.onClick(view -> {
                    mainActivity.startActivity(User.openIntent(mainActivity, MyCouponActivity.class));
                });
                add(aniMessage = new ActionAniView(context, "我的消息", com.braviria.user.R.raw.icon_ani_message, 0), new Poi(Pos.MATCH, Pos.CONTENT, 1f));
                aniMessage.onClick(view -> {
                    mainActivity.startActivity(User.openIntent(mainActivity, MyMessageActivity.class));
                });
            }

            /**
             * An icon-over-text tile with a 30dp icon and 12sp text on a ripple background.
             */
            class ActionView extends IconView {

                public ActionView(String t, int iconRes) {
                    super(ActionLayout.this.context);
                    text(t).iconWidth(dp(30)).position(Position.TOP);
                    padding(dp(5), dp(15), dp(5), dp(15)).back(new StyleRipple(83886080));
                    icon(iconRes).iconPadding(dp(2)).textSize(sp(12)).textPadding(dp(5));
                    // The constructor adds this view to the enclosing ActionLayout as an
                    // equal-weight column, so a caller must not add it again.
                    ActionLayout.this.add(this, new Poi(Pos.MATCH, Pos.CONTENT, 1f));
                }
            }
        }
    }
}
