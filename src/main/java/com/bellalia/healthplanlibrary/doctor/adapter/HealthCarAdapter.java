/*
 * Binds one row per health plan: the union's circular logo and name, plus either a nested list of
 * the union's packs or a highlighted prompt to add one. Each bind builds a fresh
 * HealthCareUnionPackAdapter for the row's pack list, so nested rows always reflect the current
 * plan. Taps on the add button or the prompt, and clicks or long clicks on pack rows, are
 * forwarded to an optional HealthCareOperationListener. Every handler checks that listener for
 * null when it fires, so the adapter works without one, and a listener set later takes effect on
 * the next tap.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthPlanListResponse;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

import java.util.List;

public class HealthCarAdapter extends BaseAdapter<HealthPlanListResponse.HealthPlan> {

    public HealthCarAdapter(Context context) {
        super(context);
    }

    /**
     * Receiver of row actions; it may stay null.
     */
    private HealthCareOperationListener healthCareOperationListener;

    public void setHealthCareOperationListener(HealthCareOperationListener mHealthCareOperationListener) {
        this.healthCareOperationListener = mHealthCareOperationListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_care_item_layout, null);
            holder.unionPic = (ImageView) convertView.findViewById(R.id.iv_union_pic);
            holder.unionName = (TextView) convertView.findViewById(R.id.tv_union_name);
            holder.addBtn = (Button) convertView.findViewById(R.id.btn_add);
            holder.noPackTv = (TextView) convertView.findViewById(R.id.tv_no_pack);
            holder.packLv = (NoScrollerListView) convertView.findViewById(R.id.lv_pack);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The plan's union is read without a null check, because its logo URL and name are used
        // directly, so each plan is expected to carry one.
        final HealthPlanListResponse.HealthPlan data = dataSet.get(position);
        final HealthPlanListResponse.HealthPlan.UnionBean unionBean = data.union;
        final List<HealthPlanListResponse.HealthPlan.PacksBean> packList = data.packs;

        // Loads the logo as a circle, with the default union image as placeholder.
        GlideUtils.loadCircleHead(mContext, unionBean.logoUrl, holder.unionPic, R.drawable.union_icon_default_image);
        // Only the "请添加" part of the prompt is highlighted and clickable, and it fires the same
        // add action as the button.
        CommonUitls.setTextHighLightWithClick(holder.noPackTv, "当前没有健康关怀，请添加","请添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (healthCareOperationListener != null)
                    healthCareOperationListener.onPackAdd(unionBean);
            }
        });

        //这里判断套餐集合是否为空
        if (packList != null && (!packList.isEmpty())) {
            // The list is shown and the prompt hidden only when the plan has at least one pack; a
            // null or empty list takes the other branch.
            holder.packLv.setVisibility(View.VISIBLE);
            holder.noPackTv.setVisibility(View.GONE);
            // A new nested adapter on each bind, since a recycled row may have shown another
            // plan's packs.
            HealthCareUnionPackAdapter unionPackAdapter = new HealthCareUnionPackAdapter(mContext);
            holder.packLv.setAdapter(unionPackAdapter);
            unionPackAdapter.setDataSet(packList);
        } else {
            holder.packLv.setVisibility(View.GONE);
            holder.noPackTv.setVisibility(View.VISIBLE);
        }



        /**
         * 点击添加
         */
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthCareOperationListener != null)
                    healthCareOperationListener.onPackAdd(unionBean);
            }
        });

        /*
         *套餐点击操作
         */
        holder.packLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The nested adapter holds this same packList, so the clicked index i maps
                // directly to the pack captured when the row was bound.
                HealthPlanListResponse.HealthPlan.PacksBean item = packList.get(i);
                if (healthCareOperationListener != null)
                    healthCareOperationListener.onItemPackClick(item);
            }
        });
        /**
         * 套餐长按操作
         */
        holder.packLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                HealthPlanListResponse.HealthPlan.PacksBean item = packList.get(i);
                if (healthCareOperationListener != null)
                    healthCareOperationListener.onItemPackLongClick(item);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        holder.unionName.setText(unionBean.name);

        return convertView;
    }


    /**
     * Caches the row's child views; it is stored as the view's plain tag.
     */
    class ViewHolder {
        ImageView unionPic;
        TextView unionName, noPackTv;
        Button addBtn;
        NoScrollerListView packLv;
    }

    /**
     * Callbacks for row actions: onPackAdd receives the union, while the two item callbacks
     * receive the tapped pack.
     */
    public interface HealthCareOperationListener {
        /**
         * 点击套餐选项
         *
         * @param pack
         */
        void onItemPackClick(HealthPlanListResponse.HealthPlan.PacksBean pack);

        /**
         * 联盟的套餐，长按选项
         */
        void onItemPackLongClick(HealthPlanListResponse.HealthPlan.PacksBean pack);

        /**
         * 添加套餐
         *
         * @param union
         */
        void onPackAdd(HealthPlanListResponse.HealthPlan.UnionBean union);

    }
}
