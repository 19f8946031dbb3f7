/*
 * Compound stepper for a cart quantity: a minus button, a number label and a plus button inflated
 * from goodscar_edit_view. The label text is the only store of the count. onClick parses it, steps
 * it by one, writes it back and notifies the listener, while setNumber sets it from outside
 * without notifying. Minus and the label are hidden when setNumber gets zero or less, or when
 * minus brings the count to exactly zero. Each click is also reported to ViewTrack.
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
import com.bellalia.mediecinelibraryrealizedoctor.R;

import bellalia.aspectjx.track.ViewTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 购物车加减商品+1-
 */
public class GoodsCarEditView extends RelativeLayout implements View.OnClickListener{
	
	private ImageButton mIbReduce;
	private ImageButton mIbPlus;
	private TextView mTvNumber;
	private OnNumberChangerListener mListener;

	public GoodsCarEditView(Context context) {
		this(context, null);
	}

	public GoodsCarEditView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GoodsCarEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflating with attachToRoot true places the layout's views inside this RelativeLayout,
		// so rootView is this view.
		View rootView = LayoutInflater.from(context).inflate(R.layout.goodscar_edit_view, this, true);
		mTvNumber = (TextView) rootView.findViewById(R.id.goods_number);
		mIbReduce = (ImageButton) rootView.findViewById(R.id.ib_reduce);
		mIbPlus = (ImageButton) rootView.findViewById(R.id.ib_plus);
		
		
		mIbPlus.setOnClickListener(this);
		mIbReduce.setOnClickListener(this);
	}

	public void setNumber(int number) {
		if(number>0){
			mIbReduce.setVisibility(View.VISIBLE);
			mTvNumber.setVisibility(View.VISIBLE);
		}else{
			mIbReduce.setVisibility(View.GONE);
			mTvNumber.setVisibility(View.GONE);
		}
		mTvNumber.setText(number + "");
	}

	/**
	 * Reads the count back from the label; text that is not an integer makes Integer.parseInt
	 * throw.
	 */
	public int getNumber() {
		return Integer.parseInt(mTvNumber.getText().toString());
	}

	/***
	 * 加减数字
	 */
	@Override
	public void onClick(View view) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		try {
			// Each click starts from the shown text, so counts from setNumber and from clicks
			// share one source.
			int number = CommonUtils.parseInt(mTvNumber.getText().toString());
			if (view.getId() == R.id.ib_reduce) {
				number--;
				// Only an exact zero hides the controls here.
				if (number == 0) {
					mIbReduce.setVisibility(View.GONE);
					mTvNumber.setVisibility(View.GONE);
				}
				mTvNumber.setText(number + "");
				if (mListener != null) {
					mListener.onNumberChange(number);
				}
			} else if (view.getId() == R.id.ib_plus){
				// Plus always shows minus and the label again, so 0 becomes 1 and both reappear.
				number++;
				mIbReduce.setVisibility(View.VISIBLE);
				mTvNumber.setVisibility(View.VISIBLE);
				mTvNumber.setText(number + "");
				if (mListener != null) {
					mListener.onNumberChange(number);
				}
			}

		} finally {
			ViewTrack.aspectOf().onClick(joinPoint);
		}
	}

	public void setOnNumberChangeListener(OnNumberChangerListener listener) {
		mListener = listener;
	}

	public interface OnNumberChangerListener {
		void onNumberChange(int number);
	}

	/**
	 * Static description of onClick, used to build the per-click join point passed to ViewTrack.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0;

	static {
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("GoodsCarEditView.java",
				GoodsCarEditView.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig(
				"1", "onClick",
				"com.bellalia.mediecinelibraryrealizedoctor.widget.GoodsCarEditView",
				"android.view.View", "view", "", "void"), 62);
	}
}
