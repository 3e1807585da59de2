package android.app.wallpaper;

// Stands in for the SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its methods but the
// SDK 35 android-all jar lacks; without it WallpaperManager can't load in tests. Only the type is needed.
public class WallpaperDescription {
}
