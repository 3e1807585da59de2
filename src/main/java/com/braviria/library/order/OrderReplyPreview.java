/*
 * Shows a review's image URLs as a four-column grid of thumbnails. Each PicView loads its URL
 * through Glide, center-cropped with 5dp rounded corners and a loading placeholder. Tapping a
 * thumbnail opens PicturesActivity with the full list, starting at that image.
 */
package com.braviria.library.order;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.attach.Call;
import android.support.attach.CallArrayListView;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.ui.GridView;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.braviria.library.R;
import com.braviria.library.activity.PicturesActivity;

public class OrderReplyPreview extends LinearLayout {

  /**
   * Kept so each thumbnail's click can pass the whole list to the picture viewer.
   */
  private ArrayList<String> images;
  private GridView<String> grid;

  public OrderReplyPreview(Activity activity, ArrayList<String> images) {
    super(activity);

    this.images = images;

    // Four columns, so for example six images fill one full row and two cells of a second.
    grid = new GridView<String>(context).columns(4);
    add(grid, new Poi(Pos.MATCH, Pos.CONTENT));
    grid.autoSize(true).onGetArrayListView(new CallArrayListView<String>() {
      @Override
      public View run(int index, ArrayList<String> arrayList, ViewGroup viewGroup) {
        String url = arrayList.get(index);
        return new PicView(activity, url);
      }
    });
    grid.spacing(dp(10)).padding(dp(10), dp(7), dp(10), dp(7));
    // The content is set last, after the column count, item view callback and spacing are
    // configured.
    grid.setContent(images);

  }

  private class PicView extends RelativeLayout {

    private Activity activity;
    private ImageView image;

    public PicView(Activity activity, String url) {
      super(activity);
      this.activity = activity;

      image = new ImageView(context).scaleCropCenter();
      // Each thumbnail is 65dp high and fills its grid cell's width.
      add(image, new Pos(Pos.MATCH, dp(65)).toVCenter());
      image.urlInit(url, new Call<RequestBuilder<Drawable>>() {
        @Override
        public void run(RequestBuilder<Drawable> requestBuilder) {
          // CenterCrop runs before RoundedCorners, so the corners are rounded on the already
          // cropped bitmap.
          requestBuilder.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(dp(5)))).placeholder(R.mipmap.img_loading).into(image);
        }
      });
      onClick(new OnClickListener() {
        @Override
        public void onClick(View view) {
          // indexOf returns the first match, so when the same URL appears twice, either thumbnail
          // opens the viewer at its first position.
          PicturesActivity.start(activity, images, images.indexOf(url));
        }
      });

    }

  }

}
