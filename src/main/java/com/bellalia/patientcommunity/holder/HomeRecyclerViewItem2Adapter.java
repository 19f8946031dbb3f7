/*
 * Extends the home feed adapter with its own mapping from card type to row layout, plus three
 * display switches set by callers. When the host activity's class name contains "MainActivity",
 * every post id that gets bound is gathered into a set. onAppForeGround sends that set as one
 * behaviour record and then empties it, so each foreground report holds only the posts bound since
 * the last one.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.dclog.BehaviorRecord;
import com.bellalia.dclog.data.BehaviorInfo;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.model.HomePageVo;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HomeRecyclerViewItem2Adapter extends HomeRecyclerViewItemAdapter {

    /**
     * Post ids bound on the home screen. Used as a set: the value is always 1, and binding a post
     * again does not add it twice.
     */
    private HashMap<String, Integer> buryOnHome = new HashMap<>();
    private boolean mHideLastItemLine = false;
    private boolean mHideVoteLayout = false;
    private boolean mUseThinDivider = false;

    public HomeRecyclerViewItem2Adapter(Context context) {
        super(context);
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return super.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public void addData(List<HomePageVo> vos) {
        // This mapping differs from the base class. Here 3 is audio, 4 is video and 6 is agora,
        // where the base class maps 3 and 6 to graphic and 5 to video. A null card gives -1, which
        // ends up as unknown.
        if (vos == null) {
            return;
        }
        for (int i = 0; i < vos.size(); i++) {
            HomePageVo information = vos.get(i);
            int type = -1;
            if (information.getCard() != null) {
                type = information.getCard().getCardType();
            }
            // A card type of 0 falls back to the content type. For example, card type 0 with
            // content type 4 becomes a video row.
            if (type == 0) {
                type = information.getContentType();
            }
            if (type == 1 || type == 2 || type == 5) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_graphic));
            } else if (type == 3) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_audio));
            } else if (type == 4) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_video));

            } else if (type == 6) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_agora));

            } else if (type == 21) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_union));
            } else if (type == 20) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_no_data));
            } else {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_unknown));
            }
        }
        // mData and itemList grow together, so an index into one is also valid for the other.
        mData.addAll(vos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Only the home activity records impressions here. Lists in other activities bind without
        // tracking.
        if (mContext.getClass().getSimpleName().contains("MainActivity")) {
            PostItemFactory itemFactory = itemList.get(position);
            String postId = itemFactory.getId();
            buryOnHome.put(postId, 1);
        }

        // Reaches into the bottom split-line container and sets its first child's height to 0.5dp.
        // The cast assumes that child sits inside a LinearLayout.
        if (mUseThinDivider) {
            LinearLayout divider = (LinearLayout) holder.getView(R.id.common_bottom_split_line_root);
            if (null != divider) {
                View dividerLine = divider.getChildAt(0);
                if (null != dividerLine) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerLine.getLayoutParams();
                    layoutParams.height = DisplayUtil.dip2px(mContext, 0.5f);
                }
            }
        }

        // The last row is found through the size of mData. That works because addData keeps mData
        // the same length as itemList.
        if (mHideLastItemLine && position == getData().size() -1) {
            View childAt = holder.getView(R.id.common_bottom_split_line_root);
            if (null != childAt) {
                childAt.setVisibility(View.GONE);
            }
        }

        // Only image-and-text rows have a vote container, so other holder types skip this step.
        if (mHideVoteLayout && holder instanceof ItemHolderImgText) {
            ItemHolderImgText holderImgText = (ItemHolderImgText) holder;
            if (null != holderImgText && null != holderImgText.getVoteContentContainer()) {
                holderImgText.getVoteContentContainer().setVisibility(View.GONE);
            }
        }
    }

    public void onAppForeGround() {
        // Joins the collected ids with a trailing comma, so ids a and b become "a,b," in HashMap
        // iteration order. The record is sent even when the set is empty, and it is sent under the
        // recommend step of the community module.
        if (mContext.getClass().getSimpleName().contains("MainActivity")) {
            StringBuilder postIds = new StringBuilder();
            Set<String> ids = buryOnHome.keySet();
            for (String postId : ids) {
                postIds.append(postId).append(",");
            }
            BehaviorInfo behaviorInfo = new BehaviorInfo();
            behaviorInfo.setModuleItemID(postIds.toString());
            behaviorInfo.setPageStep("1");
            behaviorInfo.setPageStepDesc("推荐");
            behaviorInfo.setModuleName("社区");
            BehaviorRecord.addRecord(behaviorInfo);
            // Clearing after each send means the next report holds only posts bound after this
            // one.
            buryOnHome.clear();
        }
    }

    public void setHideLastItemLine(boolean hide) {
        mHideLastItemLine = hide;
    }

    public void setHideVoteLayout(boolean hide) {
        mHideVoteLayout = hide;
    }

    public void setUseThinDivider(boolean mUseThinDivider) {
        this.mUseThinDivider = mUseThinDivider;
    }
}
