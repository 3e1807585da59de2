/*
 * A full-screen photo picker. Once storage permission is granted, it reads the device's albums and
 * shows one album's photos in a grid, with a camera cell first. The user can check photos up to a
 * limit, preview them in a swipeable pager, take a new photo, or crop one. A strip of three panels
 * (crop, grid, pager) is scrolled sideways to switch views, and toolbar buttons flip in and out.
 * The shared list, each photo's check flag and count hold the selection, and subclasses receive
 * either the checked photos or a cropped bitmap.
 */
package android.support.widget;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.attach.Call;
import android.support.attach.CallArrayListView;
import android.support.attach.CallBack;
import android.support.custom.Res;
import android.support.custom.ext;
import android.support.jar.AniCheckBox;
import android.support.jar.CropImageView;
import android.support.jar.photoview.PhotoView;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Image;
import android.support.tool.ShareAlbum;
import android.support.tool.Str;
import android.support.ui.Ani;
import android.support.ui.AniValue;
import android.support.ui.FlipAnimation;
import android.support.ui.GridView;
import android.support.ui.IconView;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.ListView;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Position;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.support.ui.ToolLayout;
import android.support.ui.ViewPager;
import android.support.ui.icon.IconBack;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

/**
 * Subclasses must implement setMaxSelect, isVertical, onFinish and onFinishCrop. getStyle,
 * setFoilColor and setFontColor are hooks they may override.
 */
public abstract class AlbumActivity extends Activity {

    public final static String AUTHOR="example";
    public LinearLayout root;
    /**
     * Albums found on the device, sorted by photo count in init. AlbumItem tags are indexes into
     * this list.
     */
    public ArrayList<ShareAlbum.Album> albumList = new ArrayList();
    /**
     * Photos of the album on screen. The grid, the pager and the OK button all read this same
     * instance, so loadAlbum empties and refills it rather than replacing it.
     */
    public ArrayList<ShareAlbum.Photo> list = new ArrayList();
    public ToolLayout top;
    public LinearLayout layoutState;
    private AlbumButton albumButton;
    private BackButton indexButton;
    private BackButton cancelButton;
    private OkButton okButton;
    private PhotoButton photoButton;
    private AlbumLayout albumLayout;
    private ViewPager<ShareAlbum.Photo> pager;
    public GridView<ShareAlbum.Photo> grid;
    public BoxLayout box;
    private SelectButton selectButton;
    /**
     * Number of photos currently checked. onPhotoCheck changes it in step with the check flags,
     * and loadAlbum resets it to zero.
     */
    private int count;
    /**
     * Selection limit from setMaxSelect. Zero means no limit, because onPhotoCheck skips the
     * comparison in that case.
     */
    private int max;
    /**
     * Fill color for checkboxes. It is read in onCreate before any PhotoItem or SelectButton is
     * built.
     */
    private int foilColor;

    /**
     * Style used for the top bar and for each panel's bottom toolbar.
     */
    protected Style getStyle(){
        return new Style(Res.DeepGreen);
    }
    protected int setFoilColor(){
        return Res.DeepYellow;
    }
    protected int setFontColor(){
        return Color.WHITE;
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(root = new LinearLayout(context).vertical());
        // layoutState is added first, so it sits above the toolbar that initView adds later.
        root.add(layoutState=new LinearLayout(context),new Poi(Pos.MATCH,Pos.CONTENT));
        //继承者可以扩展决定是否为竖屏
        if(isVertical()){
            vertical();
        }
        // Both values are read before the permission request, so they are ready when initView
        // builds the OK button and the grid.
        foilColor=setFoilColor();
        max=setMaxSelect();
        // Restores the path saved by onSaveInstanceState. A camera result that arrives after the
        // activity was recreated can then still find its file.
        if(bundle!=null&&bundle.getString("photoFile")!=null){
            photoFile=new File(bundle.getString("photoFile"));
        }
        initPhotoError();
        // API 33 and above asks for READ_MEDIA_IMAGES; older versions ask for
        // READ_EXTERNAL_STORAGE. On denial the activity finishes without building views. init runs
        // before initView, so list already holds the first album when the grid receives it.
        getPermission(new String[]{Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE}, new Call<Boolean>() {
                    public void run(Boolean isSuccess) {
                        if(isSuccess){
                            init();
                            initView();
                        }else{
                            finish();
                        }
                    }
                });


    }

    private void initPhotoError(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void initView() {
        // The toolbar and the panel strip are added first. The buttons created below attach
        // themselves to top or to box toolbars in their constructors, so both must already exist.
        root.add(top = new ToolLayout(context).back(getStyle()));
        root.add(box = new BoxLayout(context),new Poi(Pos.MATCH,Pos.MATCH));
        box.center.setContent(grid = new GridView<ShareAlbum.Photo>(context).selector(new Style(Color.BLACK)));
        // Four columns in portrait, six in landscape. The count callback adds one extra cell for
        // the camera button.
        grid.columns(isVertical()?4:6).spacing(dp(5.0f)).onGetArrayListView(onGirdLoad())
                  .onGetCount(onGridCount()).back(Color.BLACK)
                  .setContent(list);
        (albumButton = new AlbumButton(context,"所有图片")).onClick(onAlbumButtonClick());
        (indexButton=new BackButton(context,"0/"+ list.size())).onClick(onIndexButtonClick());
        (cancelButton=new BackButton(context,"取消")).onClick(onCancelButtonClick()).visible(View.VISIBLE);
        (okButton=new OkButton(context).modify(max,count)).onClick(okButtonClick());
        // Built once; onGirdLoad returns this same view for grid cell 0 on every load.
        photoButton=new PhotoButton(context);
    }

    private View.OnClickListener okButtonClick() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // Re-queried on every click, so the subclass's answer decides between plain
                // selection and cropping each time.
                onFinishCrop=onFinishCrop();
                if(onFinishCrop==null){
                    // Plain mode: the checked photos are collected in list order, handed to
                    // onFinish, and the activity closes.
                    ArrayList<ShareAlbum.Photo> lists=new ArrayList();
                    for(ShareAlbum.Photo photo:list){
                        if(photo.check){
                            lists.add(photo);
                        }
                    }
                    onFinish(lists);
                    finish();
                }else{
                    // Crop mode takes two clicks. The first opens the cropper for the first
                    // checked photo, and nothing happens if none is checked. The second, once
                    // cropView exists, passes the cropped bitmap to the callback and finishes.
                    if(cropView==null){
                        for(ShareAlbum.Photo photo:list){
                            if(photo.check){
                                initCrop(photo);
                                break;
                            }
                        }
                    }else{
                        onFinishCrop.run(cropView.cropBitmap());
                        finish();
                    }
                }
            }
        };
    }

    /**
     * Receives the checked photos, possibly an empty list, just before the activity finishes.
     */
    protected abstract void onFinish(ArrayList<ShareAlbum.Photo> photoList);
    /**
     * Return null for plain selection. A non-null callback switches the OK button to cropping and
     * later receives the cropped bitmap.
     */
    protected abstract Call<Bitmap> onFinishCrop();
    private Call<Bitmap> onFinishCrop;
    private CropImageView cropView;
    /**
     * Places a CropImageView in the left panel and adds the rotate and mode tools to that panel's
     * toolbar. It then loads the photo, slides the strip to the left panel and relabels the OK
     * button. From then on a non-null cropView changes the behaviour of the OK button and the back
     * key.
     */
    private void initCrop(ShareAlbum.Photo photo){
        box.left.setContent(cropView=new CropImageView(context));
        //此方法适配各类CropImageView
        setCropView(cropView);
        //若未在外部指定CropMode，则提供一个
        getCropTool(Res.Assets.icon_crop_left,1).pos(new Poi(Pos.MATCH,Pos.MATCH,1));
        getCropTool(Res.Assets.icon_crop_right,2).pos(new Poi(Pos.MATCH,Pos.MATCH,1));
        if(cropView.getCropMode() != CropImageView.CropMode.RATIO_CUSTOM) {
            getCropTool(Res.Assets.icon_crop_mode, 3).pos(new Poi(Pos.MATCH, Pos.MATCH, 1));
        }
        Image.loadFile(context,cropView,photo.path, 2073600);
        // show(0) only returns a listener, and calling onClick at once starts the scroll. The
        // listener ignores its view argument, so null is fine.
        box.show(0).onClick(null);
        okButton.txt("完成剪切");
    }
    //适配任意CropImageView
    protected void setCropView(CropImageView cropView){
        //没有提供任何实现
    }
    /**
     * taskId picks the action: 1 rotates by -90 degrees and 2 by +90. 3 cycles the mode FREE → 1:1
     * → CIRCLE → 9:16 → FREE, and any mode outside that cycle falls back to FREE.
     */
    private ImageView getCropTool(String res,final int taskId){
        ImageView imageView=new ImageView(context).res(res).padding(dp(13.0f));
        box.left.tool.center(imageView.back(new StyleRipple(Color.LIGHTPRESS)),dp(120.0f));
        imageView.onClick(new View.OnClickListener() {
            public void onClick(View v) {
                switch(taskId){
                    case 1://左旋
                        cropView.rotate(-90);
                        break;
                    case 2://右旋
                        cropView.rotate(90);
                        break;
                    case 3://切换比例
                        if(cropView.getCropMode()==CropImageView.CropMode.RATIO_FREE){
                            cropView.cropMode(CropImageView.CropMode.RATIO_1_1);
                        }else if(cropView.getCropMode()==CropImageView.CropMode.RATIO_1_1){
                            cropView.cropMode(CropImageView.CropMode.CIRCLE);
                        }else if(cropView.getCropMode()==CropImageView.CropMode.CIRCLE){
                            cropView.cropMode(CropImageView.CropMode.RATIO_9_16);
                        }else{
                            cropView.cropMode(CropImageView.CropMode.RATIO_FREE);
                        }
                        break;
                    default:
                }
            }
        });
        return imageView;
    }
    private View.OnClickListener onCancelButtonClick() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * The album panel is created on the first click, because its constructor reads albumList and
     * attaches itself to box.center. A GONE panel is treated as closed and opened; otherwise it is
     * closed.
     */
    private View.OnClickListener onAlbumButtonClick() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if(albumLayout==null){
                    albumLayout=new AlbumLayout(context);
                }
                if(albumLayout.getVisibility()==View.GONE){
                    albumButton.show();
                    albumLayout.show();
                }else{
                    albumButton.hide();
                    albumLayout.hide(null);
                }
            }
        };
    }
    /**
     * The album swap waits until the hide animation ends. The clicked view's tag is the album's
     * index in albumList.
     */
    private View.OnClickListener onAlbumItemClick() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                albumButton.hide();
                albumLayout.hide(new Call<Integer>() {
                    public void run(Integer data) {
                        loadAlbum(albumList.get((int)v.getTag()));
                    }
                });
            }
        };
    }
    /**
     * Cell 0 is the camera button; cell n shows list[n-1] and is tagged n-1. With 3 photos the
     * grid has 4 cells, and cell 2 shows list.get(1) with tag 1.
     */
    private CallArrayListView<ShareAlbum.Photo> onGirdLoad() {
        return new CallArrayListView<ShareAlbum.Photo>(){
            public View run(int index, ArrayList<ShareAlbum.Photo> list, ViewGroup parent) {
                if(index==0){
                    return photoButton;
                }else{
                    return new PhotoItem(context, list.get(index-1),index-1,onPhotoCheck())
                            .onClick(onPhotoClick());
                }
            }
        };
    }

    /**
     * Reports one cell more than the list holds, to make room for the camera cell at index 0.
     */
    private CallBack<Integer,Integer> onGridCount() {
        return new CallBack<Integer,Integer>(){
            public Integer run(Integer data) {
                return data+1;
            }
        };
    }
    /**
     * Every check change goes through here: grid items, the pager checkbox, opening a photo, and
     * camera shots. Checking is refused when max is nonzero and count has reached it. With max 9
     * and count 9 it returns false, and callers keep the photo unchecked. Otherwise count moves by
     * one, the OK label is refreshed and true is returned; callers set photo.check themselves.
     */
    private CallBack<Boolean,Boolean> onPhotoCheck() {
        return new CallBack<Boolean,Boolean>() {
            public Boolean run(Boolean check) {
                if(check){
                    if(max!=0&&count>=max){
                        return false;
                    }else{
                        count++;
                    }
                }else{
                    count--;
                }
                okButton.modify(max,count);
                return true;
            }
        };
    }
    /**
     * The pager is created on the first open and bound to the same list. Opening an unchecked
     * photo tries to check it, so with the limit reached it opens unchecked. The tag is the list
     * index and the counter is one-based: tag 4 of 10 photos shows "5/10". The strip then slides
     * to the right panel, and the cancel button flips out before the index button flips in.
     */
    private View.OnClickListener onPhotoClick() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                if (pager == null) {
                    pager = new ViewPager<>(context);
                    pager.onSelect(onPagerChange());
                    box.right.setContent(pager.onGetView(onPagerLoad())
                            .setContent(list));
                }
                if(selectButton==null){
                    selectButton=new SelectButton(context,onPhotoCheck());
                }
                PhotoItem photoItem=(PhotoItem)v;
                if(!photoItem.photo.check){
                    photoItem.photo.check= onPhotoCheck().run(true);
                }
                indexButton.text.txt((int)v.getTag() + 1 + "/" + list.size());
                pager.setCurrentItem((int)v.getTag(), false);
                selectButton.photo(photoItem.photo);
                box.show(2).onClick(v);
                cancelButton.hide(new Call<BackButton>() {
                    public void run(BackButton backButton) {
                        indexButton.show();

                    }
                });
            }
        };
    }

    /**
     * Returns from the pager to the grid. grid.modify redraws the items so checks changed in the
     * pager appear. The index button flips out, then cancel flips in. onKeyDown also calls this
     * with a null view.
     */
    private View.OnClickListener onIndexButtonClick() {
        return new View.OnClickListener() {
            public void onClick(View v) {
                grid.modify();
                box.show(1).onClick(v);
                indexButton.hide(new Call<BackButton>() {
                    public void run(BackButton backButton) {
                        cancelButton.show();

                    }
                });
            }
        };
    }
    /**
     * Each page gets a new PhotoView. The screen's pixel count is passed as the size argument to
     * Image.loadFile.
     */
    private CallArrayListView<ShareAlbum.Photo> onPagerLoad() {
        return new CallArrayListView<ShareAlbum.Photo>(){
            public View run(int index, ArrayList<ShareAlbum.Photo> list, ViewGroup parent) {
                PhotoView photoView=new PhotoView(context);
                return Image.loadFile(context,photoView,list.get(index).path,screen.width*screen.height);
            }
        };
    }
    /**
     * data is the zero-based page index. It updates the counter text and binds the checkbox to
     * that photo.
     */
    private Call<Integer> onPagerChange() {
        return new Call<Integer>(){
            public void run(Integer data) {
                indexButton.text.txt(data+1 + "/" + list.size());
                selectButton.photo(list.get(data));
            }
        };
    }


    /**
     * Runs before initView, so grid, pager and the buttons are still null when loadAlbum is first
     * called here.
     */
    private void init() {
        SparseArray<ShareAlbum.Album> array= new ShareAlbum(context).load(true);
        for(int i=0;i<array.size();i++){
            albumList.add(array.valueAt(i));
        }
         /*排序 分类数量多的排在前面*/
        Collections.sort(albumList, new Comparator<ShareAlbum.Album>(){
            public int compare(ShareAlbum.Album o1, ShareAlbum.Album o2) {
                if(o1.photos.size()>o2.photos.size()){
                    return -1;
                }else if(o1.photos.size()<o2.photos.size()){
                    return 1;
                }else{
                    return 0;
                }
            }
        });
        // The first album shown is the one stored under key 0 of the SparseArray. It is looked up
        // by key, not taken from the sorted albumList.
        loadAlbum(array.get(0));
    }
    /**
     * Clears the check flags on the outgoing photos before dropping them. Those Photo objects are
     * the album's own, added by reference, so a later visit to the album starts unchecked. The
     * null checks cover the first call from init, before any views exist.
     */
    private void loadAlbum(ShareAlbum.Album album) {
        for(ShareAlbum.Photo photo:list){
            photo.check=false;
        }
        count = 0;
        if(okButton!=null){
            okButton.modify(max,0);
        }
        list.clear();
        list.addAll(album.photos);
        if (grid != null) {
            grid.modify();
        }
        if (pager != null) {
            pager.modify();
        }
        if (albumButton != null) {
            albumButton.text.txt(album.name);
        }
    }

    /*
    * 拍照功能方法
    * */
    protected File photoFile;
    /**
     * Requests camera permission, then creates a timestamped file in the external cache. The file
     * is shared with the camera app as a FileProvider Uri whose authority is the package name plus
     * ".fileprovider". Request code 9001 is matched in onActivityResult, and any exception is
     * reported through show. A denied permission does nothing.
     */
    private void taskPhoto(){
        getPermission(new String[]{Manifest.permission.CAMERA}, new Call<Boolean>() {
            public void run(Boolean isSuccess) {
                if(isSuccess){
                    try{
                        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        photoFile=ext.externalCacheFile(context,Str.getCurrentTime("'IMG'_yyyyMMdd_HHmmss.'jpg'"));
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(takePhotoIntent,9001);
                    }catch(Exception e){
                        show("无可用相机："+e.getMessage());
                    }
                }
            }
        });
    }
    /**
     * Saves the pending capture path so onCreate can restore photoFile if the activity is
     * recreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(photoFile!=null){
            outState.putString("photoFile",photoFile.getAbsolutePath());
        }
    }
    /**
     * A capture is recognised by the file existing at photoFile. The image is decoded for its
     * width and height, and the Photo gets id 0 and lastModified for both times. It is checked
     * through onPhotoCheck, so it stays unchecked once the limit is reached. It goes in at index
     * 0, right after the camera cell, which shifts every later photo's index by one. Failures are
     * passed to ext.error.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==9001){
            if(photoFile.exists()){
                try{
                    Image image=new Image(photoFile);
                    ShareAlbum.Photo photo=new ShareAlbum.Photo(0,photoFile.getName(),photoFile.getAbsolutePath(),
                                                        image.bitmap.getWidth(),image.bitmap.getHeight(),photoFile.lastModified(),photoFile.lastModified());
                    photo.check = onPhotoCheck().run(true);
                    list.add(0, photo);
                    grid.modify();
                    if (pager != null) {
                        pager.modify();
                    }
                }catch(Exception e){
                    ext.error("错误："+e.getMessage());
                }
            }
        }
    }
    /**
     * Back with the pager open, where indexButton is visible, returns to the grid. While a
     * cropView exists the key is consumed, so cropping ends only through OK. Any other case falls
     * through to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(indexButton.getVisibility()==View.VISIBLE){
                onIndexButtonClick().onClick(null);
                return true;
            }else if(cropView!=null){
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }
    /**
     * A 90dp centered icon labelled "拍照"; tapping it starts taskPhoto.
     */
    private class PhotoButton extends RelativeLayout{
        //照片按钮
        public PhotoButton(Context context) {
            super(context);
           IconView iconView=new IconView(context).text("拍照").iconWidth(dp(40)).position(Position.TOP)
                               .icon(new android.support.tool.Image(context, Res.Assets.icon_photo).bitmap);
           add(iconView,new Pos(dp(90),dp(90)).toCenter()).onClick(new View.OnClickListener() {
                public void onClick(View v) {
                    taskPhoto();
                }
           });
        }
    }
    private class OkButton extends TextView{
        public OkButton(Context context) {
           super(context);
           // The constructor adds the button to the top bar's right slot, with 15dp of horizontal
           // padding.
           size(sp(16)).color(Color.WHITE).toCenter().back(new StyleRipple(0x55ffffff));
           top.right(padding(dp(15),0,dp(15),0),Pos.CONTENT);
        }
        /**
         * Label examples: count 0 gives "完成", count 3 with max 9 gives "完成(3/9)", and count 3 with
         * max 0 gives "完成(3)".
         */
        public OkButton modify(int max,int count){
            if(count==0){
                txt("完成");
            }else{
                txt("完成("+count+(max!=0?("/"+max):"")+")");
            }
            return this;
        }
    }
    public class BackButton extends IconView{
        //带返回图标的按钮
        public BackButton(Context context,String title) {
            super(context);
            text(title).iconWidth(dp(50));
            textSize(sp(16)).textColor(setFontColor()).textPadding(0,0,dp(20),0).back(new StyleRipple(0x55ffffff));
            text.pos(new Poi().toVCenter().left(-dp(10)));
            icon(new IconBack(dp(1.8f),Color.WHITE)).iconPadding(dp(16));
            // Each instance adds itself, hidden, to the top bar's left slot. indexButton and
            // cancelButton share that slot and are swapped by show and hide.
            top.left(visible(View.GONE),Pos.CONTENT);
        }
        public BackButton show(){
            visible(View.VISIBLE);
            // Flips in around the X axis from 90 to 0 degrees over 300 ms.
            ani(new Ani().time(300).add(new FlipAnimation().flipX(90,0)));
            return this;
        }
        /**
         * Visibility becomes GONE only when the flip ends, and then onEnd runs. Callers use this
         * to show the other button without both being visible at once.
         */
        public BackButton hide(final Call<BackButton> onEnd){
            ani(new Ani().time(300).add(new FlipAnimation().flipX(0,-90)).onEnd(new Call<Animation>() {
                public void run(Animation callData) {
                    visible(View.GONE);
                    if(onEnd!=null){
                       onEnd.run(BackButton.this);
                    }
                }
            }));
            return this;
        }
    }
    /**
     * The album list overlays the grid panel. It is added GONE and leaves the bottom 50dp free for
     * the toolbar.
     */
    private class AlbumLayout extends RelativeLayout{
        //相册集合
        private final ListView<ShareAlbum.Album> listview;
        public AlbumLayout(Context context) {
            super(context);
            listview=new ListView<ShareAlbum.Album>(context);
            add(listview,new Pos(Pos.MATCH,Pos.MATCH));
            listview.onGetArrayListView(new CallArrayListView<ShareAlbum.Album>(){
                public View run(int index, ArrayList<ShareAlbum.Album> list, ViewGroup parent) {
                    return new AlbumItem(context,list.get(index),index).onClick(onAlbumItemClick());
                }
            });
            listview.setContent(albumList);
            box.center.add(visible(View.GONE),new Pos(Pos.MATCH, Pos.MATCH).bottom(dp(50)));
        }
        public  AlbumLayout show(){
            visible(View.VISIBLE);
            // Animating scrollY from -screen.height to 0 slides the content vertically into place.
            new AniValue(new int[]{-screen.height,0}).onInt(new Call<Integer>() {
                public void run(Integer data) {
                   scrollTo(0,data);
                }
            }).start();
            return this;
        }
        /**
         * Reverses the slide. At the end it sets GONE and passes 0 to onEnd.
         */
        public AlbumLayout hide(final Call<Integer> onEnd){
            new AniValue(new int[]{0,-screen.height}).onInt(new Call<Integer>() {
                public void run(Integer data) {
                   scrollTo(0,data);
                }
            }).onEnd(new Call<Animator>() {
                public void run(Animator callData) {
                    visible(View.GONE);
                    if(onEnd!=null){
                        onEnd.run(0);
                    }
                }
            }).start();
            return this;
        }
    }
    private class BoxLayout extends RelativeLayout{
        private final LinearLayout box;
        private final int moveWidth;
        public ToolsLayout left;
        public ToolsLayout center;
        public ToolsLayout right;
        /**
         * A panel with a 50dp toolbar at the bottom; setContent fills the space above it.
         */
        public class ToolsLayout extends RelativeLayout{
            public ToolLayout tool;
            public ToolsLayout(Context context) {
                super(context);
                add(tool=new ToolLayout(context),new Pos(Pos.MATCH,dp(50)).toBottom());
                tool.back(getStyle());
            }
            public ToolsLayout setContent(View view){
                add(view,new Pos(Pos.MATCH, Pos.MATCH).bottom(dp(50)));
                return this;
            }
        }
        public BoxLayout(Context context) {
            super(context);
            box=new LinearLayout(context).back(Color.BLACK);
            // The panel width is screen.width when isVertical is true, otherwise screen.height.
            this.moveWidth=isVertical()?screen.width:screen.height;
            // Negative padding of moveWidth on both sides makes the inner box three panels wide.
            // At scrollX 0 the middle panel is the one on screen.
            this.padding(-moveWidth,0,-moveWidth,0).add(box,new Pos(Pos.MATCH,Pos.MATCH));
            box.add(left=new ToolsLayout(context), new Poi(Pos.MATCH, Pos.MATCH, 1));
            box.add(center=new ToolsLayout(context), new Poi(Pos.MATCH, Pos.MATCH, 1));
            box.add(right=new ToolsLayout(context), new Poi(Pos.MATCH, Pos.MATCH, 1));
        }
        /**
         * Returns a listener and does not scroll by itself. 0 targets -moveWidth (crop panel), 1
         * targets 0 (grid), 2 targets moveWidth (pager), and other values act like 1. In portrait
         * at 1080 wide, show(2) scrolls to 1080.
         */
        public OnClickListener show(int i){
            switch(i){
                case 0:
                    return boxAniEvent(-moveWidth);
                case 1:
                    return boxAniEvent(0);
                case 2:
                    return boxAniEvent(moveWidth);
                default:
                    return boxAniEvent(0);
            }
        }
        private OnClickListener boxAniEvent(final int scrollx){
            return new OnClickListener() {
                public void onClick(View v) {
                    boxAni(scrollx);
                }
            };
        }
        private void boxAni(final int scrollX){
            // Animates from the box's current scrollX to the target. type(3) is passed to AniValue
            // as given.
            new AniValue(new int[]{(int)box.getScrollX(),scrollX}).type(3).onInt(new Call<Integer>() {
                public void run(Integer data) {
                    box.scrollTo(data,0);
                }
            }).start();
        }

    }
    /**
     * One grid cell: a 90dp-high thumbnail loaded with Glide, a ripple panel over it and a
     * checkbox at the top right. Its tag is the photo's index in list.
     */
    private class PhotoItem extends RelativeLayout{
        private final android.support.ui.ImageView image;
        public Panel back;
        public AniCheckBox box;
        private final ShareAlbum.Photo photo;

        /**
         * The checkbox is initialised from photo.check without animation, so a redrawn grid shows
         * the current selection.
         */
        public PhotoItem(final Context context, final ShareAlbum.Photo photo, final int index, final CallBack<Boolean, Boolean> onChange) {
            super(context);
            this.photo=photo;
            image = new android.support.ui.ImageView(context).scaleCropCenter();
            add(image,new Pos(Pos.MATCH,dp(90)));
            Glide.with(AlbumActivity.this.context).load(photo.path).into(image);
            add(back=new Panel(context).back(new StyleRipple(0x55000000)),new Pos(Pos.MATCH,dp(90)));
            add((box =new AniCheckBox(context,dp(2),0x99ffffff,foilColor))
                    .checked(photo.check,false),new Pos(dp(30),dp(30)).top(dp(5)).toRight(dp(5)));
            box.onChange(new AniCheckBox.OnCheckedChangeListener() {
                public void onChange(boolean isChecked) {
                    // Acts only when the new state differs from photo.check. If onChange refuses,
                    // the box animates back to unchecked and photo.check is left alone. With no
                    // onChange, nothing is recorded.
                    if (isChecked != photo.check) {
                        if (onChange != null) {
                            if (onChange.run(isChecked)) {
                                back.setSelected(isChecked);
                                photo.check = isChecked;
                            } else {
                                box.checked(false, true);//箭头动画
                            }
                        }
                    }
                }
            });
            tag(index);
        }

    }

    /**
     * The checkbox in the pager toolbar's right slot, rebound to whichever photo the pager shows.
     */
    private class SelectButton extends RelativeLayout{
        private ShareAlbum.Photo photo;
        public AniCheckBox check;
        public SelectButton(Context context,final CallBack<Boolean,Boolean> onChange){
            super(context);
            // Adds itself to box.right's toolbar in the constructor, so the pager panel must
            // already exist.
            box.right.tool.right(this, Pos.CONTENT);
            check = new AniCheckBox(context,dp(2),0x99ffffff,foilColor);
            padding(dp(10)).add(check,new Pos(dp(30),dp(30)));
            check.onChange(new AniCheckBox.OnCheckedChangeListener() {
                public void onChange(boolean isChecked) {
                    // photo is null until a photo is opened or the pager selects a page, and
                    // changes before that are ignored.
                    if(photo==null){
                        return ;
                    }
                    if(isChecked!=photo.check){
                        if(onChange!=null){
                            if(onChange.run(isChecked)){
                                photo.check=isChecked;
                            }else{
                                check.checked(false,true);
                            }
                        }
                    }
                }
            });
        }
        /**
         * Updates the box without animation. Because the new state equals photo.check, the change
         * listener, if invoked, leaves count untouched.
         */
        public SelectButton photo(ShareAlbum.Photo photo){
            this.photo=photo;
            check.checked(photo.check,false);
            return this;
        }
    }
    private class AlbumButton extends LinearLayout {
        public android.support.ui.ImageView icon;
        public TextView text;
        public AlbumButton(Context context,String title) {
            super(context);
            back(new StyleRipple(0x55ffffff));
            add(text=new TextView(context).txt(title).minWidth(dp(50)).color(setFontColor()).toCenter(),new Poi(Pos.CONTENT, Pos.MATCH).left(dp(15)).toVCenter());
            add(icon=new android.support.ui.ImageView(context).res(Res.Assets.icon_item_triangle).padding(dp(2)),new Poi(dp(16),dp(16)).top(dp(5)).right(dp(10)).toVCenter());
            // Sits in the grid toolbar's left slot; loadAlbum replaces its label with the album
            // name.
            box.center.tool.left(this,Pos.CONTENT);
        }
        public void show(){
            // Opening shifts the triangle icon and rotates it to -90 degrees; hide moves it back.
            icon.ani(new Ani().time(300).move(0,dp(10),0,0).rotate(0,-90).inEnd());
        }
        public void hide(){
            icon.ani(new Ani().time(300).move(dp(10),0,0,0).rotate(-90,0));
        }
    }
    /**
     * An album row shows up to three thumbnails, offset from each other. image1 is added last, so
     * it is drawn on top.
     */
    private class AlbumItem extends RelativeLayout{
        public android.support.ui.ImageView image3;
        public android.support.ui.ImageView image2;
        public ImageView image1;
        public AlbumItem(Context context,ShareAlbum.Album data,int index) {
            super(context);
            back(new StyleRipple(0x11000000,new Style(Color.WHITE).line(Color.LIGHTGRAY,0,0,0,1),new Style(Color.WHITE))).padding(dp(5));
            add(image3=getImage(),new Pos(dp(70),dp(70)).top(dp(10)).left(dp(15)));
            add(image2=getImage(),new Pos(dp(70),dp(70)).top(dp(5)).left(dp(10)));
            add(image1=getImage(),new Pos(dp(70),dp(70)).left(dp(5)));
            if(data.photos.size()>0){
                image1.url(data.photos.get(0).path);
            }
            if(data.photos.size()>1){
                image2.url(data.photos.get(1).path);
            }
            if(data.photos.size()>2){
                image3.url(data.photos.get(2).path);
            }
            add(new TextView(context).txt(data.name).color(Color.FONT),new Pos().left(dp(120)).top(dp(10)));
            // The album name and photo count ("N 项") sit to the right of the thumbnails. The tag
            // is the album's index in albumList, read by onAlbumItemClick.
            add(new TextView(context).txt(data.photos.size()+" 项").color(Color.GRAY),new Pos().left(dp(120)).top(dp(50)));
            tag(index);
        }
        private android.support.ui.ImageView getImage(){
            return new android.support.ui.ImageView(context).scaleCropCenter().back(new Style(Color.TRANSPARENT).stroke(dp(1),0xaaffffff)).padding(dp(1));
        }
    }

    /*
     * 仅供继承者重写，实现不同最大选择数
     * */

    protected abstract int setMaxSelect();
    /**
     * True selects portrait, which means four grid columns and moveWidth equal to screen.width;
     * false gives six columns and screen.height.
     */
    protected abstract boolean isVertical();


}
