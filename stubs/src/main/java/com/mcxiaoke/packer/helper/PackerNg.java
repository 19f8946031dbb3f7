// Stand-in for packer-ng's PackerNg: reads the market channel written into the APK by the packer;
// no APK here carries one, so the channel is empty.
package com.mcxiaoke.packer.helper;

import android.content.Context;

public class PackerNg {
    public static String getMarket(Context context) {
        return "";
    }
}
