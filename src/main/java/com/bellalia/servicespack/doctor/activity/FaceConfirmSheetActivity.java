/*
 * Shows the consultation confirmation sheets for one service item and fetches them from the server
 * again in onResume, so the list reloads each time the screen comes back to the front. A caller
 * passes a service item id, an ImBussinessPo and a finished flag through start, and onCreate
 * copies them into fields before initView builds the views. Both a list row click and the
 * new-sheet button hand the same ImBussinessPo to AddFaceConfirmSheetActivity, with an origin key
 * chosen from its sourceType. The finished flag only hides the new-sheet button; existing sheets
 * can still be opened.
 */
package com.bellalia.servicespack.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.common.http.BaseAction;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.doctor.adapter.FaceConfirmSheetAdapter;
import com.bellalia.servicespack.doctor.bean.ConfirmSheetListResponse;

import java.util.List;

@Route(path = "/activityfaceconfirmsheetlist1578330633/activity/FaceConfirmSheetActivity")
public class FaceConfirmSheetActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by start and onCreate; the ImBussinessPo travels as a Serializable
     * extra and is read back with getSerializableExtra.
     */
    public static final String KEY_SERVICE_ITEM_ID = "key_service_item_id";
    public static final String KEY_IM_BUSSINESS_PO = "key_im_bussiness_po";
    public static final String KEY_IS_FINISH = "key_is_finish";
    private String serviceItemId;
    private boolean isFinish;
    private ImBussinessPo imBussinessPo;
    RelativeLayout newSheetRl;
    RecyclerView confirmSheetRv;
    NestedScrollView mNestScrollView;
    private FaceConfirmSheetAdapter faceConfirmSheetAdapter;

    /**
     * Builds the intent that onCreate reads; passing isFinish as true hides the button for
     * creating a new sheet.
     */
    public static void start(Context context, String serviceItemId, ImBussinessPo imBussinessPo,
                             boolean isFinish) {
        Intent intent = new Intent(context, FaceConfirmSheetActivity.class);
        intent.putExtra(KEY_SERVICE_ITEM_ID, serviceItemId);
        intent.putExtra(KEY_IM_BUSSINESS_PO, imBussinessPo);
        intent.putExtra(KEY_IS_FINISH, isFinish);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_confirm_sheet);
        serviceItemId = getIntent().getStringExtra(KEY_SERVICE_ITEM_ID);
        // A missing finished flag defaults to false, which leaves the new-sheet button visible.
        isFinish = getIntent().getBooleanExtra(KEY_IS_FINISH, false);
        imBussinessPo = (ImBussinessPo) getIntent().getSerializableExtra(KEY_IM_BUSSINESS_PO);
        // initView runs only after the extras are read, because it checks isFinish and its click
        // listeners read imBussinessPo.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate fetches the list on first display and again on
        // every return to this screen, for example after AddFaceConfirmSheetActivity closes.
        requestSheetList();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("面诊确认单");
        newSheetRl = findViewById(R.id.rl_new_confirm_sheet);
        newSheetRl.setOnClickListener(this);
        if (isFinish) {
            newSheetRl.setVisibility(View.GONE);
        } else {
            newSheetRl.setVisibility(View.VISIBLE);
        }
        confirmSheetRv = findViewById(R.id.rv_sheet_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        confirmSheetRv.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the surrounding NestedScrollView handles scrolling for
        // the list.
        confirmSheetRv.setNestedScrollingEnabled(false);
        faceConfirmSheetAdapter = new FaceConfirmSheetAdapter(this);
        faceConfirmSheetAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The position indexes the adapter's current list, which each successful
                // requestSheetList response replaces.
                ConfirmSheetListResponse.ConfirmSheet confirmSheet = faceConfirmSheetAdapter.getList().get(position);
                // A sourceType of 1 opens the add screen with the healthcare origin key and 2 with
                // the service pack key, both passing the clicked sheet; any other value does
                // nothing.
                if (imBussinessPo.sourceType == 1) {
                    AddFaceConfirmSheetActivity.start(FaceConfirmSheetActivity.this,
                            "key_from_im_healthcare", imBussinessPo, confirmSheet);
                } else if (imBussinessPo.sourceType == 2) {
                    AddFaceConfirmSheetActivity.start(FaceConfirmSheetActivity.this,
                            "key_from_im_servicepack", imBussinessPo, confirmSheet);
                }
            }
        });
        confirmSheetRv.setAdapter(faceConfirmSheetAdapter);

        mNestScrollView = findViewById(R.id.nest_scroll_view);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void requestSheetList() {
        // The dialog is shown before the request and dismissed first in the callback, on both
        // success and failure.
        showDilog();
        String url = null;
        // The agent info picks the endpoint: the value "031" selects the doctor path, and any
        // other value, null included, selects the assistant path.
        String agentInfo = BaseAction.getAgentInfo(getPackageName(), true);
        if ("031".equals(agentInfo)) {
            url = "service-package/diagnoseBill/doctor/getListBySourceId";
        } else {
            url = "service-package/diagnoseBill/assistant/getListBySourceId";
        }
        // A GET request with the service item id sent as sourceId; on success response.data
        // replaces the whole adapter list.
        QuiclyHttpUtils.createMap().get().put("sourceId", serviceItemId)
                .request(url, ConfirmSheetListResponse.class, new QuiclyHttpUtils.Callback<ConfirmSheetListResponse>() {
                    @Override
                    public void call(boolean success, ConfirmSheetListResponse response, String errMsg) {
                        dismissDialog();
                        if (success) {
                            List<ConfirmSheetListResponse.ConfirmSheet> list = response.data;
                            faceConfirmSheetAdapter.setList(list);
                        } else {
                            QuiclyHttpUtils.toast(FaceConfirmSheetActivity.this, response);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();
        } else if (i == R.id.rl_new_confirm_sheet) {
            // Uses the same sourceType routing as a row click, but passes no sheet.
            if (imBussinessPo.sourceType == 1) {
                AddFaceConfirmSheetActivity.start(FaceConfirmSheetActivity.this,
                        "key_from_im_healthcare", imBussinessPo);
            } else if (imBussinessPo.sourceType == 2) {
                AddFaceConfirmSheetActivity.start(FaceConfirmSheetActivity.this,
                        "key_from_im_servicepack", imBussinessPo);
            }

        }
    }
}
