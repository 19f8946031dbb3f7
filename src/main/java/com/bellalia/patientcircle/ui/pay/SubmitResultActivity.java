/*
 * Displays a title and a result message that jump passes in as Intent extras. onCreate looks up
 * the views, then initData copies the two strings into them. The only click handled is the back
 * button, which goes through onBackPressed. onCreate and onClick each report an AspectJ join point
 * to a tracking aspect, using descriptors built in the static initializer.
 */
package com.bellalia.patientcircle.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.analysis.track.ActivityStartTimeTrack;
import com.bellalia.common.BaseActivity;
import com.bellalia.patientcircle.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SubmitResultActivity extends BaseActivity implements View.OnClickListener {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private TextView mTitleText;
    private ImageView resultImage;
    private TextView resultText;

    static {
        ajc$preClinit();
    }

    /**
     * The "titleStr" and "resultStr" keys must match the ones read in initData.
     */
    public static void jump(Activity activity, String titleStr, String resultStr) {
        Intent intent = new Intent(activity, SubmitResultActivity.class);
        intent.putExtra("titleStr", titleStr);
        intent.putExtra("resultStr", resultStr);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        ActivityStartTimeTrack.aspectOf().onCreate(makeJP);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_result);
        // initView runs first so that initData has the TextViews to fill.
        initView();
        initData();
    }

    private void initView() {
        mTitleText = findViewById(R.id.title_text);
        resultImage = findViewById(R.id.resultImage);
        resultText = findViewById(R.id.resultText);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // The texts are applied as given, with no check for missing extras.
        mTitleText.setText(intent.getStringExtra("titleStr"));
        resultText.setText(intent.getStringExtra("resultStr"));
    }

    @Override
    public void onClick(View view) {
        // The tracking aspect runs in finally, after the back handling, even if that handling
        // throws.
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, view);
        try {
            if (view.getId() == R.id.back_btn) {
                onBackPressed();
            }
        } finally {
            ViewTrack.aspectOf().onClick(makeJP);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** ---------------------------AOP 代码------------------------------------- */
    private static void ajc$preClinit() {
        // The descriptors for onCreate and onClick are built once, when the class is initialized.
        Factory factory = new Factory("SubmitResultActivity.java", SubmitResultActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.bellalia.patientcircle.ui.pay.SubmitResultActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 38);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.bellalia.patientcircle.ui.pay.SubmitResultActivity",
                        "android.view.View", "v", "", "void"), 62);
    }
}
