/*
 * Lists union members as avatar, name and title rows, with the layout and row count chosen by the
 * type passed in. Type 2 (SHOW_ALL) uses the horizontal doctor layout and shows every member. Any
 * other type caps the list at five rows and uses the home member layout with smaller, dark name
 * text. With type 0 (CHECK_MORE), the row at the list's last index becomes a check-more entry
 * whose tap goes to the listener set through setOnItemListener. Other taps open the doctor info
 * screen unless the type is 3 (NO_CLICK). setmDoctorList replaces the contents and redraws every
 * row.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.util.ArrayList;
import java.util.List;

public class UnionDMemberAdapter extends RecyclerView.Adapter {

    /**
     * These are the values for type. The code also compares against the literals 0 and 2, so these
     * numbers must keep their values. Type 1 simply takes the capped, non-horizontal path.
     */
    public static final int CHECK_MORE = 0;
    public static final int SHOW_FIVE_COUNT = 1;
    public static final int SHOW_ALL = 2;
    public static final int NO_CLICK = 3;

    private Context mContext;
    private ArrayList<UnionMemberInfo> mDoctorList = new ArrayList<>();
    private int type;
    /**
     * Controls title visibility. Only the four-argument constructor sets it, so the three-argument
     * form leaves titles hidden.
     */
    private boolean showTitle;

    public UnionDMemberAdapter(Context context, List<UnionMemberInfo> doctorList, int type) {
        this.mContext = context;
        this.type = type;
        if (null != doctorList) {
            mDoctorList.addAll(doctorList);
        }
    }

    public UnionDMemberAdapter(Context context, List<UnionMemberInfo> doctorList, int type, boolean showTitle) {
        this.mContext = context;
        this.type = type;
        if (null != doctorList) {
            mDoctorList.addAll(doctorList);
        }
        this.showTitle = showTitle;
    }

    /**
     * Clears and then refills the adapter's own list from the argument, so a null or empty
     * argument leaves zero rows. notifyDataSetChanged then redraws every row whatever changed.
     */
    public void setmDoctorList(ArrayList<UnionMemberInfo> mDoctorList) {
        if (null != this.mDoctorList && this.mDoctorList.size() > 0) {
            this.mDoctorList.clear();
        }

        if (null != mDoctorList && mDoctorList.size() > 0) {
            this.mDoctorList.addAll(mDoctorList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Only SHOW_ALL is uncapped; otherwise the count is min(size, 5). For example, 8 members
        // give 5 rows and 3 members give 3.
        if (2 == type) {
            return mDoctorList.size();
        }
        return mDoctorList.size() <= 5 ? mDoctorList.size() : 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(2 == type ? R.layout.union_doctor_horizontal_item : R.layout.union_home_member_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        final UnionMemberInfo model = mDoctorList.get(position);
        // The check-more row takes the slot of the member at that index, so that member is not
        // shown. The title is blanked so a recycled view keeps no earlier text.
        if (0 == type && position == mDoctorList.size() - 1) {
            myHolder.memberImg.setImageResource(R.drawable.union_more_circle_bg);
            myHolder.mNameText.setText(mContext.getString(R.string.union_check_more_tip_str));
            myHolder.titleTxt.setText("");
        } else {
            myHolder.mNameText.setText(model.getName());
            String url = model.getHeadPicFileName();
            GlideUtils.loadCircleHead(mContext, url, myHolder.memberImg, R.drawable.doctor_default);
            myHolder.titleTxt.setText(model.getTitle());
        }

        // Non-horizontal layouts get 10sp, dark name text, while the horizontal layout keeps the
        // styling from its XML. Every row in one adapter shares the same type, so recycled views
        // stay consistent.
        if (2 != type) {
            myHolder.mNameText.setTextSize(10);
            myHolder.mNameText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }

        myHolder.titleTxt.setVisibility(showTitle ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is consulted only for the check-more row. If none is set, a tap on
                // that row opens the doctor screen for the member at that index, because type 0 is
                // not NO_CLICK.
                if (0 == type && position == mDoctorList.size() - 1 && null != onItemListener) {
                    onItemListener.onItemSelected(position, model);
                } else if (NO_CLICK != type) {
                    MedicalPaths.ActivityNewDoctorInfoActivity.create()
                            .setFriendId(model.getDoctorId())
                            .start(mContext);
                }
            }
        });
    }

    private static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mNameText, titleTxt;
        CircleImageView memberImg;

        public MyViewHolder(View view) {
            super(view);
            mNameText = view.findViewById(R.id.tv_name);
            memberImg = view.findViewById(R.id.member_img);
            titleTxt = view.findViewById(R.id.title_txt);
        }
    }

    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onItemSelected(int pos, UnionMemberInfo model);
    }
}
