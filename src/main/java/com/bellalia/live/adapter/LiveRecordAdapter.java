/*
 * Binds each ImMeetingInfoVO to a row showing title, start time, speaker, a status label with icon
 * and an action button, and routes taps by source type (group or business live) and status code.
 * The group id and role come from setGroupIdAndRole and are read inside click handlers at tap
 * time, so they must be set before the user taps; until then both are null. Button taps may join
 * the room, reserve a scheduled live, or open recordings, where requestRecordCount plays a single
 * recording directly and otherwise opens the record list. A successful reservation or unbind
 * changes the shared item or list in place and then redraws the whole list.
 */
package com.bellalia.live.adapter;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.ProgressDialogUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.live.R;
import com.bellalia.live.model.ImMeetingInfoVO;
import com.bellalia.live.model.WatchRecordItemModel;
import com.bellalia.live.ui.LiveWatchRecordListActivity;
import com.bellalia.live.utils.ImLiveUtils;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.router.businessLive.proxy.BusinessLivePaths;
import com.bellalia.router.patientMeet.proxy.PatientMeetPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播记录
 *
 */
public class LiveRecordAdapter extends BaseRecyclerAdapter {

	/**
	 * Hosting activity, used for inflation, dialogs, navigation, the shared progress dialog and
	 * finishing after a successful join.
	 */
	private BellaLiaBaseActivity mContext;
	/**
	 * Backing list passed in by the caller and held by reference; unbinding removes entries from
	 * it directly.
	 */
	private ArrayList<ImMeetingInfoVO> mAdapterList;
	/**
	 * Group id set through setGroupIdAndRole; passed to room joining, the group preview page and
	 * the unbind request.
	 */
	private String gid;
	/**
	 * Role code set through setGroupIdAndRole; only "1" or "2" enables the long-press unbind
	 * dialog.
	 */
	private String myRole;

	public LiveRecordAdapter(BellaLiaBaseActivity context, ArrayList<ImMeetingInfoVO> list) {
		this.mContext = context;
		this.mAdapterList = list;
	}

	@Override
	public int getItemCount() {
		return mAdapterList.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.bl_activity_live_record_item, parent, false);
		return new RecordHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		RecordHolder recordHolder = (RecordHolder) holder;
		// The flag is true for every row except the last, e.g. with 3 items positions 0 and 1 get
		// true and position 2 gets false.
		showDividerLine(recordHolder.dividerLine, position < mAdapterList.size() - 1);
		ImMeetingInfoVO vo = mAdapterList.get(position);
		recordHolder.titleText.setText(vo.meetingName);
		recordHolder.timeText.setText(TimeUtils.gg_long_3_str(vo.beginTime));
		// Rows are recycled, so when there is no speaker the name and avatar are cleared rather
		// than left over from an earlier item.
		if (vo.speakerVo != null) {
			recordHolder.nameText.setText(vo.speakerVo.name);
			GlideUtils.loadCircle(mContext, vo.speakerVo.headPicFileName, recordHolder.headImage);
		} else {
			recordHolder.nameText.setText("");
			recordHolder.headImage.setImageDrawable(null);
		}
		setMeetingStatus(recordHolder.meetStatusText, recordHolder.statusImage, recordHolder.goText, vo);
		//点击
		recordHolder.goText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Group lives: status 0 or 1 joins the room, 9 with a recording opens recordings,
				// and 8 does nothing, matching setMeetingStatus hiding the button in that case.
				if(vo.sourceType == ImMeetingInfoVO.LiveSourceType.SOURCE_TYPE_GROUP_LIVE) {
					if(vo.status == 1 || vo.status == 0){
						// 进行中
						joinMeeting(vo.meetingId, gid);

					}
					// 结束
					else if(vo.status == 9){
						if (vo.recordingProcess == 1){
							requestRecordCount(vo.meetingId, vo.meetingName);
						}
					}
				}else {
					// Business lives: 0 or 1 joins, 8 reserves only if not yet reserved, and 9
					// with a recording opens the detail page instead of the record list.
					if(vo.status == 1 || vo.status == 0){
						// 进行中
						joinMeeting(vo.meetingId, gid);
					}else if(vo.status == 8){
						//预约中，未预约时调用预约接口
						if(vo.isReservation == 0){
							requestAddAppointment(vo);
						}
					}else if(vo.status == 9){
						//已结束
						if (vo.recordingProcess == 1){
							//跳到详情页
							BusinessLivePaths.LiveDetailActivity.create()
									.setKey_live_id(vo.meetingId)
									.start(mContext);
						}
					}
				}

			}
		});
		//跳转到直播详情
		recordHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row tap ignores status: group lives open the preview, which needs the group
				// id, and all others open the live detail page.
				if(vo.sourceType == ImMeetingInfoVO.LiveSourceType.SOURCE_TYPE_GROUP_LIVE) {
					PatientMeetPaths.ActivityLivePreview.create().setImGroupId(gid).setMeetingId(vo.meetingId).start(mContext);
				}else {
					BusinessLivePaths.LiveDetailActivity.create()
							.setKey_live_id(vo.meetingId)
							.start(mContext);
				}
			}
		});
		recordHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Unbinding is offered only for business lives and roles "1" or "2"; returning
				// false reports the long press as not consumed.
				if (vo.sourceType == ImMeetingInfoVO.LiveSourceType.SOURCE_TYPE_BUSINESS_LIVE){
					if ("1".equals(myRole) || "2".equals(myRole))
						showUnbindDialog(vo);
				}
				return false;
			}
		});
	}

	/**
	 * Asks the server to stop showing the meeting in this group; on success the first equal item
	 * is removed from the backing list and the whole list is redrawn, while on failure the server
	 * message is toasted and the list is left as it was.
	 */
	private void requestUnbindMeeting(ImMeetingInfoVO imMeetingInfoVO){
		RequestBean.Builder builder = RequestBean.builder()
				.setMethod("GET")
				.setUrl("/patient-meeting/meeting/unbindImMeeting")
				.putParam("meetingId", imMeetingInfoVO.meetingId)
				.putParam("imGroupId", gid);

		DcNet.with(mContext)
				.doAsynRequest(builder, new NormalResponseCallback<Object>(){

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccessful(String msg, Object o) {
						mAdapterList.remove(imMeetingInfoVO);
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int errorCode, String msg, String json, ResponseBean<Object> res) {
						ToastUtil.show(mContext, msg);
					}
				});
	}

	/**
	 * Registers a reservation for a scheduled business live; on success it shows the confirmation
	 * dialog, flags the item as reserved and redraws, so setMeetingStatus turns the button into a
	 * disabled reserved label and later taps skip the request.
	 */
	private void requestAddAppointment(ImMeetingInfoVO vo){
		RequestBean.Builder builder = RequestBean.builder()
				.setMethod("GET")
				.setUrl("/patient-meeting/reservation/addReservation")
				.putParam("meetingId", vo.meetingId);

		DcNet.with(mContext)
				.doAsynRequest(builder, new NormalResponseCallback<Object>(){

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onSuccessful(String msg, Object o) {
						showAppointmentDialog();
						vo.isReservation = 1;
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int errorCode, String msg, String json, ResponseBean<Object> res) {
						ToastUtil.show(mContext, msg);
					}
				});
	}

	/**
	 * Single-button confirmation; both dismissing and tapping just close the dialog.
	 */
	private void showAppointmentDialog(){
		CustomDialog customDialog = new CustomDialog.Builder(mContext, new CustomDialog.CustomClickEvent() {
			@Override
			public void onDismiss(CustomDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onClick(CustomDialog dialog) {
				dialog.dismiss();
			}
		}).setMessage("预约成功，会在开始后通知您观看～")
				.setPositive("确定")
				.create();
		customDialog.show();
	}

	/**
	 * The positive button closes the dialog and then sends the unbind request; cancelling sends
	 * nothing.
	 */
	private void showUnbindDialog(ImMeetingInfoVO imMeetingInfoVO){
		CustomDialog customDialog = new CustomDialog.Builder(mContext, new CustomDialog.CustomClickEvent() {
			@Override
			public void onDismiss(CustomDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onClick(CustomDialog dialog) {
				dialog.dismiss();
				requestUnbindMeeting(imMeetingInfoVO);
			}
		}).setMessage("确定群里不再展示"+imMeetingInfoVO.meetingName+"直播")
				.setPositive("删除").setNegative("取消")
				.setCancleColor(R.color.dialog_cancel_color).create();
		customDialog.show();
	}

	/**
	 * Joins the room as the current user together with the group id; on success the hosting
	 * activity is finished, on error the message is toasted.
	 */
	private void joinMeeting(String meetId, String gId){
		VMeetingUtils.joinRoomV3ForIm(meetId, mContext, new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String s) {
				mContext.finish();
			}

			@Override
			public void onError(String msg) {
				ToastUtil.showToast(mContext, msg);
			}
		}, gId, DcUserDB.getUserName());
	}

	/**
	 * Must be called before the user interacts with rows, because the handlers read these fields
	 * when tapped rather than when bound.
	 */
	public void setGroupIdAndRole(String id, String role){
		this.gid = id;
		this.myRole = role;
	}

	/**
	 * Caches the row's views once per inflated layout so each bind avoids repeated lookups.
	 */
	private static class RecordHolder extends RecyclerView.ViewHolder {
		TextView titleText, nameText, whoText, timeText, linkVideoText, meetStatusText, goText;
		ImageView headImage, statusImage;
		View dividerLine;

		public RecordHolder(View itemView) {
			super(itemView);
			titleText = (TextView) itemView.findViewById(R.id.titleText);
			headImage = (ImageView) itemView.findViewById(R.id.headImage);
			linkVideoText = (TextView) itemView.findViewById(R.id.linkVideoText);
			nameText = (TextView) itemView.findViewById(R.id.nameText);
			whoText = (TextView) itemView.findViewById(R.id.whoText);
			timeText = (TextView) itemView.findViewById(R.id.timeText);
			statusImage = (ImageView) itemView.findViewById(R.id.statusImage);
			meetStatusText = (TextView) itemView.findViewById(R.id.meetStatusText);
			goText = (TextView) itemView.findViewById(R.id.goText);
			dividerLine = itemView.findViewById(R.id.dividerLine);
		}
	}

	/**
	 * Shows the activity's shared progress dialog, fetches the recording files and picks the
	 * destination; onFinish dismisses the dialog whether the request succeeds or fails.
	 */
	private void requestRecordCount(String meetId, String meetName){
		ProgressDialogUtil.show(mContext.mDialog);
		String url = "meeting/v2/info/getRecordFiles/"+meetId;
		RequestBean.Builder builder = RequestBean.builder()
				.setMethod("GET").setUrl(url);

		DcNet.with(mContext)
				.doAsynRequest(builder, new NormalResponseCallback<List<WatchRecordItemModel>>() {
					@Override
					public void onFinish() {
						super.onFinish();
						ProgressDialogUtil.dismiss(mContext.mDialog);
					}

					@Override
					public void onFailure(int errorCode, String msg, String json,
										  ResponseBean<List<WatchRecordItemModel>> res) {
						// A failed lookup still falls back to the record list rather than leaving
						// the user on this page.
						jumpRecordList(meetId, meetName);
					}

					@Override
					public void onSuccessful(String msg, List<WatchRecordItemModel> dataList) {
						// Exactly one file plays directly, with its length turned from seconds
						// into milliseconds, e.g. 125 s gives 125000 ms; null, empty or multi-file
						// results go to the list.
						if (dataList != null && dataList.size() == 1){
							//只要1个就直接跳到视频播放；否则跳到列表
							long duration = dataList.get(0).second * 1000L;
							ImLiveUtils.jumpWatchRecordLive(mContext, dataList.get(0), duration);
						}else {
							jumpRecordList(meetId, meetName);
						}
					}
				});
	}

	/**
	 * Opens the record list with the meeting id and name passed as the extras "meetingId" and
	 * "meetingName".
	 */
	private void jumpRecordList(String meetId, String meetName){
		Intent intent = new Intent(mContext, LiveWatchRecordListActivity.class);
		intent.putExtra("meetingId", meetId);
		intent.putExtra("meetingName", meetName);
		mContext.startActivity(intent);
	}

	/**
	 * Sets label text and color, icon and button state for one row from status, recording flag,
	 * source type and reservation flag.
	 */
	private void setMeetingStatus(TextView tv, ImageView iv, TextView goText, ImMeetingInfoVO vo){
		int status = vo.status;
		int isEnablePlaying = vo.recordingProcess;
		int sourceType = vo.sourceType;
		// A recycled holder may still be running the in-progress animation from a previous item,
		// so it is stopped before a new image is set.
		Drawable drawable = iv.getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
		// Status 0 and 1 share the in-progress look; values other than 0, 1, 8 and 9 set nothing
		// here, so the row keeps what its recycled views last showed, apart from the stopped
		// animation.
		if (status == 0 || 1 == status){
			tv.setText("进行中");
			tv.setTextColor(0xFF09BB07);
			goText.setVisibility(View.VISIBLE);
			goText.setText("立即观看");
			goText.setEnabled(true);
			iv.setImageResource(R.drawable.live_animation_list);
			// The cast relies on live_animation_list being an animation drawable; it is started
			// only if not already running.
			AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
			if (!animationDrawable.isRunning()) {
				animationDrawable.start();
			}
		}else if (9 == status){ //处理结束
			tv.setText("已结束");
			tv.setTextColor(0xFF999999);
			goText.setVisibility(View.VISIBLE);
			// Only recordingProcess 1 enables the watch-recording button; any other value shows a
			// disabled no-recording label.
			if (1 == isEnablePlaying){
				goText.setText("观看录播");
				goText.setEnabled(true);
			}else {
				goText.setText("无录播");
				goText.setEnabled(false);
			}
			iv.setImageResource(R.drawable.live_icon_complete);
		}else if(8 == status){
			// Group lives have no reservation flow, so their button is hidden; business lives show
			// either a disabled reserved label or an enabled reserve button.
			if (sourceType == ImMeetingInfoVO.LiveSourceType.SOURCE_TYPE_GROUP_LIVE) {
				tv.setText("未开始");
				tv.setTextColor(0xFF3462FF);
				goText.setVisibility(View.GONE);
				iv.setImageResource(R.drawable.live_icon_clock);
			}else {
				if (vo.isReservation == 1){
					tv.setText("未开始");
					tv.setTextColor(0xFF3462FF);
					goText.setVisibility(View.VISIBLE);
					goText.setText("已预约");
					goText.setEnabled(false);
					iv.setImageResource(R.drawable.live_icon_clock);
				}else {
					tv.setText("未开始");
					tv.setTextColor(0xFF3462FF);
					goText.setVisibility(View.VISIBLE);
					goText.setText("立刻预约");
					goText.setEnabled(true);
					iv.setImageResource(R.drawable.live_icon_clock);
				}
			}
		}
	}
}
