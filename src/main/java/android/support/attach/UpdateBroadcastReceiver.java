/*
 * Pairs an Intent callback with an IntentFilter that holds every action passed to the constructor;
 * both fields stay public.
 */
package android.support.attach;

import android.content.Intent;
import android.content.IntentFilter;

public class UpdateBroadcastReceiver {
    public Call<Intent> receiver = null;
    public IntentFilter filter = null;

    public UpdateBroadcastReceiver(Call<Intent> receiver, String... actions) {
        this.receiver = receiver;

        filter = new IntentFilter();
        // Passing no actions leaves the filter empty.
        for(String action: actions)
            filter.addAction(action);
    }
}
