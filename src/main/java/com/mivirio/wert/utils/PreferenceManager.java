/*
 * Keeps one lazily created, process-wide store backed by EncryptedSharedPreferences in the file
 * "EncryptedloginPrefs". Its master key comes from the Android Keystore with the AES-256-GCM spec,
 * keys are encrypted with AES256-SIV and values with AES256-GCM.
 * migrateToEncryptedSharedPreferences moves every entry of the plain "loginPrefs" file into this
 * store and then deletes the plain files. Callers read and write through the public mPrefs and
 * mEditor fields.
 */
package com.mivirio.wert.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.util.Map;

public class PreferenceManager {
    private static PreferenceManager sInstance;

    public SharedPreferences mPrefs;
    public SharedPreferences.Editor mEditor;

    private PreferenceManager(Context context) {
        KeyGenParameterSpec spec = MasterKeys.AES256_GCM_SPEC;
        try {
            // If creation throws, the error goes to Utils.errorShows, both fields stay null, and
            // getInstance still caches this instance.
            mPrefs = EncryptedSharedPreferences.create(
                    "EncryptedloginPrefs",
                    MasterKeys.getOrCreate(spec),
                    context,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );

            // One editor is shared by every user of the singleton.
            mEditor = mPrefs.edit();
        }catch (Exception e){
            Utils.errorShows(e);
        }
    }

    /**
     * Only the context from the first call is used. Contexts passed on later calls are ignored.
     */
    public static PreferenceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceManager(context);
        }
        return sInstance;
    }

    /**
     * Copying happens only when the old file has entries, but both old files are deleted either
     * way. "controllers.LoginActivity" is deleted without being copied.
     */
    public void migrateToEncryptedSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        if (!sharedPreferences.getAll().isEmpty()) {
            copyFrom(sharedPreferences);
        }
        deleteOldFiles(context);
    }

    private void deleteOldFiles(Context context) {
        context.deleteSharedPreferences("controllers.LoginActivity");
        context.deleteSharedPreferences("loginPrefs");
    }

    /**
     * Each value is written with a synchronous commit before its plain key is removed with apply.
     * Anything other than Integer, Boolean, Long or Float is cast to String.
     */
    private void copyFrom(SharedPreferences preferences) {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Integer) {
                mEditor.putInt(key, (Integer) value).commit();
                preferences.edit().remove(key).apply();
            } else if (value instanceof Boolean) {
                mEditor.putBoolean(key, (Boolean) value).commit();
                preferences.edit().remove(key).apply();
            } else if (value instanceof Long) {
                mEditor.putLong(key, (Long) value).commit();
                preferences.edit().remove(key).apply();
            } else if (value instanceof Float) {
                mEditor.putFloat(key, (Float) value).commit();
                preferences.edit().remove(key).apply();
            } else {
                mEditor.putString(key, (String) value).commit();
                preferences.edit().remove(key).apply();
            }
        }
    }
}
