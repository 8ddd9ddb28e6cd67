package android.support.v4.view;

/**
 * Support-library name that SmartRefreshLayout v2 (published for jetifier) calls; hands on to AndroidX.
 */
public interface ScrollingView extends androidx.core.view.ScrollingView {
}
