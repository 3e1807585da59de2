/*
 * Shows a horizontal strip of photo thumbnails after an add button, letting the user pick album
 * photos, open them full-screen and remove them through a long-press delete button. A thumbnail
 * comes either from a URL passed to value(ArrayList) or from a picked file. Each PhotoItemView
 * joins images when built and is placed in layout by addImage, and a delete removes it from both.
 * value() turns the items into a JSONArray in display order. showOnly hides the add button and
 * stops long presses from showing delete buttons.
 */
package com.braviria.library.edit;

import android.support.attach.Call;
import android.support.tool.ArrayList;
import android.support.tool.Bytes;
import android.support.tool.Color;
import android.support.tool.Image;
import android.support.tool.ShareAlbum;
import android.support.ui.HorizontalScrollView;
import android.support.ui.IconView;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.activity.ImageSelectActivity;
import com.braviria.library.activity.PicturesActivity;
import com.braviria.library.base.Theme;
import com.braviria.library.project.ProjectActivity;

import java.io.File;

import org.json.JSONArray;

public class ValuePhotosView extends ValueBaseView {
    public LinearLayout layout;
    public ProjectActivity activity;
    public ArrayList<PhotoItemView> images = new ArrayList<>();
    private boolean showOnly = false;
    /**
     * A picked photo below either minWidth or minHeight is rejected with a failure message.
     */
    private int minWidth = 480, minHeight = 480, minPixel = 345600;

    private OnPhotosLoad onPhotosLoad = null;
    private PhotoAddView photoAddView;

    public ValuePhotosView(ProjectActivity activity, String title) {
        super(activity.context, title);
        this.activity = activity;
        vertical();
        text.pos(new Poi());
        layout = new LinearLayout(context);
        add(new HorizontalScrollView(context).setContent(layout), new Poi(Pos.MATCH, Pos.CONTENT));
        layout.padding(paddingSize, 0, paddingSize, paddingSize);

        photoAddView = new PhotoAddView();
        // Added before any thumbnail, so the add button stays first and photos are appended after
        // it.
        layout.add(photoAddView, new Poi(dp(100), Pos.CONTENT).right(dp(10)));
    }

    public ValuePhotosView value(ArrayList<String> files) {
        // A null or empty list adds nothing.
        if (files != null && files.size() > 0) {
            for (String file : files) {
                addImage(new PhotoItemView().setImage(file));
            }
        }
        return this;
    }

    public ValuePhotosView onPhotosLoad(OnPhotosLoad onPhotosLoad) {
        this.onPhotosLoad = onPhotosLoad;
        return this;
    }

    public JSONArray value() {
        JSONArray array = new JSONArray();
        for (PhotoItemView item : images) {
            // URL items are passed through unchanged, while picked files are loaded into a bitmap
            // through Image and base64 encoded, so the array can mix URL strings and encoded image
            // data.
            array.put(item.file == null ? item.url : new Bytes().fromBitmap(new Image(item.file, 2073600).bitmap).base64Encode());
        }
        return array;
    }

    /**
     * The item is already in images from its constructor; this only places it on screen, 70dp
     * high.
     */
    public void addImage(PhotoItemView iv) {
        layout.add(iv, new Poi(Pos.CONTENT, dp(70)).right(dp(10)));
    }

    class PhotoAddView extends IconView {

        public PhotoAddView() {
            super(ValuePhotosView.this.context);
            text("上传照片").iconWidth(dp(30)).position(Position.TOP);
            minHeight(dp(70));
            icon(R.mipmap.icon_edit_photo).iconColor(Theme.MAIN).iconPadding(dp(2)).textSize(fontSize);
            back(new StyleRipple(Color.PRESS, new Style(Color.WHITE).radius(dp(10)).stroke(1, Theme.MAIN, dp(10), dp(10)), new Style(Color.WHITE).radius(dp(10))));
            onClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageSelectActivity.open(activity, 9, new Call<ArrayList<ShareAlbum.Photo>>() {
                        @Override
                        public void run(ArrayList<ShareAlbum.Photo> photos) {
                            // An empty pick adds nothing and does not call onPhotosLoad.
                            if (photos.size() > 0) {
                                ArrayList<File> files = new ArrayList<>();
                                for (ShareAlbum.Photo photo : photos) {
                                    // Both sides must reach the minimum, e.g. 640x400 is rejected
                                    // because 400 is below 480.
                                    if (photo.width >= minWidth && photo.height >= minHeight) {
                                        files.add(new File(photo.path));
                                    } else {
                                        activity.failure("选择图片尺寸 " + photo.width + "x" + photo.height + " 低于 " + minWidth + "x" + minHeight);
                                    }
                                }
                                for (File file : files) {
                                    addImage(new PhotoItemView().setImage(file));
                                }
                                // The callback receives only the accepted files, not the rejected
                                // ones.
                                if (onPhotosLoad != null) {
                                    onPhotosLoad.onLoad(files);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * A thumbnail holding either a file or a url, depending on which setImage was called; file is
     * checked first wherever the path is needed.
     */
    class PhotoItemView extends RelativeLayout {
        public ImageView delete = null;
        public File file = null;
        public String url = null;

        public PhotoItemView() {
            super(ValuePhotosView.this.context);
            images.add(this);
            onClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds the path list of every item in order and opens the viewer at this
                    // item's position; indexOf finds the first match if two items share a path.
                    ArrayList<String> items = new ArrayList<>();
                    for (PhotoItemView item : images) {
                        items.add(item.file == null ? item.url : item.file.getPath());
                    }
                    PicturesActivity.start(activity, items, items.indexOf(file == null ? url : file.getPath()));
                }
            });
            onLongClick(onlongclick());
        }

        public PhotoItemView setImage(String path) {
            this.url = path;
            add(new ImageView(context).urlRound(path, R.mipmap.img_loading, dp(5)).scaleStretch());
            return this;
        }

        public PhotoItemView setImage(File file) {
            this.file = file;
            add(new ImageView(context).urlRound(file.getPath(), R.mipmap.img_loading, dp(5)).scaleStretch());
            return this;
        }

        private View.OnLongClickListener onlongclick() {
            return new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press on any item toggles the delete button on all items at once.
                    if (!showOnly) {
                        for (PhotoItemView item : images) {
                            item.showDelete();
                        }
                    }
                    return true;
                }
            };
        }

        public void showDelete() {
            // The first call creates a visible delete button; later calls toggle it between
            // visible and gone.
            if (delete == null) {
                add(delete = new ImageView(context).alpha(0.6f).res(R.mipmap.icon_edit_delete), new Pos(dp(60), dp(60)).toCenter());
                delete.padding(dp(15));
                // The delete button gets the same long-press listener, so long-pressing it also
                // toggles every item's button.
                delete.onLongClick(onlongclick()).onClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing from both keeps value() and the viewer list in step with what
                        // is on screen.
                        images.remove(PhotoItemView.this);
                        layout.removeView(PhotoItemView.this);
                    }
                });
            } else {
                delete.visible(delete.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }

    }

    public ValuePhotosView showOnly() {
        showOnly = true;
        photoAddView.visible(View.GONE);
        return this;
    }

    @Override
    public ValuePhotosView removeLine() {
        super.removeLine();
        return this;
    }

    @Override
    public ValuePhotosView must() {
        super.must();
        return this;
    }

    public interface OnPhotosLoad {
        public void onLoad(ArrayList<File> files);
    }
}
