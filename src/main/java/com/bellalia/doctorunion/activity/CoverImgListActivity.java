/*
 * Shows cover image URLs from the presenter in a three-column grid and passes the one the user
 * confirms back to whoever opened this screen. onCreate sets the layout, then initView builds the
 * grid and adapter and asks the presenter for the list, and only then does initClick attach the
 * item listener to that adapter. The presenter delivers the URLs through getCoverList, which
 * refreshes both imgList and the adapter. Tapping an item opens an image viewer for a result, and
 * onActivityResult forwards the viewer's string back to the caller and closes this screen.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.constract.BaseContract;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.views.activity.MVPBaseActivity;
import com.bellalia.common.widget.GridDividerItemDecoration;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.contract.CoverImgListContract;
import com.bellalia.doctorunion.presenter.CoverImgListPresenter;
import com.bellalia.doctorunion.views.adapters.CoverImgListAdapter;
import com.bellalia.router.union.proxy.UnionPaths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CoverImgListActivity extends MVPBaseActivity<CoverImgListContract.IPresenter>  implements CoverImgListContract.IView, View.OnClickListener {
    protected Button backBtn;
    protected View vPopAnchor;
    protected ImageView moreImg;
    protected TextView title;
    protected TextView leftTitle;
    protected LinearLayout titleBarLayout;
    protected RecyclerView recyclerView;
    private CoverImgListAdapter adapter;
    /**
     * Tags the image viewer launch so onActivityResult can tell its reply apart from other
     * results.
     */
    private final int REQUEST_CODE_FOR_NEXT = 101;
    /**
     * Holds the same URLs as the adapter, so a tapped grid position maps straight to an index
     * here.
     */
    private List<String> imgList;

    @Override
    public Class<? extends BaseContract.IPresenter> getRealPresenter() {
        return CoverImgListPresenter.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarModeLight(this);
        super.setContentView(R.layout.cover_img_list_layout);
        initView();
        initClick();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the viewer with a non-empty "extra_string" ends this screen;
        // a cancelled or empty reply leaves it open.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_FOR_NEXT:
                        if (data == null) {
                            break;
                        }
                        String imgData = data.getStringExtra("extra_string");
                        if (TextUtils.isEmpty(imgData)) {
                            break;
                        }
                        // Reuses the intent that launched this activity, so the caller gets its
                        // own extras back plus the chosen image string.
                        Intent intent = getIntent();
                        intent.putExtra("extra_string",imgData);
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                }
            default:
                break;
        }
    }

    @Override
    public void getCoverList(List<String> list) {
        // Replaces rather than appends, so a second delivery leaves imgList and the adapter
        // holding the same list.
        imgList = list;
        //适配器数据
        if (adapter != null && adapter.getList() != null && adapter.getList().size() > 0) {
            // Clearing first makes the later addData replace the grid's contents instead of adding
            // a second copy after them.
            adapter.getList().clear();
        }
        adapter.addData(list);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener.
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    private void initView() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = findViewById(R.id.title);
        leftTitle = findViewById(R.id.left_title);
        moreImg = findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = findViewById(R.id.title_bar_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Uses 4dp, converted to pixels, for all three spacing arguments, so the grid gaps stay
        // even on every screen density.
        recyclerView.addItemDecoration(new GridDividerItemDecoration(this, CommonUtils.dip2px(this, 4), CommonUtils.dip2px(this, 4), CommonUtils.dip2px(this, 4), false, false));
        adapter = new CoverImgListAdapter(this);
        recyclerView.setAdapter(adapter);
        title.setText(getString(R.string.union_recommend_cover_tip_str));
        backBtn.setText(R.string.back_text);

        // Set before the presenter request, so a list delivered through getCoverList is not
        // overwritten by this empty one, and taps before any data arrive fail the bounds check.
        imgList = new ArrayList<>();

        mPresenter.getCoverList();
    }

    private void initClick() {
        adapter.setOnItemSelectedListener(new CoverImgListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Rejects positions past the end, for example position 9 when the list holds 9
                // URLs, since position + 1 is 10.
                if (imgList == null || position + 1 > imgList.size()) {
                    return;
                }

                // Sends the whole list with the tapped index so the viewer opens on that image,
                // and waits for its reply under REQUEST_CODE_FOR_NEXT.
                UnionPaths.ActivityUnionImgViewer.create()
                        .setPosition(position)
                        .setImageUrls((Serializable) imgList)
                        .setType(1)
                        .startForResult(CoverImgListActivity.this, REQUEST_CODE_FOR_NEXT);

            }
        });
    }


}
