/*
 * Shared constants: colour ints in the ARGB form Android colour setters take, plus asset file
 * names. Every field is static but not final, so any code can reassign one and later readers see
 * the new value.
 */
package android.support.custom;

/**
 * Kit colours and the names of its images in assets/.
 */
public class Res {
    public static int DeepRed = 0xFFE53935;
    public static int DeepGreen = 0xFF43A047;
    public static int DeepYellow = 0xFFFFA000;
    public static int DeepBlue = 0xFF1E88E5;
    public static int LightBlue = 0xFF90CAF9;

    /**
     * Names are relative to the assets folder, the form Image(Context, String) tries first through
     * AssetManager.open.
     */
    public static class Assets {
        public static String icon_media_play = "icon_media_play.png";
        public static String icon_media_pause = "icon_media_pause.png";
        public static String icon_media_min = "icon_media_min.png";
        public static String icon_media_max = "icon_media_max.png";
        public static String icon_title_drop = "icon_title_drop.png";
        public static String icon_photo = "icon_photo.png";
        public static String icon_item_triangle = "icon_item_triangle.png";
        public static String icon_dialog_title = "icon_dialog_title.png";
        public static String icon_crop_left = "icon_crop_left.png";
        public static String icon_crop_right = "icon_crop_right.png";
        public static String icon_crop_mode = "icon_crop_mode.png";
    }
}
