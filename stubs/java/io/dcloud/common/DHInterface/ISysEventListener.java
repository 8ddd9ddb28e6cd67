package io.dcloud.common.DHInterface;

/**
 * Stand-in for the DCloud runtime's system event listener; for onActivityResult the argument is
 * {requestCode, resultCode, data}.
 */
public interface ISysEventListener {
    enum SysEventType { onActivityResult }

    boolean onExecute(SysEventType type, Object args);
}
