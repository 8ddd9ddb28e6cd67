package net.dravator.handshoot;

/**
 * debug 模式下的日志回调
 */
public interface IHandShootLogger {
    void log(String s);
}
