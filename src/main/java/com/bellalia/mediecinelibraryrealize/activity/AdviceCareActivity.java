package com.bellalia.mediecinelibraryrealize.activity;

import android.os.Bundle;

/**
 * The drug advice of a care plan, opened with the plan's id as "carePlanId": the drug advice screen
 * shows it as its drug list ("recipe_id").
 */
public class AdviceCareActivity extends AdviceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (getIntent().getStringExtra("recipe_id") == null) {
			getIntent().putExtra("recipe_id", getIntent().getStringExtra("carePlanId"));
		}
		super.onCreate(savedInstanceState);
	}
}
