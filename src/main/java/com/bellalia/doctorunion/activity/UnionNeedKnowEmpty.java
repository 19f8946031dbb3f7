/*
 * Shows an empty-state page with a title, a back button and a create button. Pressing create opens
 * the ActivityUnionEditForNum route with this union's id, empty content and type 3, waiting for a
 * result under REQUEST_CODE_FOR_CREATOR. When that screen returns RESULT_OK, the string it sent
 * under extra_string is passed on to this screen's caller and the screen finishes. onCreate runs
 * initData before initView, and every click is reported to ViewTrack.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class UnionNeedKnowEmpty extends BellaLiaBaseActivity implements View.OnClickListener {


    /**
     * Request code that onActivityResult matches in order to relay the created text.
     */
    private static final int REQUEST_CODE_FOR_CREATOR = 101;

    private static JoinPoint.StaticPart onCreateJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    protected ImageView headImg;
    protected TextView tipTxt;
    protected Button createBtn;
    protected LinearLayout emptyLayout;
    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;

    /**
     * Read from the extra_union_id extra; it is null when the caller did not set it, and is then
     * passed to setUnionId unchanged.
     */
    private String unionId;

    static {
        initJoinPoints();
    }

    // join points used for start time and click tracking
    private static void initJoinPoints() {
        Factory factory = new Factory("UnionNeedKnowEmpty.java", UnionNeedKnowEmpty.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.doctorunion.activity.UnionNeedKnowEmpty",
                "android.os.Bundle", "savedInstanceState", "", "void"), 36);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.doctorunion.activity.UnionNeedKnowEmpty",
                "android.view.View", "view", "", "void"), 64);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(point);
        super.onCreate(savedInstanceState);
        // The layout is set before initView so findViewById can resolve the views.
        super.setContentView(R.layout.union_empty_need_know);
        StatusBarUtil.setStatusBarModeLight(this);
        initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored and the screen stays open.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_FOR_CREATOR:
                // Without a data intent nothing is relayed and the screen does not finish.
                if (null == data)
                    return;
                String info = data.getStringExtra("extra_string");
                Intent intent = new Intent();
                intent.putExtra("extra_string",
                        info);
                // Forwards the text under the same extra key, so the caller reads it just as the
                // editor produced it.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
        // The tracker call sits in finally, so the click is reported even if starting the route or
        // finishing throws.
        try {
            if (view.getId() == R.id.create_btn) {
                UnionPaths.ActivityUnionEditForNum.create()
                        .setUnionId(unionId)
                        .setContent("")
                        .setType(3)
                        .startForResult(this, REQUEST_CODE_FOR_CREATOR);
            } else if (view.getId() == R.id.back_btn) {
                finish();
            }
        } finally {
            ViewTrack.aspectOf().onClick(point);
        }
    }

    private void initData() {
        unionId = getIntent().getStringExtra("extra_union_id");
    }

    private void initView() {
        headImg = (ImageView) findViewById(R.id.head_img);
        tipTxt = (TextView) findViewById(R.id.tip_txt);
        createBtn = (Button) findViewById(R.id.create_btn);
        // Both buttons share this activity as their listener, and onClick tells them apart by view
        // id.
        createBtn.setOnClickListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        moreImg = (ImageView) findViewById(R.id.more_img);

        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);

        backBtn.setText(getString(R.string.back));
        title.setText(getString(R.string.union_need_know_tip_str));
    }
}
