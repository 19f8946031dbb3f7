/*
 * Decides and records the patient's login state and tells the rest of the app about it.
 * prepareUser works out a status code from the stored user id, the telephone, the database record
 * and the token expiry, and keeps it in PatientLoginAppLike.mUserStatus. isGuest and
 * checkGuestLogin read that code to decide whether to open LoginActivity. Login replies flow from
 * requestLoginCallback through saveLoginInfo into setLoginUser, which writes the user to UserDao
 * and UserSp, sets the expiry and marks the status checked. checkStatusForUpdate does nothing once
 * mUserStatusChecked is set; otherwise it settles the status, sometimes through an auto-login
 * request, and broadcasts one of the actions matched by getLogInOutActionFilter.
 */
package com.bellalia.patient.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.bean.DcUser;
import com.bellalia.patient.login.PatientLoginAppLike;
import com.bellalia.patient.login.R;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.enter.LoginEntryAdapter;
import com.bellalia.patient.login.response.LoginAutoResponse;
import com.bellalia.patient.login.response.LoginRegisterResult;
import com.bellalia.patient.login.response.LoginResponse;
import com.bellalia.patient.login.ui.LoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录辅助类
 */
public class LoginHelper {

    /**
     * Status codes kept in PatientLoginAppLike.mUserStatus. prepareUser yields only 0, 1, 2, 3 and
     * 5. Code 6 is set only by setLoginUser and by checkStatusForUpdate's server reply, and code 4
     * only by that reply.
     */
    public static final int STATUS_NO_USER = 0;//没有用户
    public static final int STATUS_USER_SIMPLE_TELPHONE = 1;//仅存在登录过的手机号
    public static final int STATUS_USER_TOKEN_OVERDUE = 2;//token过期
    public static final int STATUS_USER_NO_UPDATE = 3;//完整用户，未更新用户信息
    public static final int STATUS_USER_TOKEN_CHANGE = 4;//token修改过，流程走完应该更新用户信息
    public static final int STATUS_USER_FULL = 5;//其他；完整用户，可能未更新用户信息
    public static final int STATUS_USER_VALIDATION = 6;//完整用户，全程更新用户信息

    /**
     * Each action string below is this prefix plus a suffix, so senders and receivers must both
     * use these constants to match.
     */
    public static final String sPackageName = "com.bellalia.dgroupdoctor";
    public static final String ACTION_LOGIN = sPackageName + ".action.login";
    public static final String ACTION_LOGOUT = sPackageName + ".action.logout";
    public static final String ACTION_CONFLICT = sPackageName + ".action.conflict";
    public static final String ACTION_NEED_UPDATE = sPackageName + ".action.need_update";
    public static final String ACTION_LOGIN_GIVE_UP = sPackageName + ".action.login_give_up";
    private static final String TAG = "LoginHelper";

    /**
     * 登录登出广播消息
     *
     * @return
     */
    public static IntentFilter getLogInOutActionFilter() {
        // The filter covers all five actions, so one receiver registered with it hears every
        // broadcast method below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LoginHelper.ACTION_LOGIN);
        intentFilter.addAction(LoginHelper.ACTION_LOGOUT);
        intentFilter.addAction(LoginHelper.ACTION_CONFLICT);
        intentFilter.addAction(LoginHelper.ACTION_NEED_UPDATE);
        intentFilter.addAction(LoginHelper.ACTION_LOGIN_GIVE_UP);
        return intentFilter;
    }

    public static void broadcastLogin(Context context) {
        // The intent carries only the action and no extras, so receivers learn which event
        // happened and nothing more.
        Intent intent = new Intent(LoginHelper.ACTION_LOGIN);
        context.sendBroadcast(intent);
    }

    public static void broadcastLogout(Context context) {
        Intent intent = new Intent(LoginHelper.ACTION_LOGOUT);
        context.sendBroadcast(intent);
    }

    public static void broadcastLoginGiveUp(Context context) {
        Intent intent = new Intent(LoginHelper.ACTION_LOGIN_GIVE_UP);
        context.sendBroadcast(intent);
    }

    public static void broadcastConflict(Context context) {
        Intent intent = new Intent(LoginHelper.ACTION_CONFLICT);
        context.sendBroadcast(intent);
    }

    public static void broadcastNeedUpdate(Context context) {
        Intent intent = new Intent(LoginHelper.ACTION_NEED_UPDATE);
        context.sendBroadcast(intent);
    }

    /**
     * 准备用户
     *
     * @param context
     * @return 用户状态<br/>
     * <b>注意：</b><b>5</b>状态时，用户有些数据是加载过的，但不一定都是最新的，需要更新用户信息
     */
    public static int prepareUser(Context context) {
        String userId = UserSp.getUserId("");
        String telephone = UserSp.getTelephone("");
        boolean isNotExists = TextUtils.isEmpty(userId);
        boolean isNotTelephoneExists = TextUtils.isEmpty(telephone);

        //如果用户id为空 或者 手机号为空
        if (isNotExists || isNotTelephoneExists) {
            //若ID为空必为没有用户，是否存在手机号只是区分“没有用户”与“存在登录过的手机号”
            PatientLoginAppLike.mUserStatus = isNotExists ? STATUS_NO_USER : STATUS_USER_SIMPLE_TELPHONE;
            // Returns before any database lookup. An empty id gives 0 whatever the phone is; a
            // stored id with an empty phone gives 1.
            return PatientLoginAppLike.mUserStatus;
        }

        //根据userId查找数据库是否存在信息
        PatientUser dbData = UserDao.getInstance().getUserByUserId(userId);
        //用户有效：完整用户；用户无效：当做未登录
        if (isUserValidation(dbData)) {
            if (isTokenValidation()) {
                // The token is still inside its expiry: the status is 5 when UserSp's
                // isUpdate(true) returns true, otherwise 3.
                PatientLoginAppLike.mUserStatus = UserSp.getInstance(context).isUpdate(true) ? STATUS_USER_FULL : STATUS_USER_NO_UPDATE;
                //Token无效，返回标识
            } else {
                // The record exists but the token is empty or expired. For example, a current time
                // one millisecond after mExpiresIn gives 2.
                PatientLoginAppLike.mUserStatus = STATUS_USER_TOKEN_OVERDUE;
            }
        } else {
            // A stored id whose database record is missing, or lacks an id or a telephone, is
            // treated like no login at all.
            PatientLoginAppLike.mUserStatus = STATUS_NO_USER;
            return PatientLoginAppLike.mUserStatus;
        }
        return PatientLoginAppLike.mUserStatus;
    }

    public static boolean isGuest() {
        // prepareUser recomputes and overwrites mUserStatus on every call, so a 4 or 6 set
        // elsewhere is replaced by what the stored data gives.
        int mUserStatus = prepareUser(BellaLiaApplication.getUniqueInstance());
        // prepareUser returns only 0, 1, 2, 3 or 5, so the result is true exactly when no usable
        // id, telephone or database record is stored. An expired token still counts as a user.
        if (mUserStatus == STATUS_NO_USER || mUserStatus == STATUS_USER_SIMPLE_TELPHONE) {
            return true;
        } else if (mUserStatus == STATUS_USER_TOKEN_OVERDUE
                || mUserStatus == STATUS_USER_NO_UPDATE
                || mUserStatus == STATUS_USER_FULL) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 游客状态登录判断
     */
    public static boolean checkGuestLogin(Context cxt) {
        // Returns true when the login screen was opened, so the caller can stop its own action;
        // false means a user is present.
        if (isGuest()) {
            Intent intent = new Intent(cxt, LoginActivity.class);
            cxt.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 登录判断
     *
     * @param cxt         跳转前页面
     * @param requestCode requestCode
     */
    public static boolean checkGuestLogin(Activity cxt, int requestCode) {
        if (isGuest()) {
            Intent intent = new Intent(cxt, LoginActivity.class);
            // The login result for requestCode comes back through cxt's onActivityResult.
            cxt.startActivityForResult(intent, requestCode);
            return true;
        }
        return false;
    }

    /**
     * 用户信息有效性
     *
     * @param dbData 数据库信息
     * @return true：有效
     * <p>
     * 简单规则：id与telephone均不为空为有效用户
     */
    public static boolean isUserValidation(PatientUser dbData) {
        // Checks presence only: a null record, an empty id or an empty telephone each make the
        // record invalid. The token is checked separately by isTokenValidation.
        if (dbData == null) {
            return false;
        } else {
            if (TextUtils.isEmpty(dbData.id))
                return false;

            if (TextUtils.isEmpty(dbData.telephone))
                return false;
            return true;
        }
    }

    /**
     * 用户Token有效性
     *
     * @return true：有效
     */
    public static boolean isTokenValidation() {
        //如果本地Token值为空，必定无效Token
        if (TextUtils.isEmpty(UserSp.getAccessToken(""))) {
            // An empty token fails before the time check. Otherwise the token is valid up to and
            // including PatientLoginAppLike.mExpiresIn, the absolute millisecond time computed by
            // setLoginUser.
            return false;
        }
        //既然有Token存在，判断过期时间与当前时间的比对
        return System.currentTimeMillis() <= PatientLoginAppLike.mExpiresIn;
    }

    /**
     * 登录结果（请求回调）返回，如果发现缺少data或者user，都将算作登录失败
     *
     * @param self     当前页面
     * @param tel      用户输入或者SP中保存的"可登录"手机号
     * @param response 请求回调结果
     */
    public static void requestLoginCallback(BellaLiaBaseActivity self, String tel, LoginResponse response) {
        // The dialog is closed first so that it is dismissed on every outcome, including a null
        // response.
        ProgressDialogUtil.dismiss(self.mDialog);

        if (response == null) {
            ToastUtil.showErrorNet(self.getApplicationContext());
        } else {
            if (!response.isSuccess()) {
                // The server's detailMsg is preferred; an empty or null one falls back to the
                // login_failed string.
                String resultMsg = !TextUtils.isEmpty(response.detailMsg) ? response.detailMsg : self.getString(R.string.login_failed);
                ToastUtil.showToast(self.getApplication(), resultMsg);
            } else if (response.data == null) {
                ToastUtil.showToast(self.getApplication(), self.getString(R.string.login_failed));
            } else {
                // Only a successful response that has data reaches storage. Its result message is
                // kept for the toast shown if storing fails.
                saveLoginInfo(self, tel, response.data, response.getResultMsg());
            }
        }
    }

     private static void saveLoginInfo(BellaLiaBaseActivity self, String tel, LoginRegisterResult data, String resultMsg) {
         // The launching intent is read before storing and is passed unchanged to the entry
         // adapter on both outcomes.
         Intent i = self.getIntent();
         boolean result = setLoginUser(self, tel, data);
         LoginEntryAdapter adapter = PatientLoginAppLike.getEntryAdapter();
         if (result) {
             if (adapter != null) {
                 adapter.loginSuccessfully(self,i);
             }
         } else {
             // setLoginUser returns false when data.user is missing, validation fails or the
             // database save fails; all three cases show this same message.
             resultMsg = !TextUtils.isEmpty(resultMsg) ? resultMsg : self.getString(R.string.login_failed);
             ToastUtil.showToast(self.getApplication(), resultMsg);
             if (adapter != null) {
                 adapter.loginFailure(self, i);
             }
         }
    }

    /**
     * 自动登录
     */
    public static boolean autoLoginUser(Context context, LoginResponse response) {
        if (response == null) {
            return false;
        }
        // response.data may be null here, and setLoginUser then returns false. No telephone
        // override is passed, so the server's number is kept and no history number is recorded.
        return setLoginUser(context, response.data, null, true);
    }

    /**
     * 自动登录
     */
    public static boolean autoLoginUser(Context context, LoginRegisterResult data) {
        if (data == null) {
            return false;
        }
        // Takes the same storage path as above: validation is on and the server's telephone is
        // kept.
        return setLoginUser(context, data, null, true);
    }

    public static boolean setLoginUser(Context context, String tel, LoginRegisterResult data) {
        // The argument order differs from the four-argument overload, where data comes before the
        // telephone.
        return setLoginUser(context, data, tel, true);
    }

    /**
     * 用户登录信息存储
     *
     * @param context
     * @param data
     * @param telephone      使用传过来的telephone覆盖
     *                       1、如果登录传过来的为null，使用服务器user返回的telephone
     *                       2、如果登录传过来值不为null，使用登录传过来的telephone
     * @param validate       是否校验用户有效性
     * @return true：登录成功
     */
    public static boolean setLoginUser(Context context, LoginRegisterResult data, String telephone, boolean validate) {
        if (data == null) {
            return false;
        }

        if (data.user == null) {
            return false;
        }

        PatientUser user = data.user;

        // The server's user object is changed in place and is the object saved later. A non-null
        // telephone replaces the server value before validation, so validation checks the
        // overriding number.
        if (telephone != null) {
            user.telephone = telephone;
        }
        // The database key id copies the server's userId; isUserValidation later requires it to be
        // non-empty.
        user.id = user.userId;

        // commonUser must be non-null here. It is filled from the fields already overridden, so
        // its telephone matches the saved user, and it carries the new access token.
        DcUser.CommonUser commonUser = user.commonUser;
        commonUser.token = data.access_token;
        commonUser.userId = user.id;
        commonUser.name = user.name;
        commonUser.userType = user.userType;
        commonUser.telephone = user.telephone;
        commonUser.sex = user.sex;
        commonUser.headPic = user.headPicFileName;
        //用户有效性判断
        if (validate && !isUserValidation(user)) {
            // The rejection comes before any state is written, so the expiry, the database and the
            // preferences all stay as they were.
            return false;
        }

        //记录Token过期时间
        long mExpiresIn = data.expires_in * 1000L + System.currentTimeMillis();
        // For example, expires_in 7200 at current time T gives T + 7,200,000 ms. The value in
        // memory is set before the database save, so it stays changed even if the save fails.
        PatientLoginAppLike.mExpiresIn = mExpiresIn;

        //所有数据与最近一次User信息均存入本地数据库
        if (!UserDao.getInstance().saveUserLogin(user))
            return false;

        //记录刚登录的手机号
        if (telephone != null) {
            // Only an explicitly supplied number is stored as the history telephone; auto-login
            // passes null and leaves it untouched.
            UserSp.getInstance(BellaLiaApplication.getUniqueInstance()).setHistory_Tel(telephone);
        }

        if (data.hasPassword != null) {
            // The string "0" stores "false"; any other value, for example "1", stores "true".
            UserSp.getInstance(BellaLiaApplication.getUniqueInstance()).setKeyHasPassword(String.valueOf(!"0".equals(data.hasPassword)));
        }

        //记录openId
        if (data.openId != null) {
            UserSp.getInstance(BellaLiaApplication.getUniqueInstance()).setPatientOpenId(data.openId);
        }
        // The expiry is also persisted, while mExpiresIn holds it for the running process.
        UserSp.getInstance(BellaLiaApplication.getUniqueInstance()).setExpiresIn(mExpiresIn);
        // Marking the status checked with code 6 makes any later checkStatusForUpdate return
        // immediately.
        PatientLoginAppLike.mUserStatusChecked = true;
        PatientLoginAppLike.mUserStatus = STATUS_USER_VALIDATION;
        //调用登录更新成功方法
        LoginEntryAdapter adapter = PatientLoginAppLike.getEntryAdapter();
        if (adapter != null) {
            adapter.updateSuccessfully();
        }
        return true;
    }

    /**
     * Called by checkStatusForUpdate when the auto-login reply is unsuccessful or has no data.
     */
    public interface OnCheckedFailedListener {
        void onCheckFailed();
    }

    /**
     * 先检查状态，判断是否需要自动登录刷新状态
     */
    public static void checkStatusForUpdate(final Activity context, final OnCheckedFailedListener listener) {
        // Once a check has completed, later calls do nothing until mUserStatusChecked is cleared.
        if (PatientLoginAppLike.mUserStatusChecked) {
            return;
        }


        // The status is captured before the request, so the callback compares against the value it
        // had at call time.
        final int mStatus = PatientLoginAppLike.mUserStatus;
        if (mStatus == STATUS_NO_USER ||
                mStatus == STATUS_USER_SIMPLE_TELPHONE
                ) {
            PatientLoginAppLike.mUserStatusChecked = true;
            return;
        }


        final PatientUser user = UserSp.getPatientUser();
        // An invalid stored user drops the status to 0 or 1, depending on whether a telephone is
        // stored. mUserStatusChecked stays false, so the next call checks again.
        if (!isUserValidation(user)) {
            if (TextUtils.isEmpty(UserSp.getTelephone(null))) {
                PatientLoginAppLike.mUserStatus = STATUS_NO_USER;
            } else {
                PatientLoginAppLike.mUserStatus = STATUS_USER_SIMPLE_TELPHONE;
            }
            return;
        }


        // Statuses 6 and 4 need no server call; each one broadcasts directly.
        if (mStatus == STATUS_USER_VALIDATION) {
            PatientLoginAppLike.mUserStatusChecked = true;
            broadcastLogin(context);
            return;
        }

        if (mStatus == STATUS_USER_TOKEN_CHANGE) {
            PatientLoginAppLike.mUserStatusChecked = true;
            broadcastNeedUpdate(context);
            return;
        }
        // Only statuses 2, 3 and 5 reach this point. They send the token, the userId and the
        // device id so the server can confirm the login.
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", user.commonUser.token);
        map.put("userId", user.userId);
        map.put("serial", DeviceInfoUtil.getDeviceId(context));
        QuiclyHttpUtils
                .createMap().post().request(PatientLoginUrlConstants.getUserLoginAuto(), LoginAutoResponse.class, new QuiclyHttpUtils.Callback<LoginAutoResponse>() {
            @Override
            public void call(boolean mark, LoginAutoResponse bean, String msg) {
                // A reply without success or without data goes to the listener and leaves
                // mUserStatusChecked false, so a later call retries.
                if (mark && bean.data != null) {
                    PatientLoginAppLike.mUserStatusChecked = true;
                    // Any serialStatus other than 2 gives 4. With 2, only a captured 5 changes:
                    // tokenExists 1 gives 6 and any other value gives 2, while a captured 2 or 3
                    // stays as it was.
                    if (bean.data.serialStatus == 2) {
                        if (bean.data.tokenExists == 1) {
                            if (mStatus == STATUS_USER_FULL) {
                                PatientLoginAppLike.mUserStatus = STATUS_USER_VALIDATION;
                            }
                        } else {
                            if (mStatus == STATUS_USER_FULL) {
                                PatientLoginAppLike.mUserStatus = STATUS_USER_TOKEN_OVERDUE;
                            }
                        }
                    } else {
                        PatientLoginAppLike.mUserStatus = STATUS_USER_TOKEN_CHANGE;
                    }
                    // Only status 6 broadcasts login. For example, a captured 3 with serialStatus
                    // 2 and tokenExists 1 stays 3 and broadcasts need-update.
                    if (PatientLoginAppLike.mUserStatus != STATUS_USER_VALIDATION) {
                        broadcastNeedUpdate(context);
                    } else {
                        broadcastLogin(context);
                    }
                } else {
                    if (listener != null ) {
                        listener.onCheckFailed();
                    }
                }
            }
        });
    }


}
