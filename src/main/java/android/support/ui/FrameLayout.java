package android.support.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.custom.ext;
import android.support.tool.Screen;
import android.util.AttributeSet;
import android.view.animation.Animation;

import java.util.List;

/**
 * A FrameLayout that also acts as a fragment container. Every transaction uses this view's id as
 * the container id. It goes through the activity's fragment manager, or through the parent
 * fragment's child manager when built from a fragment, so fragments can nest inside it.
 */
public class FrameLayout extends android.widget.FrameLayout implements FastView<android.widget.FrameLayout>{
	
	private final Activity parentActivity;
	private Fragment parentFragment;
	public Context context;
	public Screen screen;
	
	/**
	 * 
	 * Classe custom di FrameLayout, usa un oggetto Activity per poter aggiungere fragments in GUI
	 * @param parentActivity: una Activity, con uno o piu' fragments
	 ***/
	public FrameLayout(Activity parentActivity){
		this(parentActivity, null);
	}
	
	/**
	 * 
	 * Classe custom di FrameLayout, usa un oggetto Activity per poter aggiungere fragments in GUI
	 * @param parentActivity: una Activity, con uno o piu' fragments
	 * @param attrs: lista di attributi custom esterni o interni, null per utilizzare solo quelli di questa classe
	 ***/
	public FrameLayout(Activity parentActivity, AttributeSet attrs){
		super(parentActivity, attrs);
		this.parentActivity = parentActivity;
		this.context = getContext();
		this.screen = new Screen(context);
		// All fragment transactions below target getId(), so an id is assigned here, before any
		// method can run one.
		id(ext.createResourceId());
	}
	
	/**
	 * 
	 * Classe custom di FrameLayout, usa un oggetto Fragment padre per poter annidare fragments in GUI
	 * @param parentFragment: un Fragment, con uno o piu' fragments a sua volta
	 ***/
	public FrameLayout(Fragment parentFragment){
		this(parentFragment, null);
	}
	
	/**
	 * 
	 * Classe custom di FrameLayout, usa un oggetto Fragment padre per poter annidare fragments in GUI
	 * @param parentFragment: un Fragment, con uno o piu' fragments a sua volta
	 * @param attrs: lista di attributi custom esterni o interni, null per utilizzare solo quelli di questa classe
	 ***/
	public FrameLayout(Fragment parentFragment, AttributeSet attrs){
		// The fragment's activity becomes the context, so the fragment must already be attached
		// when this runs. A null parentFragment throws here.
		this(parentFragment.getActivity(), attrs);
		// From here on, transactions use the parent's child fragment manager instead of the
		// activity's.
		this.parentFragment = parentFragment;
	}
	
	/**
	 * 
	 * Cambia visualizzazione per fragments in GUI: il fragment viene aggiunto se non presente e mostrato con show, gli altri vengono occultati con hide.
	 * Su versioni precedenti a Oreo il fragment sostituisce quelli presenti.
	 * @param fragment: Fragment da visualizzare
	 * @return: Se stesso
	 ***/
	public FrameLayout showFragment(Fragment fragment){
		FragmentManager fmanager;
		if (parentFragment == null) fmanager = parentActivity.getFragmentManager();
		else fmanager = parentFragment.getChildFragmentManager();
		FragmentTransaction transaction = fmanager.beginTransaction();
		// getFragments on the platform FragmentManager exists only from API 26. Older versions
		// fall back to replace, which removes the fragments in this container instead of hiding
		// them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ //OREO 8.0
		List<Fragment> fList = fmanager.getFragments();
			// A fragment already managed, for example one hidden by an earlier call, is shown
			// again rather than added a second time. A new one is added and, not being in fList,
			// is skipped by the loop below.
			if(fList.contains(fragment) == false) transaction.add(getId(), fragment);
			// fList holds every fragment of this manager, so all of them except the target are
			// hidden, whichever container holds them.
			for(Fragment item : fList){
				if(item.equals(fragment)) transaction.show(item);
				else transaction.hide(item);
			}
		}else transaction.replace(getId(), fragment);
		transaction.commit();
		return this;
	}
	
	/**
	 * 
	 * Sostituisce fragment visualizzato, rimuovendo tutti quelli presenti prima di inserirlo
	 * @param fragment: Fragment da visualizzare
	 * @return: Se stesso
	 ***/
	public FrameLayout replaceFragment(Fragment fragment){
		FragmentManager fmanager;
		if (parentFragment == null) fmanager = parentActivity.getFragmentManager();
		else fmanager = parentFragment.getChildFragmentManager();
		FragmentTransaction transaction = fmanager.beginTransaction();
		// replace removes every fragment in this container before adding the new one, on every API
		// level.
		transaction.replace(getId(), fragment).commit();
		return this;
	}
	
	/**
	 * Removes every fragment of the manager, only from API 26 because it needs getFragments; below
	 * that the call does nothing. An empty list commits an empty transaction.
	 */
	public void clearFragment(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){ //OREO 8.0
			FragmentManager fmanager;
			if (parentFragment == null) fmanager = parentActivity.getFragmentManager();
			else fmanager = parentFragment.getChildFragmentManager();
			List<Fragment> fList = fmanager.getFragments();
			FragmentTransaction transaction = fmanager.beginTransaction();
			// Walks from last to first. Removals are only queued in the transaction, so fList does
			// not change while it is being iterated.
			for(int i=fList.size()-1; i>=0; i--){
				Fragment item = fList.get(i);
				transaction.remove(item);
			}
			transaction.commit();
		}
	}
	
	/**
	 * 
	 * Rimuove fragment
	 * @param fragment: fragment da rimuovere
	 ***/
	public void removeFragment(Fragment fragment){
		FragmentManager fmanager;
		if (parentFragment == null) fmanager = parentActivity.getFragmentManager();
		else fmanager = parentFragment.getChildFragmentManager();
		FragmentTransaction transaction = fmanager.beginTransaction();
		transaction.remove(fragment).commit();
	}
	
	/**
	 * 
	 * Rinfrisca fragment, si usa quando c'e un fragment con visualizzazione interattiva
	 * @param fragment: fragment da rinfrescare
	 ***/
	public void refreshFragment(Fragment fragment){
		FragmentManager fmanager;
		if (parentFragment == null) fmanager = parentActivity.getFragmentManager();
		else fmanager = parentFragment.getChildFragmentManager();
		FragmentTransaction transaction = fmanager.beginTransaction();
		// Detach then attach in one transaction tears down and rebuilds the fragment's view while
		// keeping the same instance.
		transaction.detach(fragment).attach(fragment).commit();
	}
	
	@Override
	public final int dp(float dipValue){
		return screen.dp(dipValue);
	}
	
	@Override
	public final float sp(float spValue){
		return screen.sp(spValue);
	}
	
	@Override
	public int dp(int dipValue){
		return screen.dp(dipValue);
	}
	
	@Override
	public float sp(int spValue){
		return screen.sp(spValue);
	}
	
	@Override
	public FrameLayout onKey(OnKeyListener onKey){
		super.setOnKeyListener(onKey);
		return this;
	}
	
	@Override
	public FrameLayout onClick(final OnClickListener onClick){
		// The listener is wrapped in OnSingleClickListener. A null onClick still installs the
		// wrapper, so the view becomes clickable but does nothing on tap.
		super.setOnClickListener(new OnSingleClickListener(){
			@Override
			protected void onSingleClick(android.view.View v){//AGGIORNARE TUTTI!
				if(onClick != null) onClick.onClick(v);
			}
		});
		return this;
	}
	
	@Override
	public FrameLayout onLongClick(OnLongClickListener onLong){
		super.setOnLongClickListener(onLong);
		return this;
	}
	
	@Override
	public FrameLayout onTouch(OnTouchListener onTouch){
		super.setOnTouchListener(onTouch);
		return this;
	}
	
	@Override
	public FrameLayout visible(int visible){
		super.setVisibility(visible);
		return this;
	}
	
	@Override
	public FrameLayout enabled(boolean enabled){
		super.setEnabled(enabled);
		return this;
	}
	
	@Override
	public FrameLayout select(boolean selected){
		super.setSelected(selected);
		return this;
	}
	
	@Override
	public FrameLayout clickable(boolean clickable){
		super.setClickable(clickable);
		return this;
	}
	
	@Override
	public FrameLayout longClickable(boolean longClickable){
		super.setLongClickable(longClickable);
		return this;
	}
	
	@Override
	public FrameLayout rotation(float rotation){
		super.setRotation(rotation);
		return this;
	}
	
	@Override
	public FrameLayout alpha(float alpha){
		super.setAlpha(alpha);
		return this;
	}
	
	@Override
	public FrameLayout pos(android.view.ViewGroup.LayoutParams params){
		super.setLayoutParams(params);
		return this;
	}
	
	@Override
	public FrameLayout back(int color){ //UGUALE IN TUTTI I METODI?
		super.setBackgroundColor(color);
		return this;
	}
	
	@Override
	public FrameLayout back(int colorA, int colorB){
		return back(new Selector(colorA, colorB));
	}
	
	@Override
	public FrameLayout back(Drawable back){
		super.setBackground(back);
		return this;
	}
	
	@Override
	public FrameLayout back(Drawable backA, Drawable backB){
		return back(new Selector(backA, backB));
	}
	
	@Override
	public FrameLayout backResource(int resid){
		super.setBackgroundResource(resid);
		return this;
	}
	
	@Override
	public FrameLayout elevation(int dp_elev){ //UGUALE IN TUTTI I METODI?
		// The value goes unconverted to setElevation, which takes pixels; pass the result of dp()
		// for dp values.
		super.setElevation(dp_elev);
		return this;
	}
	
	/*** Questo metodo permette di settare ombreggiatura in Ombra Spot (sotto al layout) e Ambient (tramite la luce ambientale)*/
	@Override
	public FrameLayout elevation(int dp_elev, int shadowColor){ //UGUALE IN TUTTI I METODI?
		super.setElevation(dp_elev);
		// Shadow colors exist only from API 28. On older versions only the elevation is applied
		// and shadowColor is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){ //P 9.0
			super.setOutlineAmbientShadowColor(shadowColor);
			super.setOutlineSpotShadowColor(shadowColor);
		}
		return this;
	}
	
	@Override
	public FrameLayout padding(int left, int top, int right, int bottom){
		super.setPadding(left,top,right,bottom);
		return this;
	}
	
	@Override
	public FrameLayout padding(int dp){
		// The same value is used on all four sides, as given, with no dp conversion.
		return padding(dp, dp, dp, dp);
	}
	
	@Override
	public FrameLayout id(int id){ //NON ELIMINARE!!!!!!!!!!!!
		super.setId(id);
		return this;
	}
	
	@Override
	public FrameLayout tag(Object tag){
		super.setTag(tag);
		return this;
	}
	
	@Override
	public FrameLayout tag(int key,Object tag){
		super.setTag(key, tag);
		return this;
	}
	
	@Override
	public FrameLayout minHeight(int dp_minHeight){ //UGUALE IN TUTTI I METODI?
		super.setMinimumHeight(dp_minHeight);
		return this;
	}
	
	@Override
	public FrameLayout minWidth(int dp_minWidth){ //UGUALE IN TUTTI I METODI?
		super.setMinimumWidth(dp_minWidth);
		return this;
	}
	
	@Override
	public FrameLayout ani(Ani ani){
		super.startAnimation(ani);
		return this;
	}
	
	
	/**
	 * These plain setters only pass through to the superclass. The chainable methods above call
	 * super directly and never go through them.
	 */
	@Override
	@Deprecated
	public void setOnClickListener(OnClickListener onClick){
		super.setOnClickListener(onClick);
	}
	
	@Override
	@Deprecated
	public void setOnLongClickListener(OnLongClickListener onLong){
		super.setOnLongClickListener(onLong);
	}
	
	@Override
	@Deprecated
	public void setOnKeyListener(OnKeyListener onKey){
		super.setOnKeyListener(onKey);
	}
	
	@Override
	@Deprecated
	public void setOnTouchListener(OnTouchListener onTouch){
		super.setOnTouchListener(onTouch);
	}
	
	@Override
	@Deprecated
	public void setVisibility(int visible){
		super.setVisibility(visible);
	}
	
	@Override
	@Deprecated
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
	}
	
	@Override
	@Deprecated
	public void setSelected(boolean selected){
		super.setSelected(selected);
	}
	
	@Override
	@Deprecated
	public void setClickable(boolean clickable){
		super.setClickable(clickable);
	}
	
	@Override
	@Deprecated
	public void setLongClickable(boolean longClickable){
		super.setLongClickable(longClickable);
	}
	
	@Override
	@Deprecated
	public void setRotation(float rotation){
		super.setRotation(rotation);
	}
	
	@Override
	@Deprecated
	public void setAlpha(float alpha){
		super.setAlpha(alpha);
	}
	
	@Override
	@Deprecated
	public void setElevation(float dp_elev){
		super.setElevation(dp_elev);
	}
	
	@Override
	@Deprecated
	public void setLayoutParams(android.view.ViewGroup.LayoutParams params){
		super.setLayoutParams(params);
	}
	
	@Override
	@Deprecated
	public void setBackgroundColor(int color){
		super.setBackgroundColor(color);
	}
	
	@Override
	@Deprecated
	public void setBackgroundResource(int resid){
		super.setBackgroundResource(resid);
	}
	
	@Override
	@Deprecated
	public void setBackground(Drawable back){
		super.setBackground(back);
	}
	
	@Override
	@Deprecated
	public void setPadding(int left, int top, int right, int bottom){
		super.setPadding(left,top,right,bottom);
	}
	
	@Override
	@Deprecated
	public void setId(int id){
		super.setId(id);
	}
	
	@Override
	@Deprecated
	public void setTag(Object tag){
		super.setTag(tag);
	}
	
	@Override
	@Deprecated
	public void setTag(int key,Object tag){
		super.setTag(key, tag);
	}
	
	@Override
	@Deprecated
	public void setMinimumHeight(int dp_minHeight){
		super.setMinimumHeight(dp_minHeight);
	}
	
	@Override
	@Deprecated
	public void setMinimumWidth(int dp_minWidth){
		super.setMinimumWidth(dp_minWidth);
	}
	
	@Override
	@Deprecated
	public void startAnimation(Animation ani){
		super.startAnimation(ani);
	}
	
}
