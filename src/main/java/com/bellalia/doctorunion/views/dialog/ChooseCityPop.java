/*
 * Popup for picking a region from two lists in one or more taps. setProvinceData fills the
 * province list. Tapping an entry that has children loads them into the city list and highlights
 * that entry's code in the province list. Tapping an entry without children closes the popup and
 * reports the entry to the OnClickSelectCityListener. Both lists send taps to onItemResult, so
 * what happens depends only on whether the tapped item has children.
 */
package com.bellalia.doctorunion.views.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.UnionMemberProvinceItem;
import com.bellalia.doctorunion.views.adapters.ChooseCityAdapter;

import java.util.List;

public class ChooseCityPop extends PopupWindow {
    private OnClickSelectCityListener mSelectCityListener;

    private ListView mProvinceListView;
    private ListView mCityListView;

    private Activity mActivity;

    private List<UnionMemberProvinceItem> data;

    private ChooseCityAdapter mProvinceAdapter;
    private ChooseCityAdapter mCityAdapter;

    /**
     * Adapters and item listeners are set up here, so setProvinceData and setSelectCode work any
     * time after construction. The popup fills its parent, and a tap on the blank area closes it
     * because outside touches are not used for dismissal.
     */
    public ChooseCityPop(Activity context) {
        mActivity = context;

        LayoutInflater in = LayoutInflater.from(mActivity);
        View view = in.inflate(R.layout.pop_choose_city, null);

        mProvinceListView = (ListView) view.findViewById(R.id.province_view);
        mCityListView = (ListView) view.findViewById(R.id.city_view);
        view.findViewById(R.id.blank_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setData();
        setListener();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
        setOutsideTouchable(false);
        setTouchable(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the height is cut to the space below the anchor's visible bottom, so on a
        // 1920-pixel-high screen with the anchor ending at 300 the height becomes 1620 and the
        // popup fits below the anchor.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }

    private void setData() {
        mProvinceAdapter = new ChooseCityAdapter(mActivity);
        mProvinceListView.setAdapter(mProvinceAdapter);

        mCityAdapter = new ChooseCityAdapter(mActivity);
        mCityListView.setAdapter(mCityAdapter);
    }

    private void setListener() {
        mProvinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnionMemberProvinceItem unionMemberProvinceItem = mProvinceAdapter.getItem(position);
                onItemResult(unionMemberProvinceItem);
            }
        });

        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UnionMemberProvinceItem mUnionMemberProvinceItem = mCityAdapter.getItem(position);
                onItemResult(mUnionMemberProvinceItem);
            }
        });
    }

    private void onItemResult(UnionMemberProvinceItem mUnionMemberProvinceItem) {
        // A null or empty child list marks a leaf: the popup closes and the item is reported.
        // Otherwise the children replace the city list and the item's code becomes the province
        // list's highlight, which also happens for a tapped city that has children of its own.
        if (mUnionMemberProvinceItem.children == null || mUnionMemberProvinceItem.children.size() == 0) {
            dismiss();
            if (mSelectCityListener != null) {
                mSelectCityListener.onClickCity(mUnionMemberProvinceItem);
            }
        } else {
            mCityAdapter.setAdapterList(mUnionMemberProvinceItem.children);
            mCityAdapter.notifyDataSetChanged();
            mProvinceAdapter.setSelectCode(mUnionMemberProvinceItem.code);
            mProvinceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the province list, while the city list keeps whatever it showed before.
     */
    public void setProvinceData(List<UnionMemberProvinceItem> data) {
        this.data = data;
        mProvinceAdapter.setAdapterList(data);
        mProvinceAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights a province code without loading its cities into the city list.
     */
    public void setSelectCode(String code) {
        mProvinceAdapter.setSelectCode(code);
        mProvinceAdapter.notifyDataSetChanged();
    }

    public void setOnClickSelectCityListener(OnClickSelectCityListener listener) {
        this.mSelectCityListener = listener;
    }

    public interface OnClickSelectCityListener {
        void onClickCity(UnionMemberProvinceItem city);
    }
}
