/*
 * Serializable holder for a department's code, name and head picture, plus its hospital's code and
 * name.
 */
package com.bellalia.agoravideo.entity;

import java.io.Serializable;

/**
 * 科室信息
 */
public class DeptInMeeting implements Serializable {
    public String deptCode;
    public String deptHeadPic;
    public String deptName;
    public String hospitalCode;
    public String hospitalName;
}
