/*
 * Renders each reply as one styled line in a list: getView reuses a row's ViewHolder through the
 * view tag, reads the ReplyModel at that position from the base adapter's dataSet, and builds a
 * SpannableString whose spans bold and darken names and grey the connecting text. A reply with a
 * target user name is shown as "name 回复 target: content"; any other reply as "name: content".
 */
package com.bellalia.comments.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.comments.R;
import com.bellalia.comments.model.ReplyModel;
import com.bellalia.common.adapter.BaseAdapter;

public class ArticleReplyAdapter extends BaseAdapter<ReplyModel> {

    /**
     * Shared across calls and reassigned on every getView, so it only ever refers to the row being
     * bound right now.
     */
    private ViewHolder holder;

    public ArticleReplyAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_reply_layout, null);
            holder.reply_content = (TextView) getViewById(convertView, R.id.iv_reply_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item leaves the recycled row showing whatever text it last had.
        ReplyModel replyModel = dataSet.get(position);
        if (replyModel != null) {
            if (replyModel.getToUserName() != null && !TextUtils.isEmpty(replyModel.getToUserName())) {
                //回复评论的回复消息
                String name = replyModel.getAuthor() != null ? replyModel.getAuthor().getName() : replyModel.getAuthorName();

                String info = name + " 回复 " + replyModel.getToUserName() + ": " + replyModel.getContent();
                SpannableString spannableString = new SpannableString(info);

                int starIndexA = 0;
                int endIndexA = name.length();

                // The connector " 回复 " is four chars: space, two characters, space. Example: name
                // "Ann" and target "Bob" give "Ann 回复 Bob: hi", with endIndexA 3, startIndexB 7
                // and endIndexB 10.
                int startIndexB = endIndexA + 4;

                int endIndexB = name.length() + replyModel.getToUserName().length() + 4;

                // The content span starts just after the colon that follows the target name.
                int startIndexR = endIndexB + 1;
                // In the example the content span runs from 11 to 14, so the colon at index 10
                // gets no span and keeps the view's default color.
                int endIndexR = spannableString.length();
                //着色（start，end范围）
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), starIndexA, endIndexA, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                //加粗（start,end范围,Typeface参数）
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), starIndexA, endIndexA, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Greys only the connector between the two names.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), endIndexA, startIndexB, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), startIndexB, endIndexB, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndexB, endIndexB, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), startIndexR, endIndexR, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.reply_content.setText(spannableString);
            } else {
                //对评论的回复消息
                String name = replyModel.getAuthor() != null ? replyModel.getAuthor().getName() : replyModel.getAuthorName();
                String info = name + ": " + replyModel.getContent();
                SpannableString spannableString = new SpannableString(info);

                int starIndexA = 0;
                // The extra 1 pulls the colon into the bold name span: "Ann: hi" gives bold 0 to 4
                // and content from 4, which begins with the space.
                int endIndexA = name.length() + 1;
                int startIndexR = endIndexA;
                int endIndexR = spannableString.length();
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), starIndexA, endIndexA, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), starIndexA, endIndexA, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), startIndexR, endIndexR, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.reply_content.setText(spannableString);
            }
        }
        return convertView;
    }

    public class ViewHolder {
        TextView reply_content;
    }
}
