/*
 * Renders a flat list of question options as grouped question blocks. Each row shows one option
 * with a letter label, an optional score, an optional image and nested child options taken from
 * appended questions. The question header, with its name, a multi-select marker and the first
 * question image, appears only on the first row of each run of rows that share a parent name.
 * getView caches looked-up views in a ViewHolder stored as the row's tag, handlerData flattens
 * appended questions for the child list, and taps on delete or edit go to a listener set through
 * setQuestionEditListener.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.widget.NoScrollerListView;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.QuestionOption;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlanItemAdapter extends BaseAdapter<QuestionOption> implements SectionIndexer {

	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	private ViewHolder holder;
	/**
	 * Set only by the three-argument constructor and otherwise stays 0, which keeps the delete and
	 * edit buttons hidden.
	 */
	private int type;
	/**
	 * A new child adapter is created for each row that has appended options, so this field holds
	 * only the most recently created one.
	 */
	private PlanItemChildAdapter childAdapter;
	private boolean canDel;

	public PlanItemAdapter(Context context) {
		this(context, false);
	}

	public PlanItemAdapter(Context context, boolean canDel) {
		super(context);
		this.canDel = canDel;
	}

	public PlanItemAdapter(Context context, int type, boolean canDel) {
		super(context);
		this.type = type;
		this.canDel = canDel;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up only when a row is first inflated; recycled rows get the same holder
		// back from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.health_plan_item_layout, null);
			holder.itemNameRl = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_name);
			holder.tv_item_name = (TextView) convertView
					.findViewById(R.id.tv_item_name);
			holder.tv_del_question = (TextView) convertView.findViewById(R.id.tv_del_question);
			holder.tv_edit_question = (TextView) convertView.findViewById(R.id.tv_edit_question);
			holder.tv_item_letter = (TextView) convertView
					.findViewById(R.id.tv_item_letter);
			holder.tv_item_title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.view_line = (LinearLayout) convertView.findViewById(R.id.view_line);
			holder.itemListview = (NoScrollerListView) convertView
					.findViewById(R.id.itemListview);
			holder.layout_img = (FrameLayout) convertView.findViewById(R.id.layout_img);
			holder.img_question = (ImageView) convertView.findViewById(R.id.img_question);
			holder.tv_imgnum = (TextView) convertView.findViewById(R.id.tv_imgnum);
			holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final QuestionOption data = dataSet.get(position);
		if (canDel && type == 10) {
			holder.tv_del_question.setVisibility(View.VISIBLE);
			holder.tv_edit_question.setVisibility(View.VISIBLE);
		} else {
			holder.tv_del_question.setVisibility(View.GONE);
			holder.tv_edit_question.setVisibility(View.GONE);
		}
		// Listeners are rebound on every call so that a recycled row reports the option it
		// currently shows, not the one it showed before.
		holder.tv_del_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(questionEditListener != null){
					questionEditListener.onDelQuestion(data);
				}
			}
		});
		holder.tv_edit_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(questionEditListener != null){
					questionEditListener.onEditQuestion(data);
				}
			}
		});
		
		// The tag records whether the question has images and is read later when the header is
		// shown; resetting it to false stops a recycled row from keeping the previous row's true.
		holder.layout_img.setTag(false);
		List<String> parentImgs = data.getParentPicUrls();//问题的图片
		if(parentImgs != null && parentImgs.size() > 0){
			holder.layout_img.setTag(true);
			ImageLoader.getInstance().displayImage(parentImgs.get(0), holder.img_question, CommonUitls.getOptions());
			holder.tv_imgnum.setVisibility(View.VISIBLE);
			// For example, three question image URLs give the label "3张图".
			holder.tv_imgnum.setText(parentImgs.size()+"张图");
			holder.tv_imgnum.getBackground().setAlpha(100);
		}
		// Opens the image viewer through an implicit intent limited to this app's package,
		// starting at the first image of the question's list.
		holder.layout_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
				intent.addCategory("android.intent.category.DEFAULT").setPackage(getContext().getPackageName());
				intent.putExtra("position", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>)data.getParentPicUrls());
				mContext.startActivity(intent);
			}
		});
		
		
		if(data.getParentType() == 3 || data.getParentType() == 2){//多行和描述
			holder.tv_item_title.setVisibility(View.GONE);
		}else{
			holder.tv_item_title.setVisibility(View.VISIBLE);
			// The letter is cleared first, so a seq outside 1 to 15 leaves it empty and the title
			// begins with a space.
			holder.tv_item_letter.setText("");
			if (data.getSeq() == 1)
				holder.tv_item_letter.setText("A");
			if (data.getSeq() == 2)
				holder.tv_item_letter.setText("B");
			if (data.getSeq() == 3)
				holder.tv_item_letter.setText("C");
			if (data.getSeq() == 4)
				holder.tv_item_letter.setText("D");
			if (data.getSeq() == 5)
				holder.tv_item_letter.setText("E");
			if (data.getSeq() == 6)
				holder.tv_item_letter.setText("F");
			if (data.getSeq() == 7)
				holder.tv_item_letter.setText("G");
			if (data.getSeq() == 8)
				holder.tv_item_letter.setText("H");
			if (data.getSeq() == 9)
				holder.tv_item_letter.setText("I");
			if (data.getSeq() == 10)
				holder.tv_item_letter.setText("J");
			if (data.getSeq() == 11)
				holder.tv_item_letter.setText("K");
			if (data.getSeq() == 12)
				holder.tv_item_letter.setText("L");
			if (data.getSeq() == 13)
				holder.tv_item_letter.setText("M");
			if (data.getSeq() == 14)
				holder.tv_item_letter.setText("N");
			if (data.getSeq() == 15)
				holder.tv_item_letter.setText("O");
			// With seq 2, name "Yes" and score "5", the title becomes "B Yes (5分)"; the score part
			// is added only when the score is non-empty.
			String zmstr = holder.tv_item_letter.getText() + " ";
			String content = data.getName();
			String name = zmstr + content;
			if (!TextUtils.isEmpty(data.getScore())) {
				name += " (" + data.getScore() + "分)";
			}
			holder.tv_item_title.setText(name);
		}
		
		List<String> picUrls = data.getPicUrls();// 选项中包含的图片
		if(picUrls != null && picUrls.size() >0){
			ImageLoader.getInstance().displayImage(picUrls.get(0), holder.img_item, CommonUitls.getOptions());
			holder.img_item.setVisibility(View.VISIBLE);
		}else{
			holder.img_item.setVisibility(View.GONE);
		}
		// Same viewer launch as the question image, but it passes this option's own image list.
		holder.img_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.bellalia.projectshare.ui.MultiImageViewerActivity");
				intent.addCategory("android.intent.category.DEFAULT").setPackage(getContext().getPackageName());
				intent.putExtra("position", 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>)data.getPicUrls());
				mContext.startActivity(intent);
			}
		});
		
		// The child header reuses whatever letter the label currently shows, e.g. "（选项B追加）" for
		// the second option.
		String name = "（选项" + holder.tv_item_letter.getText() + "追加）";
		// handlerData never returns null; an option with no appended options gets an empty list
		// and a hidden child list.
		List<QuestionOption> childList = handlerData(data.getAppendQuestions());
		if (childList != null && childList.size() > 0) {
			childAdapter = new PlanItemChildAdapter(mContext, name);
			childAdapter.setDataSet(childList);
			holder.itemListview.setAdapter(childAdapter);
			childAdapter.notifyDataSetChanged();
			holder.itemListview.setVisibility(View.VISIBLE);
		} else {
			holder.itemListview.setVisibility(View.GONE);
		}

		// The first row always shows the question header and never the divider line above it.
		if (position == 0) {// 第一行显示问题标题
			holder.view_line.setVisibility(View.GONE);
			holder.itemNameRl.setVisibility(View.VISIBLE);
			if(data.getParentType() == 4){//多选
				holder.tv_item_name.setText(data.getParentName()+"（多选）");
				holder.layout_img.setVisibility(View.GONE);
			}else{
				holder.tv_item_name.setText(data.getParentName());
			}
			if(Boolean.valueOf(holder.layout_img.getTag().toString())){
				holder.layout_img.setVisibility(View.VISIBLE);
			}else{
				holder.layout_img.setVisibility(View.GONE);
			}
		} else {
			// A header is shown only when the parent name changes from the previous row, so
			// options of one question must be adjacent in the data set to be grouped.
			String name1 = dataSet.get(position - 1).getParentName();
			if (data.getParentName().equals(name1)) {
				holder.itemNameRl.setVisibility(View.GONE);
				holder.view_line.setVisibility(View.GONE);
				holder.layout_img.setVisibility(View.GONE);
			} else {
				holder.view_line.setVisibility(View.VISIBLE);
				holder.itemNameRl.setVisibility(View.VISIBLE);
				if(data.getParentType() == 4){//多选
					holder.tv_item_name.setText(data.getParentName()+"（多选）");
				}else{
					holder.tv_item_name.setText(data.getParentName());
				}
				if(Boolean.valueOf(holder.layout_img.getTag().toString())){
					holder.layout_img.setVisibility(View.VISIBLE);
				}else{
					holder.layout_img.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// No section objects are provided; only the position lookup below does real work.
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// '!' maps to the top of the list. Any other section scans rows in order for the first
		// parent name whose upper-cased first character equals it, and returns the index after
		// that row. For example, with parent names "apple" then "banana", section 'B' matches
		// index 1 and returns 2. No match returns -1.
		if (section == '!') {
			return 0;
		} else {
			for (int i = 0; i < getCount(); i++) {
				String item = dataSet.get(i).getParentName();
				// 获取当前name中的首字母ASCLL码，并与传入的页眉的ASCLL码比较
				// 如果相同,则返回当前索引项的位置
				if (item.toUpperCase().charAt(0) == section) {
					return i + 1;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 0.
		return 0;
	}

	/**
	 * Flattens appended questions into one list of their options, in order. Each option is changed
	 * in place to carry its question's name and seq as parent fields. Questions without options
	 * add nothing, and null or empty input yields an empty list.
	 */
	private List<QuestionOption> handlerData(List<QuestionOption> list) {
		List<QuestionOption> childList = new ArrayList<QuestionOption>();
		if(list != null && list.size() > 0){
			for(QuestionOption option:list){
				if(option.getOptions() != null && option.getOptions().size() > 0){
					for(QuestionOption option2:option.getOptions()){
						option2.setParentName(option.getName());
						option2.setParentSeq(option.getSeq());
						childList.add(option2);
					}
				}
			}
		}
		return childList;
	}

	/**
	 * Callbacks receive the option bound to the row whose button was tapped.
	 */
	public interface QuestionEditListener{
		void onDelQuestion(QuestionOption option);
		void onEditQuestion(QuestionOption option);
	}

	/**
	 * Stays null until set; while it is null, delete and edit taps do nothing.
	 */
	private QuestionEditListener questionEditListener;

	public void setQuestionEditListener(QuestionEditListener listener){
		questionEditListener = listener;
	}

	/**
	 * Holds the looked-up child views of one inflated row, so a recycled row does not need
	 * repeated findViewById calls.
	 */
	class ViewHolder {
		RelativeLayout itemNameRl;
		TextView tv_item_name;
		TextView tv_item_letter;
		TextView tv_item_title;
		LinearLayout view_line;
		NoScrollerListView itemListview;
		FrameLayout layout_img;
		ImageView img_question;
		TextView tv_imgnum;
		ImageView img_item;
		TextView tv_del_question;
		TextView tv_edit_question;
	}
}
