package android.support.v4.content;

/**
 * Support-library name that SmartRefreshLayout v2 (published for jetifier) calls; hands on to AndroidX.
 */
public class ContextCompat extends androidx.core.content.ContextCompat {
    protected ContextCompat() {
    }
}
