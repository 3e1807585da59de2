/*
 * Abstract hooks each app implements for its name, icon resource, and login and main activity
 * classes.
 */
package com.braviria.library.base;

public abstract class AppConfig {

    public abstract String getApplicationName();

    public abstract int getApplicationIcon();

    public abstract Class<?> getLoginActivity();

    public abstract Class<?> getMainActivity();

}
