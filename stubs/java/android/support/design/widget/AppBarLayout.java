package android.support.design.widget;

/**
 * Support-library name that SmartRefreshLayout v2 (published for jetifier) calls; hands on to AndroidX.
 */
public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(android.content.Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener) (bar, offset) -> listener.onOffsetChanged(this, offset));
    }
}
