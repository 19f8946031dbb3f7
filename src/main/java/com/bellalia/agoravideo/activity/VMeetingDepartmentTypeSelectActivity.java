/*
 * Edits a meeting's invitee selection, split into departments, doctors and, in company mode,
 * colleagues. onCreate sorts the incoming mixed list into the three lists. Each button opens a
 * picker for one list with startActivityForResult, and onActivityResult swaps in the returned list
 * and refreshes its one-line summary. Leaving the screen merges the three lists back into one and
 * returns it as the result.
 */
package com.bellalia.agoravideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.entity.SelGuestExtra;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.activities.ImBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class VMeetingDepartmentTypeSelectActivity extends ImBaseActivity implements View.OnClickListener {

    public static final String INTENT_FOR_COMPANY = "forCompany";
    public static final String INTENT_IS_GUEST = "isGuest";

    /**
     * Each request code links a picker's result in onActivityResult back to the list it replaces.
     */
    private static final int REQ_CODE_DOCTOR = 1001;
    private static final int REQ_CODE_DEPARTMENT = 1002;
    private static final int REQ_CODE_COLLEAGUE = 1003;
    /**
     * These are the working selection: seeded from the incoming extra, replaced by picker results
     * and merged again in onBackPressed.
     */
    private ArrayList<HashMap<String, String>> mDoctorList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> mColleagueList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> mDepartmentList = new ArrayList<>();
    private boolean forCompany;
    private ViewHolder mHolder;
    private TextView tvDepartmentNum;
    private TextView tvDoctorNum;
    private TextView tvColleagueNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vmeeting_department_type_select);

        mHolder = ViewHolder.get(mThis, findViewById(R.id.root_layout));

        forCompany = getIntent().getBooleanExtra(INTENT_FOR_COMPANY, false);
        // The incoming selection arrives as one mixed list under "classId"; a missing extra is
        // treated as empty.
        ArrayList<HashMap<String, String>> sendList = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("classId");
        if (sendList == null) {
            sendList = new ArrayList<>();
        }
        for (HashMap<String, String> map : sendList) {
            // An "isDepartment" value of "true" marks a department. Otherwise, company mode sorts
            // by "type": only "doctor" goes to doctors, and anything else, including a missing
            // type, goes to colleagues. Non-company mode puts every non-department entry under
            // doctors.
            if ("true".equals(map.get("isDepartment"))) {
                mDepartmentList.add(map);
            } else {
                if (forCompany) {
                    String type = map.get("type");
                    if ("doctor".equals(type)) {
                        mDoctorList.add(map);
                    } else {
                        mColleagueList.add(map);
                    }
                } else {
                    mDoctorList.add(map);
                }
            }
        }
        tvDoctorNum = (TextView) findViewById(R.id.tv_doctor);
        tvDepartmentNum = (TextView) findViewById(R.id.tv_department);
        tvColleagueNum = (TextView) findViewById(R.id.tv_colleague);
        refreshDepartmentNum();
        refreshDoctorNum();
        // Only company mode relabels the department row, shows the colleague button and fills the
        // colleague summary.
        if (forCompany) {
            mHolder.setText(R.id.tv_invite_department, getString(R.string.vchat_invite_department));
            mHolder.setVisible(R.id.btn_go_colleague, true);
            refreshColleagueNum();
        }
    }

    private void refreshDepartmentNum() {
        refreshUser(tvDepartmentNum, mDepartmentList, null);
    }

    private void refreshDoctorNum() {
        refreshUser(tvDoctorNum, mDoctorList, null);
    }

    private void refreshColleagueNum() {
        refreshUser(tvColleagueNum, mColleagueList, null);
    }

    /**
     * Writes a one-line summary of a selection into a TextView; every caller passes null
     * emptyText, so an empty list clears the text. Example: three entries whose first name is
     * "ABCDEFGHIJ" give "ABCDEFGH..." followed by the etc string, "3" and the people string, while
     * a single entry shows only its name.
     */
    private void refreshUser(TextView tv, ArrayList<HashMap<String, String>> data, String emptyText) {
        if (data.size() == 0) {
            tv.setText(emptyText);
        } else {
            StringBuilder sb = new StringBuilder();
            String name = data.get(0).get("name");
            if (!TextUtils.isEmpty(name)) {
                if (name.length() > 8) {
                    name = name.substring(0, 8) + "...";
                }
                sb.append(name);
            }
            if (data.size() > 1) {
                // If the first name is empty, the summary is only the count and the people string.
                if (!TextUtils.isEmpty(name)) {
                    sb.append(getString(R.string.vmeeting_start_etc));
                }
                sb.append(data.size());
                sb.append(getString(R.string.vmeeting_start_etc_people));
            }
            tv.setText(sb.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled picker leaves all three lists unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_DOCTOR) {
            ArrayList<HashMap<String, String>> list = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultUserList(data);
            // A null result keeps the previous doctors, but the summary is refreshed either way.
            if (list != null) {
                mDoctorList = list;
            }
            refreshDoctorNum();
        } else if (requestCode == REQ_CODE_DEPARTMENT) {
            // The department picker returns its list directly under EXTRA_RETURN_RESULT, while the
            // doctor and colleague results go through the listener's parser.
            ArrayList<HashMap<String, String>> list =
                    (ArrayList<HashMap<String, String>>) data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
            if (list != null) {
                mDepartmentList = list;
            }
            refreshDepartmentNum();
        } else if (requestCode == REQ_CODE_COLLEAGUE) {
            ArrayList<HashMap<String, String>> list = AgoraVideoSdk.getInstance().agoraVideoSdkListener.parseResultUserList(data);
            if (list != null) {
                mColleagueList = list;
            }
            refreshColleagueNum();
        }
    }

    @Override
    public void onLeftClick(View v) {
        // Title-bar back goes through onBackPressed, so it also returns the selection.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Leaving always sets RESULT_OK with doctors, colleagues and then departments merged into
        // one list under EXTRA_RETURN_RESULT, so the caller gets the current selection even if
        // nothing changed.
        ArrayList<HashMap<String, String>> sendList = new ArrayList<>();
        sendList.addAll(mDoctorList);
        sendList.addAll(mColleagueList);
        sendList.addAll(mDepartmentList);
        setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, sendList));
        super.onBackPressed();
    }

    /**
     * Gives the non-company guest picker this class's name as fromClass.
     */
    private SelGuestExtra makeSelExtra() {
        SelGuestExtra extra = new SelGuestExtra();
        extra.fromClass = getClass().getName();
        return extra;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go_department) {
            // The current department list is sent under "classId", the same key this screen reads
            // its own input from, together with the company flag.
            startActivityForResult(new Intent(mThis, VMeetingChooseDoctorDepartmentActivity.class)
                    .putExtra(INTENT_FOR_COMPANY, forCompany)
                    .putExtra("classId", mDepartmentList), REQ_CODE_DEPARTMENT);
        } else if (id == R.id.btn_go_doctor) {
            // The doctor picker depends on the mode: company mode uses the company picker with
            // true, and the other mode uses the guest picker with a SelGuestExtra; both start from
            // the current doctor list.
            if (forCompany) {
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuestForCompany(mThis,
                        REQ_CODE_DOCTOR, mDoctorList, 16, true);
            } else {
                AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuest(mThis,
                        REQ_CODE_DOCTOR, mDoctorList, 16, makeSelExtra());
            }
        } else if (id == R.id.btn_go_colleague) {
            // Colleagues use the same company picker with false and REQ_CODE_COLLEAGUE, starting
            // from the current colleague list.
            AgoraVideoSdk.getInstance().agoraVideoSdkListener.goSelMeetingGuestForCompany(mThis,
                    REQ_CODE_COLLEAGUE, mColleagueList, 16, false);
        }
    }
}
