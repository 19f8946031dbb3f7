/*
 * Shows the text passed in the "content" extra with a back button. When an "id" extra comes with
 * type 2, it also shows a right-side text that opens ImMemberSetActivity for that group and user.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.imsdk.R;

public class EmptyActivity extends ImBaseActivity implements View.OnClickListener{
    private Button back_btn;
    private TextView tv_content,top_title_set;
    private int mType;
    private String mGroupId,mUserId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_empty);
        initView();
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        tv_content = (TextView) findViewById(R.id.tv_content);

        String content = getIntent().getStringExtra("content");
        tv_content.setText(content);

        top_title_set = (TextView)findViewById(R.id.right_txt);
        top_title_set.setOnClickListener(this);

        // Visibility of the right text is changed only when "id" is present; otherwise the layout
        // default stays. The group id is read only for type 2.
        if(getIntent().hasExtra("id")){
            mUserId = getIntent().getStringExtra("id");
            mType=getIntent().getIntExtra("type",0);
            if(mType==2){//群组详情
                mGroupId=getIntent().getStringExtra("intent_extra_group_id");
                top_title_set.setVisibility(View.VISIBLE);
            }else{
                top_title_set.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.back_btn) {
            finish();
        } else if (viewId == R.id.right_txt) {
            // Passes the stored group and user ids under the extra names ImMemberSetActivity
            // receives.
            Intent intent = new Intent(EmptyActivity.this, ImMemberSetActivity.class);
            intent.putExtra("intent_extra_group_id", mGroupId);
            intent.putExtra("userId", mUserId);

            startActivity(intent);
        }
    }
}
