/*
 * Lets the user pick a free-experience value from a list and returns it to the calling screen.
 * onCreate reads the intent extras in initData, then initView builds the adapter from the parsed
 * JSON and the starting value. Tapping the title-bar save text either returns the choice at once,
 * when a union is being created, or sends it to the presenter first. In that second case the
 * success() callback returns the result. The result is a RESULT_OK intent carrying the adapter's
 * selected number under "extra_int".
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.contract.UnionInfoEditContract;
import com.bellalia.doctorunion.presenter.UnionInfoEditPresenter;
import com.bellalia.doctorunion.views.adapters.FreeExperienceAdapter;
import com.bellalia.router.union.proxy.UnionPaths;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/activityfreeexperience_384722427/activity/freeExperienceActivity")
public class FreeExperienceActivity extends MVPBaseActivity<UnionInfoEditContract.IPresenter> implements
        UnionInfoEditContract.IView, View.OnClickListener{

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return UnionInfoEditPresenter.class;
    }

    private FreeExperienceAdapter adapter;
    /**
     * Starts as the value passed in, then is overwritten with the adapter's current choice just
     * before the result is sent back.
     */
    private int freeExperience;
    /**
     * Stays null when the extra is empty or cannot be parsed; the adapter receives it either way.
     */
    private JSONObject freeJsonObject;
    /**
     * Filled only when an existing union is edited, and used only by the save request; while a
     * union is being created they stay null.
     */
    private String unionId, recordId, expFee;
    private boolean isCreateUnion;

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_free_experience);
        // initData must run first, because initView hands freeJsonObject and freeExperience to the
        // adapter constructor.
        initData();
        initView();
    }

    @Override
    public void success() {
        // Reached after the save request reports success, so the caller receives the value that
        // was just stored.
        returnUpActivity();
    }

    private void returnUpActivity() {
        // Reads the selection from the adapter rather than the value passed in, so any change the
        // user made is what goes back.
        freeExperience = adapter.getFreeExperience();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("extra_int", freeExperience);
        setResult(RESULT_OK, returnIntent);
        // setResult must come before this call, since going back finishes the screen and delivers
        // the result set so far.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.left_title) {
            if (adapter == null) return;
            // A value of zero or less counts as nothing chosen: the screen title is formatted into
            // the tip text and nothing is saved.
            if (adapter.getFreeExperience() <= 0) {
                showToastMsg(String.format(getString(R.string.choice_tip_str), title.getText().toString()));
                return;
            }

            // A union being created returns the choice directly; an existing one saves it first
            if (isCreateUnion){
                returnUpActivity();
            } else {
                // Sends the new selection as "freeExp" together with the unchanged expFee from the
                // extras, so one request carries both fields.
                mPresenter.editMembershipFee(unionId,
                        recordId, "freeExp", String.valueOf(adapter.getFreeExperience()),
                        "expFee", expFee, title.getText().toString());
            }
        }
    }

    private void initData() {
        UnionPaths.ActivityFreeExperience paths =
                UnionPaths.ActivityFreeExperience.with(getIntent().getExtras());
        try {
            // An empty extra yields null here; malformed JSON is logged by the catch and also
            // leaves the field null.
            freeJsonObject = TextUtils.isEmpty(paths.getFreeJsonObject()) ? null
                    : new JSONObject(paths.getFreeJsonObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        freeExperience = paths.getFreeExperience();
        isCreateUnion = paths.getIsCreateUnion();
        // New unions have no stored record yet, so the id, record id and fee extras are skipped.
        if (isCreateUnion) return;

        unionId = paths.getId();
        recordId = paths.getRecordId();
        expFee = paths.getExpFee();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new FreeExperienceAdapter(this, freeJsonObject, freeExperience);
        recyclerView.setAdapter(adapter);

        title.setText(getString(R.string.free_experience_tip_str));
        leftTitle.setText(getString(R.string.save_str));
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setTextColor(getResources().getColor(R.color.color_31BB95));
    }
}
