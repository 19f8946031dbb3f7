/*
 * Lists medication reminder records grouped by their titleTime hour and sends the "taken" state to
 * the server. When mInt is not 2, a row shows the hour header if its hour differs from the row
 * before. The group-wide bar shows on a pending row that ends a group of two or more. Tapping eat
 * on one row, or eat-all on a group, stamps the matching local alarms with the current time. It
 * then calls getPatient, which posts the record ids with reminderRecord "2". The adapter itself is
 * the HTTP listener, so the two callbacks below handle every request it sends.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellalia.common.media.entity.Result;
import com.bellalia.common.media.net.HttpManager;
import com.bellalia.common.media.utils.MedicineApplication;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.medicine.common.utils.ToastUtils;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;
import com.bellalia.mediecinelibraryrealize.entity.DrugRemindDao;
import com.bellalia.mediecinelibraryrealize.entity.Patients;
import com.bellalia.mediecinelibraryrealize.entity.ReminderRecordEntity;
import com.bellalia.mediecinelibraryrealize.entity.ReminderRecordEntity.Data;
import com.bellalia.mediecinelibraryrealizedoctor.entity.Constants;
import com.bellalia.mediecinelibraryrealizedoctor.model.event.DrugEventType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** 
 * 用药提醒界面 的Adapter
 * 
 */
public class ReminderRecordAdapter extends android.widget.BaseAdapter implements HttpManager.OnHttpListener {

	private Context mContext;
	private List<Data> mDataList = new ArrayList<Data>();
	/**
	 * Layout flag: 2 hides the hour header and group bar on every row. The one-argument
	 * constructor leaves it at 0, which shows them.
	 */
	private int mInt;
	public ReminderRecordAdapter(Context context) {
		this.mContext = context;
	}
	public ReminderRecordAdapter(Context context, int intflag) {
		this.mContext = context;
		this.mInt = intflag;
	}

	/**
	 * Replaces all rows with the given records and redraws.
	 */
	public void addData(List<Data> data) {
		mDataList.clear();
		mDataList.addAll(data);
		notifyDataSetChanged();
	}

	public void clearData() {
		mDataList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int i) {
		return mDataList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder holder;
		final Data data;
		if (convertView == null) {
			convertView = View.inflate(MedicineApplication.context, R.layout.adapter_time_detail, null);
			holder = new ViewHolder();
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_step = (Button) convertView.findViewById(R.id.btn_step);
			holder.btn_eat = (Button) convertView.findViewById(R.id.btn_eat);
			holder.have_eat = (TextView) convertView.findViewById(R.id.have_eat);
			holder.btn_step_all = (Button) convertView.findViewById(R.id.btn_step_all);
			holder.btn_eat_all = (Button) convertView.findViewById(R.id.btn_eat_all);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_all);
			holder.have_eat_all = (TextView) convertView.findViewById(R.id.have_eat_all);
			holder.iv_eatimg = (ImageView) convertView.findViewById(R.id.iv_eatimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null record binds nothing.
		data = mDataList.get(position);
		if (data != null) {
			if (2==mInt) {
				holder.ll_time.setVisibility(View.GONE);
				holder.rl_all.setVisibility(View.GONE);
			}else {
				// The header text is the hour value followed by "时".
				holder.tv_time.setText(data.titleTime +"时");
				if (position == 0) {
					holder.ll_time.setVisibility(View.VISIBLE);
					holder.rl_all.setVisibility(View.GONE);
				} else {
					// Safe because position is at least 1 in this branch.
					Data oldData = mDataList.get(position - 1); // 前一条数据
					// 布局时间 和 快捷布局是否显现
					if (data.titleTime.equals(oldData.titleTime)) {
						holder.ll_time.setVisibility(View.GONE);
					} else {
						holder.ll_time.setVisibility(View.VISIBLE);
					}
					// For the last row, next stays empty. A last row matching its predecessor
					// therefore counts as a group end. With hours [8, 8, 8, 12] all pending, the
					// bar shows only on the third row.
					String newdata ="";
					if (mDataList.size()>position+1) {
						newdata = mDataList.get(position+1).titleTime;
					}
					if ("1".equals(data.reminderRecord)&& data.titleTime.equals(oldData.titleTime) && !data.titleTime.equals(newdata)) {
						holder.rl_all.setVisibility(View.VISIBLE);
					} else {
						holder.rl_all.setVisibility(View.GONE);
					}
				}
			}
			holder.name.setText(data.goodsTitle);
			holder.time.setText(data.reminderTime);
			// "2" marks a taken record. Both branches set the icon and button state so a recycled
			// row never keeps another record's state.
			if ("2".equals(data.reminderRecord)) {
				holder.iv_eatimg.setBackgroundResource(R.drawable.have_eat);
				holder.btn_eat.setVisibility(View.GONE);
				holder.have_eat.setVisibility(View.VISIBLE);
				holder.have_eat.setText("已服用");
			} else {
				holder.iv_eatimg.setBackgroundResource(R.drawable.no_eat);
				holder.btn_eat.setVisibility(View.VISIBLE);
				holder.have_eat.setVisibility(View.GONE);
			}
			holder.btn_eat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // 调用提交接口
                    eatinfos.clear();
                    // The shared list is reused for a single-record submission. getPatient reads
                    // it into an id string before returning, so clearing it on the next tap does
                    // no harm.
                    eatinfos.add(data);
                    getPatient(eatinfos);

                    // 改变alarm表 eat 时间（每条提醒只更新第一个匹配的闹钟）
                    List<DrugRemind> drugremds = DrugRemindDao.getInstance(mContext).queryByids(data.id, data.patientId);
                    if (drugremds != null) {
                        for (int i = 0; i < drugremds.size(); i++) {
                            if (drugremds.get(i).id.equals(data.id)) {
                                for (Alarm alarmn : drugremds.get(i).alarms) {
                                    String alarmtime = String.format("%02d:%02d", alarmn.hour, alarmn.minute);
                                    if (alarmtime.equals(data.reminderTime)) {
                                        alarmn.eat = System.currentTimeMillis();
                                        AlarmDao.getInstance(mContext).update(alarmn);
                                        break;
                                    }
                                }
                            }
                        }

                    }

                    // Only the views change here and the record stays "1", so any redraw from the
                    // records shows the eat button again.
                    holder.btn_eat.setVisibility(View.GONE);
                    holder.have_eat.setVisibility(View.VISIBLE);
                    holder.have_eat.setText("已服用");
                }
            });
			holder.btn_eat_all.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Collects this hour's pending records, including this one. Unlike the single
					// tap, every alarm whose time matches is stamped, not just the first.
					List<Data> datas = getDataList(data.titleTime);
					for (int i = 0; i < datas.size(); i++) {
						Data datan = datas.get(i);

						String drugid = datan.id;

						List<DrugRemind> drugremds = DrugRemindDao.getInstance(MedicineApplication.context).queryByids(drugid,datan.patientId);
						if (drugremds != null) {
							for (int j = 0; j < drugremds.size(); j++) {
								if (drugremds.get(j).id.equals(drugid)) {
									for (Alarm alarm : drugremds.get(j).alarms) {
										String alarmtime = String.format("%02d:%02d", alarm.hour, alarm.minute);
										if (alarmtime.equals(datan.reminderTime)) {
											alarm.eat = System.currentTimeMillis();
											AlarmDao.getInstance(MedicineApplication.context).update(alarm);
										}
									}
								}
							}

						}

					}
					// One request covers every collected id after the local alarms are updated.
					// The rows are not changed locally here.
					getPatient(datas);
				}
			});
		}

		return convertView;
	}

	private class ViewHolder {
		LinearLayout ll_time; // 时间条
		TextView tv_time; // 时间
		TextView have_eat; //已经服用

		Button btn_step;
		Button btn_eat;

		TextView time;

		TextView name;

		RelativeLayout rl_all; // 此时间一起处理布局

		Button btn_step_all;

		TextView have_eat_all;

		Button btn_eat_all;

		ImageView iv_eatimg;
	}

	/**
	 * Scratch list shared by all rows for single-record submissions.
	 */
	List<Data> eatinfos = new ArrayList<ReminderRecordEntity.Data>();

	/**
	 * Returns records still pending ("1") whose titleTime equals the given hour. A null hour
	 * throws on equals.
	 */
	private List<Data> getDataList(String time) {

		List<Data> listdata = new ArrayList<ReminderRecordEntity.Data>();
		for (Data data : mDataList) {
			if ("1".equals(data.reminderRecord) && time.equals(data.titleTime)) {
				listdata.add(data);
			}
		}
		return listdata;
	}

	/**
	 * Marks the given records as taken on the server. The response is parsed as Patients and
	 * handed to this adapter's callbacks.
	 */
	public void getPatient(List<Data> datainfosn) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", UserInfo.getInstance(mContext).getSesstion());
		params.put("reminderRecord", "2");

		List<String> reminderid = new ArrayList<String>();
		String doseRecordIds ="";
		// Joins ids with commas and no trailing separator: ids a, b, c give "a,b,c". An empty list
		// posts an empty doseRecordId.
		for (int i = 0; i < datainfosn.size(); i++) {
			reminderid.add(datainfosn.get(i).id);
            if (i!=0) {
                doseRecordIds = doseRecordIds + ","+ datainfosn.get(i).id;
            }else {
                doseRecordIds = doseRecordIds + datainfosn.get(i).id;
            }
		}
		Gson gson = new Gson();
		params.put("doseRecordId", doseRecordIds);
		HttpManager<Patients> httpManager = new HttpManager<Patients>();
		httpManager.post(mContext, Constants.EAT_MEDICINE, Patients.class, params, this, false, 1);
	}

	/**
	 * Success is judged by resultMsg containing "success", not by the result code. Only then are
	 * the toast and the DrugEventType post made; otherwise the server's message shows and the rows
	 * are drawn again from their records.
	 */
	@Override
	public void onSuccess(Result data) {

		// A null result gives no toast and no redraw.
		if (data != null) {
			if (!TextUtils.isEmpty(data.resultMsg) && data.resultMsg.contains("success")) {
                ToastUtils.showToast(MedicineApplication.context, "已服用！");
                // Success does not redraw, so rows keep whatever state the tap gave them. EventBus
                // subscribers get a DrugEventType carrying code 100105.
                EventBus.getDefault().post(new DrugEventType(100105));
            } else {
                ToastUtils.showResultToast(MedicineApplication.context, data);
                notifyDataSetChanged();
            }
		}
	}

	@Override
	public void onSuccess(ArrayList results) {

	}

	/**
	 * Tells the user, and draws the rows again from their records, so a row marked as taken
	 * before the answer shows its eat button again.
	 */
	@Override
	public void onFailure(Exception e, String msg, int errorNo) {
		ToastUtils.showToast(MedicineApplication.context, "提交失败，请稍后重试");
		notifyDataSetChanged();
	}
}
