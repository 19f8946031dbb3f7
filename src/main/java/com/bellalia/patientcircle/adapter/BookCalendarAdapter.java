/*
 * Binds a list of ScheduleModel entries to rows of calendar_home_item and reuses inflated rows
 * through a ViewHolder kept in each row's tag. getView compares the date part of scheduleTime with
 * strings from getDate to label it as today (今天), tomorrow (明天) or the day after (后天), and
 * otherwise shows appointTime as month-day. The time part is shown as written, or passed through
 * TimeUtils.changeTimeToPeriod when scheduleType is 1.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.im.adapter.BaseCustomAdapter;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.ScheduleModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BookCalendarAdapter extends BaseAdapter<ScheduleModel> {

	private Context context;
	private LayoutInflater layoutInflater;

	public BookCalendarAdapter(Context context) {
		super(context);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ScheduleModel item = getItem(position);
		ViewHolder holder;
		// Only a new row is inflated and has its four views looked up once; a recycled row gets
		// its cached holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.calendar_home_item, null);
			holder.item_time = (TextView) convertView.findViewById(R.id.item_time);
			holder.item_date = (TextView) convertView.findViewById(R.id.item_date);
			holder.book_method = (TextView) convertView.findViewById(R.id.book_method);
			holder.book_name = (TextView) convertView.findViewById(R.id.book_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only a scheduleTime holding a space is split into a date part before it and a time part
		// after it. Any other value clears both the date and the time view.
		if (item.getScheduleTime() != null && item.getScheduleTime().contains(" ")) {
			// A match needs the date part in the same yyyy-MM-dd form that getDate produces; any
			// other form falls through to the month-day branch.
			if (item.getScheduleTime().split(" ")[0].equals(getDate(0))) {
				holder.item_date.setText("今天");
			} else if (item.getScheduleTime().split(" ")[0].equals(getDate(1))) {
				holder.item_date.setText("明天");
			} else if (item.getScheduleTime().split(" ")[0].equals(getDate(2))) {
				holder.item_date.setText("后天");
			} else {
				// This fallback formats appointTime as a millisecond timestamp, not the date text
				// from scheduleTime.
				SimpleDateFormat simpleDateformat = new SimpleDateFormat("MM-dd");
				String date_temp = simpleDateformat.format(new Date(item.getAppointTime()));
				holder.item_date.setText(date_temp);
			}
			// split(" ")[1] takes only the token between the first and second space, so "date time
			// extra" shows "time".
			if (item.getScheduleType() == 1) {
				holder.item_time.setText(TimeUtils.changeTimeToPeriod(item.getScheduleTime().split(" ")[1]));
			} else {
				holder.item_time.setText(item.getScheduleTime().split(" ")[1]);
			}
		} else {
			holder.item_date.setText("");
			holder.item_time.setText("");
		}
		holder.book_method.setText(item.getTitle());
		holder.book_name.setText(item.getDoctorName());
		return convertView;
	}

	public class ViewHolder extends BaseCustomAdapter.BaseViewHolder {
		public TextView book_method;
		public TextView book_name;
		public TextView item_time;
		public TextView item_date;
	}

	/**
	 * Returns today plus index days as yyyy-MM-dd in the device's default time zone and logs it.
	 * Calendar.add rolls over month and year ends, so index 1 on a month's last day gives the
	 * first of the next month.
	 */
	public static String getDate(int index) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, index);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String date = format.format(c.getTime());
		Logger.v("date", date);
		return date;
	}

}
