/*
 * Builds the gallery's album list from the image and video lists saved as JSON in PrefUtils, plus
 * the empty sub-folders of folders the user created. Photo and video counts are read from
 * MediaStore. getAlbumFirstView drives this, calling photoCountByAlbum or photoCountByVideo for
 * each new album. getExternalMounts and getCameraPhotoOrientation are separate helpers for storage
 * roots and EXIF rotation.
 */
package com.bravalia.army.gallery.utils;

import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.army.gallery.object.AlbumData;
import com.bravalia.army.gallery.object.PhotosData;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class DataClass {


    /**
     * Finds writable removable-storage mount points by running the mount command and parsing its
     * text. Example: the line /dev/block/vold/public /storage/card vfat rw passes the filters. Its
     * first token contains vold and is dropped, /storage/card is added, and vfat and rw do not
     * start with a slash. If the command fails, output stays empty, no line matches, and an empty
     * set is returned.
     */
    public static HashSet<String> getExternalMounts() {
        HashSet<String> root = new HashSet<>();
        String output = "";
        try {
            Process process = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            // The command is waited on before its output is read; stderr is merged into the same
            // stream.
            process.waitFor();
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                output = output + new String(buffer, 0, read);
            }
            is.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // parse output
        final String[] lines = output.split("\n");
        for (String line : lines) {
            // Skips asec lines, then keeps lines naming vold, one of the listed file systems, and
            // rw, matched without regard to case.
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        if (part.startsWith("/") && !part.toLowerCase(Locale.US).contains("vold")) {
                            root.add(part);
                        }
                    }
                }
            }
        }
        return root;
    }



    /**
     * Images give albums of type 0 and videos give albums of type 1. Empty created sub-folders
     * give albums with an empty id and no type set. The result is sorted by date string.
     */
    public ArrayList<AlbumData> getAlbumFirstView(Context context) {
        Gson gson = new Gson();
        ArrayList<AlbumData> albumData = new ArrayList<>();
        // Token for List<PhotosData>, reused for both the image and the video JSON.
        Type elType = new TypeToken<List<PhotosData>>() {
        }.getType();
        ArrayList<PhotosData> externalImageList = new ArrayList<>();
        // An empty string means nothing was saved, and the list stays empty.
        if (!PrefUtils.getImageList(context).equals("")) {
            externalImageList = gson.fromJson(PrefUtils.getImageList(context), elType);
        }
        if (externalImageList.size() > 0) {
            for (int i = 0; i < externalImageList.size(); i++) {
                AlbumData albumItem = new AlbumData();
                albumItem.setAlbumid(externalImageList.get(i).getAlbumid());
                albumItem.setAlbumname(externalImageList.get(i).getAlbumname());
                albumItem.setAlbumpath(externalImageList.get(i).getImagepath());
                albumItem.setSetaddeddate(externalImageList.get(i).getCreateddate());
                albumItem.setRotate(externalImageList.get(i).getRotate());
                // The duplicate test uses AlbumData.equals, so what counts as the same album is
                // decided there. The album id is queried as a MediaStore bucket id, and only for
                // albums that get added.
                if (!albumData.contains(albumItem)) {
                    albumItem.setAlbumphotocount(photoCountByAlbum(albumItem.getAlbumid(), context));
                    albumItem.setAlbumtype("0");
                    albumData.add(albumItem);
                }
            }
        }

        ArrayList<PhotosData> externalVideoList = new ArrayList<>();
        if (!PrefUtils.getVideoList(context).equals("")) {
            externalVideoList = gson.fromJson(PrefUtils.getVideoList(context), elType);
        }
        if (externalVideoList.size() > 0) {
            for (int j = 0; j < externalVideoList.size(); j++) {
                AlbumData albumItem = new AlbumData();
                albumItem.setAlbumid(externalVideoList.get(j).getAlbumid());
                albumItem.setAlbumname(externalVideoList.get(j).getAlbumname());
                albumItem.setAlbumpath(externalVideoList.get(j).getImagepath());
                albumItem.setSetaddeddate(externalVideoList.get(j).getCreateddate());
                albumItem.setRotate(externalVideoList.get(j).getRotate());
                if (!albumData.contains(albumItem)) {
                    albumItem.setAlbumphotocount(photoCountByVideo(albumItem.getAlbumid(), context));
                    albumItem.setAlbumtype("1");
                    albumData.add(albumItem);
                }
            }
        }


        ArrayList<String> createdFolder = new ArrayList<>();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        if (!PrefUtils.getList(context).equals("")) {
            createdFolder = new Gson().fromJson(PrefUtils.getList(context), type);
        }
        if (createdFolder.size() > 0) {
            for (int m = 0; m < createdFolder.size(); m++) {
                String filespath = createdFolder.get(m);
                Log.e("Filespath", filespath + "");
                File file = new File(filespath);
                if (file.exists()) {
                    File[] filess = file.listFiles();
                    // A folder that can't be listed (listFiles gives null) adds nothing.
                    if (filess != null && filess.length != 0) {
                        for (int j = 0; j < filess.length; j++) {
                            Log.e("Files", filess[j].getPath() + "");
                            // empty sub-folders are listed as albums too
                            if (filess[j].isDirectory()) {
                                File[] inner = filess[j].listFiles();
                                if (inner != null && inner.length == 0) {
                                    AlbumData albumItem = new AlbumData();
                                    albumItem.setAlbumid("");
                                    albumItem.setAlbumname(filess[j].getName());
                                    albumItem.setAlbumpath(filess[j].getPath());
                                    // lastModified, in milliseconds and stored as text, is the
                                    // date the sort uses.
                                    albumItem.setSetaddeddate(String.valueOf(filess[j].lastModified()));
                                    albumItem.setRotate(0);
                                    Log.e("absolute path", filess[j].lastModified() + "");
                                    albumData.add(albumItem);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Compares the date strings as text, rhs against lhs, so the list runs from the greatest
        // string down. For digit strings of the same length, that order is newest first.
        Collections.sort(albumData, new Comparator<AlbumData>() {
            @Override
            public int compare(AlbumData lhs, AlbumData rhs) {
                return rhs.getSetaddeddate().compareTo(lhs.getSetaddeddate());
            }
        });
        return albumData;
    }

    /**
     * Counts images in the MediaStore bucket with this id. A query that throws, or returns a null
     * cursor, ends in the catch, so the result is 0 rather than an error.
     */
    public int photoCountByAlbum(String bucket, Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.BUCKET_ID + " = ?", new String[]{bucket}, "datetaken DESC");
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same as photoCountByAlbum, but over the video table.
     */
    public int photoCountByVideo(String bucket, Context context) {
        try {
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Video.Media.BUCKET_ID + " = ?", new String[]{bucket}, "datetaken DESC");
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Turns the EXIF orientation tag into degrees: 90, 180 or 270. A normal orientation, a missing
     * tag, any flipped orientation and a file that can't be read all give 0.
     */
    public int getCameraPhotoOrientation(final Context context, String filePath) {
        int rotate = 0;
        try {
            File imageFile = new File(filePath);
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }

}
