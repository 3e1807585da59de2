/*
 * Wraps the platform RelativeLayout with fluent methods from FastView: each setter-style call
 * forwards to the matching platform setter and returns this, so calls can be chained. The
 * two-argument constructor, used when inflating from XML, reads the RelativeLayout style
 * attributes through Style.initStyleAttributeSet; the one-argument constructor passes a null set
 * and skips that step. Density conversions go through a Screen built from the same Context. The
 * platform setters are overridden only to carry @Deprecated and pass straight through.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.ext.R;
import android.support.tool.Screen;
import android.util.AttributeSet;
import android.view.animation.Animation;

public class RelativeLayout extends android.widget.RelativeLayout implements FastView<RelativeLayout> {
    /**
     * Kept so that setContentView can inflate layouts.
     */
    public Context context;
    /**
     * Created once per view; every dp and sp conversion uses it.
     */
    public Screen screen;

    public RelativeLayout(Context context) {
        this(context, null);
    }

    public RelativeLayout(Context context, AttributeSet attribute) {
        super(context, attribute);

        this.context = context;
        screen = new Screen(context);

        // Only XML-inflated instances carry attributes; views built in code keep the default
        // styling.
        if (attribute != null) {
            Style.initStyleAttributeSet(this, attribute,
                    R.styleable.RelativeLayout,
                    R.styleable.RelativeLayout_style_color,
                    R.styleable.RelativeLayout_style_radius,
                    R.styleable.RelativeLayout_style_stroke_width,
                    R.styleable.RelativeLayout_style_stroke_color,
                    R.styleable.RelativeLayout_style_stroke_dash,
                    R.styleable.RelativeLayout_style_stroke_space,
                    R.styleable.RelativeLayout_style_gradient_orientation,
                    R.styleable.RelativeLayout_style_gradient_color,
                    R.styleable.RelativeLayout_style_ripple_color,
                    R.styleable.RelativeLayout_style_press_color,
                    R.styleable.RelativeLayout_style_press_gradient_color,
                    R.styleable.RelativeLayout_style_press_stroke_color);
        }
    }

    /**
     * Casts the result of findViewById: it returns null for an unknown id and throws
     * ClassCastException if the id belongs to a view of another type.
     */
    public TextView findText(int id) {
        return (TextView) findViewById(id);
    }

    public ImageView findImage(int id) {
        return (ImageView) findViewById(id);
    }

    public EditText findEdit(int id) {
        return (EditText) super.findViewById(id);
    }

    public RelativeLayout add(android.view.View view) {
        super.addView(view);
        return this;
    }

    /**
     * Pos is passed as the child's layout params.
     */
    public RelativeLayout add(android.view.View view, Pos pos) {
        super.addView(view, pos);
        return this;
    }

    /**
     * i is the child index, as in ViewGroup.addView.
     */
    public RelativeLayout add(android.view.View view, int i, Pos pos) {
        super.addView(view, i, pos);
        return this;
    }

    public RelativeLayout contentView(int layout) {
        setContentView(layout);
        return this;
    }

    /**
     * Inflates the resource and attaches its views to this layout through addView.
     */
    public void setContentView(int layout) {
        inflate(context, layout, this);
    }

    /**
     * The float overloads are final while the int ones can be overridden; all four delegate to
     * screen.
     */
    @Override
    public final int dp(float dp) {
        return screen.dp(dp);
    }

    @Override
    public final float sp(float sp) {
        return screen.sp(sp);
    }

    @Override
    public int dp(int dp) {
        return screen.dp(dp);
    }

    @Override
    public float sp(int sp) {
        return screen.sp(sp);
    }

    @Deprecated
    @Override
    public void setOnClickListener(android.view.View.OnClickListener p1) {
        super.setOnClickListener(p1);
    }

    @Deprecated
    @Override
    public void setOnLongClickListener(android.view.View.OnLongClickListener p1) {
        super.setOnLongClickListener(p1);
    }

    @Deprecated
    @Override
    public void setOnKeyListener(android.view.View.OnKeyListener p1) {
        super.setOnKeyListener(p1);
    }

    @Deprecated
    @Override
    public void setOnTouchListener(android.view.View.OnTouchListener p1) {
        super.setOnTouchListener(p1);
    }

    @Deprecated
    @Override
    public void setVisibility(int p1) {
        super.setVisibility(p1);
    }

    @Deprecated
    @Override
    public void setEnabled(boolean p1) {
        super.setEnabled(p1);
    }

    @Deprecated
    @Override
    public void setSelected(boolean p1) {
        super.setSelected(p1);
    }

    @Deprecated
    @Override
    public void setClickable(boolean p1) {
        super.setClickable(p1);
    }

    @Deprecated
    @Override
    public void setLongClickable(boolean p1) {
        super.setLongClickable(p1);
    }

    @Deprecated
    @Override
    public void setRotation(float p1) {
        super.setRotation(p1);
    }

    @Deprecated
    @Override
    public void setAlpha(float p1) {
        super.setAlpha(p1);
    }

    @Deprecated
    @Override
    public void setElevation(float p1) {
        super.setElevation(p1);
    }

    @Deprecated
    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams p1) {
        super.setLayoutParams(p1);
    }

    @Deprecated
    @Override
    public void setBackgroundColor(int p1) {
        super.setBackgroundColor(p1);
    }

    @Deprecated
    @Override
    public void setBackgroundResource(int p1) {
        super.setBackgroundResource(p1);
    }

    @Deprecated
    @Override
    public void setBackground(Drawable p1) {
        super.setBackground(p1);
    }

    @Deprecated
    @Override
    public void setPadding(int p1, int p2, int p3, int p4) {
        super.setPadding(p1, p2, p3, p4);
    }

    @Deprecated
    @Override
    public void setId(int p1) {
        super.setId(p1);
    }

    @Deprecated
    @Override
    public void setTag(Object p1) {
        super.setTag(p1);
    }

    @Deprecated
    @Override
    public void setTag(int p1, Object p2) {
        super.setTag(p1, p2);
    }

    @Deprecated
    @Override
    public void setMinimumHeight(int p1) {
        super.setMinimumHeight(p1);
    }

    @Deprecated
    @Override
    public void setMinimumWidth(int p1) {
        super.setMinimumWidth(p1);
    }

    @Deprecated
    @Override
    public void startAnimation(Animation p1) {
        super.startAnimation(p1);
    }

    @Override
    public RelativeLayout onClick(final android.view.View.OnClickListener listener) {
        // Wraps the listener in OnSingleClickListener. A null listener still installs the wrapper,
        // which then does nothing on click, and the view stays clickable.
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(android.view.View view) {
                if (listener != null) listener.onClick(view);
            }
        });
        return this;
    }

    @Override
    public RelativeLayout onLongClick(android.view.View.OnLongClickListener p1) {
        super.setOnLongClickListener(p1);
        return this;
    }

    @Override
    public RelativeLayout onKey(android.view.View.OnKeyListener p1) {
        super.setOnKeyListener(p1);
        return this;
    }

    @Override
    public RelativeLayout onTouch(android.view.View.OnTouchListener p1) {
        super.setOnTouchListener(p1);
        return this;
    }

    @Override
    public RelativeLayout visible(int visibility) {
        super.setVisibility(visibility);
        return this;
    }

    @Override
    public RelativeLayout enabled(boolean able) {
        super.setEnabled(able);
        return this;
    }

    @Override
    public RelativeLayout select(boolean select) {
        super.setSelected(select);
        return this;
    }

    @Override
    public RelativeLayout clickable(boolean click) {
        super.setClickable(click);
        return this;
    }

    @Override
    public RelativeLayout longClickable(boolean click) {
        super.setLongClickable(click);
        return this;
    }

    @Override
    public RelativeLayout rotation(float rotation) {
        super.setRotation(rotation);
        return this;
    }

    @Override
    public RelativeLayout alpha(float alpha) {
        super.setAlpha(alpha);
        return this;
    }

    @Override
    public RelativeLayout elevation(int elevation) {
        // The int is widened to the float the platform expects.
        super.setElevation(elevation);
        return this;
    }

    @Override
    public RelativeLayout elevation(int elevation, int shadow) {
        super.setElevation(elevation);
        // Shadow colours need API 28; on older versions only the elevation is applied.
        if (Build.VERSION.SDK_INT >= 28) {
            setOutlineAmbientShadowColor(shadow);
            setOutlineSpotShadowColor(shadow);
        }
        return this;
    }

    @Override
    public RelativeLayout pos(android.view.ViewGroup.LayoutParams pos) {
        super.setLayoutParams(pos);
        return this;
    }

    @Override
    public RelativeLayout back(int back) {
        super.setBackgroundColor(back);
        return this;
    }

    @Override
    public RelativeLayout back(int pressed, int normal) {
        // Builds a Selector from the two colours, pressed first, and installs it as the
        // background.
        return back(new Selector(pressed, normal));
    }

    @Override
    public RelativeLayout back(Drawable back) {
        super.setBackground(back);
        return this;
    }

    @Override
    public RelativeLayout back(Drawable pressed, Drawable normal) {
        return back(new Selector(pressed, normal));
    }

    @Override
    public RelativeLayout backResource(int resource) {
        super.setBackgroundResource(resource);
        return this;
    }

    @Override
    public RelativeLayout padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    @Override
    public RelativeLayout padding(int padding) {
        // Applies the same value to all four sides through the four-argument overload, so a
        // subclass overriding that overload also changes this one.
        return padding(padding, padding, padding, padding);
    }

    @Override
    public RelativeLayout id(int id) {
        super.setId(id);
        return this;
    }

    @Override
    public RelativeLayout tag(Object tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public RelativeLayout tag(int key, Object tag) {
        super.setTag(key, tag);
        return this;
    }

    @Override
    public RelativeLayout minHeight(int height) {
        super.setMinimumHeight(height);
        return this;
    }

    @Override
    public RelativeLayout minWidth(int width) {
        super.setMinimumWidth(width);
        return this;
    }

    @Override
    public RelativeLayout ani(Ani start) {
        // Passes the Ani straight to startAnimation.
        super.startAnimation(start);
        return this;
    }
}
