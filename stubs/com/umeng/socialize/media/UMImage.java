package com.umeng.socialize.media;

import android.content.Context;

/** Stand-in for Umeng share's UMImage (made from a drawable resource). */
public class UMImage {
    public final int res;

    public UMImage(Context context, int res) {
        this.res = res;
    }
}
