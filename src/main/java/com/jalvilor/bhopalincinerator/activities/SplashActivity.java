/*
 * Picks the first screen from the IsLoggedIn flag, which LoginActivity stores and logout clears,
 * then starts that screen after 1500 ms and finishes itself. Session.instance is ready here
 * because Application.onCreate runs before any activity is created.
 */
package com.jalvilor.bhopalincinerator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.c;

import com.jalvilor.bhopalincinerator.Session;

public class SplashActivity extends c {
    private Intent nextIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = Session.instance.preferences;

        if (preferences.getBoolean("IsLoggedIn", false)) {
            nextIntent = new Intent(SplashActivity.this, BarcodeActivity.class);
        } else {
            nextIntent = new Intent(SplashActivity.this, LoginActivity.class);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(nextIntent);
                finish();
            }
        }, 1500);
    }
}
