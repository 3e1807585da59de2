/*
 * A WebView with JavaScript enabled whose touch handling starts turned off, so gestures go to the
 * views around it. When scrolling is turned off, every scroll change is undone by jumping back to
 * the origin. Both flags are plain fields read on each event, so they can be switched at any time.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.ui.WebView;
import android.view.MotionEvent;

/* ********************
 * 无交互的WebView，常用来展示js动画，
 * 避免webview的触屏和滚动事件影响到上层ScrollView的触屏和滚动事件
 * - enableTouch(boolean enableTouch) 设置touch事件是否接管
 * - enableScroll(boolean enableScroll) 设置scroll事件是否接管
 */
public class ScriptWebView extends WebView{

	protected boolean enableTouch = true;
	protected boolean enableScroll = true;

	public ScriptWebView(Context context) {
		super(context);
		enableTouch(false);
		javaScript(true);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Runs after the super call, so a scroll to (0, 120) is reset to (0, 0) straight away.
		if (enableScroll == false) {
			scrollTo(0, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false declines the event, so it goes back up to the parent view.
		return enableTouch ? super.onTouchEvent(ev) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return enableTouch ? super.onInterceptTouchEvent(ev) : false;
	}
	
	public void enableTouch(boolean enableTouch) {
		this.enableTouch = enableTouch;
	}
	
	public void enableScroll(boolean enableScroll) {
		this.enableScroll = enableScroll;
	}
}
