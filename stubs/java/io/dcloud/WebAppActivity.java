package io.dcloud;

/**
 * Stand-in for the DCloud runtime's stream-app host: the same web host screen.
 */
public class WebAppActivity extends PandoraEntryActivity {
}
