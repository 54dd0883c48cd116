/*
 * On each start command, collects the absolute paths of the entries in Utills.SDCARD_PATH and then
 * in Utills.SDCARD_PATH_OLD, leaving out any .nomedia file. It puts the list into a Message with
 * what set to 58. The service is started rather than bound, so onBind returns null.
 */
package com.bravalia.army.gallery.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.bravalia.army.gallery.utils.Utills;

import java.io.File;
import java.util.ArrayList;

public class ScanFolderService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message message = new Message();
        ArrayList<String> listForpublish = new ArrayList<>();

        try {
            // This existence check only writes a log line; the listing below runs either way.
            if (new File(Utills.SDCARD_PATH).exists()) {
                Log.e("=======>>>","Exist");
            } else {
                Log.e("=======>>>"," Not Exist");
            }
            File[] files = new File(Utills.SDCARD_PATH).listFiles();
            // listFiles returns null for a folder that is missing or unreadable. The empty array
            // then makes the loop add nothing instead of throwing.
            for (File file : files == null ? new File[0] : files) {
                // The name test ignores case, so .NOMEDIA is skipped too. Sub-folders are added as
                // well as files.
                if (!file.getName().equalsIgnoreCase(".nomedia")) {
                    listForpublish.add(file.getAbsolutePath());
                    Log.e("==>", file.getAbsolutePath()+ "");
                }
            }
            // Entries of the older folder are appended after those of the current folder.
            if (new File(Utills.SDCARD_PATH_OLD).exists()) {
                File[] oldFiles = new File(Utills.SDCARD_PATH_OLD).listFiles();
                if (oldFiles != null && oldFiles.length > 0) {
                    for (File file : oldFiles) {
                        if (!file.getName().equalsIgnoreCase(".nomedia")) {
                            listForpublish.add(file.getAbsolutePath());
                            Log.e("==>", file.getAbsolutePath()+ "");
                        }
                    }
                }
            }
            message.what = 58;
            message.obj = listForpublish;
        } catch (Exception e) {
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
