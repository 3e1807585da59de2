/*
 * Base screen for the user app: after the library's onCreate it casts projectApplication to App
 * for typed access, and it turns openUmeng on.
 */
package com.braviria.user.base;

import android.os.Bundle;

import com.braviria.library.project.ProjectActivity;

public class BaseActivity extends ProjectActivity {
    public App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) projectApplication;
    }

    @Override
    public boolean openUmeng() {
        return true;
    }
}
