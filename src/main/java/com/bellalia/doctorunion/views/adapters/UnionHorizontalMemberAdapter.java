/*
 * Shows doctors as avatar and name rows built from User objects; four constructors choose which
 * flags are set. showMore selects the horizontal layout and shows every doctor; without it, rows
 * are capped at five. showTitle reveals the title and darkens the name. isShowCheckMore turns the
 * last index into a check-more entry whose tap goes to the listener. Taps open the patient-side
 * union doctor screen when isPatient is set, and otherwise the doctor info screen; both carry
 * unionId.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.entity.User;
import com.bellalia.common.media.view.CircleImageView;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UnionHorizontalMemberAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<User> mDoctorList = new ArrayList<>();
    /**
     * All four flags start false, and each constructor sets only its own subset. For example, the
     * three-argument form cannot enable titles, and only the six-argument form sets isPatient.
     */
    private boolean showMore, showTitle, isShowCheckMore, isPatient;
    /**
     * Only the six-argument constructor replaces this value, so adapters built with the other
     * constructors pass this initial id to the screens opened on tap.
     */
    private String unionId = "";

    public UnionHorizontalMemberAdapter(Context context, List<User> doctorList) {
        this.mContext = context;
        if (null != doctorList) {
            mDoctorList.addAll(doctorList);
        }
    }

    public UnionHorizontalMemberAdapter(Context context, List<User> doctorList, boolean isShowCheckMore) {
        this.mContext = context;
        this.isShowCheckMore = isShowCheckMore;
        if (null != doctorList) {
            mDoctorList.addAll(doctorList);
        }
    }

    public UnionHorizontalMemberAdapter(Context context, List<User> doctorList, boolean showMore, boolean showTitle) {
        this.mContext = context;
        this.showMore = showMore;
        this.showTitle = showTitle;
        if (null != doctorList) {
            mDoctorList.addAll(doctorList);
        }
    }

    public UnionHorizontalMemberAdapter(Context context, List<User> doctorList, boolean showMore, boolean showTitle, String unionId, boolean isPatient) {
        this.mContext = context;
        this.showMore = showMore;
        this.showTitle = showTitle;
        this.unionId = unionId;
        this.isPatient = isPatient;

        if (null != doctorList) {
            mDoctorList.addAll(doctorList);
        }
    }

    @Override
    public int getItemCount() {
        // With 7 doctors this gives 7 rows when showMore is set and 5 without it.
        if (showMore) {
            return mDoctorList.size();
        }
        return mDoctorList.size() <= 5 ? mDoctorList.size() : 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(showMore ? R.layout.union_doctor_horizontal_item : R.layout.union_home_member_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        final User model = mDoctorList.get(position);
        // The check-more row replaces the doctor at that index, and its avatar comes from a local
        // drawable instead of the image loader.
        if (isShowCheckMore && position == mDoctorList.size() - 1) {
            myHolder.memberImg.setImageResource(R.drawable.union_more_circle_bg);
            myHolder.mNameText.setText(mContext.getString(R.string.union_check_more_tip_str));
        } else {
            myHolder.mNameText.setText(model.name);
            String url = model.headPicFileName;
            // Universal Image Loader draws the avatar, using display options built around the
            // default doctor drawable.
            ImageLoader.getInstance().displayImage(url, myHolder.memberImg, CommonUtils.getOptions(R.drawable.doctor_default));
            myHolder.titleTxt.setText(model.getTitle());
        }

        myHolder.titleTxt.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // The name colour changes only when titles are shown; otherwise the layout's own colour is
        // kept. The flag is fixed per adapter, so every row is treated alike.
        if (showTitle) {
            myHolder.mNameText.setTextColor(mContext.getResources().getColor(R.color.color_222222));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPatient is checked first, so in patient mode even the check-more row opens the
                // union doctor screen for the member at that index instead of calling the
                // listener.
                if (isPatient) {
                    UnionPaths.ActivityPatientUnionDoctor.create()
                            .setDoctorId(model.getDoctorId())
                            .setUnionId(unionId)
                            .start(mContext);
                } else if (isShowCheckMore && position == mDoctorList.size() - 1 && null != onItemListener) {
                    // Reached only outside patient mode, with check-more enabled, on the last
                    // index and with a listener set. Without a listener, this row opens the doctor
                    // info screen instead.
                    onItemListener.onItemSelected(position, model);
                } else {
                    MedicalPaths.ActivityNewDoctorInfoActivity.create()
                            .setFriendId(model.getDoctorId())
                            .setUnionId(unionId)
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

    /**
     * Optional; it stays null until setOnItemListener is called.
     */
    private OnItemListener onItemListener;

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {
        void onItemSelected(int pos, User model);
    }
}
