package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for the support library's alert dialog; its builder a_2 builds a framework AlertDialog. */
public final class b_2 {
    private b_2() {
    }

    public static final class a_2 {
        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a_2 a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Returns the framework AlertDialog; the library's builder returns its own compat
         * AlertDialog.
         */
        public AlertDialog b() {
            return builder.show();
        }
    }
}
