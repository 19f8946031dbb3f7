package com.bellalia.mediecinelibraryrealizedoctor.activity;

import android.os.Bundle;

import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

/**
 * The detail of a drug given by its goods id ("id") and name ("name"): the drug detail screen
 * for that drug.
 */
public class MedieSpecificationActivity extends DrugDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MedicineInfo info = new MedicineInfo();
        info.goodId = getIntent().getStringExtra("id");
        info.title = getIntent().getStringExtra("name");
        getIntent().putExtra(KEY_MEDICINE_INFO, info);
        super.onCreate(savedInstanceState);
    }
}
