package com.bellalia.profile.doctor.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;
import com.bellalia.profile.R;
import com.bellalia.profile.model.CheckItemInfo;
import com.bellalia.profile.model.DoctorProposalsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor proposal records. Each row shows the record time, drug advice, check items and diet
 * advice, and hides any section that has no data.
 */
public class DoctorProposalAdapter extends RecyclerView.Adapter<DoctorProposalAdapter.MyViewHolder> {

	private Activity context;
	private List<DoctorProposalsInfo> list;
	private int status;

    class MyViewHolder extends RecyclerView.ViewHolder {

		protected TextView timeTxt;
		protected TextView useDrugTipTxt;
		protected RecyclerView useDrugRecycler;
        /**
         * Each holder owns its nested adapters, created once with the view and refilled on every
         * bind.
         */
        private DrugRecommendAdapter drugAdapter;
		protected TextView useDrugTxt;
		protected ConstraintLayout useDrugLayout;
		protected TextView checkItemTipTxt;
		protected RecyclerView checkItemRecycler;
        private ShowCheckItemAdapter checkAdapter;
		protected ConstraintLayout checkItemLayout;
		protected TextView foodTipTxt;
		protected TextView foodTxt;
		protected ConstraintLayout foodLayout;

		public MyViewHolder(View view) {
			super(view);
			timeTxt = (TextView) view.findViewById(R.id.time_txt);
			useDrugTipTxt = (TextView) view.findViewById(R.id.use_drug_tip_txt);
			useDrugRecycler = (RecyclerView) view.findViewById(R.id.use_drug_recycler);
            useDrugRecycler.setLayoutManager(new LinearLayoutManager(context));
            useDrugRecycler.setItemAnimator(new DefaultItemAnimator());
            // Nested scrolling is off so that the inner list does not scroll on its own inside the
            // outer list.
            useDrugRecycler.setNestedScrollingEnabled(false);
            drugAdapter = new DrugRecommendAdapter(context,1);
            useDrugRecycler.setAdapter(drugAdapter);
            useDrugTxt = (TextView) view.findViewById(R.id.use_drug_txt);
			useDrugLayout = (ConstraintLayout) view.findViewById(R.id.use_drug_layout);
			checkItemTipTxt = (TextView) view.findViewById(R.id.check_item_tip_txt);
			checkItemRecycler = (RecyclerView) view.findViewById(R.id.check_item_recycler);
            checkItemRecycler.setLayoutManager(new LinearLayoutManager(context));
            checkItemRecycler.setItemAnimator(new DefaultItemAnimator());
            checkItemRecycler.setNestedScrollingEnabled(false);
            checkAdapter = new ShowCheckItemAdapter(context);
            checkItemRecycler.setAdapter(checkAdapter);
            checkItemLayout = (ConstraintLayout) view.findViewById(R.id.check_item_layout);
			foodTipTxt = (TextView) view.findViewById(R.id.food_tip_txt);
			foodTxt = (TextView) view.findViewById(R.id.food_txt);
			foodLayout = (ConstraintLayout) view.findViewById(R.id.food_layout);
		}
	}


	public DoctorProposalAdapter(Activity context){
		this.context = context;
		list = new ArrayList<>();
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<DoctorProposalsInfo> getList() {
		return list;
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.pp_doctor_proposal_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, final int position) {
		final DoctorProposalsInfo info = list.get(position);
		if (info == null) return;
		//记录时间
		holder.timeTxt.setText(String.format(context.getResources().getString(R.string.pp_time_tip_str),TimeUtils.f_long_3_str(info.recordTime)));
		//用药建议
		boolean showUseDrug = !TextUtils.isEmpty(info.goodsRemark) || (info.drugInfos != null && info.drugInfos.size() != 0);
		holder.useDrugLayout.setVisibility(showUseDrug ? View.VISIBLE : View.GONE);
		//是否显示检测项目
		boolean showCheckItem = info.checkItemInfos != null && info.checkItemInfos.size() != 0;
		holder.checkItemLayout.setVisibility(showCheckItem ? View.VISIBLE : View.GONE);
		//饮食建议
		boolean showFood = !TextUtils.isEmpty(info.nutritionRemark);
		holder.foodLayout.setVisibility(showFood ? View.VISIBLE : View.GONE);
		//显示数据
        setDrugData(info.drugInfos,holder.drugAdapter,holder.useDrugRecycler);
        setDrugRemark(holder.useDrugTxt,info.goodsRemark);
        setCheckItemData(info.checkItemInfos,holder.checkAdapter,holder.checkItemRecycler);
        setFoodData(holder.foodTxt,info.nutritionRemark);
	}

    /**
     * When the list is empty, only the recycler is hidden. The adapter keeps its old items until
     * the next non-empty bind replaces them.
     */
    private void setDrugData(List<AddMedicalCaseItemModel> drugInfos, DrugRecommendAdapter drugAdapter, RecyclerView recycler) {
        recycler.setVisibility(drugInfos != null && drugInfos.size() != 0 ? View.VISIBLE : View.GONE);
        if (drugInfos != null && drugInfos.size() != 0){
            // The holder is recycled across rows, so old items are cleared first. Otherwise each
            // bind would append to the previous row's drugs.
            if (drugAdapter != null && drugAdapter.getList() != null && drugAdapter.getList().size() > 0){
                drugAdapter.getList().clear();
            }
            drugAdapter.addData(drugInfos);
            drugAdapter.notifyDataSetChanged();
        }
    }

    private void setDrugRemark(TextView drugTxt,String remark) {
        drugTxt.setText(TextUtils.isEmpty(remark) ? "" : remark);
        drugTxt.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
    }

    /**
     * Same refill rule as the drug list: hide the recycler when empty, otherwise replace its items
     * rather than append to them.
     */
    private void setCheckItemData(List<CheckItemInfo> checkItemInfos, ShowCheckItemAdapter checkAdapter,RecyclerView recycler) {
        recycler.setVisibility(checkItemInfos != null && checkItemInfos.size() != 0 ? View.VISIBLE : View.GONE);
        if (checkItemInfos != null && checkItemInfos.size() != 0){
            if (checkAdapter != null && checkAdapter.getList() != null && checkAdapter.getList().size() > 0){
                checkAdapter.getList().clear();
            }
            checkAdapter.addData(checkItemInfos);
            checkAdapter.notifyDataSetChanged();
        }
    }

    private void setFoodData(TextView foodTxt,String remark) {
        foodTxt.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        foodTxt.setText(TextUtils.isEmpty(remark) ? "" : remark);
    }

    /**
     * Appends the given records. A null or empty input resets to a new empty list, so a list taken
     * earlier from getList no longer tracks the adapter. Nothing is refreshed here; the caller
     * must notify.
     */
    public void addData(List<DoctorProposalsInfo> info) {
		if (list == null){
			list = new ArrayList<>();
		}
        if (info != null && !info.isEmpty()) {
            list.addAll(info);
        } else {
            list = new ArrayList<>();
        }
	}

	public void removeItem(int position){
	    if (list == null || list.size() == 0) return;
	    list.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
	}

    private OnItemSelectListener itemSelectListener;

    public interface OnItemSelectListener{
        void onItemSelected(DoctorProposalsInfo info,int position);
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener){
        this.itemSelectListener = itemSelectListener;
    }

}
