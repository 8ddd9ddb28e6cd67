package android.support.v4.app;

/**
 * Support-library name that SmartRefreshLayout v2's ClassicsHeader (published for jetifier) tests
 * the context against; AndroidX activities are never one, so the header skips its last-update time.
 */
public class FragmentActivity extends android.app.Activity {
    /**
     * Always null here, unlike the support library's manager.
     */
    public FragmentManager getSupportFragmentManager() {
        return null;
    }
}
