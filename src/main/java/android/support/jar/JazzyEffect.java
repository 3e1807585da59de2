package android.support.jar;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Entry animation of a list item that scrolls into view. scrollDirection is 1 when the list
 * scrolls down (item enters from the bottom) and -1 when it scrolls up.
 */
public interface JazzyEffect {
    void initView(View item, int position, int scrollDirection);

    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
