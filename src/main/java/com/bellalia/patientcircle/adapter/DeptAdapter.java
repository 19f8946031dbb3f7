/*
 * Shows departments grouped by level: each LevelVo row gets its name and a TagCloudLayout holding
 * its children, built through a new DeptTagAdapter on every bind. Tapping a child tag passes its
 * DeptTag, which holds the parent name, the child name and the deptId, to the DeptTagListener if
 * one is set.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.adapter.DeptTagAdapter.DeptTag;
import com.bellalia.patientcircle.entity.LevelVoResponse;
import com.bellalia.common.widget.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

public class DeptAdapter extends QuickRecyclerAdapter<LevelVoResponse.LevelVo> {

    /**
     * Optional; while it is null, tag taps are ignored.
     */
    private DeptTagListener deptTagListener;

    public void setDeptTagListener(DeptTagListener deptTagListener) {
        this.deptTagListener = deptTagListener;
    }

    public DeptAdapter(Context context) {
        super(context, R.layout.item_dept_tag);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, LevelVoResponse.LevelVo vo, int position) {
        ((TextView) holder.getView(R.id.name)).setText(vo.name);
        final TagCloudLayout tagLayout = (TagCloudLayout) holder.getView(R.id.tag_layout);
        final DeptTagAdapter tagAdapter = new DeptTagAdapter(context);
        List<DeptTag> tagList = new ArrayList<>();
        // children must be non-null, and an empty list gives an empty tag cloud. Each child
        // becomes a DeptTag carrying the parent's name: parent A with children B and C gives tags
        // (A, B) and (A, C).
        List<LevelVoResponse.LevelVo> children = vo.children;
        for (int i = 0; i < children.size(); i++) {
            tagList.add(new DeptTag(vo.name, children.get(i).name, children.get(i).deptId));
        }
        tagAdapter.setDataSet(tagList);
        tagAdapter.notifyDataSetChanged();
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int pos) {
                // pos indexes the tagAdapter built in this bind, so the tag returned matches the
                // cloud the row is currently showing.
                DeptTag deptTag = tagAdapter.getItem(pos);
                if (deptTagListener != null) {
                    deptTagListener.onDeptClick(deptTag);
                }
            }
        });
    }

    public interface DeptTagListener {
        void onDeptClick(DeptTag deptTag);
    }
}
