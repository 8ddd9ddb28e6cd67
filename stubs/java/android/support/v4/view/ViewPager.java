package android.support.v4.view;

/**
 * Support-library name that SmartRefreshLayout v2 (published for jetifier) calls; hands on to AndroidX.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(android.content.Context context) {
        super(context);
    }
}
