/*
 * An EditText subclass whose setters each wrap a platform setter and return this, so settings can
 * be chained. The constructor applies default text colour, hint colour and size. Text-change
 * interception uses one stored callback, which onTextChanged calls before the superclass does; the
 * regex form builds a callback that strips matches. The number and decimal helpers install
 * InputFilter arrays through setFilters. Their range filters check the text as it would read after
 * the edit and call onInputFilter when they drop non-empty input. The platform set* methods stay
 * as deprecated forwarders beside their chainable FastView counterparts.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.support.attach.Call;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.tool.Color;
import android.support.tool.Screen;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

public class EditText extends android.widget.EditText implements FastView<EditText> {

    /**
     * Screen helper created in the constructor; the dp and sp methods at the end delegate to it.
     */
    public Screen screen;

    public EditText(Context context) {
        this(context, null);
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new Screen(context);
        // super(context, attrs) has already applied the XML attributes, so these calls override
        // any textColor, textColorHint or textSize given in a layout. To change them, call color,
        // hintColor or size after construction.
        color(Color.FONT);
        hintColor(Color.LIGHTGRAY);
        size(new Screen(context).sp(14.0F));//14sp
    }

    /**
     * View.inflate is called with no parent. If the layout's root view is not this EditText class,
     * the cast throws ClassCastException.
     */
    public static EditText load(final Context context, final int layout) {
        return (EditText) inflate(context, layout, null);
    }

    /**
     * set the color of edittext cursor
     */
    public EditText colorCursor(int color) {
        // On Q and later, the current cursor drawable is tinted with SRC_IN, which keeps its shape
        // and replaces its colour. If the drawable is not an InsetDrawable, the cast throws, the
        // exception is swallowed and the cursor is left unchanged.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            try {
                InsetDrawable insetDrawable = (InsetDrawable) getTextCursorDrawable();
                insetDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_IN));
                setTextCursorDrawable(insetDrawable);
            } catch (Exception ignored) {
                //ignored
            }
        } else {
            // Below Q, reflection reads the private cursor resource id and the editor object from
            // TextView, then the editor's cursor drawable array. If any field is missing on the
            // running platform, the Throwable is ignored and the call does nothing.
            try {
                Field f = android.widget.TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                int cursor = f.getInt(this);
                Field fe = android.widget.TextView.class.getDeclaredField("mEditor");
                fe.setAccessible(true);
                Object editor = fe.get(this);
                Field fc = editor.getClass().getDeclaredField("mCursorDrawable");
                fc.setAccessible(true);
                // The editor field takes an array of two drawables. Each slot gets its own loaded
                // and tinted copy rather than one shared instance.
                Drawable[] drawables = new Drawable[2];
                drawables[0] = getContext().getResources().getDrawable(cursor);
                drawables[1] = getContext().getResources().getDrawable(cursor);
                drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                fc.set(editor, drawables);
            } catch (Throwable ignored) {
                //ignored
            }
        }
        return this;
    }

    /**
     * 显示文本
     */
    public EditText txt(final CharSequence text) {
        super.setText(text);
        return this;
    }

    /**
     * 显示文本
     */
    public EditText txt(final Object text) {
        // A null argument throws NullPointerException. An argument whose static type is
        // CharSequence binds to the other overload at compile time and keeps its spans; this one
        // always passes a plain String.
        return txt(text.toString());
    }

    /**
     * Is it editable？
     *
     * @param edit true/false
     */
    public EditText edit(boolean edit) {
        // Only focus is switched off here. The view stays enabled and its text is shown, but it
        // cannot take focus, so no caret or keyboard appears.
        this.setFocusable(edit);//是否可以获取焦点
        this.setFocusableInTouchMode(edit);//是否可以通过触屏获取焦点
        return this;
    }

    /**
     * 获得文本
     */
    public String getString() {
        // Surrounding whitespace is trimmed, so a field holding only spaces returns "".
        return getText().toString().trim();
    }

    /**
     * 字体颜色
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * 字体颜色
     */
    public EditText color(int color) {
        setTextColor(color);
        return this;
    }

    /**
     * 字体大小
     */
    public EditText size(float size) {
        super.setTextSize(size);
        return this;
    }


    /**
     * 对齐方式
     */
    public EditText gravity(int gravity) {
        super.setGravity(gravity);
        return this;
    }

    /**
     * 居中
     */
    public EditText toCenter() {
        return gravity(Gravity.CENTER);
    }

    /**
     * 水平居中
     */
    public EditText toHCenter() {
        return gravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 垂直居中
     */
    public EditText toVCenter() {
        return gravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 左对齐
     */
    public EditText toLeft() {
        return gravity(Gravity.START);
    }

    /**
     * 上对齐
     */
    public EditText toTop() {
        return gravity(Gravity.TOP);
    }

    /**
     * 右对齐
     */
    public EditText toRight() {
        return gravity(Gravity.END);
    }

    /**
     * 下对齐
     */
    public EditText toBottom() {
        return gravity(Gravity.BOTTOM);
    }

    /**
     * 设置文字变化监听
     */
    public EditText onChange(TextWatcher tw) {
        // Each call adds another watcher, so repeated calls stack. This path is separate from the
        // single CallTextChanged slot.
        addTextChangedListener(tw);
        return this;
    }

    /**
     * 设置文字变化监听
     */
    public EditText onChange(CallTextChanged tw) {
        // The callback goes in a single slot, so a later call replaces it, including one built by
        // onChange(String). Passing null clears it.
        this.onChange = tw;
        return this;
    }

    /**
     * 设置文字变化监听
     */
    public EditText onChange(final String regex) {
        // Every match of regex is removed and the result is trimmed. For example, with "[^0-9]"
        // typing into "a1b" gives "1". Note that the pattern is recompiled on every change.
        return onChange(new CallTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s1 = s.toString();
                String s2 = Pattern.compile(regex).matcher(s1).replaceAll("").trim();
                if (!s1.equals(s2)) {
                    // setText re-enters this callback through onTextChanged with s2, and the
                    // recursion stops once a pass leaves the text unchanged. The caret is then put
                    // after the last character, wherever the edit happened.
                    setText(s2);//光标问题
                    EditText.this.setSelection(s2.length());
                }
            }
        });
    }

    /**
     * the interface that intercept text change
     */
    public static interface CallTextChanged {
        /**
         * Receives the arguments of TextView.onTextChanged: in s, count characters starting at
         * start have replaced before old characters.
         */
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * Called from onTextChanged before the superclass. It is null until one of the CallTextChanged
     * setters runs.
     */
    private CallTextChanged onChange;

    /**
     * 在指定位置插入字符
     *
     * @param index    插入位置
     * @param contacts 插入的字符
     */
    public EditText insert(int index, CharSequence contacts) {
        // The index must lie within 0..length of the current text, or Editable.insert throws
        // IndexOutOfBoundsException.
        getEditableText().insert(index, contacts);
        return this;
    }

    /**
     * 删除一个字符
     */
    public EditText delete() {
        // The caret index is -1 when there is no selection, and it is clamped to 0 here. The
        // character before the caret is removed, so with "abcd" and the caret at 3 the "c" goes.
        // At position 0 nothing happens.
        int index = Math.max(this.getSelectionStart(), 0);
        if (index > 0) {
            this.getText().replace(index - 1, index, "", 0, 0);
        }
        return this;
    }

    /**
     * 插入指定字符串
     */
    public EditText insert(CharSequence text) {
        // When there is no caret (-1) or the caret is at the end, the text is appended; otherwise
        // it is inserted at the caret. A selected range is not replaced.
        int index = getSelectionStart();// 获取当前光标位置
        Editable edit = getEditableText();// 获取EditText的文字
        if (index < 0 || index >= edit.length()) {
            edit.append(text);
        } else {
            edit.insert(index, text);
        }
        return this;
    }

    /**
     * 禁止显示输入法键盘
     */
    public EditText closeSoftInput() {
        // Stops the keyboard from opening on later focus. The one-shot layout listener also hides
        // a keyboard that is already showing, once the view has a window token, and then removes
        // itself.
        this.setShowSoftInputOnFocus(false);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        return this;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // The stored callback runs first, so onChange(String) can rewrite the text before the
        // superclass and any TextWatchers handle this change.
        if (onChange != null) onChange.onTextChanged(text, start, lengthBefore, lengthAfter);
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public EditText minLines(int minLines) {
        super.setMinLines(minLines);
        return this;
    }

    public EditText maxLines(int maxLines) {
        super.setMaxLines(maxLines);
        return this;
    }

    public EditText maxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
        return this;
    }

    public EditText maxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        return this;
    }

    public EditText minEms(int ems) {
        super.setMinEms(ems);
        return this;
    }

    public EditText maxEms(int ems) {
        // Installs a LengthFilter capping the text at ems characters. Because setFilters replaces
        // the whole array, this drops the filters added by inputTypeNumber(min, max) or
        // inputTypeDecimal, and calling those later drops this one.
        super.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ems)});
        return this;
    }

    public EditText shadow(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /**
     * setInputType
     */
    public EditText inputType(int type) {
        super.setInputType(type);
        return this;
    }

    /**
     * setLineSpacing
     */
    public EditText lineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        return this;
    }

    /**
     * 密码输入类型
     */
    public EditText inputTypePassword(boolean showPassword) {
        return showPassword ? inputTypeVisiblePassword() : inputTypePassword();
    }

    /**
     * 密码输入类型
     */
    public EditText inputTypePassword() {
        return inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 可见密码输入类型
     */
    public EditText inputTypeVisiblePassword() {
        return inputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 整数输入类型
     */
    public EditText inputTypeNumber() {
        return inputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Run by the range filters each time they drop non-empty input, for example to show a hint
     * about the allowed range.
     */
    private Call<EditText> onInputFilter;

    public EditText onInputFilter(Call<EditText> listener) {
        onInputFilter = listener;
        return this;
    }

    // The text as it would read with source[start, end) in place of dest[dstart, dend); a
    // deletion keeps dest.
    private static String candidate(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: with dest "15", inserting source "3" at dstart = dend = 1 gives "135"; with
        // dstart 1 and dend 2 the same insert gives "13".
        return source.length() == 0 ? dest.toString() : dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
    }

    /**
     * 整数输入类型
     */
    public EditText inputTypeNumber(int min, int max) {
        // Sets the keyboard class first, then installs one filter, which replaces any filters set
        // before.
        inputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter numberFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                try {
                    // A candidate too large for an int fails to parse and is refused.
                    String sourceText = candidate(source, start, end, dest, dstart, dend);
                    // Text that does not parse as an int is refused; this includes "" (for example
                    // a first keystroke that the number keyboard let through).
                    int input = Integer.parseInt(sourceText);
                    // Below min is let through while one more digit still stays within max.
                    if (input <= max && (input >= min || input * 10L <= max)) {
                        return null;
                    }
                } catch (NumberFormatException nfe) {
                }
                // For a deletion, source is empty. Returning "" still lets the deletion through
                // and the listener is skipped, so deletions are never blocked.
                if (onInputFilter != null && !source.toString().isEmpty()) onInputFilter.run(EditText.this);
                return "";
            }
        };
        return filters(new InputFilter[]{numberFilter});
    }

    /**
     * 小数输入类型
     */
    public EditText inputTypeDecimal() {
        return inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * 小数输入类型
     *
     * @param decimal 精确度
     */
    public EditText inputTypeDecimal(int decimal) {
        // Passing zero for both bounds selects the branch that installs only the decimal-places
        // filter.
        return inputTypeDecimal(decimal, 0.0, 0.0);
    }

    /**
     * 小数输入类型
     *
     * @param decimal 精确度
     * @param min     能输入的最小值
     * @param max     能输入的最大值
     */
    public EditText inputTypeDecimal(int decimal, Double min, Double max) {
        // Zero for both min and max means "no range", so a range of exactly 0 to 0 cannot be asked
        // for. A null bound throws NullPointerException when it is unboxed in the next test.
        inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        if (min == 0.0 && max == 0.0) {
            DecimalValueFilter decimalFilter = new DecimalValueFilter().length(decimal);
            return filters(new InputFilter[]{decimalFilter});
        } else {
            DecimalValueFilter decimalFilter = new DecimalValueFilter().length(decimal);
            InputFilter numberFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    try {
                        // The decimal filter's output arrives here as source. For example, a
                        // leading "." has already become "0.", which parses to 0.0; with min 1 and
                        // max 50 it is kept because 0 × 10 ≤ 50.
                        String sourceText = candidate(source, start, end, dest, dstart, dend);
                        Double input = Double.parseDouble(sourceText);
                        if (input <= max && (input >= min || input * 10 <= max)) {
                            return null;
                        }
                    } catch (NumberFormatException nfe) {
                    }
                    if (onInputFilter != null && !source.toString().isEmpty()) onInputFilter.run(EditText.this);
                    return "";
                }
            };
            // The decimal filter runs first. The range filter then checks the text as it would
            // read after the insert; below min it is let through while one more digit still stays
            // within max, so with min 10 and max 50 a first keystroke "5" is kept.
            return filters(new InputFilter[]{decimalFilter, numberFilter});
        }
    }

    /**
     * 输入过滤器
     */
    public EditText filters(InputFilter[] filters) {
        super.setFilters(filters);
        return this;
    }

    /**
     * 是否为单行
     */
    public EditText singleLine(boolean singleLine) {
        this.setSingleLine(singleLine);
        return this;
    }

    /**
     * 光标是否可见
     */
    public EditText cursorVisible(boolean visible) {
        super.setCursorVisible(visible);
        return this;
    }

    /**
     * 设置hint提示
     */
    public EditText hint(CharSequence hint) {
        super.setHint(hint);
        return this;
    }

    /**
     * hint提示颜色
     */
    public EditText hintColor(int color) {
        super.setHintTextColor(color);
        return this;
    }

    /**
     * 自定义{@link android.text.InputFilter}的话，过滤浮点类型数据的输入，比如用于输入金额用的EditText
     */
    public static class DecimalValueFilter extends DigitsKeyListener {

        //小数的位数
        private int length;

        /**
         * DigitsKeyListener(false, true) accepts digits and a decimal point but no sign. The
         * default is 2 decimal places.
         */
        public DecimalValueFilter() {
            super(false, true);
            this.length = 2;
        }

        /**
         * Sets the maximum number of digits after the point. With 0, a point can still be typed
         * after digits, but no digit may follow it.
         */
        public DecimalValueFilter length(int length) {
            this.length = length;
            return this;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The superclass returns null when it keeps the input unchanged; otherwise it returns
            // the characters it kept. Re-basing start and end onto that result lets the checks
            // below work on what remains.
            CharSequence out = super.filter(source, start, end, dest, dstart, dend);
            if (out != null) {
                source = out;
                start = 0;
                end = out.length();
            }

            int len = end - start;

            // Reached for a deletion, or when the superclass stripped every character; an empty
            // result is returned either way.
            if (len == 0) {
                return source;
            }

            //输入字符为小数点的时候，如果第一个字符是小数点，则变成"0."
            if (source.toString().equals(".") && dstart == 0) {
                // Only a lone "." typed at position 0 is rewritten here. This return skips the
                // decimal-places checks below.
                return "0.";
            }

            //如果输入的不是小数点，我们就不能让他在0的后面
            if (!source.toString().equals(".") && dest.toString().equals("0")) {
                // This applies wherever the caret is while the whole text is "0", so a digit typed
                // before the 0 is dropped too.
                return "";
            }

            //查找小数点的位置
            int dlen = dest.length();
            // If a point lies before the insert position, the digits after it would number all of
            // dest after the point plus the inserted length. Example with length 2: dest "1.2"
            // plus "3" gives 1 + 1 = 2 and is kept; "1.23" plus "4" gives 3 and is refused.
            for (int i = 0; i < dstart; i++) {
                if (dest.charAt(i) == '.') {
                    return dlen - (i + 1) + len <= length ? new SpannableStringBuilder(source, start, end) : "";
                }
            }

            // If the point arrives in source, the count is dest after dend plus source after the
            // point. Example with length 2: "." typed at 1 in "123" gives 2 + 0 = 2, producing
            // "1.23".
            for (int i = start; i < end; i++) {
                if (source.charAt(i) == '.') {
                    return dlen - dend + (end - (i + 1)) <= length ? new SpannableStringBuilder(source, start, end) : "";
                }
            }

            // No point before the caret and none inserted: digits in the integer part are not
            // limited.
            return new SpannableStringBuilder(source, start, end);
        }
    }

    public final int dp(final float res) {
        return screen.dp(res);
    }

    public final float sp(final float res) {
        return screen.sp(res);
    }

    /**
     * Java overload rules send an int literal such as dp(14) to this overload, not to the float
     * one; pass 14f to use dp(float).
     */
    public int dp(int resId) {
        return screen.dp(resId);
    }

    public float sp(int resId) {
        return screen.sp(resId);
    }

    @Override
    public EditText onClick(OnClickListener listener) {
        // Clicks go through OnSingleClickListener. A null listener still installs the wrapper, so
        // the view becomes clickable but nothing runs.
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(android.view.View v) {
                if (listener != null) listener.onClick(v);
            }
        });
        return this;
    }

    @Override
    @Deprecated
    public void setOnClickListener(OnClickListener l) {
        // Calling this directly skips the OnSingleClickListener wrapper that onClick adds.
        super.setOnClickListener(l);
    }

    @Override
    public EditText onLongClick(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        return this;
    }

    @Override
    @Deprecated
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }

    @Override
    public EditText onKey(OnKeyListener listener) {
        super.setOnKeyListener(listener);
        return this;
    }

    @Override
    @Deprecated
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
    }

    @Override
    public EditText onTouch(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        return this;
    }

    @Override
    @Deprecated
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    @Override
    public EditText visible(int visibility) {
        super.setVisibility(visibility);
        return this;
    }

    @Override
    @Deprecated
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public EditText enabled(boolean enable) {
        super.setEnabled(enable);
        return this;
    }

    @Override
    @Deprecated
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Override
    public EditText select(boolean select) {
        super.setSelected(select);
        return this;
    }

    @Override
    @Deprecated
    public void setSelected(boolean enabled) {
        super.setSelected(enabled);
    }

    @Override
    public EditText clickable(boolean clickable) {
        super.setClickable(clickable);
        return this;
    }

    @Override
    @Deprecated
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Override
    public EditText longClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        return this;
    }

    @Override
    @Deprecated
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
    }

    @Override
    public EditText rotation(final float rotation) {
        super.setRotation(rotation);
        return this;
    }

    @Override
    @Deprecated
    public void setRotation(final float rotation) {
        super.setRotation(rotation);
    }

    @Override
    public EditText alpha(float alpha) {
        super.setAlpha(alpha);
        return this;
    }

    @Override
    @Deprecated
    public void setAlpha(final float alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public EditText elevation(final int pElevation) {
        super.setElevation(pElevation);
        return this;
    }

    @Override
    public EditText elevation(final int pElevation, final int pRGBAColor) {
        // The elevation is passed in pixels. The shadow colours are set only on P and later;
        // earlier platforms keep their default shadow.
        super.setElevation(pElevation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.setOutlineAmbientShadowColor(pRGBAColor);
            this.setOutlineSpotShadowColor(pRGBAColor);
        }
        return this;
    }

    @Override
    @Deprecated
    public void setElevation(final float elevation) {
        super.setElevation(elevation);
    }

    @Override
    public EditText pos(android.view.ViewGroup.LayoutParams param) {
        super.setLayoutParams(param);
        return this;
    }

    @Override
    @Deprecated
    public void setLayoutParams(android.view.ViewGroup.LayoutParams param) {
        super.setLayoutParams(param);
    }

    @Override
    public EditText back(int res) {
        super.setBackgroundColor(res);
        return this;
    }

    @Override
    public EditText back(int normal, int pressed) {
        // A Selector is built from the two colours and set through back(Drawable).
        Selector selector = new Selector(normal, pressed);
        return back(selector);
    }

    @Override
    @Deprecated
    public void setBackgroundColor(int res) {
        super.setBackgroundColor(res);
    }

    @Override
    public EditText backResource(int res) {
        super.setBackgroundResource(res);
        return this;
    }

    @Override
    @Deprecated
    public void setBackgroundResource(int res) {
        super.setBackgroundResource(res);
    }

    @Override
    public EditText back(Drawable background) {
        super.setBackground(background);
        return this;
    }

    @Override
    public EditText back(Drawable normal, Drawable pressed) {
        Selector selector = new Selector(normal, pressed);
        return back(selector);
    }

    @Override
    @Deprecated
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public EditText padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    @Override
    public EditText padding(int padding) {
        // Applies the same value to all four sides.
        return padding(padding, padding, padding, padding);
    }

    @Override
    @Deprecated
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public EditText id(int id) {
        super.setId(id);
        return this;
    }

    @Override
    @Deprecated
    public void setId(int id) {
        super.setId(id);
    }

    @Override
    public EditText tag(Object tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    @Deprecated
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    @Override
    public EditText tag(int key, Object tag) {
        super.setTag(key, tag);
        return this;
    }

    @Override
    @Deprecated
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
    }

    @Override
    public EditText minHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        return this;
    }

    @Override
    @Deprecated
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
    }

    @Override
    public EditText minWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
        return this;
    }

    @Override
    @Deprecated
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
    }

    @Override
    public EditText ani(Ani ani) {
        super.startAnimation(ani);
        return this;
    }

    @Override
    @Deprecated
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }
}
