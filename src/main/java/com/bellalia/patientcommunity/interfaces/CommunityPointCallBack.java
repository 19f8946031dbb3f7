/*
 * Callback that receives the clicked view and a disease type so the click can be recorded.
 */
package com.bellalia.patientcommunity.interfaces;

import android.view.View;

/**
 * 打点CallBack
 */
public interface CommunityPointCallBack {
    void onPointEvent(View view,String diseaseType);
}
