/*
 * Singleton adapter that supplies the patient app's handling of login-screen events: back press,
 * IP change, profile update, login and registration. Login and registration register push info
 * and, for a BellaLiaBaseActivity, queue other dialogs and read a per-user first_login preference.
 * While that flag is true, labelLnc asks the server and opens a picker or MainActivity, then
 * removes LoginActivity through AppManager. Otherwise login goes through goMainActivity and
 * registration through toMainActivity. Whether MainActivity starts depends on the intent's from
 * and nextStep extras.
 */
package com.bellalia.module.login;

import android.content.Context;
import android.content.Intent;

import com.bellalia.common.AppManager;
import com.bellalia.common.Cts;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.community.data.impl.CmmHomeRepertory;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.enter.LoginEntryAdapter;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.dialogqueue.DoctorServiceRunnable;
import com.bellalia.patientcircle.dialogqueue.MainDialogQue;
import com.bellalia.patientcircle.entity.AnyEventType;
import com.bellalia.patientcircle.ui.MainActivity;
import com.bellalia.patientcircle.ui.account.BindPhoneSuccessActivity;
import com.bellalia.patientcommunity.activity.CommunitySelectGroupActivity;
import com.bellalia.patientcommunity.activity.SelectDiseaseTagActivity;
import com.bellalia.push.DcPushMessageImpl;

import org.greenrobot.eventbus.EventBus;
import com.bellalia.patient.login.utils.PatientLoginConstants;

public class PatientLoginEntryAdapter extends LoginEntryAdapter
{
   
    /**
     * Holder class: the JVM initialises INSTANCE on the first getInstance call, which gives one
     * lazily created adapter without explicit locking.
     */
    private static class PatientLoginEntryInstance {
        private static final PatientLoginEntryAdapter INSTANCE = new PatientLoginEntryAdapter();
    }
    
    /**
     * Private so that getInstance is the only way to obtain the adapter.
     */
    private PatientLoginEntryAdapter() {
        super();
    }


    public static LoginEntryAdapter getInstance() {
        return PatientLoginEntryInstance.INSTANCE;
    }

    /**
     * Back press opens MainActivity only when the launching intent carries keyLogout equal to 1. A
     * missing extra reads as 0 and nothing is started here.
     */
    @Override
    public void loginOnClickBack(final LoginActivity loginActivity) {
        Intent t = loginActivity.getIntent();
        if (t.getIntExtra("keyLogout", 0) == 1) {
            Intent intentMain = new Intent();
            intentMain.setClass(loginActivity, MainActivity.class);
            loginActivity.startActivity(intentMain);
        }
    }

    /**
     * Delegates entirely to Constants and does not touch the community cache flag that
     * onClickSwitchIP sets.
     */
    @Override
    public void changePatientIP(String ip) {
        Constants.changeIp(ip); // 切换IP
    }

    /**
     * Ignores the context and only sets CmmHomeRepertory.isCacheOutOfTime, so the community home
     * cache counts as out of date after a switch.
     */
    @Override
    public void onClickSwitchIP(Context context) {
        CmmHomeRepertory.isCacheOutOfTime = true;
    }

    /**
     * Reads the stored access token (empty string by default) and the patient user. With no user
     * nothing is initialised. Otherwise the IM SDK first gets the user identity and then base
     * agent info built from the application package name.
     */
    @Override
    public void updateSuccessfully() {
        String accessToken = com.bellalia.patient.login.db.UserSp.getAccessToken("");
        PatientUser patientUser = com.bellalia.patient.login.db.UserSp.getPatientUser();
        if (patientUser != null) {
            ImSdk.getInstance().initUser(accessToken,
                    patientUser.userId,
                    patientUser.realName,
                    patientUser.name,
                    patientUser.headPicFileName);
            ImSdk.getInstance().initIMBaseInfo(BaseAction.getAgentInfo(BellaLiaApplication.getUniqueInstance().getPackageName(), true), false, false);
        }
    }


    @Override
    public void loginSuccessfully(Context task, Intent intent) {
        // Push registration comes before the activity check, so it runs even when task is not a
        // BellaLiaBaseActivity.
        DcPushMessageImpl.registerPushInfoToServer(DApplication.getInstance());
        // Contexts that are not a BellaLiaBaseActivity stop after push registration, with no
        // dialog queueing or navigation.
        if (task instanceof BellaLiaBaseActivity) {
            MainDialogQue.putOtherDialogTask();
            BellaLiaBaseActivity loginActivity = (BellaLiaBaseActivity) task;
            // The key is the stored user id, or "0" if none, followed by first_login; for example,
            // user 42 reads "42first_login". A missing key defaults to true, so a user seen for
            // the first time goes through labelLnc.
            if (SharedPreferenceUtil.getBoolean(task, com.bellalia.patient.login.db.UserSp.getUserId("0") + "first_login", true)) {
                labelLnc(loginActivity,intent);
                return;
            } else {
                // The labelLnc path dismisses its own progress dialog in the response callback.
                // This branch dismisses the activity's dialog itself before navigating.
                loginActivity.dismissDialog();
                goMainActivity(loginActivity, intent);
            }
        }
    }

    /**
     * Unlike login, registration uses the activity's own intent rather than an intent passed in.
     */
    @Override
    public void registerSuccessfully(Context task) {
        DcPushMessageImpl.registerPushInfoToServer(DApplication.getInstance());
        // On registration the EVENT_BUS_SIGN_IN event is always posted first. On login it is posted only in
        // goMainActivity's non-WeChat branch.
        EventBus.getDefault().post(new AnyEventType(PatientLoginConstants.EVENT_BUS_SIGN_IN));
        if (task instanceof BellaLiaBaseActivity) {
            MainDialogQue.putOtherDialogTask();
            BellaLiaBaseActivity loginActivity = (BellaLiaBaseActivity) task;
            Intent intent = loginActivity.getIntent();
            if (SharedPreferenceUtil.getBoolean(task, com.bellalia.patient.login.db.UserSp.getUserId("0") + "first_login", true)) {
                labelLnc(loginActivity,intent);
                return;
            } else {
                // Setting nextStep to false makes toMainActivity start MainActivity, because it
                // navigates only when that extra is false.
                intent.putExtra("nextStep", false);
                toMainActivity(loginActivity, intent);
            }
        }
    }
    
    private void goQRCode(BellaLiaBaseActivity loginActivity) {}

    private void goMainActivity(BellaLiaBaseActivity loginActivity, Intent intent) {
        String from = intent.getStringExtra("from");
        // WeChat logins go to BindPhoneSuccessActivity and finish. They post no EVENT_BUS_SIGN_IN event and
        // leave the login activities in place.
        if("weChatLogin".equals(from)){
            Intent intentLogin = new Intent(loginActivity,BindPhoneSuccessActivity.class);
            loginActivity.startActivity(intentLogin);
            loginActivity.finish();
        }else {
            // 跳转到首页
            EventBus.getDefault().post(new AnyEventType(PatientLoginConstants.EVENT_BUS_SIGN_IN));
            // When from equals Drug, a DrugEventType with code 100104 is posted instead of
            // starting MainActivity. Either way the login activities are removed afterwards.
            if ("Drug".equals(from)) {
                DrugEventType regsuc = new DrugEventType(100104);
                EventBus.getDefault().post(regsuc);
            } else {
                toMainActivity(loginActivity, intent);
            }
            removeLoginProcess();
        }
    }


    /**
     * Asks AppManager to run removeUpActivity and then removeActivity for LoginActivity, which
     * ends the login flow.
     */
    private void removeLoginProcess() {
        AppManager.getAppManager().removeUpActivity(LoginActivity.class);
        AppManager.getAppManager().removeActivity(LoginActivity.class);
    }

    /**
     * A missing nextStep extra defaults to true, so nothing is started unless a caller has
     * explicitly set it to false.
     */
    private void toMainActivity(BellaLiaBaseActivity loginActivity, Intent intent) {
        if (!intent.getBooleanExtra("nextStep", true)) {
            Intent t = new Intent();
            t.setClass(loginActivity, MainActivity.class);
            loginActivity.startActivity(t);
        }
    }

    /**
     * Shows the activity's progress dialog and sends a GET with an empty key to the
     * patientSelectTag endpoint. The lambda dismisses the dialog before it reads the result.
     */
    private void labelLnc(final BellaLiaBaseActivity loginActivity, final Intent intent) {
        ProgressDialogUtil.show(loginActivity.mDialog);
        QuiclyHttpUtils.createMap()
                .get()
                .put("key", "")
                .request(Cts.API_COMMON_BASE_URL + "homepage/new/label/inc/patientSelectTag", CommonResponse.class, (flag, responseData, msg) -> {
                    ProgressDialogUtil.dismiss(loginActivity.mDialog);
                    // Data of "false" or "0" opens a picker screen and stores first_login as
                    // false; any other value goes to toMainActivity with the caller's intent. Only
                    // this branch clears the flag, so after the other branch the next login checks
                    // again.
                    if(responseData.getData().equals("false") || responseData.getData().equals("0")){
                        PatientUser patientUser = UserSp.getPatientUser();
                        // A missing user or source yields 0, so only a stored sourceType of 8
                        // opens SelectDiseaseTagActivity; every other value opens
                        // CommunitySelectGroupActivity.
                        int source = patientUser != null && patientUser.source != null ? patientUser.source.sourceType : 0;
                        if(source == 8) {
                            loginActivity.startActivity(new Intent(loginActivity,SelectDiseaseTagActivity.class));
                        } else {
                            loginActivity.startActivity(new Intent(loginActivity,CommunitySelectGroupActivity.class));
                        }

                        // 是否第一次登陆
                        SharedPreferenceUtil.putBoolean(loginActivity, com.bellalia.patient.login.db.UserSp.getUserId("0") + "first_login", false);
                        //第一次登陆时为true
                        DoctorServiceRunnable.isFirstLogin = true;
                    } else {
                        toMainActivity(loginActivity,intent);
                    }
                    // Runs after either branch, so LoginActivity is removed whatever the server
                    // returned.
                    removeLoginProcess();

                });
    }
}
