package com.bellalia.healthplanlibrary.doctor.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * One doctor or assistant in a selectable list; canCheck starts true and isCheck false.
 */
public class DoctorAssistantBean {
    /**
     * 名字
     */
    public String name;
    /**
     * 拼音名字
     */
    public String pinyinName;
    /**
     * 科室
     */
    public String departments;
    /**
     * 头像
     */
    public String headPic;
    /**
     * 头像名字
     */
    public String headPicFileName;
    /**
     * 手机
     */
    public String telephone;
    /**
     * 医院
     */
    public String hospital;
    /**
     * 职称
     */
    public String title;
    /**
     * id
     */
    public String id;
    /**
     * userId
     */
    public String userId;
    /**
     * 擅长
     */
    public List<String> expertise;
    /**
     * 是否選中
     */
    public boolean isCheck;
    /**
     * 是否醫生
     */
    public boolean isDoctor;
    /**
     * 是否可選,默認可選
     */
    public boolean canCheck = true;

    /**
     * 获取用于右侧IndexBar排序的索引字符，#显示在z之后
     */
    public String getFirstLetter() {
        // Index key for the side IndexBar is the first character of pinyinName, e.g. "zhang" gives
        // "z"; a first character that is not a letter gives "#". Null or empty pinyinName gives "-1".
        if(TextUtils.isEmpty(pinyinName)) {
            return "-1";
        }
        String first = pinyinName.substring(0, 1);
        return first.matches("[a-zA-Z]")?first:"#";
    }
}
