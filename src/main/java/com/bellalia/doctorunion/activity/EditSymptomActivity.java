/*
 * Lets the user edit an ordered list of recommended symptoms. The top grid holds the chosen items
 * passed in through the intent, and the bottom grid holds candidates fetched from the server for
 * the union id. Tapping an item moves it between the grids, and a bitmap copy of the tapped cell
 * slides across the window in a short translate animation. The shared isMove flag makes both tap
 * listeners ignore taps while a move is in flight. Long-press drag reorders the top grid through
 * an ItemTouchHelper. Confirming joins the top grid's ids with commas, posts them, and on success
 * returns the list as the activity result.
 */
package com.bellalia.doctorunion.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.StatusBarUtil;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.UnionConstants;
import com.bellalia.doctorunion.model.bean.SymptomInfo;
import com.bellalia.doctorunion.views.adapters.SymptomAdapter;
import com.bellalia.net.DcNet;
import com.bellalia.net.bean.RequestBean;
import com.bellalia.net.bean.ResponseBean;
import com.bellalia.net.response.NormalResponseCallback;
import com.bellalia.net.response.SimpleResponseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 编辑 “为你推荐”的症状
 */
public class EditSymptomActivity extends BellaLiaBaseActivity implements View.OnClickListener {

    protected Button backBtn;
    protected TextView title;
    protected TextView leftTitle;
    protected ImageView moreImg;
    protected View vPopAnchor;
    protected LinearLayout titleBarLayout;
    protected RecyclerView myRecommendRecyclerView;
    protected RecyclerView unionRecommendRecyclerView;
    protected TextView myEmptyTxt;
    protected LinearLayout unionLayout;
    protected TextView emptyTxt;
    protected RelativeLayout emptyLayout;

    /**
     * Union id read from the intent; it is sent with both the candidate fetch and the commit.
     */
    private String unionId;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Starts as the chosen symptoms passed in by the caller. On confirm it is replaced by the top
     * adapter's list, or by null when that list is empty, and that value is what is returned as
     * the result.
     */
    private List<SymptomInfo> myList;
    private GridLayoutManager gridLayoutManager;
    private SymptomAdapter adapter;
    /**
     * Set while a move is pending or animating, and cleared at animation end or when the target
     * lookup fails; both tap listeners return early while it is true.
     */
    private boolean isMove = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.union_edit_symptom);

        StatusBarUtil.setStatusBarModeLight(this);
        // Order matters: setListener needs the adapters built in initView, and setData needs the
        // list read in initData.
        initData();
        initView();
        setListener();
        getData();
        setData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.left_title) {
            // The adapter's list reflects taps and drags, so it is read fresh here; an empty
            // adapter leaves myList null.
            myList = null;
            if (adapter != null && adapter.getList() != null && adapter.getList().size() != 0) {
                myList = adapter.getList();
            }

            // Ids are joined with commas and no trailing comma, e.g. ids 3, 7 and 9 give "3,7,9".
            // With no ids the string is empty and is still committed, so the server receives an
            // empty selection.
            StringBuffer sb = new StringBuffer();
            if (myList != null && myList.size() > 0) {
                for (int i = 0; i < myList.size(); i++) {
                    SymptomInfo bean = myList.get(i);
                    if (i == myList.size() - 1) {
                        sb.append(bean.getId());
                    } else {
                        sb.append(bean.getId());
                        sb.append(",");
                    }
                }
            }
            commitData(sb.toString());
        }
    }

    private void initData() {
        myList = new ArrayList<>();
        Intent intent = getIntent();
        // The new ArrayList above is replaced by whatever the extra holds, so myList is null if
        // the caller passed no list; setData checks for that.
        myList = (List<SymptomInfo>) intent.getSerializableExtra("extra_data");
        unionId = intent.getStringExtra("extra_union_id");
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        leftTitle = (TextView) findViewById(R.id.left_title);
        leftTitle.setOnClickListener(this);
        moreImg = (ImageView) findViewById(R.id.more_img);
        vPopAnchor = findViewById(R.id.v_pop_anchor);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_layout);
        myRecommendRecyclerView = (RecyclerView) findViewById(R.id.my_recommend_recycler_view);
        unionRecommendRecyclerView = (RecyclerView) findViewById(R.id.union_recommend_recycler_view);
        myEmptyTxt = (TextView) findViewById(R.id.my_empty_txt);
        unionLayout = (LinearLayout) findViewById(R.id.union_layout);
        emptyTxt = (TextView) findViewById(R.id.empty_txt);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);

        // The title bar's left_title view serves as the confirm button.
        leftTitle.setText(R.string.common_confirm);
        leftTitle.setVisibility(View.VISIBLE);
        title.setText(R.string.union_edit_symptom_str);

        //已有的数据
        paint = new Paint();
        // This paint is only used to measure tag names for span sizes in both grids; nothing is
        // drawn with it.
        paint.setTextSize(CommonUtils.sp2px(this, 16));
        paddingSize = CommonUtils.dip2px(this, 46);
        // Each grid gets one span per pixel of screen width, so an item's span size can be its
        // pixel width. For example, on a 1080 px screen at density 3, a name measuring 120 px plus
        // 46 dp (138 px) of padding takes 258 of the 1080 spans. Items wrap to a new row when a
        // row's spans run out.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        gridLayoutManager = new GridLayoutManager(this, width);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemSize = ((int) paint.measureText(adapter.getList().get(position).getName())) + paddingSize;
                // The clamp keeps a very long name from asking for more spans than a row has,
                // which GridLayoutManager rejects with an exception.
                return itemSize > width ? width : itemSize;
            }
        });
        myRecommendRecyclerView.setLayoutManager(gridLayoutManager);
        myRecommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Drag reordering is attached to the top grid only; mCallback forwards each move to this
        // adapter.
        itemTouchHelper = new ItemTouchHelper(mCallback);
        itemTouchHelper.attachToRecyclerView(myRecommendRecyclerView);
        adapter = new SymptomAdapter(this, true);
        myRecommendRecyclerView.setAdapter(adapter);
        myRecommendRecyclerView.setNestedScrollingEnabled(false);

        //未添加的数据
        unionGridLayoutManager = new GridLayoutManager(this, width);
        // Candidate tags get 55 dp of padding instead of 46 dp, so the same name takes more spans
        // in the bottom grid.
        mPaddingSize = CommonUtils.dip2px(this, 55);
        unionGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemSize = ((int) paint.measureText(unionAdapter.getList().get(position).getName())) + mPaddingSize;
                return itemSize > width ? width : itemSize;
            }
        });
        unionRecommendRecyclerView.setLayoutManager(unionGridLayoutManager);
        unionRecommendRecyclerView.setItemAnimator(new DefaultItemAnimator());
        unionAdapter = new SymptomAdapter(this, false);
        unionRecommendRecyclerView.setAdapter(unionAdapter);
        unionRecommendRecyclerView.setNestedScrollingEnabled(false);

        // Both grids start hidden behind their empty views until setData and the fetch result
        // decide otherwise.
        isMyRecommendEmpty(true);
        isUnionRecommendEmpty(true);
    }

    private void setData() {
        // Shows the empty text when no list was passed in, and otherwise fills the top adapter
        // with the passed list.
        isMyRecommendEmpty(myList == null || myList.size() <= 0);

        if (myList == null || myList.size() == 0) {
            return;
        }

        // Clearing first means a repeated call does not duplicate entries.
        if (adapter.getList() != null && adapter.getList().size() > 0) {
            adapter.getList().clear();
        }

        adapter.addData(myList);
        adapter.notifyDataSetChanged();
    }

    /**
     * The top grid and its empty text are always shown opposite each other.
     */
    private void isMyRecommendEmpty(boolean isEmpty) {
        myRecommendRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        myEmptyTxt.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Same toggle for the candidate grid against emptyLayout.
     */
    private void isUnionRecommendEmpty(boolean isEmpty) {
        unionRecommendRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private Paint paint;//画笔
    /**
     * Pixels added to each top-grid tag's measured text width (46 dp).
     */
    private int paddingSize;
    private GridLayoutManager unionGridLayoutManager;

    //已有数据的点击事件
    private void setListener() {
        // Tapping a chosen item moves it down. It is removed from the top list at once, appended
        // to the candidates, and a snapshot of its cell then flies to the last visible candidate
        // cell.
        adapter.setOnItemDeleteListener(new SymptomAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(final SymptomInfo item, final int index, View view) {
                // Ignores taps while a move is in flight, and any index beyond the end of the
                // list.
                if (isMove || adapter == null || index > adapter.getList().size() - 1) {
                    return;
                }
                adapter.removeItem(index);
                if (adapter.getList().size() == 0) {
                    isMyRecommendEmpty(true);
                }

                // The snapshot is taken from the tapped cell view and becomes the flying image.
                final ImageView moveImageView = getView(view);

                if (moveImageView != null) {
                    final TextView tagTxt = (TextView) view.findViewById(R.id.tag_txt);
                    final int[] location = new int[2];
                    // The animation starts at the window position of the tapped tag's text.
                    tagTxt.getLocationInWindow(location);
                    isUnionRecommendEmpty(false);
                    unionAdapter.getList().add(item);
                    unionAdapter.notifyDataSetChanged();
                    // The 50 ms delay gives the notified grid a layout pass before the target cell
                    // is looked up.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] mLocation = new int[2];
                                // The end point is the window position of the last visible
                                // candidate cell.
                                View mTagTxt = unionRecommendRecyclerView.getChildAt(unionGridLayoutManager.findLastVisibleItemPosition());
                                mTagTxt.getLocationInWindow(mLocation);
                                // isUnion is false because the item has already left the top list,
                                // so the animation end does not touch either list.
                                MoveAnim(moveImageView, location, mLocation, false, index, item);
                            } catch (Exception e) {

                            }
                        }
                    }, 50);
                }
            }
        });
        //未有数据的点击事件
        unionAdapter.setOnItemSelectedListener(new SymptomAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final SymptomInfo item, final int index, View view) {
                // On selection the item is added to the first list now. It is removed from the
                // second list when the animation ends (isUnion true), or at once if the target
                // lookup throws and no animation runs.
                if (isMove || unionAdapter == null || index > unionAdapter.getList().size() - 1) {
                    return;
                }

                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    // The flag is set now, before the delay, so a second tap cannot start another
                    // move while this one is pending.
                    isMove = true;
                    final TextView tagTxt = (TextView) view.findViewById(R.id.tag_txt);
                    final int[] location = new int[2];
                    tagTxt.getLocationInWindow(location);
                    isMyRecommendEmpty(false);
                    adapter.getList().add(item);
                    adapter.notifyDataSetChanged();

                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] mLocation = new int[2];
                                // The target is the last visible cell of the top grid, where the
                                // appended item is expected.
                                View mTagTxt = myRecommendRecyclerView.getChildAt(gridLayoutManager.findLastVisibleItemPosition());
                                mTagTxt.getLocationInWindow(mLocation);
                                MoveAnim(moveImageView, location, mLocation, true, index, item);
                            } catch (Exception e) {
                                unionAdapter.removeItem(index);
                                if (unionAdapter.getList().size() == 0) {
                                    isUnionRecommendEmpty(true);
                                }
                                // The flag is cleared here as well, because no animation end will
                                // run to clear it.
                                isMove = false;
                            }
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * Puts moveView in an overlay on the window's decor view and slides it from startLocation to
     * endLocation in 200 ms, then removes the overlay. When isUnion is true it also removes the
     * candidate at index, and shows the empty layout if no candidates remain.
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final boolean isUnion,
                          final int index, final SymptomInfo symptom) {
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        translateAnimation.setDuration(200);
        //创建动画结合
        AnimationSet set = new AnimationSet(true);
        // No fill-after is needed, because the overlay is removed when the animation ends.
        set.setFillAfter(false);
        //添加动画
        set.addAnimation(translateAnimation);
        mMoveView.startAnimation(set);
        //添加监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is set again here, so a delete move also blocks taps once it starts
                // animating.
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //移除view
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // Only a move up removes from the candidate list here; a delete move already
                // removed its item from the top list before animating.
                if (isUnion) {
                    unionAdapter.removeItem(index);
                    if (unionAdapter.getList().size() == 0) {
                        isUnionRecommendEmpty(true);
                    }
                }
                isMove = false;
            }
        });
    }

    //得到要移动的VIEW,并且对其初始化
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * Each call adds a new full-size LinearLayout to the decor view; MoveAnim removes it when its
     * animation ends.
     */
    private ViewGroup getMoveViewGroup() {
        //获取整个的布局
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        //创建一个默认的布局
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //放入控件
        moveViewGroup.addView(mLinearLayout);
        return mLinearLayout;
    }

    /**
     * Copies the item view's drawing cache into a separate bitmap before disabling the cache,
     * which discards it. Destroying the cache first forces a fresh capture.
     */
    private ImageView getView(View moveItemView) {
        moveItemView.destroyDrawingCache();
        moveItemView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(moveItemView.getDrawingCache());
        moveItemView.setDrawingCacheEnabled(false);
        ImageView moveImageView = new ImageView(this);
        moveImageView.setImageBitmap(bitmap);
        return moveImageView;
    }

    /**
     * Drag-only callback for the top grid. Drags may go in all four directions when the layout is
     * a grid and only up or down otherwise, and swipe flags are zero.
     */
    private ItemTouchHelper.Callback mCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = (recyclerView.getLayoutManager() instanceof GridLayoutManager) ?
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT :
                    ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // A drop onto a holder of another view type is refused; otherwise the adapter reorders
            // its list to follow the drag.
            if (viewHolder.getItemViewType() != target.getItemViewType()) {
                return false;
            }
            adapter.onItemDragMoving(viewHolder, target);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // The item fades with swipe distance; for example, 150 px on a 300 px wide item
                // gives an alpha of 0.5.
                float alpha = 1 - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                viewHolder.itemView.setAlpha(alpha);
                viewHolder.itemView.setTranslationX(dX);

            }
        }
    };

    /**
     * Adapter for the candidate grid. It is filled from the server, receives deleted items, and
     * loses selected ones.
     */
    private SymptomAdapter unionAdapter;
    /**
     * Pixels added to each candidate tag's measured text width (55 dp).
     */
    private int mPaddingSize;

    //获取未有症状信息
    private void getData() {
        // The progress dialog shown here is dismissed in onFinish.
        showDilog();
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setMethod("POST")
                        .setUrl(UnionConstants.GET_UNION_RECOMMEND_SYMPTOM_LIST)
                        .putParam("unionId",unionId)
                , new NormalResponseCallback<List<SymptomInfo>>() {
                    @Override
                    public void onSuccessful(String message, List<SymptomInfo> list) {
                        // Replaces the candidate list with the server's, clearing it first so a
                        // repeat call does not duplicate entries; a null or empty result shows the
                        // empty layout.
                        isUnionRecommendEmpty(list == null || list.size() == 0);
                        if (unionAdapter.getList() != null && unionAdapter.getList().size() > 0) {
                            unionAdapter.getList().clear();
                        }
                        unionAdapter.addData(list);
                        unionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int resultCode, String resultMsg, String response, ResponseBean<List<SymptomInfo>> responseResult) {
                        // On failure the candidate grid stays hidden behind the empty layout.
                        isUnionRecommendEmpty(true);
                    }

                    @Override
                    public void onFinish() {
                        dismissDialog();
                        super.onFinish();
                    }
                });
    }

    //编辑推荐列表
    private void commitData(String sb) {
        // The comma-joined ids go under the "diseaseInfoIds[]" key along with the union id.
        showDilog();
        DcNet.with(this).doAsynRequest(RequestBean.builder()
                        .setUrl(UnionConstants.EDIT_RECOMMEND_SYMPTOM)
                        .putParam("unionId", unionId)
                        .putParam("diseaseInfoIds[]", sb)
                , new SimpleResponseCallback<Boolean>() {

                    @Override
                    public void onSuccessful(String msg, ResponseBean<Boolean> responseBean) {
                        // A resultCode of 1 counts as success: a toast is shown, myList is
                        // returned under the same "extra_data" key that initData reads, and the
                        // screen closes.
                        if (responseBean.resultCode == 1) {
                            ToastUtil.showToast(EditSymptomActivity.this, String.format(getString(R.string.union_success_tip_str), getString(R.string.union_add_tip_str)));
                            Intent intent = new Intent();
                            intent.putExtra("extra_data", (Serializable) myList);
                            setResult(RESULT_OK, intent);
                            onBackPressed();
                        } else {
                            // Any other code goes through onFailure, so the user sees the server's
                            // message or a generic failure text.
                            onFailure(responseBean.resultCode, responseBean.resultMsg, msg, responseBean);
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String resultMsg, String response, ResponseBean<Boolean> responseResult) {
                        // The server's message is preferred; the generic failure text is used only
                        // when that message is empty.
                        ToastUtil.showToast(EditSymptomActivity.this, TextUtils.isEmpty(resultMsg) ? String.format(getString(R.string.union_failed_tip_str), getString(R.string.union_add_tip_str)) : resultMsg);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissDialog();
                    }

                });
    }

}
