package android.support.v4.b;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the support library's permission helpers, on the framework's runtime permissions. */
public final class a_2 {
    private a_2() {
    }

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /** The answer reaches the activity's onRequestPermissionsResult with request code 0. */
    public static void a(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 0);
    }
}
