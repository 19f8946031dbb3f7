/*
 * Declares the single route to the resource-choosing page.
 */
package com.bellalia.router.esqyunpan;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

final class EsYunPanPaths {
     /**
      * Of the four keys, three are STRING and only type is declared INT.
      */
     @DcPath(params = {@Key(key = "token", type = Type.STRING), @Key(key = "suffix", type = Type.STRING), @Key(key = "folderName", type = Type.STRING), @Key(key = "type", type = Type.INT)})
    public static final String ActivityChooseResourceActivity = "/activity/ChooseResourceActivity";

}
