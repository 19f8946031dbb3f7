/*
 * Feeds a staggered grid of video tiles, each with a preview image, title, author avatar and name,
 * and thumb-up count, plus full-width footer rows. Entries pile up in mData through addData.
 * getItemViewType turns card type 20 into a footer and everything else into a tile. Tile width is
 * fixed at construction, and each tile's height follows its video's aspect ratio at bind time.
 * Tapping a tile opens TikTopVideoActivity with the post id, the tile's current position and the
 * stored user id.
 */
package com.bellalia.patientcommunity.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellalia.comments.model.AuthorModel;
import com.bellalia.comments.utils.ConvertComments;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.glide.GlideCircleHoopTransform;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.article.TikTopVideoActivity;
import com.bellalia.patientcommunity.model.CardModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

public class OperatingVideoAdapter extends BaseRecyclerAdapter {
    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    public final static int MAIN = 1;
    public static final int FOOTER = 2;
    /**
     * Live list behind the grid; getData hands out this same list.
     */
    protected List<HomePageVo> mData = new ArrayList<>();
    private Context mContext;
    private String userId;
    private int mSource;
    /**
     * Set once in the constructor and shared by every tile.
     */
    private int imageWidth;
    /**
     * Scratch value, rewritten on each bind starting from imageWidth.
     */
    private int imageHeight;

    public OperatingVideoAdapter(Context mContext, String userId, int source) {
        this.mContext = mContext;
        this.userId = userId;
        mSource = source;
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.cm_list_item_padding);
        // Two columns with three paddings between and around them: a 1080 px screen and 30 px
        // padding give (1080 - 90) / 2 = 495. The context must be an Activity for the cast.
        imageWidth = (DisplayUtil.getDeviceWidth((Activity) this.mContext) - padding * 3) / 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than MAIN gets the footer layout.
        if (viewType == MAIN) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.cm_item_operation_video, parent, false);
            return new ViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.column_item_type_4, parent, false);
            return new FooterHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A null entry is typed MAIN and binds nothing, so the recycled views keep their old
            // content.
            HomePageVo homePageVo = mData.get(position);
            if (homePageVo == null) {
                return;
            }

            CardModel item = homePageVo.getCard();
            String url = "";
            // Reset to a square before the video model is read, so a tile whose card or video is
            // missing stays square.
            imageHeight = imageWidth;
            viewHolder.tikTopTittle.setText("");
            if (item != null) {
                if (!TextUtils.isEmpty(item.getTitle())) {
                    viewHolder.tikTopTittle.setText(item.getTitle());
                }
                VideoModel videoModel = item.getVideo();
                if (videoModel != null){
                    // An animated gif, when present, is preferred over the static cover.
                    if (!TextUtils.isEmpty(videoModel.getGif())) {
                        url = videoModel.getGif();
                    }else {
                        url = videoModel.getCover();
                    }
                    //动态计算 控件的高度
                    if (videoModel.getHeight() != 0 && videoModel.getWidth() != 0) {
                        // Height follows the video's aspect ratio at the fixed width: a 720x1280
                        // video at width 495 gives 1280 * 495 / 720 = 880.
                        imageHeight =  videoModel.getHeight() * imageWidth / videoModel.getWidth();
                    }else {
                        imageHeight = imageWidth;
                    }
                }

            }

            if (homePageVo.getStatistics() != null){
                viewHolder.tvLoveNum.setVisibility(View.VISIBLE);
                viewHolder.tvLoveNum.setText(ConvertComments.convertNum(homePageVo.getStatistics().getThumbUpCount()));
            }else {
                viewHolder.tvLoveNum.setVisibility(View.GONE);
            }

            AuthorModel author = homePageVo.getAuthor();
            if (author != null) {
                viewHolder.tvName.setText(author.getName());
                // Author type 3 gets the doctor_default placeholder and all others get the generic
                // round head. Both crop centered, then apply the circular hoop transform.
                if (author.getType() == 3) {
                    Glide.with(mContext).load(author.getHeadPic()).dontAnimate()
                            .error(R.drawable.doctor_default)
                            .placeholder(R.drawable.doctor_default)
                            .transform(new CenterCrop(),new GlideCircleHoopTransform(mContext))
                            .into(viewHolder.ivAvatar);
                }else {
                    Glide.with(mContext).load(author.getHeadPic()).dontAnimate()
                            .error(R.drawable.ic_default_circle_head)
                            .placeholder(R.drawable.ic_default_circle_head)
                            .transform(new CenterCrop(), new GlideCircleHoopTransform(mContext))
                            .into(viewHolder.ivAvatar);
                }
            } else {
                viewHolder.tvName.setText("");
            }

            // The preview's layout params are edited in place so the tile is measured at the
            // computed width and height.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.tikTopGif .getLayoutParams();
            params.width = imageWidth;
            params.height = imageHeight;

            Glide.with(mContext).load(url).into(viewHolder.tikTopGif);


            viewHolder.operatingContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TikTopVideoActivity.class);
                    intent.putExtra("id", homePageVo.getPostId());
                    // The position is read at click time, so it reflects moves since the tile was
                    // bound.
                    intent.putExtra("position", viewHolder.getAdapterPosition());
                    intent.putExtra("type", 5);
                    intent.putExtra("doctorId", userId);
                    intent.putExtra("isGetVideoList", true);
                    mContext.startActivity(intent);
                }
            });

        }else if (holder instanceof FooterHolder) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // Footers span every column of the staggered grid.
            layoutParams.setFullSpan(true);

        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Does not notify the RecyclerView, so a caller has to refresh the view afterwards.
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
    }

    @Override
    public int getItemViewType(int position) {
        HomePageVo homePageVo = mData.get(position);
        // Card type 20 marks a footer entry.
        if (homePageVo != null && homePageVo.getCardType() == 20){
            return FOOTER;
        }
        return MAIN;
    }

    /**
     * A null list is ignored. Otherwise the entries are appended and the whole grid is redrawn.
     */
    public void addData(List<HomePageVo> list) {
        if (list == null) {
            return;
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public List<HomePageVo> getData() {
        return mData;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        //手术视频
        public LinearLayout operatingContainer;
        public ImageView tikTopGif;
        public TextView tikTopTittle;
        public ImageView ivAvatar;
        public TextView tvName;
        public ImageView imageLove;
        public TextView tvLoveNum;


        private ViewHolder(View itemView) {
            super(itemView);
            //手术视频
            operatingContainer = itemView.findViewById(R.id.operation_container);
            tikTopGif = itemView.findViewById(R.id.tik_top_gif);
            tikTopTittle = itemView.findViewById(R.id.tik_top_tittle);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            imageLove = itemView.findViewById(R.id.image_love);
            tvLoveNum = itemView.findViewById(R.id.tv_love_num);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

}
