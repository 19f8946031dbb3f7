/*
 * Backs a banner ViewPager of profile images, each page showing the picture, its name and a
 * "current of total" counter. Tapping the picture or its enlarge view opens the router's profile
 * image viewer at that index, with the whole list passed along. The list can be replaced with
 * setList, which sends no notification, so the caller must call notifyDataSetChanged afterwards.
 */
package com.bellalia.profile.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bellalia.profile.R;
import com.bellalia.profile.model.ProfileBannerImgsInfo;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;

import java.io.Serializable;
import java.util.List;

public class ProfileInformationBannerAdapter extends PagerAdapter {
    protected Context context;
    private LayoutInflater inflater;
    /**
     * May be null; getCount then reports 0 pages.
     */
    private List<ProfileBannerImgsInfo> list;

    public ProfileInformationBannerAdapter(List<ProfileBannerImgsInfo> list, Context context) {
        this.list = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<ProfileBannerImgsInfo> list) {
        this.list = list;
    }

    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated against the container but not attached, because addView below does that.
        View view = inflater.inflate(R.layout.pp_profile_banner_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        ImageView bigImageView = (ImageView) view.findViewById(R.id.big_img);
        TextView descriptionTxt = (TextView) view.findViewById(R.id.description_txt);
        TextView currentTxt = (TextView) view.findViewById(R.id.current_txt);
        TextView totalTxt = (TextView) view.findViewById(R.id.total_txt);
        // With an empty list, the page is still added but left unfilled.
        if (list != null && list.size() > 0) {
            ProfileBannerImgsInfo bannerInfo = list.get(position);
            // Center-cropped; the default banner drawable shows both while loading and on error.
            Glide.with(context).load(bannerInfo.url).dontAnimate().centerCrop()
                    .error(R.drawable.pp_banner_default)
                    .placeholder(R.drawable.pp_banner_default).into(imageView);
            descriptionTxt.setText(bannerInfo.name);
            // The counter is 1-based: with 3 images, the first page reads 1 and 3.
            currentTxt.setText(String.valueOf(position + 1));
            totalTxt.setText(String.valueOf(list.size()));
            bigImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpBigImg(position);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jumpBigImg(position);
                }
            });
        }
        container.addView(view);
        return view;
    }

    /**
     * The list is cast to Serializable for the router, so it has to be a serializable
     * implementation such as ArrayList, or the cast throws.
     */
    private void jumpBigImg(int position) {
        PatientProfilePaths.ActivityProfileImgViewer.create()
                .setPosition(position).setImageUrls(((Serializable) list)).start(context);
    }
}
