/*
 * Answers questions about content and file Uris. Mime-type checks ask the ContentResolver for the
 * type, and path lookups either read the Uri directly or query a provider's DATA column through
 * queryDataColumn. getRealPath picks the lookup from the Uri's kind and authority, and getFilePath
 * applies it with the app context from Utils.getApp(). getUriForFile goes the other way, turning a
 * File into a FileProvider content Uri.
 */
package com.lanronia.pad.base.utils.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Contains convenient functions for working with Uris.
 *
 */
public class UriUtils {

    /**
     * 判断文件是否为图片类型文件
     */
    public static boolean isImageFile(Context context, Uri uri) {
        final String mimeType = context.getContentResolver().getType(uri);
        // A null type counts as not an image.
        if (mimeType != null && mimeType.startsWith("image/")) {
            return true;
        }
        return false;
    }

    /**
     * 判断文件是否为视频类型文件
     */
    public static boolean isVideoFile(Context context, Uri uri) {
        final String mimeType = context.getContentResolver().getType(uri);
        if (mimeType != null && mimeType.startsWith("video/")) {
            return true;
        }
        return false;
    }

    /**
     * 判断uri指向的文件是否为图片类型文件
     */
    public static boolean isImageFile(Uri uri) {
        return isImageFile(Utils.getApp(), uri);
    }

    /**
     * 判断uri指向的文件是否为视频类型文件
     */
    public static boolean isVideoFile(Uri uri) {
        return isVideoFile(Utils.getApp(), uri);
    }

    /**
     * Returns the DATA column of the first matching row. It returns null when the query gives no
     * cursor, gives no rows or throws, and the cursor is closed in every case.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = MediaStore.MediaColumns.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } catch (Exception e) {
            // the path stays null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static String getRealPath(Context context, Uri uri) {
        String filePath = null;
        // Document Uris from the media and downloads providers carry an id that must be decoded
        // before querying. Any other document authority leaves the result null.
        if (DocumentsContract.isDocumentUri(context, uri)) {

            String wholeID = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) {
                // Expects ids of the form type:number. For image:42 the type is image and the id
                // is 42, and the query selects _id=? with 42.
                String id = wholeID.split(":")[1];
                String type = wholeID.split(":")[0];
                // The _ID column name is shared by the image, video and audio tables, so one
                // selection serves all three.
                String sel = MediaStore.Images.Media._ID + "=?";

                // Each media document is looked up in the table for its type by its numeric part.
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                filePath = queryDataColumn(context,
                        contentUri,
                        sel, new String[]{id});


            } else if (isDownloadsDocument(uri)) {
                // A "raw:" id carries the path itself; any other id that does not parse as a long
                // gives null.
                if (wholeID.startsWith("raw:")) {
                    filePath = wholeID.substring("raw:".length());
                } else {
                    try {
                        Uri contentProviderUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(wholeID));
                        filePath = queryDataColumn(context, contentProviderUri, null, null);
                    } catch (NumberFormatException e) {
                        // the path stays null
                    }
                }
            }
        } else {
            // The scheme is matched case-insensitively for content but exactly for file, so an
            // upper-case FILE scheme yields null here.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                filePath = queryDataColumn(context, uri, null, null);
            } else if ("file".equals(uri.getScheme())) {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }

    /**
     * 通过Uri获取文件路径
     */
    public static String getDataPath(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 根据URI等到Path
     */
    @Nullable
    public static String getFilePath(Uri uri) {
        // Non-document content Uris still reach getRealPath, which falls back to querying them
        // directly. Any scheme other than content or file gives null.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getRealPath(Utils.getApp(), uri);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {

            return uri.getPath();
        }
        return null;
    }

    public static Uri getUriForFile(final @NonNull File file) {
        Context context = Utils.getApp();
        // Fails fast with NullPointerException when no application is available or file is null.
        if (context == null || file == null) {
            throw new NullPointerException();
        }

        // The authority is the package name plus .fileprovider, so a provider with exactly that
        // authority must be declared for the file's location.
        return FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
    }

    /**
     * jpeg or png
     */
    public static boolean isJpegOrPng(Context context, Uri uri) {
        final String mimeType = context.getContentResolver().getType(uri);
        // Exact matches only, so image/gif or image/webp return false.
        if (mimeType != null && (mimeType.equals("image/png") || mimeType.equals("image/jpeg"))) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the @param uri contains an video of format MP4 ("video/mp4")
     * @return if ContentProvider in @{@link Utils#getApp()} contains an MP4 video
     */
    public static boolean isMp4File(Uri uri) {
        final String mimeType = Utils.getApp().getContentResolver().getType(uri);
        // A prefix match, so any type beginning with video/mp4 counts.
        if (mimeType != null && mimeType.startsWith("video/mp4")) {
            return true;
        }
        return false;
    }
}
