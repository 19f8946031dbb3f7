package com.bellalia.common.glide;

import android.content.Context;

/** Rounded corners, radius in dp (4 when none is given). */
public class GlideCropRoundTransform extends GlideCropRoundCornerTransform {

    public GlideCropRoundTransform(Context context) {
        super(context, 4);
    }

    public GlideCropRoundTransform(Context context, int radiusDp) {
        super(context, radiusDp);
    }
}
