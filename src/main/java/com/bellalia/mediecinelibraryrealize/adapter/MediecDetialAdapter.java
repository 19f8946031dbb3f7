/*
 * Binds a list of recipe detail entries into list rows showing a drug's image, name,
 * specification, maker, required and bought counts, and a dosage line built from each entry's
 * period and dose fields. Two settings hide parts of a row: the int type, set by a constructor or
 * addData, and the user type read from UserInfo. For each row, getView builds a MedicineInfo,
 * hands it to GetMedieDetaiInfo, and opens the drug detail screen with it when the row is tapped.
 * Taps on the bottom strip go to the abstract onClickRemind, which a subclass supplies.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.common.media.net.CustomImagerLoader;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse;
import com.bellalia.mediecinelibraryrealize.entity.MediceDetialResponse.Data.RecipeDetailList;
import com.bellalia.mediecinelibraryrealizedoctor.activity.GetMedieDetaiInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.router.medicineLibraryRealizeDoctor.proxy.MedicineDoctorPaths;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public abstract class MediecDetialAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so the context-only constructor still reports a count of 0. The three-argument
     * constructor replaces it with the caller's list object itself.
     */
    private List<RecipeDetailList> mLists = new ArrayList<>();
    /**
     * Selects row variants: 1 hides the bottom strip, 4 hides the bought count, and -1 hides the
     * points label and the no-drug icon. The context-only constructor leaves it at 0.
     */
    private int type;

    public MediecDetialAdapter(Context context, List<RecipeDetailList> lists, int type) {
        this.mContext = context;
        this.mLists = lists;
        this.type = type;
    }

    public MediecDetialAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Clears and refills the current list in place. If the adapter was built on a caller's list,
     * that list is changed too. The argument must not be null.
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
     * Unlike addData, this swaps the reference: null or empty gives a fresh empty list, and
     * anything else is held directly. Type keeps its previous value.
     */
    public void resetData(List<RecipeDetailList> datas) {
        if (null == datas || datas.isEmpty()) {
            mLists = new ArrayList<>();
        } else {
            mLists = datas;
        }
        notifyDataSetChanged();
    }

    /**
     * Receives the row's entry when the bottom strip is tapped. The strip is only made clickable
     * while the remind label is visible.
     */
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

    /**
     * Reuses a passed-back contentView through the ViewHolder stored in its tag, so inflation and
     * view lookups happen once per row view.
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        if (contentView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the item root gets no layout params from the list at
            // this point.
            contentView = LayoutInflater.from(mContext).inflate(R.layout.item_mediec_detial, null);
            holder.iv_medie = (ImageView) contentView.findViewById(R.id.iv_medie);
            holder.tvName = (TextView) contentView.findViewById(R.id.tvName);
            holder.tvNum = (TextView) contentView.findViewById(R.id.tvNum);
            holder.tvCompany = (TextView) contentView.findViewById(R.id.tvCompany);
            holder.tvHaveBuy = (TextView) contentView.findViewById(R.id.tvHaveBuy);
            holder.tvNeedBy = (TextView) contentView.findViewById(R.id.tvNeedBy);
            holder.tvMediceTimes = (TextView) contentView.findViewById(R.id.tvMediceTimes);
            holder.ivNoDrug = (ImageView) contentView.findViewById(R.id.ivNoDrug);
            holder.tvPoints = (TextView) contentView.findViewById(R.id.tvPoints);
            holder.name_layout = (LinearLayout) contentView.findViewById(R.id.name_layout);
            holder.tvRemind = (TextView) contentView.findViewById(R.id.tvRemind);
            holder.vBottom = (RelativeLayout) contentView.findViewById(R.id.vBottom);
            holder.empty_rep_tv = (TextView) contentView.findViewById(R.id.empty_rep_tv);
            holder.rootView = (LinearLayout) contentView.findViewById(R.id.root_view);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // A null entry leaves the view exactly as inflated or as last bound.
        final RecipeDetailList data = this.mLists.get(position);
        if (data != null) {
            String imgUrl = data.goodsImageUrl;
            String name = data.goodsTitle;
            String price = data.goodsPackSpecification;
            String company = data.goodsManufacturer;
            String num = data.goodsSpecification;
            int needBy = data.goodsNumber;
            int haveBuy = data.buyNumber;
            String stock = data.goodsPackUnit;
            // TextUtils.isEmpty is true for null, so this keeps the word null out of the count
            // strings built below.
            if (TextUtils.isEmpty(stock))
                stock = "";
            int times = data.periodTimes;
            String timeUnit = data.periodUnit;
            Object numberUse = data.doseQuantity;
            int timeNumber = data.periodNum;
            String numberUserUnit = data.doseUnit;

            CustomImagerLoader.getInstance().loadImage(holder.iv_medie, imgUrl,
                    R.drawable.image_download_fail_icon, R.drawable.image_download_fail_icon);
            if (data.outOfStore) {
                holder.empty_rep_tv.setVisibility(View.VISIBLE);
            } else {
                holder.empty_rep_tv.setVisibility(View.GONE);
            }
            holder.tvName.setText(name);
            // Fallback text only. It is overwritten below unless getBytes throws, for example a
            // NullPointerException when num is null; the second catch swallows that.
            holder.tvNum.setText(price);
            try {
                // specifications longer than 12 GBK bytes are shortened
                int length = num.getBytes("GBK").length;
                // Six Chinese characters take 12 GBK bytes and are shown whole. Seven take 14
                // bytes, so the text is passed to getSubString with a limit of 11 and followed by
                // an ellipsis.
                if (length <= 12) {
                    holder.tvNum.setText(num + "  " + price);
                } else {
                    String shortNum = CommonUtils.getSubString(num, 11, "GBK") + "...";
                    holder.tvNum.setText(shortNum + "  " + price);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.tvCompany.setText(company);
            // The required count is prefixed with an asterisk and followed by the pack unit. It is
            // hidden just below when goodsNumber is 0 or less.
            holder.tvNeedBy.setText("* " + needBy + stock);
            // The bought label shows only for a positive buyNumber, and even then not when type is
            // 4.
            if (haveBuy <= 0) {
                holder.tvHaveBuy.setVisibility(View.GONE);
            } else {
                holder.tvHaveBuy.setText("实购" + haveBuy + stock);
                if (4 == type) {
                    holder.tvHaveBuy.setVisibility(View.GONE);
                } else {
                    holder.tvHaveBuy.setVisibility(View.VISIBLE);
                }
            }
            if (data.goodsNumber > 0) {
                holder.tvNeedBy.setVisibility(View.VISIBLE);
            } else {
                holder.tvNeedBy.setVisibility(View.GONE);
            }
            // Negative day counts are clamped to 0, which drops the suggested-days clause.
            int doseDays = 0;
            if (data.doseDays > 0) {
                doseDays = data.doseDays;
            }
            String doseMethod = TextUtils.isEmpty(data.doseMothod) ? "" : "，" + data.doseMothod;
            String doseDay = (doseDays > 0) ? "，建议用药" + doseDays + "天" : "";
            String patient = TextUtils.isEmpty(data.patients) ? "" : data.patients + "，";

            final int valid = data.valid;
            final int hasPoints = data.hasPoints;
            // User type "1" never sees the patient prefix.
            if ("1".equals(UserInfo.getInstance(mContext).getUserType())) {
                patient = "";
            }
            // With no period unit the line just reads 无. Otherwise, for periodNum 1, periodUnit 天,
            // periodTimes 3 and doseDays 7, it reads 每1天3次，每次 plus the formatted dose, then the
            // dose method clause and ，建议用药7天.
            if (!TextUtils.isEmpty(timeUnit)) {
                // When the formatted dose contains 适量, the dose unit is not appended.
                if (CommonUtils.doubleTrans(numberUse).contains("适量")) {
                    holder.tvMediceTimes.setText("用法用量：  " + patient + "每" + timeNumber + timeUnit + times + "次，"
                            + "每次" + CommonUtils.doubleTrans(numberUse) + doseMethod + doseDay);
                } else {
                    if (TextUtils.isEmpty(numberUserUnit))
                        numberUserUnit = "";
                    holder.tvMediceTimes.setText("用法用量：  " + patient + "每" + timeNumber + timeUnit + times + "次，"
                            + "每次" + CommonUtils.doubleTrans(numberUse) + numberUserUnit + doseMethod + doseDay);
                }
            } else {
                holder.tvMediceTimes.setText("用法用量:  " + "无");
            }
            // Any nonzero valid shows the no-drug icon. A type of -1 hides it again further down.
            if (valid == 0) {
                holder.ivNoDrug.setVisibility(View.GONE);
            } else {
                holder.ivNoDrug.setVisibility(View.VISIBLE);
            }
            if (type == 1) {
                holder.vBottom.setVisibility(View.GONE);
            } else {
                holder.vBottom.setVisibility(View.VISIBLE);
                holder.tvMediceTimes.setVisibility(View.VISIBLE);
                // The remind label needs type other than 1, a positive bought count, and a period
                // unit of exactly 天. In every other case under this branch it is hidden.
                if (haveBuy > 0) {
                    holder.tvRemind.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(timeUnit)) {
                        holder.tvRemind.setVisibility(View.GONE);
                    } else if (!"天".equals(timeUnit)){
                        holder.tvRemind.setVisibility(View.GONE);
                    }else {
                        holder.tvRemind.setVisibility(View.VISIBLE);
                        int isSetDoseReminder = data.isSetDoseReminder;//是否设置过用药提醒 0默认是为过1设置过
                        int doseReminderStatus = data.doseReminderStatus;//是否服用提醒 0否1是
                        int doseReminderState = data.doseReminderState;
                        // The text is the same in every branch. Only the background changes: green
                        // just when doseReminderState is not 1, isSetDoseReminder is 1 and
                        // doseReminderStatus is 1, and gray otherwise.
                        if (doseReminderState == 1) {
                            holder.tvRemind.setText("提醒我");
                            holder.tvRemind.setBackgroundResource(R.drawable.shape_text_gray);
                        } else {
                            if (isSetDoseReminder == 1) {
                                if (doseReminderStatus == 1) {
                                    holder.tvRemind.setText("提醒我");
                                    holder.tvRemind.setBackgroundResource(R.drawable.shape_text_green);
                                } else {
                                    holder.tvRemind.setText("提醒我");
                                    holder.tvRemind.setBackgroundResource(R.drawable.shape_text_gray);
                                }
                            } else {
                                holder.tvRemind.setText("提醒我");
                                holder.tvRemind.setBackgroundResource(R.drawable.shape_text_gray);
                            }
                        }
                    }
                } else {
                    holder.tvRemind.setVisibility(View.GONE);
                }
            }
            if (hasPoints == 1) {
                holder.tvPoints.setVisibility(View.VISIBLE);
            } else {
                holder.tvPoints.setVisibility(View.GONE);
            }
            // Runs after the points and validity checks, so type -1 overrides both.
            if (-1 == type) {
                holder.tvPoints.setVisibility(View.GONE);
                holder.ivNoDrug.setVisibility(View.GONE);
            }
            // Copies the entry's drug fields into the object that GetMedieDetaiInfo and the detail
            // screen consume.
            final MedicineInfo medicineInfo = new MedicineInfo();
            medicineInfo.goodId = data.goodsId;
            medicineInfo.goods$image = imgUrl;
            medicineInfo.title = name;
            medicineInfo.goods$specification = num;
            medicineInfo.goods$pack_specification = price;
            medicineInfo.indicationsDes = data.indicationsText;
            medicineInfo.goods$form = medicineInfo.new GoodForm();
            medicineInfo.goods$form.name = data.formText;
            medicineInfo.generalUsageDes = data.generalUsageDes;
            medicineInfo.goods$number = data.number;
            medicineInfo.manual = data.manual;
            medicineInfo.goods$manufacturer = company;
            // Requires mContext to be an Activity, otherwise the cast throws ClassCastException.
            // The created object is not kept.
            new GetMedieDetaiInfo((Activity) mContext, medicineInfo);
            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with this row's MedicineInfo and a position value of
                    // -2.
                    MedicineDoctorPaths.ActivityDrugDetail.create().setKey_medicine_info(medicineInfo).setKey_medicine_info_position(-2).start(mContext);

                }
            });

            // User type "3" loses the points and remind labels regardless of the checks above.
            if ("3".equals(UserInfo.getInstance(mContext).getUserType())) {
                holder.tvPoints.setVisibility(View.GONE);
                holder.tvRemind.setVisibility(View.GONE);
            }
            holder.vBottom.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickRemind(data);
                }
            });
            // Checked last, after every rule that can hide the remind label, so the strip's
            // clickability matches its final visibility.
            if(holder.tvRemind.getVisibility()==View.VISIBLE){
            	holder.vBottom.setClickable(true);
            }else{
            	holder.vBottom.setClickable(false);
            }
        }
        return contentView;
    }

    /**
     * Holds the views found once per inflated row. It is kept in the row view's tag.
     */
    class ViewHolder {
        ImageView iv_medie;
        TextView tvName;
        TextView tvNum;
        TextView tvRemind;
        TextView tvCompany;
        TextView tvHaveBuy;
        TextView tvNeedBy;
        TextView tvMediceTimes;
        ImageView ivNoDrug;
        TextView tvPoints;
        RelativeLayout vBottom;
        LinearLayout name_layout;
        TextView empty_rep_tv;
        LinearLayout rootView;
    }
}
