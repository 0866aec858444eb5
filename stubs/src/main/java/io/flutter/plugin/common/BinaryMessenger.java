/*
 * Stand-in for the Flutter engine's plugin API, which isn't served from Maven Central. The real
 * messenger carries encoded messages between Dart and the platform; this one keeps the method
 * call handler of each channel by its name and delivers method calls to it directly.
 */
package io.flutter.plugin.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    /** Sets the handler of the named channel; null removes it. */
    public void setMethodCallHandler(@NonNull String channel, @Nullable MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Delivers the call to the handler of the named channel. A channel with no handler answers
     * notImplemented, as the engine does for a missing plugin.
     */
    public void invokeMethod(@NonNull String channel, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
