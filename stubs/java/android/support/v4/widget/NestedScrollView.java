package android.support.v4.widget;

/**
 * Support-library name that SmartRefreshLayout v2 (published for jetifier) calls; hands on to AndroidX.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(android.content.Context context) {
        super(context);
    }
}
