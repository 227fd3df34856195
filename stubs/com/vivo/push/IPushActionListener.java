/*
 * Stand-in for vivo push's action listener: 0 is success, other states are failures.
 */
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
