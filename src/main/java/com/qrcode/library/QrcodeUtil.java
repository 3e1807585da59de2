/*
 * Encodes text as a QR code bitmap on the calling thread and posts the result to the main thread,
 * or null after a WriterException. The public overloads fix the colours, either black on white or
 * a chosen colour on a transparent background.
 */
package com.qrcode.library;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.attach.Call;
import android.support.custom.ext;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成   <br/>
 * 位图在主线程回调
 */
public class QrcodeUtil {
    //黑色二维码，白底
    public static void createQrcode(String text, int width, int height, Call<Bitmap> call) {
        createQrcode(text, width, height, Color.BLACK, Color.WHITE, call);
    }

    //指定颜色的二维码，透明底
    public static void createQrcode(String text, int width, int height, int color, Call<Bitmap> call) {
        createQrcode(text, width, height, color, Color.TRANSPARENT, call);
    }

    private static void createQrcode(String text, int width, int height, int color, int background, final Call<Bitmap> call) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module, instead of zxing's default of four, leaves more of the
        // bitmap to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // The sizes come from the matrix, which is larger than requested when the code needs
            // more modules than the requested width or height allow.
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row by row, so (x, y) sits at y*w+x; in a 100-wide bitmap,
                    // (3, 2) is index 203.
                    pixels[y * w + x] = matrix.get(x, y) ? color : background;
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            new Handler(Looper.getMainLooper()).post(() -> call.run(bitmap));
        } catch (WriterException e) {
            ext.error("二维码生成失败：" + e.getMessage());
            new Handler(Looper.getMainLooper()).post(() -> call.run(null));
        }
    }
}
