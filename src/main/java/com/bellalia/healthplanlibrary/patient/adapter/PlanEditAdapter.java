/*
 * Shows care plan items as rows grouped by date. Each row gets an icon and a title chosen by the
 * item's numeric type, plus its send time. A date header appears only where an item's date
 * sequence differs from the row above. Inflated rows are reused through a ViewHolder kept in the
 * view's tag, and dataSet and mInflater come from BaseAdapter. Section lookup matches the first
 * character of each item's date sequence, so the list must already be ordered so that equal date
 * sequences sit next to each other.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.activity.PlanEditActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.CareTemplateDetailDataNewCareItems;

public class PlanEditAdapter extends BaseAdapter<CareTemplateDetailDataNewCareItems> implements SectionIndexer {

	/**
	 * Holder for the row being bound, reassigned at the start of each getView call before it is
	 * read.
	 */
	private ViewHolder holder;
	private PlanEditActivity planEditActivity;

	public PlanEditAdapter(Context context, PlanEditActivity planEditActivity) {
		super(context);
		this.planEditActivity = planEditActivity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.patient_health_plan_edit_item_layout, null);
			holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);

			holder.layout_item_head = (LinearLayout) convertView.findViewById(R.id.layout_item_head);
			holder.layout_item_info = (LinearLayout) convertView.findViewById(R.id.layout_item_info);
			// The info block is hidden only when a row is first inflated, and no shown code sets
			// it visible again.
			holder.layout_item_info.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CareTemplateDetailDataNewCareItems bean = dataSet.get(position);

		// Show the date header only on the first item of each date group
		if (position == 0) {
			holder.layout_item_head.setVisibility(View.VISIBLE);
			holder.catalog.setText(bean.getDateSeqStr());
		} else {
			// The previous row is compared by getDateSeq, while the header text comes from
			// getDateSeqStr. For date sequences "1","1","2", headers show at positions 0 and 2 and
			// are hidden at 1. The current item's getDateSeq must not be null, because equals is
			// called on it.
			String seq = dataSet.get(position - 1).getDateSeq();
			if (bean.getDateSeq().equals(seq)) {
				holder.layout_item_head.setVisibility(View.GONE);
			} else {
				holder.layout_item_head.setVisibility(View.VISIBLE);
				holder.catalog.setText(bean.getDateSeqStr());
			}
		}

		// Multi-line is restored on every bind because type 50 below switches the title to a
		// single line, and a recycled type-50 row would otherwise keep that setting.
		holder.tv_item_title.setSingleLine(false);
		/** 按类型设置图标 */
		if (bean.getType() == 10) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
		}
		if (bean.getType() == 20) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_pills);
		}
		if (bean.getType() == 30) {
			holder.item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
		}
		if (bean.getType() == 40) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_investigation);
		}
		if (bean.getType() == 50) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_check);
			holder.tv_item_title.setSingleLine(true);
			// valueOf("END") resolves to TextUtils.TruncateAt.END, so long check names end with an
			// ellipsis.
			holder.tv_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		}
		if (bean.getType() == 60) {
			holder.item_img.setBackgroundResource(R.drawable.ic_health_notice);
		}
		if (bean.getType() == 70) {
			holder.item_img.setBackgroundResource(R.drawable.article_icon);
		}
		if (bean.getType() == 80) {
			holder.item_img.setBackgroundResource(R.drawable.article_icon);
		}

		holder.tv_time.setText(bean.getSendTime());
		holder.tv_item_title.setText(getTitle(bean));
		return convertView;
	}

	/**
	 * Types 30 to 80 read the title from a sub-object specific to the type, which must be non-null
	 * for that type. Types 10 and 20 return fixed literal text, and any other type gets an empty
	 * title.
	 */
	private String getTitle(CareTemplateDetailDataNewCareItems bean) {
		if (bean.getType() == 80) {
			return bean.getDocumentItem().getTitle();
		}
		if (bean.getType() == 70) {
			return bean.getArticleItem().getArticleName();
		}
		if (bean.getType() == 60) {
			return bean.getOtherRemind().getContent();
		}
		if (bean.getType() == 50) {
			return bean.getCheckItem().getCheckName();
		}
		if (bean.getType() == 40) {
			return bean.getSurveyItem().getSurveyName();
		}
		if (bean.getType() == 30) {
			return bean.getLifeScaleItem().getLifeScaleName();
		}
		if (bean.getType() == 20) {
			return "用药关怀";
		}
		if (bean.getType() == 10) {
			return "病情跟踪";
		}
		return "";
	}

	class ViewHolder {
		LinearLayout layout_item_info, layout_item_head;
		ImageView item_img;
		TextView tv_item_title, tv_time, catalog;
	}

	@Override
	public int getPositionForSection(int section) {
		// The '!' section maps to position 0. Any other section returns the first matching index
		// plus one, so a section 'A' matching an item "abc" at index 2 gives 3. No match returns
		// -1. Each scanned item needs a non-empty date sequence, or charAt(0) throws.
		if (section == '!') {
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			char firstLetter = dataSet.get(i).getDateSeq().toUpperCase().charAt(0);
			if (firstLetter == section) {
				return i + 1;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int sectionIndex) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
