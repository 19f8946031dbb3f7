/*
 * Shows DeductionRecordInfo entries in the header-and-footer adapter with a single row layout.
 * Each row sets the title, the formatted creation time, and the record's text. The last two
 * characters of the text are drawn at a smaller pixel size from Utils.dipToPx(12) and in the
 * color_666666 resource color, set apart from the rest.
 */
package com.bellalia.yiyaoren.videomeeting.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.agoravideo.R;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.yiyaoren.videomeeting.entity.DeductionRecordInfo;
import com.bellalia.yiyaoren.videomeeting.utils.Utils;

public class PersonalAccountAdapter extends HeaderAndFooterAdapter<PersonalAccountAdapter.ViewHolder, DeductionRecordInfo> {

    @Override
    public ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflateView(parent, R.layout.list_item_charge_details));
    }

    @Override
    public void onBindContentViewHolder(ViewHolder holder, int position, DeductionRecordInfo item) {
        holder.tvName.setText(item.getTitle());
        holder.tvTime.setText(TimeUtils.a_long_3_str(item.getCreateTime()));
        SpannableStringBuilder raw = new SpannableStringBuilder(item.getText());
        // The text needs at least two characters: a shorter text gives a negative span start and
        // setSpan throws. For example, with 6 characters both spans cover indices 4 to 6.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        raw.setSpan(new AbsoluteSizeSpan(Utils.dipToPx(12)), item.getText().length() - 2, item.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        raw.setSpan(new ForegroundColorSpan(Utils.getColor(R.color.color_666666)), item.getText().length() - 2, item.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvText.setText(raw);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up once per holder so that each bind avoids calling findViewById.
         */
        TextView tvName, tvTime, tvText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvText = itemView.findViewById(R.id.tv_text);
        }

    }
}
