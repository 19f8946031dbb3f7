/*
 * Answers IPatientProvider queries for the router. It reads a market-review check from a static
 * status string and keeps a network-tip flag on the DApplication singleton.
 */
package com.bellalia.patientcircle;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.router.patientCircle.IPatientProvider;

@Route(path = "/patient_provider956009003/provider/PatientCircle/base")
public class PatientProviderImpl implements IPatientProvider {
    private static String marketStatus = "";

    public static void setMarketService(String marketStatus) {
        PatientProviderImpl.marketStatus = marketStatus;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean marketReviewFailed() {
        // Calling equals on the literal makes a null status return false instead of throwing. Only
        // exactly "AUDITING" yields true, and the initial "" yields false.
        return "AUDITING".equals(marketStatus);
    }

    @Override
    public boolean showedNetworkTips() {
        return DApplication.getInstance().isShowedNetWorkTips();
    }

    @Override
    public void setShowedNetworkTips(boolean shoxedNetworkTips) {
        DApplication.getInstance().setShowedNetWorkTips(shoxedNetworkTips);
    }
}
