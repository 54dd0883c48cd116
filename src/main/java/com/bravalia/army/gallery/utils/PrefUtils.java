package com.bravalia.army.gallery.utils;

import android.content.Context;

/**
 * The gallery's lists, each kept as one JSON string in the "ApplockPreferences" file through
 * Utils. Callers build and parse the JSON with Gson; a list never saved reads as "".
 */
public class PrefUtils {

    private static final String HIDDEN_PHOTO_LIST = "hiddenphotolist";
    private static final String SDCARD_LIST = "sdcardlist";

    public static String getImageList(Context context) {
        return Utils.getFromUserDefaults(context, Utills.ACTULPHOTOSPATHLIST);
    }

    public static void setImageList(Context context, String json) {
        Utils.saveToUserDefaults(context, Utills.ACTULPHOTOSPATHLIST, json);
    }

    public static String getVideoList(Context context) {
        return Utils.getFromUserDefaults(context, Utills.ACTULVIDEOSPATHLIST);
    }

    public static void setVideoList(Context context, String json) {
        Utils.saveToUserDefaults(context, Utills.ACTULVIDEOSPATHLIST, json);
    }

    public static String getHiddenPhoto(Context context) {
        return Utils.getFromUserDefaults(context, HIDDEN_PHOTO_LIST);
    }

    /**
     * Stores the vault list (HidePhoto records).
     */
    public static void setHiddenPhoto(Context context, String json) {
        Utils.saveToUserDefaults(context, HIDDEN_PHOTO_LIST, json);
    }

    /**
     * The list of "PhotoGallery/Pictures" folders, one under each storage root.
     */
    public static String getList(Context context) {
        return Utils.getFromUserDefaults(context, SDCARD_LIST);
    }

    public static void setList(Context context, String json) {
        Utils.saveToUserDefaults(context, SDCARD_LIST, json);
    }
}
