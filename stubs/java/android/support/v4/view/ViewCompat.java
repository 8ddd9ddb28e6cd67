package android.support.v4.view;

/**
 * Support-library name that SmartRefreshLayout v2 (published for jetifier) calls; hands on to AndroidX.
 */
public class ViewCompat extends androidx.core.view.ViewCompat {
    protected ViewCompat() {
    }
}
