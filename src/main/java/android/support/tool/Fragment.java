/*
 * Base fragment that sets up a context and a Screen in onCreate. It offers fluent argument setting
 * and dp/sp conversions through that Screen, logs its destruction, and can wrap itself in a
 * FrameLayout.
 */
package android.support.tool;

import android.content.Context;
import android.os.Bundle;
import android.support.custom.ext;
import android.support.ui.FrameLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    public Context context;
    public Screen screen;

    public Fragment(){

    }

    /**
     * Wraps setArguments so arguments can be set fluently right after construction; getParam reads
     * them back.
     */
    public Fragment param(Bundle bundle){
        this.setArguments(bundle);
        return this;
    }
    public Bundle getParam(){
        return this.getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and screen stay null until onCreate runs, so dp and sp called earlier throw
        // NullPointerException.
        context=getContext();
        screen = new Screen(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ext.log(getClass().getName()+" Destroy");
    }

    public int dp(float pt){
        return screen.dp(pt);
    }
    public float sp(float pt){
        return screen.sp(pt);
    }

    public FrameLayout toSingleLayout(android.app.Activity activity){
        return new FrameLayout(activity).replaceFragment(this);
    }
    public FrameLayout toSingleLayout(android.app.Fragment fragment){
        return new FrameLayout(fragment).replaceFragment(this);
    }
}
