/*
 * A cascading picker with two or three columns of LevelVo items, each column backed by its own
 * DropDownLevelAdapter. setData stores the mode in type, fills column one from the given list and
 * column two from the first entry's children, and clears column three. A click in a column marks
 * the item checked and fills the next column from that item's children. When the item has no
 * children, or in department mode at column two, or at any click in column three, the choice goes
 * to onDownDepartmentClick, which rewrites the name and id according to type before calling the
 * listener. Column one reads areaVoList, so setData has to run before the user clicks.
 */
package com.bellalia.patientcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DropDownLevelAdapter;
import com.bellalia.patientcircle.entity.LevelVoResponse;
import com.bellalia.patientcircle.utils.MiscUitl;

import bellalia.aspectjx.track.ViewTrack;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class DropDownLevelView extends LinearLayout {

    private Context context;
    private ListView areaOneLv;
    private ListView areaTwoLv;
    private ListView areaThreeLv;
    private View line;
    private DropDownLevelAdapter oneAdapter;
    private DropDownLevelAdapter twoAdapter;
    private DropDownLevelAdapter threeAdapter;
    private OnDropDownLevelClickListener onDropDownLevelClickListener;
    /**
     * Set only by setData; the column one handler indexes it directly with the clicked position.
     */
    private List<LevelVoResponse.LevelVo> areaVoList;
    /**
     * Stays 0 until setData runs. With 0, column two checks for children, and
     * onDownDepartmentClick takes its final branch and reports the item name unchanged.
     */
    private int type;

    public DropDownLevelView(Context context) {
        super(context);
        init(context);
    }

    public DropDownLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownLevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /** 为列表点击回调生成埋点切入点 */
    private static JoinPoint.StaticPart makeItemClickPart(Class<?> listenerClass, String listenerName, int line) {
        Factory factory = new Factory("DropDownLevelView.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", listenerName,
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
                line);
    }

    /**
     * Called by each constructor; it inflates into this view, creates three empty adapters and
     * attaches one click handler per column.
     */
    public void init(Context context){
        this.context = context;
        View view = View.inflate(context, R.layout.dropdown_menu_disease, this);
        areaOneLv = (ListView) view.findViewById(R.id.lv_one);
        areaTwoLv = (ListView) view.findViewById(R.id.lv_two);
        areaThreeLv = (ListView) view.findViewById(R.id.lv_three);
        line = view.findViewById(R.id.line);
        oneAdapter = new DropDownLevelAdapter(context);
        twoAdapter = new DropDownLevelAdapter(context);
        threeAdapter = new DropDownLevelAdapter(context);

        areaOneLv.setAdapter(oneAdapter);
        areaTwoLv.setAdapter(twoAdapter);
        areaThreeLv.setAdapter(threeAdapter);

        areaOneLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private final JoinPoint.StaticPart itemClickPart = makeItemClickPart(getClass(),
                    "com.bellalia.patientcircle.widget.DropDownLevelView$1", 71);

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JoinPoint point = Factory.makeJP(itemClickPart, this, this,
                        new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                try {
                    // The item is marked checked first, so column two's handler can read its name
                    // later through getCheckItemName.
                    oneAdapter.setCheckItem(position);
                    LevelVoResponse.LevelVo oneLevelVo = areaVoList.get(position);
                    List<LevelVoResponse.LevelVo> oneChildList = oneLevelVo.children;
                    // Both branches load the same lists; column three is cleared either way, so no
                    // stale third level stays on screen. The else branch treats the item as a leaf
                    // and reports it at once.
                    if (!MiscUitl.isEmpty(oneChildList)) {
                        twoAdapter.setList(false, oneChildList);
                        threeAdapter.setList(false, null);
                    } else {
                        twoAdapter.setList(false, oneChildList);
                        threeAdapter.setList(false, null);
                        // The item's name is passed as both the parent and the chosen name. In
                        // disease mode with a name other than "不限", this reports the name as both
                        // name and id.
                        onDownDepartmentClick(type ,oneLevelVo.name, oneLevelVo.name ,oneLevelVo.deptId);
                    }
                } finally {
                    ViewTrack.aspectOf().onItemClick(point);
                }
            }
        });
        areaTwoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private final JoinPoint.StaticPart itemClickPart = makeItemClickPart(getClass(),
                    "com.bellalia.patientcircle.widget.DropDownLevelView$2", 87);

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JoinPoint point = Factory.makeJP(itemClickPart, this, this,
                        new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                try {
                    twoAdapter.setCheckItem(position);
                    // The parent label comes from column one's checked item, not from areaVoList.
                    String oneLevelName = oneAdapter.getCheckItemName();
                    LevelVoResponse.LevelVo selectedLevel = twoAdapter.getItem(position);
                    // In department mode column two is the last level, so every click here reports
                    // without looking at children.
                    if(type == DROP_DOWN_TYPE_DEPT){
                        onDownDepartmentClick(type ,oneLevelName, selectedLevel.name , selectedLevel.deptId);
                    } else {
                        List<LevelVoResponse.LevelVo> threeChildList = selectedLevel.children;
                        if (!MiscUitl.isEmpty(threeChildList)) {
                            // Only fills column three; nothing is reported until an item there is
                            // clicked.
                            threeAdapter.setList(false, threeChildList);
                        } else {
                            threeAdapter.setList(false, threeChildList);
                            onDownDepartmentClick(type ,oneLevelName, selectedLevel.name ,selectedLevel.deptId);
                        }
                    }
                } finally {
                    ViewTrack.aspectOf().onItemClick(point);
                }
            }
        });

        areaThreeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private final JoinPoint.StaticPart itemClickPart = makeItemClickPart(getClass(),
                    "com.bellalia.patientcircle.widget.DropDownLevelView$3", 106);

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JoinPoint point = Factory.makeJP(itemClickPart, this, this,
                        new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
                try {
                    // The parent passed on is column two's checked name, so the rewrite in
                    // onDownDepartmentClick works on the second and third levels.
                    threeAdapter.setCheckItem(position);
                    String twoLevelName = twoAdapter.getCheckItemName();
                    LevelVoResponse.LevelVo selectedLevel = threeAdapter.getItem(position);
                    onDownDepartmentClick(type ,twoLevelName, selectedLevel.name , selectedLevel.deptId);
                } finally {
                    ViewTrack.aspectOf().onItemClick(point);
                }
            }
        });

    }

    public static final int DROP_DOWN_TYPE_DEPT = 1;
    public static final int DROP_DOWN_TYPE_DISEASE = 2;
    /**
     * Turns a (parent, chosen, id) triple into what the listener receives. In disease mode, "不限"
     * under "常见疾病" gives ("疾病", ""), "不限" under another parent P gives (P, P), and any other
     * choice X gives (X, X), so the id is replaced by text. In department mode the id is kept:
     * "不限" under "常用科室" gives ("科室", id), "不限" under P gives (P, id), and X gives (X, id). Any
     * other type gives (chosen, id).
     */
    private void onDownDepartmentClick(int type ,String name, String areaName , String areaId) {
        if(type == DROP_DOWN_TYPE_DISEASE){
            if ("不限".equals(areaName)) {
                if("常见疾病".equals(name)){
                    name = "疾病";
                    areaId = "";
                } else {
                    areaId = name;
                }
            } else {
                name = areaName;
                areaId = name;
            }
        } else if(type == DROP_DOWN_TYPE_DEPT){
            if("不限".equals(areaName)){
                if("常用科室".equals(name)){
                    name = "科室";
                }
            } else {
                name = areaName;
            }
        } else {
            name = areaName;
        }

        // The listener is optional; without one, picks only update the columns.
        if(onDropDownLevelClickListener != null){
            onDropDownLevelClickListener.onLevelClick(type ,name, areaId);
        }
    }

    public void setOnDropDownLevelClickListener(OnDropDownLevelClickListener listener){
        onDropDownLevelClickListener = listener;
    }

    /**
     * Department mode hides column three and the separator and widens column two to MATCH_PARENT.
     * Disease mode shows them again but leaves column two's layout params as they are.
     */
    public void setData(int type ,List<LevelVoResponse.LevelVo> areaVoList){
        this.type = type;
        if (type == DROP_DOWN_TYPE_DEPT) {
            line.setVisibility(View.GONE);
            areaThreeLv.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LayoutParams) areaTwoLv.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            areaTwoLv.setLayoutParams(lp);
        } else if (type == DROP_DOWN_TYPE_DISEASE) {
            line.setVisibility(View.VISIBLE);
            areaThreeLv.setVisibility(View.VISIBLE);
        }
        this.areaVoList = areaVoList;
        oneAdapter.setList(true ,areaVoList);
        // Index 0 is checked even for an empty or null list; only the block below is guarded
        // before it reads element 0.
        oneAdapter.setCheckItem(0);
        if (!MiscUitl.isEmpty(areaVoList)) {
            List<LevelVoResponse.LevelVo> twoDataList = areaVoList.get(0).children;
            twoAdapter.setList(false ,twoDataList);
            twoAdapter.setCheckItem(0);
            threeAdapter.setList(false, null);
        }
    }

    /**
     * 层级选择监听事件
     */
    public interface OnDropDownLevelClickListener {
        /**
         * start and end receive the name and the id produced by onDownDepartmentClick.
         */
        void onLevelClick(int type ,String start, String end);
    }
}
