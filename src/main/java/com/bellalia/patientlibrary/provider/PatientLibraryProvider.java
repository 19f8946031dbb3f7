/*
 * Lets other modules open the health-bean reward dialog through the router, without using this
 * module's classes. The caller's target (type, id and author) is copied into a
 * HealthyBeanRewardModel. That model and the callback go to a new dialog, which is shown on the
 * activity's support fragment manager.
 */
package com.bellalia.patientlibrary.provider;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.patientlibrary.fragment.HealthyBeanRewardDialog;
import com.bellalia.patientlibrary.model.HealthyBeanRewardModel;
import com.bellalia.router.patientlibrary.services.PatientLibraryService;

/**
 * The health-bean services other modules reach through the router.
 */
@Route(path = "/service_patient_library_1905330281/service/patientLibrary")
public class PatientLibraryProvider implements PatientLibraryService {

    @Override
    public void showHealthyBeanRewardDialog(FragmentActivity activity, int type, String id, String authorId,
                                            String headPic, String name, CallBack callBack) {
        // amount is not set here; the model reaches the dialog without it.
        HealthyBeanRewardModel model = new HealthyBeanRewardModel();
        model.type = type;
        model.id = id;
        model.toUserId = authorId;
        model.toUserAvatar = headPic;
        model.toUserName = name;
        HealthyBeanRewardDialog dialog = new HealthyBeanRewardDialog();
        dialog.setRewardModel(model);
        dialog.setCallback(callBack);
        // The tag names the dialog in the fragment manager.
        dialog.show(activity.getSupportFragmentManager(), "HealthyBeanRewardDialog");
    }

    @Override
    public void init(Context context) {
    }
}
