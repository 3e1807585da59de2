/*
 * Builds a composite view that centres a row or column holding an image and a single-line label
 * inside a relative layout. The constructor reads optional attributes for text, drawable, text
 * size, arrangement and icon size, applies them, and sets the icon size last. position() rebuilds
 * the inner linear layout on each call, choosing orientation and child order, and sizes the icon
 * as a square from the stored iconWidth, so that field carries the size across rearrangements. The
 * remaining methods forward to the icon, the label or the superclass and return this, so calls can
 * be chained on this subtype.
 */
package android.support.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.ext.R;
import android.support.ui.icon.Icon;
import android.util.AttributeSet;

/**
 * 图标和文字组合的View视图，居中排列
 * <p>可修改位置{@link Position},图标和正文颜色，大小.</p>
 * @see Poi
 * @see Pos
 * @see Ani
 */
public class IconView extends RelativeLayout {

    /**
     * Inner linear layout holding both children; position() clears and refills it, so anything
     * else added to it is dropped on the next rearrangement.
     */
    public LinearLayout content;
    public ImageView icon;
    public TextView text;
    /**
     * Side length given to the icon each time position() re-adds it; it is kept here because
     * re-adding builds fresh layout params and would otherwise lose a size set through
     * iconWidth().
     */
    private int iconWidth = Poi.CONTENT;

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only the group is placed here; its two children are added later by position().
        add(content = new LinearLayout(context), new Pos().toCenter());
        icon = new ImageView(context);
        text = new TextView(context).singleLine(true);

        TypedArray i = getContext().obtainStyledAttributes(attrs, R.styleable.IconView, 0, 0);
        String t = i.getString(R.styleable.IconView_text);
        Drawable c = i.getDrawable(R.styleable.IconView_icon);
        // Arrangement code read as 1 left, 2 top, 3 right, 4 bottom. It is 1 when the attribute is
        // absent, and the switch below maps any other value to left as well.
        int p = i.getInt(R.styleable.IconView_position, 1);
        // Read as a float dimension; the constructor later casts it to int, which truncates, e.g.
        // 24.6 becomes 24.
        float iw = i.getDimension(R.styleable.IconView_icon_width, Poi.CONTENT);
        // -1 marks an absent size, so textSize() is called only when the attribute is set.
        float ts = i.getDimension(R.styleable.IconView_text_size, -1);

        // t and c may be null when their attributes are absent; c is typed Drawable, so the
        // Drawable overload of icon() is the one chosen.
        text(t).icon(c);
        if (ts != -1) textSize(ts);
        switch (p) {
            case 2:
                position(Position.TOP);
                break;
            case 3:
                position(Position.RIGHT);
                break;
            case 4:
                position(Position.BOTTOM);
                break;
            case 1:
            default:
                position(Position.LEFT);
                break;
        }
        // This must run after position(). It casts the icon's layout params to Poi, and the icon
        // only has layout params once position() has added it to content. When the attribute is
        // absent, Poi.CONTENT is passed on, matching the field's default.
        iconWidth((int) iw);
        // All attribute values are already copied into locals at this point, so the array can be
        // released.
        i.recycle();
    }

    public IconView(Context context) {
        this(context, null);
    }

    /**
     * 设置图标和文字位置
     *
     * @param p {@link Position}
     * @return IconView
     */
    public IconView position(Position p) {
        // Each case empties content first, so repeated calls swap order and orientation instead of
        // adding the children twice. Left and right share a horizontal layout and differ only in
        // whether the icon is added before or after the label; top and bottom do the same
        // vertically. Children are centred across the layout's axis, vertically in a row and
        // horizontally in a column, and the icon gets iconWidth for both sides while the label
        // gets default params.
        switch (p) {
            case LEFT:
                content.removeAllViews();
                content.horizontal();
                content.add(icon, new Poi(iconWidth, iconWidth).toVCenter());
                content.add(text, new Poi().toVCenter());
                break;
            case TOP:
                content.removeAllViews();
                content.vertical();
                content.add(icon, new Poi(iconWidth, iconWidth).toHCenter());
                content.add(text, new Poi().toHCenter());
                break;
            case RIGHT:
                content.removeAllViews();
                content.horizontal();
                content.add(text, new Poi().toVCenter());
                content.add(icon, new Poi(iconWidth, iconWidth).toVCenter());
                break;
            case BOTTOM:
                content.removeAllViews();
                content.vertical();
                content.add(text, new Poi().toHCenter());
                content.add(icon, new Poi(iconWidth, iconWidth).toHCenter());
                break;
        }
        return this;
    }

    /**
     * 布局image和text整体位置
     *
     * @param pos Pos
     * @return IconView
     */
    public IconView contentPos(Pos pos) {
        // Moves the whole icon-and-label group by replacing content's layout params, which the
        // constructor set to centre it.
        content.pos(pos);
        return this;
    }

    /**
     * Stores the size first so a later position() reuses it, then edits the icon's current params
     * for both dimensions and reapplies them; e.g. iconWidth(48) makes the icon 48 by 48 now and
     * after any later rearrangement.
     */
    public IconView iconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
        Poi p = (Poi) icon.getLayoutParams();
        p.width = iconWidth;
        p.height = iconWidth;
        icon.pos(p);
        return this;
    }

    public IconView icon(String s) {
        icon.url(s);
        return this;
    }

    public IconView icon(Drawable b) {
        icon.res(b);
        return this;
    }

    public IconView icon(Bitmap b) {
        icon.res(b);
        return this;
    }

    public IconView icon(int res) {
        icon.res(res);
        return this;
    }

    public IconView icon(Icon res) {
        icon.res(res);
        return this;
    }

    /**
     * Passes both resources on to the icon together as one pair.
     */
    public IconView icon(int res, int res2) {
        icon.res(res, res2);
        return this;
    }

    public IconView iconPadding(int padding) {
        icon.padding(padding);
        return this;
    }

    public IconView iconPadding(int left, int top, int right, int bottom) {
        icon.padding(left, top, right, bottom);
        return this;
    }

    /**
     * Sets the label content only; layout and arrangement are unchanged.
     */
    public IconView text(CharSequence c) {
        text.txt(c);
        return this;
    }

    public IconView textPadding(int left, int top, int right, int bottom) {
        text.padding(left, top, right, bottom);
        return this;
    }

    public IconView textPadding(int padding) {
        text.padding(padding);
        return this;
    }

    public IconView textColor(int c) {
        text.color(c);
        return this;
    }

    public IconView iconColor(int c) {
        icon.color(c);
        return this;
    }

    public IconView iconColor(int normal, int select) {
        icon.color(normal, select);
        return this;
    }

    public IconView textColor(int normal, int select) {
        text.color(normal, select);
        return this;
    }

    public IconView textSize(float size) {
        text.size(size);
        return this;
    }

    /**
     * These deprecated overrides only call the superclass; the children of this view are created
     * in code and held in the public fields rather than taken from a layout resource.
     */
    @Override
    @Deprecated
    public RelativeLayout contentView(int layout) {
        return super.contentView(layout);
    }

    @Override
    @Deprecated
    public void setContentView(int layout) {
        super.setContentView(layout);
    }

    @Override
    @Deprecated
    public TextView findText(int id) {
        return super.findText(id);
    }

    @Override
    @Deprecated
    public ImageView findImage(int id) {
        return super.findImage(id);
    }

    @Override
    @Deprecated
    public EditText findEdit(int id) {
        return super.findEdit(id);
    }

    /**
     * This and the overrides below call the superclass and return this typed as IconView, so a
     * chain such as onClick(...).textColor(...) can keep using IconView methods.
     */
    @Override
    public IconView onClick(OnClickListener onClick) {
        super.onClick(onClick);
        return this;
    }

    @Override
    public IconView onLongClick(OnLongClickListener onLongClick) {
        super.onLongClick(onLongClick);
        return this;
    }

    @Override
    public IconView onKey(OnKeyListener onKey) {
        super.onKey(onKey);
        return this;
    }

    @Override
    public IconView onTouch(OnTouchListener onTouch) {
        super.onTouch(onTouch);
        return this;
    }

    @Override
    public IconView visible(int v) {
        super.visible(v);
        return this;
    }

    @Override
    public IconView enabled(boolean b) {
        super.enabled(b);
        return this;
    }

    @Override
    public IconView select(boolean b) {
        super.select(b);
        return this;
    }

    @Override
    public IconView clickable(boolean b) {
        super.clickable(b);
        return this;
    }

    @Override
    public IconView longClickable(boolean b) {
        super.longClickable(b);
        return this;
    }

    @Override
    public IconView rotation(float r) {
        super.rotation(r);
        return this;
    }

    @Override
    public IconView alpha(float a) {
        super.alpha(a);
        return this;
    }

    @Override
    public IconView elevation(int res) {
        super.elevation(res);
        return this;
    }

    @Override
    public IconView elevation(int res, int res2) {
        super.elevation(res, res2);
        return this;
    }

    /**
     * Sets the layout params of the IconView itself within its parent, unlike contentPos(), which
     * moves the inner group.
     */
    @Override
    public IconView pos(android.view.ViewGroup.LayoutParams p) {
        super.pos(p);
        return this;
    }

    @Override
    public IconView back(int res) {
        super.back(res);
        return this;
    }

    @Override
    public IconView back(int res, int res2) {
        super.back(res, res2);
        return this;
    }

    @Override
    public IconView back(Drawable res) {
        super.back(res);
        return this;
    }

    @Override
    public IconView back(Drawable res, Drawable res2) {
        super.back(res, res2);
        return this;
    }

    @Override
    public IconView backResource(int res) {
        super.backResource(res);
        return this;
    }

    @Override
    public IconView padding(int left, int top, int right, int bottom) {
        super.padding(left, top, right, bottom);
        return this;
    }

    @Override
    public IconView padding(int padding) {
        super.padding(padding);
        return this;
    }

    @Override
    public IconView id(int id) {
        super.id(id);
        return this;
    }

    @Override
    public IconView tag(Object o) {
        super.tag(o);
        return this;
    }

    @Override
    public IconView tag(int id, Object o) {
        super.tag(id, o);
        return this;
    }

    @Override
    public IconView minHeight(int height) {
        super.minHeight(height);
        return this;
    }

    @Override
    public IconView minWidth(int width) {
        super.minWidth(width);
        return this;
    }

    /**
     * Same pattern as the overrides above: the superclass does the work and only the return type
     * is narrowed.
     */
    @Override
    public IconView ani(Ani i) {
        super.ani(i);
        return this;
    }
}
