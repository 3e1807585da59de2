/*
 * Builds GradientDrawable shapes through chainable setters and combines them into ripple, shadow,
 * line and clip drawables. initStyleAttributeSet reads colors, corner radius, stroke, dash and
 * gradient direction from XML attributes and turns them through getStyle into a normal shape. When
 * any pressed color is set it builds a pressed shape as well, then installs the result as the
 * view's background. mRadius remembers the last uniform radius so derived shadow and line layers
 * match the corners.
 */
package android.support.ui;

import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.tool.Color;
import android.util.AttributeSet;

public class Style extends GradientDrawable {
    public static final String AUTHOR = "anon";
    /**
     * Set only by radius(int); the per-corner variants leave it as it was, so shadow and line
     * after those reuse the last uniform value, initially 0.
     */
    private int mRadius = 0;

    public Style(){
        super();
    }

    public Style(int color){
        super();
        // A single fill color gives a solid shape with no gradient.
        color(color);
    }

    public Style(Orientation orient, int[] colors){
        super(orient,colors);
    }

    /**
     * styleables is the attribute array, and every other int parameter is an index into it; a
     * missing color reads as 0 and a missing dimension as -1, which later code treats as unset.
     */
    public static void initStyleAttributeSet(android.view.View view, AttributeSet attrs,int[] styleables,
            int normalColor, int radius, int stokeWidth, int stokeColor,
            int dashWidth, int dashGap,
            int direction, int gradientColor, int rippleColor,
            int pressedColor, int pressedGradientColor, int pressedStokeColor) {

        TypedArray ta = view.getContext().obtainStyledAttributes(attrs,styleables, 0, 0);
        int colorBackground = ta.getColor(normalColor, 0x00000000);
        float cornerRadius = ta.getDimension(radius, -1);
        float strokeWidth = ta.getDimension(stokeWidth, -1);
        int colorStroke = ta.getColor(stokeColor, 0x00000000);
        float valueDashWidth = ta.getDimension(dashWidth, -1);
        float valueDashGap = ta.getDimension(dashGap, -1);
        Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        // Values not listed, 0 included, keep TOP_BOTTOM; for example 7 gives LEFT_RIGHT.
        switch (ta.getInt(direction, 0)) {
            default:
                break;
            case 7:
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case 6:
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case 3:
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case 5:
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case 8:
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            case 4:
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case 2:
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
        }
        int colorGradient = ta.getColor(gradientColor, 0x00000000);
        int colorRipple = ta.getColor(rippleColor, 0x00000000);
        int pressColor = ta.getColor(pressedColor, 0x00000000);
        int pressColorGradient = ta.getColor(pressedGradientColor, 0x00000000);
        int pressColorStroke = ta.getColor(pressedStokeColor, 0x00000000);
        // All values are read before recycle, since the TypedArray must not be used after it is
        // returned.
        ta.recycle();

        Style drawable = getStyle(colorBackground,cornerRadius,strokeWidth,colorStroke,valueDashWidth,valueDashGap,orientation,colorGradient);
        // A pressed shape is built only when at least one pressed color is set, and each unset one
        // falls back to its normal value; with only pressedColor set, the pressed shape keeps the
        // normal stroke and gradient colors.
        if( pressColor != 0 || pressColorGradient != 0  || pressColorStroke != 0 ) {
            if( pressColor == 0 ) pressColor = colorBackground;
            if( pressColorStroke == 0 ) pressColorStroke = colorStroke;
            if( pressColorGradient == 0 ) pressColorGradient = colorGradient;
            Style pressedDrawable = getStyle(pressColor,cornerRadius,strokeWidth,pressColorStroke,valueDashWidth,valueDashGap,orientation,pressColorGradient);
            Selector selector = new Selector(drawable,pressedDrawable);
            // The selector becomes the ripple's content, and an opaque white shape with the same
            // radius becomes its mask, so the ripple stays inside the rounded corners.
            if (colorRipple != 0 ) {
                view.setBackground(new StyleRipple(colorRipple,selector,new Style(Color.WHITE).radius((int) cornerRadius)));
            } else {
                view.setBackground(selector);
            }
        } else if (colorRipple != 0) {
            // Same ripple wrapping, but over the normal shape alone because no pressed state
            // exists.
            view.setBackground(new StyleRipple(colorRipple,drawable,new Style(Color.WHITE).radius((int) cornerRadius)));
        } else {
            view.setBackground(drawable);
        }
    }

    private static Style getStyle(int colorBackground, float cornerRadius, float strokeWidth, int colorStroke, float valueDashWidth, float valueDashGap, Orientation orientation, int colorGradient){
        // A gradient needs both colors non-zero. A background color alone gives a solid fill. No
        // background color gives an uncolored shape even when a gradient color is set.
        Style drawable = colorBackground != 0 && colorGradient != 0 ? new Style(orientation, new int[]{colorBackground,
            colorGradient}): colorBackground != 0 ? new Style(colorBackground) : new Style();
        // -1 means unset, so a radius of 0 is still applied.
        if( cornerRadius > -1 ) {
            drawable.radius((int) cornerRadius);
        }
        // A stroke needs both a width and a non-zero color; unset dash values become 0, which
        // draws a solid line.
        if( strokeWidth > -1 && colorStroke != 0 ) {
            drawable.stroke((int)(strokeWidth),colorStroke,
                    (int)(valueDashWidth > -1? valueDashWidth : 0),
                    (int)(valueDashGap > -1? valueDashGap : 0));
        }
        return drawable;
    }

    /** 功能：设置颜色 */
    public Style color(int color) {
        super.setColor(color);
        return this;
    }

    /** 功能：设置可见度 */
    public Style alpha(int alpha) {
        super.setAlpha(alpha);
        return this;
    }

    /** 功能：宽和高 */
    public Style size(int w, int h) {
        super.setSize(w, h);
        return this;
    }

    /** 功能：边界 */
    public Style padding(int left, int top, int right, int bottom) {
        // Sets the drawable's bounds rectangle to these coordinates rather than any inner padding.
        super.setBounds(left, top, right, bottom);
        return this;
    }

    /** 功能：统一半径 */
    public Style radius(int radius) {
        super.setCornerRadius(radius);
        mRadius = radius;
        return this;
    }

    /** 功能：半径数组 */
    public Style radius(float[] radii) {
        super.setCornerRadii(radii);
        return this;
    }

    /** 功能：四角半径 */
    public Style radius(int tl, int tr, int br, int bl) {
        // GradientDrawable takes an x and a y radius for each corner, clockwise from top-left, so
        // each argument fills one pair.
        float[] radius = new float[8];
        radius[0] = radius[1] = tl;
        radius[2] = radius[3] = tr;
        radius[4] = radius[5] = br;
        radius[6] = radius[7] = bl;
        super.setCornerRadii(radius);
        return this;
    }

    /** 功能：边框 */
    public Style stroke(int width, int color) {
        return stroke(width, color, 0, 0);
    }
    /** 功能：边框 */
    public Style stroke(int width, int color, int dash) {
        // Dashes are three times the gap, so dash 4 draws 12 px on and 4 px off.
        return stroke(width, color, dash * 3, dash);
    }
    /** 功能：边框 */
    public Style stroke(int width, int color, int dashWidth, int dashGap) {
        super.setStroke(width, color, dashWidth, dashGap);
        return this;
    }

    /** 功能：生成反馈类 */
    public StyleRipple ripple(int rippleColor) {
        // This shape serves as both content and mask, so the ripple is clipped to its outline.
        return new StyleRipple(rippleColor,this,this);
    }

    /** 功能：阴影块类 */
    public StyleList shadow(int offset, int color) {
        // The shadow layer copies this shape's uniform radius so its corners line up.
        return this.shadow(offset,new Style(color).radius(mRadius));
    }

    /** 功能：默认阴影块类 */
    public StyleList shadow(int offset) {
        return this.shadow(offset,0x99000000);
    }

    public StyleList shadow(int offset, Style shadow) {
        // The shadow is the first layer and this shape the second; set receives the same offset
        // for both, in mirrored positions.
        StyleList result = new StyleList(new Drawable[]{shadow,this});
        result.set(0,offset,offset,0,0).set(1,0,0,offset,offset);
        return result;
    }

    /** 功能：直线类 */
    public StyleList line(Style line, int left, int top, int right, int bottom) {
        StyleList result = new StyleList(new Drawable[]{line,this});
        // Only this shape's layer, index 1, gets the four values; the line layer at index 0 is
        // left unchanged.
        result.set(1,left,top,right,bottom);
        return result;
    }

    public StyleList line(int color, int left, int top, int right, int bottom) {
        return this.line(new Style(color).radius(mRadius),left,top,right,bottom);
    }

    public StyleList line(int left, int top, int right, int bottom) {
        return this.line(Color.LINE,left,top,right,bottom);
    }

    /** 功能：进度限幅图 */
    public ClipDrawable clip(int direction, int orientation) {
        // Only the part chosen by the ClipDrawable's level, from 0 to 10000, is drawn, so the
        // level works as a progress value.
        return new ClipDrawable(this,direction,orientation);
    }
}
