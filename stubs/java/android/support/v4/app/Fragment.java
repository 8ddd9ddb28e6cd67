package android.support.v4.app;

/**
 * Support-library name that SmartRefreshLayout v2's ClassicsHeader (published for jetifier) names;
 * AndroidX fragments are never one.
 */
public class Fragment {
}
