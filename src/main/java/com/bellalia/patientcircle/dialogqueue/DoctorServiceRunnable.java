/*
 * Shows FirstDoctorServiceDialog after a first login, as one step of the main dialog queue. It
 * fetches the user's in-progress orders and shows the dialog for the first one. The static
 * isFirstLogin flag gates the work and is cleared before the request, so each time it is set true
 * yields at most one request. A failure, an empty list, a null first entry or a missing main
 * activity calls executeNext instead of showing a dialog.
 */
package com.bellalia.patientcircle.dialogqueue;

import com.bellalia.common.BellaLiaApplication;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.RequestParams;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.patientcircle.http.bean.NotifyBounce;
import com.bellalia.patientcircle.model.bean.FirstDoctorServiceInfo;
import com.bellalia.patientcircle.widget.dialog.FirstDoctorServiceDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次登陆对话框
 */
public class DoctorServiceRunnable extends MainDialogQue.DialogRunnable<FirstDoctorServiceInfo> {

    /**
     * Must be true for doInBackground to send its request; doInBackground resets it to false.
     */
    public static boolean isFirstLogin = false;

    public DoctorServiceRunnable(MainDialogQue queue, ArrayList<NotifyBounce> mDataList) {
        super(queue, mDataList);
    }

    @Override
    protected final ArrayList doInBackground(Void... params) {
        if (!isFirstLogin) {
            return null;
        }
        // Cleared before the request is sent, so a failed request is not repeated on the next run.
        isFirstLogin = false;
        //完成加载数据
        RequestParams.Builder params1 = RequestParams.builder();
        RequestBean.Builder builder = RequestBean.builder().setMethod("GET").setParams(params1).setUrl(
                "/order/session/myProgressOrderList");
        // Asynchronous: the empty list below is returned before either callback fires.
        DcNet.with(BellaLiaApplication.getUniqueInstance()).
                doAsynRequest(builder, new NormalResponseCallback<List<FirstDoctorServiceInfo>>() {
                    @Override
                    public void onFailure(int i, String s, String s1, ResponseBean<List<FirstDoctorServiceInfo>> responseBean) {
                        executeNext();
                    }

                    @Override
                    public void onSuccessful(String s, List<FirstDoctorServiceInfo> list) {
                        // Only the first order is shown; for example, a list of three orders shows
                        // list.get(0) and ignores the other two.
                        if (list != null && list.size() > 0) {
                            if (list.get(0) != null && MainDialogQue.getMainActivity() != null) {
                                FirstDoctorServiceDialog d = new FirstDoctorServiceDialog(MainDialogQue.getMainActivity(), list.get(0));
                                d.setOnDismissListener(DoctorServiceRunnable.this);
                                d.show();
                                return;
                            }
                        }
                        // Reached for a null or empty list, a null first entry or no main
                        // activity; onFailure then moves the queue on.
                        onFailure(-1, "", s, null);

                    }
                });
        return new ArrayList();
    }

}
