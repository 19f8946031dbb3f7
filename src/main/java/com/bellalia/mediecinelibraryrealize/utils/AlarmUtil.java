package com.bellalia.mediecinelibraryrealize.utils;

import com.bellalia.medicine.common.utils.Alarm;

public class AlarmUtil {

	/** The number that tells this alarm's notification and pending intents from others: its row id. */
	public static int getId(Alarm alarm) {
		return alarm._id;
	}
}
