package com.bellalia.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellalia.common.AppManager;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.interfaces.IProxyActivityLife;

import java.util.HashMap;
import java.util.Map;

/**
 * A blank activity that lends itself to code outside any activity: the life object gets
 * onActivityCreated (to start something for a result) and then each result, until it says
 * the result was handled, when the proxy closes.
 */
public class ProxyActivity extends Activity {

    private static final String EXTRA_ID = "proxy_life_id";
    private static final Map<Integer, IProxyActivityLife> LIVES = new HashMap<>();
    private static int sNextId;

    private IProxyActivityLife mLife;
    private int mId;

    /** Starts a proxy for life, from context, or else from the top activity or the application. */
    public static void create(Context context, IProxyActivityLife life) {
        if (life == null) return;
        if (context == null) context = AppManager.getAppManager().currentActivity();
        if (context == null) context = BellaLiaApplication.getUniqueInstance();
        int id;
        synchronized (LIVES) {
            id = ++sNextId;
            LIVES.put(id, life);
        }
        Intent intent = new Intent(context, ProxyActivity.class);
        intent.putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getIntent().getIntExtra(EXTRA_ID, 0);
        synchronized (LIVES) {
            mLife = LIVES.get(mId);
        }
        if (mLife == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) mLife.onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLife == null || mLife.onActivityResult(this, requestCode, resultCode, data)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            synchronized (LIVES) {
                LIVES.remove(mId);
            }
        }
    }
}
