package com.sobey.tmkit.dev.track2;

import android.view.View;

/**
 * Stand-in for the click auto-tracking analytics: it records nothing.
 */
public class AutoTrackerAgent {
    public static void onViewClick(View view) {
    }
}
