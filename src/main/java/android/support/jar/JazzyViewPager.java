/*
 * setTransitionEffect installs one PageTransformer that the pager calls for each page as it
 * scrolls; it restores every property it may touch, then applies the chosen effect only to pages
 * within one page width of the centre.
 */
package android.support.jar;

import android.content.Context;
import android.support.ui.ViewPager;
import android.view.View;

/**
 * ViewPager with page transition effects.
 */
public class JazzyViewPager<T> extends ViewPager<T> {

    public enum TransitionEffect {
        Standard, Tablet, CubeIn, CubeOut, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
    }

    public JazzyViewPager(Context context) {
        super(context);
    }

    /**
     * position is the page's offset from the centre in page widths, -1 to 1 while on screen.
     */
    public JazzyViewPager<T> setTransitionEffect(final TransitionEffect effect) {
        // Stack draws the left page on top, so it slides away over the page held behind it.
        setPageTransformer(effect == TransitionEffect.Stack, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float w = page.getWidth(), h = page.getHeight(), a = Math.abs(position);
                // Resetting on every call keeps a page from carrying a pivot, rotation, scale or
                // offset over from an earlier position or effect.
                page.setPivotX(w / 2);
                page.setPivotY(h / 2);
                page.setRotation(0);
                page.setRotationY(0);
                page.setScaleX(1);
                page.setScaleY(1);
                page.setTranslationX(0);
                if (a >= 1) return;
                switch (effect) {
                    case Tablet: page.setRotationY(-30 * position); break;
                    // The pivot sits on the edge shared with the neighbour: a left page at -0.5
                    // turns 45 degrees about its right edge.
                    case CubeIn: page.setPivotX(position < 0 ? w : 0); page.setRotationY(-90 * position); break;
                    case CubeOut: page.setPivotX(position < 0 ? w : 0); page.setRotationY(90 * position); break;
                    // Only the right page moves, by -w × position, which cancels the pager's own
                    // slide: at 0.3 it shifts -0.3w and stays in place under the left page.
                    case Stack: if (position > 0) page.setTranslationX(-w * position); break;
                    // At a = 0.5 the page is drawn at 0.75 size.
                    case ZoomIn: page.setScaleX(1 - a / 2); page.setScaleY(1 - a / 2); break;
                    case ZoomOut: page.setScaleX(1 + a / 2); page.setScaleY(1 + a / 2); break;
                    case RotateUp: page.setPivotY(0); page.setRotation(-15 * position); break;
                    case RotateDown: page.setPivotY(h); page.setRotation(15 * position); break;
                    case Accordion: page.setPivotX(position < 0 ? w : 0); page.setScaleX(1 - a); break;
                    default: break;
                }
            }
        });
        return this;
    }
}
