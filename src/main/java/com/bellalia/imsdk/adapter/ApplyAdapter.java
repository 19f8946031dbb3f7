/*
 * Lists requests to join groups. Each row shows the applicant's avatar and name, plus the request
 * remark followed by the group name in highlighted HTML. A pending request shows confirm and
 * ignore buttons, and a handled one shows a status text instead. Each button carries the request
 * id as its tag and passes it to ApplyToGroupListActivity. The adapter must therefore be built
 * with the constructor that takes that activity. The ignore button calls either ignore or refuse,
 * depending on an ImSdk flag.
 */
package com.bellalia.imsdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.imsdk.ImSdk;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.activities.ApplyToGroupListActivity;
import com.bellalia.imsdk.entity.ApplyModel;

import java.util.List;

public class ApplyAdapter extends BaseAdapter<ApplyModel> {

    /**
     * Set only by the Context-and-Activity constructor; the click handlers cast it to
     * ApplyToGroupListActivity.
     */
    private Activity mActivity;

    public ApplyAdapter(Context context) {
        super(context);
    }


    public ApplyAdapter(Context context, List<ApplyModel> dataSet) {
        super(context, dataSet);

    }

    public ApplyAdapter(Context context, Activity activity) {
        super(context);
        this.mActivity = activity;
    }

    /**
     * Shared with showBtnStatus, which reads it, so showBtnStatus acts on the row currently being
     * bound in getView.
     */
    private ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_apply_to_group, null);
            holder.iv_avatar = getViewById(convertView, R.id.iv_avatar);
            holder.tv_name = getViewById(convertView, R.id.tv_name);
            holder.tv_content = getViewById(convertView, R.id.tv_content);
            holder.tv_status = getViewById(convertView, R.id.tv_status);
            holder.tv_ignore = getViewById(convertView, R.id.tv_ignore);
            holder.tv_confirm = getViewById(convertView, R.id.tv_confirm);
            holder.line_view = getViewById(convertView, R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ApplyModel apply = dataSet.get(position);
        if (apply.fromUser != null) {
            GlideUtils.loadCircle(mContext, apply.fromUser.headPic, holder.iv_avatar);
            holder.tv_name.setText(apply.fromUser.name);
        }

        // Drops the remark's last character and doubles any % so String.format keeps it literal,
        // then appends a %s slot for the group name. Example: "asks to join:" plus group "Team"
        // gives "asks to join" followed by 「Team」 in blue. The remark must be non-empty.
        String content = apply.remark.substring(0, apply.remark.length() - 1).replace("%", "%%") + " <font color=\"#66B2F7\">「%s」</font>";
        String html = String.format(content, apply.groupName);

        holder.tv_content.setText(Html.fromHtml(html));
        // Status 0 shows the two buttons; 1 shows the confirmed text; 2 and 4 both show the
        // ignored text; any other value leaves visibility as the recycled view had it.
        if (apply.status == 0) {
            showBtnStatus(View.VISIBLE, View.GONE);
        } else if (apply.status == 1) {
            holder.tv_status.setText(mContext.getString(R.string.im_confirmed));
            showBtnStatus(View.GONE, View.VISIBLE);
        } else if (apply.status == 2) {
            holder.tv_status.setText(mContext.getString(R.string.im_ignored));
            showBtnStatus(View.GONE, View.VISIBLE);
        } else if (apply.status == 4) {
            holder.tv_status.setText(mContext.getString(R.string.im_ignored));
            showBtnStatus(View.GONE, View.VISIBLE);
        }

        // The last row hides its divider line.
        if (position == dataSet.size() - 1) {
            holder.line_view.setVisibility(View.GONE);
        } else {
            holder.line_view.setVisibility(View.VISIBLE);
        }

        // The id goes in the tag and the listener is set again on every bind, so a recycled view
        // always acts on the request it currently shows.
        holder.tv_confirm.setTag(apply.id);
        holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = (String) view.getTag();
                ((ApplyToGroupListActivity) mActivity).agreedAddToGroup(id);

            }
        });

        holder.tv_ignore.setTag(apply.id);
        holder.tv_ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = (String) view.getTag();

                // The ImSdk flag decides whether this button ignores or refuses the request.
                if (ImSdk.getInstance().ignoreAddToGroup) {
                    ((ApplyToGroupListActivity) mActivity).ignoreAddToGroup(id);
                } else {
                    ((ApplyToGroupListActivity) mActivity).refuseAddToGroup(id);
                }

            }
        });

        return convertView;
    }

    /**
     * The first value applies to both action buttons and the second to the status text, so exactly
     * one of the two kinds is visible.
     */
    private void showBtnStatus(int ignoreAndConfirm, int agreedOrIgnored) {
        holder.tv_ignore.setVisibility(ignoreAndConfirm);
        holder.tv_confirm.setVisibility(ignoreAndConfirm);
        holder.tv_status.setVisibility(agreedOrIgnored);
    }

    public class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_content;
        TextView tv_status;
        TextView tv_ignore;
        TextView tv_confirm;
        View line_view;
    }


}
