/*
 * Reads settings straight from one private SharedPreferences file. Writes go through a chainable
 * editor that saves only on commit(), and dates are stored as epoch milliseconds under their key.
 */
package com.veldevia.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * The app's settings store: one SharedPreferences file, with dates kept as milliseconds.
 */
public class SharedDataUtil {

    private static final String NAME = "veldevia_shared_data";

    private final SharedPreferences mPreferences;

    private SharedDataUtil(Context context) {
        // The application context keeps the store from holding on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A view of the store (the context keeps the one SharedPreferences of the file).
     */
    public static SharedDataUtil getInstance(Context context) {
        return new SharedDataUtil(context);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public Date getDate(String key, Date defValue) {
        // Without this check, a missing key would come back as the date 0, the epoch, instead of
        // defValue.
        if (!mPreferences.contains(key)) {
            return defValue;
        }
        // A key stored with another type makes getLong throw ClassCastException, as the typed
        // getters above do.
        return new Date(mPreferences.getLong(key, 0));
    }

    public SharedDataEditor getSharedDataEditor() {
        // Each call makes a new Editor. Changes on separate editors are saved separately, each by
        // its own commit().
        return new SharedDataEditor(mPreferences.edit());
    }

    public static class SharedDataEditor {

        private final SharedPreferences.Editor mEditor;

        SharedDataEditor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public SharedDataEditor putString(String key, String value) {
            mEditor.putString(key, value);
            return this;
        }

        public SharedDataEditor putInt(String key, int value) {
            mEditor.putInt(key, value);
            return this;
        }

        public SharedDataEditor putLong(String key, long value) {
            mEditor.putLong(key, value);
            return this;
        }

        public SharedDataEditor putBoolean(String key, boolean value) {
            mEditor.putBoolean(key, value);
            return this;
        }

        public SharedDataEditor putDate(String key, Date value) {
            // A null date removes the key, so getDate later returns its default.
            if (value == null) {
                mEditor.remove(key);
            } else {
                mEditor.putLong(key, value.getTime());
            }
            return this;
        }

        public boolean commit() {
            // The write is synchronous. Nothing is saved until this call, and false means the
            // write failed.
            return mEditor.commit();
        }
    }
}
