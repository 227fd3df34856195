/*
 * Stand-in for the Flutter engine: it holds only the DartExecutor and its messenger.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /** No Dart runs here, so there is nothing to stop. */
    public void destroy() {
    }
}
