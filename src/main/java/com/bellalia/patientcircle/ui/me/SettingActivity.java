/*
 * Builds the settings screen. On creation it binds the rows and starts a background count of the
 * two image disk caches. It then shows the stored phone number and app version, and hides rows
 * depending on guest status and whether a password is stored. All row clicks go through one
 * onClick switch, which leads to other screens, a dial intent, cache clearing, logout or a web
 * page. Cache clearing asks for confirmation first, then runs an AsyncTask that wipes the image
 * caches and chat tables and finally resets the size label to "0B".
 */
package com.bellalia.patientcircle.ui.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bellalia.common.BaseActivity;
import com.bellalia.common.http.StringResponse;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.Observer;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.doctorunion.address.activity.AddressManagementActivity;
import com.bellalia.im.db.LatestMsgDao;
import com.bellalia.im.db.dao.SessionMessageDBDao;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.db.dao.ChatMessageDao;
import com.bellalia.imsdk.utils.PushUtils;
import com.bellalia.patient.login.db.UserSp;
import com.bellalia.patient.login.ui.ModifyPasswordActivity;
import com.bellalia.patient.login.ui.ResetPasswdActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.ConstantsApp;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.ObserverUserTagBean;
import com.bellalia.patientcircle.ui.WebActivity;
import com.bellalia.patientcircle.utils.CommonUitls;
import com.bellalia.projectshare.ui.AboutUI;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * 功能：设置
 */

public class SettingActivity extends BaseActivity implements Observer, View.OnClickListener {
    private static final int HANDLER_CAL_CACHE = 1;
    private static final int HANDLER_DELETE_CACHE = 2;
    private static final String TAG = SettingActivity.class.getSimpleName();
    private View notification_layout;
    private View address_management_layout;
    private View mPhoneModify;
    private View mPasswordModify;
    private View mPasswordSet;
    /**
     * Matched in onActivityResult, so coming back from the set-password screen with RESULT_OK
     * re-runs checkHasPassword and updates which password rows are shown.
     */
    private static final int REQUEST_CODE_SET_PASSWORD = 99;
    private TextView servTelNum;
    private TextView logoutBtn;
    private TextView clearText;
    private TextView tv_written_off;
    private static class SettingHandler extends Handler {
        private WeakReference<SettingActivity> mReference;
        public SettingHandler(SettingActivity activity) {
            mReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_CAL_CACHE:

                    if (mReference != null && mReference.get() != null
                            && !mReference.get().isFinishing()) mReference.get().setCacheText(msg.obj);
                    break;
                case HANDLER_DELETE_CACHE:
                    if (mReference != null && mReference.get() != null
                            && !mReference.get().isFinishing()) mReference.get().cacheComplete();
                    break;
            }
        }
    }
    /**
     * Runs off the main thread because clearing disk caches and deleting database rows are
     * blocking. It clears the Glide and ImageLoader disk caches, empties the latest-message,
     * session, chat message and chat group stores, and sets the stored polling timestamp back to
     * "0". It then reports back through cacheComplete.
     */
    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        /**
         * Held weakly so a task that outlives the activity does not keep it in memory; once the
         * activity is collected, get() returns null and the UI update is skipped.
         */
        private WeakReference<SettingActivity> mReference;
        public ClearCacheTask(SettingActivity activity) {
            mReference = new WeakReference<>(activity);
        }
        @Override
        protected Void doInBackground(Void... params) {
            // 图片
            Glide.get(DApplication.getInstance()).clearDiskCache();
            ImageLoader.getInstance().clearDiskCache();
            // 聊天
            LatestMsgDao.getInstance().deleteAll();
            SessionMessageDBDao.deleteAll();
            new ChatMessageDao().deleteAll();
            new ChatGroupDao().clearAllContent();
            //将保存sp中最新的updateTime清空
            UserSp.getInstance(DApplication.getInstance()).setPolling_timestamp(UserSp.getUserId(""), "0");
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Touches the activity only if it still exists and is not finishing; otherwise the
            // progress dialog and label are left alone.
            if (mReference != null && mReference.get() != null
                    && !mReference.get().isFinishing()) mReference.get().cacheComplete();
        }
    }
    /**
     * Adds up the folder sizes of the Glide photo cache and the ImageLoader disk cache on a worker
     * thread. A directory that is null or does not exist adds nothing, so with neither present the
     * result is 0 and the label reads "0B".
     */
    private static class GetCacheTask extends AsyncTask<Void, Void, Long> {
        private WeakReference<SettingActivity> mReference;
        public GetCacheTask(SettingActivity activity) {
            mReference = new WeakReference<>(activity);
        }
        @Override
        protected Long doInBackground(Void... params) {
            long cacheSize = 0;
            File glideCacheDir = Glide.getPhotoCacheDir(DApplication.getInstance());
            if (glideCacheDir != null && glideCacheDir.exists()) {
                cacheSize += FileUtil.getFolderSize(glideCacheDir);
            }

            File imgLoadeCacheDir = ImageLoader.getInstance().getDiskCache().getDirectory();
            if (imgLoadeCacheDir != null && imgLoadeCacheDir.exists()) {
                cacheSize += FileUtil.getFolderSize(imgLoadeCacheDir);
            }

            return cacheSize;
        }
        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // The Long goes to setCacheText, which formats it through getFormatSize.
            if (mReference != null && mReference.get() != null
                    && !mReference.get().isFinishing()) mReference.get().setCacheText(aLong);
        }
    }
    /**
     * initView must run first, because every later step reads the view fields it assigns.
     * getTotalCache only starts a task, so the cache label is filled in later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        getTotalCache();
        setPhoneNumber();
        setVersionInfo();
        separateGuest();
    }
    /**
     * Guests lose the password, phone, notification, address and logout rows. Non-guests get their
     * password and phone rows set by checkHasPassword.
     */
    private void separateGuest() {
        boolean isGuest = LoginHelper.isGuest();
        if (!isGuest) {
            checkHasPassword();
        } else {
            mPasswordModify.setVisibility(View.GONE);
            mPhoneModify.setVisibility(View.GONE);
            mPasswordSet.setVisibility(View.GONE);
            notification_layout.setVisibility(View.GONE);
            address_management_layout.setVisibility(View.GONE);
            logoutBtn.setVisibility(View.GONE);
        }
        // The written-off row is handled apart from the other rows: it is visible exactly when the
        // user is not a guest.
        if (LoginHelper.isGuest()) {
            tv_written_off.setVisibility(View.GONE);
        } else {
            tv_written_off.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Three outcomes are possible. With no stored password, only the set-password row is shown.
     * With a password and an empty stored phone, only modify-password is shown. With both, the
     * modify-password and modify-phone rows are shown. The flag defaults to false, so a missing
     * key counts as having no password.
     */
    private void checkHasPassword() {
        boolean hasPassword = UserSp.getInstance(context).getKeyHasPassword(false);
        if (!hasPassword) {
            mPasswordModify.setVisibility(View.GONE);
            mPhoneModify.setVisibility(View.GONE);
            mPasswordSet.setVisibility(View.VISIBLE);
        } else {
            mPasswordModify.setVisibility(View.VISIBLE);
            mPasswordSet.setVisibility(View.GONE);
            if(TextUtils.isEmpty(UserSp.getTelephone(""))){
                mPhoneModify.setVisibility(View.GONE);
            }else {
                mPhoneModify.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Binds the fields the other methods use and routes every row's click to this activity's
     * onClick.
     */
    private void initView() {
        mPhoneModify = findViewById(R.id.phone_modify_layout);
        mPasswordModify = findViewById(R.id.password_modify_layout);
        mPasswordSet = findViewById(R.id.set_password_layout);
        notification_layout = findViewById(R.id.notification_layout);
        address_management_layout = findViewById(R.id.address_management_layout);
        servTelNum = (TextView) findViewById(R.id.service_tel_num);
        logoutBtn = (TextView) findViewById(R.id.logout_btn);
        clearText = (TextView) findViewById(R.id.clearText);
        findViewById(R.id.back_btn).setOnClickListener(this);
        mPhoneModify.setOnClickListener(this);
        mPasswordSet.setOnClickListener(this);
        findViewById(R.id.password_modify_layout).setOnClickListener(this);
        notification_layout.setOnClickListener(this);
        findViewById(R.id.about_layout).setOnClickListener(this);
        address_management_layout.setOnClickListener(this);
        findViewById(R.id.service_tel_layout).setOnClickListener(this);
        findViewById(R.id.clearLayout).setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        tv_written_off = (TextView) findViewById(R.id.tv_written_off);
        tv_written_off.setOnClickListener(this);
    }
    private void getTotalCache() {
        //计算清除缓存
        new GetCacheTask(this).execute();
    }
    /**
     * Shows the stored telephone, or "" when none is stored, after passing it through
     * CommonUitls.encryptPhone.
     */
    private void setPhoneNumber() {
        TextView mPhone = getViewById(R.id.tv_phone);
        UserSp.getInstance(context);
        mPhone.setText(CommonUitls.encryptPhone(UserSp.getTelephone("")));
    }
    /**
     * 通过获取应用包管理器类获取版本号
     */
    private void setVersionInfo() {
        try {
            TextView tv_version = getViewById(R.id.tv_version);
            tv_version.setText("V" + getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only writes log lines and changes no screen state. It casts obj to ObserverUserTagBean, so
     * it expects events carrying that type.
     */
    @Override
    public void onEvent(Object object, int tagType, int value, int type,
                        Object obj) {
        Logger.w(TAG, "Observer onEvent 111 object:" + object.getClass().getName());
        Logger.w(TAG, "Observer onEvent 111 what:" + tagType);
        ObserverUserTagBean bean = (ObserverUserTagBean) obj;
        Logger.w(TAG, "Observer onEvent 111 tagNames:" + bean.tagNames.toString());
    }
    /**
     * Dispatches on the clicked view id. Ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.address_management_layout:
                Intent intent = new Intent(SettingActivity.this, AddressManagementActivity.class);
                // Starts AddressManagementActivity with "extra_boolean" set to true.
                intent.putExtra("extra_boolean", true);
                startActivity(intent);
                break;
            case R.id.notification_layout:
                startActivity(new Intent(context, NotificSettingActivity.class));
                break;
            case R.id.set_password_layout:
                Intent intent1 = new Intent(context, ResetPasswdActivity.class);
                intent1.putExtra("title", "设置密码");
                // Started for a result so onActivityResult can refresh the password rows once a
                // password has been set.
                startActivityForResult(intent1, REQUEST_CODE_SET_PASSWORD);
                break;
            case R.id.password_modify_layout:
                startActivity(new Intent(context, ModifyPasswordActivity.class));
                break;
            case R.id.phone_modify_layout:
                // 修改手机号码
                startActivity(new Intent(context, ModifyPhoneNumberActivity.class));
                break;
            case R.id.about_layout:
                // 关于
                AboutUI.openUI(context);
                break;
            case R.id.service_tel_layout:
                // The number comes from the displayed service phone text. Empty text does nothing,
                // and ACTION_DIAL only opens the dialer without placing the call.
                String mTel = servTelNum.getText().toString();
                if (!TextUtils.isEmpty(mTel)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel)));
                }
                break;
            case R.id.clearLayout:
                onClickClearCache();
                break;
            case R.id.logout_btn:
                onLogoutBtnClicked();
                break;
            case R.id.tv_written_off:
                Intent intent2 = new Intent(this, WebActivity.class);
                // The page address is Constants.IP joined with a fixed path and query string.
                intent2.putExtra("url", Constants.IP + "/doctorCircle/web/#/logoutPatient?type=1");
                startActivity(intent2);
                break;
        }
    }
    /**
     * Clearing starts only from the dialog's positive button. That button shows the progress
     * dialog, which cacheComplete later dismisses, and launches ClearCacheTask. The dismiss path
     * just closes the dialog.
     */
    private void onClickClearCache() {
        new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                ProgressDialogUtil.show(mDialog, "正在清除...");
                new ClearCacheTask(SettingActivity.this).execute();
            }
        }).setMessage("将清除所有图片及群聊消息")
                .setPositive("清除")
                .setNegative("取消")
                .setCancleColor(ContextCompat.getColor(this,R.color.custom_dialog_cancel_color))
                .create()
                .show();
    }
    /**
     * The button is disabled first so repeated taps cannot start several logouts. For non-guests,
     * the push registration id is removed. The server logout is sent without waiting for its
     * reply, and ConstantsApp.logoutClear's callback closes this screen.
     */
    private void onLogoutBtnClicked(){
        logoutBtn.setEnabled(false);
        // 退出时，解绑regId
        if (!LoginHelper.isGuest()) {
            PushUtils.removeDevice(UserSp.getInstance(getApplicationContext())
                    .getRegId(""));
        }
        requestLogout();
        ConstantsApp.logoutClear(this,new ConstantsApp.LogoutCallback(){
            @Override
            public void loginFinish(Context context, int result) {
                super.loginFinish(context, result);
                SettingActivity.this.finish();
            }
        });
    }
    /**
     * Posts the device serial to the logout endpoint. The callback is empty, so both success and
     * failure replies are ignored.
     */
    private void requestLogout() {
        QuiclyHttpUtils.createMap()
                .post()
                .put("serial", DeviceInfoUtil.getDeviceId(this))
                .request("/health/user/logout", StringResponse.class, (b, response, msg) -> {
                });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Any result other than RESULT_OK is dropped before the request code is checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SET_PASSWORD:
                checkHasPassword();
                break;
        }
    }
    /**
     * Takes an Object so any caller can pass the raw value. A null or a non-Long value throws
     * during the cast or unboxing, and the label then falls back to "0B".
     */
    private void setCacheText(Object msg) {
        try {
            String total = getFormatSize((Long) msg);
            clearText.setText(total);
        } catch (Exception e) {
            e.printStackTrace();
            clearText.setText("0B");
        }
    }
    /**
     * Ends the clearing flow by dismissing the progress dialog and setting the label to "0B"
     * without measuring the caches again.
     */
    private void cacheComplete() {
        ProgressDialogUtil.dismiss(mDialog);
        clearText.setText("0B");
    }
    /**
     * Divides by 1024 step by step and uses the first unit whose next step up would be below 1.
     * Byte counts are shown whole; other units are rounded half-up to two decimals. For example,
     * 500 gives "500B", 0 gives "0B", and 1536 gives 1.5 KB; since that is below 1 MB (about
     * 0.0015 MB), the result is "1.50K".
     */
    public static String getFormatSize(long size) {
        final int KB = 1024;
        double kiloByte = size / (double) KB;
        if (kiloByte < 1) {
            return size + "B";
        }
        double megaByte = kiloByte / KB;
        if (megaByte < 1) {
            // The double goes through Double.toString so the BigDecimal starts from its short
            // decimal form, not the exact binary expansion that new BigDecimal(double) would
            // produce.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }
        double gigaByte = megaByte / KB;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "M";
        }
        double teraBytes = gigaByte / KB;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "G";
        }
        // Reached only at 1024 GB or more, so terabytes is the largest unit this formatter
        // produces.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "T";
    }
}
