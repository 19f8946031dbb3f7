/*
 * Renders DocMsgItem entries with two layouts. Type 1 shows a title-and-content line over a grid
 * of pictures fed by a new DocMsgPicAdapter. Every other type shows one text line. getItemViewType
 * and getViewTypeCount make the ListView hand back only a view of the matching layout for reuse.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.DocMsgParam;

public class DocMsgAdapter extends CommonAdapterV2<DocMsgParam.DocMsgItem> {


    public DocMsgAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DocMsgParam.DocMsgItem item = getItem(position);
        ViewHolder viewHolder;
        // Example: title "Note" and content "x" give "Note: x"; no title gives "x"; both empty
        // give "".
        if (item.type == 1) {
            viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.doc_msg_item_pic, position);
            String titleStr = "";
            if (!TextUtils.isEmpty(item.title)) {
                titleStr = item.title + ": ";
            }
            if (!TextUtils.isEmpty(item.content)) {
                titleStr = titleStr + item.content;
            }
            viewHolder.setText(R.id.tv_title, titleStr);
            GridView gridView = viewHolder.getView(R.id.gridView);
            // A new picture adapter is attached on every bind, so a recycled grid shows this
            // item's pictures.
            DocMsgPicAdapter picAdapter = new DocMsgPicAdapter(mContext);
            gridView.setAdapter(picAdapter);
            picAdapter.update(item.pic);
        } else {
            viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.doc_msg_item_text, position);
            if (TextUtils.isEmpty(item.title)) {
                viewHolder.setText(R.id.text_view, item.content);
            } else {
                // With a title, the text is the title, a colon, two spaces and the content.
                viewHolder.setText(R.id.text_view, item.title + ":  " + item.content);
            }

        }
        return viewHolder.getConvertView();
    }

    /**
     * ListView expects types from 0 to getViewTypeCount() - 1, so every type other than 1 maps to 0.
     */
    @Override
    public int getItemViewType(int position) {
        DocMsgParam.DocMsgItem item = getItem(position);
        return item.type == 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two layouts returned by getItemViewType.
        return 2;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

}
