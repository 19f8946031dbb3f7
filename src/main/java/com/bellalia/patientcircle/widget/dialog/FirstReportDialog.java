/*
 * Shows a centered prompt asking a user who has entered a group to check in, with a close icon and
 * a review button. The host shows the dialog, which runs onCreate and finds the views, then passes
 * a list to setContent. Only the list's first NotifyBounce is used: its content fills the text,
 * and its targetId picks the union home page that the review button opens. An appearance event is
 * tracked on creation, and a button event with the group id on review.
 */
package com.bellalia.patientcircle.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.NotifyBounce;
import com.bellalia.router.union.proxy.UnionPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.List;

/**
 * Description 初次进入医生群提醒
 */
public class FirstReportDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView iv_close;
    private TextView tv_review;
    private TextView tv_report_content;
    /**
     * Stays null until setContent gets a non-empty list. Review then only dismisses.
     */
    private NotifyBounce mReportModel;

    public FirstReportDialog(@NonNull Context context) {
        super(context, R.style.IMDialog);
        mContext = context;
    }

    /**
     * The themeResId argument is not used; both constructors apply R.style.IMDialog.
     */
    public FirstReportDialog(@NonNull Context context, int themeResId) {
        super(context,R.style.IMDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_report_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets FLAG_DIM_BEHIND as the only window flag, with a 50% dim.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.5f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Width is 80% of the screen width in pixels, truncated: 1080 gives 864.
        window.setLayout((int) (dm.widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_review = findViewById(R.id.tv_review);
        tv_review.setOnClickListener(this);
        tv_report_content = findViewById(R.id.tv_report_content);
        TrackProcessKt.trackInfo("微信进群后需报到APP引导报到弹窗", "页面出现", JoinGroupDialog.class.getSimpleName(), "");
    }

    /**
     * Call after show(), because tv_report_content is assigned in onCreate. A null or empty list
     * changes nothing, and any items after the first are ignored.
     */
    public void setContent(List<NotifyBounce> reportModel) {
        if (reportModel != null && reportModel.size() > 0) {
            mReportModel = reportModel.get(0);
            tv_report_content.setText(mReportModel.content);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_review) {
            // The id is sent as "groupId" in the tracking params and as the union id for
            // navigation, so both refer to the same group.
            if (mReportModel != null) {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("groupId", mReportModel.targetId);
                TrackProcessKt.trackInfo(v, "微信进群后需报到APP引导报到弹窗", "立即加入按钮", params);
                UnionPaths.ActivityUnionPatientHome.create().setUnionId(mReportModel.targetId).start(mContext);
            }
            // Dismisses whether or not navigation happened.
            dismiss();
        }
    }
}
