package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the DCloud runtime's application class: the runtime itself is not part of this build.
 */
public class DCloudApplication extends Application {
}
