/*
 * Displays only a loading view, built by Loading.initConfig, as the activity's entire content.
 */
package com.bellalia.patientcommunity.activity;

import android.os.Bundle;

import com.bellalia.comments.activity.BaseActivity;
import com.bellalia.patientcommunity.view.Loading;

public class TransitPageActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(new Loading(this).initConfig());
    }
}
