package android.support.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * 帧动画，LoadingView按角度选帧
 */
public class AniStyle extends AnimationDrawable {
}
