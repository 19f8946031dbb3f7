/*
 * Shows doctor search results in a RecyclerView, together with a footer row whose text reflects
 * whether loading has finished. Any list entry that is an ItemViewType becomes the footer; other
 * entries are bound as doctor rows through OpenServiceDoctorHolder. The highlight key, the
 * isFromTWZX flag and the tracking page name are read at bind or click time and decide how names
 * are highlighted and where a tapped doctor leads.
 */
package com.bellalia.patientcircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.common.utils.CommonActivityUtil;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.holder.OpenServiceDoctorHolder;
import com.bellalia.patientcircle.http.bean.SearchDoctorItem;
import com.bellalia.router.medical.proxy.MedicalPaths;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;

/**
 * The list is raw and mixed, holding SearchDoctorItem rows plus ItemViewType footer markers, so
 * each position's row kind is decided by the type of its entry.
 */
public class SearchDoctorsAdapter extends BaseRecyclerAdapter {

    public static final int TYPE_DOCTOR = 0;
    public static final int TYPE_FINISH = 1;

    /**
     * The constructors keep the caller's list itself rather than a copy, so changes the caller
     * makes show after notifying the adapter.
     */
    private ArrayList mResultSearchList = new ArrayList();
    private Context mContext;
    private String mHighKey;
    /**
     * When true, tapping a doctor starts the doctor service screen after a guest-login check; when
     * false, it opens the doctor info page and may send a tracking event.
     */
    private boolean isFromTWZX;
    private final String tertiary = "三级甲等";

    /**
     * Page name for click tracking; when empty or null, no tracking event is sent.
     */
    private String pointPageName;

    public SearchDoctorsAdapter(Context context, ArrayList searchDoctorItemList) {
        mContext = context;
        mResultSearchList = searchDoctorItemList;
    }

    public SearchDoctorsAdapter(Context context, ArrayList searchDoctorItemList, boolean isFromTWZX) {
        mContext = context;
        mResultSearchList = searchDoctorItemList;
        this.isFromTWZX = isFromTWZX;
    }

    public void setPointPageName(String pointPageName) {
        this.pointPageName = pointPageName;
    }

    @Override
    public int getItemCount() {
        return mResultSearchList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An ItemViewType entry at any position is drawn as a footer row; every other entry
        // becomes a doctor row.
        if (mResultSearchList.get(position) instanceof ItemViewType) {
            return TYPE_FINISH;
        }
        return TYPE_DOCTOR;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each view type inflates its own layout: the doctor row layout, or the finish layout for
        // TYPE_FINISH.
        if (viewType == TYPE_DOCTOR) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_group_search_doctor2, parent, false);
            holder = new DoctorHolder(view);
        } else if (viewType == TYPE_FINISH) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_group_search_finish, parent, false);
            holder = new TextHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }
        // The kind of row is decided by the holder's class rather than the view type; a doctor
        // holder whose entry is not a SearchDoctorItem is left unbound.
        if (holder instanceof DoctorHolder) {

            DoctorHolder doctorHolder = (DoctorHolder) holder;
            Object obj = mResultSearchList.get(position);
            if (obj instanceof SearchDoctorItem) {
                SearchDoctorItem doctorItem = (SearchDoctorItem) obj;
                if (doctorItem == null) return;
                doctorHolder.bindData(mContext, doctorItem, mHighKey, isFromTWZX);
            } else {
                return;
            }
        } else if (holder instanceof TextHolder) {
            // The footer shows one of two fixed texts chosen by isLoadFinish, so the caller must
            // set that flag before the footer row binds.
            if (isLoadFinish) {
                ((TextHolder) holder).textView.setText("已显示所有搜索结果");
            } else {
                ((TextHolder) holder).textView.setText("上拉加载更多");
            }
        }
    }

    /**
     * Keyword passed to each doctor row for highlighting; it takes effect on the next bind.
     */
    public void setHighKey(String highKey) {
        mHighKey = highKey;
    }

    private boolean isLoadFinish;
    public void setLoadFinish(boolean loadFinish) {
        isLoadFinish = loadFinish;
    }

    /**
     * Adds navigation and tracking clicks on top of the shared doctor row binding in
     * OpenServiceDoctorHolder.
     */
    private class DoctorHolder extends OpenServiceDoctorHolder {

        public DoctorHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Context context, SearchDoctorItem doctorItem, String highKey, boolean isFromTWZX) {
            super.bindData(context, doctorItem, highKey, isFromTWZX);
            // The listener captures this bind's doctorItem and isFromTWZX, so a recycled row
            // always opens the doctor it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFromTWZX) {
                        if (!LoginHelper.checkGuestLogin(context)) {
                            // Runs only when LoginHelper.checkGuestLogin returns false; the
                            // context is cast to Activity here, so the adapter must be built with
                            // an Activity in this mode.
                            CommonActivityUtil.startDoctorServiceActivity((Activity) context, 1, "", doctorItem.userId, "", "");
                        }
                    } else {
                        // Opens the doctor info page with the doctor's userId as the friend id.
                        MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctorItem.userId).start(context);
                        // The tracking event records the doctorId in an ArrayMap and is sent only
                        // when a page name was set with setPointPageName.
                        if (!TextUtils.isEmpty(pointPageName)) {
                            ArrayMap<String, String> map = new ArrayMap<>();
                            map.put("doctorId", doctorItem.userId);
                            TrackProcessKt.trackInfo(v, pointPageName, "医生item", map);
                        }
                    }
                }
            });
        }
    }

}
