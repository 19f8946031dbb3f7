/*
 * Patient profile that DcUserDB stores under the fixed USER_KEY. It extends DcUser, whose
 * commonUser holds mirrored copies of some fields. getAge turns the birthday string, read as epoch
 * milliseconds, into display text, and getArea joins province and city.
 */
package com.bellalia.patient.login.db;

import android.text.TextUtils;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.dcuser.model.bean.DcUser;

import java.io.Serializable;
import java.util.List;

public class PatientUser extends DcUser implements Serializable{

    /**
     * Fixed record key that every edit in UserDao and UserSp passes to DcUserDB.
     */
    public final static long USER_KEY = 123456;

    public String userId;
    public String telephone;
    public String sex;
    public String name;
    public String realName;//填写真实姓名
    public long createTime;
    public long modifyTime;
    public long lastLoginTime;  //上次登录时间
    public String headPicFileName;
    public String birthday;
    public String id;
    public UserConfig userConfig;
    public String province;
    public String city;
    public String userType;
    public List<PatientDisease> followDiseases;
    public PatientSource source;
    public String isActive;
    public String activeTime;

    public String getUserId(){
        return userId;
    }

    public String getHeadPicFileName(){
        return headPicFileName;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Birthday must hold numeric milliseconds. An empty or null value gives "", and a non-numeric
     * value such as "1990-01-01" throws NumberFormatException, which is caught and also gives "".
     */
    public String getAge(){
        if(!TextUtils.isEmpty(birthday)){
            try {
                return  StringUtils.getAgeStr(Long.parseLong(birthday), System.currentTimeMillis());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Replaces a null province or city with "" on the object itself, then joins them with two
     * spaces: province "A" with a null city gives "A  ".
     */
    public String getArea() {
        if (province == null)
            province = "";
        if (city == null)
            city = "";

        return province + "  " + city;
    }

    public static class UserConfig implements Serializable {

        public String ringSound;
        public boolean newMsgRemind; //新消息提醒
    }
}
