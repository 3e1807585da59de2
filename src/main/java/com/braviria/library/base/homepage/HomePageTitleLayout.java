/*
 * A title bar laid over a home page that turns opaque as the page scrolls. moveAnimation maps a
 * scroll offset to a 0–1 fraction of moveMaxHeight, fades in the white background and title,
 * switches the status bar style at half, and shades icons from white toward grey. Subclasses
 * supply the like action and the menu popup.
 */
package com.braviria.library.base.homepage;

import android.support.tool.Color;
import android.support.tool.Image;
import android.support.ui.ImageView;
import android.support.ui.Panel;
import android.support.ui.Pos;
import android.support.ui.TextView;
import android.support.ui.ToolLayout;
import android.support.ui.icon.IconBack;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.project.ProjectActivity;

/**
 * 主页上部通用标题栏的，透明度受滑动距离影响
 */
public abstract class HomePageTitleLayout extends android.support.ui.RelativeLayout {
    public ToolLayout layoutTitle;
    public ImageView back;
    public TextView title;
    public ImageView like;
    public ImageView menu;
    public Panel layoutBackground;
    public ProjectActivity activity;
    // 用于计算faction，超过这个高度就显示不透明了
    public abstract int moveMaxHeight();

    /**
     * Starts as 255, then holds a packed ARGB colour after the first recolour. A packed colour
     * with alpha 255 never equals 255, so that first recolour always happens.
     */
    public int iconColor = 255;

    public int resLike = R.mipmap.icon_title_like;

    public HomePageTitleLayout(ProjectActivity activity) {
        super(activity);
        this.activity = activity;

        // 需要有透明背景
        add(layoutBackground = new android.support.ui.Panel(context).back(Color.WHITE).alpha(0.0F),
                new android.support.ui.Pos(android.support.ui.Pos.MATCH, activity.getStatusBarHeight() + dp(50)));
        add(layoutTitle = new ToolLayout(context),
                new Pos(Pos.MATCH, dp(50))
                        .top(activity.getStatusBarHeight()));
        back = layoutTitle.leftImage(new IconBack(dp(2.3f), Color.WHITE)).onClick(v -> activity.finish());
        title = layoutTitle.centerText("").singleLine(true).padding(dp(50), 0, 0, 0).size(sp(18)).color(Color.argb(255, 130, 130, 130)).paintFakeBold().alpha(0.0F);
        like = layoutTitle.rightImage(resLike, dp(14)).onClick(v->onLikeClick());
        // getMenuDialog is asked for a dialog on every click, and that dialog is shown at a fixed
        // offset.
        menu = layoutTitle.rightImage(R.mipmap.icon_title_menu, dp(14)).onClick(v -> getMenuDialog(menu).show(-dp(150), dp(25)));
    }

    public void updateLike(boolean isLike){
        resLike = isLike? R.mipmap.icon_title_like_s : R.mipmap.icon_title_like;
        // Rebuilds the like icon from the chosen resource, tinted with the current icon colour.
        like.res(new Image(context,resLike).replace(Color.argb(255,iconColor,iconColor,iconColor)));
    }

    /**
     * @param height -1 表示按最大高度处理
     */
    public void moveAnimation(int height) {
        // -1 means fully scrolled; larger offsets are clamped. Example: a max of 300 and a height
        // of 150 give 0.5; 600 or -1 give 1.0.
        int offsetHeight = Math.min(height == -1 ? moveMaxHeight() : height, moveMaxHeight());
        float faction = 1.0f * offsetHeight / moveMaxHeight();
        // Nothing is updated while the fraction is unchanged, which avoids repeated status bar
        // calls during scrolling.
        if (layoutBackground.getAlpha() != faction){
            layoutBackground.alpha(faction);
            title.alpha(faction);
            // Below 0.5 setDarkStatusBar is called; at 0.5 and above setLightStatusBar is.
            if (faction<0.5f){
                activity.setDarkStatusBar();
            }else {
                activity.setLightStatusBar();
            }
            // Grey falls linearly from 255 to 135. Example: at fraction 0.5, c = 255 - 60 = 195.
            int c = 255-(int)(120*faction);
            int nc = Color.argb(255,c,c,c);
            if (iconColor!=nc){
                iconColor = nc;
                back.color(iconColor);
                menu.color(iconColor);
                like.color(iconColor);
                onAnimation(faction,iconColor);
            }
        }
    }

    /**
     * Called only when the icon colour actually changes, with the new fraction and packed colour.
     */
    public void onAnimation(float faction,int iconColor){}

    public abstract void onLikeClick();

    public abstract HomePageMenuDialog getMenuDialog(View menu);


}
