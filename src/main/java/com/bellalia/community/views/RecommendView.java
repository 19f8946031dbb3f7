/*
 * Shows a vertical list of recommendation rows, rebuilt from scratch each time setData is called.
 * reset clears all children and hides the view for a null or empty list. Otherwise it adds a thin
 * separator above and below each non-null row. Rows open nothing themselves; they pass the clicked
 * item's id to the listener.
 */
package com.bellalia.community.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.community.R;
import com.bellalia.community.model.results.RecomendResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendView extends LinearLayout {
	private Map<Integer,Drawable> types;
	private List<RecomendResult.DataBean> datas;
	private OnItemClickListener listener;
	public RecommendView(Context context) {
		this(context, null);
	}

	public RecommendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);
		// Maps a row's top type to its label background. Any other type gets null from the map,
		// which clears the label's background.
		types = new HashMap<Integer,Drawable>();
		types.put(201,getResources().getDrawable(R.drawable.item_recommend_bg_activities));
		types.put(202,getResources().getDrawable(R.drawable.item_recommend_bg_hot));
		types.put(203,getResources().getDrawable(R.drawable.item_recommend_bg_elite));
	}

	public void setData(List<RecomendResult.DataBean> datas){
		this.datas = datas;
		reset();
	}

	public OnItemClickListener getListener() {
		return listener;
	}

	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private void reset(){
		removeAllViews();
		if(datas == null || datas.isEmpty()){
			setVisibility(GONE);
		}else{
			// With n non-null items the layout holds n rows and n+1 separators. If every item is
			// null, only the top separator remains, yet the view stays visible.
			addView(createSeperatorView());
			setVisibility(VISIBLE);
			for(RecomendResult.DataBean d : datas){
				if(d == null) continue;
				addView(createChildView(d));
				addView(createSeperatorView());
			}
		}
	}

	private View createSeperatorView(){
		Context context = getContext();
		View tmp = new View(context);
		tmp.setBackgroundColor(getResources().getColor(R.color.gray_d6d6d6));
		// Height is 0.5dp rounded to pixels: density 2 gives 1.5, cast to 1px; density 3 gives
		// 2px.
		tmp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(getResources().getDisplayMetrics().density * 0.5 + 0.5)));
		return tmp;
	}

	private View createChildView(RecomendResult.DataBean d){
		View view = View.inflate(getContext(), R.layout.item_recomend,null);
		TextView tv_type = (TextView) view.findViewById(R.id.iv_type);
		tv_type.setText(d.getTopTypeName());
		tv_type.setBackgroundDrawable(types.get(d.getTopType()));
		TextView tv_topname = (TextView) view.findViewById(R.id.tv_topname);
		tv_topname.setText(d.getTitle());
		// The id is copied into a final local so the click handler for this row reports this row's
		// item.
		final String id = d.getId();
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so it can be set before or after setData.
				if(listener!=null){
					listener.onClick(v, id);
				}
			}
		});
		// Row height is 48dp rounded to pixels; for example, density 2 gives 96.5, stored as 96.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)(48.0f * getResources().getDisplayMetrics().density + 0.5f)));
		return view;
	}

	public interface OnItemClickListener{
		void onClick(View view, String id);
	}
}
