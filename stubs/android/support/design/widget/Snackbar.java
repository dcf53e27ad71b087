package android.support.design.widget;

import android.content.Context;
import android.support.design.internal.SnackbarContentLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the design library's Snackbar: a bar d at the bottom of the screen's content,
 * holding a SnackbarContentLayout. A long one leaves after 2750 ms, an indefinite one when its
 * action is pressed (Snackbar$1). It holds no anonymous class, whose name would clash with
 * Snackbar$1.
 */
public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_LONG = 0;

    public final Context c;
    public final ViewGroup d;
    private final ViewGroup parent;
    private final int duration;

    private Snackbar(ViewGroup parent, CharSequence message, int duration) {
        this.parent = parent;
        this.duration = duration;
        c = parent.getContext();
        d = new FrameLayout(c);
        d.addView(new SnackbarContentLayout(c, message));
    }

    public static Snackbar a(View view, int messageId, int duration) {
        View content = view.getRootView().findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) (content != null ? content : view);
        return new Snackbar(parent, view.getResources().getText(messageId), duration);
    }

    public void a() {
        parent.addView(d, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration == LENGTH_LONG) {
            d.postDelayed(this::b, 2750);
        }
    }

    void b() {
        parent.removeView(d);
    }
}
