/*
 * Wraps the platform FrameLayout as a fluent view whose setters return the view itself so calls
 * can be chained, and lets it serve as a fragment container. Each constructor records the owning
 * activity, and optionally a fragment, builds a Screen for unit conversion and assigns a generated
 * id. The fragment methods use the fragment's child manager when a fragment was given and the
 * activity's support manager otherwise, then commit one transaction against this view's id. The
 * deprecated platform setters only forward to the superclass, and each has a fluent counterpart.
 */
package android.support.ui.x;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.custom.ext;
import android.support.tool.Screen;
import android.support.ui.Ani;
import android.support.ui.Selector;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

@SuppressWarnings({"unchecked", "unused"})
public class FrameLayout extends android.widget.FrameLayout implements FastView<android.widget.FrameLayout> {
    public Context context;
    public Screen screen;
    // Always set. parentFragment is set only by the Fragment constructors; when it is non-null,
    // every fragment method uses its child manager instead of this activity's manager.
    private final FragmentActivity parentActivity;
    private Fragment parentFragment;

    public FrameLayout(FragmentActivity activity) {
        this(activity, null);
    }

    public FrameLayout(FragmentActivity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.parentActivity = activity;
        context = getContext();
        screen = new Screen(context);
        // The fragment transactions below add and replace into getId(), so the view needs an id
        // before it can act as a container. createResourceId supplies one here instead of leaving
        // the default View.NO_ID.
        id(ext.createResourceId());
    }

    public FrameLayout(Fragment fragment, AttributeSet attrs) {
        // requireActivity throws IllegalStateException if the fragment is not attached yet, so
        // this constructor must run after attachment. parentFragment is assigned only after the
        // chained constructor has set the id.
        this(fragment.requireActivity(), attrs);
        this.parentFragment = fragment;
    }

    public FrameLayout(Fragment fragment) {
        this(fragment, null);
    }

    // Shows fragment in this container and hides the others in one transaction, adding it first if
    // the manager does not list it yet.
    public FrameLayout showFragment(Fragment fragment) {
        FragmentManager fmg = parentFragment == null ? parentActivity.getSupportFragmentManager() : parentFragment.getChildFragmentManager();
        FragmentTransaction ftl = fmg.beginTransaction();
        // The list is read before anything is committed, so a newly added fragment is not in it
        // and appears through the add. Every listed fragment other than it is hidden, including
        // ones the same manager placed in other containers.
        List<Fragment> fragments = fmg.getFragments();
        if (!fragments.contains(fragment))
            ftl.add(getId(), fragment);
        for (Fragment f : fragments) {
            if (!f.equals(fragment))
                ftl.hide(f);
            else
                ftl.show(f);
        }
        // commitAllowingStateLoss lets this run after the host's state was saved, where commit
        // would throw; the change is then not restored if the host is recreated. Commits run
        // asynchronously, so getFragments reflects the change only after it executes.
        ftl.commitAllowingStateLoss();
        return this;
    }

    public FrameLayout replaceFragment(Fragment fragment) {
        FragmentManager fmg = parentFragment == null ? parentActivity.getSupportFragmentManager() : parentFragment.getChildFragmentManager();
        // replace removes the fragments added to this container id and then adds the given one.
        fmg.beginTransaction().replace(getId(), fragment).commitAllowingStateLoss();
        return this;
    }

    public void clearFragment() {
        FragmentManager fmg = parentFragment == null ? parentActivity.getSupportFragmentManager() : parentFragment.getChildFragmentManager();
        List<Fragment> fragments = fmg.getFragments();
        FragmentTransaction ft = fmg.beginTransaction();
        // Removes every fragment the manager lists, not only those in this container. With an
        // empty list, an empty transaction is committed.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            ft.remove(fragments.get(i));
        }
        ft.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager fmg = parentFragment == null ? parentActivity.getSupportFragmentManager() : parentFragment.getChildFragmentManager();
        fmg.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public void refreshFragment(Fragment fragment) {
        FragmentManager fmg = parentFragment == null ? parentActivity.getSupportFragmentManager() : parentFragment.getChildFragmentManager();
        // Detach followed by attach in the same transaction tears down and recreates the
        // fragment's view while keeping the fragment instance and its state.
        fmg.beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
    }

    // Unit conversion is delegated to the Screen built in the constructor. The float overloads are
    // final, while the int overloads can be overridden.
    @Override
    public final int dp(float dp) {
        return screen.dp(dp);
    }

    @Override
    public final float sp(float sp) {
        return screen.sp(sp);
    }

    @Override
    public int dp(int dp) {
        return screen.dp(dp);
    }

    @Override
    public float sp(int sp) {
        return screen.sp(sp);
    }

    @Override
    public FrameLayout onKey(View.OnKeyListener l) {
        super.setOnKeyListener(l);
        return this;
    }

    @Override
    public FrameLayout onClick(final View.OnClickListener l) {
        // The listener is wrapped before it is installed. A null l still installs the wrapper,
        // which makes the view clickable, but clicks then do nothing.
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (l == null)
                    return;
                l.onClick(v);
            }
        });
        return this;
    }

    @Override
    public FrameLayout onLongClick(View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
        return this;
    }

    @Override
    public FrameLayout onTouch(View.OnTouchListener l) {
        super.setOnTouchListener(l);
        return this;
    }

    @Override
    public FrameLayout visible(int v) {
        super.setVisibility(v);
        return this;
    }

    @Override
    public FrameLayout enabled(boolean enabled) {
        super.setEnabled(enabled);
        return this;
    }

    @Override
    public FrameLayout select(boolean selected) {
        super.setSelected(selected);
        return this;
    }

    @Override
    public FrameLayout clickable(boolean clickable) {
        super.setClickable(clickable);
        return this;
    }

    @Override
    public FrameLayout longClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        return this;
    }

    @Override
    public FrameLayout rotation(float rotation) {
        super.setRotation(rotation);
        return this;
    }

    @Override
    public FrameLayout alpha(float alpha) {
        super.setAlpha(alpha);
        return this;
    }

    @Override
    public FrameLayout pos(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        return this;
    }

    @Override
    public FrameLayout back(int background) {
        super.setBackgroundColor(background);
        return this;
    }

    @Override
    public FrameLayout back(int normal, int press) {
        return back(new Selector(normal, press));
    }

    @Override
    public FrameLayout back(Drawable background) {
        super.setBackground(background);
        return this;
    }

    @Override
    public FrameLayout back(Drawable normal, Drawable press) {
        return back(new Selector(normal, press));
    }

    @Override
    public FrameLayout backResource(int resource) {
        super.setBackgroundResource(resource);
        return this;
    }

    @Override
    public FrameLayout elevation(int elevation) {
        super.setElevation(elevation);
        return this;
    }

    @Override
    public FrameLayout elevation(int elevation, int shadow) {
        super.setElevation(elevation);
        // setOutlineAmbientShadowColor and setOutlineSpotShadowColor exist only from API 28 (P).
        // Below that level, only the elevation is applied and the shadow argument is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(shadow);
            setOutlineSpotShadowColor(shadow);
        }
        return this;
    }

    @Override
    public FrameLayout padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    @Override
    public FrameLayout padding(int pad) {
        // Applies the same value to all four sides; for example, padding(8) equals padding(8, 8,
        // 8, 8).
        return padding(pad, pad, pad, pad);
    }

    @Override
    public FrameLayout id(int id) {
        super.setId(id);
        return this;
    }

    @Override
    public FrameLayout tag(Object tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public FrameLayout tag(int key, Object tag) {
        super.setTag(key, tag);
        return this;
    }

    @Override
    public FrameLayout minHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        return this;
    }

    @Override
    public FrameLayout minWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
        return this;
    }

    @Override
    public FrameLayout ani(Ani animation) {
        // Ani is passed straight to startAnimation, so it must be an Animation.
        super.startAnimation(animation);
        return this;
    }

    // The overrides from here down only forward to the superclass. The fluent methods above call
    // super directly, so they do not pass through these.
    @Deprecated
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Deprecated
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }

    @Deprecated
    @Override
    public void setOnKeyListener(View.OnKeyListener l) {
        super.setOnKeyListener(l);
    }

    @Deprecated
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    @Deprecated
    @Override
    public void setVisibility(int visible) {
        super.setVisibility(visible);
    }

    @Deprecated
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    @Deprecated
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Deprecated
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Deprecated
    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
    }

    @Deprecated
    @Override
    public void setRotation(float rotation) {
        super.setRotation(rotation);
    }

    @Deprecated
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
    }

    @Deprecated
    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

    @Deprecated
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @Deprecated
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Deprecated
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Deprecated
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Deprecated
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Deprecated
    @Override
    public void setId(int id) {
        super.setId(id);
    }

    @Deprecated
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    @Deprecated
    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
    }

    @Deprecated
    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
    }

    @Deprecated
    @Override
    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
    }

    @Deprecated
    @Override
    public void startAnimation(Animation animation) {
        super.startAnimation(animation);
    }
}
