/*
 * Keeps app-wide static state and helpers: preference key names, folder paths under external
 * storage, the screen size, shared flags and a shared list of paths. getScreenResolution must run
 * before getWidth or getHeight, because both scale against the Width and Hieght fields it fills.
 * Until it runs, they give 0. convertTimeFromDateString rewrites a parsed date as month-day-year,
 * and getFreeFile picks a file name in a folder that no existing file uses.
 */
package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utills
{


    public static String ISSECURITYQUESTTIONSET = "issecurityquestionset";



    /**
     * These paths are built once, when the class loads. SDCARD_PATH and SDCARD_PATH_OLD end with a
     * separator, so a file name can be appended directly, as getFreeFile does; this path has no
     * trailing separator.
     */
    public static String APP_PURCHASEICON_PATH = Environment.getExternalStorageDirectory() + "/img_purchase";


    public static String SDCARD_PATH = Environment.getExternalStorageDirectory() + "/.PhotoApp/.Photos/";
    public static String SDCARD_PATH_OLD = Environment.getExternalStorageDirectory() + File.separator + ".BestGALLERY123/";


    /**
     * Both stay 0 until getScreenResolution stores the display's pixel size.
     */
    public static int Width, Hieght;
    public static String COUNT = "colunter";
    public static String IsRateGive = "isrategiven";
    public static String EARN_COIN = "earncoin";
    public static String  ISAPPURCHASED="isapppurchased";
    public static String RESPONSE_APPPURCHASE="apppurchaseresponse";



    public static String ACTULPHOTOSPATHLIST = "actualphotospathlist";
    public static String ACTULVIDEOSPATHLIST = "actualvideospathlist";


    public static ArrayList<String> MovePathList = new ArrayList<>();


    public static boolean isRefreshPhots = false;
    public static boolean isRefreshPrivate = false;
    public static boolean isHidePhots = false;


    public static int getWidth(float w_percentage)
    {
        // The cast truncates: 25 percent of a Width of 1080 gives 270, and 33.3 percent gives
        // 359.64, returned as 359.
        return (int) (w_percentage * Width / 100.0f);
    }

    public static int getHeight(float h_percentage)
    {
        return (int) (h_percentage * Hieght / 100.0f);
    }

    public static void getScreenResolution(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the metrics object, and its width and height fields are read just
        // below.
        display.getMetrics(metrics);

        Width = metrics.widthPixels;
        Hieght = metrics.heightPixels;

        Log.e("=>Device Width=>", Width + "=> Device Hieght=>" + Hieght);
    }

    /**
     * The input must be text in the "EE MMM dd HH:mm:ss zz yyy" pattern. It is parsed with the
     * default locale, so day and month names must match that locale. Text that doesn't parse gives
     * null.
     */
    public static String convertTimeFromDateString(String dateString)
    {
        Date netDate = null;
        try {
            netDate = (new SimpleDateFormat("EE MMM dd HH:mm:ss zz yyy")).parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves netDate null, so the method returns null. Otherwise the output has
        // a two-digit month and day and the year, joined by dashes.
        return netDate == null ? null : (new SimpleDateFormat("MM-dd-yyyy").format(netDate));
    }

   public static final String LOGIN_PREFERENCE = "photogallerydata";
    public static final String LOGIN_PREFERENCE_KEY_QUESTIONS = "securityquestion";
    public static final String LOGIN_PREFERENCE_KEY_ANSWER = "securityanswer";
    public static final String PASSWORD = "passwordpin";

    /**
     * Where a file named name can go in the folder dir without overwriting another: name itself,
     * or name with "_1", "_2" and so on before its extension while that one is taken.
     */
    public static File getFreeFile(String dir, String name)
    {
        int dot = name.lastIndexOf('.');
        // The check dot > 0 keeps a name that only starts with a dot whole, so ".nomedia" becomes
        // ".nomedia_1" rather than "_1.nomedia".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        // dir is joined to the name with no separator added, so it must end with one.
        File file = new File(dir + name);
        // With a.jpg and a_1.jpg present, this tries a_1.jpg, then a_2.jpg, and returns a_2.jpg.
        for (int i = 1; file.exists(); i++)
        {
            file = new File(dir + base + "_" + i + ext);
        }
        return file;
    }


}
