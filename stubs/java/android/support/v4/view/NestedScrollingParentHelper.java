package android.support.v4.view;

/**
 * Support-library name that SmartRefreshLayout v2 (published for jetifier) calls; hands on to AndroidX.
 */
public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(android.view.ViewGroup viewGroup) {
        super(viewGroup);
    }
}
