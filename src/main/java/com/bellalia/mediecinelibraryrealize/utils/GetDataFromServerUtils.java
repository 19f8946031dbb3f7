package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.common.http.HttpException;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmInfo;
import com.bellalia.mediecinelibraryrealize.entity.DrugRemindDao;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealize.http.action.MediecPatientAction;
import com.bellalia.patientcircle.db.entity.DrugRemind;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a drug reminder from the server into the local reminder and its alarms.
 */
public class GetDataFromServerUtils {

    /**
     * A drug list's reminders changed on the server (push event 26, param recipeId): they are
     * fetched again on a worker thread and replace the stored ones, alarms included. The request
     * carries the session's token as every request does.
     */
    public static void getData(final Context context, Map<String, String> param, String accessToken, String userId,
                               String userName) {
        final String recipeId = param == null ? null : param.get("recipeId");
        if (TextUtils.isEmpty(recipeId)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediceDetialResponse response = new MediecPatientAction(context).getDrugList(recipeId);
                    if (response == null || !response.isSuccess() || response.data == null
                            || response.data.recipeDetailList == null) {
                        return;
                    }
                    for (MediceDetialResponse.Data.RecipeDetailList detail : response.data.recipeDetailList) {
                        AlarmInfo info = detail.doseReminder;
                        if (info == null) {
                            continue;
                        }
                        List<DrugRemind> old = DrugRemindDao.getInstance(context).queryByids(info.id, info.patientId);
                        if (old != null) {
                            for (DrugRemind remind : old) {
                                AlarmBusiness.cancelAlarms(context, remind.alarms);
                            }
                        }
                        DrugRemindDao.getInstance(context).clearByID(info.id, info.patientId);
                        processData(context, info, true);
                    }
                } catch (HttpException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stores the reminder and one alarm per time of day; with setAlarm they are also scheduled.
     * Nothing is stored when the host app has no reminder tables.
     */
    public static void processData(Context context, AlarmInfo info, boolean setAlarm) {
        if (info == null || MedicineApplication.callInterface == null) {
            return;
        }
        try {
            DrugRemind remind = new DrugRemind();
            remind.id = info.id;
            remind.drugName = info.goodsTitle;
            remind.patientId = info.patientId;
            remind.patientName = info.patientName;
            remind.begindata = info.begindata;
            remind.ownerUserId = UserInfo.getInstance(context).getId();
            MedicineApplication.callInterface.getInterfacedbDrugRemind().create(remind);

            List<Alarm> alarms = new ArrayList<>();
            if (info.times != null) {
                for (int i = 0; i < info.times.size(); i++) {
                    String[] hm = info.times.get(i).split(":");
                    Alarm alarm = new Alarm();
                    alarm.number = i;
                    alarm.hour = Integer.parseInt(hm[0].trim());
                    alarm.minute = Integer.parseInt(hm[1].trim());
                    // The slot of the half-hour time list: 08:00 is 17, 08:30 is 18.
                    alarm.index = alarm.hour * 2 + alarm.minute / 30 + 1;
                    alarm.drugRemind = remind;
                    MedicineApplication.callInterface.getInterfacedbAlarm().create(alarm);
                    alarms.add(alarm);
                }
            }
            remind.alarms = alarms;
            if (setAlarm) {
                AlarmBusiness.setAlarms(context, alarms);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
