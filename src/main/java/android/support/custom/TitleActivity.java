/*
 * An Activity whose window content is a TitleLayout. The overridden setContentView and setTitle
 * put the caller's view into that layout and its title text instead of replacing the window. The
 * class also adds title-bar widgets: a drop button that opens a PopupLayout anchored to
 * titleLayout.layoutClient, a drop-list variant whose rows report a choice, and a right-hand menu
 * button. initOnCreate is a hook that runs in onCreate before titleLayout exists.
 */
package android.support.custom;

import android.content.Context;
import android.os.Bundle;
import android.support.attach.Back;
import android.support.attach.Call;
import android.support.attach.OnItemSelect;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Image;
import android.support.ui.Ani;
import android.support.ui.FlipAnimation;
import android.support.ui.IconView;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.PopupLayout;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.icon.IconMenu;
import android.util.SparseArray;
import android.view.View;

/**
 * 带标题的页面
 */
public class TitleActivity extends Activity {
    /**
     * Null until setMenuButton runs. clearMenuButton removes the view but leaves this field set.
     */
    public MenuButton menuButton;//右上角选择菜单
    public TitleLayout titleLayout;//标题布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // titleLayout is still null at this point, so code in this hook must not call helpers that
        // use it.
        initOnCreate();
        // Calls super.setContentView because this class's own override puts views inside
        // titleLayout.
        super.setContentView(titleLayout = new TitleLayout(this));
        titleLayout.title(intentTitle);//获取标题
    }

    @Override
    public TitleActivity fullScreen(boolean fullScreen) {
        super.fullScreen(fullScreen);
        // The null checks let fullScreen be called before onCreate. When titleLayout exists, its
        // state strip is resized to the status bar height.
        if (titleLayout != null && titleLayout.layoutState != null) {
            titleLayout.layoutState.pos(new Poi(Pos.MATCH, getStatusBarHeight()));//设置高度
        }
        return this;
    }

    //全屏
    @Override
    public TitleActivity fullScreen() {
        super.fullScreen();
        return this;
    }

    //设置标题颜色
    public TitleActivity titleColor(int color) {
        titleLayout.titleColor(color);
        return this;
    }

    //设置标题背景颜色，普通+按下
    public TitleActivity titleBackColor(int color, int pressColor) {
        titleLayout.titleBackColor(color, pressColor);
        return this;
    }

    //设置退出按钮
    public TitleActivity setExitButton(int image, int color) {
        titleLayout.setExitButton(image, color);
        return this;
    }

    //设置退出按钮
    public TitleActivity setExitButton() {
        titleLayout.setExitButton();
        return this;
    }

    @Override
    public void setTitle(CharSequence text) {//设置标题
        titleLayout.title(text);
    }

    //设置标题
    public TitleActivity title(CharSequence text) {
        setTitle(text);
        return this;
    }

    @Override
    public void setContentView(int layoutId) {//设置内容页面
        titleLayout.setContent(layoutId);
    }

    @Override
    public void setContentView(View view) {//设置内容页面
        titleLayout.setContent(view);
    }

    public TitleActivity setContent(View view) {//设置内容页面
        titleLayout.setContent(view);
        return this;
    }

    //设置状态栏
    public void setStatusBarView(View view) {
        //全屏才启动
        if (isFullScreen(this)) titleLayout.layoutState.add(view, new Poi(Pos.MATCH, getStatusBarHeight()));
    }

    //标题弹出面板
    public DropButton addDropButton(final String title, Back<View> onCreateContent, int gravity) {
        // The 20dp value sets the icon width. The popup is anchored to layoutClient, so it opens
        // over the content area.
        DropButton dropButton = new DropButton(context, title, dp(20.0F), titleLayout.layoutClient).onCreateContent(onCreateContent);
        titleLayout.layoutTitle.center(dropButton, gravity);
        return dropButton;
    }

    //标题弹出面板
    public DropButton addDropButton(final String title, Back<View> onCreateContent) {
        // Passes Pos.MATCH as the gravity for centre placement.
        return addDropButton(title, onCreateContent, Pos.MATCH);
    }

    //标题弹出列表
    public DropListButton addDropListButton(String title, SparseArray<String> items, int selectItemId, OnItemSelect onSelect, int gravity) {
        DropListButton dropListButton = new DropListButton(context, title, dp(20.0F), titleLayout.layoutClient, items, selectItemId, onSelect);
        titleLayout.layoutTitle.center(dropListButton, gravity);
        return dropListButton;
    }

    //标题弹出列表
    public DropListButton addDropListButton(String title, SparseArray<String> items, int selectItemId, OnItemSelect onSelect) {
        return addDropListButton(title, items, selectItemId, onSelect, Pos.MATCH);
    }

    //设置右上角菜单
    public TitleActivity setMenuButton(int itemWidth, SparseArray<String> items, OnItemSelect onSelect) {
        // Equal 50dp padding on both sides keeps the centred title clear of the menu button and
        // still centred.
        titleLayout.textTitle.padding(dp(50.0F), 0, dp(50.0F), 0);
        titleLayout.layoutTitle.right(menuButton = new MenuButton(context, itemWidth, titleLayout.layoutClient, items, onSelect));
        return this;
    }

    //设置右上角菜单
    public TitleActivity setMenuButton(SparseArray<String> items, OnItemSelect onSelect) {
        // Items default to 150dp wide.
        return setMenuButton(dp(150.0F), items, onSelect);
    }

    //移除右上角菜单
    public TitleActivity clearMenuButton() {
        // Removes the button from rightPanel.
        if (menuButton != null) titleLayout.layoutTitle.rightPanel.removeView(menuButton);
        return this;
    }

    //创建标题布局前调用
    public void initOnCreate() {}

    /**
     * A title button with a drop arrow. Each click builds a new popup from onCreateContent, so
     * onCreateContent must be set before the first click.
     */
    public static class DropButton extends IconView {
        private Back<View> onCreateContent;
        private PopupLayout popup;

        public DropButton(Context context, final String title, int iconSize, final View view) {
            super(context);
            text(title).iconWidth(iconSize).position(Position.RIGHT);
            textSize(sp(18)).textColor(Color.WHITE);
            icon(new Image(context, Res.Assets.icon_title_drop).bitmap).iconPadding(dp(3)).back(new StyleRipple(Color.LIGHTPRESS));
            onClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new PopupLayout is made on every click, and popup keeps the latest one for
                    // dismiss. The content callback also runs again on each click, so the content
                    // is rebuilt each time.
                    popup = new PopupLayout(view).setShadow().setOnDismissListener(new Call<PopupLayout>() {
                        @Override
                        public void run(PopupLayout p) {
                            // On dismiss, flips the arrow from 180 back to 0 over 300ms, undoing
                            // the flip done on show.
                            icon.ani(new Ani().time(300).add(new FlipAnimation().flipX(180, 0)));
                        }
                    }).setOnShowListener(new Call<PopupLayout>() {
                        @Override
                        public void run(PopupLayout p) {
                            icon.ani(new Ani().time(300).add(new FlipAnimation().flipX(0, 180)).inEnd());
                        }
                    }).setAni(PopupLayout.PopupAni.DrawDown).setContentView(onCreateContent.run()).show();
                }
            });
        }

        public DropButton onCreateContent(Back<View> onCreateContent) {
            this.onCreateContent = onCreateContent;
            return this;
        }

        public void dismiss() {
            // Does nothing before the first click, because popup is still null then.
            if (popup != null) popup.dismiss();
        }
    }

    //带列表的按钮
    public static class DropListButton extends DropButton {
        private final OnItemSelect onSelect;
        /**
         * Updated by setSelect. The list is rebuilt on each open and compares against this value,
         * so reopening highlights the last choice.
         */
        private int selectId;

        public DropListButton(final Context context, final String title, int iconSize, final View view, final SparseArray<String> items, int selectItemId, OnItemSelect onSelect) {
            super(context, title, iconSize, view);
            this.onSelect = onSelect;
            this.selectId = selectItemId;
            onCreateContent(new Back<View>() {
                @Override
                public View run() {
                    // A new ItemLayout is built on every open, so row highlighting is recomputed
                    // from selectId each time.
                    return new RelativeLayout(context).add(new ItemLayout(items, title), new Pos(Pos.MATCH, Pos.MATCH));
                }
            });
        }

        private class ItemLayout extends ScrollBox {
            private final ArrayList<ItemView> itemViews = new ArrayList<>();

            public ItemLayout(SparseArray<String> items, String title) {
                super(DropListButton.this.context);
                for (int i = 0; i < items.size(); i++) {
                    // Rows are 40dp high and follow the SparseArray's key order. The item string
                    // goes in as title and the button title goes in as text.
                    add(new ItemView(items.keyAt(i), items.valueAt(i), title), new Poi(Pos.MATCH, dp(40)));
                }
            }

            private class ItemView extends TextView {
                public int id;

                public ItemView(final int id, final String title, final String text) {
                    super(DropListButton.this.context);
                    this.id = id;
                    txt(title).back(new Style(0xEEFFFFFF).line(0, 0, 0, 1), new Style(Color.BACK).line(0, 0, 0, 1));
                    toCenter().onClick(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears every row, then selects this one. setSelect(true) also stores
                            // this row's id in selectId.
                            for (int i = 0; i < itemViews.size(); i++) itemViews.get(i).setSelect(false);
                            setSelect(true);
                            // The listener is called before the popup is dismissed. It receives
                            // the button, the item's id, the item string and the button title.
                            onSelect.run(DropListButton.this, id, title, text);
                            dismiss();
                        }
                    });
                    itemViews.add(this);
                    // For example, with selectItemId 3 and keys {1, 3, 5}, only the second row
                    // starts highlighted.
                    if (selectId == id) setSelect(true);
                }

                //设置选择
                public void setSelect(boolean select) {
                    // Deselecting does not reset selectId, so it always holds the last chosen id.
                    if (select) selectId = id;
                    // Res.DeepYellow marks the selected row, and Color.FONT is used otherwise.
                    color(select ? Res.DeepYellow : Color.FONT);
                }
            }
        }
    }

    //标题右侧弹出菜单
    public static class MenuButton extends ImageView {
        private final OnItemSelect onSelect;//选择回调
        private PopupLayout popup;
        private ItemLayout itemLayout;

        public MenuButton(final Context context, final int itemWidth, final View anchorView, final SparseArray<String> items, OnItemSelect onSelect) {
            super(context);
            this.onSelect = onSelect;
            res(new IconMenu(dp(2.3f), Color.WHITE)).back(new StyleRipple(0x44FFFFFF)).padding(dp(13));
            onClick(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup and a new item list are made on every click. The popup is
                    // anchored to the view passed in, which is titleLayout.layoutClient when the
                    // button is built by setMenuButton.
                    popup = new PopupLayout(anchorView).setAni(PopupLayout.PopupAni.Default);//动画
                    popup.setContentView(itemLayout = new ItemLayout(context, itemWidth, items));
                    popup.setOnShowListener(new Call<PopupLayout>() {
                        @Override
                        public void run(PopupLayout popup) {
                            // On show, scales the card up from half size. The dismiss listener
                            // below scales it back to half size.
                            itemLayout.layout.ani(new Ani().type(4).time(300).scale(0.5f, 1f, 0.5f, 1f, 1f, 0f));
                        }
                    }).setOnDismissListener(new Call<PopupLayout>() {
                        @Override
                        public void run(PopupLayout popup) {
                            itemLayout.layout.ani(new Ani().type(5).time(300).scale(1f, 0.5f, 1f, 0.5f, 1f, 0f));
                        }
                    });
                    popup.show(dp(10), -dp(50));//显示
                }
            });
        }

        //按钮列表布局-右边
        private class ItemLayout extends RelativeLayout {
            private final ArrayList<ItemView> itemViews = new ArrayList<>();
            public LinearLayout layout;

            public ItemLayout(final Context context, int itemWidth, final SparseArray<String> items) {
                super(context);
                // The card is itemWidth wide, sized to its rows, and placed 40dp from the top and
                // right edges.
                add(layout = new LinearLayout(context).vertical(), new Pos(itemWidth, Pos.CONTENT).top(dp(40)).toRight(dp(40)));
                layout.padding(0, dp(10), 0, dp(10)).back(new Style(Color.WHITE).radius(dp(3))).elevation(dp(15));
                //创建item
                for (int i = 0; i < items.size(); i++) itemViews.add(new ItemView(context, i == 0, items.keyAt(i), items.valueAt(i)));
            }

            //菜单项
            private class ItemView extends TextView {
                public ItemView(final Context context, boolean noLine, final int id, final String text) {
                    super(context);
                    txt(text).padding(dp(10)).toCenter();//文本
                    back(new Style(Color.WHITE).line(0, noLine ? 0 : 1, 0, 0), new Style(Color.PRESS).line(0, noLine ? 0 : 1, 0, 0));
                    onClick(new OnClickListener() {//点击
                        @Override
                        public void onClick(View v) {
                            // onSelect runs only after the dismiss has finished, so the listener
                            // sees the popup already gone. null is passed as the fourth argument.
                            popup.setOnDismissFinishListener(new Call<PopupLayout>() {
                                @Override
                                public void run(PopupLayout popup) {
                                    onSelect.run(MenuButton.this, id, text, null);//选中事件
                                }
                            }).dismiss();
                        }
                    });
                    layout.add(this);
                }
            }
        }
    }
}
