/*
 * Shows a grid of items drawn from either an ArrayList or a SparseArray. setContent stores the
 * list and installs a fresh BaseAdapter whose getView and getCount call the callbacks held in
 * fields, so the callbacks must be set before the grid asks for views. Most setters return this so
 * calls can be chained, and the deprecated set* overrides forward to the framework unchanged.
 * modify tells the adapter that the list changed. onMeasure lets the grid grow to its full content
 * height when autoSize is on.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.CallArrayListView;
import android.support.attach.CallBack;
import android.support.attach.CallSparseArrayView;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.tool.ArrayList;
import android.support.tool.Screen;
import android.support.tool.SparseArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

public class GridView<T> extends android.widget.GridView implements FastView<android.widget.GridView>{

	/**
	 * Plain int codes from 0 to 14, each distinct; no method in this class reads them.
	 */
	public static class Effect{
		public static final int STANDARD=0;
		
		public static final int GROW=1;
		
		public static final int CARDS=2;
		
		public static final int CURL=3;
		
		public static final int WAVE=4;
		
		public static final int FLIP=5;
		
		public static final int FLY=6;
		
		public static final int REVERSE_FLY=7;
		
		public static final int HELIX=8;
		
		public static final int FAN=9;
		
		public static final int TILT=10;
		
		public static final int ZIPPER=11;
		
		public static final int FADE=12;
		
		public static final int TWIRL=13;
		
		public static final int SLIDE_IN=14;
	}
	
	/**
	 * Builds a cell when alist is set; onGetSparseArrayView is used only when alist is null.
	 */
	private CallArrayListView<T> onGetArrayListView;
	private CallSparseArrayView<T> onGetSparseArrayView;
	/**
	 * Maps the real list size to the count the grid reports; the default returns the size
	 * unchanged.
	 */
	private CallBack<Integer,Integer> onGetCount;
	/**
	 * alist is checked first in both getView and getCount, so once it is non-null any slist is
	 * ignored.
	 */
	public ArrayList<T> alist = null;
	public SparseArray<T> slist = null;
	public Context context;
	public Screen screen;
	/**
	 * Stays null until setContent runs, so modify must not be called before setContent.
	 */
	private BaseAdapter adapter;
	
	private boolean autoHeight = false;
	/**
	 * The adapter reads this on every isEnabled call, so changing it after setContent affects
	 * later queries without rebuilding the adapter.
	 */
	private boolean itemClick = true;
	
	/**
	 * 
	 * Classe custom di GridView, permette di visualizzare griglie paginate.\
	 * es. galleria immagini
	 * @param context: contesto usato solitamente in Activity e Fragment(che indirettamente ne agganciano uno)
	 * @param attrs: lista di attributi custom esterni o interni, null per utilizzare solo quelli di questa classe
	 ***/
	public GridView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		this.screen = new Screen(context);
		
		// Turns off scroll bars and fading edges, then sets the selector from Style(0) and zero
		// spacing on both axes.
		shadow(false);
		selector(new Style(0));
		spacing(0);
		
		/*** CallBack predefinita per lunghezza lista: usa la dimensione della lista */
		onGetCount = new CallBack<Integer,Integer>(){
			@Override
			public Integer run(Integer param){
				return param;
			}
		};
	}
	
	/**
	 * 
	 * Classe custom di GridView, permette di visualizzare griglie paginate.\
	 * es. galleria immagini
	 * @param context: contesto usato solitamente in Activity e Fragment(che indirettamente ne agganciano uno)
	 ***/
	public GridView(Context context){
		this(context, null);
	}
	
	public GridView<T> onGetArrayListView(CallArrayListView<T> onGetArrayListView){
		this.onGetArrayListView = onGetArrayListView;
		return this;
	}
	
	public GridView<T> onGetSparseArrayView(CallSparseArrayView<T> onGetSparseArrayView){
		this.onGetSparseArrayView = onGetSparseArrayView;
		return this;
	}
	
	/**
	 * The callback receives the current list size, for example 20, and its result becomes the
	 * number of cells.
	 */
	public GridView<T> onGetCount(CallBack<Integer,Integer> onGetCount){
		this.onGetCount = onGetCount;
		return this;
	}
	
	/*** CallBack per determinare il numero di voci lista */
	public GridView<T> onGetCount(final int count){
		// Ignores the list size: with onGetCount(6) and 20 elements, only positions 0 to 5 are
		// built; with onGetCount(30) the view callback is asked for positions past the end of the
		// list.
		return onGetCount(new CallBack<Integer,Integer>(){
				@Override
				public Integer run(Integer param){
					return count;
				}
			});
	}
	
	/** 
	 * Carica una lista di elementi, le voci sono create da onGetArrayListView
	* @param alist: una lista di elementi
	**/
	public GridView<T> setContent(ArrayList<T> alist){
		// The other list field is not cleared, so switching from an ArrayList to a SparseArray has
		// no effect while alist stays non-null.
		this.alist = alist;
		initContent();
		return this;
	}
	
	/** 
	 * Carica una lista di elementi, le voci sono create da onGetSparseArrayView
	* @param slist: una lista di elementi
	**/
	public GridView<T> setContent(SparseArray<T> slist){
		this.slist = slist;
		initContent();
		return this;
	}
	
	/** 
	 * Carica la lista di elementi, serve quando e' in combinazione di setContent
	**/
	private void initContent(){ //AGGIORNARE TUTTI GLI ELEMENTI IN REFRESH?
		// Each call replaces the previous adapter. The callbacks are read from the fields at call
		// time, so they can be assigned after setContent, as long as that happens before the grid
		// draws.
		setAdapter(adapter = new BaseAdapter(){//VIEWHOLDER ALTRIMENTI POSSONO NORMALMENTE INCASINARE
			public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent){
				if(alist != null) return onGetArrayListView.run(position, alist, parent);
				else return onGetSparseArrayView.run(position, slist, parent);
			}
			
			public int getCount(){
				// With the default callback and an 8-element list, this returns 8.
				return onGetCount.run(alist != null?alist.size():slist.size());
			}
			
			@Override
			public boolean areAllItemsEnabled(){
		    	// When itemClick is false, every cell counts as disabled, so the grid does not
		    	// treat taps on cells as item clicks.
		    	return itemClick;
		    }
		    
		    @Override
		    public boolean isEnabled(int position){
		        return itemClick;
		    }
			
			// Items are not exposed through the adapter: getItem always gives null and getItemId
			// always gives 0.
			public Object getItem(int position){
				return null;
			}
			
			public long getItemId(int position){
				return 0;
			}
		});
	}
	
	public GridView<T> itemClick(boolean click){
		itemClick = click;
		return this;
	}
	
	/**
	 * 
	 * Notifica all'adapter le modifiche alla lista, sul thread UI
	**/
	public GridView<T> modify(){
		// The Runnable is passed to runUI together with the context; the adapter it notifies is
		// the one from the latest setContent.
		android.support.tool.Thread.runUI(getContext(), new Runnable(){
				@Override
				public void run(){
					adapter.notifyDataSetChanged();
				}
			});
		return this;
	}
	
	public GridView<T> gravity(int gravity){
		super.setGravity(gravity);
		return this;
	}
	
	public GridView<T> spacing(int spacing){
		// Applies the same value, in pixels, to the vertical and horizontal gaps.
		vSpacing(spacing);
		hSpacing(spacing);
		return this;
	}
	
	public GridView<T> hSpacing(int horizontal_spacing){ //Orizzontale
		super.setHorizontalSpacing(horizontal_spacing);
		return this;
	}
	
	public GridView<T> vSpacing(int vertical_spacing){ //Verticale
		super.setVerticalSpacing(vertical_spacing);
		return this;
	}
	
	public GridView<T> selector(Drawable selector){
		super.setSelector(selector);
		return this;
	}
	
	public GridView<T> stretchMode(int stretch_mode){
		super.setStretchMode(stretch_mode);
		return this;
	}
	
	public GridView<T> columns(int num_columns){
		super.setNumColumns(num_columns);
		return this;
	}
	
	/**
	 * Only stored here; it is read in onMeasure during the next layout pass.
	 */
	public GridView<T> autoSize(boolean auto){//AUTOMATICAMENTE GESTIBILE?
		autoHeight = auto;
		return this;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// The check applies only when the height is WRAP_CONTENT, so a fixed or MATCH_PARENT
		// height is measured normally even with autoSize on.
		if (autoHeight && getLayoutParams().height==LayoutParams.WRAP_CONTENT){
			// altezza massima possibile, cosi' la griglia mostra tutte le voci
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/*** FUNZIONE PER DISABILITARE O ABILITARE BARRE SCORRIMENTO E OCCULTAMENTO BARRE*/
	public GridView<T> shadow(boolean shadow){
		// One flag drives four settings, so scroll bars and fading edges are always enabled or
		// disabled together.
		super.setVerticalScrollBarEnabled(shadow);
		super.setHorizontalScrollBarEnabled(shadow);
		super.setVerticalFadingEdgeEnabled(shadow);
		super.setHorizontalFadingEdgeEnabled(shadow);
		return this;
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
	public GridView<T> onKey(OnKeyListener onKey){
		super.setOnKeyListener(onKey);
		return this;
	}
	
	@Override
	public GridView<T> onClick(final OnClickListener onClick){
		// The given listener is wrapped in an OnSingleClickListener. A null listener is accepted,
		// and the click is then consumed without any action.
		super.setOnClickListener(new OnSingleClickListener(){
			@Override
			protected void onSingleClick(android.view.View v){//AGGIORNARE TUTTI!
				if(onClick != null) onClick.onClick(v);
			}
		});
		return this;
	}
	
	@Override
	public GridView<T> onLongClick(OnLongClickListener onLong){
		super.setOnLongClickListener(onLong);
		return this;
	}
	
	@Override
	public GridView<T> onTouch(OnTouchListener onTouch){
		super.setOnTouchListener(onTouch);
		return this;
	}
	
	@Override
	public GridView<T> visible(int visible){
		super.setVisibility(visible);
		return this;
	}
	
	@Override
	public GridView<T> enabled(boolean enabled){
		super.setEnabled(enabled);
		return this;
	}
	
	@Override
	public GridView<T> select(boolean selected){
		super.setSelected(selected);
		return this;
	}
	
	@Override
	public GridView<T> clickable(boolean clickable){
		super.setClickable(clickable);
		return this;
	}
	
	@Override
	public GridView<T> longClickable(boolean longClickable){
		super.setLongClickable(longClickable);
		return this;
	}
	
	@Override
	public GridView<T> rotation(float rotation){
		super.setRotation(rotation);
		return this;
	}
	
	@Override
	public GridView<T> alpha(float alpha){
		super.setAlpha(alpha);
		return this;
	}
	
	@Override
	public GridView<T> pos(android.view.ViewGroup.LayoutParams params){
		super.setLayoutParams(params);
		return this;
	}
	
	@Override
	public GridView<T> back(int color){ //UGUALE IN TUTTI I METODI?
		super.setBackgroundColor(color);
		return this;
	}
	
	@Override
	public GridView<T> back(int colorA, int colorB){
		// Wraps the two colors in a Selector and applies it through back(Drawable).
		return back(new Selector(colorA, colorB));
	}
	
	@Override
	public GridView<T> back(Drawable back){
		super.setBackground(back);
		return this;
	}
	
	@Override
	public GridView<T> back(Drawable backA, Drawable backB){
		return back(new Selector(backA, backB));
	}
	
	@Override
	public GridView<T> backResource(int resid){
		super.setBackgroundResource(resid);
		return this;
	}
	
	@Override
	public GridView<T> elevation(int dp_elev){ //UGUALE IN TUTTI I METODI?
		super.setElevation(dp_elev);
		return this;
	}
	
	/*** Questo metodo permette di settare ombreggiatura in Ombra Spot (sotto al layout) e Ambient (tramite la luce ambientale)*/
	@Override
	public GridView<T> elevation(int dp_elev, int shadowColor){ //UGUALE IN TUTTI I METODI?
		// The elevation is always applied, but the shadow color is set only on API 28 and later;
		// on older devices it is dropped.
		super.setElevation(dp_elev);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){ //P 9.0
			super.setOutlineAmbientShadowColor(shadowColor);
			super.setOutlineSpotShadowColor(shadowColor);
		}
		return this;
	}
	
	@Override
	public GridView<T> padding(int left, int top, int right, int bottom){
		super.setPadding(left,top,right,bottom);
		return this;
	}
	
	@Override
	public GridView<T> padding(int dp){
		// Uses the same value on all four sides without dp conversion, because setPadding takes
		// pixels.
		return padding(dp, dp, dp, dp);
	}
	
	@Override
	public GridView<T> id(int id){ //NON ELIMINARE!!!!!!!!!!!!
		super.setId(id);
		return this;
	}
	
	@Override
	public GridView<T> tag(Object tag){
		super.setTag(tag);
		return this;
	}
	
	@Override
	public GridView<T> tag(int key,Object tag){
		super.setTag(key, tag);
		return this;
	}
	
	@Override
	public GridView<T> minHeight(int dp_minHeight){ //UGUALE IN TUTTI I METODI?
		super.setMinimumHeight(dp_minHeight);
		return this;
	}
	
	@Override
	public GridView<T> minWidth(int dp_minWidth){ //UGUALE IN TUTTI I METODI?
		super.setMinimumWidth(dp_minWidth);
		return this;
	}
	
	@Override
	public GridView<T> ani(Ani ani){
		super.startAnimation(ani);
		return this;
	}
	
	
	/**
	 * Bypasses the OnSingleClickListener wrapper that onClick adds, so the listener is installed
	 * exactly as given.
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
		// Widens the elevation to float; the int elevation methods above reach the same framework
		// call.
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
