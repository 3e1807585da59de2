package com.braviria.user;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test shadow (AppCase uses it): Robolectric steps a view animation frame by frame until getTransformation says it is
 * over, and a kit Ani (an AnimationSet) whose parts repeat forever (the spinners of LoadingView and TaskButton) never
 * is -- the main looper would spin on it for good, even after its view is gone. Such a set stops at its first frame;
 * every other set runs as it is.
 */
@Implements(AnimationSet.class)
public class OneTurnSet {
    @RealObject AnimationSet set;

    @Implementation
    protected boolean getTransformation(long time, Transformation t) {
        for (Animation part : set.getAnimations()) if (part.getRepeatCount() == Animation.INFINITE) return false;
        return Shadow.directlyOn(set, AnimationSet.class, "getTransformation", ClassParameter.from(long.class, time), ClassParameter.from(Transformation.class, t));
    }
}
