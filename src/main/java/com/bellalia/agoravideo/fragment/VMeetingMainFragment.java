/*
 * Shows a video-meeting home screen: a header grid of entry actions above a pull-to-refresh list
 * of the user's meetings, fetched from the server. When the SDK listener enables the list,
 * onCreateView and onResume fetch it; the response is parsed into meetingList, and refreshData
 * moves ongoing meetings to the front, counts them and hands the result to MainAdapter.
 * MainAdapter draws one category header per run of equal state, using the shared ongoingNum for
 * the ongoing count. Header taps open activities, a history web page or a meeting join by room
 * number.
 */
package com.bellalia.agoravideo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.bellalia.agoravideo.AgoraVChatManager;
import com.bellalia.agoravideo.AgoraVideoSdk;
import com.bellalia.agoravideo.R;
import com.bellalia.agoravideo.activity.VMeetingGoManageActivity;
import com.bellalia.agoravideo.activity.VMeetingMyCalendarActivity;
import com.bellalia.agoravideo.activity.VMeetingPersonalStartActivity;
import com.bellalia.agoravideo.activity.VMeetingStartActivity;
import com.bellalia.agoravideo.entity.HeaderItem;
import com.bellalia.agoravideo.entity.VMeetingInfoVO;
import com.bellalia.agoravideo.util.VChatUrls;
import com.bellalia.agoravideo.util.VMeetingUtils;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.toolbox.DCommonRequestV2;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.VolleyUtil;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.fragments.ImlBaseFragment;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.yiyaoren.videomeeting.constants.Constants;
import com.bellalia.yiyaoren.videomeeting.constants.VideoLinkUrls;
import com.bellalia.yiyaoren.videomeeting.entity.HomeConfigInfo;
import com.bellalia.yiyaoren.videomeeting.ui.JoinMeetingActivity;
import com.bellalia.yiyaoren.videomeeting.ui.OrderVideoLinkActivity;
import com.bellalia.yiyaoren.videomeeting.ui.VideoLinkOrderedActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VMeetingMainFragment extends ImlBaseFragment {

	/**
	 * Host activity, captured in onCreate; adapters, dialogs, toasts and the finishing check all
	 * read it.
	 */
	private Activity mThis;

	private View mView;

	private AgoraVChatManager vChatManager;

	/**
	 * Last parsed server result; it stays null until the first successful fetch.
	 */
	private List<VMeetingInfoVO> meetingList;

	private MainAdapter mAdapter;

	private PullToRefreshListView lvMeeting;
	private View vHeader;
	/**
	 * Holder for the list footer, whose empty-list text refreshData toggles.
	 */
	private ViewHolder mFooterHolder;
	
	/**
	 * Number of status-1 meetings in the last refresh, shown in the ongoing category header.
	 */
	private int ongoingNum;

	public VMeetingMainFragment() {
		vChatManager = AgoraVChatManager.getInstance();
	}

	/**
	 * Read once in onCreate; when false, no request is sent and the list cannot be pulled.
	 */
	private boolean showMeetingList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThis = getActivity();
		// Applies the theme to the whole host activity, not just this fragment.
		mThis.setTheme(R.style.ActionSheetStyleiOS7);
		showMeetingList = AgoraVideoSdk.getInstance().agoraVideoSdkListener.mainShowMeetingList();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.vmeeting_fragment_main, container, false);

		lvMeeting = findViewById(R.id.lv_meeting);

		// Must run after lvMeeting is found, because the header is inflated against its inner
		// ListView.
		initHeader();
		View footerView = getLayoutInflater().inflate(R.layout.footer_vmeeting_main_list_v2, lvMeeting.getRefreshableView(), false);
		lvMeeting.getRefreshableView().addFooterView(footerView);
		mFooterHolder = ViewHolder.get(mThis, footerView);
		if (showMeetingList) {
            lvMeeting.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            lvMeeting.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    fetchToJoinList(false);
                }
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                }
            });
        } else {
		    //不显示会议列表
            lvMeeting.setMode(PullToRefreshBase.Mode.DISABLED);
            // No fetch ever fills the list in this mode, so the empty text is hidden rather than
            // left showing.
            mFooterHolder.setVisible(R.id.tv_empty_meeting, false);
        }
		// Header and footer are attached before setAdapter; older ListView versions reject
		// addHeaderView after an adapter is set.
		lvMeeting.getRefreshableView().addHeaderView(vHeader);
		mAdapter = new MainAdapter(mThis);
		lvMeeting.setAdapter(mAdapter);
		// onResume also fetches, so the list reloads each time the fragment comes back to the
		// foreground.
		fetchToJoinList(false);
		return mView;
	}

	private <T extends View> T findViewById(int id) {
		return (T) mView.findViewById(id);
	}

	private void initHeader() {
		vHeader = getLayoutInflater().inflate(R.layout.vmeeting_main_header, lvMeeting.getRefreshableView(), false);
		GridView gridView = (GridView) vHeader.findViewById(R.id.gridView);
		HeaderAdapter headerAdapter = new HeaderAdapter(mThis);
		headerAdapter.update(AgoraVideoSdk.getInstance().agoraVideoSdkListener.makeMainHeaderList());
		gridView.setAdapter(headerAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		fetchToJoinList(false);
	}

	/**
	 * 根据列表数据刷新界面
	 */
	private void refreshData() {
		//对于会议list进行预处理
		List<VMeetingInfoVO> goingMeetings = new ArrayList<>();
		// With no data yet, an empty list is shown and ongoingNum keeps its previous value.
		if (meetingList != null) {
			ongoingNum = 0;
			List<VMeetingInfoVO> nonGoingMeetings = new ArrayList<>();
			for (VMeetingInfoVO meeting : meetingList) {
				if (isMeetingGoing(meeting)) {
					ongoingNum++;
					goingMeetings.add(meeting);
				} else {
					nonGoingMeetings.add(meeting);
				}
			}
			// A stable split that keeps server order inside each group; statuses [0, 1, 2, 1]
			// become [1, 1, 0, 2] with ongoingNum 2.
			goingMeetings.addAll(nonGoingMeetings);
		}
		mAdapter.update(goingMeetings);

		// The footer's empty text shows only when nothing is listed, including after an empty or
		// null response.
		mFooterHolder.setVisible(R.id.tv_empty_meeting, goingMeetings.size() == 0);
	}

	/**
	 * 获取待加入列表
	 *
	 * @param showProgress 刷新前是否显示加载中
	 */
	private void fetchToJoinList(final boolean showProgress) {
		// Every call in this class passes false, so the progress dialog is never shown from here.
		if (!showMeetingList) {
			return;
		}
		if (showProgress) {
			mDialog.show();
		}
		SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String result) {
				// Skips touching views once the host is closing, since the response can arrive
				// after the user leaves.
				if (mThis.isFinishing()) {
					return;
				}
				List<VMeetingInfoVO> server = JSON.parseArray(result, VMeetingInfoVO.class);
				// A null parse result is treated as an empty list, so the empty footer appears.
				if (server == null) server = new ArrayList<>();
				VMeetingMainFragment.this.meetingList = server;
				refreshData();
			}

			@Override
			public void onError(String errMsg) {
				ToastUtil.showToast(mThis, errMsg);
			}

			@Override
			public void onDone() {
				// Runs after both success and error, so the pull indicator always stops.
				lvMeeting.onRefreshComplete();
				mDialog.dismiss();
			}
		};
		DCommonRequestV2 request = new DCommonRequestV2(
				Request.Method.GET, VideoLinkUrls.queryAppointmentList(), listener);
		VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
	}

	private void showTestLiveDialog() {
		final Activity mActivity = mThis;
		final Dialog dialog = new Dialog(mActivity, R.style.IMDialog);
		View testLayout = mActivity.getLayoutInflater().inflate(R.layout.dialog_test_live, null);
		final EditText et = (EditText) testLayout.findViewById(R.id.colum_name_edit);

		testLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		testLayout.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String roomNum = et.getText().toString();
				// An empty room number keeps the dialog open and only shows a toast.
				if (!TextUtils.isEmpty(roomNum)) {
					queryMeeting(roomNum);
					dialog.dismiss();
				} else {
					ToastUtil.showToast(mActivity, R.string.vmeeting_join_plz_input_room_num);
				}
			}
		});
		dialog.setContentView(testLayout);
		dialog.show();
	}

	private void joinRoom(String scheduleId) {
		VMeetingUtils.joinRoomV3(scheduleId, mThis);
	}

	private void queryMeeting(String roomNum) {
		mDialog.show();
		SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String result) {
				List<VMeetingInfoVO> list = JSON.parseArray(result, VMeetingInfoVO.class);
				// No match for the room number shows a not-found toast instead of joining.
				if (list == null || list.size() == 0) {
					ToastUtil.showToast(mThis, R.string.vmeeting_join_err_no_exist);
					return;
				}
				// When several meetings match, only the first is joined.
				joinRoom(list.get(0).id);
			}

			@Override
			public void onError(String errMsg) {
				ToastUtil.showToast(mThis, errMsg);
			}

			@Override
			public void onDone() {
				mDialog.dismiss();
			}
		};
		// The room number is appended to the base URL as typed, with no encoding.
		DCommonRequestV2 request = new DCommonRequestV2(Request.Method.GET,
				VChatUrls.meetingV2QueryRoomNumber() + roomNum, listener);
		VolleyUtil.getQueue(ImSdk.getInstance().context).add(request);
	}

	private void goHistory() {
		Constants.checkHomeConfig(mThis, new SimpleResultListenerV2() {
			@Override
			public void onSuccess(String result) {
				mDialog.dismiss();
				HomeConfigInfo info = Constants.HOME_CONFIG;
				// The page gets "zh" only when the device language equals the Chinese language
				// code, and "en" for every other language.
				String temp = Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage()) ? "zh" : "en";
				// Passes the current user id and access token as query parameters to the
				// configured meeting-record page.
				String params = String.format(Locale.CHINA, "?userId=%s&token=%s&lang=%s", ImSdk.getInstance().userId, ImSdk.getInstance().accessToken, temp);
				String url = info.meetingRecordPage + params;
				CommonPaths.ActivityLightApp.create().setUrl(url).start(mThis);
			}

			@Override
			public void onError(String result) {
				ToastUtil.showToast(mThis, result);
				mDialog.dismiss();
			}
		});
	}

	private class MainAdapter extends CommonAdapterV2<VMeetingInfoVO> {

		public MainAdapter(Context context) {
			super(context);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final VMeetingInfoVO item = getItem(position);
			ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.item_vmeeting_main_list_v2, position);
			fillMeetingItem(holder, item, position);
			return holder.getConvertView();
		}

		private void fillMeetingItem(ViewHolder holder, final VMeetingInfoVO item, int position) {
			holder.setText(R.id.tv_name, item.name);
			// Status 1 shows the animated icon and the ongoing label; the animation is restarted
			// on each bind of the row.
			if (item.status == 1) {
				holder.setVisible(R.id.iv_time_ongoing, true);
				ImageView anim = (ImageView) holder.getView(R.id.iv_time_ongoing);
				anim.setImageResource(R.drawable.vlink_anim_ongoing);
				AnimationDrawable animDrawable = (AnimationDrawable) anim.getDrawable();
				animDrawable.start();
				holder.setText(R.id.tv_time, getString(R.string.vmeeting_state_ongoing));
			} else {
				holder.setVisible(R.id.iv_time_ongoing, false);
				// beginTime is used as epoch milliseconds.
				holder.setText(R.id.tv_time, TimeUtils.a_format.format(new Date(item.beginTime)));
			}
			// The localized label gets a "%s" slot appended for the meeting number.
			String tmp = getString(R.string.vmeeting_detail_room_number) + "%s";
			holder.setText(R.id.tv_meeting_room_num, String.format(Locale.CHINA, tmp, item.meetingNumber));
			// Meetings the logged-in user created get the "started by me" text in blue (ARGB
			// 0xff1f6aff); others show the creator's name in grey.
			if (TextUtils.equals(item.creatorId, ImUtils.getLoginUserId())) {
				holder.setText(R.id.tv_info, getString(R.string.vchat_started_by_me));
				holder.setTextColor(R.id.tv_info, 0xff1f6aff);
			} else {
				tmp = getString(R.string.vchat_starter) + "：%s";
				holder.setText(R.id.tv_info, String.format(Locale.CHINA, tmp, item.creatorName));
				holder.setTextColor(R.id.tv_info, 0xff666666);
			}
			// Stays null for row 0, so the first row always gets a category header.
			String preState = null;
			if (position > 0 && getItem(position - 1) != null) {
				preState = makeStateStr(getItem(position - 1));
			}
			ImageView ivCategory = holder.getView(R.id.iv_category);
			if (isMeetingGoing(item)) {
				ivCategory.setVisibility(View.VISIBLE);
			} else {
				ivCategory.setVisibility(View.GONE);
			}
			String state = makeStateStr(item);
			// A category header is drawn only where this row's state differs from the row above,
			// so each group gets exactly one header. This relies on refreshData placing all going
			// meetings first. For example, statuses [1, 0, 8, 2] give headers at row 0
			// ("ongoing(1)"), row 1 and row 3, and none at row 2.
			if (!TextUtils.equals(state, preState)) {
				String stateStr = isMeetingGoing(item) ?
						state + "(" + ongoingNum + ")"
						: state;
				holder.setVisible(R.id.layout_category, true);
				holder.setText(R.id.tv_category, stateStr);
			} else {
				holder.setVisible(R.id.layout_category, false);
			}

			final String uid = ImUtils.getLoginUserId();
			holder.getView(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Non-ongoing meetings open the detail screen with the whole item as the
					// "classId" extra, which requires the entity to be serializable into an
					// Intent; ongoing ones join directly by meeting id.
					if (item.status != 1) {
						startActivity(new Intent(mThis, VideoLinkOrderedActivity.class).putExtra("classId", item)
						);
					} else {
						joinRoom(item.id);
					}
				}
			});
		}
	}

	private class HeaderAdapter extends CommonAdapterV2<HeaderItem> {

		public HeaderAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.get(mThis, convertView, parent, R.layout.vmeeting_item_main_header, position);
			final HeaderItem item = getItem(position);
			holder.setText(R.id.tv_vmeeting_main_header, item.text);
			holder.setImageResource(R.id.iv_vmeeting_main_header, item.resId);
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// itemId values come from the SDK listener's header list; ids outside 0 to 6
					// do nothing on tap.
					switch (item.itemId) {
						case 4:
							//会议记录
							goHistory();
							break;
						case 0:
							//加入会议
							startActivity(new Intent(mThis, JoinMeetingActivity.class));
							break;

						case 1:
							//开始个人会议
							startActivity(new Intent(mThis, VMeetingPersonalStartActivity.class));
							break;
						case 2:
							//开始企业会议
							startActivity(new Intent(mThis, VMeetingStartActivity.class));
							break;
						case 3:
							//进入会议管理
							startActivity(new Intent(mThis, VMeetingGoManageActivity.class));
							break;
						case 6:
							//我的日历
							startActivity(new Intent(mThis, VMeetingMyCalendarActivity.class));
							break;
						case 5:
							//预约开通直播
							startActivity(new Intent(mThis, OrderVideoLinkActivity.class));
							break;
					}
				}
			});
			return holder.getConvertView();
		}
	}

	private boolean isMeetingGoing(VMeetingInfoVO item) {
		// Only status 1 counts as going. It sorts to the top, gets the category icon, shows the
		// animation and joins on tap.
		return item.status == 1;
	}

	private String makeStateStr(VMeetingInfoVO item) {
		// The empty string keeps a missing item from matching any real state.
		if (item == null) {
			return "";
		}
		// Maps status to three groups: 1 is ongoing, 0 and 8 are scheduled, and any other value,
		// such as 2, is history.
		return isMeetingGoing(item) ?
				getString(R.string.vmeeting_state_ongoing)
				: (item.status == 0 || item.status == 8 ?
				getString(R.string.vchat_meeting_schadule)
				: getString(R.string.vmeeting_state_history));
	}

}
