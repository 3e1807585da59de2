/*
 * A form row showing an image that is either loaded from a url or picked by the user; value()
 * returns the picked bitmap as base64 when there is one, and the url otherwise. When an
 * OnLogoSelect is given, the row gets an arrow and opens ImageSelectActivity.cut on click, and the
 * result goes to that callback. The shorter constructor routes the result into value(Bitmap),
 * which rejects images below the minimum size. isCircle chooses circle cropping over 10dp rounded
 * corners for both image sources.
 */
package com.braviria.library.edit;

import android.graphics.Bitmap;
import android.support.tool.Bytes;
import android.support.ui.ImageView;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.icon.IconInto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.braviria.library.R;
import com.braviria.library.activity.ImageSelectActivity;
import com.braviria.library.base.MessageToast;
import com.braviria.library.project.ProjectActivity;

public class ValueLogoView extends ValueBaseView {

    public interface OnLogoSelect {
        public void onSelect(ValueLogoView sender, Bitmap bitmap);
    }

    public ImageView image;
    public boolean isCircle;
    public String url;
    public Bitmap bitmap = null;
    public int maxWidth = 0;
    public boolean showOnly = false;

    private ProjectActivity activity;
    private int minWidth = 300;
    private int minHeight = 300;

    public ValueLogoView(ProjectActivity activity, String text, boolean isCircle, int width, int height, OnLogoSelect onSelect) {
        super(activity.context, text);
        this.activity = activity;
        this.isCircle = isCircle;

        add(new Panel(context), new Poi(Pos.MATCH, 1, 1));
        // The image is laid out at the given width and height and stretched to fill them.
        add(image = new ImageView(context).scaleStretch().padding(paddingSize), new Poi(width, height).toVCenter());

        if (onSelect != null) {
            add(new ImageView(context).res(new IconInto(dp(1.6f), -5592406)), new Poi(dp(16), dp(16)).toVCenter().right(paddingSize));

            onClick(v -> ImageSelectActivity.cut(activity, isCircle ? 0 : 1,
                    bitmap -> onSelect.onSelect(ValueLogoView.this, bitmap)));
        }
    }

    public ValueLogoView(ProjectActivity activity, String text, boolean isCircle, int width, int height) {
        // The default selection handler stores and shows the picked bitmap through value(Bitmap).
        this(activity, text, isCircle, width, height, (sender, bitmap) -> sender.value(bitmap));
    }

    public ValueLogoView minSize(int minWidth, int minHeight) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        return this;
    }

    public String value() {
        // A picked bitmap wins even after value(String) sets a url, because that method leaves
        // bitmap in place.
        return bitmap != null ? new Bytes().fromBitmap(bitmap).base64Encode() : url;
    }

    public ValueLogoView value(String url) {
        // The placeholder is the avatar image for circular rows and the logo image otherwise.
        return value(url, isCircle ? R.mipmap.img_avatar : R.mipmap.img_logo);
    }

    public ValueLogoView value(Bitmap img) {
        // Both sides must reach the minimum, which is 300×300 unless minSize changed it. A 400×250
        // image fails, keeps any earlier bitmap and shows a message with both sizes.
        if (img.getWidth() >= minWidth && img.getHeight() >= minHeight) {
            bitmap = img;
            RequestBuilder builder = Glide.with(getContext()).load(img);
            if (isCircle)
                ((RequestBuilder) builder.transform(new CircleCrop())).into(image);
            else
                ((RequestBuilder) builder.transform(new RoundedCorners(dp(10)))).into(image);
        } else {
            activity.failure("选择图片尺寸 " + img.getWidth() + "x" + img.getHeight() + " 低于 " + minWidth + "x" + minHeight);
        }
        return this;
    }

    public ValueLogoView value(String url, int def) {
        this.url = url;
        if (isCircle)
            image.urlCircle(url, def);
        else
            image.urlRound(url, def, dp(10));
        return this;
    }

    public ValueLogoView maxWidth(int value) {
        maxWidth = value;
        return this;
    }

    @Override
    public ValueLogoView size(float size) {
        super.size(size);
        return this;
    }

    @Override
    public ValueLogoView padding(int padding) {
        super.padding(padding);
        image.padding(padding);
        return this;
    }

    @Override
    public ValueLogoView must() {
        super.must();
        return this;
    }

    @Override
    public boolean check() {
        // A required row fails only when there is neither a picked bitmap nor a non-empty url.
        if (must && bitmap == null && (url == null || url.equals("")))
            MessageToast.failure(context, text.getString() + "不能为空！");
        else
            return super.check();
        return false;
    }
}
