/*
 * Holds the beauty parameters shared by the beauty screens until they are released.
 */
package com.example.billard_data.beautySDK.copyparams;

import java.util.HashMap;
import java.util.Map;

public class QueenParamProHolder {
    private static final Map<Integer, Float> sQueenParams = new HashMap<>();

    public static synchronized void relaseQueenParams() {
        sQueenParams.clear();
    }
}
