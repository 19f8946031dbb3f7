/*
 * Shows a patient's collected medicine-box entries, fetched by a POST request keyed by the "id"
 * intent extra. onCreate wires the views and reads an optional serialized patient list from the
 * "patient" bundle extra. It then builds the adapter over the shared infos list and calls
 * refreshData. Results arrive through the HttpManager.OnHttpListener callbacks, which refill infos
 * in place and notify the adapter. The adapter's RefreshActivity callback opens
 * PatientMedieBoxActivity for a chosen patient.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.net.Params;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.adapter.AdapterPatientCollectMedieList;
import com.bellalia.mediecinelibraryrealize.entity.PatientMedieBoxs;
import com.bellalia.mediecinelibraryrealize.entity.Patients;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CollectionMedieActivity extends BaseActivity implements HttpManager.OnHttpListener, View.OnClickListener {
    /**
     * Set once by the static initializer; each onCreate or onClick call builds its JoinPoint from
     * these.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    ListView listView;
    /**
     * The adapter holds this same list, so it must be changed in place with clear and addAll;
     * assigning a new list would leave the adapter showing stale rows.
     */
    List<PatientMedieBoxs.Info> infos;
    /**
     * Patient id sent with the request; replaced by the intent extra in onCreate and again when
     * the adapter picks a patient.
     */
    String id_2 = "";
    /**
     * Stays null when the intent has no "patient" bundle, and is passed to the adapter as is.
     */
    List<Patients.patient> patients;
    RelativeLayout rl_back;
    TextView tv_title;
    AdapterPatientCollectMedieList adapter;

    static {
        ajc$preClinit();
    }

    // Join point descriptions used by the start-time and click tracking aspects
    private static void ajc$preClinit() {
        Factory factory = new Factory("CollectionMedieActivity.java", CollectionMedieActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                "com.bellalia.mediecinelibraryrealize.activity.CollectionMedieActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 35);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.bellalia.mediecinelibraryrealize.activity.CollectionMedieActivity", "android.view.View", "v", "",
                "void"), 73);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        // The start-time tracker is told before super.onCreate, so setup time is counted after it.
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        listView = (ListView) findViewById(R.id.listview);
        // Created before the adapter at the constructor call below, so both refer to one list.
        this.infos = new ArrayList<>();
        Bundle bundle = this.getIntent().getBundleExtra("patient");
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (bundle != null) {
            this.patients = (List<Patients.patient>) bundle.getSerializable("patient");
        }
        tv_title.setText("我的收藏");

        // getStringExtra returns null when the extra is absent, overwriting the "" default, and
        // that value goes into the request.
        id_2 = getIntent().getStringExtra("id");
        adapter = new AdapterPatientCollectMedieList(this, infos, id_2, patients, new RefreshActivity() {
            @Override
            public void refresh(Patients.patient patient) {
                // Stored before navigating, so a later refreshData on this screen would query the
                // chosen patient.
                id_2 = patient.id;
                Intent intent = new Intent(CollectionMedieActivity.this, PatientMedieBoxActivity.class);
                intent.putExtra("id", id_2);
                intent.putExtra("name", patient.user_name);
                startActivity(intent);
            }
        });

        listView.setAdapter(adapter);
        // Runs after setAdapter, so the adapter exists when onSuccess notifies it.
        refreshData();
    }


    public void refreshData() {
        // The dialog is closed in onSuccess(Result) and in onFailure.
        showLoadingDialog();
        HttpManager<PatientMedieBoxs> httpManager = new HttpManager<PatientMedieBoxs>();
        httpManager.post(this, "", PatientMedieBoxs.class,
                Params.getPatientInfoByID(id_2),
                this,
                false, 2);
    }

    @Override
    public void onClick(View v) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, v);
        // The click tracker runs in finally, so it is notified even if handling the click throws.
        try {
            switch (v.getId()){
                case R.id.rl_back:
                        this.finish();
                    break;
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }



    @Override
    public void onSuccess(ArrayList objects) {

    }

    @Override
    public void onSuccess(Result result) {
        closeLoadingDialog();
        // A resultCode of 1 counts as success; any other code is reported through a toast.
        if (result.resultCode == 1) {
            if (result instanceof PatientMedieBoxs) {
                PatientMedieBoxs patientMedieBoxs = (PatientMedieBoxs) result;
                // A null or empty info_list leaves the current rows unchanged. For example, three
                // shown entries stay on screen.
                if (patientMedieBoxs.info_list != null && patientMedieBoxs.info_list.size() > 0) {
                    infos.clear();
                    infos.addAll(patientMedieBoxs.info_list);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            ToastUtils.showResultToast(this, result);

        }
    }

    @Override
    public void onFailure(Exception exception, String msg, int code) {
        // A failure only closes the dialog: the list keeps its rows and no message is shown.
        closeLoadingDialog();
    }

    /**
     * Handed to the adapter so that a row selection can ask this activity to open the patient's
     * box screen.
     */
    public interface RefreshActivity {
        void refresh(Patients.patient patient);
    }

}
