/*
 * Reads and writes Gson JSON values in the account preferences. The static pair runs values
 * through Encryption before storing and after loading. The instance methods store plain JSON
 * through one lazily created singleton that holds a single shared editor.
 */
package com.branelia.unseen.security;

import android.content.SharedPreferences;

import com.branelia.unseen.UnseenApplication;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class Storage {

    private static Storage instance;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public static void writeEncrypted(String key, Object object) {
        SharedPreferences prefs = UnseenApplication.getAppContext().getSharedPreferences( "UnseenAccountPreference", 0);
        SharedPreferences.Editor editor  = prefs.edit();
        Gson gson = new Gson();
        editor.putString(key, Encryption.encrypt(gson.toJson(object)));
        editor.commit();
    }

    /**
     * Pair with writeEncrypted on the same key, since the stored string is decrypted before
     * parsing.
     */
    public static <T> T readEncrypted(String key, Class<T> type) {
        SharedPreferences sharedPreferences = UnseenApplication.getAppContext().getSharedPreferences("UnseenAccountPreference", 0);
        String plaintext = Encryption.decrypt(sharedPreferences.getString(key, ""));
        return new Gson().fromJson(plaintext, type);
    }

    public static Storage instance() {
        if (instance != null) {
            return instance;
        }

        instance = new Storage();
        instance.sharedPreferences = UnseenApplication.getAppContext().getSharedPreferences("UnseenAccountPreference", 0);
        instance.editor = instance.sharedPreferences.edit();
        return instance;
    }

    public void write(String key, Object object, Type type) {
        // Passing a Type keeps generic arguments, such as a list's element type, that Gson cannot
        // recover from the object's runtime class.
        editor.putString(key, new Gson().toJson(object, type));
        editor.commit();
    }

    public void write(String key, Object object) {
        Gson gson = new Gson();
        editor.putString(key, gson.toJson(object));
        editor.commit();
    }

    public <T> T read(String key, Class<T> type) {
        // A missing key parses as an empty JSON object, so the caller gets an instance with
        // default field values rather than null.
        return new Gson().fromJson(sharedPreferences.getString(key, "{}"), type);
    }

    public <T> T read(String key, Type type) {
        return new Gson().fromJson(sharedPreferences.getString(key, ""), type);
    }
}
