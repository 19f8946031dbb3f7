/*
 * Shows one union's patients for one doctor as a paged pull-to-refresh list, with a search bar
 * that opens a separate search screen. jump() puts unionId and doctorId into the intent, and
 * initData() reads them back into fields. requestNet() sends a GET for the requested page, passes
 * the result to mRefreshLayout and ends the refresh in onFinish. The adapter, the request and the
 * search screen all use the same two ids.
 */
package com.bellalia.doctorunion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionPatientInfo;
import com.bellalia.doctorunion.views.adapters.UnionPatientListPartAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnionPatientListPartActivity extends BaseSwipeRefreshActivity<UnionPatientInfo> {

    /**
     * Static description of the search-click lambda, built once in the static block and used for
     * each click event passed to ViewTrack.
     */
    private static JoinPoint.StaticPart searchClickJoinPoint;

    static {
        Factory factory = new Factory("UnionPatientListPartActivity.java", UnionPatientListPartActivity.class);
        searchClickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1002", "lambda$setListener$0", "com.bellalia.doctorunion.activity.UnionPatientListPartActivity", "android.view.View", "v", "", "void"), 71);
    }

    /**
     * Both are null when the starting intent lacks the matching extra, because getStringExtra
     * returns null for a missing key.
     */
    private String unionId, doctorId;

    public static void jump(Activity context, String unionId , String doctorId){
        Intent intent = new Intent(context , UnionPatientListPartActivity.class);
        intent.putExtra("unionId", unionId);
        intent.putExtra("doctorId", doctorId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_union_patient_list_part;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent mIntent = getIntent();
        unionId = mIntent.getStringExtra("unionId");
        doctorId = mIntent.getStringExtra("doctorId");
    }

    @Override
    protected void initView() {
        super.initView();
        EditText edit_search = (EditText) findViewById(R.id.edit_search);
        // Typing is disabled here. Searching happens on the screen opened by the container's click
        // listener below.
        edit_search.setEnabled(false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.ll_commond_search_content).setOnClickListener(view -> {
            JoinPoint point = Factory.makeJP(searchClickJoinPoint, this, this, view);
            try{
                Intent mIntent = new Intent() ;
                // The search screen receives both ids plus this screen's title, through the router
                // helper.
                Bundle mBundle = new Bundle() ;
                mBundle.putString("unionId", unionId) ;
                mBundle.putString("doctorId", doctorId) ;
                mBundle.putString("title", getToolbarTitle()) ;
                mIntent.putExtras(mBundle) ;
                UnionPaths.ActivityUnionPatientSearch.with(mBundle).start(this);
            } finally {
                // In a finally block, so the click is reported even if starting the search screen
                // throws.
                ViewTrack.aspectOf().onLambdaClick(point);
            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return "我的医患之家患者" ;
    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapterClass() {
        // The adapter gets unionId as it is when the adapter is built, so initData must have set
        // it by then.
        return new UnionPatientListPartAdapter(this , mAdapterList , unionId);
    }

    @Override
    public void requestNet(int pageIndex) {
        // Numbers are sent as strings. The page size comes from the refresh layout, so paging
        // stays consistent with what the layout expects.
        RequestBean.Builder builder = RequestBean.builder()
                .putParam("pageIndex", pageIndex + "")
                .putParam("pageSize", mRefreshLayout.getPageSize() + "")
                .putParam("unionId", unionId)
                .putParam("nameOrMobile", "")
                .putParam("doctorId", doctorId)
                .setMethod("GET")
                .setUrl("member-manage/unionPatientManager/getAllPatients");
        DcNet.with(this).doAsynRequest(builder, new NormalResponseCallback<List<UnionPatientInfo>>(){

            @Override
            public void onSuccessful(String msg, List<UnionPatientInfo> data) {
                // The adapter holds the same mAdapterList field, so the layout's update to it is
                // the data the adapter shows.
                mRefreshLayout.requestSuccess(pageIndex , mAdapterList , data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The refresh ends here, not in onSuccessful or onFailure, so neither of those
                // needs to stop the spinner itself.
                requestFinish();
            }

            @Override
            public void onFailure(int errorCode, String msg, String data, ResponseBean<List<UnionPatientInfo>>ivt) {
                // Only the server message is shown. The current list is left as it was.
                Toast.makeText(UnionPatientListPartActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        });
    }
}
