/*
 * Lets the user pick one phrase from a list fetched from the server and hands it back to the
 * caller as a result. startForResult opens the screen; onCreate inflates the layout and initView
 * wires the title bar, the list and its row handler, then calls requestCommonLanguageList, which
 * wraps each returned string in a CommonLanguageBean and loads the adapter. Tapping a row tells
 * the adapter to mark that bean as checked. The confirm button reads the checked phrase back from
 * the adapter and returns it under the "language" extra with RESULT_OK. Each handler reports a
 * static join point to a tracking aspect.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.CommonLanguageAdapter;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.entity.CommonLanguageBean;
import com.bellalia.healthplanlibrary.doctor.widget.InsetDecoration;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;

import bellalia.aspectjx.track.ViewTrack;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class CommonLanguageActivity extends BaseActivity implements View.OnClickListener{

    private CommonLanguageAdapter commonLanguageAdapter;
    private RecyclerView recyclerView;

    /**
     * Uses request code 100, so the caller's onActivityResult must check for 100 and read the
     * "language" extra on RESULT_OK.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, CommonLanguageActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports creation to the start-time tracker before super.onCreate, using the static join
        // point that the static block built.
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_act_common_language);
        initView();
    }

    private void initView() {
        TextView textView = findViewById(R.id.title);
        textView.setText("常用语");
        TextView rightTv = (TextView) findViewById(R.id.right_title);
        rightTv.setText("确认");
        rightTv.setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        // Both title controls route to onClick, which branches on the view id.
        findViewById(R.id.right_title).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_language);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new InsetDecoration(this,1));
        commonLanguageAdapter = new CommonLanguageAdapter(this);
        recyclerView.setAdapter(commonLanguageAdapter);
        // A row tap only changes the selection; nothing is returned until the confirm button is
        // pressed.
        commonLanguageAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this,
                        new Object[]{parent, view, Conversions.intObject(position)});
                try {
                    // The bean is looked up by position in the adapter's current list, so that
                    // list must match the rows on screen.
                    CommonLanguageBean note = commonLanguageAdapter.getList().get(position);
                    commonLanguageAdapter.resetCheck(note);
                } finally {
                    // Runs in finally so the item-click tracking fires even if the lookup or
                    // resetCheck throws.
                    ViewTrack.aspectOf().onItemClick1(joinPoint);
                }
            }
        });
        requestCommonLanguageList();
    }

    private void requestCommonLanguageList() {
        // The dialog opened here is closed only in onFinish, which the callback runs after success
        // or failure.
        showDilog();
        String url = "/careplan/v2/careItems/otherRemind/commonPhrases";
        DcNet.with(context).doAsynRequest(new RequestBean.Builder().setMethod("GET")
                .setUrl(url), new NormalResponseCallback<List<String>>() {
            @Override
            public void onSuccessful(String msg, List<String> list) {
                // A null or empty list leaves the adapter untouched, so the screen shows no rows
                // and no message.
                if (!MiscUitl.isEmpty(list)) {
                    List<CommonLanguageBean> datas = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        CommonLanguageBean bean = new CommonLanguageBean();
                        bean.title = list.get(i);
                        datas.add(bean);
                    }
                    commonLanguageAdapter.setList(datas);
                }
            }

            @Override
            public void onFailure(int resultCode, String msg, String errorString,
                                  ResponseBean<List<String>> response) {
                // Shows the server's message; the adapter keeps whatever it held before.
                ToastUtil.showToast(CommonLanguageActivity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            int id = v.getId();
            if (id == R.id.back_btn) {
                onBackPressed();
            } else if (id == R.id.right_title) {
                // Empty when no row is checked; that case shows a prompt and keeps the screen open
                // instead of returning an empty result.
                String language = commonLanguageAdapter.getCheckLanguage();
                if (TextUtils.isEmpty(language)) {
                    ToastUtil.showToast(this, "请选择常用语");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("language", language);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } finally {
            // In finally so the click is tracked on every path, including the early return above.
            ViewTrack.aspectOf().onClick(joinPoint);
        }
    }


    static {
        initJoinPoints();
    }

    // No initializers here: they would run after the static block and reset the join points
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;
    private static JoinPoint.StaticPart onItemClickJoinPoint;

    /**
     * Builds one static part per tracked method, each recording its declaring type, parameter
     * types and names, and return type; onItemClick is tied to the anonymous listener class
     * CommonLanguageActivity$1.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CommonLanguageActivity.java", CommonLanguageActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4",
                "onCreate","com.bellalia.healthplanlibrary.doctor.activity.CommonLanguageActivity",
                "android.os.Bundle", "savedInstanceState", "",  "void"),47);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.healthplanlibrary.doctor.activity.CommonLanguageActivity", "android.view.View", "v", "", "void"), 116);
        onItemClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                        "com.bellalia.healthplanlibrary.doctor.activity.CommonLanguageActivity$1",
                        "androidx.recyclerview.widget.RecyclerView:android.view.View:int", "parent:view:position", "",
                        "void"), 72);
    }

}
