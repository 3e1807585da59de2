/*
 * Wraps the platform web view with chainable setters and listener hooks for page loading,
 * progress, title, icon, script dialogs and drawing. The constructor installs one WebChromeClient
 * and one WebViewClient whose callbacks read the listener fields at the moment each event happens,
 * so listeners can be set, replaced or cleared with null at any time after construction. The
 * view-property methods required by FastView call the platform setters through super and return
 * this. The plain platform setters are overridden only to forward to super. Unit conversions go to
 * a Screen built from the constructor's context.
 */
package android.support.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.attach.Call;
import android.support.attach.CallBack;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.tool.Screen;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

public class WebView extends android.webkit.WebView implements FastView<android.webkit.WebView>{

    /**
     * Listener fields start as null and every callback checks for null before using one, so an
     * unset listener means the event is ignored or, for link loads and script dialogs, left to the
     * platform's default handling.
     */
    private OnShowFinish onShowFinish;
    private Call<String> onTitleChange;
    private Call<Bitmap> onIconChange;
    /**
     * web提示
     */
    private CallBack<String, Boolean> onWebAlert;
    /**
     * web提示
     */
    private CallBack<String, Boolean> onWebConfirm;
    /**
     * web进度
     */
    private OnWebProgress onWebProgress;
    /**
     * web加载
     */
    private OnWebLoad onWebLoad;
    /**
     * web加载
     */
    private OnWebStart onWebStart;
    /**
     * web加载
     */
    private OnWebFinish onWebFinish;
    /**
     * 屏幕
     */
    protected Screen screen;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp and sp call screen without a null check, so it has to exist before any other method
        // can run.
        screen=new Screen(context);
        //关闭滚动条与边缘渐变
        shadow(false);
        //客户端
        WebChromeClient client=new WebChromeClient(){
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                // super runs first so the platform's own handling happens before the listener;
                // newProgress is the platform's 0 to 100 load progress, passed on unchanged.
                super.onProgressChanged(view, newProgress);
                //web进度
                if (onWebProgress!=null) onWebProgress.progress(newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                super.onReceivedTitle(view, title);
                //标题变化
                if (onTitleChange!=null) onTitleChange.run(title);
            }

            @Override
            public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                //图标变化
                if (onIconChange!=null) onIconChange.run(icon);
            }

            // When onWebAlert is set, its Boolean is returned as is. True tells WebView the alert
            // is handled, so no default dialog is shown, and the alert is confirmed so the page's
            // script goes on. False falls back to the default dialog. The JsResult is not handed
            // to the listener, and a null Boolean throws when unboxed.
            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, JsResult result) {
                //web提示
                if (onWebAlert!=null) {
                    boolean handled=onWebAlert.run(message);
                    if (handled) result.confirm();
                    return handled;
                }
                // With no alert listener the platform default decides, which shows its own dialog.
                return super.onJsAlert(view, url, message, result);
            }

            // Same contract as onJsAlert, but for confirm dialogs through onWebConfirm; a handled
            // confirm is answered as cancelled.
            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, JsResult result) {
                //web提示
                if (onWebConfirm!=null) {
                    boolean handled=onWebConfirm.run(message);
                    if (handled) result.cancel();
                    return handled;
                }
                // With no confirm listener the platform default decides in the same way as for
                // alerts.
                return super.onJsConfirm(view, url, message, result);
            }
        };
        //设置
        setWebChromeClient(client);
        //客户端
        WebViewClient viewClient=new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                //是否阻止加载
                if (onWebLoad==null) return false;
                // OnWebLoad.load answers whether loading is allowed, while this method must return
                // true to stop the WebView from loading, hence the negation: load returning false
                // gives true and the link does not open in this view; with no listener the false
                // above lets the view follow every link itself.
                return !onWebLoad.load(url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // favicon is whatever the platform already has for the page and may be null; it is
                // passed on unchanged.
                super.onPageStarted(view, url, favicon);
                //web开始
                if (onWebStart!=null) onWebStart.start(url,favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                //web结束
                if (onWebFinish!=null) onWebFinish.finish(url);
            }
        };
        //设置
        setWebViewClient(viewClient);
    }

    public WebView(Context context) {
        // Passes null attributes, so the view starts from default attributes and the constructor
        // above still installs both clients and hides scroll bars.
        this(context,null);
    }

    /**
     * 开启脚本
     * @param open 是否开启
     * @return this
     */
    public WebView javaScript(boolean open){
        // The alert and confirm hooks only fire for pages whose scripts run, so turn this on
        // before relying on onWebAlert or onWebConfirm.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(open);
        //返回
        return this;
    }

    /**
     * 自适应
     * @return this
     */
    public WebView adapt(){
        // The wide viewport makes the page use its viewport meta width, and overview mode zooms
        // out so that width fits the view; nothing here turns either back off.
        WebSettings settings = getSettings();
        //宽视口
        settings.setUseWideViewPort(true);
        //载入预览
        settings.setLoadWithOverviewMode(true);
        //返回
        return this;
    }

    /**
     * 打开链接
     * @param url 链接
     * @return this
     */
    public WebView url(String url){
        // Loading is asynchronous: the start, progress and finish listeners report on it later,
        // and OnWebLoad is asked only about navigations the page starts, not about this direct
        // load.
        loadUrl(url);
        //返回
        return this;
    }

    /**
     * 打开代码
     * @param html 代码
     * @return this
     */
    public WebView html(String html){
        // No base URL is given, so relative links and resources in the markup have no site to
        // resolve against; use the two-argument overload when they must.
        loadData(html, "text/html; charset=UTF-8", "utf-8");
        //返回
        return this;
    }

    /**
     * 打开代码
     * @param html 代码
     * @param url 链接
     * @return this
     */
    public WebView html(String html,String url){
        // url becomes the base for relative links and resources; the null history URL leaves the
        // history entry to the platform default.
        loadDataWithBaseURL(url,html, "text/html; charset=utf-8", "utf-8", null);
        //返回
        return this;
    }

    /**
     * 绑定事件,**只响应链接加载**
     * @param load 事件
     * @return this
     */
    public WebView onWebLoad(OnWebLoad load){
        // Each listener setter only stores the reference: the latest call replaces any earlier
        // listener, and null turns the hook off.
        onWebLoad=load;
        //返回
        return this;
    }

    /**
     * 绑定事件,**只响应加载开始**
     * @param start 事件
     * @return this
     */
    public WebView onWebStart(OnWebStart start){
        onWebStart=start;
        //返回
        return this;
    }

    /**
     * 绑定事件,**只响应加载结束**
     * @param finish 事件
     * @return this
     */
    public WebView onWebFinish(OnWebFinish finish){
        onWebFinish=finish;
        //返回
        return this;
    }

    /**
     * 绑定事件,**只响应ondraw后**
     * @param finish 事件
     * @return this
     */
    public WebView onShowFinish(OnShowFinish finish){
        onShowFinish=finish;
        //返回
        return this;
    }

    /**
     * web进度
     * @param progress 进度
     * @return this
     */
    public WebView onWebProgress(OnWebProgress progress){
        onWebProgress=progress;
        //返回
        return this;
    }

    /**
     * web提示
     * @param alert 提示
     * @return this
     */
    public WebView onWebAlert(CallBack<String, Boolean> alert){
        onWebAlert=alert;
        //返回
        return this;
    }

    /**
     * web提示
     * @param confirm 提示
     * @return this
     */
    public WebView onWebConfirm(CallBack<String, Boolean> confirm){
        onWebConfirm=confirm;
        //返回
        return this;
    }

    /**
     * web标题
     * @param title 标题
     * @return this
     */
    public WebView onTitleChange(Call<String> title){
        onTitleChange=title;
        //返回
        return this;
    }

    /**
     * web图标
     * @param icon 图标
     * @return this
     */
    public WebView onIconChange(Call<Bitmap> icon){
        onIconChange=icon;
        //返回
        return this;
    }

    /**
     * 绘制后回调
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This runs after every draw, not once per page, so an OnShowFinish meant to act once has
        // to unset itself or guard against repeats.
        if (onShowFinish!=null) onShowFinish.finish();
    }

    /**
     * 绑定事件,**只响应链接加载**
     */
    public interface OnWebLoad{
        /**
         * 加载
         * @param url 链接
         * @return 是否允许加载
         */
        boolean load(String url);
    }

    /**
     * 绑定事件,**只响应加载开始**
     */
    public interface OnWebStart{
        /**
         * 加载
         * @param url 链接
         * @param ico 图标
         */
        void start(String url, Bitmap ico);
    }

    /**
     * 绑定事件,**只响应加载结束**
     */
    public interface OnWebFinish{
        /**
         * 结束
         * @param url 链接
         */
        void finish(String url);
    }

    /**
     * 绑定事件,**只绘制后回调**
     */
    public interface OnShowFinish{
        /**
         * 完成
         */
        void finish();
    }

    /**
     * 绑定事件,**只响应进度改变**
     */
    public interface OnWebProgress{
        /**
         * 进度改变
         * @param progress 进度
         */
        void progress(int progress);
    }

    /**
     * One flag drives both scroll bars and both fading edges; the constructor passes false, so
     * call shadow(true) to get them back.
     */
    public WebView shadow(boolean open){
        super.setVerticalScrollBarEnabled(open);
        super.setHorizontalScrollBarEnabled(open);
        super.setVerticalFadingEdgeEnabled(open);
        super.setHorizontalFadingEdgeEnabled(open);
        //返回
        return this;
    }

    @Override
    public final int dp(float val) {
        // Conversions go to screen, so results follow the display metrics of the constructor's
        // context; the float overloads are final and subclasses cannot change them, while the int
        // ones can be overridden.
        return screen.dp(val);
    }

    @Override
    public final float sp(float val) {
        return screen.sp(val);
    }

    @Override
    public int dp(int val) {
        return screen.dp(val);
    }

    @Override
    public float sp(int val) {
        return screen.sp(val);
    }

    @Override
    public WebView onClick(android.view.View.OnClickListener click) {
        // The wrapper is installed even when click is null, so a null argument still leaves a
        // listener that does nothing, and setting it marks the view clickable as the platform's
        // setOnClickListener does.
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(android.view.View view) {
                if (click!=null) click.onClick(view);
            }
        });
        return this;
    }

    @Override
    public WebView onLongClick(android.view.View.OnLongClickListener click) {
        // Unlike onClick, the long-click listener is set unwrapped, so null clears it.
        super.setOnLongClickListener(click);
        return this;
    }

    @Override
    public WebView onKey(android.view.View.OnKeyListener key) {
        super.setOnKeyListener(key);
        return this;
    }

    @Override
    public WebView onTouch(android.view.View.OnTouchListener touch) {
        super.setOnTouchListener(touch);
        return this;
    }

    @Override
    public WebView visible(int visible) {
        super.setVisibility(visible);
        return this;
    }

    @Override
    public WebView enabled(boolean enabled) {
        super.setEnabled(enabled);
        return this;
    }

    @Override
    public WebView select(boolean select) {
        super.setSelected(select);
        return this;
    }

    @Override
    public WebView clickable(boolean clickable) {
        super.setClickable(clickable);
        return this;
    }

    @Override
    public WebView longClickable(boolean clickable) {
        super.setLongClickable(clickable);
        return this;
    }

    @Override
    public WebView rotation(float rotate) {
        super.setRotation(rotate);
        return this;
    }

    @Override
    public WebView alpha(float alpha) {
        super.setAlpha(alpha);
        return this;
    }

    @Override
    public WebView elevation(int dp) {
        // The value reaches setElevation unconverted, and setElevation takes pixels; pass dp(x)
        // when a density-independent elevation is wanted.
        super.setElevation(dp);
        return this;
    }

    @Override
    public WebView elevation(int dp, int color) {
        // Shadow colors need Android 9, API level 28; on older versions only the elevation is
        // applied and color is ignored.
        super.setElevation(dp);
        //高于安卓9
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //设置阴影颜色
            setOutlineAmbientShadowColor(color);
            setOutlineSpotShadowColor(color);
        }
        return this;
    }

    @Override
    public WebView pos(android.view.ViewGroup.LayoutParams pos) {
        super.setLayoutParams(pos);
        return this;
    }

    @Override
    public WebView back(int color) {
        super.setBackgroundColor(color);
        return this;
    }

    @Override
    public WebView back(int color, int press) {
        // Builds a Selector from both colors and hands it to back(Drawable), so it replaces any
        // background set before.
        return back(new Selector(color,press));
    }

    @Override
    public WebView back(Drawable image) {
        super.setBackground(image);
        return this;
    }

    @Override
    public WebView back(Drawable image, Drawable pressImage) {
        // Same route as back(int, int), with a drawable for the normal look and one for
        // pressImage.
        return back(new Selector(image,pressImage));
    }

    @Override
    public WebView backResource(int id) {
        super.setBackgroundResource(id);
        return this;
    }

    @Override
    public WebView padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return this;
    }

    @Override
    public WebView padding(int padding) {
        // Applies the same value to all four sides, in pixels as setPadding takes them.
        return padding(padding, padding, padding, padding);
    }

    @Override
    public WebView id(int id) {
        super.setId(id);
        return this;
    }

    @Override
    public WebView tag(Object tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public WebView tag(int key,Object tag) {
        super.setTag(key,tag);
        return this;
    }

    @Override
    public WebView minHeight(int height) {
        super.setMinimumHeight(height);
        return this;
    }

    @Override
    public WebView minWidth(int width) {
        super.setMinimumWidth(width);
        return this;
    }

    @Override
    public WebView ani(Ani ani) {
        // ani is handed to startAnimation, so it is an Animation, and it starts on this view at
        // once.
        super.startAnimation(ani);
        return this;
    }

    /**
     * The deprecated setters below only forward to super, so they behave as before but give
     * callers a deprecation warning; the chained methods above call super directly, so code added
     * to these overrides would not run for chained calls.
     */
    @Deprecated
    @Override
    public void setOnClickListener(android.view.View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Deprecated
    @Override
    public void setOnLongClickListener(android.view.View.OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }

    @Deprecated
    @Override
    public void setOnKeyListener(android.view.View.OnKeyListener l) {
        super.setOnKeyListener(l);
    }

    @Deprecated
    @Override
    public void setOnTouchListener(android.view.View.OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    @Deprecated
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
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
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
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
