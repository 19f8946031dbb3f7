/*
 * Holds workplace, title, license number and expiry, plus the checker, check time and remark, all
 * as strings.
 */
package com.bellalia.live.model;

public class UserDoctorCheck {

    public String deptId ;
    public String hospitalId;
    public String hospital;
    public String departments ;
    public String title;
    public String licenseNum ;
    public String checker ;
    public String checkerId ;
    public String checkTime;
    public String remark ;
    public String licenseExpire ;
}
