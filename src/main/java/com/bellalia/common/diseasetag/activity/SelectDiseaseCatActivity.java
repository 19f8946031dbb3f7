/*
 * Screen for picking disease tags from a tree that is fetched once in onCreate and shown in an
 * expandable list. Taps on a child, and long-presses on a category when twoLevel is set, go
 * through toggle, which enforces the max limit and then redraws the list. mChecked starts from the
 * caller's previous choice and is the single state the adapter reads to tick rows. confirm refuses
 * an empty choice, stores a copy of it, posts a CommEvent and closes the screen.
 */
package com.bellalia.common.diseasetag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.CommEvent;
import com.bellalia.common.Cts;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse.DiseaseTag;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Picks up to max disease tags from the disease tree (categories and their diseases; with
 * twoLevel a whole category may be picked too). Confirming stores the choice in
 * CommonUtils.getDiseaseTag() and posts a CommEvent.
 */
public class SelectDiseaseCatActivity extends Activity {

    /** The disease tag tree, under the common service. */
    public static final String TREE_PATH = "diseaseTag/tagTree";

    /**
     * Intent extra keys shared by start and onCreate; both sides must use the same names.
     */
    private static final String EXTRA_CHECKED = "checked";
    private static final String EXTRA_MAX = "max";
    private static final String EXTRA_TWO_LEVEL = "twoLevel";

    /**
     * Top-level categories from the last successful load; it stays empty until the reply arrives,
     * so the list shows nothing at first.
     */
    private final ArrayList<DiseaseTag> mTree = new ArrayList<>();
    /**
     * The current choice; matching is by tag id through DiseaseTag.equals, so tags from the caller
     * and from the fresh tree match.
     */
    private ArrayList<DiseaseTag> mChecked;
    private int mMax;
    private boolean mTwoLevel;
    private TreeAdapter mAdapter;

    /**
     * A null previous choice is sent as an empty list, so onCreate always receives a list from
     * this path.
     */
    public static void start(Context context, ArrayList<DiseaseTag> checked, int max, boolean twoLevel) {
        Intent intent = new Intent(context, SelectDiseaseCatActivity.class);
        intent.putExtra(EXTRA_CHECKED, checked == null ? new ArrayList<DiseaseTag>() : checked);
        intent.putExtra(EXTRA_MAX, max);
        intent.putExtra(EXTRA_TWO_LEVEL, twoLevel);
        // Starting an activity from a non-Activity context requires the new-task flag on Android.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mChecked = (ArrayList<DiseaseTag>) getIntent().getSerializableExtra(EXTRA_CHECKED);
        if (mChecked == null) mChecked = new ArrayList<>();
        // A missing, zero or negative max becomes 1 (single choice); for example, max 0 gives 1
        // and max 5 stays 5.
        mMax = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
        mTwoLevel = getIntent().getBooleanExtra(EXTRA_TWO_LEVEL, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择疾病");
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        bar.addView(confirm);
        root.addView(bar);
        ExpandableListView list = new ExpandableListView(this);
        mAdapter = new TreeAdapter();
        list.setAdapter(mAdapter);
        // A child tap only toggles the tag; returning true marks the click as handled.
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                toggle(mAdapter.getChild(groupPosition, childPosition));
                return true;
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        load();
    }

    private void load() {
        QuiclyHttpUtils.createMap().get().request(Cts.API_COMMON_BASE_URL + TREE_PATH, DiseaseTagTreeResponse.class,
                new QuiclyHttpUtils.Callback<DiseaseTagTreeResponse>() {
                    @Override
                    public void call(boolean success, DiseaseTagTreeResponse response, String msg) {
                        // A failed call, an empty reply or a null data field shows a toast and
                        // keeps the current tree.
                        if (!success || response == null || response.data == null) {
                            QuiclyHttpUtils.toast(SelectDiseaseCatActivity.this, response);
                            return;
                        }
                        // The tree is replaced, not appended, before the adapter is told to
                        // redraw.
                        mTree.clear();
                        mTree.addAll(response.data);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * An already chosen tag is removed. With max 1 a new tag replaces the old one. Otherwise, when
     * the list is full, for example 3 chosen with max 3, a toast is shown and the method returns
     * before redrawing. Otherwise the tag is added.
     */
    void toggle(DiseaseTag tag) {
        if (mChecked.contains(tag)) {
            mChecked.remove(tag);
        } else if (mMax == 1) {
            mChecked.clear();
            mChecked.add(tag);
        } else if (mChecked.size() >= mMax) {
            ToastUtil.showToast(this, "最多选择" + mMax + "个");
            return;
        } else {
            mChecked.add(tag);
        }
        mAdapter.notifyDataSetChanged();
    }

    void confirm() {
        if (mChecked.isEmpty()) {
            ToastUtil.showToast(this, "请选择疾病");
            return;
        }
        // A new list is stored, so later edits to mChecked do not reach the saved choice.
        CommonUtils.setDiseaseTag(new ArrayList<>(mChecked));
        EventBus.getDefault().post(new CommEvent());
        finish();
    }

    private class TreeAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return mTree.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A category whose children is null counts as having none, so it cannot be expanded
            // into rows.
            ArrayList<DiseaseTag> children = mTree.get(groupPosition).children;
            return children == null ? 0 : children.size();
        }

        @Override
        public DiseaseTag getGroup(int groupPosition) {
            return mTree.get(groupPosition);
        }

        @Override
        public DiseaseTag getChild(int groupPosition, int childPosition) {
            // The list only asks for children within getChildrenCount, so this is reached only
            // when children is non-null.
            return mTree.get(groupPosition).children.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and change when the tree reloads, which is why hasStableIds
            // returns false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * In two-level mode the row takes clicks itself, so expand and collapse are done here by
         * hand; a long press chooses the whole category.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final DiseaseTag tag = getGroup(groupPosition);
            final ExpandableListView list = (ExpandableListView) parent;
            final int position = groupPosition;
            CheckedTextView view = row(convertView);
            view.setText(tag.name);
            // Categories show as ticked only in two-level mode; otherwise they are just headers.
            view.setChecked(mTwoLevel && mChecked.contains(tag));
            view.setOnLongClickListener(mTwoLevel ? new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    toggle(tag);
                    return true;
                }
            } : null);
            view.setOnClickListener(mTwoLevel ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (list.isGroupExpanded(position)) list.collapseGroup(position);
                    else list.expandGroup(position);
                }
            } : null);
            // Passing a null listener does not undo clickability, so recycled rows must be reset
            // here. Without this, a row from two-level mode would keep swallowing taps.
            view.setClickable(mTwoLevel);
            view.setLongClickable(mTwoLevel);
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            DiseaseTag tag = getChild(groupPosition, childPosition);
            CheckedTextView view = row(convertView);
            view.setText(tag.name);
            view.setChecked(mChecked.contains(tag));
            return view;
        }

        /**
         * A recycled CheckedTextView is reused; anything else is replaced by the platform's
         * multiple-choice row.
         */
        private CheckedTextView row(View convertView) {
            if (convertView instanceof CheckedTextView) return (CheckedTextView) convertView;
            return (CheckedTextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_multiple_choice, null);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or the child click listener that calls toggle would not
            // fire.
            return true;
        }
    }
}
