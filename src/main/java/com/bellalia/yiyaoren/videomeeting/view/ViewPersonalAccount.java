/*
 * Inflates a personal-account panel showing a meeting room's remaining time, an arrears marker and
 * an empty-state view, and wires its recharge button to open the prepaid time page. Callers add
 * getView() to their layout and call setRoomInfo for each room.
 */
package com.bellalia.yiyaoren.videomeeting.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.agoravideo.R;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.router.proxy.CommonPaths;
import com.bellalia.yiyaoren.videomeeting.constants.Constants;
import com.bellalia.yiyaoren.videomeeting.entity.MeetingRoomInfo;

import java.util.Locale;

public class ViewPersonalAccount {

    private Context mContext;
    private View mView;
    private TextView tvTime;
    private TextView tvMinute;
    public TextView tvRecharge;
    private View tvArrears;
    private View tvEmpty;

    public ViewPersonalAccount(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mView = View.inflate(mContext, R.layout.view_personal_account, null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTime = (TextView) mView.findViewById(R.id.tv_time);
        tvMinute = (TextView) mView.findViewById(R.id.tv_minute);
        tvRecharge = (TextView) mView.findViewById(R.id.tv_recharge);
        tvArrears = mView.findViewById(R.id.tv_arrears);
        tvEmpty = mView.findViewById(R.id.tv_empty);
    }

    public void setRoomInfo(MeetingRoomInfo roomInfo) {
        // timeVolume -1 means unlimited; otherwise it is shown divided by 60 with integer
        // division, so 125 shows 2.
        if (roomInfo.timeVolume == -1) {
            tvTime.setText(mContext.getString(R.string.vchat_unlimit));
        } else {
            tvTime.setText(String.valueOf(roomInfo.timeVolume / 60));
        }

        // Values below -1 mark arrears; -1 itself is unlimited and shows no marker.
        if (roomInfo.timeVolume < -1) {
            tvArrears.setVisibility(View.VISIBLE);
        } else {
            tvArrears.setVisibility(View.GONE);
        }
        // Each call replaces the listener, so the latest room's data is used. The query carries
        // meeting number, user id, token and action=3, and is appended to the page URL fetched
        // from the home config when the tap happens.
        tvRecharge.setOnClickListener(v -> {
            String query = String.format(Locale.CHINA, "?meetingId=%s&userId=%s&token=%s&action=3", roomInfo.meetingNumber, DcUserDB.getUserId(), DcUserDB.getToken());
            Constants.getHomeConfig(homeConfigInfo -> {
                String configUrl = homeConfigInfo.getPrestoreMeetingRoomTimeVolumePage();

                configUrl = configUrl + query;
                CommonPaths.ActivityLightApp.create()
                        .setUrl(configUrl)
                        .start(mContext);
            });

        });
    }

    public void showEmpty() {
        tvEmpty.setVisibility(View.VISIBLE);
    }

    public void hideEmpty() {
        tvEmpty.setVisibility(View.GONE);
    }

    public View getView() {
        return mView;
    }
}
