/*
 * Implements the service-pack router service, registered with ARouter under the @Route path so
 * callers obtain it through the router. It offers a date picker, a morning/afternoon action sheet
 * and a text sender. Both dialogs report back only through the caller's callback, and a null
 * callback simply gets no result.
 */
package com.bellalia.patientcircle.utils;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baoyz.actionsheet.ActionSheet;
import com.bellalia.imsdk.service.ImRequestManager;
import com.bellalia.patientcircle.widget.dialog.TimeDialog;
import com.bellalia.router.servicepack.services.ServicePackServices;

import java.util.Calendar;
import java.util.Locale;

@Route(path = "/service_pack_service_1793795111" + "/services/" + "packService/provider")
public class ServicePackageProvider implements ServicePackServices {

    //////以下为组件提供方法/////

    @Override
    public void init(Context context) {

    }

    @Override
    public void showFaceDateDialog(Context context, String date, FaceDateCallback faceDateCallback) {
        // A null or empty date defaults to today from getDateStr, so TimeDialog always starts from
        // a concrete yyyy-MM-dd date.
        if (date == null || date.isEmpty()) {
            date = getDateStr();
        }
        TimeDialog dialog = new TimeDialog(context, date);
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String time) {
                if (faceDateCallback != null) {
                    faceDateCallback.onFaceDate(time);
                }
            }
        });
        dialog.show();
    }

    private  String getDateStr() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        // Calendar months are zero-based, hence the +1: month index 2 becomes 3, then padded to
        // "03".
        return c.get(Calendar.YEAR) + "-" + formatTime(c.get(Calendar.MONTH) + 1) + "-" + formatTime(c.get(Calendar.DAY_OF_MONTH));
    }

    private String formatTime(int time) {
        // Pads single digits with a leading zero: 7 gives "07", while 12 stays "12".
        return (time < 10 ? "0" : "") + time;
    }

    @Override
    public void finishCreateServicePackageProcess(Context context) {
    }

    @Override
    public void finishConfirmSheetProcess() {
    }

    @Override
    public void showFaceTimeDialog(Context context, FragmentManager supportFragmentManager, final FaceTimeCallback faceTimeCallback) {
        // Cancel is shown as its own button. Choosing morning or afternoon passes that button's
        // index to the callback, and onDismiss is forwarded without its isCancel flag.
        ActionSheet.createBuilder(context, supportFragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("上午", "下午")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(
                            ActionSheet actionSheet, boolean isCancel) {
                        if (faceTimeCallback != null) {
                            faceTimeCallback.onDismiss();
                        }
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet,
                                                   int index) {
                        if (faceTimeCallback != null) {
                            faceTimeCallback.onOtherButtonClick(index);
                        }
                    }
                }).show();
    }

    /////下列为组件内部私有方法////

    private void openSexDialog() {

    }

    @Override
    public void sendText(Context context, String toId, String msg) {
        // Delegates to ImRequestManager.sendText with null as its third argument; the context is
        // not passed on.
        ImRequestManager.sendText(toId, msg, null);
    }
}
