package android.support.v4.app;

import java.util.List;

/**
 * Support-library name that SmartRefreshLayout v2's ClassicsHeader (published for jetifier) calls
 * through FragmentActivity, which no AndroidX activity is.
 */
public abstract class FragmentManager {
    public abstract List<Fragment> getFragments();
}
