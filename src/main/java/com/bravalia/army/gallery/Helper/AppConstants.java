/*
 * Holds shared constants: intent extra names, system UI flag sets for showing and hiding the bars,
 * and the SQLite database, table and column names that DBHelper builds its schema from.
 */
package com.bravalia.army.gallery.Helper;

import android.view.View;

public class AppConstants {
    public static final String VIDEOCLASS = "videoclass";
    public static final String VIDEOPOSITION = "videoposition";

    public static final String ISGRID = "isGrid";
    // system UI visibility flags
    public static final int showFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE;

    /**
     * Full-screen mask: hides the navigation and status bars and lays content out behind them;
     * with IMMERSIVE_STICKY a swipe shows the bars only briefly.
     */
    public static final int hideFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    public static final String ARRAYDATA = "arraydata";

    public static final String SQLITE_DATABASE_NAME = "videoplayer.db";
    public static final String URL_TABLE_NAME = "urlsaved";
    public static final String FAV_TABLE_NAME = "favsaved";

    public static final String ONLINE_ADDRESS_URLS = "onlineAddressUrl";
    public static final String FAV_ADDRESS_URLS = "favAddressUrl";

    public static final int MINISCREEN_REQUEST_CODE = 5463;

}
