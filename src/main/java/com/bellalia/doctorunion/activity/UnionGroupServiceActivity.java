/*
 * Hosts a group-service fragment and reports RESULT_OK whenever it is left. onCreate applies an
 * action-sheet style, wires the left button and puts UnionGroupServiceFragment into the container.
 * When a child result with this request code comes back OK, it can open notification settings. The
 * shared application flag limits that to once per process.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaApplication;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.AbsToastUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.fragments.UnionGroupServiceFragment;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.medical.services.IMedicalCommonServices;

@Route(path = "/activityuniongroupservice553657398/activity/UnionGroupServiceActivity")
public class UnionGroupServiceActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult; an OK result under it triggers the notification
     * prompt.
     */
    public static final int REQUEST_CODE_FOR_OPEN_SERVICE_SUCCESS = 0x65;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the inflated layout picks up this style.
        setTheme(R.style.ActionSheetStyleiOS7);
        setContentView(R.layout.activity_union_group_service);

        findViewById(R.id.btn_left).setOnClickListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        UnionGroupServiceFragment fragment = UnionGroupServiceFragment.getInstance(true);
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left){
            onBackPressed();
        } else {
            // Views other than the left button go to the medical common service's second-auth
            // check, which is skipped when navigation returns no service.
            IMedicalCommonServices service = MedicalPaths.SERVICES_MEDICAL_COMMON.navigation();
            if (service != null) {
                service.checkSecondAuthDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back, from the button or the system, always finishes with RESULT_OK and no data.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_FOR_OPEN_SERVICE_SUCCESS) {
            // The static flag is set before the jump, so later results in the same process skip
            // the prompt even if notifications stay off.
            if (!AbsToastUtil.isNotificationEnabled(this) && !BellaLiaApplication.showNotificationDialog) {
                BellaLiaApplication.showNotificationDialog = true;
                AbsToastUtil.jumpOpenNotification(this);
            }
        }
    }
}
