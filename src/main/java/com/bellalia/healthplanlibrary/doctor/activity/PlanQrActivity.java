/*
 * Shows a plan's QR code with the plan title and price taken from the launching intent, next to
 * the current doctor's name, department, title, hospital and photo, all read from
 * DoctorHelper.method. Every view is filled once in onCreate; both images load through the
 * ImageLoader singleton with options from CommonUitls.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.DoctorHelper;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlanQrActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_qr;
    private ImageView item_img;
    private TextView tv_name, tv_price, tv_item_name, tv_item_desc, tv_item_info;

    private String qrCodePath;
    private String title;
    private String price;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_planqr);
        qrCodePath = getIntent().getStringExtra("qrCodePath");
        title = getIntent().getStringExtra("title");
        price = getIntent().getStringExtra("price");
        item_img = (ImageView) getViewById(R.id.item_img);
        img_qr = (ImageView) getViewById(R.id.img_qr);
        tv_name = (TextView) getViewById(R.id.tv_name);
        tv_price = (TextView) getViewById(R.id.tv_price);
        tv_item_name = (TextView) getViewById(R.id.tv_item_name);
        tv_item_desc = (TextView) getViewById(R.id.tv_item_desc);
        tv_item_info = (TextView) getViewById(R.id.tv_item_info);
        tv_name.setText(title);
        // price must be a decimal integer string, or parseInt throws and onCreate fails; integer
        // division by 100 drops the remainder, so "1999" shows as "￥19" and "50" as "￥0".
        tv_price.setText("￥"+Integer.parseInt(price)/100);
        // The QR image uses the general display options, while the doctor's photo below uses the
        // head-image options.
        ImageLoader.getInstance().displayImage(qrCodePath, img_qr, CommonUitls.getOptions());
        // DoctorHelper.method must already be set before this screen opens, since every doctor
        // field is read from it here.
        tv_item_name.setText(DoctorHelper.method.getName());
        tv_item_desc.setText(DoctorHelper.method.getDepartments() + " - " + DoctorHelper.method.getTitle());
        tv_item_info.setText(DoctorHelper.method.getHospital());
        ImageLoader.getInstance().displayImage(DoctorHelper.method.getHeadPicFileName(), item_img, CommonUitls.getHeadOptions());
    }

    /**
     * Closes the screen without setting a result.
     */
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }
}
