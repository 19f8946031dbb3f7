/*
 * Binds a list of membership applications into RecyclerView rows, each showing an avatar, a name,
 * sex and age, a remark, and one line that joins the submit time with the source union name. Rows
 * come from the union_new_member_item layout through MyViewHolder. Both the pass button and the
 * row body report the row position through OnItemSelectedListener. Data arrives through addData,
 * which does not notify the view, and leaves through removeItem, which does. The list stays null
 * until addData runs, so the adapter shows zero rows until then.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Des：申请成为圈内成员的适配器
 */
public class MembershipApplyAdapter extends RecyclerView.Adapter<MembershipApplyAdapter.MyViewHolder> {

    private Context context;
    /**
     * Null until the first addData call; getItemCount and removeItem treat null as empty.
     */
    private List<MembershipApplyInfo> list;//入驻的申请数据
    private AgreeApplyListener agreeApplyListener;
    private OnItemSelectedListener itemClickListener;

    public MembershipApplyAdapter(Context context) {
        this.context = context;
    }

    public List<MembershipApplyInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_new_member_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only reached for positions below getItemCount, so the list is non-null here; a null
        // entry returns before any view is touched.
        MembershipApplyInfo info = list.get(position);
        if (info == null) return;

        ImageLoader.getInstance().displayImage(info.getHeadPicFileName(), holder.headImg);

        // Holders are recycled, so the text is reset to empty instead of left alone; without the
        // else branch a row could keep a previous applicant's name.
        if (!TextUtils.isEmpty(info.getName())) {
            holder.nameTxt.setText(info.getName());
        } else {
            holder.nameTxt.setText("");
        }

        // Visibility is set on every bind for the same recycling reason: the authentication text
        // is always hidden and the age field is always shown before UIUtils fills it from sex and
        // age.
        holder.authenticationTxt.setVisibility(View.GONE);
        holder.patientAge.setVisibility(View.VISIBLE);
        UIUtils.setSexInfo(holder.patientAge, info.getSex(), info.getAge());
        holder.tipTxt.setText(!TextUtils.isEmpty(info.getRemark()) ? info.getRemark() : "");

        // The relative submit time and the formatted "from union" text are joined by
        // CommonUtils.jointSomeString, using union_middle_vertical_str as the separator.
        String timeData = CommonUtils.jointSomeString(context.getResources().getString(R.string.union_middle_vertical_str),
                TimeUtils.mutual_wechat_comment_str(info.getSubmitTime()),//时间
                String.format(context.getResources().getString(R.string.union_from_tip_str), info.getUnionName()));//来自
        holder.agreeBtn.setText(context.getResources().getString(R.string.union_pass_tip_str));
        holder.timeTxt.setText(timeData);
        // The click handlers capture the position at bind time; it stays correct after a removal
        // only because removeItem rebinds the rows that follow.
        holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position);
                }
            }
        });
        // The whole content area reports the same position as the button, so the listener cannot
        // tell the two clicks apart.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position);
                }
            }
        });
    }

    //加数据
    public void addData(List<MembershipApplyInfo> data) {
        // A non-empty batch is appended to the list, while a null or empty batch replaces the list
        // with a new empty one. For example, 10 rows plus an empty batch leaves 0 rows. Neither
        // branch calls notify, so the caller must refresh the RecyclerView afterwards.
        if (list == null) {
            list = new ArrayList<>();
        }
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }

    /**
     * 删除 item 项
     */
    public void removeItem(int position) {
        // A null or empty list returns early; on a non-empty list, a position outside 0 to size-1
        // makes List.remove throw IndexOutOfBoundsException.
        if (list == null || list.size() == 0) return;
        list.remove(position);
        // notifyItemRemoved animates the row out, then notifyItemRangeChanged rebinds the rows
        // from this position onward so their click handlers capture the shifted positions. For
        // example, removing index 2 of 6 rebinds the rows now at 2 to 4.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemClickListener = listener;
    }

    public void setAgreeApplyListener(AgreeApplyListener agreeApplyListener) {
        this.agreeApplyListener = agreeApplyListener;
    }

    /**
     * Looks up each child view once per inflated row so onBindViewHolder can set them without
     * repeated findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected ImageView headImg;
        protected TextView nameTxt;
        protected TextView authenticationTxt;
        protected TextView tipTxt;
        protected TextView timeTxt;
        protected LinearLayout departmentInfoLayout;
        protected Button agreeBtn;
        protected LinearLayout rightLayout;
        protected View line;
        protected LinearLayout contentLayout;
        protected TextView patientAge;

        public MyViewHolder(View view) {
            super(view);
            headImg = (ImageView) view.findViewById(R.id.head_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            authenticationTxt = (TextView) view.findViewById(R.id.authentication_txt);
            tipTxt = (TextView) view.findViewById(R.id.tip_txt);
            timeTxt = (TextView) view.findViewById(R.id.time_txt);
            departmentInfoLayout = (LinearLayout) view.findViewById(R.id.department_info_layout);
            agreeBtn = (Button) view.findViewById(R.id.agree_btn);
            rightLayout = (LinearLayout) view.findViewById(R.id.right_layout);
            line = view.findViewById(R.id.line);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            patientAge = (TextView) view.findViewById(R.id.patient_age);
        }
    }

    public interface OnItemSelectedListener {
        /**
         * 处理item被选择的事件
         *
         * @param position item的位置
         */
        void onItemSelected(int position);
    }

    public interface AgreeApplyListener {
        void agreeApply(MembershipApplyInfo info, int position);
    }
}
