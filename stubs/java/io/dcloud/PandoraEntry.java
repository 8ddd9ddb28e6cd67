package io.dcloud;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the DCloud runtime's launcher activity; the app's own launcher extends it and starts
 * the web host itself.
 */
public class PandoraEntry extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
