/*
 * A coupon record with its name, the issuing doctor, a price held as text, a start and end time, a
 * use status and use time, a check flag, coupon and pack type codes, lines of description and
 * union details.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class CouponInfoModel extends BaseModel {

    public String id;
    public String couponName;
    public long createTime;
    public String doctorId;
    public String doctorName;
    public long endTime;
    public String price;
    public String remark;
    public long startTime;
    public int useStatus;
    public boolean isCheck;
    public int couponType;
    public int packType;
    public List<String> desc;
    public String unionName;
    public String unionId;
    public long useTime;
}
