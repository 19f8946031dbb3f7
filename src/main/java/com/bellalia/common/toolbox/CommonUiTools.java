/*
 * Static helpers for the shared UI layer. They build logout, upgrade, module-update and
 * red-package dialogs, check login state, copy a view into a bitmap and launch intents. The
 * upgrade and module-update dialogs end in a VIEW intent whose address is the caller's URL or,
 * when that is empty, the page getDownLoadUrl picks from the running package name. Every such
 * launch goes through startActivity, which adds task flags for non-Activity contexts and turns a
 * failed launch into a toast. Login checks defer to JumpHelper.method.isLogin, and logout and
 * in-app update defer to the application's business callback when one is registered.
 */
package com.bellalia.common.toolbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaliaBusinessCallBack;
import com.bellalia.common.R;
import com.bellalia.common.bean.AppUpdateEvent;
import com.bellalia.common.interfaces.IProxyActivityLife;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.ui.ProxyActivity;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.dialog.ModuleUpdateDialog;
import com.bellalia.common.widget.dialog.RedPackageDialog;
import com.bellalia.common.widget.dialog.UpgradeDialog;

import org.greenrobot.eventbus.EventBus;

public class CommonUiTools {

    /**
     * Builds a one-button dialog but does not show it. Confirming logs out through the application
     * callback only when one is registered, and the dialog is dismissed either way.
     */
    public static Dialog logoutDialog(Activity activity, String msg) {
        CustomDialog.CustomClickEvent event = new CustomDialog.CustomClickEvent() {

            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                if (BellaLiaApplication.getCallBackInstance() != null) {
                    BellaLiaApplication.getCallBackInstance().LoginOutApp(activity);
                }
                dialog.dismiss();
            }
        };
        return new CustomDialog.Builder(activity, event).setMessage(msg).setPositive(activity.getString(R.string.sure)).create();
    }

    /**
     * @return true 代表未登录
     */
    public static boolean jumpToLoginIfNot(final Context context) {
        // When the user is not logged in, the screen registered as LoginActivity is opened before
        // returning, so a true result tells the caller to stop its own flow.
        boolean isLogin = JumpHelper.method.isLogin();
        if (!isLogin) {
            JumpHelper.jump(context, null, "LoginActivity", -1);
        }
        boolean notLogin = !isLogin;
        return notLogin;
    }

    /**
     * Returns loginUrl for a logged-in user and unLoginUrl otherwise, passing either argument back
     * as given, even if it is null.
     */
    public static String getUrlByStatus(String loginUrl, String unLoginUrl) {
        boolean isLogin = JumpHelper.method.isLogin();
        if (!isLogin) {
            return unLoginUrl;
        }
        return loginUrl;
    }

    /**
     * Delegates with a null cancel listener, so cancelling only dismisses the dialog.
     */
    public static Dialog sugesstUpgradeDialog(final Activity activity, final String msg, final String downloadUrl) {
        return sugesstUpgradeDialog(activity, msg, downloadUrl, null);
    }

    /**
     * Unlike focusUpgradeDialog, this shows the dialog before returning it. Both buttons dismiss
     * it first. Cancel then forwards to cancelListener with which set to 0, and upgrade opens the
     * download page in whatever app handles the VIEW intent.
     */
    public static Dialog sugesstUpgradeDialog(final Activity activity, final String msg, final String downloadUrl, final DialogInterface.OnClickListener cancelListener) {
        final UpgradeDialog upgradeDialog = new UpgradeDialog(activity, activity.getString(UpgradeDialog
                .cancelStrId), activity.getString(UpgradeDialog.updateStrId), msg);
        upgradeDialog.setOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(upgradeDialog, 0);
                }
            }
        });
        upgradeDialog.setOnUpgradeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
                Intent intent = new Intent();
                String url = downloadUrl;
                // A null or empty downloadUrl falls back to the package-based page from
                // getDownLoadUrl, so the intent always carries an address.
                if (TextUtils.isEmpty(url)) {
                    url = getDownLoadUrl(activity);
                }
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(activity, intent);
            }
        });
        upgradeDialog.show();
        return upgradeDialog;
    }

    /**
     * 模块升级 弹出框
     **/

    public static void showModuleUpdateDialog(Context context) {
        // Shows a dialog whose update button always opens the package-based page from
        // getDownLoadUrl, with no caller-supplied URL. This listener does not dismiss the dialog
        // itself.
        ModuleUpdateDialog dialog = new ModuleUpdateDialog(context);
        dialog.setOnUpdateListener(view -> {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(getDownLoadUrl(context));
            intent.setData(content_url);
            startActivity(context, intent);
        });
        dialog.show();
    }

    /**
     * Returns null for a null view or when the view produced no drawing cache; otherwise returns
     * an RGB_565 copy, which keeps no alpha channel.
     */
    public static Bitmap getDrawingCache(View view) {
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;
        // The pixels are drawn into a separate bitmap, so the result does not depend on the view's
        // own cache, which is switched off again before returning.
        view.setDrawingCacheEnabled(true);
        Bitmap tmpBitmap = view.getDrawingCache();
        if (tmpBitmap != null) {
            bitmap = Bitmap.createBitmap(tmpBitmap.getWidth(), tmpBitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bitmap);
            c.drawBitmap(tmpBitmap, 0, 0, new Paint());
        }
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 不可关闭的升级dialog
     */
    public static Dialog focusUpgradeDialog(final Activity activity, final String msg, final String url) {

        // Builds a dialog the user cannot close and returns it without showing it, so the caller
        // must call show. Cancel dismisses it and posts AppUpdateEvent(1); the upgrade button does
        // not dismiss it.
        final UpgradeDialog upgradeDialog = new UpgradeDialog(activity, activity.getString(UpgradeDialog
                .upgradleStrId), msg);
        upgradeDialog.setCloseAble(false);
        upgradeDialog.setOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upgradeDialog.dismiss();
                EventBus.getDefault().post(new AppUpdateEvent(1));
            }
        });
        upgradeDialog.setOnUpgradeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A NameNotFoundException from looking up the app's own package is caught and
                // ignored, and in that case the button does nothing.
                try {
                    // Only the com.bellalia.dgroupdoctorcompany package with version_type stored as
                    // false goes through the business callback. A missing flag defaults to true,
                    // which means the browser path.
                    boolean versionType = SharedPreferenceUtil.getBoolean(activity, "version_type", true);
                    // Reading the package name back from the app's own PackageInfo gives the same
                    // value as getPackageName, so this tests which app is running. On the callback
                    // path no AppUpdateEvent is posted, and nothing happens when no callback is
                    // registered.
                    if (activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0)
                            .packageName.equals("com.bellalia.dgroupdoctorcompany") && !versionType) {
                        BellaliaBusinessCallBack instance = BellaLiaApplication.getCallBackInstance();
                        if(instance != null){
                            instance.updateApp(activity);
                        }
                    }else{
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        String targetUrl = url;
                        if (TextUtils.isEmpty(targetUrl)) {
                            targetUrl = getDownLoadUrl(activity);
                        }
                        Uri content_url = Uri.parse(targetUrl);
                        intent.setData(content_url);
                        startActivity(activity, intent);
                        // Posted only on the browser path and after the launch attempt, so
                        // listeners are told even when startActivity fell back to its toast.
                        EventBus.getDefault().post(new AppUpdateEvent(1));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        });
        return upgradeDialog;
    }

    /**
     * Passes an empty URL, so the upgrade button falls back to getDownLoadUrl.
     */
    public static Dialog focusUpgradeDialog(final Activity activity, final String msg) {
        return focusUpgradeDialog(activity, msg, "");
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context. Any
     * exception from the launch, such as no app handling the intent, is logged and shown as a
     * download-failed toast instead of propagating.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "下载失败");
        }
    }

    /**
     * Maps this app's package name to its download page. Unknown packages get the same page as
     * com.bellalia.medicalcircle.
     */
    public static String getDownLoadUrl(Context context) {
        // The comparisons put the constant first, so a null package name falls through to the
        // default page instead of throwing. Two of the listed packages share one page.
        String packageName = context.getPackageName();
        if ("com.bellalia.dgroupdoctor".equals(packageName)) {
            return "http://apphost-a.example/health/web/app/downDoctor.html";
        } else if ("com.bellalia.dgrouppatient".equals(packageName)) {
            return "http://apphost-a.example/health/web/app/downPatient.html";
        } else if ("com.bestunimed.dgroupdoctor".equals(packageName)) {
            return "http://apphost-a.example/health/web/app/downDoctor.html?app=bd&";
        }else if ("com.bestunimed.dgrouppatient".equals(packageName)) {
            return "http://apphost-a.example/health/web/app/downPatient.html?app=bd&";
        }else if ("com.bellalia.dgroupdoctorcompany".equals(packageName)) {
            return "http://apphost-a.example/drugorg/web/h5/downloadApp/downDrug.html";
        }else if ("com.bellalia.medicine".equals(packageName)) {
            return "http://apphost-a.example/drug/web/dev/content/htmlPages/downDrugStore.html";
        }
        else if ("com.bellalia.androideda".equals(packageName)) {
            return "http://apphost-a.example/health/web/app/downloadEDA.html";
        } else if ("com.bellalia.medicalcircle".equals(packageName)) {
            return "http://apphost-a.example/health/web/app/downloadDoctorApp.html";
        } else if ("com.bellalia.dgroupdoctornewassistant".equals(packageName)) {
            return "http://apphost-a.example/health/web/app/downloadAssistant" +
                    ".html";
        } else if ("com.bellalia.doctorhelper".equals(packageName)) {
            return "http://apphost-a.example/doctorAssistant/web/#/loadApp?updateApp=true";
        }else if ("com.bellalia.yhzj".equals(packageName)) {
            return "http://apphost-a.example/patientWechat/web/#/loadApp?updateApp=true";
        }else if ("com.chinamediportal.videolink".equals(packageName)) {
          return "https://apphost-a.example/xgShiXunTong/web/dist/#/downLoad-app";
        }
        else if ("com.yude.jieyao".equals(packageName)) {
            return "https://apphost-b.example/mum/web/h5/download/appUpdate.html";
        }else if ("com.bellalia.yiyaoren".equals(packageName)) {
            return "https://apphost-b.example/mum/web/h5/download/appUpdate.html";
        }else {
            return "http://apphost-a.example/health/web/app/downloadDoctorApp.html";
        }
    }

    public static void showRedPackageDialog(Context context,String txt){
        // Touching outside the dialog cancels it; this is enabled right after show.
        RedPackageDialog dialog = new RedPackageDialog(context, txt);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public static void startActivityForProxy(IProxyActivityLife iProxyActivityLife){
        // Passes null as the first argument to ProxyActivity.create along with the given lifecycle
        // hooks.
        ProxyActivity.create(null,iProxyActivityLife);
    }
}
