/*
 * Shows group questions in a RecyclerView list and opens a question's detail screen when a row is
 * tapped. Each row is bound from a GroupQuestionItem, and its text is masked, labelled and
 * coloured according to the viewer's identity and whether the list is the doctor entry. The
 * backing list is filled through setData, addData and clear, and only clear tells the RecyclerView
 * to refresh. The tracking names for the tap event come from setPointPageParam.
 */
package com.bellalia.groupquestion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.groupquestion.Constants;
import com.bellalia.groupquestion.R;
import com.bellalia.groupquestion.http.bean.GroupQuestionItem;
import com.bellalia.groupquestion.ui.QuestionDetailActivity;
import com.bellalia.groupquestion.utils.GQUtils;
import com.bellalia.imsdk.utils.ImUtils;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

public class GroupQuestionAdapter extends BaseRecyclerAdapter {

    /**
     * Backing list; setData swaps in the caller's own list, so getItemCount and binding follow
     * that object from then on.
     */
    private List<GroupQuestionItem> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Compared with Constants.PATIENT and Constants.DOCTOR to choose phone masking and accent
     * colours.
     */
    private int userIdentity;
    private boolean isDoctorGroupQuestion; // 是否是医生端的提问
    /**
     * Read once in the constructor, so a later change of logged-in user is not seen by this
     * adapter.
     */
    private String currentUserId;
    private String mPointPageName;
    private String mPointEventName;

    public GroupQuestionAdapter(Context context, int userIdentity, boolean isDoctorGroupQuestion) {
        this.mContext = context;
        this.userIdentity = userIdentity;
        this.isDoctorGroupQuestion = isDoctorGroupQuestion;
        this.currentUserId = ImUtils.getLoginUserId();
    }

    /**
     * Until this is called, both names stay null and are passed as null to the tracking call on
     * tap.
     */
    public void setPointPageParam(String pageName, String eventName) {
        this.mPointPageName = pageName;
        this.mPointEventName = eventName;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.gq_item_group_question, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final GroupQuestionItem groupQuestionItem = mData.get(position);
        // A null entry returns without binding, so the holder keeps whatever it showed before.
        if (groupQuestionItem == null) {
            return;
        }
        String userId = groupQuestionItem.userId;
        String questionTitle = groupQuestionItem.title;
        String questionContent = groupQuestionItem.content;
        // For a patient viewer, any question whose owner id is null or differs from the logged-in
        // id has its phone numbers masked in both title and content; a doctor sees all text
        // unmasked.
        if (userIdentity == Constants.PATIENT) {
            // 其它人电话隐藏用来保护隐私
            if (userId == null || !userId.equals(currentUserId)) {
                questionTitle = GQUtils.telephonePrivateOption(questionTitle);
                questionContent = GQUtils.telephonePrivateOption(questionContent);
            }
        }
        viewHolder.questionTitleTv.setText(questionTitle);
        viewHolder.questionContentTv.setText(questionContent);
        viewHolder.questionTimeTv.setText(GQUtils.getTimeStampNoClock(groupQuestionItem.createTime));
        viewHolder.userInfoTv.setText(GQUtils.getUserInfo(groupQuestionItem.userVO));
        // The doctor entry shows the group name in grey instead of the reply state.
        if (isDoctorGroupQuestion) { // 医生端进入
            viewHolder.repliedInfoTv.setTextColor(Color.parseColor("#666666"));
            viewHolder.repliedInfoTv.setText(groupQuestionItem.groupName);
        } else { // 患者集体还提问题入口
            // Status values other than 0 or 1 set neither text nor colour, so the row keeps what a
            // recycled holder showed.
            if (groupQuestionItem.status == 0) { // status状态：0-待回复 1-已回复
                viewHolder.repliedInfoTv.setText(R.string.gq_no_replied);
                viewHolder.repliedInfoTv.setTextColor(Color.parseColor("#cccccc"));
            } else if (groupQuestionItem.status == 1) {
                viewHolder.repliedInfoTv.setText(R.string.gq_doctor_replied);
                viewHolder.repliedInfoTv.setTextColor(Color.parseColor("#666666"));
            }
        }
        // Doctor viewers get a green link and arrow tint; every other identity gets blue.
        if (userIdentity == Constants.DOCTOR) {
            viewHolder.viewDetailsTv.setTextColor(Color.parseColor("#24BC92"));
            viewHolder.viewDetailsArrowTv.setColorFilter(Color.parseColor("#24BC92"));
        } else {
            viewHolder.viewDetailsTv.setTextColor(Color.parseColor("#3462FF"));
            viewHolder.viewDetailsArrowTv.setColorFilter(Color.parseColor("#3462FF"));
        }
        // The link reads as a reply prompt in the doctor entry and as view details otherwise.
        viewHolder.viewDetailsTv.setText(isDoctorGroupQuestion ? R.string.gq_go_reply_question : R.string.gq_view_details);
        viewHolder.groupQuestionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group id goes into the tracking extras before the detail screen opens with
                // the question id and the viewer identity.
                ArrayMap<String, String> extraTrackInfo = new ArrayMap<>();
                extraTrackInfo.put("groupId", groupQuestionItem.groupId);
                TrackProcessKt.trackInfo(v, mPointPageName, mPointEventName, extraTrackInfo);

                mContext.startActivity(QuestionDetailActivity.createIntent(mContext, groupQuestionItem.id, userIdentity));
            }
        });
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout groupQuestionContainer;
        TextView questionTitleTv;
        TextView questionContentTv;
        TextView userInfoTv;
        TextView questionTimeTv;
        TextView repliedInfoTv;
        TextView viewDetailsTv;
        ImageView viewDetailsArrowTv;

        private ViewHolder(View view) {
            super(view);
            groupQuestionContainer = view.findViewById(R.id.group_question_item_container);
            questionTitleTv = view.findViewById(R.id.question_title_tv);
            questionContentTv = view.findViewById(R.id.question_content_tv);
            userInfoTv = view.findViewById(R.id.user_info_tv);
            questionTimeTv = view.findViewById(R.id.question_time_tv);
            repliedInfoTv = view.findViewById(R.id.replied_info_tv);
            viewDetailsTv = view.findViewById(R.id.view_details_tv);
            viewDetailsArrowTv = view.findViewById(R.id.view_details_arrow_iv);
        }
    }

    /**
     * Empties the list in place and refreshes, so any reference obtained from getData also becomes
     * empty.
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends without notifying, so the caller must refresh the adapter; a null argument throws in
     * addAll.
     */
    public void addData(ArrayList<GroupQuestionItem> data) {
        if (mData != null) {
            mData.addAll(data);
        }
    }

    /**
     * Keeps the given list itself and does not notify; passing null makes getItemCount throw
     * later.
     */
    public void setData(ArrayList<GroupQuestionItem> data) {
        mData = data;
    }

    /**
     * Returns the backing list itself, so edits made through it change what the adapter shows
     * after a refresh.
     */
    public List<GroupQuestionItem> getData() {
        return mData;
    }
}
