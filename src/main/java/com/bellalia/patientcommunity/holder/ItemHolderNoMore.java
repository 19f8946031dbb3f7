/*
 * Holder for the end-of-list marker row; its layout is static, so binding does nothing.
 */
package com.bellalia.patientcommunity.holder;

import android.view.View;

/**
 * [没有更多了]
 */
public class ItemHolderNoMore extends BaseItemViewHolder {
    public ItemHolderNoMore(View item) {
        super(item);
    }

    @Override
    public void setUpView(PostItemFactory postItemFactory, int i, HomeRecyclerViewItemAdapter adapter) {
    }
}
