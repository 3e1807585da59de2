/*
 * Builds a home page as two stacked layers: a full-width photo pager with a white fade at its
 * bottom, and a white rounded info card that overlaps the photo's lower edge. Subclasses set the
 * photo height, the avatar shape and optionally the card height. They fill the card through
 * customBaseInfo, which receives its empty containers.
 */
package com.braviria.library.base.homepage;

import android.graphics.drawable.GradientDrawable;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.ImageView;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.activity.PictureActivity;
import com.braviria.library.activity.PicturesActivity;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.FocusPager;

/**
 * 封装一层主页的UI部分
 * 上半部分是背景图，下半部分是白色的信息视图，封装了这样的基础结构，具体内容靠继承类来实现
 */
public abstract class HomePageLayout extends android.support.ui.RelativeLayout {
    public ProjectActivity activity;
    public Json json;

    public HomePageLayout(ProjectActivity activity, Json json) {
        super(activity.context);
        this.activity = activity;
        this.json = json;

        // 背景图
        add(new HomePageBackView(), new Pos(Pos.MATCH, activity.getStatusBarHeight() + getPhotoHeight()));
        // The card starts 40dp above the photo's bottom, over the 40dp white fade, with 10dp side
        // margins. Example: a status bar of 24 and a photo height of 200 give a back view 224 tall
        // and a card top at 224 - dp(40).
        add(new HomePageView(), new Pos(Pos.MATCH, getContentHeight()).top(activity.getStatusBarHeight() + getPhotoHeight() - dp(40)).left(dp(10)).right(dp(10)));
    }

    // 主页封面高度
    public abstract int getPhotoHeight();

    // 头像是否为圆形
    public abstract boolean isCircle();

    // 不一定需要重写这个，如果不重写就是wrap_content
    public int getContentHeight() {
        return Pos.CONTENT;
    }

    // 需要在这部分扩展或修改的都是在这里暴露
    public abstract void customBaseInfo(android.support.ui.LinearLayout layoutInfo, android.support.ui.LinearLayout layoutName, android.support.ui.LinearLayout layoutCount, android.support.ui.LinearLayout layoutCustom, android.support.ui.LinearLayout layoutExpand);


    // 首页背景图，有白色渐变的一层滤镜
    private class HomePageBackView extends android.support.ui.RelativeLayout {
        public HomePageBackView() {
            super(HomePageLayout.this.context);
            back(Color.FONT);
            // A missing or empty "photos" entry yields an empty pager and leaves only the FONT
            // background colour.
            add(new HomePageBackView.PhotoPager(HomePageLayout.this.json.isEmpty("photos") ? new ArrayList<>() : HomePageLayout.this.json.getStringList("photos")), new Pos(Pos.MATCH, Pos.MATCH));
            // Gradient from white at the bottom to transparent, sized to match the card's 40dp
            // overlap.
            add(new Panel(context).back(new Style(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.WHITE, 0})), new Pos(Pos.MATCH, dp(40)).toBottom());
        }

        public class PhotoPager extends FocusPager {
            private ArrayList<View> list = new ArrayList<>();

            public PhotoPager(ArrayList<String> list) {
                super(HomePageBackView.this.context, true, HomePageBackView.this.dp(50));
                for (String s : list) {
                    // Here, list is the constructor's URL list, which shadows the view field. A
                    // click opens the full gallery at indexOf(s), the first match, so duplicate
                    // URLs open at their first occurrence.
                    this.list.add(new ImageView(context).urlRound(s, dp(5)).scaleCropCenter().onClick(v -> PicturesActivity.start(HomePageLayout.this.activity, list, list.indexOf(s))));
                }
                setContent(this.list);
            }
        }
    }

    // 主页信息区域，固定是一块白色圆角区域，具体内容交给继承类通过customBaseInfo定制
    public class HomePageView extends android.support.ui.LinearLayout {

        public android.support.ui.LinearLayout layoutBaseInfo;
        public ImageView imageLogo;
        public android.support.ui.LinearLayout layoutInfo;
        public android.support.ui.LinearLayout layoutName;
        public android.support.ui.LinearLayout layoutCount;
        public android.support.ui.LinearLayout layoutCustom;
        public android.support.ui.LinearLayout layoutExpand;

        public HomePageView() {
            super(HomePageLayout.this.context);

            vertical().back(new Style(Color.WHITE).radius(dp(10)));

            // 基本信息在上，展开信息在下
            add(layoutBaseInfo = new android.support.ui.LinearLayout(context).padding(dp(10)), new Poi(Pos.MATCH, Pos.CONTENT));
            // The avatar URL comes from the "avatar" key and is shown 70dp square beside the text
            // column.
            layoutBaseInfo.add(imageLogo = new ImageView(context)
                            .scaleStretch()
                            .onClick(PictureActivity.start(HomePageLayout.this.activity, HomePageLayout.this.json.s("avatar"))),
                    new Poi(dp(70), dp(70)));
            // A circular avatar falls back to the avatar placeholder; otherwise the image gets 5dp
            // corners and the logo placeholder.
            if (isCircle()) {
                imageLogo.urlCircle(HomePageLayout.this.json.s("avatar"), com.braviria.library.R.mipmap.img_avatar);
            } else {
                imageLogo.urlRound(HomePageLayout.this.json.s("avatar"), com.braviria.library.R.mipmap.img_logo, dp(5));
            }
            // layoutInfo is the vertical column to the right of the avatar, stacking name, counts
            // and custom rows. layoutExpand sits below the whole base row.
            layoutBaseInfo.add(layoutInfo = new android.support.ui.LinearLayout(context).vertical(), new Poi(Pos.MATCH, Pos.CONTENT).left(dp(10)));
            layoutInfo.add(layoutName = new android.support.ui.LinearLayout(context), new Poi().bottom(dp(4)));
            layoutName.add(new TextView(context).txt(HomePageLayout.this.json.s("name")).paintFakeBold().size(sp(16)), new Poi().toVCenter());
            layoutInfo.add(layoutCount = new android.support.ui.LinearLayout(context).padding(0,dp(4),0,dp(4)), new Poi(Pos.MATCH, Pos.CONTENT));
            layoutInfo.add(layoutCustom = new android.support.ui.LinearLayout(context), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(6)));
            add(layoutExpand = new android.support.ui.LinearLayout(context).vertical(), new Poi(Pos.MATCH, Pos.CONTENT));

            // Runs last, so every container passed in already exists and the name text is already
            // in layoutName.
            customBaseInfo(layoutInfo,layoutName,layoutCount,layoutCustom, layoutExpand);
        }
    }

}
