/*
 * Saves and loads values in SharedPreferences, mostly in the "ApplockPreferences" file.
 * savePosition uses "wallpaper" instead, and the fingerprint pair uses "param_valid_fingerprint".
 * Each save opens an editor, puts one value and commits, so the write is done before the method
 * returns. The getters differ mostly in the default they give for an unset key ("", 0, 1, 2, 3 or
 * false), so a key should be read through the getter paired with its setter. Reading a key with a
 * getter of another type than the one it was stored with makes SharedPreferences throw
 * ClassCastException. Bitmaps are kept as Base64 text of PNG bytes made by encodeTobase64 and are
 * decoded on read.
 */
package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static android.content.Context.MODE_PRIVATE;

public class Utils {

    public static boolean isValidEmailAddress(String email) {

        // matches() needs the whole string to be an address, not just to contain one.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();

    }

    public static void saveToUserDefaults(Context context, String key, String value)
    {
        Log.d("Utils", "Saving:" + key);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes to disk on the calling thread before returning; its boolean result is not
        // used.
        editor.commit();

    }

    public static String getFromUserDefaults(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        // An unset key gives the empty string, not null.
        return context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getString(key, "");
    }

    public static void saveBitmap(Context context, String key, Bitmap bitmap)
    {
        Log.d("Utils", "Saving:" + key + ':' + bitmap);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).edit();
        // The image is stored as Base64 PNG text; getBitmap and getTempBitmap turn it back into an
        // image.
        editor.putString(key, encodeTobase64(bitmap));
        editor.commit();

    }

    public static Drawable getBitmap(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        String imageBase64 = context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getString(key, "");
        Drawable photoDrawable = null;
        // The empty default marks an unset key, and for that case null is returned without
        // decoding.
        if(!imageBase64.equals(""))
        {
            // The Base64.DEFAULT flag here matches the one used in encodeTobase64, so the encoded
            // text decodes back to the same bytes.
            Bitmap photoBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(imageBase64, Base64.DEFAULT)));
            photoDrawable = new BitmapDrawable(context.getResources(),photoBitmap);

        }
        return photoDrawable;
    }

    /**
     * Writes the same way as saveBitmap, to the same file. Only the readers differ: getTempBitmap
     * gives a Bitmap, where getBitmap gives a Drawable.
     */
    public static void saveTempBitmap(Context context, String key, Bitmap bitmap)
    {
        Log.d("Utils", "Saving:" + key + ':' + bitmap);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).edit();
        editor.putString(key, encodeTobase64(bitmap));
        editor.commit();

    }

    public static Bitmap getTempBitmap(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        String imageBase64 = context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getString(key, "");
        Bitmap photoBitmap = null;
        if(!imageBase64.equals(""))
            photoBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(Base64.decode(imageBase64, Base64.DEFAULT)));
        return photoBitmap;
    }

    public static void saveToUserDefaults1(Context context, String key, int value)
    {
        Log.d("Utils", "Saving:" + key + ':' + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences",MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * An unset key reads as 0, while getIntegerFromUserDefaults gives 3 for the same case.
     */
    public static int getFromUserDefaults1(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        return context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getInt(key, 0);
    }

    public static void saveIntegerToUserDefaults(Context context, String key, int value)
    {
        Log.d("Utils", "Saving:" + key + ':' + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences",MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getIntegerFromUserDefaults(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        // An unset key reads as 3.
        return context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getInt(key, 3);
    }

    public static void saveSortToUserDefaults(Context context, String key, int value)
    {
        Log.d("Utils", "Saving:" + key + ':' + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences",MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getSorrtFromUserDefaults(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        // An unset key reads as 2, unlike the 0 of getFromUserDefaults1.
        return context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getInt(key, 2);
    }

    /// convert bitmap to base 64

    public static  String encodeTobase64(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the bytes, and the image
        // keeps its full size.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // DEFAULT breaks the output into lines, which decoding with DEFAULT accepts.
        return Base64.encodeToString(b,Base64.DEFAULT);
    }

    public static void savePosition(Context context, String key, String value)
    {
        Log.d("Utils", "Saving:" + key);
        // The value goes to the "wallpaper" file, so getFromUserDefaults, which reads
        // "ApplockPreferences", won't see it.
        SharedPreferences.Editor editor = context.getSharedPreferences("wallpaper", MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveLongToUserDefaults(Context context, String key, long value)
    {
        Log.d("Utils", "Saving:" + key + ':' + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences",MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLongFromUserDefaults(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        // An unset key reads as 0L.
        return context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getLong(key, 0);
    }


    public static void saveIncludedVideo(Context context, String key, int value)
    {
        Log.d("Utils", "Saving:" + key + ':' + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences",MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Stores a boolean in the "param_valid_fingerprint" file.
     * getfingerprintlock reads it back, with false when the key is unset.
     */
    public static void saveFingerprintLock(Context context, String key, boolean value)
    {
        Log.d("Utils", "Saving:" + key + ':' + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("param_valid_fingerprint",MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getfingerprintlock(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        return context.getSharedPreferences("param_valid_fingerprint", MODE_PRIVATE).getBoolean(key, false);
    }


    /**
     * An unset key reads as 1, which no other int getter here uses as its default.
     */
    public static int getIncludedVideo(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        return context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getInt(key, 1);
    }

    public static void saveCameraFirst(Context context, String key, int value)
    {
        Log.d("Utils", "Saving:" + key + ':' + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences",MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * An unset key reads as 0.
     */
    public static int getCameraFirst(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        return context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getInt(key, 0);
    }
    public static void saveSlideshowInterval(Context context, String key, int value)
    {
        Log.d("Utils", "Saving:" + key + ':' + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences",MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getSlideshowInterval(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        // An unset key reads as 3, the same default as getIntegerFromUserDefaults.
        return context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getInt(key, 3);
    }

    public static void saveBrightness(Context context, String key, int value)
    {
        Log.d("Utils", "Saving:" + key + ':' + value);
        SharedPreferences.Editor editor = context.getSharedPreferences("ApplockPreferences",MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getBrightness(Context context, String key)
    {
        Log.d("Utils", "Get:" + key);
        // An unset key reads as 0, so a stored zero and a missing value look the same.
        return context.getSharedPreferences("ApplockPreferences", MODE_PRIVATE).getInt(key, 0);
    }

}
