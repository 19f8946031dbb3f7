/*
 * Binds a list of NewMemberInfo join applications into union_new_member_item rows, each showing
 * avatar, name, doctor details, an apply-time line and an agree button. The owner fills the list
 * through addData and then refreshes the adapter itself, because addData sends no change
 * notification. Taps go out through the two callbacks set by setAgreeApplyListener and
 * setOnItemSelectedListener, and both carry the position captured at bind time. After an
 * application is handled, removeItem drops its row and rebinds the rows below so their captured
 * positions stay correct, while the constructor flag isAllAudit switches the time line and button
 * text between two forms.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.NewMemberInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入申请适配器
 */
public class NewMemberAdapter extends RecyclerView.Adapter<NewMemberAdapter.MyViewHolder> {

    /**
     * Used to inflate rows and to read string resources while binding.
     */
    private Context context;
    /**
     * Null until the first addData call; getItemCount reports 0 in that case.
     */
    private List<NewMemberInfo> list;

    /**
     * Receives clicks on the row body; while it is null, those taps do nothing.
     */
    private OnItemSelectedListener itemClickListener;
    //agreeApplyListener同意的监听
    private AgreeApplyListener agreeApplyListener;

    /**
     * Fixed at construction. When true, the time line also names the applicant's union and the
     * button uses union_pass_tip_str; when false, the time line uses apply_time_str and the button
     * uses agree_str.
     */
    private boolean isAllAudit;

    public NewMemberAdapter(Context context, boolean isAllAudit) {
        this.context = context;
        this.isAllAudit = isAllAudit;
    }

    public List<NewMemberInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_new_member_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        //获取bindviewholder指向的bean对象
        final NewMemberInfo info = list.get(position);
        // A null entry returns early, leaving the recycled holder with whatever it last displayed.
        if (info == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(info.getHeadPicFileName(), holder.headImg);
        if (!TextUtils.isEmpty(info.getName())) {
            holder.nameTxt.setText(info.getName());
        } else {
            // Clearing explicitly matters because holders are recycled; without it, an empty name
            // would leave the previous row's name on screen.
            holder.nameTxt.setText("");
        }

        //医生信息
        String tipText = CommonUtils.jointSomeString(context.getResources().getString(R.string.union_doctor_middle_style),
                info.getHospital(), info.getDepartments(), info.getTitle());
        holder.tipTxt.setText(tipText);
        String timeTip;
        if (isAllAudit) {
            // The time line has two parts: the apply date formatted by
            // TimeUtils.mutual_wechat_comment_str, and union_from_tip_str filled with the union
            // name, both joined with union_middle_vertical_str as the first argument.
            String timeText = TimeUtils.mutual_wechat_comment_str(info.getApplyDate());
            String from = String.format(context.getResources().getString(R.string.union_from_tip_str), info.getUnionName());
            timeTip = CommonUtils.jointSomeString(context.getResources().getString(R.string.union_middle_vertical_str),
                    timeText, from);
        } else {
            timeTip = String.format(context.getString(R.string.apply_time_str), TimeUtils.mutual_wechat_comment_str(info.getApplyDate()));
        }
        holder.agreeBtn.setText(isAllAudit ? context.getResources().getString(R.string.union_pass_tip_str) : context.getResources().getString(R.string.agree_str));
        holder.timeTxt.setText(timeTip);
        //点击同意
        holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreeApplyListener != null) {
                    // The position passed here is the one captured when this row was bound, which
                    // is why removeItem rebinds every row after a removed one.
                    agreeApplyListener.agreeApply(info, position);
                }
            }
        });
        //点击条目
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position);
                }
            }
        });
    }

    /**
     * Appends to the current list. A null or empty argument instead replaces the list with a new
     * empty one, clearing what was shown. No notify call is made, so the caller must refresh the
     * adapter.
     */
    public void addData(List<NewMemberInfo> data) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        if (data == null || data.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            list.addAll(data);
        }
    }


    /**
     * 同意申请  接口回调
     */
    public interface AgreeApplyListener {
        void agreeApply(NewMemberInfo info, int position);
    }


    /**
     * Looks up the row's views once per inflated item, so binding needs no further findViewById
     * calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout rightLayout;
        protected LinearLayout contentLayout;
        protected ImageView headImg;
        protected TextView nameTxt;

        protected TextView authenticationTxt;
        protected TextView tipTxt;
        protected LinearLayout departmentInfoLayout;
        protected Button agreeBtn;
        //申请时间
        protected TextView timeTxt;
        protected View line;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.head_img);
            nameTxt = itemView.findViewById(R.id.name_txt);
            authenticationTxt = itemView.findViewById(R.id.authentication_txt);
            tipTxt = itemView.findViewById(R.id.tip_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            departmentInfoLayout = itemView.findViewById(R.id.department_info_layout);
            agreeBtn = itemView.findViewById(R.id.agree_btn);
            rightLayout = itemView.findViewById(R.id.right_layout);
            line = itemView.findViewById(R.id.line);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }

    }

    /**
     * The position must lie inside the list. Removing the entry and then notifying lets
     * RecyclerView animate the row out.
     */
    public void removeItem(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        list.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position to the end so their click listeners capture shifted
        // positions. For example, with 5 rows and position 1 removed, 4 remain and rows 1 to 3 are
        // rebound.
        notifyItemRangeChanged(position, list.size() - position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemClickListener = listener;
    }

    public void setAgreeApplyListener(AgreeApplyListener listener) {
        agreeApplyListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

}
