/*
 * Each static entry point stores the caller's callback, selection limit and vertical flag in
 * static fields, then starts this activity, and the overridden hooks of the base album activity
 * read those fields back. Because the state is static and shared, a new call overwrites the
 * callbacks and settings of any earlier one. Every entry point nulls the callbacks it does not
 * use, so the crop, single-file and multi-file modes do not mix. The fields must be set before
 * startActivity, since the new instance reads them from its hooks.
 */
package android.support.dev.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.attach.Call;
import android.support.tool.ArrayList;
import android.support.tool.ShareAlbum;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.widget.AlbumActivity;

public class ImageSelectActivity extends AlbumActivity {



    /**
     * Returned by isVertical; every entry point overwrites it with its faceFilter argument.
     */
    private static boolean vertical = true;

    /**
     * Limits selection to one photo and routes the result to the crop callback, clearing both file
     * callbacks.
     */
    public static void selectCropBitmap(Activity context, final boolean faceFilter, Call<Bitmap> onFinishBitmap) {
        selectCount=1;
        onCropBitmap=onFinishBitmap;
        onSelectFile=null;
        onSelectFiles=null;
        vertical=faceFilter;
        context.startActivity(new Intent(context, ImageSelectActivity.class));
    }

    private static Call<Bitmap> onCropBitmap;

    public static void selectCropBitmap(Activity context,Call<Bitmap> onFinishFile) {
        selectCropBitmap(context,true,onFinishFile);
    }

    private static Call<ShareAlbum.Photo> onSelectFile;

    public static void selectFile(Activity context, final boolean faceFilter, Call<ShareAlbum.Photo> onFinishFile) {
        selectCount=1;
        onCropBitmap=null;
        onSelectFile=onFinishFile;
        onSelectFiles=null;
        vertical=faceFilter;
        context.startActivity(new Intent(context, ImageSelectActivity.class));
    }

    public static void selectFile(Activity context, Call<ShareAlbum.Photo> onFinishFile) {
        selectFile(context,true,onFinishFile);
    }

    private static Call<ArrayList<ShareAlbum.Photo>> onSelectFiles;
    /**
     * Returned by setMaxSelect; selectFiles stores the caller's max, and the other entry points
     * store 1.
     */
    private static int selectCount=1;

    public static void selectFiles(Activity context, int max, final boolean faceFilter, Call<ArrayList<ShareAlbum.Photo>> onFinishFile) {
        selectCount=max;
        onCropBitmap=null;
        onSelectFile=null;
        onSelectFiles=onFinishFile;
        vertical=faceFilter;
        context.startActivity(new Intent(context, ImageSelectActivity.class));
    }

    public static void selectFiles(Activity context, int max, Call<ArrayList<ShareAlbum.Photo>> onFinishFile) {
        selectFiles(context,max,true,onFinishFile);
    }
    @Override
    protected int setMaxSelect() {
        return selectCount;
    }

    @Override
    protected Style getStyle() {
        return new Style(Color.BLACK);
    }

    @Override
    protected int setFontColor() {
        return super.setFontColor();
    }

    @Override
    protected Call<Bitmap> onFinishCrop() {
        return onCropBitmap;
    }

    @Override
    protected boolean isVertical() {
        return vertical;
    }

    @Override
    protected void onFinish(ArrayList<ShareAlbum.Photo> seleted) {
        // For example, selectFile sets the count to 1 and onSelectFile, so only the first photo
        // goes to that callback; selectFiles with max 1 leaves onSelectFile null, so the whole
        // list goes to onSelectFiles.
        if(onSelectFile!=null&&selectCount==1)onSelectFile.run(seleted.get(0));
        else {
            onSelectFiles.run(seleted);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(true);
        // A full-width black panel as tall as the status bar is added after switching to full
        // screen, covering the status bar strip.
        layoutState.add(new Panel(context).back(Color.BLACK),new Poi(Pos.MATCH,getStatusBarHeight()));
    }
}
