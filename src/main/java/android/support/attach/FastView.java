/*
 * Declares a chainable view-configuration API over a type parameter bounded by View. Each
 * configuration method returns ShadeView, so calls can be strung together on the concrete view.
 * The block of void setters at the end matches android.view.View's own setter signatures, so a
 * View subclass implementing this interface already satisfies that block through inheritance. The
 * dp and sp unit helpers sit alongside.
 */
package android.support.attach;

import android.graphics.drawable.Drawable;
import android.support.ui.Ani;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public interface FastView<ShadeView extends View> {
    /**
     * The int and float overloads let callers pass either literal type; dp returns whole pixels as
     * int, while sp returns a float.
     */
    int dp(int value);
    int dp(float value);
    float sp(int value);
    float sp(float value);
    ShadeView id(int id);
    ShadeView visible(int visibility);
    ShadeView ani(Ani ani);
    ShadeView longClickable(boolean longClickable);
    ShadeView clickable(boolean clickable);
    ShadeView tag(Object tag);
    ShadeView tag(int rId, Object tag);
    ShadeView enabled(boolean enabled);
    ShadeView onClick(View.OnClickListener onClick);
    ShadeView onTouch(View.OnTouchListener onTouch);
    ShadeView onLongClick(View.OnLongClickListener onLongClick);
    ShadeView onKey(View.OnKeyListener onKey);
    ShadeView pos(ViewGroup.LayoutParams params);
    ShadeView minWidth(int width);
    ShadeView minHeight(int height);
    ShadeView padding(int left, int top, int right, int bottom);
    ShadeView padding(int padding);
    ShadeView back(Drawable back);
    /**
     * The two-drawable and two-color overloads take a separate pressed value next to the normal
     * one, as their parameter names show.
     */
    ShadeView back(Drawable backNormal, Drawable backPressed);
    ShadeView back(int color);
    ShadeView back(int colorNormal, int colorPressed);
    ShadeView backResource(int backResource);
    ShadeView alpha(float value);
    ShadeView select(boolean isSelected);
    ShadeView rotation(float value);
    ShadeView elevation(int value);
    ShadeView elevation(int normal, int pressed);
    /**
     * setElevation takes a float, as View's does, whereas the chainable elevation overloads take
     * ints.
     */
    void setId(int id);
    void setOnKeyListener(View.OnKeyListener onKeyListener);
    void setVisibility(int visibility);
    void startAnimation(Animation animation);
    void setLayoutParams(ViewGroup.LayoutParams params);
    void setTag(Object tag);
    void setTag(int rId, Object tag);
    void setLongClickable(boolean longClickable);
    void setClickable(boolean clickable);
    void setEnabled(boolean enabled);
    void setOnClickListener(View.OnClickListener onClickListener);
    void setOnTouchListener(View.OnTouchListener onTouchListener);
    void setOnLongClickListener(View.OnLongClickListener onLongClickListener);
    void setBackground(Drawable background);
    void setBackgroundColor(int color);
    void setBackgroundResource(int resId);
    void setMinimumWidth(int minWidth);
    void setMinimumHeight(int minHeight);
    void setPadding(int left, int top, int right, int bottom);
    void setSelected(boolean selected);
    void setAlpha(float alpha);
    void setRotation(float rotation);
    void setElevation(float elevation);
}
