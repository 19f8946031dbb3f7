/*
 * Cart quantity stepper with an optional upper and lower limit and a tappable number label. Limits
 * use -1 for none. changeAddState swaps the plus and minus icons to disabled artwork when the
 * count reaches a limit, and it is rerun after every change. onClick silently refuses to step
 * below the lower limit, reports an attempt past the upper limit through onBeyondLimit, and
 * forwards the current count when the number is tapped. setNumber keeps the requested value in
 * originNumber but shows at most the upper limit.
 */
package com.bellalia.mediecinelibraryrealizedoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.mediecinelibraryrealizedoctor.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 购物车加减商品+1-
 */
public class GoodsCarEditViewV2 extends RelativeLayout implements View.OnClickListener{

	private ImageButton mIbReduce;
	private ImageButton mIbPlus;
	private TextView mTvNumber;
	private OnNumberChangerListener mListener;

	/**
	 * -1 means no limit. setMaxNumberLimit and setNumberLimit set these and refresh the icons for
	 * the shown count straight away.
	 */
	private int maxNumberLimit = -1;
	private int smallNumberLimit = -1;

	/**
	 * Last value passed to setNumber before capping; with a limit of 10, setNumber(12) keeps 12
	 * here while 10 is shown.
	 */
	private int originNumber;

	public GoodsCarEditViewV2(Context context) {
		this(context, null);
	}

	public GoodsCarEditViewV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsCarEditViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		View rootView = LayoutInflater.from(context).inflate(R.layout.goodscar_edit_view_v2, this, true);
		mTvNumber = (TextView) rootView.findViewById(R.id.goods_number);
		mIbReduce = (ImageButton) rootView.findViewById(R.id.ib_reduce);
		mIbPlus = (ImageButton) rootView.findViewById(R.id.ib_plus);

		mIbPlus.setOnClickListener(this);
		mIbReduce.setOnClickListener(this);
		mTvNumber.setOnClickListener(this);
	}

	public void setMaxNumberLimit(int maxNumberLimit) {
		this.maxNumberLimit = maxNumberLimit;
		// Refreshes the plus icon at once for the count already on screen.
		changeAddState(getNumber());
	}

	public void setNumberLimit(int maxNumberLimit,int smallNumberLimit) {
		this.maxNumberLimit = maxNumberLimit;
		this.smallNumberLimit =smallNumberLimit;
		changeAddState(getNumber());

	}

	public void setNumber(int number) {
		this.originNumber = number;
		if (number > 0) {
			mIbReduce.setVisibility(View.VISIBLE);
			mTvNumber.setVisibility(View.VISIBLE);
		} else {
			mIbReduce.setVisibility(View.GONE);
			mTvNumber.setVisibility(View.GONE);
		}
		int showNumber = number;
		// Caps the displayed value: with a limit of 10, setNumber(12) shows 10 and disables plus.
		if (maxNumberLimit != -1 && number >= maxNumberLimit){
			showNumber = maxNumberLimit;
		}

		mTvNumber.setText(showNumber + "");
		changeAddState(showNumber);
	}

	public int getOriginNumber() {
		return originNumber;
	}

	public int getNumber() {
		return MiscUitl.parseInt(mTvNumber.getText().toString(),0);
	}

	/***
	 * 加减数字
	 */
	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		try {
			int number = CommonUtils.parseInt(mTvNumber.getText().toString());
			if (view.getId() == R.id.ib_reduce) {
				// Only an exact match with the lower limit blocks the step; with a limit of 1 and
				// a count of 1, minus does nothing and no listener fires.
				if (smallNumberLimit != -1 && number == smallNumberLimit){
					return;
				}
				number--;
				if (number == 0) {
					mIbReduce.setVisibility(View.GONE);
					mTvNumber.setVisibility(View.GONE);
				}
				mTvNumber.setText(number + "");
				changeAddState(number);
				if (mListener != null) {
					mListener.onNumberChange(number);
				}
			} else if (view.getId() == R.id.ib_plus){
				// At the upper limit, plus leaves the count unchanged, reapplies the disabled icon
				// and calls onBeyondLimit instead of onNumberChange.
				if (maxNumberLimit != -1 && number == maxNumberLimit){
					changeAddState(number);
					if (mListener != null) {
						mListener.onBeyondLimit();
					}
				}else {
					number++;
					mIbReduce.setVisibility(View.VISIBLE);
					mTvNumber.setVisibility(View.VISIBLE);
					mTvNumber.setText(number + "");
					changeAddState(number);
					if (mListener != null) {
						mListener.onNumberChange(number);
					}
				}
			}else if (view.getId() == R.id.goods_number){
				if (mListener != null) {
					mListener.onClickNumber(number);
				}
			}
		} finally {
			ViewTrack.aspectOf().onClick(joinPoint);
		}
	}

	/**
	 * With a max of 10, counts of 10 and above get the disabled plus icon and lower counts the
	 * normal one; the lower-limit check mirrors this using <=. An icon is left as it is when its
	 * limit is -1.
	 */
	private void changeAddState(int number){
		if (maxNumberLimit != -1) {
			if (number >= maxNumberLimit) {
				mIbPlus.setImageResource(R.drawable.icon_goods_add_disable);
			} else {
				mIbPlus.setImageResource(R.drawable.icon_goods_add);
			}
		}

		if (smallNumberLimit != -1) {
			if (number <= smallNumberLimit) {
				mIbReduce.setImageResource(R.drawable.icon_goods_reduce_disable);
			} else {
				mIbReduce.setImageResource(R.drawable.icon_goods_plus);
			}
		}
	}

	public void setOnNumberChangeListener(OnNumberChangerListener listener) {
		mListener = listener;
	}

	/**
	 * onNumberChange fires only when a click actually changed the count; the other two report a
	 * blocked plus and a tap on the number.
	 */
	public interface OnNumberChangerListener {
		void onNumberChange(int number);
		void onBeyondLimit();
		void onClickNumber(int number);
	}

	/**
	 * Static description of onClick, used to build the per-click join point passed to ViewTrack.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("GoodsCarEditViewV2.java",
				GoodsCarEditViewV2.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1", "onClick",
				"com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditViewV2",
				"android.view.View", "view", "", "void"), 89);
	}
}
