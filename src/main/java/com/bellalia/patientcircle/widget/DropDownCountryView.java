/*
 * Two-level area picker built from two side-by-side lists. setData fills the first list with
 * top-level areas and the second with the first area's children. Tapping a first-level item shows
 * its children, or reports the item at once when it has none. Tapping a second-level item reports
 * that child. Every report passes through onDownCountryClick to the optional listener, along with
 * the type given to setData. setData must run before any first-level tap, because the click
 * handler indexes areaVoList.
 */
package com.bellalia.patientcircle.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DropDownAreaAdapter;
import com.bellalia.patientcircle.entity.AreaVoResponse;
import com.bellalia.patientcircle.utils.MiscUitl;

import java.util.List;

public class DropDownCountryView extends LinearLayout {

    public static final int DROP_DOWN_TYPE_AREA = 1;

    private ListView areaOneLv;
    private ListView areaTwoLv;


    private OnDropDownCountryClickListener onDropDownCountryClickListener;
    private DropDownAreaAdapter oneAdapter;
    private DropDownAreaAdapter twoAdapter;
    private Context context;
    /**
     * Stored by setData and returned unchanged in every callback.
     */
    private int type;
    /**
     * The same list is handed to oneAdapter, so first-list positions index straight into it.
     */
    private List<AreaVoResponse.AreaVo> areaVoList;

    public DropDownCountryView(Context context) {
        super(context);
        init(context);
    }

    public DropDownCountryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownCountryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout to the view itself, so the returned view
        // can find both lists.
        View view = View.inflate(context, R.layout.dropdown_menu_country, this);
        areaOneLv = (ListView) view.findViewById(R.id.lv_one);
        areaTwoLv = (ListView) view.findViewById(R.id.lv_two);
        oneAdapter = new DropDownAreaAdapter(context);
        twoAdapter = new DropDownAreaAdapter(context);
        areaOneLv.setAdapter(oneAdapter);
        areaTwoLv.setAdapter(twoAdapter);
        areaOneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                oneAdapter.setCheckItem(position);
                AreaVoResponse.AreaVo vo = areaVoList.get(position);
                List<AreaVoResponse.AreaVo> list = vo.children;
                // With no children, the second list is set to that empty or null list and the
                // top-level item is reported. Otherwise the second list is filled and the callback
                // waits for a second-level tap.
                if (MiscUitl.isEmpty(list)) {
                    twoAdapter.setList(false, list);
                    //无更多子项，直接回调一级选项
                    onDownCountryClick(type, vo.name, vo.value);
                } else {
                    twoAdapter.setList(false, list);
                }
            }
        });

        areaTwoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                twoAdapter.setCheckItem(position);
                onDownCountryClick(type, twoAdapter.getItem(position).name,twoAdapter.getItem(position).value);
            }
        });
    }

    /**
     * The label argument is always replaced. An empty code gives the fixed label 全国, and any other
     * code becomes the label itself. For example, value 310000 reports label 310000, while value
     * "" reports 全国 with value "".
     */
    private void onDownCountryClick(int type, String label, String cargoKindCode) {
        if (TextUtils.isEmpty(cargoKindCode)) {
            label = "全国";
        } else {
            label = cargoKindCode;
        }
        if (onDropDownCountryClickListener != null) {
            onDropDownCountryClickListener.onCountryClick(type, label, cargoKindCode);
        }
    }

    public void setOnDropDownCountryClickListener(OnDropDownCountryClickListener onDropDownCountryClickListener) {
        this.onDropDownCountryClickListener = onDropDownCountryClickListener;
    }

    public void setData(int type, List<AreaVoResponse.AreaVo> areaVoList) {
        setData(type,areaVoList,"");
    }

    /**
     * With children [A, B] and areaName X, the second list becomes [X(自动定位), A, B] and
     * checkPosition 1 keeps A checked. The insert changes the first area's own children list in
     * place, so the extra entry also shows when that area is tapped later.
     */
    public void setData(int type, List<AreaVoResponse.AreaVo> areaVoList, String areaName) {
        this.type = type;
        int checkPosition = 0;
        this.areaVoList = areaVoList;
        oneAdapter.setList(true,this.areaVoList);
        // Set even when the list is empty or null.
        oneAdapter.setCheckItem(0);
        // For an empty or null list, the second list keeps whatever it showed before.
        if (!MiscUitl.isEmpty(areaVoList)) {
            List<AreaVoResponse.AreaVo> list = areaVoList.get(0).children;
            if (!TextUtils.isEmpty(areaName) && !MiscUitl.isEmpty(list)) {//定位到的地区
                AreaVoResponse.AreaVo vo = new AreaVoResponse.AreaVo();
                vo.name = areaName + "(自动定位)";
                vo.value = areaName;
                list.add(0, vo);
                checkPosition = 1;
            }
            twoAdapter.setList(false,list);
            twoAdapter.setCheckItem(checkPosition);
        }
    }

    /**
     * Receives the type, label and value as rewritten by onDownCountryClick.
     */
    public interface OnDropDownCountryClickListener {
        void onCountryClick(int type, String label, String value);
    }
}
