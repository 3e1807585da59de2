/*
 * Extends RelativeLayout.LayoutParams with setters that each add one relative rule or margin and
 * return the same object. A position can then be built in one chain, such as new Pos(MATCH,
 * CONTENT).toBottom(16).toHCenter().
 */
package android.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/*相对布局参数，支持链式设置*/
public class Pos extends RelativeLayout.LayoutParams {
	/*宽高*/
	public static int CONTENT = WRAP_CONTENT;
	public static int MATCH = MATCH_PARENT;

	public Pos(Context c, AttributeSet attrs) {
		super(c, attrs);
	}

	public Pos(ViewGroup.LayoutParams source) {
		super(source);
	}

	public Pos(ViewGroup.MarginLayoutParams source) {
		super(source);
	}

	/**
	 * Wraps content in both directions.
	 */
	public Pos() {
		super(CONTENT, CONTENT);
	}

	public Pos(int width, int height) {
		super(width, height);
	}

	/**
	 * Every helper below goes through these two and returns this; rules that take an anchor expect
	 * a sibling view's id.
	 */
	public Pos rule(int verb) { super.addRule(verb); return this; }
	public Pos rule(int verb, int anchor) { super.addRule(verb, anchor); return this; }

	public Pos leftOf(int of) { return rule(RelativeLayout.LEFT_OF, of); }
	public Pos rightOf(int of) { return rule(RelativeLayout.RIGHT_OF, of); }
	public Pos topOf(int of) { return rule(RelativeLayout.ABOVE, of); }
	public Pos bottomOf(int of) { return rule(RelativeLayout.BELOW, of); }

	public Pos leftAlign(int anchor) { return rule(RelativeLayout.ALIGN_LEFT, anchor); }
	public Pos rightAlign(int anchor) { return rule(RelativeLayout.ALIGN_RIGHT, anchor); }
	public Pos topAlign(int anchor) { return rule(RelativeLayout.ALIGN_TOP, anchor); }
	public Pos bottomAlign(int anchor) { return rule(RelativeLayout.ALIGN_BOTTOM, anchor); }

	public Pos toLeft() { return rule(RelativeLayout.ALIGN_PARENT_LEFT); }
	/**
	 * Pairs the parent alignment with a margin on the same edge, so toLeft(8) aligns left with an
	 * 8 pixel left margin.
	 */
	public Pos toLeft(int leftMargin) { return toLeft().left(leftMargin); }

	public Pos toTop() { return rule(RelativeLayout.ALIGN_PARENT_TOP); }
	public Pos toTop(int topMargin) { return toTop().top(topMargin); }

	public Pos toRight() { return rule(RelativeLayout.ALIGN_PARENT_RIGHT); }
	public Pos toRight(int rightMargin) { return toRight().right(rightMargin); }

	public Pos toBottom() { return rule(RelativeLayout.ALIGN_PARENT_BOTTOM); }
	public Pos toBottom(int bottomMargin) { return toBottom().bottom(bottomMargin); }

	public Pos toCenter() { return rule(RelativeLayout.CENTER_IN_PARENT); }
	public Pos toHCenter() { return rule(RelativeLayout.CENTER_HORIZONTAL); }
	public Pos toVCenter() { return rule(RelativeLayout.CENTER_VERTICAL); }

	/**
	 * Each of these overwrites one margin and leaves the other three as they are.
	 */
	public Pos left(int leftMargin) { this.leftMargin = leftMargin; return this; }
	public Pos top(int topMargin) { this.topMargin = topMargin;return this; }
	public Pos right(int rightMargin) { this.rightMargin = rightMargin; return this; }
	public Pos bottom(int bottomMargin) { this.bottomMargin = bottomMargin; return this; }

	public Pos margin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		return left(leftMargin).top(topMargin).right(rightMargin).bottom(bottomMargin);
	}

	/**
	 * Applies the same margin to all four sides.
	 */
	public Pos margin(int margin) {
		return margin(margin, margin, margin, margin);
	}
}
