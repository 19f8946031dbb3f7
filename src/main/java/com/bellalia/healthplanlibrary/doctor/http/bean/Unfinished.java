/*
 * Wraps one unfinished record: an int type, a help record, a warning record and a locally
 * generated group id, all through plain accessors. Nothing here ties type to the record that is
 * set, so both records may be set or both may be null.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class Unfinished extends BaseModel {
    /**
     * type(Integer, optional): 0：帮问 1：警报记录 ,
     * helpRecord(HelpRecord, optional): 帮问记录 ,
     * warningRecord(WarningRecord, optional): 警报记录
     */
    private int type;
    private HelpRecord helpRecord;
    private WarningRecord warningRecord;

    private String mGroupId;//记录自己生成的id

    /**
     * Returns 0 when type was never set. By the comment above, 0 is the help-ask code, so an unset
     * type reads as a help record.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HelpRecord getHelpRecord() {
        return helpRecord;
    }

    public void setHelpRecord(HelpRecord helpRecord) {
        this.helpRecord = helpRecord;
    }

    public WarningRecord getWarningRecord() {
        return warningRecord;
    }

    public void setWarningRecord(WarningRecord warningRecord) {
        this.warningRecord = warningRecord;
    }

    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }
}
