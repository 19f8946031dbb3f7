/*
 * Lists the apps the user has granted password-free payment, in a ListView with a header row and a
 * separate empty-state text. onResume calls getList each time the screen returns to the front, so
 * the list refreshes after coming back from the detail screen. getList posts the user id, session
 * and company id to Constants.GET_NOPASSWORDLIST and expects an AppInfos reply. On success infos
 * is refilled and the adapter built over it is told to redraw. Tapping a row opens
 * AuthenticationDetailActivity with that row's PayBridgeModel.
 */
package com.bellalia.openbridges.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.openbridges.R;
import com.bellalia.openbridges.adapter.AdapterAuthenticationApp;
import com.bellalia.openbridges.app.Constants;
import com.bellalia.openbridges.entity.AppInfos;
import com.bellalia.openbridges.entity.PayBridgeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManagerNoPasswordAuthorizeActivity extends PayBaseActivity {
    ListView listview_authorize_litterapp;
    AdapterAuthenticationApp adapterAuthenticationApp;
    TextView tv_emptyview;
    ArrayList<PayBridgeModel> infos;
    View view;
    TextView tv_havedes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_activity_managernopasswordauthorize);
        listview_authorize_litterapp = (ListView) findViewById(R.id.listview_authorize_litterapp);
        infos = new ArrayList<>();

        setTitle("管理免密授权");
        view = View.inflate(this, R.layout.open_authorizationlist_title, null);
        tv_havedes = (TextView) view.findViewById(R.id.tv_havedes);
        listview_authorize_litterapp.addHeaderView(view);
        adapterAuthenticationApp = new AdapterAuthenticationApp(this, infos);
        listview_authorize_litterapp.setAdapter(adapterAuthenticationApp);
        listview_authorize_litterapp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ManagerNoPasswordAuthorizeActivity.this, AuthenticationDetailActivity.class);
                // position 0 is the list header
                int value = i - 1;
                // A tap on the header gives -1 and is ignored; e.g. position 3 opens infos entry
                // 2.
                if (value >= 0 && null != infos.get(value)) {
                    // The detail screen receives the model under the key "mode".
                    intent.putExtra("mode", infos.get(value));
                    startActivity(intent);
                }
            }
        });
        tv_emptyview = (TextView) findViewById(R.id.tv_emptyview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getList();
    }

    public void getList() {
        showLoadingDialog();
        Map<String, String> parameter = new HashMap<>();
        // The same user id is sent under two key spellings, and the same session under two token
        // spellings below.
        parameter.put("usrId", UserInfo.getInstance(this).getId());
        parameter.put("userId", UserInfo.getInstance(this).getId());
        // Appending an empty string turns a null session into the text null rather than a null map
        // value.
        parameter.put("access-token", UserInfo.getInstance(this).getSesstion() + "");
        parameter.put("access_token", UserInfo.getInstance(this).getSesstion() + "");
        parameter.put("companyId", UserInfo.getInstance(this).getCompanyId());
        new HttpManager<Result>().post(this, Constants.GET_NOPASSWORDLIST, AppInfos.class, parameter, new HttpManager.OnHttpListener<Result>() {

            @Override
            public void onSuccess(Result object) {
                closeLoadingDialog();
                // If the reply is not an AppInfos, infos keeps its previous rows and the
                // empty-state check below runs on them.
                if (object instanceof AppInfos) {
                    AppInfos baseBean = (AppInfos) object;
                    // Clearing first replaces the rows from earlier resumes instead of appending;
                    // a null data field leaves the list empty.
                    infos.clear();
                    if (null != baseBean.data) {
                        infos.addAll(baseBean.data);
                    }
                    adapterAuthenticationApp.notifyDataSetChanged();
                }
                // Shows either the empty text or the header description, never both, based on the
                // row count after this reply.
                if (infos.size() == 0) {
                    tv_emptyview.setVisibility(View.VISIBLE);
                    tv_havedes.setVisibility(View.GONE);
                } else {
                    tv_emptyview.setVisibility(View.GONE);
                    tv_havedes.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(ArrayList<Result> object) {
            }

            @Override
            public void onFailure(Exception e, String msg, int errorNo) {
                closeLoadingDialog();
                // On failure the rows stay as they were, and the static PayBridgeActivity
                // callback, if set, receives false with an empty message.
                if (PayBridgeActivity.callback != null) {
                    PayBridgeActivity.callback.callBack(false, "");
                }
            }
        }, false, 1);
    }
}
