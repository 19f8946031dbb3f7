/*
 * Returns fixed opaque colors parsed from ARGB hex on each call: grey for unselected, white for
 * selected and green for today.
 */
package com.bellalia.servicespack.common;

import android.graphics.Color;

public class ServicePackeColorUtils {

    public static int getUnSelectedColor(){
        return Color.parseColor("#ff999999");
    }

    public static int getSelectedColor(){
        return Color.parseColor("#ffffffff");
    }

    public static int getTodayColor(){
        return Color.parseColor("#ff24BC92");
    }

}
