/*
 * Shows at most a given number of image paths in a horizontal RecyclerView inflated from
 * hp_view_limit_pic. Each constructor runs init to wire up the list and its layout manager.
 * setPathList trims the paths and hands them to the adapter, creating a LimitPicAdapter on first
 * use if setAdapter was never called. The default adapter loads each path as a circular image.
 */
package com.bellalia.healthplanlibrary.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.healthplanlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class LimitPicDisplayView extends LinearLayout {
    private List<String> pathList;
    private RecyclerView recyclerView;
    private QuickRecyclerAdapter adapter;

    public LimitPicDisplayView(@NonNull Context context) {
        super(context);
        init();
    }

    public LimitPicDisplayView(@NonNull Context context, @Nullable
            AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LimitPicDisplayView(@NonNull Context context, @Nullable
            AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated with this view as its parent, so rv_limit_pic is found inside this
     * LinearLayout.
     */
    private void init() {
        View rootView = View.inflate(getContext(), R.layout.hp_view_limit_pic,
                this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_limit_pic);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setAdapter(QuickRecyclerAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Empty input, as judged by MiscUitl.isEmpty, returns after the adapter check, so the
     * previously shown list stays. Example: five paths with maxNum 3 give a new list of the first
     * three; maxNum 0 or below gives an empty list.
     */
    public void setPathList(List<String> pathList, int maxNum) {
        if (adapter == null) {
            adapter = new LimitPicAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
        if (MiscUitl.isEmpty(pathList))
            return;
        if (pathList.size() > maxNum) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < maxNum; i++) {
                list.add(pathList.get(i));
            }
            this.pathList = list;
        } else {
            // When no trimming is needed, the caller's list object itself is stored and passed to
            // the adapter.
            this.pathList = pathList;
        }
        adapter.setList(this.pathList);
    }

    public static class LimitPicAdapter extends QuickRecyclerAdapter<String> {

        public LimitPicAdapter(Context context) {
            super(context, R.layout.hp_item_limit_pic);
        }

        @Override
        public void convert(QuickRecyclerHolder holder, String s, int
                position) {
            ImageView iv = (ImageView) holder.getView(R.id.iv_pic);
            // Each row's string is passed as the image source to GlideUtils.loadCircleHead for
            // iv_pic.
            GlideUtils.loadCircleHead(getContext(), s, iv);
        }
    }
}
