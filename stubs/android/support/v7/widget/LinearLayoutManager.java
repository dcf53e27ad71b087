package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for the support library's LinearLayoutManager: the list's rows go one under another. */
public class LinearLayoutManager {
    final int orientation;

    public LinearLayoutManager(Context context) {
        orientation = LinearLayout.VERTICAL;
    }
}
