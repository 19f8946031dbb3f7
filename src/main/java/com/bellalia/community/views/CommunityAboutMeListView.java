package com.bellalia.community.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.community.activity.MyCollectActivity;
import com.bellalia.community.activity.MyCommentActivity;
import com.bellalia.community.activity.MyFansAndAttenionActivity;

/**
 * The owner's own rows on the homepage: 我关注的, 关注我的, 我的收藏, 我的回复, each with its count;
 * a tap opens that list.
 */
public class CommunityAboutMeListView {

    private static final String[] TITLES = {"我关注的", "关注我的", "我的收藏", "我的回复"};

    private final Activity activity;
    private final LinearLayout layout;

    public CommunityAboutMeListView(Activity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /** Counts in the order of the rows. */
    public void setAboutMeCounts(long[] counts) {
        layout.removeAllViews();
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                activity.getResources().getDisplayMetrics());
        for (int i = 0; i < TITLES.length; i++) {
            final int row = i;
            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setPadding(padding, padding, padding, padding);
            TextView title = new TextView(activity);
            title.setText(TITLES[i]);
            title.setTextColor(Color.parseColor("#333333"));
            item.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView count = new TextView(activity);
            count.setText(String.valueOf(i < counts.length ? counts[i] : 0));
            count.setTextColor(Color.parseColor("#999999"));
            count.setGravity(Gravity.END);
            item.addView(count);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(row);
                }
            });
            layout.addView(item);
        }
    }

    private void open(int row) {
        Intent intent;
        switch (row) {
            case 0:
            case 1:
                intent = new Intent(activity, MyFansAndAttenionActivity.class);
                // 1 我的关注, 2 我的粉丝
                intent.putExtra("type", row + 1);
                break;
            case 2:
                intent = new Intent(activity, MyCollectActivity.class);
                break;
            default:
                intent = new Intent(activity, MyCommentActivity.class);
                break;
        }
        activity.startActivity(intent);
    }
}
