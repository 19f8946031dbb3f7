/*
 * Clamps int or float values into the inclusive range; constrain(15, 0, 10) gives 10, and
 * constrain(-3, 0, 10) gives 0.
 */
package com.bellalia.patientcommunity.behavior;

class MathUtils {


    static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    static float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

}
