/*
 * Lists group members for choosing whom to mention, each row showing a round avatar and a name. A
 * fast-scroll index can jump between them by letter. Sections are plain char codes and no section
 * array is kept. getSectionForPosition gives a row's upper-cased first sortLetters character, and
 * getPositionForSection scans for the first row starting with that character.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bellalia.common.adapter.CommonAdapterV2;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.imsdk.R;
import com.bellalia.imsdk.entity.GroupInfo2Bean.Data.UserInfo;

/**
 * Members to pick for an @ mention: avatar and name, indexed by the first letter of their
 * sortLetters (a section is that letter's char code).
 */
public class AtChatMemberAdapter extends CommonAdapterV2<UserInfo> implements SectionIndexer {

    public AtChatMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Reuses the recycled row when there is one, but looks its views up again on every
            // call because no holder is kept.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_at_member, parent, false);
        }
        UserInfo info = getItem(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        // The default round head drawable is passed along with info.pic for this row's avatar.
        GlideUtils.loadCircle(parent.getContext(), info.pic, avatar, R.drawable.ic_default_circle_head);
        name.setText(info.name);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /** The first row whose sortLetters start with the letter (char code), or -1. */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan, so each lookup costs one pass over the list. For example, section 66
        // ('B') matches a row whose sortLetters is "bob", since 'b' is upper-cased before the
        // compare.
        for (int i = 0; i < getCount(); i++) {
            String letters = getItem(i).sortLetters;
            if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letters = getItem(position).sortLetters;
        // Null or empty sortLetters fall in section '#', char code 35.
        return letters == null || letters.isEmpty() ? '#' : Character.toUpperCase(letters.charAt(0));
    }
}
