/*
 * Shows topic search results as column topic rows whose titles mark each occurrence of the search
 * key in a fixed color; the key and rows arrive together, and the marking happens each time a
 * row's view is built.
 */
package com.bellalia.community.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.community.R;
import com.bellalia.community.model.results.TopicResult;

import java.util.List;

/**
 * Topic search results: the topic rows with the searched words marked in each title.
 */
public class TopicSearchAdapter extends ProgramAdapter {

    private String lightKey;

    public TopicSearchAdapter(Activity context) {
        super(context);
    }

    /**
     * Stores the key before handing over the rows, so rows built from this data are marked with
     * this key.
     */
    public void setDataAndLightKey(String key, List<TopicResult.PageDataBean> data) {
        this.lightKey = key;
        setData(data);
    }

    public String getLightKey() {
        return lightKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView title = view.findViewById(R.id.tv_body_title);
        // An empty key is skipped also because indexOf of an empty string returns the start index,
        // so the loop below would never advance.
        if (title != null && !TextUtils.isEmpty(lightKey) && title.getText() != null) {
            String text = title.getText().toString();
            SpannableString span = new SpannableString(text);
            // Matching is case-sensitive and resumes after the end of each hit, so title "aaaa"
            // with key "aa" gets spans 0-2 and 2-4, never overlapping ones.
            int from = text.indexOf(lightKey);
            while (from >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#3462FF")), from, from + lightKey.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = text.indexOf(lightKey, from + lightKey.length());
            }
            title.setText(span);
        }
        return view;
    }
}
