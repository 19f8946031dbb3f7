/*
 * Shows a cart as one flat list of DrugsBean rows, where each bean's itemViewType field selects a
 * supplier header, a drug item, one of two section footers or a divider. setShoppingCartVO fills a
 * postage map keyed by supplier name and a map of detail sections, and header rows read that
 * postage map to show how far the section is from free shipping. Item rows clamp the quantity to
 * stock and take changes from a stepper or a shared input dialog. Every change is reported to
 * DrugShoppingCartListener as the new number plus a difference count, and the adapter never
 * changes the bean's number itself.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.ShoppingCartVO;
import com.bellalia.doctorunion.model.ToOrderVO2;
import com.bellalia.doctorunion.views.dialog.InputDrugNumberDialog;
import com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditViewV2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugShoppingCartAdapter extends QuickRecyclerAdapter<ToOrderVO2.DrugsBean> {
    /*头部*/
    public static final int TYPE_HEADER = 1;
    /*中间item 药品item*/
    public static final int TYPE_ITEM = 2;
    /*第一种底部 合计部分*/
    public static final int TYPE_FOOTER = 3;
    /*分割*/
    public static final int TYPE_DIVIDE = 4;
    /*第二种底部 合计及查看部分*/
    public static final int TYPE_FOOTER2 = 5;

    /**
     * Optional callback; each use checks it for null, so rows still bind without a listener and
     * changes are simply not reported.
     */
    private DrugShoppingCartListener drugShoppingCartListener;
    private ShoppingCartVO shoppingCartVO;
    /**
     * Postage rules keyed by supplier name. If two entries share a name, the later one replaces
     * the earlier one.
     */
    private HashMap<String, ToOrderVO2.PostInfosBean> postMap = new HashMap<>();
    /**
     * Holds the same list objects as the cart's details map; the lists themselves are not copied.
     */
    private HashMap<String, List<ToOrderVO2.DrugsBean>> sectionMap = new HashMap<>();

    /**
     * Created on first use and reused for every row, so at most one input dialog exists per
     * adapter.
     */
    private InputDrugNumberDialog inputDrugNumberDialog;

    public DrugShoppingCartAdapter(Context context) {
        super(context, R.layout.item_drug_shopping_cart);
    }

    public void setShoppingCartVO(ShoppingCartVO shoppingCartVO) {
        // When details is null, the method returns before anything is stored, so the previous
        // cart, postage map and sections stay in place.
        if (shoppingCartVO.details == null) {
            return;
        }
        this.shoppingCartVO = shoppingCartVO;
        // Header rows look up this map and read from the result at once, so this call must run
        // before any header row is bound. It expects a non-null postInfos list.
        setPostInfoList(shoppingCartVO.postInfos);
        HashMap<String, List<ToOrderVO2.DrugsBean>> smap = shoppingCartVO.details;
        // The section map is cleared first, so keys that are missing from the new cart do not
        // linger.
        sectionMap.clear();
        for (Map.Entry<String, List<ToOrderVO2.DrugsBean>> entry : smap.entrySet()) {
            List<ToOrderVO2.DrugsBean> sections = entry.getValue();
            sectionMap.put(entry.getKey(), sections);
        }
    }

    public HashMap<String, List<ToOrderVO2.DrugsBean>> getSectionMap() {
        return sectionMap;
    }

    private void setPostInfoList(List<ToOrderVO2.PostInfosBean> postInfos) {
        postMap.clear();
        for (int i = 0; i < postInfos.size(); i++) {
            ToOrderVO2.PostInfosBean postInfosBean = postInfos.get(i);
            postMap.put(postInfosBean.supplierName, postInfosBean);
        }
    }

    public void setDrugShoppingCartListener(DrugShoppingCartListener drugShoppingCartListener) {
        this.drugShoppingCartListener = drugShoppingCartListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ToOrderVO2.DrugsBean drug, int position) {

        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_FOOTER) {
            // Section totals are in cents and are formatted through getScalePrice, so 1999 shows
            // as 19.99 with the total item count next to it.
            int totalPrice = drug.getSectionTotalPrice();
            holder.setText(R.id.tv_total_price, "¥" + getScalePrice(totalPrice));
            holder.setText(R.id.tv_number,"共" +  drug.getSectionTotalCount() + "件");
        } else if (itemViewType == TYPE_FOOTER2) {
            int totalPrice = drug.getSectionTotalPrice();
            holder.setText(R.id.tv_total_price, "¥" + getScalePrice(totalPrice));
            holder.setText(R.id.tv_number,"共" +  drug.getSectionTotalCount() + "件");

            TextView tvToBuy = (TextView) holder.getView(R.id.tv_to_buy);
            // This footer's button hands the whole section's drugs to onLook, always with
            // isLinkType false.
            tvToBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (drugShoppingCartListener != null) {
                        drugShoppingCartListener.onLook(drug.sectionDrugs,false);
                    }
                }
            });
        } else if (itemViewType == TYPE_HEADER) {
            final TextView tvPostFee = (TextView) holder.getView(R.id.tv_post_fee);
            holder.setText(R.id.tv_supplier, drug.supplierName);

            // Only these three exact names set a supplier logo. Any other name clears it.
            if ("康爱多".equals(drug.supplierName)) {
                holder.setImageResource(R.id.iv_supplier, R.drawable.union_icon_kad);
            } else if ("阿康药房".equals(drug.supplierName)) {
                holder.setImageResource(R.id.iv_supplier, R.drawable.union_icon_akang);
            } else if ("玄关健康".equals(drug.supplierName)) {
                holder.setImageResource(R.id.iv_supplier, R.drawable.union_icon_xgzy);
            } else {
                ((ImageView) holder.getView(R.id.iv_supplier)).setImageDrawable(null);
            }

            // There is no null check: a header whose supplier name is missing from postMap cannot
            // be bound.
            ToOrderVO2.PostInfosBean postInfosBean = postMap.get(drug.supplierName);
            int postFreeLimit = postInfosBean.postFreeLimit;
            int totalPrice = drug.getSectionTotalPrice();

            // A section whose total reaches the limit shows the free-shipping text in grey.
            // Otherwise it shows the shortfall in orange: a limit of 9900 and a total of 6500
            // cents give needPay 3400, shown as 34.00.
            if (totalPrice >= postFreeLimit) {
                tvPostFee.setText("已包邮");
                tvPostFee.setTextColor(Color.parseColor("#666666"));
            } else {
                int needPay = postFreeLimit - totalPrice;
                tvPostFee.setText("还差" + getScalePrice(needPay) + "元免运费");
                tvPostFee.setTextColor(Color.parseColor("#FF8802"));
            }

        } else if (itemViewType == TYPE_ITEM) {
            holder.setText(R.id.tv_drug_name, drug.title);
            TextView tvStockWarning = (TextView) holder.getView(R.id.tv_stock_warning);

            // Empty or null specification fields are replaced on the bean with an empty string, so
            // the joined package text never contains the word null.
            if (TextUtils.isEmpty(drug.specification)) {
                drug.specification = "";
            }
            if (TextUtils.isEmpty(drug.packSpecification)) {
                drug.packSpecification = "";
            }
            holder.setText(R.id.tv_packages, drug.specification + " " + drug.packSpecification);
            holder.setText(R.id.tv_company, drug.manufacturer);

            TextView tvDrugMoney = (TextView) holder.getView(R.id.tv_drug_money);
            tvDrugMoney.setText("¥" + drug.getGoodsPrice());

            ImageView ivDrugPic = (ImageView) holder.getView(R.id.drug_pic);
            Glide.with(context).
                    load(drug.imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.default_img).error(R.drawable.default_img).
                    into(ivDrugPic);

            final int store = drug.store;
            // The warning also shows when stock exactly equals the cart number: store 3 with
            // number 3 shows the stock warning with 3 left.
            boolean hasWarning = (store <= drug.number);
            if (hasWarning) {
                tvStockWarning.setVisibility(View.VISIBLE);
                tvStockWarning.setText("库存紧张 余量" + store);
            } else {
                tvStockWarning.setVisibility(View.GONE);
            }

            final GoodsCarEditViewV2 dcv = (GoodsCarEditViewV2) holder.getView(R.id.subview_add);
            // INVISIBLE rather than GONE keeps the stepper's space in the layout when stock is 0
            // or less.
            dcv.setVisibility(store <= 0 ? View.INVISIBLE : View.VISIBLE);
            dcv.setMaxNumberLimit(store);

            // The shown quantity is clamped to stock: a cart number of 5 with store 3 shows 3.
            int num = drug.number > store ? store : drug.number;
            dcv.setNumber(num);

            dcv.setOnNumberChangeListener(new GoodsCarEditViewV2.OnNumberChangerListener() {
                @Override
                public void onBeyondLimit() {
                    // After a limit is passed, every row is rebound so the stepper is reset from
                    // the bean's values.
                    notifyDataSetChanged();
                }

                @Override
                public void onNumberChange(int number) {
                    if (drugShoppingCartListener != null) {

                        // When the cart number is above stock, the hidden excess is subtracted
                        // from the reported difference. With number 5 and store 3, exceedNumber is
                        // 2, so the difference is number minus getOriginNumber() minus 2.
                        int exceedNumber = drug.number > store ? drug.number - store : 0;
                        drugShoppingCartListener.onChangeNumber(drug, number, number - dcv.getOriginNumber() - exceedNumber);
                    }
                }

                @Override
                public void onClickNumber(int num) {
                    // A tap on the number opens the shared input dialog for this drug and its
                    // shown value.
                    showInputNumberDialog(drug, num);
                }


            });

            TextView seeHowToUseBt = (TextView) holder.getView(R.id.tv_link);
            if (drug.isDisplayLink) {
                seeHowToUseBt.setVisibility(View.VISIBLE);
            } else {
                seeHowToUseBt.setVisibility(View.GONE);
            }
            seeHowToUseBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drugShoppingCartListener != null) {
                        // isLinkType is true only when manageTypeText equals that exact label. The
                        // single drug is wrapped in a new list so that onLook takes the same
                        // argument shape as the footer button.
                        boolean isLinkType = "处方药".equals(drug.manageTypeText);
                        List<ToOrderVO2.DrugsBean> linkDrugList = new ArrayList<>();
                        linkDrugList.add(drug);
                        drugShoppingCartListener.onLook(linkDrugList, isLinkType);
                    }
                }
            });


            TextView drugTypeTv = (TextView) holder.getView(R.id.tv_drug_type);
            final String typeString = drug.getDrugType();
            // A null or empty drug type hides the tag instead of leaving an empty label.
            if (TextUtils.isEmpty(typeString)) {
                drugTypeTv.setVisibility(View.GONE);
            } else {
                drugTypeTv.setVisibility(View.VISIBLE);
                drugTypeTv.setText(typeString);
            }
        }
    }

    private void showInputNumberDialog(ToOrderVO2.DrugsBean dr, int num) {
        if (inputDrugNumberDialog == null) {
            inputDrugNumberDialog = new InputDrugNumberDialog(context);

            // The listener is attached only once, when the dialog is created. It reads the drug
            // and the initial number back from the dialog instead of capturing them, because
            // captured values would belong to the first row that opened it.
            inputDrugNumberDialog.setInputNumberListener(new InputDrugNumberDialog.InputNumberListener() {
                @Override
                public void onInputNumber(int number) {
                    ToOrderVO2.DrugsBean drug = inputDrugNumberDialog.getDrug();
                    final int initNumber = inputDrugNumberDialog.getInitNumber();
                    final int store = drug.store;
                    // A value above stock is lowered to the stock: input 10 with store 3 is
                    // reported as 3. The difference then follows the same excess rule as the
                    // stepper.
                    if (number > store) {
                        number = store;//大于库存，自动设置为库存总数量
                    }

                    int exceedNumber = drug.number > store ? drug.number - store : 0;
                    if (drugShoppingCartListener != null) {

                        drugShoppingCartListener.onChangeNumber(drug, number, number - initNumber - exceedNumber);
                    }
                }
            });
        }

        // Drug and initial number are stored before show, so the listener reports this row's
        // values rather than the previous row's.
        inputDrugNumberDialog.setDrug(dr);
        inputDrugNumberDialog.setInitNumber(num);
        inputDrugNumberDialog.show();
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each special type inflates its own layout. TYPE_ITEM and any other value fall through to
        // the drug item layout.
        if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(R.layout.item_drug_shopping_cart_section_header, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_drug_shopping_cart_section_footer1, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else if (viewType == TYPE_FOOTER2) {
            View view = inflater.inflate(R.layout.item_drug_shopping_cart_section_footer2, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        } else if (viewType == TYPE_DIVIDE) {
            View view = inflater.inflate(R.layout.item_drug_shopping_cart_divide, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(context, view);
        }

        View view = inflater.inflate(R.layout.item_drug_shopping_cart, parent, false);
        return QuickRecyclerHolder.getRecyclerHolder(context, view);
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's own itemViewType codes 1, 3, 5 and 2 map to the same-valued constants. Any
        // other code, including 4, becomes TYPE_DIVIDE.
        ToOrderVO2.DrugsBean drug = getList().get(position);
        if (drug.itemViewType == 1) {
            return TYPE_HEADER;//头部
        } else if (drug.itemViewType == 3) {
            return TYPE_FOOTER;//底部第一种
        } else if (drug.itemViewType == 5) {
            return TYPE_FOOTER2;
        } else if (drug.itemViewType == 2) {
            return TYPE_ITEM;
        }
        return TYPE_DIVIDE;
    }

    /**
     * Converts an integer amount in cents to a string with two decimals, for example 1250 to 12.50
     * and 5 to 0.05. Dividing by 100 always gives a terminating decimal, so divide without a scale
     * cannot throw here.
     */
    public String getScalePrice(int priceCents) {
        String str = String.valueOf(priceCents);

        BigDecimal one = new BigDecimal(str);
        BigDecimal dev = new BigDecimal("100");

        BigDecimal result = one.divide(dev);

        return String.format("%.2f", result.doubleValue());
    }

    /**
     * differenceNumber is the change to apply relative to what the row started with. Both the
     * stepper and the dialog compute it the same way, net of any quantity above stock.
     */
    public interface DrugShoppingCartListener {
        void onChangeNumber(ToOrderVO2.DrugsBean drug, int number, int differenceNumber);

        void onLook(List<ToOrderVO2.DrugsBean> linkDrugList, boolean isLinkType);
    }
}
