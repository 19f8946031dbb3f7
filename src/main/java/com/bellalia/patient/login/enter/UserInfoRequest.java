/*
 * Collects the profile fields a user edited and sends them in one update request. After success it
 * writes the same fields to the local user store. Call the setters, and setUpdateCallback if
 * needed, before requestUpdateInfo. The success handler reads the fields again, so they must stay
 * unchanged until the request ends. The raw body is parsed on the worker thread into a field that
 * the success handler then checks. A progress dialog on the given activity is shown for the whole
 * request and closed in both the success and the failure path.
 */
package com.bellalia.patient.login.enter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.interfaces.UserUpdateCallback;
import com.bellalia.patient.login.response.UserInfoUpdateResponse;
import com.bellalia.patient.login.utils.PatientLoginUrlConstants;

import java.lang.reflect.Type;

public class UserInfoRequest {
    /**
     * name and realName start as "" and the other strings start as null. TextUtils.isEmpty treats
     * both as empty, so any field never set is left out of the request and out of the local store.
     */
    private String name = "";
    private String realName = "";
    /**
     * A birthday of 0 means not set, so it is neither sent nor stored.
     */
    private long birthday;
    private String province;
    private String city;
    private String sex;
    private String headPicFileName;
    private BellaLiaBaseActivity mActivity;
    private UserUpdateCallback mUpdateCallback;
    private int age;

    public UserInfoRequest(BellaLiaBaseActivity activity) {
        mActivity =  activity;
    }

    public void setUpdateCallback(UserUpdateCallback updateCallback) {
        mUpdateCallback = updateCallback;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setBirthday(long birthday, int age) {
        this.birthday = birthday;
        this.age = age;
    }

    public void setArea(String area, String city) {
        // The first argument is stored and sent as province.
        this.province = area;
        this.city = city;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setHeadPicFileName(String headPic) {
        this.headPicFileName = headPic;
    }

    public void requestUpdateInfo() {
        ProgressDialogUtil.show(mActivity.mDialog);
        RequestParams.Builder builder = RequestParams.builder();
        // userId is always sent, so a request with no other field set still posts it alone.
        builder.putParam("userId", UserSp.getUserId(""));
        if(!TextUtils.isEmpty(name)) {
            builder.putParam("name", name);
        }
        if(!TextUtils.isEmpty(realName)) {
            builder.putParam("realName", realName);
        }
        if(birthday!=0) {
            builder.putParam("birthday", birthday);
        }
        // Province and city travel together when either one is non-empty, so one of them may be
        // sent as null.
        if(!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city)) {
            builder.putParam("province", province);
            builder.putParam("city", city);
        }
        if(!TextUtils.isEmpty(sex)) {
            builder.putParam("sex", sex);
        }
        if(!TextUtils.isEmpty(headPicFileName)) {
            builder.putParam("headPicFileName", headPicFileName);
        }
        RequestBean.Builder builder1 = RequestBean.builder().setUrl(
                PatientLoginUrlConstants.updateUserInfo()).setMethod(
                "POST").setParams(builder);
        DcNet.with(BellaLiaApplication.getUniqueInstance()).doAsynRequest(builder1, new NormalResponseCallback<Object>() {
            // Holds the parsed body, set in onWorkThreadHandle and read in onSuccessful. It stays
            // null when parsing fails, and onSuccessful then takes the toast branch.
            UserInfoUpdateResponse response = null;
            @Override
            public void onSuccessful(String responseBody, Object data) {
                ProgressDialogUtil.dismiss(mActivity.mDialog);
                // Local fields are updated only when the parsed response reports success.
                // Otherwise a toast is shown and the update callback is not called.
                if(response != null && response.isSuccess()) {
                    if(!TextUtils.isEmpty(name)) {
                        UserDao.getInstance().updateUserName(name);
                    }
                    if(!TextUtils.isEmpty(realName)) {
                        UserDao.getInstance().updateUserRealName(realName);
                    }
                    if(!TextUtils.isEmpty(sex)) {
                        UserDao.getInstance().updateSex(sex);
                    }
                    if(!TextUtils.isEmpty(headPicFileName)) {
                        UserDao.getInstance().updateUserAvatar(headPicFileName);
                    }
                    if(birthday!=0) {
                        // The millisecond value is stored as its decimal string, for example
                        // 946684800000 becomes "946684800000".
                        UserDao.getInstance().updateBirthday(String.valueOf(birthday));
                    }
                    if(!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city)) {
                        UserDao.getInstance().updateArea(province, city);
                    }
                    if(mUpdateCallback != null) {
                        mUpdateCallback.updateSuccessfully();
                    }
                } else {
                    ToastUtil.showToast(mActivity, "更新失败");
                }
            }

            @Override
            public Type getResponseClass() {
                // The typed data is declared as Object because the result is read from the
                // separately parsed UserInfoUpdateResponse.
                return Object.class;
            }

            @Override
            public ResponseBean onWorkThreadHandle(int errorCode, String responseBody, ResponseBean<Object> responseBean) {
                try {
                    // A parse error is printed and swallowed, which leaves response null.
                    response = JSON.parseObject(responseBody, UserInfoUpdateResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseBean;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, String responseBody, ResponseBean<Object> responseBean) {
                ProgressDialogUtil.dismiss(mActivity.mDialog);
                if(mUpdateCallback != null) {
                    // The network error message is passed straight to the caller.
                    mUpdateCallback.updateFailure(errorMsg);
                }
            }
        });
    }
}
