/*
 * Stand-in for the Queen beauty engine's InitializationException.
 */
package com.aliyun.android.libqueen.exception;

public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
