package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's running web app.
 */
public interface IApp {
}
