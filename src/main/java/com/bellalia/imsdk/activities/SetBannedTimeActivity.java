/*
 * Lets the user pick how long a group member is muted, then sends that choice to the server. The
 * group and user ids come from the launching intent. onClick keeps one of six check marks visible
 * and keeps mMinutes in step with it, using presets of 10, 30, 60, 720 or 1440 minutes or a custom
 * length from BannedTimeDialog. Confirm passes mMinutes as a string to
 * SessionGroup.setPersonalBanned. On success the activity returns RESULT_OK and closes; on error
 * it only shows the message and stays open.
 */
package com.bellalia.imsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.async.SimpleResultListenerV2;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.TimeModel;
import com.bellalia.imsdk.net.SessionGroup;
import com.bellalia.imsdk.views.BannedTimeDialog;

import bellalia.aspectjx.track.TrackViewOnClick;

public class SetBannedTimeActivity extends BellaLiaBaseActivity implements View.OnClickListener{

    private Button back_btn;
    private LinearLayout banned_ten_minutes_lay;
    private LinearLayout banned_half_hour_lay;
    private LinearLayout banned_hour_lay;
    private LinearLayout banned_half_day_lay;
    private LinearLayout banned_day_lay;
    private LinearLayout banned_custom_lay;
    private ImageView select_ten_minutes;
    private ImageView select_half_hour;
    private ImageView select_hour;
    private ImageView select_half_day;
    private ImageView select_day;
    private ImageView select_custom;
    private TextView tv_banned_time;
    private TextView tv_confirm;
    private String groupId;
    private String mUserId;
    /**
     * Holds the last custom length parsed from the dialog. It stays set after a preset is picked,
     * so reopening the dialog preselects the earlier custom values.
     */
    private TimeModel result;
    /**
     * Holds the ban length in minutes as a decimal string and is sent as is. Null means no valid
     * length, and confirm then shows a toast instead of sending.
     */
    private String mMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_set_banned_time_activity);
        initView();
        // Both ids are stored unchanged and are only used when confirm sends the request.
        groupId= getIntent().getStringExtra("intent_extra_group_id");
        mUserId = getIntent().getStringExtra("userId");
    }
    private void initView() {
        back_btn = (Button) this.getViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        banned_ten_minutes_lay = (LinearLayout) this.getViewById(R.id.banned_ten_minutes_lay);
        banned_ten_minutes_lay.setOnClickListener(this);
        select_ten_minutes = (ImageView) this.getViewById(R.id.select_ten_minutes);
        banned_half_hour_lay = (LinearLayout) this.getViewById(R.id.banned_half_hour_lay);
        banned_half_hour_lay.setOnClickListener(this);
        select_half_hour = (ImageView) this.getViewById(R.id.select_half_hour);
        banned_hour_lay = (LinearLayout) this.getViewById(R.id.banned_hour_lay);
        banned_hour_lay.setOnClickListener(this);
        select_hour = (ImageView) this.getViewById(R.id.select_hour);
        banned_half_day_lay = (LinearLayout) this.getViewById(R.id.banned_half_day_lay);
        banned_half_day_lay.setOnClickListener(this);
        select_half_day = (ImageView) this.getViewById(R.id.select_half_day);
        banned_day_lay = (LinearLayout) this.getViewById(R.id.banned_day_lay);
        banned_day_lay.setOnClickListener(this);
        select_day = (ImageView) this.getViewById(R.id.select_day);
        banned_custom_lay = (LinearLayout) this.getViewById(R.id.banned_custom_lay);
        banned_custom_lay.setOnClickListener(this);
        select_custom = (ImageView) this.getViewById(R.id.select_custom);
        tv_banned_time = (TextView) this.getViewById(R.id.tv_banned_time);
        tv_confirm= (TextView) this.getViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        // Starts with the ten-minute row chosen, so confirm can send 10 minutes without any tap.
        select_ten_minutes.setVisibility(View.VISIBLE);
        mMinutes = "10";
    }

    @TrackViewOnClick
    @Override
    public void onClick(View v) {
        // Each preset branch shows only its own check mark and sets mMinutes. Presets never change
        // the custom label in tv_banned_time.
        int i = v.getId();
        if (i == R.id.back_btn) {
            finish();

        } else if (i == R.id.banned_ten_minutes_lay) {
            select_ten_minutes.setVisibility(View.VISIBLE);
            select_half_hour.setVisibility(View.INVISIBLE);
            select_hour.setVisibility(View.INVISIBLE);
            select_half_day.setVisibility(View.INVISIBLE);
            select_day.setVisibility(View.INVISIBLE);
            select_custom.setVisibility(View.INVISIBLE);
            mMinutes = "10";

        } else if (i == R.id.banned_half_hour_lay) {
            select_ten_minutes.setVisibility(View.INVISIBLE);
            select_half_hour.setVisibility(View.VISIBLE);
            select_hour.setVisibility(View.INVISIBLE);
            select_half_day.setVisibility(View.INVISIBLE);
            select_day.setVisibility(View.INVISIBLE);
            select_custom.setVisibility(View.INVISIBLE);
            mMinutes = "30";

        } else if (i == R.id.banned_hour_lay) {
            select_ten_minutes.setVisibility(View.INVISIBLE);
            select_half_hour.setVisibility(View.INVISIBLE);
            select_hour.setVisibility(View.VISIBLE);
            select_half_day.setVisibility(View.INVISIBLE);
            select_day.setVisibility(View.INVISIBLE);
            select_custom.setVisibility(View.INVISIBLE);
            mMinutes = "60";

        } else if (i == R.id.banned_half_day_lay) {
            select_ten_minutes.setVisibility(View.INVISIBLE);
            select_half_hour.setVisibility(View.INVISIBLE);
            select_hour.setVisibility(View.INVISIBLE);
            select_half_day.setVisibility(View.VISIBLE);
            select_day.setVisibility(View.INVISIBLE);
            select_custom.setVisibility(View.INVISIBLE);
            // Half a day is 12 * 60 = 720 minutes.
            mMinutes = "720";

        } else if (i == R.id.banned_day_lay) {
            select_ten_minutes.setVisibility(View.INVISIBLE);
            select_half_hour.setVisibility(View.INVISIBLE);
            select_hour.setVisibility(View.INVISIBLE);
            select_half_day.setVisibility(View.INVISIBLE);
            select_day.setVisibility(View.VISIBLE);
            select_custom.setVisibility(View.INVISIBLE);
            // One day is 24 * 60 = 1440 minutes.
            mMinutes = "1440";

        } else if (i == R.id.banned_custom_lay) {
            // A new dialog is built on each tap. Its confirm listener only updates this activity's
            // state and does not send the request itself.
            final BannedTimeDialog dialog = new BannedTimeDialog(mThis);
            dialog.setConfirmListener(new View.OnClickListener() {
                @TrackViewOnClick
                @Override
                public void onClick(View v) {
                    // The dialog passes its choice as JSON in the clicked view's tag, so the tag
                    // must be set. getDay, getHour and getMinute must parse as integers, or the
                    // Integer.valueOf calls below throw NumberFormatException.
                    String json = v.getTag().toString();
                    result = JsonMananger.jsonToBean(json,TimeModel.class);
                    // The custom check mark is shown even when the chosen length is zero, in which
                    // case mMinutes becomes null.
                    select_ten_minutes.setVisibility(View.INVISIBLE);
                    select_half_hour.setVisibility(View.INVISIBLE);
                    select_hour.setVisibility(View.INVISIBLE);
                    select_half_day.setVisibility(View.INVISIBLE);
                    select_day.setVisibility(View.INVISIBLE);
                    select_custom.setVisibility(View.VISIBLE);
                    // The custom choice becomes total minutes: day*1440 + hour*60 + minute. For
                    // example, 1 day 2 h 5 min gives 1440 + 120 + 5 = 1565. The label leaves out
                    // zero parts. With day and hour both 0, a minute of 0 leaves the label as it
                    // was and clears mMinutes, so confirm asks the user to pick a length.
                    if(Integer.valueOf(result.getDay())==0){
                        if(Integer.valueOf(result.getHour())==0){
                            if(Integer.valueOf(result.getMinute())>0){
                                tv_banned_time.setText(result.getMinute() + getString(R.string.im_minute));
                                mMinutes = result.getMinute();
                            }else{
                                mMinutes = null;
                            }
                        }else{
                            if(Integer.valueOf(result.getMinute())>0){
                                tv_banned_time.setText(result.getHour() + getString(R.string.im_hour) + result.getMinute()
                                        + getString(R.string.im_minute));
                                mMinutes = String.valueOf(Integer.valueOf(result.getHour())*60+Integer.valueOf(result.getMinute()));
                            }else{
                                tv_banned_time.setText(result.getHour() + getString(R.string.im_hour));
                                mMinutes = String.valueOf(Integer.valueOf(result.getHour())*60);
                            }
                        }
                    }else{
                        if(Integer.valueOf(result.getHour())==0){
                            if(Integer.valueOf(result.getMinute())>0){
                                tv_banned_time.setText(result.getDay() + getString(R.string.im_day) + result.getMinute()
                                        + getString(R.string.im_minute));
                                mMinutes = String.valueOf(Integer.valueOf(result.getDay())*60*24+Integer.valueOf(result.getMinute()));
                            }else{
                                tv_banned_time.setText(result.getDay() + getString(R.string.im_day));
                                mMinutes = String.valueOf(Integer.valueOf(result.getDay())*60*24);
                            }
                        }else{
                            if(Integer.valueOf(result.getMinute())>0){
                                tv_banned_time.setText(result.getDay() + getString(R.string.im_day) + result.getHour()
                                        + getString(R.string.im_hour)+result.getMinute()+ getString(R.string.im_minute));
                                mMinutes = String.valueOf(Integer.valueOf(result.getDay())*60*24+Integer.valueOf(result.getHour())*60+Integer.valueOf(result.getMinute()));
                            }else{
                                tv_banned_time.setText(result.getDay() + getString(R.string.im_day) + result.getHour()
                                        + getString(R.string.im_hour));
                                mMinutes = String.valueOf(Integer.valueOf(result.getDay())*60*24+Integer.valueOf(result.getHour())*60);
                            }
                        }
                    }
                }
            });
            dialog.show();
            // Reopening restores the last custom day, hour and minute. Before any custom choice,
            // only the day is preset, to 2. These setters run after show().
            if(result!=null){
                dialog.setCurrentDay(result.getDay());
                dialog.setCurrentHours(result.getHour());
                dialog.setCurrentMinutes(result.getMinute());
            }else{
                dialog.setCurrentDay("2");
            }

        } else if (i == R.id.tv_confirm) {
            // mMinutes is null here only after a custom choice of zero length; every preset sets a
            // non-empty value.
            if (!TextUtils.isEmpty(mMinutes)) {
                setBannedTime();
            } else {
                ToastUtil.show(mThis, getString(R.string.im_select_banned_time));
            }
        }
    }
    /**
     * 禁言
     */
    private void setBannedTime(){
        SessionGroup sessionGrop = new SessionGroup(this);
        // The callbacks decide the outcome. Success hands RESULT_OK back to the caller and closes;
        // an error shows the message and leaves the screen open with the same selection.
        SimpleResultListenerV2 listener = new SimpleResultListenerV2() {
            @Override
            public void onSuccess(String json) {
                ToastUtil.showToast(mThis, R.string.im_set_banned_success);
                Intent intent = new Intent();
                // The result intent carries no extras, so the caller only learns that the request
                // succeeded.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(mThis, msg);
            }
        };
        //禁言
        sessionGrop.setPersonalBanned(groupId, mUserId, true, mMinutes, listener);

    }
}
