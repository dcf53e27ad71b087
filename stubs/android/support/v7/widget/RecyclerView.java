package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Stand-in for the support library's RecyclerView, on the framework's LinearLayout: it shows one
 * row a holder for each of its adapter's items, and builds them again when the adapter's
 * observer a is told that the data changed.
 */
public class RecyclerView extends LinearLayout {
    private a_2 adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        adapter.a.view = this;
        showRows();
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    private void showRows() {
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            w holder = adapter.a(this);
            adapter.a(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class a_2 {
        public final Observer a = new Observer();

        public abstract int a();

        public abstract w a(ViewGroup parent);

        public abstract void a(w holder, int position);
    }

    public static final class Observer {
        private RecyclerView view;

        public void a() {
            if (view != null) {
                view.showRows();
            }
        }
    }

    public abstract static class w {
        public final View itemView;

        public w(View itemView) {
            this.itemView = itemView;
        }
    }
}
