// Stand-in for Firebase Realtime Database: a path in the tree read from the JSON file that the
// system property "firebase.database.json" names.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;

public class DatabaseReference {

    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String[] names = pathString.split("/");
        String[] childPath = Arrays.copyOf(path, path.length + names.length);
        System.arraycopy(names, 0, childPath, path.length, names.length);
        return new DatabaseReference(childPath);
    }

    /** Delivers the current value of this node once on the main looper, or onCancelled when the file can't be read. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        String file = System.getProperty("firebase.database.json");
        if (file == null) {
            handler.post(() -> listener.onCancelled(new DatabaseError("No database: system property firebase.database.json is not set")));
            return;
        }
        try (Reader reader = new FileReader(file)) {
            DataSnapshot snapshot = new DataSnapshot(JsonParser.parseReader(reader));
            for (String name : path) {
                snapshot = snapshot.child(name);
            }
            DataSnapshot node = snapshot;
            handler.post(() -> listener.onDataChange(node));
        } catch (Exception e) {
            handler.post(() -> listener.onCancelled(new DatabaseError("Can't read database " + file + ": " + e)));
        }
    }
}
