/*
 * Shows a web page explaining one kind of service pack and offers a button that routes to the
 * screen where it is opened or created. The static start methods put the pack type and an open
 * flag into the intent, and onCreate reads them back. The pack type chooses both the page and
 * labels loaded in onCreate and the route taken in onClick. When the open flag is true the bottom
 * button area is hidden and never gets a click listener, so the page is only for reading.
 */
package com.bellalia.doctorunion.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.AppConfig;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.router.dcrouter.proxy.RoutePaths;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;

import bellalia.aspectjx.track.TrackProcessKt;

/**
 * 类描述:服务开通说明
 */
@Route(path = "/activitypackopenintroduce_394329875/activity/PackOpenIntroduceActivity")
public class PackOpenIntroduceActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    private WebView webView;
    private int mPackType;
    private boolean isOpen;
    private String unionId;
    /**
     * Launches with the open flag false, so the bottom button stays visible.
     */
    public static void start(Context context, int packType){
        start(context,packType,false);
    }
    public static void start(Context context, int packType, boolean isOpen){
        Intent intent = new Intent(context,PackOpenIntroduceActivity.class);
        intent.putExtra("packType",packType);
        intent.putExtra("isOpen",isOpen);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_open_instroduce);
        webView = (WebView) findViewById(R.id.web_view);
        TextView mNextTxt = (TextView) findViewById(R.id.next);
        findViewById(R.id.back_btn).setOnClickListener(this);
        isOpen = getIntent().getBooleanExtra("isOpen",false);
        // start never puts this extra, so it is only non-null when another caller adds
        // "key_union_id" to the intent; it is passed on only for pack type 9.
        unionId = getIntent().getStringExtra("key_union_id");
        if(isOpen){
            findViewById(R.id.next_layout).setVisibility(View.GONE);
        }else {
            mNextTxt.setOnClickListener(this);
        }
        TextView title = (TextView) getViewById(R.id.title);
        // Any type other than 1, 6 or 9 (the default 0 included) loads no page and keeps the
        // layout's own title and button text.
        mPackType = getIntent().getIntExtra("packType", 0);

        if(mPackType == 1) {
            webView.loadUrl(AppConfig.getHtmlEnvi()+"/doctorCircle/web/H5/graphicInquery.html");
            title.setText("图文咨询服务说明");
            mNextTxt.setText("马上开通");
        }else if(mPackType == 6) {
            webView.loadUrl(AppConfig.getHtmlEnvi()+"/doctorCircle/web/H5/servicePackage.html");
            title.setText("定制诊疗方案服务说明");
            mNextTxt.setText("立即创建定制诊疗方案");
        }else if(mPackType == 9){
            webView.loadUrl(AppConfig.getHtmlEnvi()+"/doctorCircle/web/H5/buyMedicine.html");
            title.setText("服务说明");
            mNextTxt.setText("马上开通");
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass, so the back key and the back button
        // both just close this screen.
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            onBackPressed();

        } else if (id == R.id.next) {
            if(mPackType == 1) {
                requestGraphicOpen();
                TrackProcessKt.trackInfo(view, "家的服务设置列表页", "指定图文去开通点击");
            }else if(mPackType == 6) {
                ServicePackPaths.ActivityCreateServicePack.create().start(this);
            }else if(mPackType == 9) {
                MedicalPaths.ActivityDrugServiceOpenSetting.create().setKey_union_id(unionId).start(this);
                TrackProcessKt.trackInfo(view, "家的服务设置列表页", "续药服务去开通点击");
            }
            // Runs after every branch, so this screen closes even when the pack type matched no
            // route and nothing new was opened.
            finish();
        }
    }

    private void requestGraphicOpen(){
        RoutePaths.ActivityOpenTeamGraphic.create().start(this);
    }
}
