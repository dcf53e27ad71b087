package android.support.v7.app;

import android.app.Activity;

/** Stand-in for the support library's compat activity, on the framework's Activity. */
public class c extends Activity {
    private AppCompatDelegate delegate;

    public AppCompatDelegate d() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }
}
