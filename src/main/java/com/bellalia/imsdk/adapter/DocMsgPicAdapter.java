/*
 * Shows document pictures as a grid of thumbnails. Tapping one opens MultiImageViewerActivity with
 * every picture URL and the index of the tapped picture.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.ui.MultiImageViewerActivity;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.DocMsgParam;

import java.util.ArrayList;
import java.util.List;

public class DocMsgPicAdapter extends CommonAdapterV2<DocMsgParam.DocPicItem> {

    public DocMsgPicAdapter(Context context) {
        super(context);
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.doc_msg_grid_pic_item, position);
        DocMsgParam.DocPicItem item = getItem(position);
        ImageView imageView=viewHolder.getView(R.id.iv_pic);
        if (!TextUtils.isEmpty(item.url)) {

            GlideUtils.loadItem(mContext, item.url, imageView, R.drawable.defaultpic);
        } else {

            GlideUtils.loadItem(mContext, "drawable://" + R.drawable.defaultpic, imageView, R.drawable.defaultpic);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MultiImageViewerActivity.class);
                intent.putExtra("position", position);
                // NEW_TASK lets the viewer start from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The URLs come from the adapter's whole data list in order, so the passed
                // position points at the tapped picture.
                intent.putStringArrayListExtra("imageUrls", getArrayListUrls(mData));
                mContext.startActivity(intent);
            }
        });
        return viewHolder.getConvertView();
    }

    public ArrayList<String> getArrayListUrls(List<DocMsgParam.DocPicItem> pics) {
        ArrayList<String> urls = new ArrayList<String>();
        // Null or empty input gives an empty list; null URLs inside are kept, so indexes stay in
        // line with the pictures.
        if (pics == null || pics.size() == 0)
            return urls;

        for (DocMsgParam.DocPicItem pic : pics) {
            urls.add(pic.url);
        }
        return urls;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

}
