/*
 * Card-style list adapter for the same RecipeDetailList entries, inflating item_mediec_card_detial
 * rows with image, name, specification, maker, required and bought counts. Unlike the list
 * adapter, it sets no dosage text, points label or bottom strip click. The int type only matters
 * when it is 4, which hides the bought count, and user type "3" hides the remind label. Each row
 * builds a MedicineInfo and a GetMedieDetaiInfo, whose ShowDialog runs when the name area is
 * tapped.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse.Data.RecipeDetailList;
import com.bellalia.mediecinelibraryrealizedoctor.activity.GetMedieDetaiInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public abstract class MediecDetialCardAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Empty by default, so the context-only constructor gives a count of 0. The three-argument
     * constructor holds the caller's list object itself.
     */
    private List<RecipeDetailList> mLists = new ArrayList<>();
    private int type;
    public MediecDetialCardAdapter(Context context, List<RecipeDetailList> lists, int type) {
        this.mContext = context;
        this.mLists = lists;
        this.type = type;
    }
    public MediecDetialCardAdapter (Context context) {
        this.mContext = context;
    }
    /**
     * Refills the held list in place, so a caller's list passed to the constructor is changed as
     * well. Null input would throw.
     */
    public void addData(List<RecipeDetailList> lists, int type) {
        mLists.clear();
        mLists.addAll(lists);
        this.type = type;
        notifyDataSetChanged();
    }
    public List<RecipeDetailList> getData() {
        return mLists;
    }
    /**
     * Replaces the reference instead. Null or empty gives a fresh list, and type keeps its
     * previous value.
     */
    public void resetData(List<RecipeDetailList> datas) {
        if (null == datas || datas.isEmpty()) {
            mLists = new ArrayList<>();
        } else {
            mLists = datas;
        }
        notifyDataSetChanged();
    }
    public abstract void onClickRemind(MediceDetialResponse.Data.RecipeDetailList data);
    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        if (contentView == null) {
            holder = new ViewHolder();
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_mediec_card_detial, null);
            holder.iv_medie = (ImageView) contentView.findViewById(R.id.iv_medie);
            holder.tvName = (TextView) contentView.findViewById(R.id.tvName);
            holder.tvNum = (TextView) contentView.findViewById(R.id.tvNum);
            holder.tvCompany = (TextView) contentView.findViewById(R.id.tvCompany);
            holder.tvHaveBuy = (TextView) contentView.findViewById(R.id.tvHaveBuy);
            holder.tvNeedBy = (TextView) contentView.findViewById(R.id.tvNeedBy);
            holder.name_layout = (LinearLayout) contentView.findViewById(R.id.name_layout);
            holder.tvRemind = (TextView) contentView.findViewById(R.id.tvRemind);
            holder.empty_rep_tv = (TextView) contentView.findViewById(R.id.empty_rep_tv);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        RecipeDetailList data = mLists.get(position);
        if (data != null) {
            String imgUrl = data.goodsImageUrl;
            String name = data.goodsTitle;
            String price = data.goodsPackSpecification;
            String company = data.goodsManufacturer;
            String num = data.goodsSpecification;
            int needBy = data.goodsNumber;
            int haveBuy = data.buyNumber;
            // Null or empty pack units become "", so the word null never appears in the count
            // labels.
            String stock = data.goodsPackUnit;
            if(TextUtils.isEmpty(stock)){
            	stock = "";
            }
            int times = data.periodTimes;
            String timeUnit = data.periodUnit;
            Object numberUse = data.doseQuantity;
            int timeNumber = data.periodNum;
            String numberUserUnit = data.doseUnit;
            CustomImagerLoader.getInstance().loadImage(holder.iv_medie,imgUrl,
                    R.drawable.image_download_fail_icon,R.drawable.image_download_fail_icon);
            if(data.outOfStore){
                holder.empty_rep_tv.setVisibility(View.VISIBLE);
            }else{
                holder.empty_rep_tv.setVisibility(View.GONE);
            }
            holder.tvName.setText(name);
            try {
                // specifications longer than 12 GBK bytes are shortened
                int length = num.getBytes("GBK").length;
                // A specification of up to 12 GBK bytes, such as six Chinese characters, is shown
                // whole. Longer ones are cut via getSubString with a limit of 11 and get an
                // ellipsis.
                if(length <= 12){
                    holder.tvNum.setText(num+"  "+price);
                }else{
                    String shortNum = CommonUtils.getSubString(num, 11, "GBK") + "...";
                    holder.tvNum.setText(shortNum+"  "+price);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // A null specification makes getBytes throw NullPointerException, which lands here
                // and leaves only the pack specification shown.
                e.printStackTrace();
                holder.tvNum.setText(price);
            }
            holder.tvCompany.setText(company);
            // No asterisk prefix here: a count of 2 with a pack unit shows as 2 followed by that
            // unit.
            holder.tvNeedBy.setText(needBy+stock);
            // The bought label appears only for a positive buyNumber and when type is not 4.
            if(haveBuy <= 0){
                holder.tvHaveBuy.setVisibility(View.GONE);
            }else{
                holder.tvHaveBuy.setText("实购"+haveBuy+stock);
                if(4 == type){
                    holder.tvHaveBuy.setVisibility(View.GONE);
                }else{
                    holder.tvHaveBuy.setVisibility(View.VISIBLE);
                }
            }
            // The required count is hidden when goodsNumber is 0 or negative.
            if(data.goodsNumber>0){
                holder.tvNeedBy.setVisibility(View.VISIBLE);
            }else{
                holder.tvNeedBy.setVisibility(View.GONE);
            }
            // These dose strings and the patient prefix are built the same way as in the list
            // adapter, but this method sets no view from them.
            int doseDays = 0;
            if(data.doseDays > 0){
                doseDays = data.doseDays;
            }
            String doseMethod = TextUtils.isEmpty(data.doseMothod)? "":"，"+data.doseMothod;
            String doseDay = (doseDays > 0) ? "，建议用药"+doseDays+"天":"";
            String patient = TextUtils.isEmpty(data.patients) ? "" : data.patients + "，";
            if("1".equals(UserInfo.getInstance(mContext).getUserType())){
                patient = "";
            }
            final int valid = data.valid;
            final int hasPoints = data.hasPoints;
            // Carries the drug fields to GetMedieDetaiInfo. No goods id is copied in this adapter.
            final MedicineInfo medicineInfo = new MedicineInfo();
            medicineInfo.goods$image = imgUrl;
            medicineInfo.title = name;
            medicineInfo.goods$specification = num;
            medicineInfo.goods$pack_specification = price;
            medicineInfo.indicationsDes = data.indicationsText;
            // GoodForm is an inner class, so it is created through the medicineInfo instance it
            // belongs to.
            medicineInfo.goods$form = medicineInfo.new GoodForm();
            medicineInfo.goods$form.name = data.formText;
            medicineInfo.generalUsageDes = data.generalUsageDes;
            medicineInfo.goods$number = data.number;
            medicineInfo.manual = data.manual;
            medicineInfo.goods$manufacturer = company;
            // Needs mContext to be an Activity, since the cast throws otherwise. The instance is
            // captured by the click listener below.
            GetMedieDetaiInfo ged = new GetMedieDetaiInfo((Activity)mContext, medicineInfo);
            holder.name_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Shows the detail dialog for this row's drug, using the info captured when
					// the row was bound.
					ged.ShowDialog();
				}
			});
            // Only user type "3" changes the remind label here; otherwise it keeps the layout's or
            // the last binding's visibility.
            if("3".equals(UserInfo.getInstance(mContext).getUserType())){
                holder.tvRemind.setVisibility(View.GONE);
            }
        }

        return contentView;
    }
    
    /**
     * Caches the views found once per inflated card. It is stored in the row view's tag.
     */
    class ViewHolder{
        ImageView iv_medie;
        TextView tvName;
        TextView tvNum;
        TextView tvRemind;
        TextView tvCompany;
        TextView tvHaveBuy;
        TextView tvNeedBy;
        LinearLayout name_layout;
        TextView empty_rep_tv;
    }
}
