/*
 * Lists medicines for selection, each with a quantity stepper, plus footer rows that open
 * management of the union drug list. Row type comes from each MedicineInfo's itemViewType flag,
 * and convert either wires the footer button or fills the drug row and its listeners. Counts are
 * shown from the DrugBox singleton and written back to MedicineInfo.num. The first step from 0 to
 * 1 opens the similar-drug dialog, and when it finishes the list is refreshed. The
 * DrugSelectCountChangeListener hears each count change and footer tap. isFromDrugRecommend is
 * shared by the dialog, the stock warning and the detail screen.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.mediecinelibraryrealizedoctor.activity.DrugDetailActivity;
import com.bellalia.mediecinelibraryrealizedoctor.entity.MedicineInfo;
import com.bellalia.mediecinelibraryrealizedoctor.utils.DrugBox;
import com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditView;
import com.bellalia.mediecinelibraryrealizedoctor.widget.SimilarDialog;

/**
 * 选药
 */
public class SelectDrugAdapter extends QuickRecyclerAdapter<MedicineInfo> {

    /**
     * Compared with MedicineInfo.itemViewType. Only the footer value is tested; anything else
     * renders as a drug row.
     */
    public static int TYPE_ITEM = 1;
    public static int TYPE_FOOTER = 2;
    private SimilarDialog similarDialog;
    private boolean isFromDrugRecommend;//是否由推荐量触发

    public SelectDrugAdapter(Context context) {
        super(context, R.layout.hp_item_drug_for_add);
        // One dialog is created per adapter and reused for every row. When it finishes, the whole
        // list is redrawn so any counts it changed show up, and the listener is told which drug
        // was affected.
        similarDialog = new SimilarDialog(context, com.bellalia.mediecinelibraryrealizedoctor.R.style.similar_dialog);
        similarDialog.setSimilarDialogListener(new SimilarDialog.SimilarDialogListener() {
            @Override
            public void onFinish(MedicineInfo info) {
                notifyDataSetChanged();
                if (null != drugSelectCountChangeListener) {
                    drugSelectCountChangeListener.onNumChange(info);
                }
            }
        });
    }

    private DrugSelectCountChangeListener drugSelectCountChangeListener;

    public void setDrugSelectCountChangeListener(DrugSelectCountChangeListener drugSelectCountChangeListener) {
        this.drugSelectCountChangeListener = drugSelectCountChangeListener;
    }

    /**
     * The flag is also forwarded to the dialog so both stay in step. It controls the stock warning
     * and is passed on to the detail screen.
     */
    public void setFromDrugRecommend(boolean fromDrugRecommend) {
        isFromDrugRecommend = fromDrugRecommend;
        if (similarDialog != null) {
            similarDialog.setFromDrugRecommend(isFromDrugRecommend);
        }
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.hp_item_union_select_drug_footer, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else {
            View view = inflater.inflate(R.layout.hp_item_drug_for_add, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        MedicineInfo medicineInfo = getList().get(position);
        if (medicineInfo.itemViewType == TYPE_FOOTER) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    @Override
    public void convert(QuickRecyclerHolder holder, final MedicineInfo media, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {

            // The click listener is set on every bind because holders are recycled. Without a
            // registered listener, the tap does nothing.
            TextView button = (TextView) holder.getView(R.id.tv_empty_ope);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drugSelectCountChangeListener != null) {
                        drugSelectCountChangeListener.onManageUnionDrug();
                    }
                }
            });
        } else {
            TextView drugTypeTv = (TextView) holder.getView(R.id.tv_drug_type);
            String drugType = media.getDrugType();
            if (TextUtils.isEmpty(drugType)) {
                drugTypeTv.setVisibility(View.GONE);
            } else {
                drugTypeTv.setVisibility(View.VISIBLE);
                drugTypeTv.setText(drugType);
            }
            ImageView imgview = (ImageView) holder.getView(R.id.img_listview);
            TextView supplyName = (TextView) holder.getView(R.id.tv_drug_platform);
            TextView drugname = (TextView) holder.getView(R.id.tv_medicine_name);
            TextView drugcompany = (TextView) holder.getView(R.id.tv_company);
            TextView tvRedDrug = (TextView) holder.getView(R.id.tv_red_drug);
            GoodsCarEditView carEditView = (GoodsCarEditView) holder.getView(R.id.subview_add);
            TextView drugNameTv = (TextView) holder.getView(R.id.tv_name);
            TextView drugPackages = (TextView) holder.getView(R.id.tv_packages);

            supplyName.setText(media.supplierName);
            drugPackages.setText(media.getDrugSpec());
            drugname.setText(media.title);
            drugcompany.setText(media.goods$manufacturer);

            // The low-stock label, showing the supplier's remaining quantity, appears only when
            // the drug has a stock warning and the list came from a recommendation.
            if (media.isStockWarning() && isFromDrugRecommend) {
                tvRedDrug.setVisibility(View.VISIBLE);
                //显示剩余库存量
                tvRedDrug.setText("库存紧张 余量" + media.thirdSupplierInfoStockHighestVO.supplierStoreQty);
            } else {
                tvRedDrug.setVisibility(View.GONE);
            }

            final String url = media.getDrugImageUrl();
            // An empty URL skips Glide and shows the failure icon directly. This also replaces any
            // image left over from a recycled row.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.image_download_fail_icon)
                        .error(R.drawable.image_download_fail_icon)
                        .dontAnimate()
                        .into(imgview);
            } else {
                imgview.setImageResource(R.drawable.image_download_fail_icon);
            }

            // position and media are captured on each bind, so a recycled holder opens the drug it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    goToDrugDetail(position, media);
                }
            });
            // The displayed count is read from DrugBox rather than media.num, so each row reflects
            // the shared selection.
            carEditView.setNumber(DrugBox.getInstance().getDrugNumber(media));

            carEditView.setOnNumberChangeListener(new GoodsCarEditView.OnNumberChangerListener() {

                @Override
                public void onNumberChange(int value) {
                    // Only the step from 0 to 1 opens the dialog, for example the first tap on
                    // plus; a step from 1 to 2 or 2 to 0 just stores the value. num is set before
                    // the dialog opens so it sees the new count, and the listener is called on
                    // both paths.
                    if (media.num == 0 && value == 1) {
                        media.num = value;
                        similarDialog.setMedicineInfo(media);
                        similarDialog.show();
                        similarDialog.setCanceledOnTouchOutside(true);
                    } else {
                        media.num = value;
                    }
                    if (null != drugSelectCountChangeListener) {
                        drugSelectCountChangeListener.onNumChange(media);
                    }
                }
            });
        }

    }


    /**
     * 查看药品详情
     *
     * @param media
     */
    private void goToDrugDetail(int position, MedicineInfo media) {
        // Passes the row position, the drug, the recommendation flag and the constant 200 to the
        // detail screen.
        DrugDetailActivity.start(context, position, media, isFromDrugRecommend, 200);
    }

    /**
     * Callback for the host. onNumChange runs after a row's count changes or the dialog finishes;
     * onManageUnionDrug runs when the footer button is tapped.
     */
    public interface DrugSelectCountChangeListener {
        void onNumChange(MedicineInfo info);

        void onManageUnionDrug();
    }
}
