/*
 * Implements CallApplicationInterface, the callbacks that code holding this interface invokes.
 * Only the single-argument startLoginActivity does real work: it opens the login screen or logs
 * the app out, then posts a drug event on EventBus. Every other override has an empty body or
 * returns null or 0.
 */
package com.bellalia.patientcircle;

import android.content.Context;
import android.content.Intent;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.common.media.utils.CallApplicationInterface;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.medicine.common.utils.IllEntity;
import com.bellalia.mediecinelibraryrealize.activity.DrugCodeScanResultActivity;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class DrugConfig implements CallApplicationInterface {

    @Override
    public void showUpdateDilog(Context context, String json) {
    }

    @Override
    public int startLoginActivity(Context act) {

        // Only a DrugCodeScanResultActivity gets the login screen, tagged with the extra "from" =
        // "Drug". Any other Context, including null, goes to ConstantsApp.LoginOutApp instead.
        if (act != null && act instanceof DrugCodeScanResultActivity) {
            Intent intent = new android.content.Intent(act, com.bellalia.patient.login.ui.LoginActivity.class);
            intent.putExtra("from", "Drug");
            act.startActivity(intent);
        } else {
            ConstantsApp.LoginOutApp(act);
        }
        // This is posted after either branch, so DrugEventType subscribers on the default EventBus
        // hear of every call, whichever path ran.
        EventBus.getDefault().post(new DrugEventType(100103));
        return 0;
    }


    @Override
    public int startLoginActivity(Context act, int form) {
        return 0;
    }

    @Override
    public void closeDialog(Context act) {
    }

    @Override
    public HashMap<String, String> getInterfaceMaps() {
        // Like getBitmap and the three DAO getters below, this returns null, so any caller must
        // check for null before using the result.
        return null;
    }

    @Override
    public android.graphics.Bitmap getBitmap(String imageUrl) {
        return null;
    }

    @Override
    public com.j256.ormlite.dao.Dao<Alarm, Integer> getInterfacedbAlarm() {

        return null;
    }

    @Override
    public com.j256.ormlite.dao.Dao<IllEntity, Integer> getInterfaceIllEntity() {

        return null;
    }

    @Override
    public com.j256.ormlite.dao.Dao<DrugRemind, Integer> getInterfacedbDrugRemind() {

        return null;
    }

    @Override
    public void pauseIm() {

    }

    @Override
    public int startLoginActivity(Context act, int from, ArrayList<String> list) {
        return 0;
    }

    @Override
    public void resumeIm() {
    }


}
