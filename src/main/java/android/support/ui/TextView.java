/*
 * Extends the platform text view with chainable setters that return the same view, so text, color,
 * font, gravity, spans and listeners can be set in one expression. Construction sets end
 * ellipsizing and the default font color, then, when XML attributes exist, reads the background
 * style attributes and an optional pressed text color. Each text change rebuilds the shared span
 * field from the new text, and the span methods style a range of it and write the result back as
 * the displayed text. Size conversions go through a Screen made for the view's context.
 */
package android.support.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.Call;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.ext.R;
import android.support.tool.Color;
import android.support.tool.Screen;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.io.File;

public class TextView extends android.widget.TextView implements FastView<TextView>
{
    public TextView(Context context) { this(context, null); }
    public TextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        screen = new Screen(context);
        // Because this runs after the superclass has read its XML attributes, end ellipsizing and
        // Color.FONT replace any ellipsize or textColor given there.
        ellipsize().color(Color.FONT);
        // Views built in code have no attributes, so the XML styling and press color below are
        // skipped for them.
        if (attrs == null) return; //no need go init style
        // Hands Style the TextView styleable and the index of each background attribute it reads.
        Style.initStyleAttributeSet(this, attrs, R.styleable.TextView,
                R.styleable.TextView_style_color,
                R.styleable.TextView_style_radius,
                R.styleable.TextView_style_stroke_width,
                R.styleable.TextView_style_stroke_color,
                R.styleable.TextView_style_stroke_dash,
                R.styleable.TextView_style_stroke_space,
                R.styleable.TextView_style_gradient_orientation,
                R.styleable.TextView_style_gradient_color,
                R.styleable.TextView_style_ripple_color,
                R.styleable.TextView_style_press_color,
                R.styleable.TextView_style_press_gradient_color,
                R.styleable.TextView_style_press_stroke_color);
        // A separate TypedArray is read only for the pressed text color and recycled at once, as
        // TypedArrays must be returned after use.
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TextView, 0, 0);
        int textPress = array.getColor(R.styleable.TextView_textColorPress, 0);
        // A value of 0 is taken as absent, so a fully transparent press color cannot be set from
        // XML; otherwise the current default color, Color.FONT unless something changed it above,
        // becomes the normal state and the XML color the pressed one.
        if (textPress != 0) color(getTextColors().getDefaultColor(), textPress); //set text press color
        array.recycle();
    }
    /**
     * Set in the constructor; every dp and sp call below reads it.
     */
    public Screen screen;


    public TextSpan span; //for span set string
    /**
     * Each text change, including the span methods' super.setText calls, which the platform routes
     * to this override, replaces span with a new TextSpan over the text just set; null is wrapped
     * as an empty string so span is never built on null.
     */
    @Override
    public void setText(CharSequence text, BufferType type)
    {
        super.setText(text, type);
        span = new TextSpan(text == null ? "": text);
    }
    public TextView txt(CharSequence text) { setText(text); return this; }
    public TextView hint(CharSequence hint) { setHint(hint); return this; }

    /**
     * ob must be non-null; its toString result is what gets shown.
     */
    public TextView txt(Object ob) { return txt(ob.toString()); }
    /**
     * Always adds a newline before the value, so on an empty view the first line stays blank.
     */
    public TextView addLine(Object ob) { super.append("\n" + ob.toString()); return this; }
    public TextView color(int color) { super.setTextColor(color); return this;  }
    public TextView color(ColorStateList color) { super.setTextColor(color); return this; }
    /**
     * Wraps both colors in a ColorState, the state list every two-color setter here uses.
     */
    public TextView color(int i_normal, int i_press) { return color(new ColorState(i_normal, i_press)); }
    public TextView hintColor(int color) { super.setHintTextColor(color); return this; }
    public TextView hintColor(int i_normal, int i_press) { super.setHintTextColor(new ColorState(i_normal, i_press)); return this; }
    public TextView size(float sp) { setTextSize(sp); return this;  }
    public TextView font(Typeface face) { super.setTypeface(face); return this; }
    /**
     * face is a path inside the app's assets; Typeface.createFromAsset throws if the font cannot
     * be loaded.
     */
    public TextView fontAssets(String face) { return font(Typeface.createFromAsset(getContext().getAssets(), face)); }
    public TextView font(File face) { return font(Typeface.createFromFile(face)); }
    public TextView linkColor(int color) { super.setLinkTextColor(color); return this; }
    public TextView linkColor(ColorStateList colors) { super.setLinkTextColor(colors); return this;  }
    public TextView linkColor(int i_normal, int i_press) { return linkColor(new ColorState(i_normal, i_press)); }

    /**
     * startR and stopR go straight to span.color, and the styled result becomes the text, which in
     * turn rebuilds span from it.
     */
    public TextView spanColor(int color, int startR, int stopR) { super.setText(span.color(color, startR, stopR)); return this; }
    public TextView spanColorLeft(int color, int stopL) { return spanColor(color, 0, stopL); }
    /**
     * Counts startR characters back from the end of the trimmed text: for "Total 250" (9 chars)
     * and startR 3 the range is 6 to 9, covering "250".
     */
    public TextView spanColorRight(int color, int startR) { return spanColor(color, getString().length() - startR, getString().length()); }

    public TextView spanSize(float sp, int startR, int stopR) { super.setText(span.size(sp, startR, stopR)); return this; }
    public TextView spanSizeLeft(float sp, int stopL) { return spanSize(sp, 0, stopL); }
    public TextView spanSizeRight(float sp, int startR) { return spanSize(sp, getString().length() - startR, getString().length()); }

    /**
     * Sizes first, then colors the same range; the color step works on span as rebuilt by the size
     * step.
     */
    public TextView spanColorSize(int color, float sp, int startR, int stopR) { return spanSize(sp, startR, stopR).spanColor(color, startR, stopR); }
    public TextView spanColorSizeLeft(int color, float sp, int stopL) { return spanColorSize(color, sp, 0, stopL); }
    public TextView spanColorSizeRight(int color, float sp, int startR) { return spanColorSize(color, sp, getString().length() - startR, getString().length()); }

    /**
     * fun edits span in place, then the edited span is shown; it suits changes the single-range
     * helpers cannot express, and fun must not be null.
     */
    public TextView spanRead(Call<TextSpan> fun) { fun.run(span); super.setText(span); return this; }

    public TextView typeFace(Typeface face, int style) { setTypeface(face, style); return this; }
    /**
     * Keeps the current font family and changes only the style.
     */
    public TextView typeFace(int style) { return typeFace(getTypeface(), style); }
    /**
     * Typeface.create with NORMAL yields an unstyled face of the same family; passing NORMAL as
     * the style alone would leave an already bold face bold.
     */
    public TextView typeFaceNormal() { setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL), Typeface.NORMAL); return this; }
    @Deprecated public TextView paintFakeBold() { return typeFace(Typeface.BOLD); }
    public TextView typeFaceBold() { return typeFace(Typeface.BOLD); }
    @Deprecated public TextView paintItalic() { return typeFace(Typeface.ITALIC); }
    public TextView typeFaceItalic() { return typeFace(Typeface.ITALIC); }
    @Deprecated public TextView paintBoldItalic() { return typeFace(Typeface.BOLD_ITALIC); }
    public TextView typeFaceBoldItalic() { return typeFace(Typeface.BOLD_ITALIC); }
    @Deprecated public TextView paintStrikeThru() { return paintStrikeThru(true); }
    /**
     * Paint flag changes do not trigger a redraw, so invalidate is called to show them at once.
     */
    public TextView paintStrikeThru(boolean isStrikeThru) { getPaint().setStrikeThruText(isStrikeThru); this.invalidate(); return this; }
    @Deprecated public TextView paintUnderline() { return paintUnderline(true); }
    public TextView paintUnderline(boolean isUnderline) { getPaint().setUnderlineText(isUnderline); this.invalidate(); return this; }
    /**
     * Clears strike-through, underline and style together, undoing all the paint setters above in
     * one call.
     */
    @Deprecated public TextView paintNormal() { getPaint().setStrikeThruText(false); getPaint().setUnderlineText(false); setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL), Typeface.NORMAL); this.invalidate();return this;  }
    /**
     * Trimmed text; the right-anchored span helpers take their length from it.
     */
    public String getString() { return getText().toString().trim(); }

    public TextView gravity(int gravity) { super.setGravity(gravity); return this; }
    public TextView toCenter() { return gravity(Gravity.CENTER); }
    public TextView toHCenter() { return gravity(Gravity.CENTER_HORIZONTAL); }
    public TextView toVCenter() { return gravity(Gravity.CENTER_VERTICAL); }
    /**
     * START and END follow layout direction, so in a right-to-left layout toLeft aligns to the
     * right and toRight to the left.
     */
    public TextView toLeft() { return gravity(Gravity.START); }
    public TextView toTop() { return gravity(Gravity.TOP); }
    public TextView toRight() { return gravity(Gravity.END); }
    public TextView toBottom() { return gravity(Gravity.BOTTOM); }

    /**
     * LinkMovementMethod routes touches to the clickable span, highlight color 0 hides the tap
     * highlight, and clickable is forced on so the view receives the touches.
     */
    public TextView spanOnClick(TextSpan.TextSpanOnClick click, int startR, int stopR)
    { super.setText(span.click(click, startR, stopR)); super.setMovementMethod(LinkMovementMethod.getInstance());
      super.setHighlightColor(0); super.setClickable(true); return this;  }

    public TextView minLines(int lines) { super.setMinLines(lines); return this; }
    public TextView maxLines(int lines) { super.setMaxLines(lines); return this; }
    public TextView maxWidth(int width) { super.setMaxWidth(width); return this; }
    public TextView maxHeight(int height) { super.setMaxHeight(height); return this; }
    public TextView minEms(int ems) { super.setMinEms(ems); return this; }
    public TextView maxEms(int ems) { super.setMaxEms(ems); return this;  }
    public TextView shadow(float r, float x, float y, int color) { super.setShadowLayer(r, x, y, color); return this; }
    public TextView inputType(int type) { super.setInputType(type); return this; }
    public TextView singleLine(boolean singleLine) { setSingleLine(singleLine); return this; }
    public TextView lineSpacing(float add, float mult) { super.setLineSpacing(add, mult); return this;  }
    public TextView cursorVisible(boolean visible) { super.setCursorVisible(visible); return this; }
    /**
     * Cuts overflowing text at the end with an ellipsis; the constructor calls it for every
     * instance.
     */
    public TextView ellipsize() { super.setEllipsize(TextUtils.TruncateAt.END); return this; }
    /**
     * true gives a text input with the password variation; false sets the visible-password
     * variation alone, without TYPE_CLASS_TEXT.
     */
    public TextView isPassword(boolean is) { return inputType(is ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD: InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);  }



    /**
     * All four conversions delegate to screen, so they work only once the constructor has set it.
     */
    @Override public final int dp(float dp) { return screen.dp(dp); }
    @Override public final float sp(float sp) { return screen.sp(sp); }
    @Override public int dp(int dp) { return screen.dp(dp); }
    @Override public float sp(int sp) { return screen.sp(sp); }

    /**
     * The listener is wrapped in an OnSingleClickListener that forwards each onSingleClick; a null
     * onClick still installs the wrapper, which then does nothing, and setting a listener makes
     * the view clickable.
     */
    @Override public TextView onClick(final View.OnClickListener onClick) { super.setOnClickListener(new OnSingleClickListener() { @Override protected void onSingleClick(View view) { if (onClick != null) onClick.onClick(view); }}); return this; }
    @Override public TextView onLongClick(View.OnLongClickListener onLongClick) { super.setOnLongClickListener(onLongClick); return this; }
    @Override public TextView onKey(View.OnKeyListener onKey) { super.setOnKeyListener(onKey); return this; }
    @Override public TextView onTouch(View.OnTouchListener onTouch) { super.setOnTouchListener(onTouch); return this; }

    @Override public TextView visible(int visibility) { super.setVisibility(visibility); return this; }
    @Override public TextView enabled(boolean enabled) { super.setEnabled(enabled); return this; }
    @Override public TextView select(boolean selected) { super.setSelected(selected); return this; }
    @Override public TextView clickable(boolean clickable) { super.setClickable(clickable); return this; }
    @Override public TextView longClickable(boolean longClickable) { super.setLongClickable(longClickable); return this; }
    @Override public TextView rotation(float rotation) { super.setRotation(rotation); return this; }
    @Override public TextView alpha(float alpha) { super.setAlpha(alpha); return this; }
    @Override public TextView elevation(int elevation) { super.setElevation(elevation); return this; }
    /**
     * Shadow colors exist only from Android P, so on older versions only the elevation is set and
     * shadowColor is ignored.
     */
    @Override public TextView elevation(int elevation, int shadowColor) { super.setElevation(elevation); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { setOutlineAmbientShadowColor(shadowColor); setOutlineSpotShadowColor(shadowColor); } return this; }

    @Override public TextView pos(ViewGroup.LayoutParams params) { super.setLayoutParams(params); return this; }

    @Override public TextView back(int color) { super.setBackgroundColor(color); return this; }
    /**
     * Wraps both colors in a Selector drawable for the normal and pressed backgrounds.
     */
    @Override public TextView back(int i_normal, int i_press) { return back(new Selector(i_normal, i_press)); }
    @Override public TextView back(Drawable getDrawable) { super.setBackground(getDrawable); return this; }
    @Override public TextView back(Drawable d_normal, Drawable d_press) { return back(new Selector(d_normal, d_press)); }
    @Override public TextView backResource(int id) { super.setBackgroundResource(id); return this; }
    @Override public TextView padding(int left, int top, int right, int bottom) { super.setPadding(left, top, right, bottom); return this; }
    /**
     * Same padding on all four sides, in pixels.
     */
    @Override public TextView padding(int padding) { return padding(padding, padding, padding, padding); }

    @Override public TextView id(int id) { super.setId(id); return this; }
    @Override public TextView tag(Object tag) { super.setTag(tag); return this;  }
    @Override public TextView tag(int key, Object tag) { super.setTag(key, tag); return this;  }

    @Override public TextView minHeight(int height) { super.setMinimumHeight(height); return this; }
    @Override public TextView minWidth(int width) { super.setMinimumWidth(width); return this; }

    @Override public TextView ani(Ani ani) { super.startAnimation(ani); return this; }

    /// Deprecated functions ///
    @Deprecated @Override public void setOnClickListener(OnClickListener onClick) { super.setOnClickListener(onClick); }
    /**
     * Each deprecated override only forwards to the platform setter, so behavior is unchanged; the
     * marks point callers to the chainable forms above, and setOnClickListener used this way
     * installs the listener without the onClick wrapper.
     */
    @Deprecated @Override public void setOnLongClickListener(OnLongClickListener onLongClick) { super.setOnLongClickListener(onLongClick); }
    @Deprecated @Override public void setOnKeyListener(OnKeyListener onKey) { super.setOnKeyListener(onKey); }
    @Deprecated @Override public void setOnTouchListener(OnTouchListener onTouch) { super.setOnTouchListener(onTouch); }
    @Deprecated @Override public void setVisibility(int visibility) { super.setVisibility(visibility); }
    @Deprecated @Override public void setEnabled(boolean enabled) { super.setEnabled(enabled); }
    @Deprecated @Override public void setSelected(boolean selected) { super.setSelected(selected); }
    @Deprecated @Override public void setClickable(boolean clickable) { super.setClickable(clickable); }
    @Deprecated @Override public void setLongClickable(boolean longClickable) { super.setLongClickable(longClickable); }
    @Deprecated @Override public void setRotation(float rotation) { super.setRotation(rotation); }
    @Deprecated @Override public void setAlpha(float alpha) { super.setAlpha(alpha); }
    @Deprecated @Override public void setElevation(float elevation) { super.setElevation(elevation); }
    @Deprecated @Override public void setLayoutParams(ViewGroup.LayoutParams params) { super.setLayoutParams(params); }
    @Deprecated @Override public void setBackgroundColor(int color) { super.setBackgroundColor(color); }
    @Deprecated @Override public void setBackgroundResource(int resid) { super.setBackgroundResource(resid); }
    @Deprecated @Override public void setBackground(Drawable d) { super.setBackground(d); }
    @Deprecated @Override public void setPadding(int left, int top, int right, int bottom) { super.setPadding(left, top, right, bottom); }
    @Deprecated @Override public void setId(int id) { super.setId(id); }
    @Deprecated @Override public void setTag(Object tag) { super.setTag(tag); }
    @Deprecated @Override public void setTag(int key, Object tag) { super.setTag(key, tag); }
    @Deprecated @Override public void setMinimumHeight(int minHeight) { super.setMinimumHeight(minHeight); }
    @Deprecated @Override public void setMinimumWidth(int minWidth) { super.setMinimumWidth(minWidth); }
    @Deprecated @Override public void startAnimation(Animation anim) { super.startAnimation(anim); }
}
