package android.support.v7.app;

/** Stand-in for the support library's action bar, on the framework's action bar. */
public final class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    public void a(boolean showUpButton) {
        bar.setDisplayHomeAsUpEnabled(showUpButton);
    }
}
