/*
 * Shows the QR image that the host app draws for the "ercode" string through its callback. The
 * back button closes the screen.
 */
package com.bellalia.mediecinelibraryrealize.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.mediecinelibraryrealize.R;

/**
 * The QR code of a drug list ("ercode"), to show at the drug shop.
 */
public class ErcordingProductActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediec_ercording_product);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String code = getIntent().getStringExtra("ercode");
        // There is no image when the host is not set or the extra is missing. The image view then
        // keeps what its layout gives it.
        Bitmap bitmap = MedicineApplication.callInterface == null || code == null ? null
                : MedicineApplication.callInterface.getBitmap(code);
        if (bitmap != null) {
            ((ImageView) findViewById(R.id.iv_ercode)).setImageBitmap(bitmap);
        }
    }
}
