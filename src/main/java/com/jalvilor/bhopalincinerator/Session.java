/*
 * Holds the app-wide preferences and one shared editor, reached through the static instance that
 * BaseApplication sets at startup. getUserInfo builds a new map of the four stored user fields,
 * with null for any key that is absent.
 */
package com.jalvilor.bhopalincinerator;

import android.content.SharedPreferences;

import java.util.HashMap;

public final class Session {
    public SharedPreferences preferences;

    public SharedPreferences.Editor editor;

    public static Session instance;

    Session() {
    }

    public HashMap<String, String> getUserInfo() {
        HashMap<String, String> userInfo = new HashMap<>();

        userInfo.put("name", preferences.getString("name", null));
        userInfo.put("email", preferences.getString("email", null));
        userInfo.put("user_type", preferences.getString("user_type", null));
        userInfo.put("party_code", preferences.getString("party_code", null));

        return userInfo;
    }
}
