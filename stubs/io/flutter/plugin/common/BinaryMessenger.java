/*
 * Stand-in for Flutter's BinaryMessenger: instead of encoded messages it keeps each channel's
 * handler by channel name, where the host (the Flutter side) looks it up.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, Object> handlers = new HashMap<>();

    void setHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public MethodChannel.MethodCallHandler methodHandler(String channel) {
        return (MethodChannel.MethodCallHandler) handlers.get(channel);
    }

    public EventChannel.StreamHandler streamHandler(String channel) {
        return (EventChannel.StreamHandler) handlers.get(channel);
    }
}
