package android.support.v7.app;

import android.app.Activity;

/** Stand-in for the support library's activity delegate: hands out the activity's action bar. */
public final class AppCompatDelegate {
    private final Activity activity;

    AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    public ActionBar a() {
        return new ActionBar(activity.getActionBar());
    }
}
