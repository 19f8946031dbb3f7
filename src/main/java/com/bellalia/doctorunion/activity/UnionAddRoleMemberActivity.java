/*
 * Sets up the shared member-list screen from UnionMemberBaseActivity for choosing union members to
 * give a role. initData reads the route extras and maps operationType to a title, a list query
 * code and an operation code. The screen starts in check mode, loads members 15 per page and
 * groups rows under letter headers. operationEditor sends the checked doctors' ids to the
 * presenter, and success returns the checked members to the caller as RESULT_OK with their check
 * flags cleared.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.adapter.utils.SectionDecoration;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.views.adapters.UnionMemberManageAdapter;
import com.bellalia.router.union.proxy.UnionPaths;

import java.util.ArrayList;

@Route(path = "/activityunionaddrolememberactivity_1710783648/activity/unionAddRoleMemberActivity")
public class UnionAddRoleMemberActivity extends UnionMemberBaseActivity {

    private String titleStr;
    private int queryType;
    private int operationQueryType;

    @Override
    public void initData() {
        super.initData();

        isBack = true;

        UnionPaths.ActivityUnionAddRoleMemberActivity helper = UnionPaths.ActivityUnionAddRoleMemberActivity.with(getIntent().getExtras());
        operationType = helper.getOperationType();
        unionId = helper.getUnionId();
        circleId = helper.getCircleId();
        circleName = helper.getCircleName();
        myRole = helper.getMyRole();

        // operationType: 5 = add admin, 2 = add specialist, 3 = add recommend
        switch (operationType){
            case 5:
                titleStr = getString(R.string.union_add_admin_tip_str);
                queryType = 2;
                operationQueryType = 1;
                break;
            case 2:
                titleStr = getString(R.string.union_add_specialist_tip_str);
                queryType = 4;
                operationQueryType = 3;
                break;
            case 3:
                titleStr = getString(R.string.union_add_recommend_tip_str);
                queryType = 6;
                operationQueryType = 5;
                break;
        }

        // Makes sure the list is non-null, so the loop in success can run even when nothing has
        // been checked.
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
    }

    @Override
    public void initAdapter() {
        super.initAdapter();
        // Check boxes are shown from the start and isDeleteMode is set, so the screen opens in
        // selection mode.
        adapter = new UnionMemberManageAdapter(this, 5, myRole, operationType);
        adapter.setShowCheck(true);
        isDeleteMode = true;
    }

    @Override
    public void listViewAddItemDecoration() {
        super.listViewAddItemDecoration();
        SectionDecoration sectionDecoration = new SectionDecoration(this, new SectionDecoration.DecorationCallback() {

            @Override
            public String getGroupId(int position) {
                // Adapter position p reads list item p - 1, so position 0 has no member and gets
                // an empty id. An empty letter groups under "-1" and any letter longer than one
                // character groups under "#": "A" stays "A", while "AB" becomes "#".
                if (adapter != null && (position -1) >= 0 && adapter.getList().size() != 0){
                    String letter = adapter.getList().get(position -1).getLetter();
                    return TextUtils.isEmpty(letter) ? "-1" : (letter.length() > 1) ? "#" : letter;
                } else {
                    return "";
                }
            }

            @Override
            public String getGroupFirstLine(int position) {
                if (adapter != null && (position -1) >= 0 && adapter.getList().size() != 0){
                    String letter = adapter.getList().get(position -1).getLetter();
                    // Header text uses the same mapping, except that an empty letter is returned
                    // as it is rather than as "-1".
                    return TextUtils.isEmpty(letter) ? letter : (letter.length() > 1) ? "#" : letter;
                } else {
                    return "";
                }
            }

        });
        refreshableView.addItemDecoration(sectionDecoration);
    }

    @Override
    public void normalMode() {
        super.normalMode();
        title.setText(titleStr);
        leftTitle.setVisibility(View.VISIBLE);
        moreImg.setVisibility(View.GONE);
        // leftTitle acts as the confirm label, shown in green.
        leftTitle.setText(getString(R.string.sure));
        leftTitle.setTextColor(getResources().getColor(R.color.color_31BB95));
    }

    @Override
    public void editorMode() {
        super.editorMode();
        leftTitle.setText(getString(R.string.sure));
    }

    @Override
    public void getData() {
        // Requests page pageIndex with 15 rows, using the query code chosen in initData.
        mPresenter.getListData(unionId, pageIndex, 15, "", queryType);
    }

    @Override
    public void operationEditor() {
        super.operationEditor();
        // The operation code differs from the query code used to load the list (1 for 2, 3 for 4,
        // 5 for 6).
        mPresenter.operationRoleMember(unionId, getDoctorIds(), operationQueryType);
    }

    @Override
    public void success() {
        super.success();
        // Check flags are cleared on the returned objects before they go back to the caller.
        for (int i = 0; i < checkedList.size(); i++) {
            checkedList.get(i).setCheck(false);
        }
        Intent intent = new Intent();
        // The caller reads the selected members back under the "extra_data" key.
        intent.putParcelableArrayListExtra("extra_data", (ArrayList<? extends Parcelable>) checkedList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void setDeleteText(int checkedCount) {
        // With 3 checked, the label is the format string filled with the sure text and "3"; with 0
        // checked it falls back to the plain sure text.
        if (checkedCount > 0) {
            leftTitle.setText(String.format(getString(R.string.union_choice_count_tip_str), getString(R.string.sure), String.valueOf(checkedCount)));
        } else {
            leftTitle.setText(getString(R.string.sure));
        }
    }

}
