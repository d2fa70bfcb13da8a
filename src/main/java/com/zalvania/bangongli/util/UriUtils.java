/*
 * Turns a Uri into a file path by trying three ways in order: a file Uri gives its own path, a Uri
 * of the app's FileProvider is mapped onto a local folder, and anything else is asked of its
 * content provider for the media DATA column.
 */
package com.zalvania.bangongli.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class UriUtils {
    private static final String FILE_PROVIDER = "com.zalvania.bangongli.FileProvider";

    /**
     * File path behind a file Uri, a Uri of the app's FileProvider (roots of xml/file_paths) or a
     * media Uri; null when none is known.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (FILE_PROVIDER.equals(uri.getAuthority())) {
            List<String> segments = uri.getPathSegments();
            File root;
            // The first path segment names the provider root and the rest is the file below it;
            // for /photos/a/b.jpg the segments are photos, a and b.jpg, which gives
            // filesDir/photos/a/b.jpg.
            switch (segments.get(0)) {
                case "photos":
                    root = new File(context.getFilesDir(), "photos");
                    break;
                case "sandbox":
                    root = context.getExternalFilesDir(null);
                    break;
                case "cache":
                    root = context.getCacheDir();
                    break;
                case "external_cache":
                    root = context.getExternalCacheDir();
                    break;
                case "external":
                    root = Environment.getExternalStorageDirectory();
                    break;
                // A root name not listed here maps to no folder, so the path is unknown.
                default:
                    return null;
            }
            return new File(root, TextUtils.join("/", segments.subList(1, segments.size()))).getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The first row's DATA value is the answer; a null cursor or an empty result falls
            // through to null, and try-with-resources closes the cursor either way.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
