/*
 * Static helpers for patient profile forms. They mask phone and ID numbers for display and check
 * form fields, showing a toast and returning false on the first failed check. They also map stored
 * sex and marriage codes to Chinese labels and back, join and split clinical text on "、", and
 * convert image URL lists through WechatPickerUtil.
 */
package com.bellalia.profile.common;

import android.app.Application;
import android.text.TextUtils;

import com.bellalia.common.utils.StringUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.profile.R;
import com.bellalia.wechatpicker.model.WechatPickerModel;
import com.bellalia.wechatpicker.utils.WechatPickerUtil;

import java.util.ArrayList;
import java.util.List;

public class PSCommonUtils {
    /**
     * Only an 11-character value is masked, keeping the first 3 and last 4 characters, so
     * "13812345678" becomes "138****5678"; null, empty or other lengths come back unchanged.
     */
    public static String encryptPhone(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone;
        }
        return new StringBuilder().append(phone.substring(0, 3)).append("****")
                .append(phone.substring(7)).toString();
    }

    /**
     * Only an 18-character value is masked: characters 10 to 13 become "****", so
     * "123456789012345678" becomes "1234567890****5678"; any other length, null or empty is
     * returned as given.
     */
    public static String encryptIdentify(String identify) {
        if (TextUtils.isEmpty(identify) || identify.length() != 18) {
            return identify;
        }
        return new StringBuilder().append(identify.substring(0, 10)).append("****").append
                (identify.substring(14)).toString();
    }

    /**
     * The name is trimmed before the first check, so null throws; the blank case and the length or
     * format case show different toasts, and length must be 2 to 20 as counted by
     * StringUtils.getStrlength.
     */
    public static boolean checkPatientName(Application context, String name) {
        if (name.trim().isEmpty()) {
            ToastUtil.showToast(context, "请填写姓名");
            return false;
        } else if (StringUtils.getStrlength(name) < 2 || StringUtils.getStrlength(name) > 20 ||
                !StringUtils.isUserName_2(name)) {
            ToastUtil.showToast(context, R.string.wrong_user_name);
            return false;
        }
        return true;
    }

    public static boolean checkPatientInfoSex(Application context, String sex) {
        if (sex.trim().isEmpty()) {
            ToastUtil.showToast(context, "请填写性别");
            return false;
        }
        return true;
    }

    /**
     * Only the length is checked, untrimmed: empty and shorter than 18 get distinct toasts, and
     * any length of 18 or more passes.
     */
    public static boolean checkPatientInfoID(Application context, String idNumber) {
        int len = idNumber.length();
        if (len == 0) {
            ToastUtil.showToast(context, "请填写身份证号码");
            return false;
        } else if (len < 18) {
            ToastUtil.showToast(context, "身份证号码不够18位");
            return false;
        }
        return true;
    }

    public static boolean checkPatientInfoBirthday(Application context, String birthday) {
        if (birthday.trim().isEmpty()) {
            ToastUtil.showToast(context, "请填写出生日期");
            return false;
        }
        return true;
    }

    public static boolean checkPatientInfoPhone(Application context, String phone) {
        if (phone.trim().isEmpty()) {
            ToastUtil.showToast(context, "请填写手机号");
            return false;
        }
        return true;
    }

    public static boolean checkPatientInfoArea(Application context, String area) {
        if (TextUtils.isEmpty(area.trim())) {
            ToastUtil.showToast(context, "请填写所在地");
            return false;
        }
        return true;
    }

    /**
     * Codes "1" and "2" become the male and female labels, and anything else, including null,
     * becomes ""; setSex below is the inverse.
     */
    public static String getSex(String sex) {
        return "1".equals(sex) ? "男" : ("2".equals(sex) ? "女" : "");
    }

    public static String setSex(String sex) {
        return "男".equals(sex) ? "1" : ("女".equals(sex) ? "2" : "");
    }

    /**
     * Codes "0" to "3" map to single, married, divorced and widowed; unknown input gives "", and
     * setMarriage reverses the mapping.
     */
    public static String getMarriage(String marriage) {
        if ("0".equals(marriage)) {
            return "未婚";
        } else if ("1".equals(marriage)) {
            return "已婚";
        } else if ("2".equals(marriage)) {
            return "离异";
        } else if ("3".equals(marriage)) {
            return "丧偶";
        } else {
            return "";
        }
    }

    public static String setMarriage(String marriage) {

        if ("未婚".equals(marriage)) {
            return "0";
        } else if ("已婚".equals(marriage)) {
            return "1";
        } else if ("离异".equals(marriage)) {
            return "2";
        } else if ("丧偶".equals(marriage)) {
            return "3";
        } else {
            return "";
        }
    }

    /**
     * The separator goes only between items, so ["a","b"] gives "a、b"; a null or empty list gives
     * "".
     */
    public static String setClinicalText(List<String> texts) {
        if (texts == null) {
            return "";
        }
        int len = texts.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append(texts.get(i));
            if (i < len - 1) {
                builder.append("、");
            }
        }
        return builder.toString();
    }

    public static ArrayList<String> getClinicalText(String text) {
        ArrayList<String> array = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return array;
        }
        // String.split drops trailing empty pieces, so "a、b、" gives [a, b], but "、a" keeps an
        // empty first item; items that contain "、" do not survive a round trip.
        String[] dataArray = text.split("、");
        for (int i = 0; i < dataArray.length; i++) {
            array.add(dataArray[i]);
        }
        return array;
    }

    public static ArrayList<WechatPickerModel> getWechatPickerModelList(List<String>
                                                                                imgUrlList) {
        return WechatPickerUtil.getWechatPickerModelList
                (imgUrlList);
    }

    public static List<String> getImgUrls(List<WechatPickerModel> modelList) {
        return WechatPickerUtil.getImgUrls(modelList);
    }
}
