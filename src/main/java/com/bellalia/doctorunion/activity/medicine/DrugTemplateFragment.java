/*
 * Shows one owner's drug-template (scheme) list in a RecyclerView, fetched from the server, and
 * lets the user act on entries according to the `type` argument. `getInstance` packs the arguments
 * into a Bundle, and `onViewCreated` unpacks them, builds the adapter and wires the click
 * handlers. Only the page at position 0 loads its list when its view is created; other pages wait
 * for `loadData` to be called from outside. A successful delete reloads the list.
 * `requestSchemeDetailBySchemeIds` returns the fetched details to the host activity as its result
 * and finishes it.
 */
package com.bellalia.doctorunion.activity.medicine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.SchemeSelectResultResponse;
import com.bellalia.doctorunion.model.bean.SchemeListResponse;
import com.bellalia.doctorunion.views.adapters.medicine.DrugTemplateAdapter;
import com.bellalia.doctorunion.views.fragments.BaseFragment;

import java.util.HashMap;
import java.util.List;

public class DrugTemplateFragment extends BaseFragment {
    /**
     * The adapter is handed this listener once, in `onViewCreated`, so the setter must run before
     * then to reach the adapter. The use button reads the field at click time instead.
     */
    private DrugTemplateAdapter.IDrugTemplateCheckListener drugTemplateCheckListener;
    private DrugTemplateAdapter drugTemplateAdapter;
    /**
     * Value of `ownerId` that marks the doctor's personal list. It switches the list request to
     * `type` "1" with `doctorId`, and it allows deletion without checking the role.
     */
    public static final String PERSONAL_UNION_ID = "personal_union_id";
    private int position, type;
    private RecyclerView recyclerView;
    private String ownerId;
    /**
     * Arrives through the fragment arguments and is passed unchanged to the adapter.
     */
    private HashMap<String, String> checkedSchemeIdsMap;
    private DrugTemplateListActivity.SimpleUnionListResponse.SimpleUnion simpleUnion;
    private String doctorId;

    /**
     * Every key written here must match the key read back in `onViewCreated`, including the
     * spelling "simpleUuion". `position` later decides whether the list loads as soon as the view
     * exists.
     */
    public static DrugTemplateFragment getInstance(DrugTemplateListActivity.SimpleUnionListResponse.SimpleUnion simpleUnion, int type,int position, HashMap<String, String> checkedSchemeIdsMap, String doctorId) {
        DrugTemplateFragment fragment = new DrugTemplateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("simpleUuion",simpleUnion);
        bundle.putInt("type",type);
        bundle.putInt("position",position);
        bundle.putString("doctorId",doctorId);
        bundle.putSerializable("checkedSchemeIdsMap",checkedSchemeIdsMap);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.medicine_frg_drug_template;
    }

    public void setDrugTemplateCheckListener(DrugTemplateAdapter.IDrugTemplateCheckListener drugTemplateCheckListener) {
        this.drugTemplateCheckListener = drugTemplateCheckListener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        simpleUnion = (DrugTemplateListActivity.SimpleUnionListResponse.SimpleUnion) arguments.getSerializable("simpleUuion");
        // The owner id comes from the union's `unionId`. It may equal `PERSONAL_UNION_ID`, which
        // changes both the request parameters and the delete permission.
        ownerId = simpleUnion.unionId;
        type = arguments.getInt("type");
        position = arguments.getInt("position");
        checkedSchemeIdsMap = (HashMap<String, String>) arguments.getSerializable("checkedSchemeIdsMap");
        doctorId = arguments.getString("doctorId");
        drugTemplateAdapter = new DrugTemplateAdapter(getActivity(), ownerId,checkedSchemeIdsMap);
        // The adapter receives whichever listener is set at this moment. A later call to
        // `setDrugTemplateCheckListener` only updates the fragment's field.
        drugTemplateAdapter.setDrugTemplateCheckListener(drugTemplateCheckListener);
        drugTemplateAdapter.setCurrentType(type);
        TextView useButton = view.findViewById(R.id.tv_use);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drugTemplateCheckListener != null) {
                    drugTemplateCheckListener.onUse();
                }
            }
        });
        // type 100: selection mode, the use button is shown
        if (type == 100) {
            useButton.setVisibility(View.VISIBLE);
        } else {
            useButton.setVisibility(View.GONE);
        }

        recyclerView = view.findViewById(R.id.rv_drug_template);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only when `type` is 101 does tapping an item open `AddMedicalCaseActivity`, with the
        // fixed value 1 and the tapped scheme's id.
        if (type == 101) {
            drugTemplateAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // The tapped position indexes the adapter's current list, which is the list
                    // from the last successful `requestPlanList`.
                    SchemeListResponse.SimpleScheme simpleScheme = drugTemplateAdapter.getList().get(position);
                    AddMedicalCaseActivity.Companion.jump(getActivity(), 1,simpleScheme.id);
                }
            });
        }

        // Every branch returns false, so the long press is never reported as consumed.
        drugTemplateAdapter.setOnItemLongClickListener(new QuickRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                SchemeListResponse.SimpleScheme simpleScheme = drugTemplateAdapter.getList().get(position);
                if (type == 100) {
                    return false;
                }
                // Any nonzero role counts as admin. For example, role 0 on a union list leads to
                // the permission dialog, while any other role leads to the delete dialog.
                boolean isAdmin = simpleUnion.role != 0;
                if (PERSONAL_UNION_ID.equals(ownerId) || isAdmin) {
                    // A personal list allows deletion whatever the role.
                    showDelDialog(simpleScheme);
                } else {
                    showPermissionDialog();
                }
                return false;
            }
        });
        recyclerView.setAdapter(drugTemplateAdapter);
        if (position == 0) {
            loadData();
        }
    }

    private void showDelDialog(SchemeListResponse.SimpleScheme simpleScheme) {
        // The confirmation text embeds the scheme's name between brackets.
        String message = "确认删除【" + simpleScheme.schemeName + "】吗？";
        new CustomDialog.Builder(getActivity(), new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
                // The dialog closes before the request starts. A successful delete then triggers a
                // full reload through `loadData`.
                requestDelScheme(simpleScheme.id);
            }
        }).setMessage(message).setPositive("确认").setNegative("取消").create().show();
    }

    private void showPermissionDialog() {
        new CustomDialog.Builder(getActivity(), new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog dialog) {
                dialog.dismiss();
            }
        }).setMessage("你不是该集团管理员，不能删除该方案").setPositive("确认").setNegative("取消").create().show();
    }

    public void loadData() {
        requestPlanList();
    }

    /**
     * The loading dialog appears before the request and is dismissed in the callback whether the
     * request succeeds or fails.
     */
    public void requestPlanList() {
        mDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        // A personal list sends `type` "1" with the doctor's id as `ownerId`. Any other owner
        // sends `type` "2" with the union id, so union "u9" is requested as type=2, ownerId=u9.
        if (PERSONAL_UNION_ID.equals(ownerId)) {
            hashMap.put("type", "1");
            hashMap.put("ownerId", doctorId);
        } else {
            hashMap.put("type", "2");
            hashMap.put("ownerId", ownerId);
        }
        QuiclyHttpUtils.createMap(hashMap).get().request(UnionConstants.GET_SCHEME_LIST, SchemeListResponse.class, new QuiclyHttpUtils.Callback<SchemeListResponse>() {

            @Override
            public void call(boolean b, SchemeListResponse info, String error) {
                mDialog.dismiss();
                if (info.isSuccess()) {
                    List<SchemeListResponse.SimpleScheme> list = info.data;
                    // On success the adapter's list is replaced wholesale with `info.data`. On
                    // failure the server's message is shown as a toast and the old list stays.
                    drugTemplateAdapter.setList(list);
                } else {
                    UIHelper.ToastMessage(getActivity(), info.getResultMsg());
                }
            }
        });

    }

    public void requestDelScheme(String schemeId) {
        mDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        // The delete request identifies the user by `doctorId` under the key "userID". It does not
        // use the owner id.
        hashMap.put("userID", doctorId);
        hashMap.put("schemeId", schemeId);
        QuiclyHttpUtils.createMap(hashMap).get().request(UnionConstants.DELETE_SCHEME_BY_ID, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {

            @Override
            public void call(boolean b, BaseResponse info, String error) {
                mDialog.dismiss();
                if (info.isSuccess()) {
                    // After a successful delete the list is fetched again, so the removed scheme
                    // drops out of the view.
                    loadData();
                } else {
                    UIHelper.ToastMessage(getActivity(), info.getResultMsg());
                }
            }
        });
    }

    /**
     * `schemeIds` is sent as one string, exactly as the caller passed it. On success the details
     * go back under the extra "drugList" with RESULT_OK, and the host activity closes. On failure
     * the server's message is shown and the activity stays open.
     */
    public void requestSchemeDetailBySchemeIds(String schemeIds) {
        mDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("schemeIds", schemeIds);
        QuiclyHttpUtils.createMap(hashMap).get().request(UnionConstants.GET_SCHEME_DETAIL_BY_SCHEMEIDS, SchemeSelectResultResponse.class, new QuiclyHttpUtils.Callback<SchemeSelectResultResponse>() {

            @Override
            public void call(boolean b, SchemeSelectResultResponse info, String error) {
                mDialog.dismiss();
                if (info.isSuccess()) {
                    Intent intent = new Intent();
                    intent.putExtra("drugList", info.data);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    UIHelper.ToastMessage(getActivity(), info.getResultMsg());
                }
            }
        });
    }
}
