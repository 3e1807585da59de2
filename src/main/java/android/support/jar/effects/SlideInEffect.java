/*
 * Slides an entering list item back to its laid-out place on the animator JazzyListView supplies.
 */
package android.support.jar.effects;

import android.support.jar.JazzyEffect;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class SlideInEffect implements JazzyEffect {

    /**
     * A 200 px item entering while scrolling down starts 100 px lower; while scrolling up, 100 px
     * higher.
     */
    @Override
    public void initView(View item, int position, int scrollDirection) {
        // Starts half its height further along the scroll direction.
        item.setTranslationY(item.getHeight() / 2f * scrollDirection);
    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.translationY(0);
    }

}
