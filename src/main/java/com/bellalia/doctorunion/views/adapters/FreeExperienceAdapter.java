/*
 * Presents a single-choice list built from a JSONObject whose keys are numeric ids and whose
 * values are display names. The row whose key equals freeExperience shows a check image. Tapping a
 * row stores that row's key as the new selection and redraws every row, and getFreeExperience
 * reads the current choice back. The row count is the number of keys.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeExperienceAdapter extends RecyclerView.Adapter<FreeExperienceAdapter.MyViewHolder> {

    private Context context;
    private int freeExperience = 0;
    private JSONObject object;

    public FreeExperienceAdapter(Context context, JSONObject object, int freeExperience) {
        this.context = context;
        this.object = object;
        this.freeExperience = freeExperience;
    }

    public int getFreeExperience() {
        return freeExperience;
    }

    public void setFreeExperience(int freeExperience) {
        this.freeExperience = freeExperience;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.union_free_experience_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // JSONObject has no index access, so this row's key is found by walking keys() and
        // counting. With keys "1", "3", "5", position 1 stops on "3". Each bind costs up to one
        // pass over the keys.
        int position2 = 0;
        Iterator iterator = object.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (position2 == position) {
                try {
                    String name = object.getString(key);
                    holder.nameTxt.setText(name);
                    // The key is stored as the row's tag so the click handler can recover it
                    // without walking the keys again.
                    holder.contentLayout.setTag(key);
                    // freeExperience is compared to the key as text, so the value 3 matches key
                    // "3".
                    holder.selectedImg.setVisibility(String.valueOf(freeExperience).equals(key) ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            position2++;
        }
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Parses the tag back into an int and rebinds every row, so only the newly chosen
                // row shows its check image.
                freeExperience = Integer.parseInt(v.getTag().toString());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return object == null ? 0 : object.length();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        protected TextView nameTxt;
        protected ImageView selectedImg;
        protected RelativeLayout contentLayout;

        public MyViewHolder(View view) {
            super(view);
            nameTxt = view.findViewById(R.id.name_txt);
            selectedImg = view.findViewById(R.id.selected_img);
            contentLayout = view.findViewById(R.id.content_layout);
        }
    }
}
