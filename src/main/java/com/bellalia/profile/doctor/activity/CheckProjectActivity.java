/*
 * Lets the user pick one check item and a set of times for it, then returns the updated list of
 * CheckItemInfo entries to the caller. The incoming list arrives in "extra_data". Tapping the item
 * row opens a picker that stores its choice under the cache key "profile_check_item". onRestart
 * reads that cache back through getCheckProjectsByAttention and updateCheckProject, which fill the
 * name text, itemInfo and the adapter's time selection. The adapter's listener keeps the count
 * text current, and the confirm button replaces the item's old entries with one entry per selected
 * time before finishing with RESULT_OK.
 */
package com.bellalia.profile.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.diseasetag.bean.DiseaseType;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.GridDividerItemDecoration;
import com.bellalia.profile.R;
import com.bellalia.profile.common.activity.BaseActivity;
import com.bellalia.profile.doctor.adapter.CheckTimeAdapter;
import com.bellalia.profile.model.CheckItemInfo;
import com.bellalia.router.healthPlanLib.proxy.HealthPlanPaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CheckProjectActivity extends BaseActivity implements View.OnClickListener {
    private TextView timeCountTxt;
    private FrameLayout check_project_lay;
    private TextView mNameText;
    private RecyclerView recyclerView;
    private CheckTimeAdapter adapter;
    /**
     * Entries for every check item as received in "extra_data"; edited in place on confirm and
     * sent back whole, so entries for other items pass through unchanged.
     */
    private List<CheckItemInfo> list;
    /**
     * The item currently chosen in the picker; updateCheckProject fills its id and name, and a
     * fresh empty instance means nothing is chosen.
     */
    private CheckItemInfo itemInfo;
    /**
     * Selected time indexes, keyed zero-based so that key 0 stands for checkTime 1; on confirm it
     * is replaced by the adapter's own map.
     */
    private HashMap<Integer, Boolean> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_check_project);
        // initClick must run after initView, because it registers on the adapter that initView
        // creates.
        initData();
        initView();
        initClick();
    }

    private void initView() {
        TextView title = getViewById(R.id.title);
        title.setText("添加检查建议");
        TextView addFocus = getViewById(R.id.new_create);
        addFocus.setText("确定");
        addFocus.setVisibility(View.VISIBLE);
        findViewById(R.id.back_btn).setOnClickListener(this);
        addFocus.setOnClickListener(this);

        check_project_lay = getViewById(R.id.check_project_lay);
        mNameText = getViewById(R.id.choice_check_project_txt);
        timeCountTxt = getViewById(R.id.time_count_txt);
        recyclerView = getViewById(R.id.recycler_view);
        recyclerView = findViewById(R.id.recycler_view);
        // Seven columns per row; the adapter starts with no data and receives its selection map
        // later through setMap.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        recyclerView.addItemDecoration(new GridDividerItemDecoration(
                this, CommonUtils.dip2px(this, 1), 0,
                CommonUtils.dip2px(this, 1), true, false));
        adapter = new CheckTimeAdapter(this, null);
        recyclerView.setAdapter(adapter);

        check_project_lay.setOnClickListener(this);
        // Shows a count of 0 until the adapter reports a selection.
        setCountTxt(0);

    }

    private void initData() {
        // The extra may be absent, in which case an empty list is used so the confirm path can
        // still add to it.
        list = getIntent().getParcelableArrayListExtra("extra_data");
        itemInfo = new CheckItemInfo();
        if (list == null) {
            list = new ArrayList<CheckItemInfo>();
        }
        if (map == null) {
            map = new HashMap<Integer, Boolean>();
        }
    }

    private void initClick() {
        adapter.setOnItemSelectedListener(new CheckTimeAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int checkTime) {
                // Whatever number the adapter passes is shown as the count.
                setCountTxt(checkTime);
            }
        });
    }

    private void setCountTxt(int count) {
        // Fills the count into the format resource and hands the count's own text to
        // getColorSpannBuilder as the part to colour; for count 3 the highlighted part is "3".
        String format = getString(R.string.pp_choice_time_count_tip_str);
        timeCountTxt.setText(CommonUtils.getColorSpannBuilder(getResources().getColor(R.color.color_24BC92),
                String.format(format, count), new String[]{String.valueOf(count)}));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.new_create) {
            if(map.size()==0){
                map.clear();
            }
            // The name text is only filled by updateCheckProject, so it stays empty until an item
            // has been picked and read back from the cache.
            if (TextUtils.isEmpty(mNameText.getText())) {
                ToastUtil.showToast(getApplication(), "没有选择检查项目");
            } else {
                map = adapter.getMap();
                if (map == null || map.size() == 0) {
                    ToastUtil.showToast(getApplication(), R.string.pp_set_check_time_tip_str);
                } else {
                    // Drops every existing entry for the chosen item. Stepping i back after a
                    // removal keeps the element that slid into slot i from being skipped: with
                    // matches at 1 and 2, removing 1 moves the old 2 into slot 1, which is checked
                    // next.
                    for (int i=0; i< list.size(); i++) {
                        if(list.get(i).checkItemId.equals(itemInfo.checkItemId)) {
                            list.remove(i);
                            --i;
                        }
                    }
                    // Sorting by key makes the new entries come out in ascending time order, since
                    // HashMap iteration order is unspecified.
                    List<Map.Entry<Integer, Boolean>> infoIds =
                            new ArrayList<Map.Entry<Integer, Boolean>>(map.entrySet());
                    Collections.sort(infoIds, new Comparator<Map.Entry<Integer, Boolean>>() {
                        @Override
                        public int compare(Map.Entry<Integer, Boolean> o1, Map.Entry<Integer, Boolean> o2) {
                            return o1.getKey().compareTo(o2.getKey());
                        }
                    });
                    for (Map.Entry<Integer, Boolean> infoId : infoIds) {
                        CheckItemInfo infoItem = new CheckItemInfo();
                        int key = infoId.getKey();
                        infoItem.checkItemId = itemInfo.checkItemId;
                        infoItem.checkItemName = itemInfo.checkItemName;
                        // Only the key is read, not the Boolean. Keys are zero-based, so selected
                        // keys {0, 2} become entries with checkTime 1 and 3, appended after the
                        // surviving entries.
                        infoItem.checkTime = key + 1;
                        list.add(infoItem);
                    }
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("extra_data",(ArrayList)list);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        } else if (id == R.id.check_project_lay) {
            // The picker stores its result under this cache key, which is read back in onRestart
            // when this screen returns to the front.
            HealthPlanPaths.ActivityCheckItem.create().setCacheKey("profile_check_item")
                    .start(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on every restart, including the return from the picker opened in onClick.
        getCheckProjectsByAttention();
    }

    private void getCheckProjectsByAttention() {
        // This local list shadows the field and holds the cached selection, or null if nothing is
        // cached under the key.
        HashSet<DiseaseType> list = (HashSet<DiseaseType>) CacheManager.readObject(
                "profile_check_item");
        if (list != null) {
            updateCheckProject(list);
        } else {
            // With nothing cached, the name, time selection, chosen item and count are all reset,
            // so confirm is refused until a new pick.
            mNameText.setText("");
            adapter.setMap(new HashMap<Integer, Boolean>());
            adapter.notifyDataSetChanged();
            itemInfo = new CheckItemInfo();
            setCountTxt(0);
        }
    }

    public void updateCheckProject(HashSet<DiseaseType> typeList) {
        StringBuffer name = new StringBuffer();
        Iterator<DiseaseType> iterator = typeList.iterator();
        // Builds a comma-separated name from every non-null element, so A and B give "A,B".
        // itemInfo is overwritten on each pass, so it ends with the id and name of the last
        // non-null element the HashSet iteration yields.
        while (iterator.hasNext()) {
            DiseaseType type = iterator.next();
            if (type != null) {
                if (iterator.hasNext()) {
                    name.append(type.getName());
                    name.append(",");
                } else {
                    name.append(type.getName());
                }
                itemInfo.checkItemId = type.getId();
                itemInfo.checkItemName = type.getName();
            }
        }
        if (!TextUtils.isEmpty(name.toString())) {
            mNameText.setText(name.toString());
        } else {
            mNameText.setText("");
        }
        // Restores the times already saved for the chosen item; an entry with checkTime 3 sets key
        // 2, the reverse of the confirm step.
        if(list != null && list.size()!=0){
            map = new HashMap<Integer, Boolean>();
            for (int i = 0; i < list.size(); i++) {
                CheckItemInfo checkItemInfo = list.get(i);
                if(checkItemInfo.checkItemId.equals(itemInfo.checkItemId)) {
                    map.put(checkItemInfo.checkTime - 1,true);
                }
            }
            // If the saved list has no entries for this item, the adapter keeps its current
            // selection and count.
            if(map.size() == 0){
                return;
            }
            adapter.setMap(map);
            adapter.notifyDataSetChanged();
            setCountTxt(adapter.getMap().size());
        }
    }
}
