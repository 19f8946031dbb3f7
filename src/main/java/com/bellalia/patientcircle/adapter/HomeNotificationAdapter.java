/*
 * Renders system notification records in a list adapter whose row layout is picked from the style
 * of the single ImgTextMsg parsed from each record's bodyMessage JSON. getItemViewType turns that
 * style into a type number, and getView inflates and fills a holder for View_Style_6 or
 * View_Style_7 (item_home_notification) or View_Style_Order (item_home_notification_order). On a
 * recycled view getView refills the holder kept in the view's tag. Tapping a View_Style_6 row that
 * has a URL goes through detailClick to detail, which opens WebActivity on that URL.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.im.db.entity.SystemNotificationDB;
import com.bellalia.im.httppolling.entity.ImgTextMsg;
import com.bellalia.im.httppolling.entity.OrderVO;
import com.bellalia.patient.login.ui.WebActivity;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.home.HomeNotificationActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息通知的适配器
 */
public class HomeNotificationAdapter extends BaseAdapter<SystemNotificationDB> {
	/**
	 * Type numbers returned by getItemViewType; they run from 0 to 7, matching the count of 8 from
	 * getViewTypeCount.
	 */
	public static final int View_Style_1 = 0;
	public static final int View_Style_2 = 1;
	public static final int View_Style_3 = 2;
	public static final int View_Style_4 = 3;
	public static final int View_Style_5 = 4;
	public static final int View_Style_6 = 5;
	public static final int View_Style_7 = 6;
	public static final int View_Style_Order = 7;

	/**
	 * Separate from the base class's mContext: this one makes blank views, shows toasts and starts
	 * WebActivity, while mContext inflates layouts.
	 */
	private Context context;
	private HomeNotificationActivity activity;

	public HomeNotificationAdapter(Context context, HomeNotificationActivity activity) {
		super(context);
		this.activity = activity;
		this.context = context;
	}

	public HomeNotificationAdapter(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Holder for both View_Style_6 and View_Style_7, which share item_home_notification.
	 * View_Style_6 uses the avatar, name and remark block. View_Style_7 hides that block and shows
	 * content instead.
	 */
	public class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
		public LinearLayout root_layout;
		public TextView time_txt;
		public TextView title;
		public TextView time;
		public LinearLayout content_layout;
		public TextView content;
		public LinearLayout info_layout;
		public ImageView avatar_img;
		public TextView text_avatar_img;
		public TextView name;
		public RelativeLayout age_layout;
		public TextView remark;
		public TextView sex;
		public TextView age;
		public LinearLayout detail_layout;
		public TextView detail;
	}

	/**
	 * Holder for View_Style_Order rows; the four pay fields are filled from the message's OrderVO.
	 */
	public class ViewHolderOrder extends BaseCustomAdapter.BaseViewHolder {
		public LinearLayout root_layout;
		public TextView time_txt;
		public TextView title;
		public TextView time;
		public TextView content;
		public LinearLayout pay_layout;
		public TextView paymoney;
		public TextView paydetail;
		public TextView payment;
		public TextView paynum;
	}

	/**
	 * Only View_Style_6, View_Style_7 and View_Style_Order get a real layout. Every other type
	 * ends up as an empty View.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final SystemNotificationDB item = getItem(position);
		// The body is parsed here and again inside getItemViewType, so each bind reads the JSON
		// twice.
		List<ImgTextMsg> imgTextMsgs = JSON.parseArray(item.bodyMessage, ImgTextMsg.class);

		// A body holding zero or several messages, or not parsing to a list, skips all binding. In
		// that case a recycled view is handed back untouched.
		if (imgTextMsgs == null || imgTextMsgs.size() != 1) {
			return convertView == null ? new View(context) : convertView;
		}

		final ImgTextMsg msg = imgTextMsgs.get(0);
		// The type decides which holder class the tag is cast to. The ListView only passes back a
		// convertView built for the same type, as long as getItemViewType and getViewTypeCount
		// agree.
		final int type = getItemViewType(position);
		// Fresh view: inflate the type's layout, look up each child once into a holder, fill it,
		// then keep the holder as the tag for reuse. Types other than the three handled leave
		// convertView null, and the end of the method turns that into a blank View.
		if (convertView == null) {
			if (type == View_Style_6) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_notification, null);

				holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
				holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);

				holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
				holder.content = (TextView) convertView.findViewById(R.id.content);

				holder.info_layout = (LinearLayout) convertView.findViewById(R.id.info_layout);
				holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
				holder.text_avatar_img = (TextView) convertView.findViewById(R.id.text_avatar_img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.age_layout = (RelativeLayout) convertView.findViewById(R.id.age_layout);
				holder.remark = (TextView) convertView.findViewById(R.id.remark);
				holder.sex = (TextView) convertView.findViewById(R.id.sex);
				holder.age = (TextView) convertView.findViewById(R.id.age);

				holder.detail_layout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
				holder.detail = (TextView) convertView.findViewById(R.id.detail);

				// The timestamp is divided by 1000 before formatting; msg.getTime() is scaled the
				// same way below.
				String chatTime = TimeUtils.sk_time_long_to_chat_time_str(item.timestamp / 1000);
				holder.time_txt.setText(chatTime);
				String title = msg.getTitle();
				holder.title.setText(title);

				// The message's own time wins when it is set and above zero. A null, zero or
				// negative value falls back to the record's timestamp, so the time view is visible
				// either way.
				if (msg.getTime() != null && msg.getTime() > 0) {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(msg.getTime() / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);

				} else {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(item.timestamp / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);
				}
				String content = msg.getContent();
				// For this card style the content text goes into the name field, not the content
				// field.
				holder.name.setText(content);

				String remark = msg.getRemark();
				// A null or empty remark hides both the remark view and age_layout.
				if (!TextUtils.isEmpty(remark)) {
					holder.remark.setText(remark);
				}else{
					holder.remark.setVisibility(View.GONE);
					holder.age_layout.setVisibility(View.GONE);
				}
				holder.text_avatar_img.setVisibility(View.GONE);

				String pic = msg.getPic();
				// With no picture URL the bundled avatar_normal2 drawable is shown. Otherwise
				// ImageLoader loads the URL into avatar_img.
				if (!TextUtils.isEmpty(pic)) {
					ImageLoader.getInstance().displayImage(pic, holder.avatar_img);
				} else {
					holder.avatar_img.setImageResource(R.drawable.avatar_normal2);
				}

				// Only rows with a non-empty URL show detail_layout and get a click listener; the
				// listener captures this holder, position and message.
				if (!TextUtils.isEmpty(msg.getUrl())) {
					holder.detail_layout.setVisibility(View.VISIBLE);
					holder.root_layout.setOnClickListener(new detailClick(holder, position, msg));
				} else {
					holder.detail_layout.setVisibility(View.GONE);
				}
				convertView.setTag(holder);
			} else if (type == View_Style_7) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_notification, null);

				holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
				holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);

				holder.content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
				holder.content = (TextView) convertView.findViewById(R.id.content);

				holder.info_layout = (LinearLayout) convertView.findViewById(R.id.info_layout);
				holder.avatar_img = (ImageView) convertView.findViewById(R.id.avatar_img);
				holder.text_avatar_img = (TextView) convertView.findViewById(R.id.text_avatar_img);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.age_layout = (RelativeLayout) convertView.findViewById(R.id.age_layout);
				holder.remark = (TextView) convertView.findViewById(R.id.remark);
				holder.sex = (TextView) convertView.findViewById(R.id.sex);
				holder.age = (TextView) convertView.findViewById(R.id.age);

				holder.detail_layout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
				holder.detail = (TextView) convertView.findViewById(R.id.detail);

				String chatTime = TimeUtils.sk_time_long_to_chat_time_str(item.timestamp / 1000);
				holder.time_txt.setText(chatTime);
				String title = msg.getTitle();
				holder.title.setText(title);

				if (msg.getTime() != null && msg.getTime() > 0) {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(msg.getTime() / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);

				} else {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(item.timestamp / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);
				}
				String content = msg.getContent();
				holder.content.setText(content);

				// Plain-text style: content_layout is shown, and the avatar and detail blocks are
				// hidden.
				holder.content_layout.setVisibility(View.VISIBLE);
				holder.info_layout.setVisibility(View.GONE);
				holder.detail_layout.setVisibility(View.GONE);

				convertView.setTag(holder);
			} else if (type == View_Style_Order) {
				ViewHolderOrder holder = new ViewHolderOrder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_notification_order, null);
				holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
				holder.time_txt = (TextView) convertView.findViewById(R.id.time_txt);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.pay_layout = (LinearLayout) convertView.findViewById(R.id.pay_layout);
				holder.paymoney = (TextView) convertView.findViewById(R.id.paymoney);
				holder.paydetail = (TextView) convertView.findViewById(R.id.paydetail);
				holder.payment = (TextView) convertView.findViewById(R.id.payment);
				holder.paynum = (TextView) convertView.findViewById(R.id.paynum);

				String chatTime = TimeUtils.sk_time_long_to_chat_time_str(item.timestamp / 1000);
				holder.time_txt.setText(chatTime);
				String title = msg.getTitle();
				holder.title.setText(title);

				if (msg.getTime() != null && msg.getTime() > 0) {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(msg.getTime() / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);

				} else {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(item.timestamp / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);
				}
				String content = msg.getContent();
				holder.content.setText(content);
				OrderVO orderVO = msg.getOrder();
				// Without an order the pay fields keep whatever the fresh layout holds; the
				// recycled branch clears them explicitly.
				if(orderVO != null) {
					String money = orderVO.getMoney();
					holder.paymoney.setText(money);

					String details = orderVO.getDetails();
					holder.paydetail.setText(details);
					String payment = orderVO.getPayment();
					holder.payment.setText(payment);

					String number = orderVO.getNumber();
					holder.paynum.setText(number);
				}
				convertView.setTag(holder);
			}
		} else {

			// Recycled view: the tag holder is reused and every field is set again, visibilities
			// included, because the view may have shown another notification.
			if (type == View_Style_6) {
				ViewHolder holder = (ViewHolder) convertView.getTag();

				String chatTime = TimeUtils.sk_time_long_to_chat_time_str(item.timestamp / 1000);
				holder.time_txt.setText(chatTime);
				String title = msg.getTitle();
				holder.title.setText(title);

				if (msg.getTime() != null && msg.getTime() > 0) {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(msg.getTime() / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);

				} else {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(item.timestamp / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);
				}
				String content = msg.getContent();
				holder.name.setText(content);

				String remark = msg.getRemark();
				if (!TextUtils.isEmpty(remark)) {
					holder.remark.setText(remark);
					// a recycled view may have hidden these for an earlier item
					holder.remark.setVisibility(View.VISIBLE);
					holder.age_layout.setVisibility(View.VISIBLE);
				}else{
					holder.remark.setVisibility(View.GONE);
					holder.age_layout.setVisibility(View.GONE);
				}
				holder.text_avatar_img.setVisibility(View.GONE);

				String pic = msg.getPic();
				if (!TextUtils.isEmpty(pic)) {
					ImageLoader.getInstance().displayImage(pic, holder.avatar_img);
				} else {
					holder.avatar_img.setImageResource(R.drawable.avatar_normal2);
				}

				if (!TextUtils.isEmpty(msg.getUrl())) {
					holder.detail_layout.setVisibility(View.VISIBLE);
					holder.root_layout.setOnClickListener(new detailClick(holder, position, msg));
				} else {
					holder.detail_layout.setVisibility(View.GONE);
					// Clearing the listener stops a reused row from opening the URL of the item it
					// showed before.
					holder.root_layout.setOnClickListener(null);
				}
			} else if (type == View_Style_7) {
				ViewHolder holder = (ViewHolder) convertView.getTag();

				String chatTime = TimeUtils.sk_time_long_to_chat_time_str(item.timestamp / 1000);
				holder.time_txt.setText(chatTime);
				String title = msg.getTitle();
				holder.title.setText(title);

				if (msg.getTime() != null && msg.getTime() > 0) {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(msg.getTime() / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);

				} else {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(item.timestamp / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);
				}
				String content = msg.getContent();
				holder.content.setText(content);

				// Visibilities are set again in case the view had its state changed while showing
				// an earlier record.
				holder.content_layout.setVisibility(View.VISIBLE);
				holder.info_layout.setVisibility(View.GONE);
				holder.detail_layout.setVisibility(View.GONE);
			} else if (type == View_Style_Order) {
				ViewHolderOrder holder = (ViewHolderOrder) convertView.getTag();

				String chatTime = TimeUtils.sk_time_long_to_chat_time_str(item.timestamp / 1000);
				holder.time_txt.setText(chatTime);
				String title = msg.getTitle();
				holder.title.setText(title);

				if (msg.getTime() != null && msg.getTime() > 0) {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(msg.getTime() / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);
				} else {
					String true_time_str = TimeUtils.sk_time_long_to_true_time_str(item.timestamp / 1000);
					holder.time.setText(true_time_str);
					holder.time.setVisibility(View.VISIBLE);
				}
				String content = msg.getContent();
				holder.content.setText(content);
				OrderVO orderVO = msg.getOrder();
				if(orderVO != null) {
					String money = orderVO.getMoney();
					holder.paymoney.setText(money);

					String details = orderVO.getDetails();
					holder.paydetail.setText(details);
					String payment = orderVO.getPayment();
					holder.payment.setText(payment);

					String number = orderVO.getNumber();
					holder.paynum.setText(number);
				} else {
					// Clearing keeps a reused order row from showing the previous order's payment
					// values.
					holder.paymoney.setText(null);
					holder.paydetail.setText(null);
					holder.payment.setText(null);
					holder.paynum.setText(null);
				}
			}
		}

		// Reached when the type is none of the three handled and no view was passed in.
		if (convertView == null) {
			convertView = new View(context);
		}
		return convertView;
	}

	/**
	 * Starts WebActivity with the URL under the key webUrl. Types 1 and 2 both add WebActivityFrom
	 * 1, and any other type adds nothing; detailClick always passes 1.
	 */
	public void detail(ViewHolder holder, int type, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("webUrl", url);
		switch (type) {
		case 1:

			intent.putExtra("WebActivityFrom", 1);
			break;
		case 2:

			intent.putExtra("WebActivityFrom", 1);
			break;
		}
		context.startActivity(intent);

	}

	/**
	 * Click handler for View_Style_6 rows. It keeps the message it was made with and reads its URL
	 * at click time, showing the toast "无效的url" if that URL is empty.
	 */
	class detailClick implements View.OnClickListener {

		private int position;
		private ViewHolder holder;
		private ImgTextMsg imgTextMsg;

		public detailClick(ViewHolder holder, int position, final ImgTextMsg msg) {
			this.position = position;
			this.holder = holder;
			this.imgTextMsg = msg;
		}

		@Override
		public void onClick(View v) {

			String url = imgTextMsg.getUrl();
			if (!TextUtils.isEmpty(url)) {
				detail(holder, 1, url);
			} else {
				ToastUtil.showToast(context, "无效的url");
			}
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Parses the record at this position from the base class's dataSet. A body with zero or
		// several messages maps to type 0.
		List<ImgTextMsg> imgTextMsgs = JSON.parseArray(dataSet.get(position).bodyMessage, ImgTextMsg.class);
		if (imgTextMsgs == null || imgTextMsgs.size() != 1) {
			return 0;
		} else {
			ImgTextMsg msg = imgTextMsgs.get(0);
			int style = msg.getStyle();
			// Style 12 becomes 6 (View_Style_7), style 11 becomes 7 (View_Style_Order), and any
			// other style drops by one. So style 6 gives 5 (View_Style_6), style 7 gives 6, style
			// 8 gives 7, and style 10 gives 9, which the check below turns into 0.
			if (style == 12) {
				style = 6;
			} else if (style == 11) {
				style = 7;
			} else {
				style = style - 1;
			}
			// Styles that land beyond the last type are shown as type 0.
			if (style > View_Style_Order) {
				style = 0;
			}

			return style;
		}
	}

	@Override
	public int getViewTypeCount() {

		// One type for each constant from 0 to 7. getItemViewType turns any result above 7 into 0.
		return 8;
	}

}
