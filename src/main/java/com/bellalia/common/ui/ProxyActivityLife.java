package com.bellalia.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.interfaces.IProxyActivityLife;

/**
 * Work to run inside a ProxyActivity (see IProxyActivityLife). By default nothing is started
 * and any result closes the proxy.
 */
public abstract class ProxyActivityLife implements IProxyActivityLife {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return true;
    }
}
