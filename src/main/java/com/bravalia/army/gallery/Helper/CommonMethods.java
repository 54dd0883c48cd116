/*
 * Static helpers for the video gallery: a thumbnail disk cache under the app's cache directory,
 * bitmap loading and corner rounding, MediaStore lookups that turn content or file URIs into
 * paths, display text for durations and sizes, and deletion of a video's MediaStore entry. The
 * cache methods work as a set: getCacheFileForBitmap picks the file, putBitmapInDiskCache fills
 * it, and getBitmap reads it back. No method keeps state between calls.
 */
package com.bravalia.army.gallery.Helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommonMethods {


    //cacheFileForBitmap
    public static File getCacheFileForBitmap(Context context, Uri uri) {
        // The file is named after the URI's hash code, so the same URI string maps to the same
        // cache file on every call.
        String cacheDirectory = getCacheDir(context);
        return new File(cacheDirectory, String.valueOf(uri.hashCode()));
    }


    public static String getCacheDir(Context context) {
        // Thumbnails live in a thumbnails subfolder of the app cache; mkdirs creates it on first
        // use, and its result is not checked.
        File cacheDir = new File(context.getCacheDir(), "thumbnails");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }

    //putBitmapInDiskCache
    public static void putBitmapInDiskCache(File cacheFile, Bitmap bitmap) {
        // PNG is lossless, so the quality value has no effect. Any failure, a null bitmap
        // included, is printed and swallowed, so the caller gets no signal.
        try {
            cacheFile.createNewFile();
            FileOutputStream putFile = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, putFile);
            putFile.flush();
            putFile.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //get bitmap
    public static Bitmap getBitmap(String local_path) {
        File file=null;
        try {
            file = new File(local_path);
            // A missing file returns null without opening a stream; a file that exists but cannot
            // be decoded also gives null from decodeStream.
            if (file.exists()) {
                return BitmapFactory.decodeStream(new FileInputStream(local_path));
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap trandformRoundEdges(Bitmap source, float topLeft, float topRight,
                                             float bottomRight, float bottomLeft) {
        if (source == null) return source;

        // Initialize a new Bitmap to transform it
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // A white rounded shape is drawn first, then the source is drawn with SRC_IN, which keeps
        // source pixels only where that shape is opaque, so the area outside the curved corners
        // stays transparent.
        Canvas canvas = new Canvas(output);

        // Initialize a new Paint instance
        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        Path path = new Path();

        // Make sure this will be drawn on canvas
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);

        // addRoundRect takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left; each corner uses one value for both, which gives
        // circular arcs.
        float[] radii = new float[]{
                topLeft, topLeft,           //values for top_left corner
                topRight, topRight,         //values for top_right corner
                bottomRight, bottomRight,   //values for bottom_right corner
                bottomLeft, bottomLeft      //values for bottom_left corner
        };

        // Add round rectangle to the path
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);

        // Make sure the final bitmap is visible on canvas
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);

        return output;
    }

    //getVideoThumbnail
    public static Bitmap getVideoThumbnail(Context context, long videoId) {

        Bitmap thumbnail = null;
        ContentResolver crThumb = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes the thumbnail at full resolution.
        options.inSampleSize = 1;
        if (crThumb != null) {
            thumbnail = MediaStore.Video.Thumbnails.getThumbnail(crThumb, videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
        }
        return thumbnail;
    }

    public static String getContentPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver()
                .query(uri, null, null, null, null);
        // Column 0 of the URI's first row is taken as a document id, and only the text after its
        // last colon is kept, so video:42 becomes 42. That id is then looked up among external
        // videos to read their file path.
        if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {

            String docdId = cursor.getString(0);
            docdId = docdId.substring(docdId.lastIndexOf(":") + 1);
            cursor.close();
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Video.Media._ID + " = ? ", new String[]{docdId}, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                File f = new File(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                cursor.close();
                return f.getAbsolutePath().replace("%20", " ");
            } else {
                cursor.close();
                return null;
            }

        } else {
            return null;
        }
    }

    public static String getFilePath(Uri uri) {
        String path = uri.toString();
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        } else if (path.startsWith("//")) {
            path = path.replace("//", "/");
        }
        path = new File(path).getAbsolutePath();
        return path.replace("%20", " ");
    }

    public static String getDuration(long milliseconds) {
        String ms;
        // Zero is shown as a placeholder. Otherwise the seconds are what remains after whole
        // minutes: 125000 ms gives 2 min, 5 sec.
        if (milliseconds == 0) {
            ms = " ** min : ** sec";
        } else {
            ms = String.format("%d min, %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(milliseconds),
                    TimeUnit.MILLISECONDS.toSeconds(milliseconds) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds))
            );
        }
        return ms;
    }

    public static String getDurationForController(long duration) {
        String time;
        // Example: 3725000 ms is 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown as
        // 1:02:05. Hours wrap modulo 24, so 25 hours shows as 1.
        long totalSeconds = duration / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        time = String.format("%d:%02d:%02d", hours % 24, minutes, seconds);
        return time;
    }

    public static String getFileSize(long size) {
        String hrSize = "";
        DecimalFormat dec = new DecimalFormat("0.00");
        // The limits are binary. Below 1048576 bytes the size is shown in Kb, below 1073741824 in
        // Mb, and below 1024 Gb in Gb; anything larger keeps the empty string. Example: 1572864
        // bytes gives 1.50 Mb.
        if (size < 1048576) {
            hrSize = dec.format(size / 1024.0F).concat(" Kb");
        } else if (size < 1073741824) {
            hrSize = dec.format(size / 1048576.0F).concat(" Mb");
        } else if (size < 1073741824L * 1024) {
            hrSize = dec.format(size / 1073741824.0F).concat(" Gb");
        }
        return hrSize;
    }

    public static Boolean isActivityRunning(Activity activity, Class activityClass) {
        ActivityManager activityManager = (ActivityManager) activity.getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Returns true when any listed task's top activity has the given class name, compared
        // without regard to case.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (activityClass.getName().equalsIgnoreCase(task.topActivity.getClassName()))
                return true;
        }
        return false;
    }

    public static VideoDataModel getDataModelFromUrl(Context context, String url) {
        VideoDataModel dataModel = null;
        // Each call runs a full MediaStore scan. The loop does not stop at a match, so if several
        // videos share the URL the last one wins; null means no video matched.
        ArrayList<VideoDataModel> data = new GalleryHelper().fetchGalleryVideo(context).allVideos;
        if (data != null) {
            for (VideoDataModel video : data) {
                if (video.getUrl().equals(url)) {
                    dataModel = video;
                }
            }
        }
        return dataModel;
    }


    @SuppressLint("Range")
    public static void deletingfromMemory(Context context, String path) {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        // Finds external videos whose stored path equals the given path and deletes only the first
        // match through its id-based content URI; with no match, nothing is deleted.
        Cursor c = contentResolver.query(uri, new String[]{BaseColumns._ID}, MediaStore.Video.Media.DATA + " = ?", new String[]{path}, null);

        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow(BaseColumns._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }
        c.close();
    }


}
