/*
 * Declares an activity host: its Activity, result listeners to add, remove or clear, and a
 * permission request answered through a Boolean callback.
 */
package android.support.attach;

import android.app.Activity;

public interface ActivityListener {
    Activity getActivity();

    void clearOnActivityResultListener();

    void addOnActivityResultListener(OnActivityResultListener onActivityResultListener);

    void removeOnActivityResultListener(OnActivityResultListener onActivityResultListener);

    void getPermission(String[] permissions, Call<Boolean> onPermission);
}
