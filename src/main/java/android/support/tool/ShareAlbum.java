/*
 * Queries every image row in MediaStore, newest modification date first, and groups the rows into
 * albums keyed by bucket id; when all is set, key 0 also holds one album that collects every
 * photo. Photo objects are shared between their bucket album and the all-photos album, so a change
 * to one, such as its check flag, shows in both.
 */
package android.support.tool;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * The phone's photo albums from MediaStore, newest first, keyed by bucket id.
 */
public class ShareAlbum {
    private final Context context;

    public ShareAlbum(Context context) {
        this.context = context;
    }

    //all为true时key 0为所有图片
    public SparseArray<Album> load(boolean all) {
        SparseArray<Album> albums = new SparseArray<>();
        Album allAlbum = new Album("所有图片");
        // The all-photos album is always created but is put in the result only when all is true,
        // so the add on each row is gated the same way.
        if (all) albums.put(0, allAlbum);
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty result, or only the empty all-photos album when all is
        // true.
        if (cursor == null) return albums;
        while (cursor.moveToNext()) {
            // The indexes follow the columns array above: 0 is _ID, 5 is DATE_ADDED, 6 is
            // DATE_MODIFIED, 7 is BUCKET_ID and 8 is BUCKET_DISPLAY_NAME.
            Photo photo = new Photo(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getLong(5), cursor.getLong(6));
            int bucket = cursor.getInt(7);
            Album album = albums.get(bucket);
            if (album == null) albums.put(bucket, album = new Album(cursor.getString(8)));
            album.photos.add(photo);
            if (all) allAlbum.photos.add(photo);
        }
        cursor.close();
        return albums;
    }

    public static class Album {
        public String name;
        public ArrayList<Photo> photos = new ArrayList<>();

        public Album(String name) {
            this.name = name;
        }
    }

    public static class Photo {
        public long id, dateAdded, dateModified;
        public String name, path;
        public int width, height;
        public boolean check = false;

        public Photo(long id, String name, String path, int width, int height, long dateAdded, long dateModified) {
            this.id = id;
            this.name = name;
            this.path = path;
            this.width = width;
            this.height = height;
            this.dateAdded = dateAdded;
            this.dateModified = dateModified;
        }
    }
}
