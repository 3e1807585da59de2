/*
 * Runs a full-screen camera scanner: onCreate lays out the subclass's top area and a preview with
 * a centred frame, asks for camera permission, and then opens the camera. Each preview frame goes
 * to onPreviewFrame to be decoded with zxing. The camera and the preview surface may become ready
 * in either order, so openCamera and surfaceCreated each attach the display when the other one is
 * already present. onPause releases the camera and onResume reopens it, and the first decoded text
 * is handed to getResultString before the screen closes.
 */
package com.qrcode.library;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.tool.Activity;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫描二维码   <br/>
 * 相机预览帧交给zxing解码，解出的文字交给getResultString后关闭本页
 */
public abstract class QrcodeActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public LinearLayout root;
    public QrcodeLayout qrcodeLayout;
    private Camera camera;
    private Camera.Size size;
    private SurfaceHolder holder;
    private final QRCodeReader reader = new QRCodeReader();
    private boolean reopenCamera;

    //顶部布局（标题等）
    public abstract void onLayoutInit(LinearLayout root);

    //扫描区布局（提示等）
    public abstract void onQrcodeLayoutInit(QrcodeLayout root);

    //扫描结果
    protected abstract void getResultString(String result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(root = new LinearLayout(context).vertical().back(0xFF000000));
        onLayoutInit(root);
        // Weight 1 lets the preview take all the height left under the subclass's top area.
        root.add(qrcodeLayout = new QrcodeLayout(context), new Poi(Pos.MATCH, Pos.MATCH, 1));
        // Registered before the permission request, so surfaceCreated can record the holder
        // whichever of the two is ready first.
        qrcodeLayout.surface.getHolder().addCallback(this);
        onQrcodeLayoutInit(qrcodeLayout);
        getPermission(new String[]{Manifest.permission.CAMERA}, granted -> {
            if (granted) openCamera();
            else {
                show("请先授权相机权限！");
                finish();
            }
        });
    }

    private void openCamera() {
        try {
            // Camera.open() opens the first back-facing camera and returns null on a device
            // without one; the call that follows then fails inside the try, and the catch below
            // shows the failure toast and finishes.
            camera = Camera.open();
            // Kept because decoding each frame needs the frame's width and height.
            size = camera.getParameters().getPreviewSize();
            // Rotates only what is displayed; the frame data keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(this);
            if (holder != null) camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            show("相机打开失败！");
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Result result;
        try {
            // Reads the first width*height bytes of the frame as luminance, which is the Y plane
            // of the default NV21 preview format, and searches the whole frame, not only the drawn
            // box.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (ReaderException e) {
            return;//本帧没有二维码
        }
        // Cleared before delivering, so no later frame gives a second result while the screen
        // closes.
        camera.setPreviewCallback(null);
        getResultString(result.getText());
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        try {
            if (camera != null) camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            log(e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set only when onPause released an open camera, so a resume before permission is granted
        // does not open it.
        if (reopenCamera) {
            reopenCamera = false;
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            releaseCamera();
            reopenCamera = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing if onPause already released the camera, because releaseCamera checks for
        // null.
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame after
            // the release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 扫描区：相机预览和居中的取景框
     */
    public static class QrcodeLayout extends RelativeLayout {
        public SurfaceView surface;
        public Panel frame;

        public QrcodeLayout(Context context) {
            super(context);
            add(surface = new SurfaceView(context), new Pos(Pos.MATCH, Pos.MATCH));
            // The frame is a transparent 240dp square with a 2dp white border; it only guides the
            // user, since decoding uses the whole preview.
            add(frame = new Panel(context).back(new Style(0).stroke(dp(2), 0xFFFFFFFF).radius(dp(5))), new Pos(dp(240), dp(240)).toCenter());
        }
    }
}
