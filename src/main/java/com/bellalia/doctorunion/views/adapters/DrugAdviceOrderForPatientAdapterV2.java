/*
 * Shows each prescribed drug with its own nested list of suppliers and picks a default supplier
 * for each drug, storing every choice in the check flags of the model beans. convert styles the
 * row by stock state, filters the drug's suppliers, preselects one when none is checked and hands
 * the filtered list to a fresh DrugSupplyAdapter whose taps move the check. getSelectedDrugs and
 * getNotEnoughDrugs later read those same flags from getList(), so their results reflect whatever
 * rows have been bound or tapped. getSelectedDrugs also clears each drug's otherSupplier link,
 * which changes what a second call returns.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.activity.medicine.DrugAdviceOrderForPatientActivity;
import com.bellalia.doctorunion.model.ToOrderVO2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DrugAdviceOrderForPatientAdapterV2 extends QuickRecyclerAdapter<ToOrderVO2.DrugsBean>{

    /**
     * Row colours: 17 and 66 are used for the in-stock name and usage, 99 and FA grey out rows
     * without stock, and BB is used for the greyed drug-type tag.
     */
    private int color66 = Color.parseColor("#666666");
    private int color99 = Color.parseColor("#999999");
    private int color17 = Color.parseColor("#171717");
    private int colorfa = Color.parseColor("#FAFAFA");
    private int colorbb = Color.parseColor("#BBBBBB");


    public DrugAdviceOrderForPatientAdapterV2(Context context) {
        super(context, R.layout.item_drug_advie_order_for_patient_v2);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ToOrderVO2.DrugsBean item, int position) {
        View root = holder.getView(R.id.root);
        View tv_no_stock = holder.getView(R.id.tv_no_stock);
        TextView tv_drug_type = (TextView) holder.getView(R.id.tv_drug_type);
        TextView tv_drug_name = (TextView) holder.getView(R.id.tv_drug_name);
        TextView tv_usage = (TextView) holder.getView(R.id.tv_usage);

        holder.setText(R.id.tv_drug_name, item.title);
        if (TextUtils.isEmpty(item.specification)) item.specification = "";
        if (TextUtils.isEmpty(item.packSpecification)) item.packSpecification = "";
        holder.setText(R.id.tv_packages, item.specification+" "+item.packSpecification);
        holder.setText(R.id.tv_company,  item.manufacturer);

        ImageView iv_check = (ImageView) holder.getView(R.id.iv_check);
        // Stock decides the whole row style; the check icon follows item.check only when the drug
        // is in stock, and an out-of-stock row always shows the stop icon whatever its flag.
        if (item.hasStock()){
            tv_no_stock.setVisibility(View.GONE);
            if (!item.check){
                iv_check.setBackgroundResource(R.drawable.union_share_icon_choice);
            }else{
                iv_check.setBackgroundResource(R.drawable.union_share_icon_choice_h);
            }
            root.setBackgroundColor(Color.WHITE);
            tv_drug_name.setTextColor(color17);
            tv_usage.setTextColor(color66);
        }else{
            tv_no_stock.setVisibility(View.VISIBLE);
            iv_check.setBackgroundResource(R.drawable.drug_icon_stop);
            root.setBackgroundColor(colorfa);
            tv_drug_name.setTextColor(color99);
            tv_usage.setTextColor(color99);
        }
        ImageView drugPic = (ImageView) holder.getView(R.id.drug_pic);
        //加载图片
        Glide.with(context).load(item.imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(drugPic);
        holder.setText(R.id.tv_drug_num, "x "+item.number);
        holder.setText(R.id.tv_usage,  item.getDrugUsage());

        String drugType = item.getDrugType();
        if (TextUtils.isEmpty(drugType)){
            tv_drug_type.setVisibility(View.GONE);
        }else {
            tv_drug_type.setVisibility(View.VISIBLE);
            tv_drug_type.setText(drugType);
        }
        // The drug-type tag is restyled by stock separately from its visibility, so a hidden tag
        // still gets its colours set.
        if (item.hasStock()){
            tv_drug_type.setTextColor(Color.WHITE);
            tv_drug_type.setBackgroundResource(R.drawable.medicine_bg_drug_type);
        }else {
            tv_drug_type.setTextColor(colorbb);
            tv_drug_type.setBackgroundResource(R.drawable.medicine_bg_drug_type_grey);
        }
        RecyclerView rv = (RecyclerView) holder.getView(R.id.rv_supply);
        // A new layout manager and DrugSupplyAdapter are made on every bind, so a recycled row
        // view never keeps the supplier list of the drug it showed before.
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setNestedScrollingEnabled(false);
        DrugSupplyAdapter adapter = new DrugSupplyAdapter(context,item.hasStock(),item.number);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // When isFastClick(200) reports a fast repeat, the tap is dropped before any check
                // state changes.
                if (CommonUtils.isFastClick(200)) {
                    return;
                }
                ToOrderVO2.DrugsBean.SuppliersBean bean = adapter.getList().get(position);
                // Tapping an already checked supplier does nothing; otherwise resetCheck runs
                // first, then this bean is checked and the whole nested list redraws.
                if (!bean.check) {
                    //重置
                    adapter.resetCheck(bean);

                    bean.check = !bean.check;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rv.setAdapter(adapter);

        // With no suppliers, the nested adapter's list is not set here.
        if (!MiscUitl.isEmpty(item.suppliers)){
            List<ToOrderVO2.DrugsBean.SuppliersBean> list = new ArrayList<>();
            // Only suppliers with valid == 0 are listed, and for an in-stock drug they also need
            // store > 0; e.g. with valid stores 0, 4 and 7, an in-stock drug lists 4 and 7 and an
            // out-of-stock one lists all three.
            for (int i = 0 ; i< item.suppliers.size();i++){
                ToOrderVO2.DrugsBean.SuppliersBean bean = item.suppliers.get(i);
                if (item.hasStock()){
                    if (bean.store>0 && bean.valid == 0){
                        list.add(bean);
                    }
                }else{
                    if (bean.valid == 0){
                        list.add(bean);
                    }
                }
            }

            //有可能过滤之后数据为空
            if (!MiscUitl.isEmpty(list)) {
                //如果没有任何一条check的情况，应当需要选中满足指定数量的最便宜的，如果没有满足的则选择和该数量（不满足）最相近的那个
                List<ToOrderVO2.DrugsBean.SuppliersBean> temp = new ArrayList<>();
                // temp is a copy, so sorting it for the fallback choice leaves list, which sets
                // the display order, untouched.
                temp.addAll(list);
                boolean hasCheck = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).check) {
                        hasCheck = true;
                        break;
                    }
                }
                // The code preselects only when no listed supplier is checked; the flag is written
                // onto the shared bean, so later binds find hasCheck true and keep the earlier
                // choice.
                if (!hasCheck) {
                    List<ToOrderVO2.DrugsBean.SuppliersBean> target = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ToOrderVO2.DrugsBean.SuppliersBean supplier = list.get(i);
                        // target holds the suppliers whose stock can cover the whole ordered
                        // quantity.
                        if (supplier.store >= item.number) {
                            target.add(supplier);
                        }
                    }
                    // Example: for number 5 with A store 3 at price 20, B store 8 at 30 and C
                    // store 10 at 25, target is B and C, sorting by costPrice checks C. For number
                    // 12 target is empty, and sorting temp by store descending checks C, the
                    // largest stock.
                    if (MiscUitl.isEmpty(target)) {
                        if (temp.size() == 1) {
                            temp.get(0).check = true;
                        } else {
                            Collections.sort(temp, new Comparator<ToOrderVO2.DrugsBean.SuppliersBean>() {
                                @Override
                                public int compare(ToOrderVO2.DrugsBean.SuppliersBean o1, ToOrderVO2.DrugsBean.SuppliersBean o2) {
                                    return o2.store - o1.store;
                                }
                            });
                            temp.get(0).check = true;
                        }
                    } else {
                        if (target.size() == 1) {
                            target.get(0).check = true;
                        } else {
                            Collections.sort(target, new Comparator<ToOrderVO2.DrugsBean.SuppliersBean>() {
                                @Override
                                public int compare(ToOrderVO2.DrugsBean.SuppliersBean o1, ToOrderVO2.DrugsBean.SuppliersBean o2) {
                                    return o1.costPrice - o2.costPrice;
                                }
                            });
                        }
                        target.get(0).check = true;
                    }
                }
            }
            //设置显示
            adapter.setList(list);
        }




        // The separator line shows under every row except the last.
        if (position < getList().size()-1){
            holder.setVisibility(R.id.line,View.VISIBLE);
        }else{
            holder.setVisibility(R.id.line,View.GONE);
        }
    }

    /**
     * 选中且有库存的药品及其选中的供应商，以及勾选的其他供应商
     * @return
     */
    public List<DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo> getSelectedDrugs(){
        // Each in-stock, checked drug yields one entry for its checked supplier, plus a second
        // entry when an other supplier is ticked.
        List<DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo> selects = new ArrayList<>();
        List<ToOrderVO2.DrugsBean> list = getList();
        for (int i  =0;i<list.size();i++){
            ToOrderVO2.DrugsBean bean = list.get(i);
            if (bean.hasStock() && bean.check){
                DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo param = new DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo();
                param.drugId = bean.drugId;
                // The checked supplier is searched for in the full suppliers list, not the
                // filtered one; if none is checked, the entry is still added without supplierName
                // or qty being set here.
                List<ToOrderVO2.DrugsBean.SuppliersBean> suppliers = bean.suppliers;
                if (!MiscUitl.isEmpty(suppliers)){
                    ToOrderVO2.DrugsBean.SuppliersBean supplier = null;
                    for (int j = 0 ;j<suppliers.size();j++){
                        if (suppliers.get(j).check) {
                            supplier = suppliers.get(j);
                            break;
                        }
                    }
                    if (supplier!=null){
                        param.supplierName = supplier.supplierName;
                        //装有可能库存小于购买数量，比如要买10个A，但是A只有八个
                        param.qty = supplier.store<bean.number ? supplier.store : bean.number;
                    }
                }
                selects.add(param);

                // A ticked other supplier with no explicit amount defaults to the smaller of
                // getDeltaNumber() and its store; e.g. delta 2 with store 5 gives 2, and delta 6
                // with store 5 gives 5.
                if (bean.otherSupplier!=null && bean.otherSupplier.otherCheck){
                    if (bean.otherSupplier.toBuyNumber == 0){
                        int deltaNumber = bean.getDeltaNumber();
                        if (deltaNumber < bean.otherSupplier.store){
                            bean.otherSupplier.toBuyNumber = deltaNumber;
                        }else{
                            bean.otherSupplier.toBuyNumber = bean.otherSupplier.store;
                        }
                    }
                    // After the second entry is added, the other supplier's amount is zeroed and
                    // the drug's otherSupplier is set to null, so a later call yields only the
                    // main entry for this drug.
                    DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo info = new DrugAdviceOrderForPatientActivity.AddShoppingCartParam.DetailDrugInfo();
                    info.drugId = bean.drugId;
                    info.qty = bean.otherSupplier.toBuyNumber;
                    info.supplierName = bean.otherSupplier.supplierName;
                    selects.add(info);
                    //清空被merge掉的数量项
                    bean.otherSupplier.toBuyNumber = 0;
                    bean.otherSupplier.otherCheck = true;

                    //把关联设置为null
                    bean.otherSupplier = null;
                }
            }
        }
        // The result is empty when nothing qualifies, never null.
        return selects;
    }


    /**
     * 缺货的药品
     * @return
     */
    public List<ToOrderVO2.DrugsBean> getNotEnoughDrugs(){
        List<ToOrderVO2.DrugsBean> selects = new ArrayList<>();
        List<ToOrderVO2.DrugsBean> list = getList();
        for (int i  =0;i<list.size();i++){
            ToOrderVO2.DrugsBean bean = list.get(i);
            // This uses the same drug filter as getSelectedDrugs: the drug must be in stock and
            // checked.
            if (bean.hasStock() && bean.check){
                List<ToOrderVO2.DrugsBean.SuppliersBean> suppliers = bean.suppliers;
                if (!MiscUitl.isEmpty(suppliers)){
                    ToOrderVO2.DrugsBean.SuppliersBean supplier = null;
                    for (int j = 0 ;j<suppliers.size();j++){
                        if (suppliers.get(j).check) {
                            supplier = suppliers.get(j);
                            break;
                        }
                    }

                    ToOrderVO2.DrugsBean.SuppliersBean supplierTemp = bean.getTempOtherValidSupplier();
                    //如果没有多余的值得开药的供应商，则不缺货，比如不足的时候只有阿康，百草堂永久下架，或者没有库存了
                    if (supplier!=null){
                        // E.g. if 10 are needed and the checked supplier holds 8, the drug is
                        // listed only when getTempOtherValidSupplier returns another supplier;
                        // with no alternative it is not listed.
                        if (supplier.store<bean.number && supplierTemp!=null){
                            Log.i("drugorder",bean.title+" 当前选中的供应商="+supplier.supplierName +" 其他备选供应商=="+supplierTemp.supplierName );
                            selects.add(bean);
                        }
                    }
                }
            }
        }
        // The result is empty when no drug is short, never null.
        return selects;
    }


}
