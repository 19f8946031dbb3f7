/*
 * Shows a full-width bottom dialog with a wheel picker over ConsultationWayInfo entries and
 * reports the chosen entry to OnSelectedItemListener. onCreate sets up the window, then initView
 * wires the buttons, then initListener installs the first adapter. The ok button reads adapter, so
 * initListener must run before any click. Each wheel change builds a fresh DropDownAdapter with
 * the wheel's current item, so the row at that index is drawn in black and every other row in the
 * hint color. On ok, the entry is marked selected and passed on together with its index and
 * wayTitle text.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellalia.common.media.view.AbstractWheelTextAdapter;
import com.bellalia.common.media.view.OnWheelChangedListener;
import com.bellalia.common.media.view.WheelViews;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.ConsultationWayInfo;

import java.util.List;

public class SeeDoctorModeDialog extends Dialog {
	/**
	 * Replaced on every wheel change; the ok handler reads whichever instance is current.
	 */
	public DropDownAdapter adapter;
	/**
	 * Caller's list, stored without copying; the ok handler sets selected on its entries.
	 */
	private List<ConsultationWayInfo> list;
	private TextView cancelBtn, okBtn;
	private WheelViews wheelView;
	private Context mContext;
	private OnSelectedItemListener mOnSelectedItemListener;

	public interface OnSelectedItemListener {
		public void onSelectedItem(int selectedIndex, String mitemsCount, ConsultationWayInfo info);
	}

	// 在构造方法里进行基础设置
	public SeeDoctorModeDialog(Context context, List<ConsultationWayInfo> list) {
		// Uses bottom_dialog style, unlike the centered union_dialog of the other dialogs.
		super(context, R.style.bottom_dialog);
		this.mContext = context;
		this.list = list;
	}

	/***
	 * 创建对话框布局时回调
	 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.union_drop_down_box_dialog);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		initView();
		initListener();
	}

	private void initView() {
		cancelBtn = (TextView) findViewById(R.id.cancelBtn);
		okBtn = (TextView) findViewById(R.id.okBtn);
		wheelView = (WheelViews) findViewById(R.id.wheelView);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SeeDoctorModeDialog.this.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a listener, ok does nothing and the dialog stays open.
				if (mOnSelectedItemListener != null) {
					int currentItem = wheelView.getCurrentItem();
					// Equivalent to currentItem < size; with three entries, index 2 passes (3 >=
					// 3) and index 3 fails, leaving the dialog open.
					if (list.size() >= currentItem + 1) {
						ConsultationWayInfo info = list.get(currentItem);
						if (info != null) {
							// Only the chosen entry's selected flag is set; entries picked earlier
							// keep theirs.
							info.selected = true;
							mOnSelectedItemListener.onSelectedItem(currentItem, adapter.getItemText(currentItem).toString(), info);
							dismiss();
						}
					}
				}
			}
		});
	}

	private void initListener() {
		OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelViews wheel, int oldValue, int newValue) {
				// Rebuilding the adapter with the new current item makes the highlight follow the
				// wheel.
				adapter = new DropDownAdapter(mContext, list,
						wheelView.getCurrentItem());
				wheelView.setViewAdapter(adapter);
			}
		};
		adapter = new DropDownAdapter(mContext, list, wheelView.getCurrentItem());
		wheelView.setViewAdapter(adapter);
		wheelView.addChangingListener(wheelChangedListener);
	}

	/**
	 * currentValue is the highlighted index; currentItem holds the index last requested through
	 * getItem. configureTextView compares the two to pick the text color.
	 */
	public class DropDownAdapter extends AbstractWheelTextAdapter {
		private List<ConsultationWayInfo> list;
		int currentItem;
		int currentValue;

		public List<ConsultationWayInfo> getList() {
			return list;
		}

		public void setList(List<ConsultationWayInfo> list) {
			this.list = list;
		}

		public void setCurrentValue(int currentValue) {
			this.currentValue = currentValue;
		}

		protected DropDownAdapter(Context context, List<ConsultationWayInfo> list,
								  int currentValue) {
			super(context);
			this.list = list;
			this.currentValue = currentValue;
			setTextSize(18);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(context.getResources().getColor(
						R.color.text_black));
			} else {
				view.setTextColor(context.getResources().getColor(
						R.color.text_hint_color));
			}
			view.setTypeface(Typeface.SANS_SERIF);
			// setPadding takes pixels, so this is 10px on each side regardless of screen density.
			view.setPadding(10, 10, 10, 10);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			// A null list yields zero rows instead of throwing.
			return list != null ? list.size() : 0;
		}

		@Override
		protected CharSequence getItemText(int index) {
			String text = "";
			// Guards against a null or empty list but not against an index beyond its size.
			if (list != null && list.size() > 0) {
				text = list.get(index).wayTitle;
			}
			return text;
		}
	}

	/**
	 * Must be set before ok is pressed, or the selection is discarded.
	 */
	public void setOnSelectedItemListener(
			OnSelectedItemListener mOnSelectedItemListener) {
		this.mOnSelectedItemListener = mOnSelectedItemListener;
	}

}
