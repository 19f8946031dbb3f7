/*
 * Fills a horizontal strip of doctors, each row showing a rounded avatar, the doctor's name and
 * the points charged per consultation. Avatars load through the shared Universal Image Loader
 * instance, with one set of display options built in the constructor and reused for every row;
 * that library needs ImageLoader.init called before displayImage.
 */
package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.mediecinelibraryrealize.R;
import com.bellalia.mediecinelibraryrealize.entity.DoctorInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PointDoctorAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private List<DoctorInfo> mDoctorInfos = new ArrayList<>();

    public  PointDoctorAdapter(Context context,List<DoctorInfo> infos){
        mContext = context;
        mDoctorInfos = infos;
        this.imageLoader = ImageLoader.getInstance();

            // RGB_565 uses two bytes per pixel instead of four; images are cached in memory and on
            // disk, recycled views are cleared before loading, corners are rounded with radius
            // 360, and the default head shows while loading, on failure and for an empty uri.
            options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .displayer(new RoundedBitmapDisplayer(360))
                    .showImageForEmptyUri(R.drawable.ic_default_head)
                    .showImageOnFail(R.drawable.ic_default_head)
                    .showImageOnLoading(R.drawable.ic_default_head)
                    .build();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mDoctorInfos == null ? 0 : mDoctorInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mDoctorInfos == null ? null : mDoctorInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_point_doctor, null);
            holder = new ViewHolder();
            holder.ivHead = (ImageView)view.findViewById(R.id.ivHead);
            holder.tvName = (TextView)view.findViewById(R.id.tvName);
            holder.tvExpert = (TextView)view.findViewById(R.id.tvExpert);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DoctorInfo info = mDoctorInfos.get(position);
        if(info!=null){
            String url = info.getHeadPicFileName();
            String doctorName = info.getDoctorName();
            int expertNum = info.getOncePoints();

            holder.tvName.setText(doctorName);
            // Shows the per-consultation price, for example oncePoints 50 gives "50积分/次".
            holder.tvExpert.setText(expertNum + "积分/次");
            // With no url the default head is set directly; otherwise the loader fetches the image
            // asynchronously and shows the placeholder until it arrives.
            if (!TextUtils.isEmpty(url)) {
                imageLoader.displayImage(url,  holder.ivHead, options);
            } else {
                holder.ivHead.setImageResource(R.drawable.ic_default_head);
            }

        }
        return view;
    }

    private class ViewHolder {
        public ImageView ivHead;
        public TextView tvName;
        public TextView tvExpert;
    }
}
