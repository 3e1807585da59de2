/*
 * LinearLayout layout parameters with chainable setters for the child's gravity inside its parent
 * and for its four margins. Each to* method replaces the gravity instead of combining flags, so
 * toLeft().toTop() ends with TOP only. The to* overloads that take a value set the gravity and the
 * one matching margin. Every setter returns this, so a complete Poi can be built in one
 * expression.
 */
package android.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Poi
 * 父级对齐方式解决方案
 */
public class Poi extends android.widget.LinearLayout.LayoutParams {

	/**
	 * Shorthands for the platform WRAP_CONTENT and MATCH_PARENT size values.
	 */
	public static int CONTENT = WRAP_CONTENT;
	public static int MATCH = MATCH_PARENT;

	public Poi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Poi(int width, int height, float weight) {
		super(width, height, weight);
	}

	public Poi(int width, int height) {
		super(width, height);
	}

	public Poi(android.view.ViewGroup.LayoutParams source) {
		super(source);
	}

	public Poi(android.view.ViewGroup.MarginLayoutParams source) {
		super(source);
	}

	/**
	 * Wraps content in both directions, with the weight left at zero.
	 */
	public Poi() {
		this(CONTENT, CONTENT);
	}
	
	/**
	 * Writes LinearLayout.LayoutParams.gravity, which positions this child within its parent
	 * rather than aligning the child's own content.
	 */
	public Poi gravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public Poi toLeft() {
		return gravity(Gravity.LEFT);
	}

	public Poi toLeft(int margin) {
		return toLeft().left(margin);
	}

	public Poi toTop() {
		return gravity(Gravity.TOP);
	}

	public Poi toTop(int margin) {
		return toTop().top(margin);
	}

	public Poi toRight() {
		return gravity(Gravity.RIGHT);
	}

	public Poi toRight(int margin) {
		return toRight().right(margin);
	}

	public Poi toBottom() {
		return gravity(Gravity.BOTTOM);
	}

	public Poi toBottom(int margin) {
		return toBottom().bottom(margin);
	}

	public Poi toCenter() {
		return gravity(Gravity.CENTER);
	}

	public Poi toVCenter() {
		return gravity(Gravity.CENTER_VERTICAL);
	}

	public Poi toHCenter() {
		return gravity(Gravity.CENTER_HORIZONTAL);
	}
	
	public Poi toFill() {
		return gravity(Gravity.FILL);
	}
	
	public Poi toVFill() {
		return gravity(Gravity.FILL_VERTICAL);
	}
	
	public Poi toHFill() {
		return gravity(Gravity.FILL_HORIZONTAL);
	}
	
	
	public Poi left(int leftMargin) {
		this.leftMargin = leftMargin;
		return this;
	}

	public Poi top(int topMargin) {
		this.topMargin = topMargin;
		return this;
	}

	public Poi right(int rightMargin) {
		this.rightMargin = rightMargin;
		return this;
	}

	public Poi bottom(int bottomMargin) {
		this.bottomMargin = bottomMargin;
		return this;
	}

	public Poi margin(int left, int top, int right, int bottom) {
		return left(left).top(top).right(right).bottom(bottom);
	}

	/**
	 * Sets the one value as all four margins.
	 */
	public Poi margin(int padding) {
		return margin(padding, padding, padding, padding);
	}

	
}
