/*
 * Builds an in-memory list of device videos from MediaStore, the external store first and then the
 * internal one, as one flat list plus a map from folder name to that folder's videos; both hold
 * the same VideoDataModel objects. Favourites come from matching that list against URLs from the
 * application's DBHelper, and BitmapSet fills the thumbnail disk cache in the background through
 * CommonMethods. Each call scans MediaStore again, and nothing is kept between calls.
 */
package com.bravalia.army.gallery.Helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.bravalia.army.gallery.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class GalleryHelper {
    public GalleryHelper(){}

@SuppressLint("Range")
public GalleryData fetchGalleryVideo(Context context) {
    HashMap<String, ArrayList<VideoDataModel>> hashMap = new HashMap<>();
    ArrayList<VideoDataModel> list = new ArrayList<>();
    VideoDataModel videoDataModel;

    Cursor cursor = context.getContentResolver()
            .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    if (cursor != null) {
        cursor.moveToFirst();
        // moveToFirst before the count check puts the cursor on the first row so the do-while can
        // read it; an empty result skips the loop.
        if (cursor.getCount() > 0) {
            do {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String filepath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String resolution = cursor.getString(cursor.getColumnIndexOrThrow("resolution"));
                long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                String folderName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));// youtube , facebook

                // Duration and size are stored as display text, and a missing file has length 0,
                // which shows as 0.00 Kb. The extension is the text after the last dot; a path
                // with no dot gives the whole path, because lastIndexOf returns -1.
                videoDataModel = new VideoDataModel(id, filepath, name, CommonMethods.getDuration(duration), CommonMethods.getFileSize(new File(filepath).length()), resolution, filepath.substring(filepath.lastIndexOf(".")+1));

                try {
                    list.add(videoDataModel);
                    // Videos are grouped by bucket name; HashMap accepts a null name as a key, so
                    // videos with no bucket name are grouped under null.
                    if (hashMap.containsKey(folderName)) {
                        hashMap.get(folderName).add(videoDataModel);
                    } else {
                        ArrayList<VideoDataModel> folderVideos = new ArrayList<>();
                        folderVideos.add(videoDataModel);
                        hashMap.put(folderName, folderVideos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    Cursor cursorInternal = context.getContentResolver()
            .query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, null, null, null, null);
    if (cursorInternal != null) {
        cursorInternal.moveToFirst();
        // Rows are handled as in the external pass and appended after it, so the list holds
        // external videos before internal ones, and a folder name found in both stores shares one
        // group.
        if (cursorInternal.getCount() > 0) {
            do {
                long id = cursorInternal.getLong(cursorInternal.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String filepath = cursorInternal.getString(cursorInternal.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String name = cursorInternal.getString(cursorInternal.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                String resolution = cursorInternal.getString(cursorInternal.getColumnIndexOrThrow("resolution"));
                long duration = cursorInternal.getLong(cursorInternal.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                String folderName = cursorInternal.getString(cursorInternal.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));// youtube , facebook

                videoDataModel = new VideoDataModel(id, filepath, name, CommonMethods.getDuration(duration), CommonMethods.getFileSize(new File(filepath).length()), resolution, filepath.substring(filepath.lastIndexOf(".")+1));

                try {
                    list.add(videoDataModel);
                    if (hashMap.containsKey(folderName)) {
                        hashMap.get(folderName).add(videoDataModel);
                    } else {
                        ArrayList<VideoDataModel> folderVideos = new ArrayList<>();
                        folderVideos.add(videoDataModel);
                        hashMap.put(folderName, folderVideos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursorInternal.moveToNext());
        }
        cursorInternal.close();
    }


    return new GalleryData(hashMap,list);
}



    /**
     * Runs off the UI thread and uses only the first parameter. An existing cache file that can be
     * decoded is left as it is; otherwise the MediaStore thumbnail is fetched and written. The
     * task always returns null, so callers get results only through the cache file.
     */
    static class BitmapSet extends AsyncTask<VideoDataModel, String, String> {
        Context context;

        BitmapSet(Context context){
            this.context = context;
        }

        @Override
        public String doInBackground(VideoDataModel... params) {
            File file = CommonMethods.getCacheFileForBitmap(context, Uri.parse(params[0].getUrl()));
            Bitmap bitmap = CommonMethods.getBitmap(file.getAbsolutePath());
            if (!file.exists() || bitmap == null) {
                bitmap = CommonMethods.getVideoThumbnail(context, params[0].getId());
                CommonMethods.putBitmapInDiskCache(file, bitmap);
            }
            return null;
        }
    }


    /**
     * A non-static inner class, so it can only be created through a GalleryHelper instance. The
     * field initialisers run before the constructor body, which then replaces both fields with the
     * given collections.
     */
    public class GalleryData{
        public GalleryData(HashMap<String, ArrayList<VideoDataModel>> hashMap, ArrayList<VideoDataModel> list) {
            this.videoFolderMap = hashMap;
            this.allVideos = list;
        }
        public HashMap<String, ArrayList<VideoDataModel>> videoFolderMap = new HashMap<>();
        public ArrayList<VideoDataModel> allVideos = new ArrayList<>();
    }



    /**
     * The favourite URL list is re-read from the database for every video. The application context
     * must be a MyApplication. Results follow gallery order, and a URL saved twice adds
     * its video twice.
     */
    public ArrayList<VideoDataModel> fetchFavourteVideos(Context context){

        ArrayList<VideoDataModel> favourite = new ArrayList<>();
       // Scans the whole gallery from both stores before matching.
       GalleryHelper.GalleryData data = fetchGalleryVideo(context);
        if (data.allVideos != null) {
            for (VideoDataModel video : data.allVideos) {
                for(String url : ((MyApplication) context.getApplicationContext()).dbHelper.getAllFavUrls()){
                   if(url.equals(video.getUrl())){
                       favourite.add(video);
                   }
                }
            }
        }
        return favourite;
    }

}
