/*
 * Lists ExtTreeNode categories and marks one selected row by position. Non-leaf nodes are drawn
 * bold, with a highlight drawable when selected and a grey-toned background otherwise. Leaf nodes
 * always use one plain style on white.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.ExtTreeNode;

public class DrugTypeAdapter extends QuickRecyclerAdapter<ExtTreeNode> {

    /**
     * -1 matches no row, so nothing is highlighted until setSelectPosition is called.
     */
    private int selectPosition = -1;

    public DrugTypeAdapter(Context context) {
        super(context, R.layout.item_drug_type);
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // A full refresh is needed because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, ExtTreeNode extTreeNode, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_name);
        textView.setText(extTreeNode.name);

        // Bold is cleared first because views are recycled; leaf rows never set it, so without
        // this reset a leaf row could keep the bold paint of a non-leaf row drawn earlier in the
        // same view.
        textView.getPaint().setFakeBoldText(false);

        if (selectPosition == position) {  //选中的字体
            // Only non-leaf nodes show the selection; a leaf row looks the same whether or not its
            // position is selected.
            if (!extTreeNode.leaf) {
                textView.setTextColor(context.getResources().getColor(R.color.drop_down_selected1));
                textView.setBackgroundResource(R.drawable.share_icon_select);
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.drop_down_level_two));
                textView.setBackgroundResource(R.color.white);
            }
        } else { //非选中的字体
            if (!extTreeNode.leaf) {
                textView.setTextColor(context.getResources().getColor(R.color.drop_down_unselected1));
                textView.setBackgroundResource(R.color.drop_down_item_bg_unselect);
                textView.getPaint().setFakeBoldText(true);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.drop_down_level_two));
                textView.setBackgroundResource(R.color.white);
            }
        }
    }
}
