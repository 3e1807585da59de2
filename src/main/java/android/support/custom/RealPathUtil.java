/*
 * Resolves a Uri to a filesystem path: file Uris give their path directly, document Uris are
 * decoded from their document id, and anything else is looked up in the provider's DATA column
 * through getData.
 */
package android.support.custom;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a file or content Uri into a file path; null when the provider gives none.
 */
public class RealPathUtil {
    public static String getRealPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // The limit of 2 splits only at the first colon, so a document id such as raw:/a/b:c
            // keeps /a/b:c whole in id[1].
            String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
            if ("raw".equals(id[0])) return id[1];
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(id[0]))
                return Environment.getExternalStorageDirectory() + "/" + id[1];
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Any media document type other than image or video is looked up as audio.
                Uri content = "image".equals(id[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : "video".equals(id[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return getData(context, content, MediaStore.MediaColumns._ID + "=?", new String[]{id[1]});
            }
        }
        return getData(context, uri, null, null);
    }

    private static String getData(Context context, Uri uri, String selection, String[] args) {
        // Asks only for the DATA column and reads the first row; try-with-resources closes the
        // cursor, and a null cursor yields null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            // Any provider failure gives null, the same result as an empty query.
            return null;
        }
    }
}
