// Stand-in for the device's media database (MediaStore, authority "media") and its media scanner:
// images and videos in SQLite, filled from the files under external storage. The start and the tests
// register it with Robolectric.setupContentProvider(MediaProvider.class, "media").
package com.android.providers.media;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaProvider extends ContentProvider {

    private static final String IMAGES = "images";
    private static final String VIDEO = "video";
    private static final String[] COLUMNS = {MediaColumns._ID, MediaColumns.DATA, MediaColumns.TITLE,
            MediaColumns.DISPLAY_NAME, MediaColumns.DATE_TAKEN, MediaColumns.DATE_MODIFIED, MediaColumns.DATE_ADDED,
            MediaColumns.BUCKET_DISPLAY_NAME, MediaColumns.BUCKET_ID, MediaColumns.ORIENTATION, MediaColumns.DURATION,
            MediaColumns.RESOLUTION, MediaColumns.SIZE, MediaColumns.MIME_TYPE, MediaColumns.WIDTH, MediaColumns.HEIGHT};
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] pairs = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "webp", "image/webp", "bmp", "image/bmp", "mp4", "video/mp4", "3gp", "video/3gpp",
                "mkv", "video/x-matroska", "webm", "video/webm", "avi", "video/x-msvideo", "mov", "video/quicktime"};
        for (int i = 0; i < pairs.length; i += 2) {
            MIME_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{IMAGES, VIDEO}) {
                    // Each table has only the sixteen columns in COLUMNS, unlike the device's
                    // media database, which has many more (RELATIVE_PATH, IS_PENDING and others);
                    // inserting or updating any other column makes SQLite fail here, so insert
                    // answers null.
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                            + " title TEXT, _display_name TEXT, datetaken INTEGER, date_modified INTEGER,"
                            + " date_added INTEGER, bucket_display_name TEXT, bucket_id INTEGER, orientation INTEGER,"
                            + " duration INTEGER, resolution TEXT, _size INTEGER, mime_type TEXT, width INTEGER,"
                            + " height INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        scan(Environment.getExternalStorageDirectory());
        // The media scanner: a file or folder named by ACTION_MEDIA_SCANNER_SCAN_FILE is brought up to date.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        BroadcastReceiver scanner = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() != null && intent.getData().getPath() != null) {
                    scan(new File(intent.getData().getPath()));
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(scanner, filter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(scanner, filter);
        }
        return true;
    }

    /**
     * Adds a row for each image or video file under file (or for file itself) that has none, skipping
     * hidden folders, and removes the rows whose file is gone.
     */
    private void scan(File file) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (file.isDirectory()) {
            addFiles(file);
            String prefix = file.getPath() + File.separator;
            for (String table : new String[]{IMAGES, VIDEO}) {
                try (Cursor rows = db.query(table, new String[]{MediaColumns.DATA}, null, null, null, null, null)) {
                    while (rows.moveToNext()) {
                        String data = rows.getString(0);
                        if (data != null && data.startsWith(prefix) && !new File(data).exists()) {
                            delete(table, MediaColumns.DATA + "=?", new String[]{data});
                        }
                    }
                }
            }
            return;
        }
        String table = tableOf(file.getName());
        if (table == null) {
            return;
        }
        if (!file.exists()) {
            delete(table, MediaColumns.DATA + "=?", new String[]{file.getPath()});
            return;
        }
        try (Cursor row = db.query(table, new String[]{MediaColumns._ID}, MediaColumns.DATA + "=?",
                new String[]{file.getPath()}, null, null, null)) {
            if (row.getCount() > 0 || isHidden(file.getParentFile())) {
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaColumns.DATA, file.getPath());
        insert(Uri.parse("content://media/external/" + table + "/media"), values);
    }

    private void addFiles(File folder) {
        File[] children = isHidden(folder) ? null : folder.listFiles();
        for (File child : children == null ? new File[0] : children) {
            if (child.isDirectory()) {
                addFiles(child);
            } else {
                scan(child);
            }
        }
    }

    /**
     * True when folder, or a folder holding it below external storage, is hidden (its name starts
     * with ".").
     */
    private static boolean isHidden(File folder) {
        File root = Environment.getExternalStorageDirectory();
        for (File f = folder; f != null && !f.equals(root); f = f.getParentFile()) {
            if (f.getName().startsWith(".")) {
                return true;
            }
        }
        return false;
    }

    private static String extensionOf(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static String tableOf(String name) {
        String mimeType = name.contains(".") ? MIME_TYPES.get(extensionOf(name)) : null;
        return mimeType == null ? null : mimeType.startsWith("image/") ? IMAGES : VIDEO;
    }

    /**
     * The table of content://media/external/(images|video)/media[/id]; null for any other uri, such as
     * the internal volume, which holds nothing here.
     */
    private static String tableOf(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only the external volume's images and video tables are served; the device's provider
        // also answers other volume names such as external_primary and other paths such as
        // thumbnails, which here yield an empty cursor, null or 0.
        if (segments.size() < 3 || !"external".equals(segments.get(0)) || !"media".equals(segments.get(2))) {
            return null;
        }
        return IMAGES.equals(segments.get(1)) ? IMAGES : VIDEO.equals(segments.get(1)) ? VIDEO : null;
    }

    /** The selection limited to the row of a .../media/<id> uri, whose id is the first argument. */
    private static String whereOf(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String byId = MediaColumns._ID + "=?";
        return selection == null || selection.isEmpty() ? byId : byId + " AND (" + selection + ")";
    }

    /** The selection arguments, after the id of a .../media/<id> uri. */
    private static String[] argsOf(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 4) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = tableOf(uri);
        if (table == null) {
            return new MatrixCursor(projection == null ? COLUMNS : projection);
        }
        Cursor cursor = helper.getReadableDatabase().query(table, projection, whereOf(uri, selection), argsOf(uri, selectionArgs),
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String table = tableOf(uri);
        if (table == null) {
            return null;
        }
        if (uri.getPathSegments().size() < 4) {
            return "vnd.android.cursor.dir/" + (IMAGES.equals(table) ? "image" : "video");
        }
        try (Cursor cursor = query(uri, new String[]{MediaColumns.MIME_TYPE}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Inserts the row, filling from its _data file what the values leave out and the file can tell. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        if (table == null) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        String data = row.getAsString(MediaColumns.DATA);
        if (data != null) {
            File file = new File(data);
            String name = file.getName();
            File parent = file.getParentFile();
            putIfMissing(row, MediaColumns.DISPLAY_NAME, name);
            putIfMissing(row, MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            putIfMissing(row, MediaColumns.MIME_TYPE, name.contains(".") ? MIME_TYPES.get(extensionOf(name)) : null);
            if (parent != null) {
                putIfMissing(row, MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
                putIfMissing(row, MediaColumns.BUCKET_ID,
                        String.valueOf(parent.getPath().toLowerCase(Locale.ROOT).hashCode()));
            }
            if (file.isFile()) {
                putIfMissing(row, MediaColumns.SIZE, file.length());
                putIfMissing(row, MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
                putIfMissing(row, MediaColumns.DATE_TAKEN, file.lastModified());
                // Only images get their size read from the file; videos keep WIDTH, HEIGHT,
                // RESOLUTION and DURATION empty unless the values give them, where the device's
                // scanner reads them from the video's metadata.
                if (IMAGES.equals(table)) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(data, bounds);
                    if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                        putIfMissing(row, MediaColumns.WIDTH, bounds.outWidth);
                        putIfMissing(row, MediaColumns.HEIGHT, bounds.outHeight);
                        putIfMissing(row, MediaColumns.RESOLUTION, bounds.outWidth + "x" + bounds.outHeight);
                    }
                }
            }
        }
        putIfMissing(row, MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        long id = helper.getWritableDatabase().insert(table, null, row);
        if (id < 0) {
            return null;
        }
        Uri rowUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    private static void putIfMissing(ContentValues row, String column, Object value) {
        if (!row.containsKey(column) && value != null) {
            row.put(column, value.toString());
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        if (table == null) {
            return 0;
        }
        int count = helper.getWritableDatabase().update(table, values, whereOf(uri, selection), argsOf(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = tableOf(uri);
        if (table == null) {
            return 0;
        }
        // As on a device, removing a media row removes the file behind it.
        try (Cursor rows = helper.getReadableDatabase().query(table, new String[]{MediaColumns.DATA}, whereOf(uri, selection), argsOf(uri, selectionArgs), null, null, null)) {
            while (rows.moveToNext()) {
                if (rows.getString(0) != null) {
                    // The file is removed before its row, and a failed file deletion is ignored,
                    // so the row still goes even if the file stays.
                    new File(rows.getString(0)).delete();
                }
            }
        }
        return delete(table, whereOf(uri, selection), argsOf(uri, selectionArgs));
    }

    private int delete(String table, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://media/external/" + table + "/media"), null);
        }
        return count;
    }
}
