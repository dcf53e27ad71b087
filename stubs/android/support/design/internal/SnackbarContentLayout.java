/*
 * Builds its views in code; the library's class inflates them from a layout.
 */
package android.support.design.internal;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the design library's snackbar content: the message, then a hidden action button. */
public class SnackbarContentLayout extends LinearLayout {
    private final TextView actionView;

    public SnackbarContentLayout(Context context, CharSequence message) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.WHITE);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionView = new Button(context);
        actionView.setVisibility(GONE);
        addView(actionView);
    }

    public TextView getActionView() {
        return actionView;
    }
}
