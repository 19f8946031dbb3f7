/*
 * Shows membership entries in a RecyclerView. Each row gets a head image, a name, a marker for
 * relatedType 0, sex and age text, a masked phone number and an exit action. addData grows the
 * list and removeItem deletes one row with animated notifications. The exit action reports the
 * bound item and its position to the ExitListener. The position captured at bind time therefore
 * has to stay current, and removeItem keeps it so by rebinding the rows after the removed one.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.common.UIUtils;
import com.bellalia.doctorunion.model.bean.MembershipApplyInfo;
import com.bellalia.patientcircle.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员申请列表适配器
 */
public class MemberShipAdapter extends RecyclerView.Adapter<MemberShipAdapter.MyViewHolder> {

    /**
     * This stays null until the first addData, and getItemCount reports 0 in the meantime.
     */
    private List<MembershipApplyInfo> list;
    private Context context;
    private OnItemSelectedListener itemClickListener;
    private ExitListener exitListener;

    public MemberShipAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live list, not a copy, so edits by the caller change what the adapter binds.
     */
    public List<MembershipApplyInfo> getList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.patient_membership_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        final MembershipApplyInfo item = list.get(i);
        // A null entry is skipped, and nothing in the row is rebound.
        if (item == null){
            return;
        }
        ImageLoader.getInstance().displayImage(item.getHeadPicFileName(), myViewHolder.headImg);
        // An empty name is set explicitly to an empty string so a recycled row does not keep
        // another member's name.
        if (!TextUtils.isEmpty(item.getName())) {
            myViewHolder.nameTxt.setText(item.getName());
        } else {
            myViewHolder.nameTxt.setText("");
        }
        myViewHolder.mineTxt.setVisibility(item.getRelatedType() == 0 ? View.VISIBLE : View.GONE);
        UIUtils.setSexInfo(myViewHolder.patientAgeTxt, item.getSex(), item.getAge());
        // A missing phone shows the nothing_str text. Otherwise the number goes through
        // CommonUtils.encryptPhone before being placed into the patient_phone_tip_str format.
        String phone = TextUtils.isEmpty(item.getTelephone()) ? context.getResources().getString(R.string.nothing_str) : CommonUtils.encryptPhone(item.getTelephone());
        myViewHolder.phoneTxt.setText(String.format(context.getResources().getString(R.string.patient_phone_tip_str), phone));
        // The listener captures item and i from this bind, so i only stays correct while the row's
        // position is unchanged or the row has been rebound.
        myViewHolder.exitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitListener != null){
                    exitListener.exit(item,i);
                }
            }
        });
    }

    /**
     * Appends a non-empty batch. A null or empty batch replaces the list with a new empty one,
     * which clears it: 3 items plus a batch of 2 gives 5, and a following empty batch gives 0. No
     * change notification is raised here, so refreshing the view is left to the caller.
     */
    public void addData(List<MembershipApplyInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (data != null && !data.isEmpty()) {
            list.addAll(data);
        } else {
            list = new ArrayList<>();
        }
    }

    // 移除指定位置的项
    public void removeItem(int position) {
        // position must lie between 0 and size minus 1, or list.remove throws
        // IndexOutOfBoundsException. The range notification below rebinds the following rows, so
        // their exit listeners get new indexes: removing B from A, B, C gives C index 1.
        if (list != null && list.size() != 0) {
            list.remove(position);
            //通知系统删除该项
            notifyItemRemoved(position);
            //重新标记后续项的位置
            notifyItemRangeChanged(position, list.size());
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemClickListener = listener;
    }

    /**
     * 退出被关联人账号
     * */
    public void setExitListener(ExitListener listener) {
        exitListener = listener;
    }

    /**
     * Receives the item and the position it held when its row was last bound.
     */
    public interface ExitListener {
        void exit(MembershipApplyInfo info, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected CircleImageView headImg;
        protected TextView nameTxt;
        protected TextView patientAgeTxt;
        protected TextView mineTxt;
        protected TextView phoneTxt;
        protected LinearLayout departmentInfoLayout;
        protected TextView exitTxt;
        protected LinearLayout rightLayout;
        protected View line;
        protected LinearLayout contentLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            headImg = (CircleImageView) itemView.findViewById(R.id.head_img);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            patientAgeTxt = (TextView) itemView.findViewById(R.id.patient_age_txt);
            mineTxt = (TextView) itemView.findViewById(R.id.mine_txt);
            phoneTxt = (TextView) itemView.findViewById(R.id.phone_txt);
            departmentInfoLayout = (LinearLayout) itemView.findViewById(R.id.department_info_layout);
            exitTxt = (TextView) itemView.findViewById(R.id.exit_txt);
            rightLayout = (LinearLayout) itemView.findViewById(R.id.right_layout);
            line = itemView.findViewById(R.id.line);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_layout);
        }
    }
}
