/*
 * Fades list items in: initView makes each item fully transparent, then setupAnimation animates
 * its alpha back to 1 over 3000 ms, whatever the position or scroll direction.
 */
package android.support.jar.effects;

import android.support.jar.JazzyEffect;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class FadeEffect implements JazzyEffect {

    private static final int DURATION_MULTIPLIER = 5;

    @Override
    public void initView(View item, int position, int scrollDirection) {
        item.setAlpha(0f);
    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.setDuration(3000).alpha(1.f);
    }

}
