/*
 * Shows the resolution names from a string array as single-choice rows and keeps the index of the
 * picked row, which the caller reads back through getSelected. The index passed at construction
 * shows checked until a row is tapped.
 */
package io.agora.openvcall.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.agoravideo.R;

/**
 * List of the video profiles to pick from; a tap selects one.
 */
public class VideoProfileAdapter extends RecyclerView.Adapter<VideoProfileAdapter.ProfileHolder> {

    private final Context mContext;
    private final String[] mProfiles;
    /**
     * An index into mProfiles, not a profile value; a value outside 0 to length−1 leaves every row
     * unchecked.
     */
    private int mSelectedIndex;

    public VideoProfileAdapter(Context context, int selected) {
        mContext = context;
        mProfiles = context.getResources().getStringArray(R.array.string_array_resolutions);
        mSelectedIndex = selected;
    }

    @Override
    public ProfileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new ProfileHolder(view);
    }

    @Override
    public void onBindViewHolder(ProfileHolder holder, final int position) {
        holder.text.setText(mProfiles[position]);
        holder.text.setChecked(position == mSelectedIndex);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedIndex = position;
                // Rebinds every row, so the previously checked row is cleared and only the tapped
                // one shows as checked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mProfiles.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelected() {
        return mSelectedIndex;
    }

    static class ProfileHolder extends RecyclerView.ViewHolder {
        final CheckedTextView text;

        ProfileHolder(View itemView) {
            super(itemView);
            text = (CheckedTextView) itemView.findViewById(android.R.id.text1);
        }
    }
}
