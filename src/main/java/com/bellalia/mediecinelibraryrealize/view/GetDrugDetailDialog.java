/*
 * Builds a bottom-anchored drug detail dialog from the DrugBean given at construction. onCreate
 * builds the views first and configures the window second. The content is a ScrollTabView with two
 * pages. Its init callback fills the basic-info page and loads the drug manual as HTML into a
 * WebView. showDialog and closeDialog check isShowing, so a repeated call does nothing, and the
 * close icon and the cancel area both lead to closeDialog.
 */
package com.bellalia.mediecinelibraryrealize.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.utils.ImageLoaderHelper;
import com.bellalia.common.media.view.ScrollTabView;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DrugBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 药品详情 Dialog
 *
 */
public class GetDrugDetailDialog extends Dialog implements View.OnClickListener,ScrollTabView.OnInitView,HttpManager.OnHttpListener{

    private DrugBean info;
    private WebView        wv;
    private ScrollTabView   scrollTabView;
    private Activity       mActivity;
    private TextView       tv_classes,tv_sellclass,tv_specification,tv_packaging,tv_num,tv_generalname;
    private TextView tv_indication,tv_use;

    /**
     * Only stores the activity and bean, because Dialog runs onCreate, which builds the views, the
     * first time the dialog is shown.
     */
    public GetDrugDetailDialog(Activity mActivity,DrugBean bean) {
        super(mActivity, R.style.dialog_with_alpha);
        this.mActivity = mActivity;
        this.info = bean;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initConfig();
    }

    private void initConfig() {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone, and
        // dimAmount 0.5 sets a half-dark backdrop.
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wl.dimAmount = 0.5f;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        // Full screen width, height fitted to content; back press and outside touches both close
        // this dialog.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        // Created with the dialog_drug_detail layout, 2 and true; its page-change callback does
        // nothing.
        scrollTabView = new ScrollTabView(mActivity, R.layout.dialog_drug_detail, 2, true, new ScrollTabView.OnViewPagerSelectedListener() {
            @Override
            public void onPageSelected(int pos) {
            }

        });
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(scrollTabView, params);
        // Registers the two page layouts. The callback passes list entries 1 and 2 on, so the list
        // it gets must hold at least three views.
        scrollTabView.setViewPagerItemView(new int[] {R.layout.layout_basemedieinfo_dialog, R.layout.layout_specification}, new ScrollTabView.OnInitView() {
            @Override
            public void onInit(ArrayList<View> listViews) {
                initView(listViews.get(1), listViews.get(2));
            }
        });
        // Looked up on the dialog after setContentView, so these ids are searched in the
        // ScrollTabView content set above.
        ImageView iv_pic = (ImageView) this.findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) this.findViewById(R.id.tv_name);
        TextView tv_weight = (TextView) this.findViewById(R.id.tv_weight);
        TextView tv_company = (TextView)this.findViewById(R.id.tv_company);
        ImageLoaderHelper.getInstance().displayImage(info.getGoodsImageUrl(), iv_pic);
        tv_name.setText(info.getGoodsTitle());
        // Each empty or null part becomes an empty string and the two are joined by two spaces.
        // For example, spec 10mg with no pack spec gives "10mg  ".
        tv_weight.setText((TextUtils.isEmpty(info.getGoodsSpecification())?"":info.getGoodsSpecification()) + "  " + (TextUtils.isEmpty(info.getGoodsPackSpecification())?"":info.getGoodsPackSpecification()));
        tv_company.setText(info.getGoodsManufacturer());
        this.findViewById(R.id.iv_closed).setOnClickListener(this);
        this.findViewById(R.id.ll_cancel).setOnClickListener(this);
    }
    private void  initView(View dialogItemView,View scrollWebView){
        tv_classes=(TextView)dialogItemView.findViewById(R.id.tv_classes);
        tv_sellclass=(TextView)dialogItemView.findViewById(R.id.tv_sellclass);
        tv_specification=(TextView)dialogItemView.findViewById(R.id.tv_specification);
        tv_packaging=(TextView)dialogItemView.findViewById(R.id.tv_packaging);
        tv_num=(TextView)dialogItemView.findViewById(R.id.tv_num);
        tv_generalname=(TextView)dialogItemView.findViewById(R.id.tv_generalname);
        tv_indication = (TextView)dialogItemView.findViewById(R.id.tvIndicationDes);
        tv_use = (TextView) dialogItemView.findViewById(R.id.tv_use);
        // Of the views found above, only indication, form, usage and number get text, and each
        // falls back to 无 when its value is empty or null.
        tv_indication.setText(TextUtils.isEmpty(info.getIndicationsText())?"无":info.getIndicationsText());
        tv_sellclass.setText(TextUtils.isEmpty(info.getFormText())?"无":info.getFormText());
        tv_use.setText(TextUtils.isEmpty(info.getGeneralUsageDes())?"无":info.getGeneralUsageDes());
        tv_num.setText(!TextUtils.isEmpty(info.getNumber())?info.getNumber():"无");
        wv = (WebView) scrollWebView.findViewById(R.id.wv_advertise_detail);
        wv.getSettings().setJavaScriptEnabled(true);
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        // pick the WebView zoom level from the screen density
        int densityDpi = metrics.densityDpi;
        // Maps 120, 160 and 240 dpi to CLOSE, MEDIUM and FAR. Any other density, such as 320,
        // keeps the WebView's default zoom.
        if (densityDpi == 120) {
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 160) {
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 240) {
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        // The manual is loaded only when it is non-empty; +"" turns the CharSequence into a String
        // for loadData as UTF-8 HTML.
        if(!TextUtils.isEmpty(info.getManual()))
        {
            CharSequence editable=info.getManual();
            wv.loadData(editable+"","text/html; charset=UTF-8", null);
        }

    }
    public void getData(String drugsId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", drugsId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_cancel) {
            closeDialog();
        } else if (v.getId() == R.id.iv_closed) {
            closeDialog();
        }
    }

    /**
     * Switches back to the first tab each time the dialog is newly shown; the null check avoids a
     * crash if scrollTabView was never built.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
            if(scrollTabView != null){
                scrollTabView.setSelectedTab(0);
            }
        }
    }

    /**
     * Dismisses only while showing, so a call on a closed dialog does nothing.
     */
    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onInit(ArrayList<View> listViews) {

    }

    /**
     * HTTP results and failures are ignored; the dialog shows only the DrugBean passed in.
     */
    @Override
    public void onSuccess(Result obj) {

    }

    @Override
    public void onFailure(Exception error, String msg, int flag) {

    }

    @Override
    public void onSuccess(ArrayList obj) {

    }
}
