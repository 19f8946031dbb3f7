/*
 * RecyclerView adapter that lists doctors, each with a round head picture, a name and a title.
 * Tapping an item starts the doctor info screen through MedicalPaths, passing that doctor's id. An
 * optional maximum caps how many items appear, counted from the start of the list. The adapter
 * holds the caller's list by reference rather than copying it, so later changes by the caller take
 * effect on the next notify.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.DoctorInfoItem;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.util.ArrayList;

public class DoctorHorizontalMemberAdapter extends BaseRecyclerAdapter {

	private ArrayList<DoctorInfoItem> mDoctorList = new ArrayList<>();

	/**
	 * -1 means no cap; only the three-argument constructor sets a real limit.
	 */
	private int mMaxCount = -1;
	private Context mContext;

	public DoctorHorizontalMemberAdapter(Context context,
			ArrayList<DoctorInfoItem> list) {
		mContext = context;
		mDoctorList = list;
	}

	public DoctorHorizontalMemberAdapter(Context context,
			ArrayList<DoctorInfoItem> list, int max) {
		mContext = context;
		mDoctorList = list;
		mMaxCount = max;
	}

	@Override
	public int getItemCount() {
		int size = mDoctorList.size();
		if (mMaxCount == -1) {
			return size;
		}
		// With a cap, the count is the smaller of list size and cap: size 7 with cap 5 gives 5,
		// and size 3 with cap 5 gives 3.
		return size > mMaxCount ? mMaxCount : size;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.patient_doctor_horizontal_item, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MyViewHolder itemHolder = (MyViewHolder) holder;
		// The final model is captured by the click listener, and a new listener is attached on
		// each bind, so a recycled view always opens the doctor it currently shows.
		final DoctorInfoItem model = mDoctorList.get(position);
		itemHolder.mNameText.setText(model.name);
		itemHolder.jobText.setText(model.title);
		String url = model.headPicFileName;

		GlideUtils.loadCircleHead(mContext, url, itemHolder.mHeaderImage);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(model.id).start(mContext);
			}
		});
	}

	/**
	 * Being static, the holder keeps no reference to the adapter; it only caches the three child
	 * views looked up once per inflated row.
	 */
	private static class MyViewHolder extends RecyclerView.ViewHolder {

		ImageView mHeaderImage;
		TextView mNameText;
		TextView jobText;

		public MyViewHolder(View view) {
			super(view);
			mHeaderImage = (ImageView) view.findViewById(R.id.img_header);
			mNameText = (TextView) view.findViewById(R.id.name_text);
			jobText = (TextView) view.findViewById(R.id.job_text);
		}
	}

}
