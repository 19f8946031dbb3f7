/*
 * Binds a list of plan drug entries to rows showing title, plan day, total days, quantity, maker,
 * specification, usage summary and an image, and switches each row between a read-only view and an
 * edit mode chosen by updateFlag. In edit mode, tapping a row opens an EditDrugDialog, and tapping
 * its edit area opens PlanMedicineSetActivity through managerActivity with request code 100,
 * passing the entry as JSON. The minus and plus buttons change the entry's quantity in place.
 * Taking the quantity to zero asks for confirmation, then removes every entry with that goods id
 * and calls managerActivity.setEmpty().
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineManagerActivity;
import com.bellalia.healthplanlibrary.doctor.activity.PlanMedicineSetActivity;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.bellalia.healthplanlibrary.doctor.widget.dialog.EditDrugDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @Description: 健康方案的药物项adapter
 */
public class PlanMedicineAdapter extends BaseAdapter<FindPackDrugViewData> {
    /**
     * Edit-mode switch; getView reads it both when laying out controls and inside each click
     * handler, so a change applies only to rows bound or clicked afterwards.
     */
    private boolean updateFlag;
    private PlanMedicineManagerActivity managerActivity;
    /**
     * Passed unchanged as the "executeTime" extra when the row tap's add action or the edit area
     * opens the set screen.
     */
    private int executeTime;
    /**
     * Shared by all rows and rewritten on every getView call, so it reflects only the row bound
     * most recently.
     */
    private boolean isFullInfo = true;
    /**
     * Reused across calls: each getView points it at the holder of the view being bound before
     * reading any of its fields.
     */
    private ViewHolder holder;

    public PlanMedicineAdapter(Context mContext, PlanMedicineManagerActivity managerActivity) {
        super(mContext);
        this.managerActivity = managerActivity;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view already carries its holder in its tag, so the findViewById lookups run
        // only once per inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.health_medicine_item_layout, null);
            holder.tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            holder.img_company = (ImageView) view.findViewById(R.id.img_company);
            holder.tv_dateSeq = (TextView) view.findViewById(R.id.tv_dateSeq);
            holder.tv_totalday = (TextView) view.findViewById(R.id.tv_totalday);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            holder.layout_top = (RelativeLayout) view.findViewById(R.id.layout_top);
            holder.tv_unit = (TextView) view.findViewById(R.id.tv_unit);
            holder.tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            holder.img_jian = (ImageView) view.findViewById(R.id.img_jian);
            holder.img_add = (ImageView) view.findViewById(R.id.img_add);
            holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            holder.tv_info = (TextView) view.findViewById(R.id.tv_info);
            holder.layout_usage = (LinearLayout) view.findViewById(R.id.layout_usage);
            holder.layout_editdrug = (LinearLayout) view.findViewById(R.id.layout_editdrug);
            holder.view_line = view.findViewById(R.id.view_line);
            holder.tv_total = (TextView) view.findViewById(R.id.tv_total);
            holder.tv_pack = (TextView) view.findViewById(R.id.tv_pack);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final FindPackDrugViewData data = dataSet.get(position);
        // Writes the current list index back into the entry, so the bean knows where it sits after
        // rows are removed or reordered.
        data.setPosition(position);
        holder.tv_item_name.setText(data.getTitle());
        // An empty plan day shows "未设置" in orange; otherwise the day is wrapped, so a dateSeq of
        // "3" reads "计划第3天" in gray.
        if (TextUtils.isEmpty(data.getDateSeq())) {
            holder.tv_dateSeq.setText("未设置");
            holder.tv_dateSeq.setTextColor(mContext.getResources().getColor(R.color.p_orange));
        } else {
            holder.tv_dateSeq.setText("计划第" + data.getDateSeq() + "天");
            holder.tv_dateSeq.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
        }
        holder.tv_num.setText(String.valueOf(data.getTotalQuantity().getQuantity()));
        holder.tv_unit.setText(data.getTotalQuantity().getUnit());
        holder.tv_company.setText(data.getManufacturer());
        holder.tv_total.setText("" + data.getSpecification());
        holder.tv_pack.setText(data.getPackSpecification());
        // Same rule for total days: an empty days value shows orange "未设置", and a value of "7"
        // shows "7天".
        if (data.getTotalQuantity() != null && TextUtils.isEmpty(data.getTotalQuantity().getDays())) {
            holder.tv_totalday.setText("未设置");
            holder.tv_totalday.setTextColor(mContext.getResources().getColor(R.color.p_orange));
        } else {
            holder.tv_totalday.setText(data.getTotalQuantity().getDays() + "天");
            holder.tv_totalday.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
        }
        holder.tv_info.setText(CommonUitls.getTitle(data));
        // The row counts as complete only when none of the plan day, total days or usage summary
        // texts reads "未设置"; it is decided from the rendered text, not the bean.
        if ("未设置".equals(holder.tv_dateSeq.getText().toString()) || "未设置".equals(holder.tv_totalday.getText().toString()) || "未设置".equals(holder.tv_info.getText().toString())) {
            isFullInfo = false;
        } else {
            isFullInfo = true;
        }
        if ("未设置".equals(holder.tv_info.getText().toString())) {
            holder.tv_info.setTextColor(mContext.getResources().getColor(R.color.p_orange));
        } else {
            holder.tv_info.setTextColor(mContext.getResources().getColor(R.color.gray_aaaaaa));
        }
        // Controls are switched on in edit mode and off otherwise.
        if (updateFlag) {
            holder.tv_edit.setVisibility(View.VISIBLE);
            holder.img_jian.setVisibility(View.VISIBLE);
            holder.img_add.setVisibility(View.VISIBLE);
            holder.tv_unit.setVisibility(View.GONE);
        } else {
            holder.tv_edit.setVisibility(View.GONE);
            holder.img_jian.setVisibility(View.GONE);
            holder.img_add.setVisibility(View.GONE);
            holder.tv_unit.setVisibility(View.VISIBLE);
        }
        // Each listener reads its entry back from the view tag, so it acts on the entry bound last
        // to this recycled view.
        holder.layout_top.setTag(data);
        holder.layout_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps outside edit mode do nothing.
                if (updateFlag) {
                    final FindPackDrugViewData tag = (FindPackDrugViewData) v.getTag();
                    final EditDrugDialog dialog = new EditDrugDialog(mContext, tag);
                    dialog.setAddListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (managerActivity != null) {
                                Intent intent = new Intent(mContext, PlanMedicineSetActivity.class);
                                intent.putExtra("executeTime", executeTime);
                                intent.putExtra("from", "add");
                                intent.putExtra(FindPackDrugViewData.class.getSimpleName(), JsonMananger.beanToJson(data));
                                managerActivity.startActivityForResult(intent, 100);
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            dialog.dismiss();
                            FindPackDrugViewData item = ((EditDrugAdapter) arg0.getAdapter()).getItem(arg2);
                            if (managerActivity != null) {
                                Intent intent = new Intent(mContext, PlanMedicineSetActivity.class);
                                intent.putExtra(FindPackDrugViewData.class.getSimpleName(), JsonMananger.beanToJson(item));
                                managerActivity.startActivityForResult(intent, 100);
                            }
                        }
                    });
                    dialog.setCancelListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        holder.layout_editdrug.setTag(data);
        holder.layout_editdrug.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (updateFlag) {
                    final FindPackDrugViewData tag = (FindPackDrugViewData) v.getTag();
                    if (managerActivity != null) {
                        Intent intent = new Intent(mContext, PlanMedicineSetActivity.class);
                        intent.putExtra("executeTime", executeTime);
                        // Opens the set screen for this row's entry without the from extra, unlike
                        // the dialog's add action.
                        intent.putExtra(FindPackDrugViewData.class.getSimpleName(), JsonMananger.beanToJson(data));
                        managerActivity.startActivityForResult(intent, 100);
                    }
                }
            }
        });

        holder.img_jian.setTag(data);
        holder.img_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final FindPackDrugViewData bean = (FindPackDrugViewData) view.getTag();
                // Example: quantity 3 becomes 2 and the list refreshes. Quantity 1 gives 0, which
                // is not stored; the delete confirmation opens instead. A quantity already at 0 or
                // below changes nothing.
                int qua = bean.getTotalQuantity().getQuantity() - 1;
                if (qua > 0) {
                    bean.getTotalQuantity().setQuantity(qua);
                    notifyDataSetChanged();
                }
                if (qua == 0) {//所有方案删除该药物
                    new CustomDialog.Builder(managerActivity, new CustomDialog.CustomClickEvent() {

                        @Override
                        public void onDismiss(CustomDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onClick(CustomDialog dialog) {
                            // Builds a new list without every entry that shares this goods id, so
                            // duplicates of the same drug go too. setDataSet then swaps it in, and
                            // the activity is told so it can react to an empty list.
                            List<FindPackDrugViewData> reData = new CopyOnWriteArrayList<>();
                            if (getDataSet() != null && getDataSet().size() > 0) {
                                for (FindPackDrugViewData item : getDataSet()) {
                                    if (!item.getGoodsId().equals(bean.getGoodsId())) {
                                        reData.add(item);
                                    }
                                }
                            }
                            setDataSet(reData);
                            notifyDataSetChanged();
                            if (managerActivity != null) {
                                managerActivity.setEmpty();
                            }
                            dialog.dismiss();
                        }
                    }).setMessage("你确定要删除吗？").setPositive("确定").setNegative("取消").create().show();
                }
            }
        });

        holder.img_add.setTag(data);
        holder.img_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final FindPackDrugViewData bean = (FindPackDrugViewData) arg0.getTag();
                // Increases with no upper bound, e.g. 5 becomes 6, and redraws so tv_num shows the
                // new value.
                int qua = bean.getTotalQuantity().getQuantity() + 1;
                bean.getTotalQuantity().setQuantity(qua);
                notifyDataSetChanged();
            }
        });

        // The image is fetched asynchronously into the recycled ImageView using the shared display
        // options from CommonUitls.
        ImageLoader.getInstance().displayImage(data.getImageUrl(), holder.img_company, CommonUitls.getOptions());
        return view;
    }

    /**
     * Holds the row's child views; it is stored in the row's tag at inflation.
     */
    class ViewHolder {
        TextView tv_item_name, tv_dateSeq, tv_totalday, tv_num, tv_unit, tv_edit, tv_company, tv_info, tv_total, tv_pack;
        ImageView img_company, img_jian, img_add;
        RelativeLayout layout_top;
        LinearLayout layout_usage, layout_editdrug;
        View view_line;
    }

    public boolean isUpdateFlag() {
        return updateFlag;
    }

    /**
     * Does not redraw; callers must call notifyDataSetChanged for rows to switch their controls.
     */
    public void setUpdateFlag(boolean updateFlag) {
        this.updateFlag = updateFlag;
    }

    public int getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(int executeTime) {
        this.executeTime = executeTime;
    }

    public boolean isFullInfo() {
        return isFullInfo;
    }

    /**
     * Any value set here is overwritten the next time getView binds a row.
     */
    public void setFullInfo(boolean isFullInfo) {
        this.isFullInfo = isFullInfo;
    }
}
