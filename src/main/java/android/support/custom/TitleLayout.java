/*
 * Builds a vertical screen frame with three stacked children: a status-bar spacer, a 50dp title
 * bar holding a centred title, and a client area that fills the rest. The add, removeView and
 * removeAllViews overrides send content to a vertical layout inside the client area, which is
 * created on first add, so callers never touch the title bar through them. Fluent setters style
 * both bars together and can add a left button that calls the activity's onBackPressed.
 */
package android.support.custom;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.tool.Color;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.TextView;
import android.support.ui.ToolLayout;
import android.support.ui.icon.Icon;
import android.support.ui.icon.IconBack;
import android.view.View;

public class TitleLayout extends LinearLayout {

    public Activity activity;
    public LinearLayout layoutState;
    public ToolLayout layoutTitle;
    public ImageView imageBack;
    public TextView textTitle;
    public RelativeLayout layoutClientParent;
    public LinearLayout layoutClient;
    private int titleTextColor;

    public TitleLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        vertical();
        // The spacer takes the status bar's height only in full-screen mode; otherwise it wraps
        // its content, and it has no children.
        super.add(layoutState = new LinearLayout(context), new Poi(Pos.MATCH, android.support.tool.Activity.isFullScreen(activity) ? android.support.tool.Activity.getStatusBarHeight(activity) : Pos.CONTENT));
        super.add(layoutTitle = new ToolLayout(context), new Poi(Pos.MATCH, dp(50)));
        super.add(layoutClientParent = new RelativeLayout(context), new Poi(Pos.MATCH, Pos.MATCH));
        layoutTitle.add(textTitle = new TextView(context).size(sp(18)).toCenter().singleLine(true), new Pos(Pos.MATCH, Pos.MATCH));
        // Sets the default colours; titleTextColor must be set before the no-argument
        // setExitButton, which builds its icon from it.
        this.titleBackColor(Color.WHITE, Color.PRESS).titleColor(Color.FONT);
    }

    public TitleLayout titleBackDrawable(Drawable drawable, int pressColor) {
        layoutState.back(drawable);
        layoutTitle.back(drawable, pressColor);
        return this;
    }

    public TitleLayout titleBackColor(int backColor, int pressColor) {
        layoutState.back(backColor);
        layoutTitle.back(backColor, pressColor);
        return this;
    }

    /**
     * Stores the colour for a back icon built later and recolours one that already exists.
     */
    public TitleLayout titleColor(int titleColor) {
        this.titleTextColor = titleColor;
        textTitle.color(titleColor);
        if (imageBack != null)
            imageBack.color(titleColor);
        return this;
    }

    public TitleLayout setExitButton(int resId, int paddingLeft) {
        // Equal 50dp padding on both sides leaves room for the left button and keeps the title
        // centred in the bar.
        textTitle.padding(dp(50), 0, dp(50), 0);
        imageBack = layoutTitle.leftImage(resId, paddingLeft).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return this;
    }

    public TitleLayout setExitButton(Icon icon, int paddingLeft) {
        textTitle.padding(dp(50), 0, dp(50), 0);
        imageBack = layoutTitle.leftImage(icon, paddingLeft).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return this;
    }

    public TitleLayout setExitButton() {
        textTitle.padding(dp(50), 0, dp(50), 0);
        // The default back icon is built once with the current title colour; later titleColor
        // calls recolour it through imageBack.
        imageBack = layoutTitle.leftImage(new IconBack(dp(2.3f), titleTextColor), dp(15)).onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return this;
    }

    public TitleLayout title(CharSequence txt) {
        textTitle.txt(txt);
        return this;
    }

    public TitleLayout setContent(int layout) {
        return setContent(View.inflate(context, layout, null));
    }

    /**
     * removeAllViews is overridden, so this clears only the client area and leaves the status
     * spacer and title bar in place.
     */
    public TitleLayout setContent(View child, Poi poi) {
        this.removeAllViews();
        this.add(child, poi);
        return this;
    }

    public TitleLayout setContent(View child) {
        return setContent(child, new Poi(Pos.MATCH, Pos.MATCH));
    }

    @Override
    public LinearLayout add(View child) {
        // Children added without layout params default to full width and wrap-content height.
        this.add(child, new Poi(Pos.MATCH, Pos.CONTENT));
        return this;
    }

    @Override
    public LinearLayout add(View child, Poi poi) {
        // The inner client layout is created on the first add and reused after that.
        if (layoutClient == null)
            layoutClientParent.add(layoutClient = new LinearLayout(context).vertical(), new Pos(Pos.MATCH, Pos.MATCH));
        layoutClient.add(child, poi);
        return this;
    }

    @Override
    public void removeView(View child) {
        // Does nothing until a first child has created layoutClient.
        if (layoutClient != null)
            layoutClient.removeView(child);
    }

    @Override
    public void removeAllViews() {
        if (layoutClient != null)
            layoutClient.removeAllViews();
    }

    public void removeTitleLayout() {
        // Calls super directly because the overridden removeView only searches the client area.
        super.removeView(layoutTitle);
        super.removeView(layoutState);
    }
}
