/*
 * Lists doctors found by a search for a drug service in a RecyclerView. Doctor rows show photo,
 * highlighted name, title, department and hospital, consult count, price and specialties. Any
 * entry in the list that is an ItemViewType becomes a footer row whose text depends on
 * isLoadFinish. Tapping a doctor first runs LoginHelper.checkGuestLogin, then hands the item to
 * the registered DoctorOpeListener. setHighKey and setLoadFinish only store values, so the caller
 * must refresh the adapter for them to show.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;

import java.util.ArrayList;

public class DoctorsForDrugServiceAdapter extends BaseRecyclerAdapter {
    /**
     * A raw list that mixes SearchDoctorItem rows and ItemViewType footer markers. The constructor
     * replaces this initial list with the caller's list reference.
     */
    private ArrayList mResultSearchList = new ArrayList();
    private Context mContext;

    public static final int TYPE_DOCTOR = 0;

    public static final int TYPE_FINISH = 1;

    private String mHighKey;

    /**
     * Compared with item.hospitalLevel to decide whether the hospital line gets the sanjia_tag
     * drawable.
     */
    private final String tertiary = "三级甲等";

    /**
     * Chooses the footer text: true shows the all-results-shown text, false shows the
     * pull-up-to-load-more text.
     */
    private boolean isLoadFinish = false;

    private DoctorOpeListener doctorOpeListener;

    public DoctorsForDrugServiceAdapter(Context context, ArrayList data) {
        mContext = context;
        mResultSearchList = data;
    }

    /**
     * Lets the host screen handle a doctor tap; it is only called after the guest-login check lets
     * the tap through.
     */
    public interface DoctorOpeListener{

        void onClickDoctor(SearchDoctorItem item);
    }

    public void setDoctorOpeListener(DoctorOpeListener doctorOpeListener) {
        this.doctorOpeListener = doctorOpeListener;
    }

    @Override
    public int getItemCount() {
        return mResultSearchList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on the element's class: an ItemViewType gives the footer, and
        // anything else is treated as a doctor row.
        return (mResultSearchList.get(position) instanceof ItemViewType) ? TYPE_FINISH
                : TYPE_DOCTOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DOCTOR) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_for_drug_service, parent, false);
            return new DoctorHolder(view);
        } else if (viewType == TYPE_FINISH) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_group_search_finish, parent, false);
            return new TextHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        Object object = mResultSearchList.get(position);
        // Dispatches on the holder's class rather than the view type; setDoctorData also ignores
        // objects that are not SearchDoctorItem.
        if (holder instanceof DoctorHolder) {
            setDoctorData((DoctorHolder) holder, object);
        } else if (holder instanceof TextHolder) {
            if (isLoadFinish) {
                ((TextHolder) holder).textView.setText("已显示所有结果");
            } else {
                ((TextHolder) holder).textView.setText("上拉加载更多");
            }
        }
    }

    /**
     * Used by getHighString to highlight this key inside doctor names on the next bind.
     */
    public void setHighKey(String key) {
        mHighKey = key;
    }

    public void setLoadFinish(boolean isFinish) {
        isLoadFinish = isFinish;
    }

    private static class DoctorHolder extends RecyclerView.ViewHolder {
        ImageView head_img;

        TextView mNameText;

        TextView mJobText;

        TextView mHospitalText;

        TextView mPriceText;

        TextView mAmountText;

        TextView mReplyText;

        TextView mGoodText;

        TextView mConsultText;

        public DoctorHolder(View view) {
            super(view);
            head_img = (ImageView) view.findViewById(R.id.head_img);
            mNameText = (TextView) view.findViewById(R.id.name_text);
            mJobText = (TextView) view.findViewById(R.id.job_text);
            mHospitalText = (TextView) view.findViewById(R.id.hospital_text);
            mPriceText = (TextView) view.findViewById(R.id.price_text);
            mAmountText = (TextView) view.findViewById(R.id.amount_text);
            mReplyText = (TextView) view.findViewById(R.id.reply_text);
            mGoodText = (TextView) view.findViewById(R.id.good_text);
            mConsultText = (TextView) view.findViewById(R.id.consult_text);
        }
    }

    /**
     * Fills one doctor row. Because holders are recycled, every field, including the hospital
     * drawable, is set on each call.
     */
    private void setDoctorData(DoctorHolder holder, Object object) {
        if (!(object instanceof SearchDoctorItem)) {
            return;
        }
        final SearchDoctorItem item = (SearchDoctorItem) object;
        GlideUtils.loadCircleHead(mContext, item.headPic, holder.head_img);
        holder.mNameText.setText(SpannableStringUtils.getHighString(item.name, mHighKey));
        holder.mJobText.setText(item.title);
        // Joins department and hospital name using the union_doctor_middle_style resource string
        // as the pattern.
        holder.mHospitalText.setText(CommonUtils.jointSomeString(mContext.getResources().getString(R.string.union_doctor_middle_style), item.department, item.hospitalName));
        // Clears the drawable in the else branch so a recycled row does not keep another
        // hospital's tag.
        if (!TextUtils.isEmpty(item.hospitalLevel) && tertiary.equals(item.hospitalLevel)) {
            holder.mHospitalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sanjia_tag, 0);
        } else {
            holder.mHospitalText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.mAmountText.setText("咨询量 " + item.qty);
        // Converts addDrugPrice to a string through concatenation before getNormalMoney, then adds
        // the yuan sign in front.
        String price = "¥" + CommonUtils.getNormalMoney("" + item.addDrugPrice);
        holder.mPriceText.setText(price);

        // Shows the "none" placeholder after the label when skill is null or empty.
        if (TextUtils.isEmpty(item.skill)) {
            holder.mGoodText.setText("擅长:  暂无");
        } else {
            holder.mGoodText.setText("擅长:  " + item.skill);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When checkGuestLogin returns true, the tap stops here and the listener is not
                // called.
                if(LoginHelper.checkGuestLogin(mContext)) return;
                if(doctorOpeListener != null){
                    doctorOpeListener.onClickDoctor(item);
                }
            }
        });

        // Forces the price visible on every bind, whatever visibility the recycled view had.
        holder.mPriceText.setVisibility(View.VISIBLE);
    }
}
