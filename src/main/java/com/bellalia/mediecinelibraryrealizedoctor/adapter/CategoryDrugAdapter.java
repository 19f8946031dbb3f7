/*
 * Backs a list view in which pharmacological category header rows come first and drug rows follow,
 * so getCount, getItem and getView all offset positions by the header count. Drug rows show name,
 * spec, maker, type, image and a stock warning, and each offers a quantity editor, a favourite
 * star and taps that open a detail screen. Quantity changes go to a DrugSelectCountChangeListener,
 * and a first pick of one unit also opens a shared SimilarDialog. A favourite tap sends an add or
 * delete POST and updates the star once the server replies. refresh copies values returned from
 * the detail screen back into the row and hands the drug list to ChoiceItemNumInterface.
 */
package com.bellalia.mediecinelibraryrealizedoctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealizedoctor.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.BaseActivity;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.entity.DrugCollectResponse;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Pharmacological;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditView;
import com.bellalia.mediecinelibraryrealizedoctor.widget.SimilarDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryDrugAdapter extends BaseAdapter {
    /**
     * One dialog instance serves every row; the row that opens it sets its drug just before
     * show().
     */
    private SimilarDialog similarDialog;
    private DrugSelectCountChangeListener drugSelectCountChangeListener;
    public List<MedicineInfo> list = new ArrayList<MedicineInfo>();
    /**
     * Header rows; they always take positions 0 to parentlist.size()-1, ahead of every entry in
     * list.
     */
    public List<Pharmacological.Data> parentlist = new ArrayList<>();
    protected LayoutInflater mInflater;
    BaseActivity context;
    /**
     * Holder of the row last bound in getView; it is overwritten on each call, so only the local
     * bind code may rely on it.
     */
    ViewHolder holder;
    ChoiceItemNumInterface numChoices;
    /**
     * Controls whether the stock warning label is shown, and is passed to the dialog and the
     * detail screen.
     */
    private boolean isFromDrugRecommend;

    public CategoryDrugAdapter(BaseActivity context) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        similarDialog = new SimilarDialog(context, R.style.similar_dialog);
        // After the dialog finishes, every row is redrawn so quantities are read again, and the
        // drug is forwarded to the count listener if one is set.
        similarDialog.setSimilarDialogListener(new SimilarDialog.SimilarDialogListener() {
            @Override
            public void onFinish(MedicineInfo medicineInfo) {
                notifyDataSetChanged();
                if (drugSelectCountChangeListener != null) {
                    drugSelectCountChangeListener.onNumChange(medicineInfo);
                }
            }
        });
    }

    /**
     * Same as the other constructor but also keeps numChoices, which refresh calls in both of its
     * branches.
     */
    public CategoryDrugAdapter(BaseActivity context, ChoiceItemNumInterface numChoices) {
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.numChoices = numChoices;
        similarDialog = new SimilarDialog(context, R.style.similar_dialog);
        similarDialog.setSimilarDialogListener(new SimilarDialog.SimilarDialogListener() {
            @Override
            public void onFinish(MedicineInfo medicineInfo) {
                notifyDataSetChanged();
                if (drugSelectCountChangeListener != null) {
                    drugSelectCountChangeListener.onNumChange(medicineInfo);
                }
            }
        });
    }

    /**
     * Kept here and in the dialog so both use the same mode.
     */
    public void setFromDrugRecommend(boolean isFromDrugRecommend) {
        this.isFromDrugRecommend = isFromDrugRecommend;
        if (similarDialog != null) {
            similarDialog.setFromDrugRecommend(isFromDrugRecommend);
        }
    }

    /**
     * Replaces both lists at once, so headers and drugs stay in step for a newly chosen category.
     */
    public void addEntityAndDrug(List<MedicineInfo> medicineInfos, List<Pharmacological.Data> parent) {
        list.clear();
        parentlist.clear();
        parentlist.addAll(parent);
        list.addAll(medicineInfos);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of drugs; headers are left as they are.
     */
    public void addMediciePageData(List<MedicineInfo> medicineInfos) {
        list.addAll(medicineInfos);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the drugs; headers already loaded stay in front of them.
     */
    public void setList(List<MedicineInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<MedicineInfo> getMedicineInfoList() {
        return list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getCount() {
        // Example: 3 headers and 10 drugs give 13 rows.
        return list.size() + parentlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Example with 3 headers: position 2 returns header 2, and position 5 returns list.get(5 -
        // 3), the third drug.
        if (position < parentlist.size()) {
            return parentlist.get(position);
        } else {
            return list.get(position - parentlist.size());
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are added ahead of a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated only for a new row and cached in the tag, so a recycled view skips
        // the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_category_drug, parent, false);
            holder = new ViewHolder();
            holder.img_listview = (ImageView) convertView.findViewById(R.id.img_listview);
            holder.tv_medicine_name = (TextView) convertView.findViewById(R.id.tv_medicine_name);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            holder.tv_red_drug = (TextView) convertView.findViewById(R.id.tv_red_drug);
            holder.subview_add = (GoodsCarEditView) convertView.findViewById(R.id.subview_add);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ll_childern = (RelativeLayout) convertView.findViewById(R.id.ll_childern);
            holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
            holder.ll_diviver = (LinearLayout) convertView.findViewById(R.id.ll_diviver);
            holder.tv_packages = (TextView) convertView.findViewById(R.id.tv_packages);
            holder.iv_star = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_drug_type = (TextView) convertView.findViewById(R.id.tv_drug_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Header rows show only the title block and hide the drug block and the divider.
        if (position < parentlist.size()) {
            Pharmacological.Data object = (Pharmacological.Data) getItem(position);
            holder.tv_name.setText(object.name);
            holder.ll_parent.setVisibility(View.VISIBLE);
            holder.ll_childern.setVisibility(View.GONE);
            holder.ll_diviver.setVisibility(View.GONE);
        } else {
            // Cleared first because a recycled view may still show the divider from an earlier
            // row. Only the first drug row after at least one header shows it: with 3 headers,
            // position 3 does; with no headers, position 0 does not.
            holder.ll_diviver.setVisibility(View.GONE);
            if (position == parentlist.size() && position != 0) {
                holder.ll_diviver.setVisibility(View.VISIBLE);
            }
            holder.ll_parent.setVisibility(View.GONE);
            holder.ll_childern.setVisibility(View.VISIBLE);
            final MedicineInfo media = (MedicineInfo) getItem(position);
            holder.tv_packages.setText(media.getDrugSpec());
            holder.tv_medicine_name.setText(media.title);
            holder.tv_company.setText(media.goods$manufacturer);
            String drugType = media.getDrugType();
            // A null or empty type hides the label so a recycled row does not keep an old value.
            if (TextUtils.isEmpty(drugType)){
                holder.tv_drug_type.setVisibility(View.GONE);
            } else {
                holder.tv_drug_type.setVisibility(View.VISIBLE);
                holder.tv_drug_type.setText(drugType);
            }

            // Shown only when both the drug warns of low stock and the adapter is in recommend
            // mode; the label is followed by the supplier store quantity.
            if (media.isStockWarning() && isFromDrugRecommend) {
                holder.tv_red_drug.setVisibility(View.VISIBLE);
                holder.tv_red_drug.setText("库存紧张 余量" + media.thirdSupplierInfoStockHighestVO.supplierStoreQty);
            } else {
                holder.tv_red_drug.setVisibility(View.GONE);
            }

            String drugImageUrl = media.getDrugImageUrl();
            // Glide shows the fallback drawable while loading and on error; without a URL the same
            // drawable is set directly.
            if (!TextUtils.isEmpty(drugImageUrl)) {
                Glide.with(context)
                        .load(drugImageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon)
                        .dontAnimate()
                        .into(holder.img_listview);
            } else {
                holder.img_listview.setImageResource(R.drawable.image_download_fail_icon);
            }

            // The name, the image and the whole drug block all open the detail screen with this
            // row's adapter position.
            holder.tv_medicine_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    goToDrugDetail(position, media);
                }
            });

            holder.img_listview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    goToDrugDetail(position, media);
                }
            });

            holder.ll_childern.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    goToDrugDetail(position, media);
                }
            });

            // The shown count comes from DrugBox, not from media.num, so the editor reflects the
            // shared selection.
            int drugNumber = DrugBox.getInstance().getDrugNumber(media);
            holder.subview_add.setNumber(drugNumber);
            holder.subview_add.setOnNumberChangeListener(new GoodsCarEditView.OnNumberChangerListener() {
                @Override
                public void onNumberChange(int count) {
                    // The dialog opens only when media.num moves from 0 to 1; e.g. 0 to 1 opens
                    // it, while 1 to 2 or 2 to 0 just store the count.
                    if (media.num == 0 && count == 1) {
                        media.num = count;
                        similarDialog.setMedicineInfo(media);
                        similarDialog.show();
                        similarDialog.setCanceledOnTouchOutside(true);
                    } else {
                        media.num = count;
                    }
                    // The listener hears every change, whether or not the dialog opened.
                    if (drugSelectCountChangeListener != null) {
                        drugSelectCountChangeListener.onNumChange(media);
                    }
                }
            });

            // The star reflects the stored favourite flag; a new listener is bound on each bind so
            // a recycled star acts on the drug now shown.
            if (media.is_doctor_cb) {
                holder.iv_star.setBackgroundResource(R.drawable.icon_item_collect_s);
            } else {
                holder.iv_star.setBackgroundResource(R.drawable.icon_item_collect_n);
            }
            holder.iv_star.setOnClickListener(new CollectClickListener(holder.iv_star, media));
        }
        return convertView;
    }

    /**
     * Holds the views of one inflated row so binding avoids repeated lookups.
     */
    private class ViewHolder {
        ImageView img_listview;
        TextView tv_medicine_name, tv_packages, tv_drug_type, tv_company, tv_name;
        TextView tv_red_drug;
        GoodsCarEditView subview_add;

        RelativeLayout ll_childern;
        LinearLayout ll_parent, ll_diviver;
        ImageView iv_star;
    }

    public void setDrugSelectCountChangeListener(DrugSelectCountChangeListener drugSelectCountChangeListener) {
        this.drugSelectCountChangeListener = drugSelectCountChangeListener;
    }

    /**
     * Captures the star view and drug at bind time so the reply can update exactly that icon and
     * entry.
     */
    private class CollectClickListener implements View.OnClickListener {
        private ImageView ivStar;
        private MedicineInfo medicineInfo;

        public CollectClickListener(ImageView ivStar, MedicineInfo medicineInfo) {
            this.ivStar = ivStar;
            this.medicineInfo = medicineInfo;
        }

        @Override
        public void onClick(View v) {
            requestCollect(ivStar, medicineInfo);
        }
    }

    /**
     * The current is_doctor_cb flag decides the request: not favourite sends an add with goodsId,
     * userType and userId, favourite sends a delete with userId and goodsId.
     */
    private void requestCollect(final ImageView ivStar, final MedicineInfo medicineInfo) {
        context.showLoadingDialog();
        String url = "";
        HashMap map = new HashMap<>();
        final String goodsId = medicineInfo.goods.id;
        if (!medicineInfo.is_doctor_cb) {
            url = Constants.ADD_STANDING_DRUG;
            map.put("goodsId", goodsId);
            map.put("userType", UserInfo.getInstance(context).getUserType());
            map.put("userId", UserInfo.getInstance(context).getId());
        } else {
            url = Constants.DELETE_DRUG_BY_ID;
            map.put("userId", UserInfo.getInstance(context).getId());
            map.put("goodsId", goodsId);
        }
        QuiclyHttpUtils.createMap(map).post().request(url, DrugCollectResponse.class, new QuiclyHttpUtils.Callback<DrugCollectResponse>() {
            @Override
            public void call(boolean b, DrugCollectResponse collectResponse, String s) {
                // The loading dialog closes first, whatever the outcome.
                context.closeLoadingDialog();
                JSONObject object = JSONObject.parseObject(s);
                // If the raw body does not parse, the typed response is handed to the shared toast
                // helper instead.
                if (object == null) {
                    QuiclyHttpUtils.toast(context, collectResponse);
                    return;
                }
                int resultCode = object.getIntValue("resultCode");
                String data = object.getString("data");
                // A resultCode of 1 is success; a data value of exactly "success" is taken as the
                // delete reply, and any other data is read as an object as for an add. The flag
                // flips only after the reply, and event 100101 is posted in both cases.
                if (resultCode == 1) {
                    if ("success".equals(data)) {
                        ivStar.setBackgroundResource(R.drawable.icon_item_collect_n);
                        ToastUtils.showToast(context, context.getString(R.string.cancelcollection));
                        EventBus.getDefault().post(new DrugEventType(100101));
                        medicineInfo.is_doctor_cb = false;
                    } else {
                        object.getJSONObject("data").getString("drugCollectionId");
                        ivStar.setBackgroundResource(R.drawable.icon_item_collect_s);
                        ToastUtils.showToast(context, context.getString(R.string.havecollection));
                        EventBus.getDefault().post(new DrugEventType(100101));
                        medicineInfo.is_doctor_cb = true;
                    }
                } else {
                    // Any other code shows the server message and leaves the star and flag
                    // unchanged.
                    ToastUtils.showToast(context, collectResponse.getResultMsg());
                }
            }
        });
    }

    /**
     * Request code 200 and the position travel to the detail screen so its result can be fed back
     * to refresh.
     */
    private void goToDrugDetail(int position, MedicineInfo medicineInfo) {
        DrugDetailActivity.start(context, position, medicineInfo,isFromDrugRecommend, 200);
    }

    /**
     * Position -1 means the drug is not a row here, so it is wrapped in a one-item list; otherwise
     * the count and favourite flag are copied into the row at that position, rows are redrawn, and
     * the whole drug list is passed on.
     */
    public void refresh(int position, MedicineInfo medicineInfo) {
        if (position == -1) {

            List<MedicineInfo> list = new ArrayList<>();
            list.add(medicineInfo);
            numChoices.getList(list);
        } else {
            MedicineInfo object = (MedicineInfo) getItem(position);
            object.num = medicineInfo.num;
            object.is_doctor_cb = medicineInfo.is_doctor_cb;

            notifyDataSetChanged();
            numChoices.getList(list);
        }
    }

    /**
     * Called with the drug whose quantity changed, from the editor or after the dialog finishes.
     */
    public interface DrugSelectCountChangeListener {
        void onNumChange(MedicineInfo medicineInfo);
    }

}
