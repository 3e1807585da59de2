/*
 * Splash screen that shows the loading background image and then opens MainActivity when the base
 * loading activity finishes.
 */
package com.braviria.user.sys;

import android.os.Bundle;

import com.braviria.library.project.ProjectLoadingActivity;
import com.braviria.user.R;

public class LoadingActivity extends ProjectLoadingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Class<?> finishLoadingActivity() {
        return MainActivity.class;
    }

    @Override
    public int getBackground() {
        return R.mipmap.img_loading_back;
    }

}
