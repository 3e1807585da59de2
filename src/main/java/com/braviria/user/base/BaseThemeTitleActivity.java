/*
 * Themed-title screen base that, after the library's onCreate, exposes the running application as
 * the user app's App in app.
 */
package com.braviria.user.base;

import android.os.Bundle;

import com.braviria.library.project.ProjectThemeTitleActivity;

public class BaseThemeTitleActivity extends ProjectThemeTitleActivity {
    public App app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) projectApplication;
    }
}
