/*
 * Four sides used to place an icon around its text.
 */
package android.support.ui;

/**
 * 图标相对文字的位置
 */
public enum Position {
    LEFT, TOP, RIGHT, BOTTOM
}
