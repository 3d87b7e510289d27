/*
 * Stores each value with Java serialization in a file named after its key, inside an "ACache"
 * folder in the cache directory. Every get() builds a new instance on the same folder, so all
 * instances see the same entries. Strings and JSON arrays go through the Serializable path. They
 * are read back by deserializing and then converting.
 */
package com.veldevia.lib.util;

import android.content.Context;

import org.json.JSONArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Disk cache of the app: one file per key in the cache directory, holding text or a serialized
 * object.
 */
public class ACache {

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        // The folder is created again on each get(), because the system may empty the cache
        // directory at any time.
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getApplicationContext().getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the key's hash code in decimal. For example, the key "a" gives the file
        // "97".
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        // The cast picks the Serializable overload. Without it, this call would resolve to itself
        // and recurse forever.
        put(key, (Serializable) value);
    }

    public void put(String key, JSONArray value) {
        // A JSON array is stored as its text, and getAsJSONArray parses that text back.
        put(key, value.toString());
    }

    public void put(String key, Serializable value) {
        // An existing entry is overwritten. Write errors are printed and swallowed, so the caller
        // can't tell whether the value was stored.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing readable is stored under the key.
     */
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The stored object's class must still be loadable and compatible, or reading fails
            // and returns null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // Any stored object comes back as its toString(), not only strings.
        return value == null ? null : value.toString();
    }

    public JSONArray getAsJSONArray(String key) {
        try {
            // A missing entry, or text that isn't a JSON array, lands in the catch and gives null.
            return new JSONArray(getAsString(key));
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return file(key).delete();
    }
}
