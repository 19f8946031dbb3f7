/*
 * Writes changes to the PatientUser record that DcUserDB keeps under PatientUser.USER_KEY. Most
 * update methods use one read-modify-write cycle: load the current user, set the field on
 * PatientUser and, where one exists, its mirror on commonUser, then replace the whole record with
 * resetUser and commit. updateColumnValue instead changes one named value without loading the
 * user. Access goes through a lazily created singleton, which is the class's only state.
 */
package com.bellalia.patient.login.db;

import android.text.TextUtils;

import com.bellalia.common.utils.Logger;
import com.bellalia.dcuser.model.data.DcUserDB;

import java.util.List;

public class UserDao {

    private final static String TAG = "UserDao";

    private static UserDao instance;

    /**
     * The lock is taken only while instance is still null. The inner check stops two threads that
     * both passed the outer check from each building an instance.
     */
    public static final UserDao getInstance() {
        if (instance == null) {
            synchronized (UserDao.class) {
                if (instance == null) {
                    instance = new UserDao();
                }
            }
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Replaces the stored user wholesale. Any exception from the store is printed and reported as
     * false instead of propagating.
     */
    public boolean saveUserLogin(PatientUser user) {
        boolean isSuccess = true;
        try {
            DcUserDB.getUserHandle(PatientUser.class)
                    .edit(PatientUser.USER_KEY)
                    .resetUser(user)
                    .commit();
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Deprecated // or use UserSp.getUserId() to replace it.
    public PatientUser getUserByUserId(String userId) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        if (!TextUtils.isEmpty(userId) && userId.equals(user.userId)) {
            return user;
        }
        Logger.e(TAG, "getUserByUserId() ERROR");
        return null;
    }

    /**
     * Edits one value by key, as updateIsActive does with "isActive", without loading or resetting
     * the rest of the record. Unlike saveUserLogin, store exceptions propagate.
     */
    public void updateColumnValue(String key, String value) {
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .updateValue(key, value)
                .commit();
    }

    public void updateIsActive(String isActive){
        updateColumnValue("isActive",isActive);
    }

    /**
     * Only commonUser.token changes, and the rest of the loaded record is written back as read.
     * Store exceptions are not caught here.
     */
    public void updateAccessToken(String accessToken) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.commonUser.token = accessToken;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    /**
     * Sets userId on both PatientUser and commonUser, so readers of either copy get the same id.
     */
    public void updateUserId(String userId) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.userId = userId;
        user.commonUser.userId = userId;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    public void updateUserAvatar(String filename) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.headPicFileName = filename;
        user.commonUser.headPic = filename;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    public void updateUserName(String name) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.name = name;
        user.commonUser.name = name;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    public void updateUserRealName(String realName) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.realName = realName;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    public void updateSex(String sex) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.sex = sex;
        user.commonUser.sex = sex;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    /**
     * The raw birthday string also goes into commonUser.age, so that field holds the same value
     * rather than a computed age.
     */
    public void updateBirthday(String birthday) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.birthday = birthday;
        user.commonUser.age = birthday;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    /**
     * Sets five fields in one read-modify-write, so a single commit covers them all. Sex and
     * birthday are mirrored into commonUser as in updateSex and updateBirthday.
     */
    public void updateSelfBasic(String realName, String sex, String birthday, String province, String city) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.realName = realName;
        user.sex = sex;
        user.commonUser.sex = sex;
        user.birthday = birthday;
        user.commonUser.age = birthday;
        user.province = province;
        user.city = city;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    public void updateArea(String province, String city) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.province = province;
        user.city = city;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    /**
     * Requires the loaded user's userConfig to be non-null. Otherwise the first assignment throws
     * NullPointerException before anything is written.
     */
    public void updateSettingNotify(boolean isOpen, String ring) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.userConfig.newMsgRemind = isOpen;
        user.userConfig.ringSound = ring;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    /**
     * Stores the given list reference as the followed-disease list, writing null as it is.
     */
    public void updateFollowDisease(List<PatientDisease> list) {
        PatientUser user = DcUserDB.getUser(PatientUser.class);
        user.followDiseases = list;
        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();
    }

    /**
     * Returns false for null without touching the store. Any other user replaces the record and
     * returns true, and store exceptions propagate.
     */
    public boolean updateByUser(PatientUser user) {
        if (user == null) {
            return false;
        }

        DcUserDB.getUserHandle(PatientUser.class)
                .edit(PatientUser.USER_KEY)
                .resetUser(user)
                .commit();

        return true;
    }

}
