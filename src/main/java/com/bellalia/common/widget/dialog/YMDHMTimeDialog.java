package com.bellalia.common.widget.dialog;

import android.content.Context;

import com.bellalia.common.widget.PickerTimeDialog;

/**
 * Year-month-day hour:minute picker with an earliest allowed moment.
 */
public class YMDHMTimeDialog extends PickerTimeDialog {

    private long minDate;

    public YMDHMTimeDialog(Context context) {
        super(context);
    }

    /** Days before mills cannot be picked, and a time before it comes back as mills. */
    public void setMinDate(long mills) {
        minDate = mills;
        datePicker.setMinDate(mills);
    }

    /** The moment shown when the dialog opens. */
    public void setDefShowDate(long mills) {
        setTime(mills);
    }

    @Override
    public long getTime() {
        return Math.max(super.getTime(), minDate);
    }
}
