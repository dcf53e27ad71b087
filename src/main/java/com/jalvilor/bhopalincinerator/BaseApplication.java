/*
 * Creates the one Session at app start, publishes it in Session.instance and opens its private
 * preferences with a single shared editor.
 */
package com.jalvilor.bhopalincinerator;

import android.app.Application;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Session session = new Session();
        Session.instance = session;
        session.preferences = getSharedPreferences("BI", MODE_PRIVATE);
        session.editor = session.preferences.edit();
    }
}
