/*
 * RecyclerView adapter for the community home feed. addData turns each HomePageVo into a
 * PostItemFactory whose type value is also the layout resource to inflate. That same value becomes
 * the view type, and PostItemFactory then builds the matching holder for it. On bind, the holder's
 * setUpView fills the row, and the adapter gives it a tracking callback built from the page, event
 * and union names set earlier through setPointParam.
 */
package com.bellalia.patientcommunity.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.patientcommunity.interfaces.CommunityPointCallBack;
import com.bellalia.patientcommunity.model.HomePageVo;

import bellalia.aspectjx.track.TrackProcessKt;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerViewItemAdapter extends RecyclerView.Adapter<BaseItemViewHolder> {

    private String mPointPageName;
    private String mPointEventName;
    private String mPointUnionId;
    /**
     * Chooses the video layout for content type 5. A value of 0, from the one-argument
     * constructor, gives the standard video row, and any other value gives the new video row.
     */
    private int mType = 0;

    public HomeRecyclerViewItemAdapter(Context context) {
        mContext = context;
        mType = 0;
        initData(mContext);
    }

    public HomeRecyclerViewItemAdapter(Context context, int type) {
        mContext = context;
        mType = type;
        initData(mContext);
    }

    protected LayoutInflater mLayoutInflater;
    /**
     * Parallel lists: itemList drives the view types and the item count, while mData keeps the raw
     * models for getData.
     */
    protected ArrayList<PostItemFactory> itemList = new ArrayList<>();
    protected List<HomePageVo> mData = new ArrayList<>();
    protected Context mContext;

    private void initData(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setPointParam(String pageName, String eventName, String unionId) {
        mPointPageName = pageName;
        mPointEventName = eventName;
        mPointUnionId = unionId;
    }

    public void addData(List<HomePageVo> vos) {
        if (vos == null) {
            return;
        }
        for (int i = 0; i < vos.size(); i++) {
            HomePageVo information = vos.get(i);
            // The card type is used first, and a value of 0 falls back to the content type. For
            // example, card type 0 with content type 5 and mType 2 becomes a new-video row.
            int type = information.getCardType();
            if (type == 0) {
                type = information.getContentType();
            }
            // Types 1, 2, 3 and 6 all share the graphic row. Any type not listed, including a
            // negative one, becomes the unknown row.
            if (type == 1 || type == 2 || type == 3 || type == 6) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_graphic));
            } else if (type == 4) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_audio));

            } else if (type == 5) {
                if (mType != 0) {
                    itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_new_video));
                } else {
                    itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_video));
                }
            } else if (type == 21) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_union));
            } else if (type == 20) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_no_data));
            } else if (type == 22) {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_short_cut));
            } else {
                itemList.add(new PostItemFactory(mContext, information, PostItemFactory.item_type_unknown));
            }
        }
        mData.addAll(vos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in the factory is a layout resource id, which onCreateViewHolder
        // inflates directly.
        return itemList.get(position).type;
    }

    @Override
    public BaseItemViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // The view is inflated without being attached, and PostItemFactory picks the holder class
        // from the same id.
        View v = mLayoutInflater.inflate(viewType, viewGroup, false);
        return PostItemFactory.createViewHolder(viewType, v);
    }

    @Override
    public void onBindViewHolder(BaseItemViewHolder baseViewHolder, int position) {
        baseViewHolder.setUpView(itemList.get(position), position, this);
        // A new callback is set on every bind. It reads the tracking fields when the event fires,
        // so a later call to setPointParam affects rows that are already bound.
        baseViewHolder.setPointCallBack(new CommunityPointCallBack() {
            @Override
            public void onPointEvent(View v, String postId) {
                // Nothing is tracked until both the page name and the event name have been set.
                // The union id is added to the event data only when it is non-empty.
                if (mPointPageName != null && mPointEventName != null) {
                    ArrayMap<String, String> items = new ArrayMap<>();
                    items.put("postId", postId);
                    if (!TextUtils.isEmpty(mPointUnionId)) {
                        items.put("unionId", mPointUnionId);
                    }
                    TrackProcessKt.trackInfo(v, mPointPageName, mPointEventName, items);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.size() : 0;
    }

    public void clear() {
        // Empties both lists together but does not notify the RecyclerView, so the caller has to
        // refresh it.
        if (mData != null) {
            mData.clear();
            itemList.clear();
        }
    }

    public List<HomePageVo> getData() {
        return mData;
    }
}
