package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's running web app.
 */
public interface IApp {
    void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);

    void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);
}
