package com.bellalia.common.toolbox;

import android.content.Context;

import java.io.File;

/** Where downloaded H5 (web) packages are kept on the device. */
public class H5Cache {

    public static File getBaseFileDir(Context context) {
        return new File(context.getFilesDir(), "h5cache");
    }

    /** The folder of one package name for one environment, made if missing. */
    public static File getExtraDir(File baseDir, String name, Object env) {
        File dir = new File(new File(baseDir, String.valueOf(env)), name);
        dir.mkdirs();
        return dir;
    }
}
