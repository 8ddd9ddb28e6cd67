package android.support.v4.view;

/**
 * Support-library name that SmartRefreshLayout v2 (published for jetifier) calls; hands on to AndroidX.
 */
public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(android.view.View view) {
        super(view);
    }
}
