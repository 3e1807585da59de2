/*
 * Extends the platform image view with chainable setters that each return the view itself. Content
 * comes in through the res overloads (bitmaps, resource ids, drawables, local paths and
 * LottieDrawable), and each one ends by calling appendColor. appendColor re-tints whatever
 * drawable is now shown, using the colors stored by the color overloads. Remote images go through
 * urlInit or urlResourceInit, which start a Glide request and hand it to a callback that adds
 * options and calls into(this). The rest wrap ordinary view setters to fit FastView, and the
 * matching platform setters are marked deprecated but still delegate unchanged.
 */
package android.support.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.support.attach.Call;
import android.support.attach.FastView;
import android.support.attach.OnSingleClickListener;
import android.support.custom.ext;
import android.support.ext.R;
import android.support.jar.LottieDrawable;
import android.support.tool.Image;
import android.support.tool.Screen;
import android.support.ui.icon.Icon;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * FastView is parameterized with this class, so every chained call returns ImageView and further
 * ImageView-specific calls can follow without casts.
 */
public class ImageView extends android.widget.ImageView implements FastView<ImageView> {

    /**
     * Kept from the constructor argument; getContext() is what the loading methods use.
     */
    public Context context;
    /**
     * Created once per view; every dp and sp conversion below delegates to it.
     */
    public Screen screen;
    //动画
    public LottieDrawable lottieDrawable;
    /**
     * Zero means no tint: appendColor does nothing while this is 0, even when selectColor is set.
     */
    private int normalColor = 0;
    /**
     * Zero means a single tint. The Icon and bitmap branches then skip building a selector, and
     * the state-list branch reuses normalColor for both entries.
     */
    private int selectColor = 0;
    private boolean keepAlpha = true;


    /**
     * Passing null attrs skips all XML styling and the srcPress lookup in the two-argument
     * constructor.
     */
    public ImageView(Context context) {
        this(context, null);
    }

    /**
     * The super constructor runs first, so getDrawable() below already holds whatever the standard
     * src attribute loaded, or null if there was none.
     */
    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.screen = new Screen(context);
        // attrs is null only for code-created views, which get no style or srcPress handling.
        if (attrs != null) {
            // Style attributes are applied before srcPress is read, so the view's background
            // styling is in place before the image is replaced.
            Style.initStyleAttributeSet(this, attrs, R.styleable.ImageView,
                    R.styleable.ImageView_style_color,
                    R.styleable.ImageView_style_radius,
                    R.styleable.ImageView_style_stroke_width,
                    R.styleable.ImageView_style_stroke_color,
                    R.styleable.ImageView_style_stroke_dash,
                    R.styleable.ImageView_style_stroke_space,
                    R.styleable.ImageView_style_gradient_orientation,
                    R.styleable.ImageView_style_gradient_color,
                    R.styleable.ImageView_style_ripple_color,
                    R.styleable.ImageView_style_press_color,
                    R.styleable.ImageView_style_press_gradient_color,
                    R.styleable.ImageView_style_press_stroke_color
            );
            // Zero defStyleAttr and defStyleRes mean only the inline attributes and theme are
            // consulted for srcPress.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ImageView, 0, 0);
            Drawable pressDrawable = a.getDrawable(R.styleable.ImageView_srcPress);
            // The pressed drawable is combined with the src drawable through res(Drawable), which
            // also runs appendColor; both colors are still 0 here, so no tint is applied.
            if (pressDrawable != null) res(new Selector(getDrawable(), pressDrawable));
            // The TypedArray must be recycled after reading so the platform can reuse it; reading
            // from it after this line is not allowed.
            a.recycle();
        }
        // A touch listener that returns false does not consume events, so normal touch handling
        // (clicks, pressed state) still runs; a later onTouch call replaces it.
        onTouch(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * The float and int overloads of dp and sp all go through screen, so they give the same
     * results for the same numeric value.
     */
    @Override
    public final int dp(float dp) {
        return this.screen.dp(dp);
    }

    @Override
    public final float sp(float sp) {
        return this.screen.sp(sp);
    }

    @Override
    public int dp(int dp) {
        return this.screen.dp(dp);
    }

    @Override
    public float sp(int sp) {
        return this.screen.sp(sp);
    }

    /**
     * The float coordinates are truncated toward zero by the int cast, e.g. layout(10.9f, 0f,
     * 50.6f, 20f) lays out at 10, 0, 50, 20.
     */
    public void layout(float l, float t, float r, float b) {
        super.layout((int) l, (int) t, (int) r, (int) b);
    }

    /**
     * Same truncation for doubles: 99.99 becomes 99, not 100.
     */
    public void layout(double l, double t, double r, double b) {
        super.layout((int) l, (int) t, (int) r, (int) b);
    }
//*****************************
//***********图片着色***********
//*****************************
    public ImageView color(int color) {
        // Single-color tint that passes keepAlpha as true.
        return color(color, true);
    }

    /**
     * Clearing selectColor keeps a previous two-color setting from carrying into this one. Because
     * the fields persist, every later res call re-applies this tint to the new drawable.
     */
    public ImageView color(int color, boolean keepAlpha) {
        normalColor = color;
        selectColor = 0;
        this.keepAlpha = keepAlpha;
        return appendColor();
    }

    public ImageView color(int normalColor, int selectColor) {
        // Two-color form that passes keepAlpha as true.
        return color(normalColor, selectColor, true);
    }

    /**
     * Sets both colors, then tints the current drawable at once through appendColor.
     */
    public ImageView color(int normalColor, int selectColor, boolean keepAlpha) {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        this.keepAlpha = keepAlpha;
        return appendColor();
    }

    /**
     * Tints a single drawable for the state-list branch. Color 0 returns the input unchanged. Only
     * BitmapDrawable (rebuilt through Image.replace into a new drawable) and Icon are handled; any
     * other type passes through untouched.
     */
    private Drawable appendColor(Drawable drawable, int color) {
        if (color != 0) {
            if (drawable instanceof BitmapDrawable) return new Image(((BitmapDrawable) drawable).getBitmap()).replace(color).toDrawable();
            else if (drawable instanceof Icon) return ((Icon) drawable).color(color);
        }
        return drawable;
    }

    /**
     * Dispatch order matters: a stored lottieDrawable wins first, then a StateListDrawable on API
     * 29+, then Icon, BitmapDrawable and VectorDrawable. Any exception inside is caught and
     * ignored, so on failure the current drawable stays as it was and the view is still returned.
     */
    private ImageView appendColor() {
        try {
            if (normalColor != 0) {
                if (lottieDrawable != null) lottieDrawable.color(normalColor);
                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && getDrawable() instanceof StateListDrawable) {
                    int colorSelect = selectColor;
                    // Example: after color(red) with no select color, both rebuilt entries are
                    // tinted red.
                    if (colorSelect == 0) colorSelect = normalColor;
                    StateListDrawable stateListDrawable = (StateListDrawable) getDrawable();
                    // The selector is rebuilt from the entries at index 2 and 1. Each goes through
                    // appendColor(Drawable, int), so entries that are neither bitmaps nor Icons
                    // keep their original look.
                    super.setImageDrawable(new Selector(appendColor(stateListDrawable.getStateDrawable(2), normalColor),
                                    appendColor(stateListDrawable.getStateDrawable(1), colorSelect)));
                } else if (getDrawable() instanceof Icon) {
                    Icon icon = (Icon) getDrawable();
                    // With a select color, a Selector is built from the normal-tinted icon and a
                    // copy at the same iconWidth tinted with selectColor. Otherwise icon.color is
                    // called and its return value is not used, so the shown drawable stays the
                    // same object.
                    if (selectColor != 0) super.setImageDrawable(new Selector(icon.color(normalColor), icon.copy(icon.iconWidth, selectColor)));
                    else icon.color(normalColor);
                } else if (getDrawable() instanceof BitmapDrawable) {
                    // Two separate Image wrappers are built from the same source bitmap, one per
                    // color, and neither call reuses the other's result.
                    Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
                    if (selectColor != 0) super.setImageDrawable(new Selector(new Image(bitmap).replace(normalColor).bitmap, new Image(bitmap).replace(selectColor).bitmap));
                    else super.setImageBitmap(new Image(bitmap).replace(normalColor).bitmap);
                } else if (getDrawable() instanceof VectorDrawable) {
                    // The vector is rasterized through getBitmap at its intrinsic size, so from
                    // here on the view holds a fixed-size bitmap and later tints take the
                    // BitmapDrawable branch.
                    Bitmap bitmap = getBitmap();
                    if (selectColor != 0) super.setImageDrawable(new Selector(new Image(bitmap).replace(normalColor).bitmap, new Image(bitmap).replace(selectColor).bitmap));
                    else super.setImageBitmap(new Image(bitmap).replace(normalColor).bitmap);
                }
            }
        } catch (Exception e) { }
        return this;
    }
//*****************************
//***********res设置*************
//*****************************
    public ImageView res(LottieDrawable drawable) {
        // The field is set before setImageDrawable so the appendColor call that follows finds it
        // and tints the animation.
        lottieDrawable = drawable;
        setImageDrawable(drawable);
        return appendColor();
    }

    public ImageView aniRes(String assetsName) {
        // A new LottieDrawable is built from the view's context and loaded from the given asset
        // name; passing it through res(LottieDrawable) also applies any stored tint.
        return res(new LottieDrawable(getContext()).res(assetsName));
    }

    public ImageView aniRes(int key) {
        // Same as the asset form, but loads by the int key.
        return res(new LottieDrawable(getContext()).res(key));
    }

    public ImageView aniPlay() {
        // Does nothing until one of the lottie res overloads has run.
        if (lottieDrawable != null) lottieDrawable.play();
        return this;
    }

    public ImageView aniCount(int maxPlayCount) {
        // Does nothing when no lottie drawable has been set.
        if (lottieDrawable != null) lottieDrawable.count(maxPlayCount);
        return this;
    }

    public ImageView res(Bitmap icon) {
        // The stored tint is re-applied to the new bitmap right after it is set.
        super.setImageBitmap(icon);
        return appendColor();
    }

    public ImageView res(Bitmap normal, Bitmap select) {
        // The two bitmaps become a Selector, which goes through res(Drawable).
        res(new Selector(normal, select));
        return appendColor();
    }

    public ImageView res(int resId) {
        super.setImageResource(resId);
        return appendColor();
    }

    /**
     * The Selector receives the context so it can resolve both resource ids itself.
     */
    public ImageView res(int normalId, int selectId) {
        super.setImageDrawable(new Selector(getContext(), normalId, selectId));
        return appendColor();
    }

    public ImageView res(Drawable drawable) {
        // Any drawable type is accepted; only the types listed in appendColor get tinted.
        super.setImageDrawable(drawable);
        return appendColor();
    }

    public ImageView res(Image icon) {
        return res(icon.bitmap);
    }

    /**
     * 不要用此方法加载网络图片，fileAssetsOrPath是本地图片路径
     */
    public ImageView res(String fileAssetsOrPath) {
        // The path is read through Image with the view's context; the result goes through
        // res(Image) to res(Bitmap), so the stored tint applies.
        return res(new Image(getContext(), fileAssetsOrPath));
    }

//*****************************
//***********加载网络图片*********
//*****************************
    public ImageView urlInit(String avatarUrl, Call<RequestBuilder<Drawable>> init) {
        // Nothing loads until the callback calls into(); this method returns at once, and the
        // image arrives later. Glide.with(getContext()) ties the request to that context's
        // lifecycle.
        init.run(Glide.with(getContext()).load(avatarUrl));
        return this;
    }

    public ImageView urlResourceInit(int resId, Call<RequestBuilder<Drawable>> init) {
        // Same as urlInit, but the Glide request is for a resource id instead of a URL.
        init.run(Glide.with(getContext()).load(resId));
        return this;
    }

    public ImageView url(String avatarUrl) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                // A 300 ms cross-fade with setCrossFadeEnabled(true) fades the old image out while
                // the new one fades in.
                glide.transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(ImageView.this);
            }
        });
    }

    public ImageView url(int resId) {
        return urlResourceInit(resId, new Call<RequestBuilder<Drawable>>() {
                    @Override
                    public void run(RequestBuilder<Drawable> glide) {
                        // Same 300 ms cross-fade as url(String), for a resource id.
                        glide.transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).into(ImageView.this);
                    }
                }
        );
    }

    public ImageView url(String avatarUrl, Call<Bitmap> onBitmap) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                // No cross-fade or placeholder here; the listener only reports the loaded bitmap.
                glide.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // The cast fails for drawables that are not BitmapDrawable, such as
                            // animated images. That exception is logged through ext.error, and the
                            // callback is not called.
                            onBitmap.run(((BitmapDrawable) resource).getBitmap());
                        } catch (Exception e) {
                            ext.error("从url获取bitmap失败=" + e.getMessage());
                        }
                        // Returning false from both listener methods lets Glide go on to put the
                        // result, or its error handling, into the view.
                        return false;
                    }
                }).into(ImageView.this);
            }
        });
    }

    public ImageView url(String avatarUrl, int defaultResourceId) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                // The placeholder resource is shown while the URL loads; this form has no
                // cross-fade.
                glide.placeholder(defaultResourceId).into(ImageView.this);
            }
        });
    }

    public ImageView url(String avatarUrl, int defaultResourceId, Call<Bitmap> onBitmap) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                // Combines the placeholder with the same bitmap-reporting listener as url(String,
                // Call).
                glide.placeholder(defaultResourceId)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                try {
                                    onBitmap.run(((BitmapDrawable) resource).getBitmap());
                                } catch (Exception e) {
                                    ext.error("从url获取bitmap失败=" + e.getMessage());
                                }
                                return false;
                            }
                        }).into(ImageView.this);
            }
        });
    }

    public ImageView url(String avatarUrl, BitmapTransformation transformation) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                // An explicit transform replaces the crop Glide would otherwise pick from the
                // view's scale type.
                glide.transform(transformation).into(ImageView.this);
            }
        });
    }

    public ImageView url(String avatarUrl, int defaultResourceId, BitmapTransformation transformation) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                // Placeholder and the caller's transformation, with no cross-fade.
                glide.placeholder(defaultResourceId).transform(transformation).into(ImageView.this);
            }
        });
    }

    public ImageView urlCircle(String avatarUrl) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                // CircleCrop crops to a circle inscribed in the image, after the 300 ms cross-fade
                // options are set.
                glide.transition(DrawableTransitionOptions.with(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build())).transform(new CircleCrop()).into(ImageView.this);
            }
        });
    }

    public ImageView urlCircle(String avatarUrl, int defaultResourceId) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                // The circle crop applies to the loaded image only, not to the placeholder
                // resource.
                glide.transform(new CircleCrop()).placeholder(defaultResourceId).into(ImageView.this);
            }
        });
    }

    public ImageView urlRound(String avatarUrl, int radius) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                // The scale type is read while the request is built, so scale must be set before
                // calling. With CENTER_CROP, CenterCrop runs before RoundedCorners so the corners
                // fall on the visible edges. Without it, the explicit transform would stop Glide's
                // own crop, and the rounded corners of a wider bitmap would fall outside the view.
                if (getScaleType() == ScaleType.CENTER_CROP)
                    glide.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius)))
                            .into(ImageView.this);
                else
                    glide.apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))) //图片圆角半径
                            .into(ImageView.this);
            }
        });
    }

    /**
     * Same as urlRound(String, int), plus a placeholder. radius is in pixels, so pass dp(8) for an
     * 8 dp corner.
     */
    public ImageView urlRound(String avatarUrl, int defaultResourceId, int radius) {
        return urlInit(avatarUrl, new Call<RequestBuilder<Drawable>>() {
            @Override
            public void run(RequestBuilder<Drawable> glide) {
                if (getScaleType() == ScaleType.CENTER_CROP)
                    glide.transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(radius))).placeholder(defaultResourceId).into(ImageView.this);
                else
                    glide.apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))) //图片圆角半径
                            .placeholder(defaultResourceId).into(ImageView.this);
            }
        });
    }

    /**
     * 是否调整边界以保持图片宽高比
     */
    public ImageView adjust(boolean adjustView) {
        // With adjustViewBounds, the view resizes itself to match the drawable's aspect ratio.
        setAdjustViewBounds(adjustView);
        return ImageView.this;
    }

    /**
     * 默认scaleTypeFitCenter。对图片的放大缩小平移都是以图片的中心为中心，他会在ImageView的区域内部将图片完全显示出来，如果图片的宽高小于空间的宽高，则会对图片进行放大，如果图片的宽高大于空间的宽高，则会对图片进行缩小
     */
    public ImageView scale(ScaleType scaleType) {
        // All the named scale helpers below go through this method.
        super.setScaleType(scaleType);
        return ImageView.this;
    }

    /**
     * 填充整个空间，宽高比也可能被破坏
     */
    public ImageView scaleStretch() {
        return scale(ScaleType.FIT_XY);
    }

    /**
     * 宽高比不变，会牺牲部分显示内容放大图片以填充控件
     */
    public ImageView scaleCropCenter() {
        return scale(ScaleType.CENTER_CROP);
    }

    /**
     * 宽高比不变，使图片居中
     */
    public ImageView scaleZoomCenter() {
        return scale(ScaleType.CENTER_INSIDE);
    }

    /**
     * Returns null for drawables other than the three handled types, including Icon and
     * LottieDrawable, and for state lists on API below 29 or with fewer than two states.
     */
    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is returned, not a copy, so changing it changes what is
            // shown.
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Example: a 24x24 vector becomes a 24x24 ARGB_8888 bitmap; the view's size plays no
            // part.
            Bitmap bitMap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitMap);
            // Without bounds the drawable has an empty area and draws nothing onto the canvas.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitMap;
        } else if (drawable instanceof StateListDrawable) {
            StateListDrawable stateList = ((StateListDrawable) drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && stateList.getStateCount() > 1) {
                // Index 1 is used when the view is selected and 0 otherwise. An entry that is not
                // a BitmapDrawable throws a ClassCastException here.
                return ((BitmapDrawable) stateList.getStateDrawable(isSelected() ? 1 : 0)).getBitmap();
            }
        }
        return null;
    }
//**************************************
//*********************************
//***********FastView<ImageView>实现*******
//*********************************

    @Override
    public ImageView onClick(OnClickListener l) {
        // The listener is wrapped in an OnSingleClickListener subclass that forwards from
        // onSingleClick. Setting a click listener also makes the view clickable, even when l is
        // null and clicks do nothing.
        super.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (l != null) l.onClick(v);
            }
        });
        return ImageView.this;
    }

    @Override
    public ImageView onLongClick(OnLongClickListener l) {
        super.setOnLongClickListener(l);
        return ImageView.this;
    }

    @Override
    public ImageView onKey(OnKeyListener l) {
        super.setOnKeyListener(l);
        return ImageView.this;
    }

    /**
     * Replaces the pass-through listener set in the constructor.
     */
    @Override
    public ImageView onTouch(OnTouchListener l) {
        super.setOnTouchListener(l);
        return ImageView.this;
    }

    @Override
    public ImageView visible(int visible) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        super.setVisibility(visible);
        return ImageView.this;
    }

    @Override
    public ImageView enabled(boolean enabled) {
        super.setEnabled(enabled);
        return ImageView.this;
    }

    @Override
    public ImageView select(boolean isSelect) {
        super.setSelected(isSelect);
        return ImageView.this;
    }

    @Override
    public ImageView clickable(boolean clickable) {
        super.setClickable(clickable);
        return ImageView.this;
    }

    @Override
    public ImageView longClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        return ImageView.this;
    }

    @Override
    public ImageView rotation(float rotation) {
        super.setRotation(rotation);
        return ImageView.this;
    }

    @Override
    public ImageView alpha(float alpha) {
        super.setAlpha(alpha);
        return ImageView.this;
    }

    @Override
    public ImageView elevation(int elevation) {
        // The int elevation is in pixels and is widened to the float setter.
        super.setElevation(elevation);
        return ImageView.this;
    }

    @Override
    public ImageView elevation(int elevation, int shadowColor) {
        // Elevation is always set, but the shadow colors need API 28 (P); on older devices the
        // default shadow color stays.
        super.setElevation(elevation);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(shadowColor);
            setOutlineSpotShadowColor(shadowColor);
        }
        return ImageView.this;
    }

    @Override
    public ImageView pos(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        return ImageView.this;
    }

    @Override
    public ImageView back(int color) {
        super.setBackgroundColor(color);
        return ImageView.this;
    }

    @Override
    public ImageView back(int normalResource, int selectedResource) {
        // Builds a background selector from two resource ids, without a context, unlike res(int,
        // int).
        return back(new Selector(normalResource, selectedResource));
    }

    @Override
    public ImageView back(Drawable backgroundResource) {
        super.setBackground(backgroundResource);
        return ImageView.this;
    }

    @Override
    public ImageView back(Drawable normal, Drawable selected) {
        return back(new Selector(normal, selected));
    }

    @Override
    public ImageView backResource(int id) {
        super.setBackgroundResource(id);
        return ImageView.this;
    }

    @Override
    public ImageView padding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        return ImageView.this;
    }

    @Override
    public ImageView padding(int value) {
        // Example: padding(dp(8)) sets the same inset on all four sides.
        return padding(value, value, value, value);
    }

    @Override
    public ImageView id(int id) {
        super.setId(id);
        return ImageView.this;
    }

    @Override
    public ImageView tag(Object tag) {
        super.setTag(tag);
        return ImageView.this;
    }

    @Override
    public ImageView tag(int key, Object tag) {
        super.setTag(key, tag);
        return ImageView.this;
    }

    @Override
    public ImageView minHeight(int px) {
        super.setMinimumHeight(px);
        return ImageView.this;
    }

    @Override
    public ImageView minWidth(int px) {
        super.setMinimumWidth(px);
        return ImageView.this;
    }

    @Override
    public ImageView ani(Ani ani) {
        // Ani is passed to startAnimation, so it is an Animation subtype.
        super.startAnimation(ani);
        return ImageView.this;
    }

    @Deprecated
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The deprecated overrides from here on only call super, so behavior is unchanged. The
        // annotation makes the compiler warn callers, and each one has a fluent form above.
        super.setOnClickListener(l);
    }

    @Deprecated
    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }

    @Deprecated
    @Override
    public void setOnKeyListener(OnKeyListener l) {
        super.setOnKeyListener(l);
    }

    @Deprecated
    @Override
    public void setOnTouchListener(OnTouchListener l) {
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
        // The float elevation setter used by the two elevation methods.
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
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        super.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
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
        // Also reached through ani, which calls super.startAnimation.
        super.startAnimation(animation);
    }
}
