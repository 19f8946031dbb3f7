/*
 * Base ListView adapter that nests each item's own layout inside a shared multi-choose row,
 * putting it into that row's content frame. A MultiItemTypeSupport, given through the
 * list-and-support constructor, supplies the view type count, each position's type and each
 * position's content layout. Without it, every row is a bare TextView and the single default type
 * applies. The mutating methods change mData in place and refresh the list, and subclasses fill
 * each row in bind.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.MultiItemTypeSupport;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *
 * 主要用于多种Item 选择功能
 */
public abstract class MultiItemCommonAdapterV2<T> extends BaseAdapter{


	protected Context mContext;

	protected List<T> mData;
	protected MultiItemTypeSupport<T> mMultiItemTypeSupport;
	private int layoutId;

	protected LayoutInflater mInflater;


	/**
	 * The delegated constructor stores -1 as the layout id, so rows take their content layouts
	 * only from the support set here.
	 */
	public MultiItemCommonAdapterV2(Context context, List<T> mData, MultiItemTypeSupport<T> multiItemTypeSupport) {
		this(context, mData,-1);
		mMultiItemTypeSupport = multiItemTypeSupport;
	}

	public MultiItemCommonAdapterV2(Context context,int layoutId) {
		this(context, null,layoutId);
	}

	/**
	 * A null list is replaced by an empty ArrayList, so the add and update methods work at once; a
	 * given list is kept and changed in place.
	 */
	public MultiItemCommonAdapterV2(Context context,List<T> mDatas,int layoutId) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(context);
		if(mDatas!=null){
			this.mData = mDatas;
		}else{
			this.mData = new ArrayList<T>();
		}
		this.layoutId = layoutId;
	}

	public void addData(T item){
		if(mData !=null){
			mData.add(item);
			notifyDataSetChanged();
		}
	}

	public void updata(Collection<T> collection){
		if(mData !=null){
			mData.clear();
			mData.addAll(collection);
			notifyDataSetChanged();
		}
	}

	public void addData(Collection<T> collection){
		if(mData !=null){
			mData.addAll(collection);
			notifyDataSetChanged();
		}
	}

	public void addData(int position, T item){
		if(mData !=null){
			mData.add(position,item);
			notifyDataSetChanged();
		}
	}

	public void addData(int position, Collection<T> collection){
		if(mData !=null){
			mData.addAll(position,collection);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike the add methods this does not refresh the list; passing null makes getCount return 0
	 * and turns the add methods into no-ops.
	 */
	public void setDataSet(List<T> mDatas) {
		this.mData = mDatas;
	}


	/**
	 * No notifyDataSetChanged here, so the caller must refresh the list after clearing.
	 */
	public void clearData(){
		if(mData !=null){
			mData.clear();
		}
	}

	public int getCount() {
		if(mData != null){
			return mData.size();
		}
		return 0;
	}

	public T getItem(int position) {
		return mData.get(position);
	}

	public List<T> getDatas(){
		return mData;
	}

	/**
	 * Ids are plain positions, so they shift whenever items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Without a support object, BaseAdapter's single view type is used.
	 */
	@Override
	public int getViewTypeCount() {
		if(mMultiItemTypeSupport!=null ){
			return mMultiItemTypeSupport.getViewTypeCount();
		}
		return super.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		if(mMultiItemTypeSupport!=null ){
			return mMultiItemTypeSupport.getItemViewType(position,mData.get(position));
		}
		return super.getItemViewType(position);
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		if(mMultiItemTypeSupport == null){
			return new TextView(mContext);
		}

		int layoutId = mMultiItemTypeSupport.getLayoutId(position, getItem(position));

		ViewHolder holder = ViewHolder.get(mContext, convertView, parent,R.layout.im_msg_multi_choose, position);
		FrameLayout frameLayout = (FrameLayout) holder.getView(R.id.layout_multi_check_content);

		// 内容布局只在首次创建时加入
		View view;
		// A recycled row already holds content of the right layout, because ListView only hands
		// back rows of the same type reported by getItemViewType.
		if (frameLayout.getChildCount() == 0) {
			view = ViewHolder.get(mContext,mInflater.inflate(layoutId,null)).getConvertView();
			frameLayout.addView(view);
		}


		// bind receives the outer row's holder, not a holder for the nested content view.
		bind(holder, getItem(position));
		return holder.getConvertView();
	}

	public abstract void bind(ViewHolder holder, T data);

}
