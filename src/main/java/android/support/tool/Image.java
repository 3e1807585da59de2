/*
 * Constructors decode one bitmap from a bitmap, file, resource, asset or path, with an optional
 * two-pass sampled decode; transforms build a new bitmap and rebind the public field without
 * recycling the old one; static helpers apply results to an ImageView.
 */
package android.support.tool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds one bitmap. replace, oval and round swap it for a new one and return this.
 */
public class Image {
    public Bitmap bitmap;

    public Image(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public Image(File file) {
        // BitmapFactory gives null when the file cannot be decoded, and bitmap is then null.
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
    }
    //按最大像素数采样解码
    public Image(File file, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        while ((long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
    public Image(Context context, int resId) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }
    //先读assets，没有则读本地路径
    public Image(Context context, String fileAssetsOrPath) {
        // Any IOException from assets, such as a missing file, falls back to decoding the string
        // as a path.
        try (InputStream in = context.getAssets().open(fileAssetsOrPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = BitmapFactory.decodeFile(fileAssetsOrPath);
        }
    }

    //换成单色，保留透明度
    public Image replace(int color) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Keeps each pixel's alpha byte and takes RGB from color: 0x80123456 with 0xFFFF0000 gives
        // 0x80FF0000.
        for (int i = 0; i < pixels.length; i++) pixels[i] = (pixels[i] & 0xff000000) | (color & 0xffffff);
        bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return this;
    }
    //圆形
    public Image oval() {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A square of the shorter side with a radius of half that side gives a circle.
        return clip(size, size, size / 2f);
    }
    //圆角
    public Image round(int radius) {
        return clip(bitmap.getWidth(), bitmap.getHeight(), radius);
    }
    private Image clip(int w, int h, float radius) {
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // The shader is shifted so the source is centred: a 300×200 bitmap in a 200 square shifts
        // by -50, trimming 50 px from each side.
        matrix.setTranslate((w - bitmap.getWidth()) / 2f, (h - bitmap.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Only the rounded rect takes the bitmap's pixels; outside it out stays transparent,
        // anti-aliased at the edge.
        new Canvas(out).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        bitmap = out;
        return this;
    }

    public Drawable toDrawable() {
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    //采样加载文件到ImageView
    public static <V extends android.widget.ImageView> V loadFile(Context context, V view, String path, int maxPixels) {
        view.setImageBitmap(new Image(new File(path), maxPixels).bitmap);
        return view;
    }

    //ImageView当前图片换色
    public static void replaceImageColor(android.widget.ImageView view, int color) {
        Drawable drawable = view.getDrawable();
        // Only BitmapDrawable images are recoloured; other drawables are left as they are.
        if (drawable instanceof BitmapDrawable) view.setImageBitmap(new Image(((BitmapDrawable) drawable).getBitmap()).replace(color).bitmap);
    }
}
