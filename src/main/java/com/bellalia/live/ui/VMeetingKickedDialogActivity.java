/*
 * Shows a fixed thank-you dialog at the end of a live stream that invites the viewer to leave a
 * comment. The cancel button simply closes the screen. The confirm button opens the live detail
 * page for the id taken from the intent and then closes; the texts and listeners are applied again
 * on configuration changes.
 */
package com.bellalia.live.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bellalia.imsdk.activities.ImBaseActivity;
import com.bellalia.live.R;

public class VMeetingKickedDialogActivity extends ImBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl_activity_meeti_kick);

        showDialog();
    }

    private void showDialog() {
        // Null if the extra is missing; it is captured here so the confirm listener uses the id
        // this screen was started with.
        final String id = getIntent().getStringExtra("key_live_id");

        TextView tvDialogTitle = (TextView) findViewById(R.id.title);
        tvDialogTitle.setText("感谢您观看本次直播");
        tvDialogTitle.setVisibility(View.VISIBLE);

        TextView tvDialogContent = (TextView) findViewById(R.id.content);
        tvDialogContent.setText("您还有对医生的问题，或未说完内容或感想。现在可以在直播评论区留言哦～");

        TextView tvLeftBtn = (TextView) findViewById(R.id.cancel);
        tvLeftBtn.setText("取消");
        tvLeftBtn.setTextColor(ContextCompat.getColor(this, R.color.custom_dialog_cancel_color));
        tvLeftBtn.setVisibility(View.VISIBLE);
        tvLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvRightBtn = (TextView) findViewById(R.id.sure);
        tvRightBtn.setText("留言");
        tvRightBtn.setVisibility(View.VISIBLE);
        tvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDetailActivity.start(VMeetingKickedDialogActivity.this, id);
                // Finishing after starting the detail page keeps this dialog off the back stack.
                finish();
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the texts, visibility and listeners to the current views without reloading the
        // content view.
        showDialog();
    }

}
