/*
 * Shows a patient's answers to a questionnaire, one row per question, each with its title, an
 * optional tip, an optional image thumbnail and a nested list of answers. Each bind creates a
 * HealthConditionItemAdapter and feeds it the answer strings and the whole AnswerDetailData.
 * Question type "4" marks a multi-select question, which takes the answer list and appends "（多选）"
 * to the title. Tapping the thumbnail starts an image viewer by intent action within the app's own
 * package and passes it all of the question's image URLs.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.AnswerDetailData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthConditionAdapter extends BaseAdapter<AnswerDetailData> {
    /**
     * Shared holder that is reassigned on every getView call, so it only refers to the most
     * recently bound row.
     */
    private ViewHolder holder;

    public HealthConditionAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_condition_item, null);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.layout_tips = (LinearLayout) convertView.findViewById(R.id.layout_tips);
            holder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);
            holder.layout_img = (FrameLayout) convertView.findViewById(R.id.layout_img);
            holder.img_question = (ImageView) convertView.findViewById(R.id.img_question);
            holder.tv_imgnum = (TextView) convertView.findViewById(R.id.tv_imgnum);
            holder.health_condition_item_list = (NoScrollerListView) convertView.findViewById(R.id.health_condition_item_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AnswerDetailData data = dataSet.get(position);

        // Created anew on each bind so a recycled row never keeps another question's answers.
        HealthConditionItemAdapter healthConditionItemAdapter = new HealthConditionItemAdapter(mContext);
        if (data.getQuestionType() != null && data.getQuestionType().equals("4")) {
            //多选题
            healthConditionItemAdapter.setDataSet(data.getAnswerStrs());
        } else {

            // For other types a single answer string wins and is wrapped in a one-item list; the
            // answer list is used only when that string is null, and if both are null the nested
            // adapter gets no data.
            if (data.getAnswer() != null) {
                List<String> list = new ArrayList<String>();
                list.add(data.getAnswer());
                healthConditionItemAdapter.setDataSet(list);
            } else if (data.getAnswerStrs() != null) {
                healthConditionItemAdapter.setDataSet(data.getAnswerStrs());
            }
        }
        healthConditionItemAdapter.setAnswerDetailData(data);
        holder.health_condition_item_list.setAdapter(healthConditionItemAdapter);
        if (data.getQuestionType() != null && data.getQuestionType().equals("4")) {
            holder.tv_item_name.setText(data.getQuestionName() + "（多选）");
        } else {
            holder.tv_item_name.setText(data.getQuestionName());
        }
        List<String> imgList = data.getQuestionPicUrls();
        if (imgList != null && imgList.size() > 0) {
            holder.layout_img.setVisibility(View.VISIBLE);
            // Only the first image is loaded as the thumbnail, while the label shows the total, so
            // three URLs give "3张图".
            ImageLoader.getInstance().displayImage(imgList.get(0), holder.img_question, CommonUitls.getOptions());
            holder.tv_imgnum.setVisibility(View.VISIBLE);
            holder.tv_imgnum.setText(imgList.size() + "张图");
            // An alpha of 100 out of 255 makes the label's background translucent over the
            // thumbnail.
            holder.tv_imgnum.getBackground().setAlpha(100);
        } else {
            holder.layout_img.setVisibility(View.GONE);
        }
        // Set even when the frame is hidden; a view that is gone receives no taps.
        holder.layout_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
                // Restricting the intent to the app's own package keeps the implicit action from
                // resolving to another app.
                intent.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getContext().getPackageName());
                intent.putExtra("position", 0);
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The cast requires the stored URL list to be an ArrayList; the viewer opens at
                // index 0, the first image.
                intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) data.getQuestionPicUrls());
                mContext.startActivity(intent);
            }
        });
        // The tips row is shown only for a non-empty tip and hidden otherwise, so a recycled row
        // never keeps an old tip.
        if (!TextUtils.isEmpty(data.getTips())) {
            holder.layout_tips.setVisibility(View.VISIBLE);
            holder.tv_tips.setText(data.getTips());
        }else{
            holder.layout_tips.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_item_name, tv_tips, tv_imgnum;
        NoScrollerListView health_condition_item_list;
        LinearLayout layout_tips;
        FrameLayout layout_img;
        ImageView img_question;
    }
}
