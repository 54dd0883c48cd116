package com.bravalia.army.gallery.Helper;

public class AppConstants {
    public static final String VIDEOCLASS = "videoclass";
    public static final String VIDEOPOSITION = "videoposition";

    public static final String ISGRID = "isGrid";
    // system UI visibility flags
    public static final int showFlag = 2304;

    public static final int hideFlag = 5894;
    public static final String ARRAYDATA = "arraydata";

    /**
     * Renaming the database or a table points the app at a new, empty store. URLs saved under the
     * old names are no longer read.
     */
    public static final String SQLITE_DATABASE_NAME = "videoplayer.db";
    public static final String URL_TABLE_NAME = "urlsaved";
    public static final String FAV_TABLE_NAME = "favsaved";

    public static final String ONLINE_ADDRESS_URLS = "onlineAddressUrl";
    public static final String FAV_ADDRESS_URLS = "favAddressUrl";

    /**
     * This request code must not clash with other request codes handled by the same activity.
     */
    public static final int MINISCREEN_REQUEST_CODE = 5463;

}
