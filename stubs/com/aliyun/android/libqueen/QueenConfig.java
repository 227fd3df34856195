/*
 * Stand-in for the Queen beauty engine's QueenConfig: where the engine's resources lie.
 */
package com.aliyun.android.libqueen;

public class QueenConfig {
    public String resDir;
}
