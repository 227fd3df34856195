/*
 * Stand-in for Xiaomi push's LoggerInterface.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String msg, Throwable t);

    void log(String msg);
}
