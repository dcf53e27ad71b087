package android.support.design.widget;

import android.view.View;

/** Stand-in for the design library's snackbar action listener: runs the action, then dismisses. */
public final class Snackbar$1 implements View.OnClickListener {
    private final Snackbar snackbar;
    private final View.OnClickListener listener;

    public Snackbar$1(Snackbar snackbar, View.OnClickListener listener) {
        this.snackbar = snackbar;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(view);
        snackbar.b();
    }
}
