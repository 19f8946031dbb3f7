/*
 * Keeps login-related settings in the private preferences file login_user_info and reads the
 * stored PatientUser through DcUserDB. Static getters read the user record and fall back to a
 * caller default when a field is empty. Instance getters and setters read and write single
 * preference keys through CommonSp, so they need an instance from getInstance first. clearUserInfo
 * clears data in both stores by resetting some keys and deleting the user record.
 */
package com.bellalia.patient.login.db;

import android.content.Context;
import android.text.TextUtils;

import com.bellalia.dcuser.model.data.DcUserDB;

public class UserSp extends CommonSp {

    //保存登录的个人信息
    private static final String SP_NAME = "login_user_info";
    public static final String KEY_HISTORY_TEL = "history_tel";

    public static final String KEY_HAS_PASSWORD = "has_password";
    private static final String KEY_UPDATE = "update";
    private static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_REGID = "regId";
    public static final String MAIN_GROUP_ID = "main_group_id";
    public static final String KEY_HISTORY_NET_TYPE = "key_history_net_type";
    public static final String KEY_PATIENT_OPEN_ID = "openId";
    /**
     * 判断通讯录是否插入数据库联系人
     */
    public static final String KEY_INSERT_CONTACT = "key_insert_contact";
    public static final String key_business_polling_timestamp = "business_polling_timestamp"; // 业务轮训的时间记录

    /**
     * Created on the first getInstance call and reused after that; any Context passed on a later
     * call is ignored.
     */
    private static UserSp instance;

    private UserSp(Context context) {
        super(context, SP_NAME);
    }

    public static final UserSp getInstance(Context context) {
        if (instance == null) {
            synchronized (UserSp.class) {
                if (instance == null) {
                    instance = new UserSp(context);
                }
            }
        }
        return instance;
    }

    public static PatientUser getPatientUser() {
        return DcUserDB.getUser(PatientUser.class);
    }

    public static String getUserType(String defUserType) {
        String userType = getPatientUser().userType;
        if (!TextUtils.isEmpty(userType)) {
            return userType;
        }
        return defUserType;
    }

    public static String getUser_Avatar(String defAvatar) {
        String headPicFileName =getPatientUser().headPicFileName;
        if(!TextUtils.isEmpty(headPicFileName)){
            return headPicFileName;
        }
        return defAvatar;
    }

    /**
     * Falls back in order from realName to the nickname name to defName. For example, an empty
     * realName with name "nick" returns "nick", and if both are empty the result is defName.
     */
    public static String getName(String defName) {
        String name = getPatientUser().realName;
        if (TextUtils.isEmpty(name)) {
            name = getNickname();
        }
        return TextUtils.isEmpty(name) ? defName : name;
    }

    public static String getNickname() {
        PatientUser user = getPatientUser();
        return user.name;
    }

    public static String getUserId(String defId) {
        PatientUser user = getPatientUser();
        String userId = user.userId;
        return TextUtils.isEmpty(userId) ? defId : userId;
    }

    public static String getTelephone(String defPhone) {
        PatientUser user = getPatientUser();
        String telephone = user.telephone;
        return TextUtils.isEmpty(telephone) ? defPhone : telephone;
    }

    /**
     * Reads the token from commonUser, not from a PatientUser field, which is where
     * UserDao.updateAccessToken writes it.
     */
    public static String getAccessToken(String defToken) {
        PatientUser user = getPatientUser();
        String token = user.commonUser.token;
        return TextUtils.isEmpty(token) ? defToken : token;
    }

    public void setKeyHasPassword(String tel) {
        setValue(KEY_HAS_PASSWORD, tel);
    }

    /**
     * Boolean.valueOf returns true only when the stored string is "true" in any letter case. A
     * missing key reads as "false", so the result is false.
     */
    public boolean getKeyHasPassword(boolean hasPass) {
        boolean has;
        try {
            has = Boolean.valueOf(getValue(KEY_HAS_PASSWORD, "false"));
        } catch (Exception e) {
            e.printStackTrace();
            has = false;
        }

        return has;
    }


    /**
     * Both notify getters require the stored user's userConfig to be non-null.
     */
    public static boolean getSettingNotify() {
        return getPatientUser().userConfig.newMsgRemind;
    }

    public static String getSettingNotifyRing() {
        return getPatientUser().userConfig.ringSound;
    }


    public long getExpiresIn(long def) {
        return getValue(KEY_EXPIRES_IN, def);
    }

    public void setExpiresIn(long expiresIn) {
        setValue(KEY_EXPIRES_IN, expiresIn);
    }

    public String getInsertContact(String def) {
        return getValue(KEY_INSERT_CONTACT, def);
    }

    public void setInsertContact(String insert) {
        setValue(KEY_INSERT_CONTACT, insert);
    }

    public String getPatientOpenId(String def) {
        return getValue(KEY_PATIENT_OPEN_ID, def);
    }

    public void setPatientOpenId(String openId) {
        setValue(KEY_PATIENT_OPEN_ID, openId);
    }


    /**
     * The key is the base key with the user id appended, so each user keeps a separate timestamp:
     * user "42" uses "business_polling_timestamp42".
     */
    public String getPolling_timestamp(String userId,String def) {
        return getValue(key_business_polling_timestamp + userId, def);
    }

    public void setPolling_timestamp(String userID, String time) {
       setValue(key_business_polling_timestamp +userID, time);
    }

    public String getMain_Group_Id(String def) {
        return getValue(MAIN_GROUP_ID, def);
    }


    public void setMain_Group_Id(String id) {
        setValue(MAIN_GROUP_ID, id);
    }

    public void setHistoryNetType(String netType) {
        setValue(KEY_HISTORY_NET_TYPE, netType);
    }

    public String getHistoryNetType(String def) {
        return getValue(KEY_HISTORY_NET_TYPE, def);
    }

    public String getRegId(String def) {
        return getValue(KEY_REGID, def);
    }

    public void SetRegId(String regid) {
        setValue(KEY_REGID, regid);
    }

    public boolean isUpdate(boolean isUpdate) {
        return getValue(KEY_UPDATE, isUpdate);
    }

    public void setUpdate(boolean isUpdate) {
        setValue(KEY_UPDATE, isUpdate);
    }

    public String getHistory_Tel(String def) {
        return getValue(KEY_HISTORY_TEL, def);
    }

    public void setHistory_Tel(String tel) {
        setValue(KEY_HISTORY_TEL, tel);
    }

    /**
     * Resets expires_in to 0, sets the update flag to true and empties main_group_id, then deletes
     * the stored user record. The history phone, regId, openId, net type, contact flag and
     * per-user polling timestamps are kept.
     */
    public void clearUserInfo() {
        setExpiresIn(0);
        setUpdate(true);
        setMain_Group_Id("");

        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .delete()
                .commit();
    }
}
