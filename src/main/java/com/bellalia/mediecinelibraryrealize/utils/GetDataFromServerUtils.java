package com.bellalia.mediecinelibraryrealize.utils;

import android.content.Context;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmInfo;
import com.bellalia.patientcircle.db.entity.DrugRemind;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a drug reminder from the server into the local reminder and its alarms.
 */
public class GetDataFromServerUtils {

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
