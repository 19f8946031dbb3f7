package com.bellalia.common.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Work done inside a blank proxy activity: start something, then take its result. */
public interface IProxyActivityLife {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    /** @return true when the result was handled (the proxy then closes). */
    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
