package android.support.design.widget;

/**
 * Support-library name that SmartRefreshLayout v2 (published for jetifier) calls; hands on to AndroidX.
 */
public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(android.content.Context context) {
        super(context);
    }
}
