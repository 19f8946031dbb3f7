package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellalia.common.glide.GlideCropRoundTransform;
import com.bellalia.common.ui.DialogAlertActivity;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.UrlUtil;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.WebActivity;
import com.bellalia.patientcommunity.activity.article.ArticleActivity;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.model.BannerInfoVO;
import com.bellalia.patientcommunity.model.CardModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.VideoModel;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.bellalia.patientcommunity.utils.WeiBoContentTextUtil;
import com.bellalia.patientcommunity.view.CustomVoicePlayView;
import com.bellalia.patientcommunity.view.GlideImageLoader;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.router.union.proxy.UnionPaths;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Built from mContext on every construction path. It is used only in onCreateViewHolder.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Starts as an empty list. The (Context, List) constructor replaces it with the caller's own
     * list object, so later addData, setData and clear calls change that caller's list as well.
     */
    private List<HomePageVo> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Only passed on to each GridPictureAdapter made in setImgTxtContent. It does not affect the
     * whole-card click set in onBindViewHolder.
     */
    private boolean mCanClick = false;
    /**
     * Picks the footer rules in setBottomStatus: 2 always hides the pay tag, while 0, 1 and 3 show
     * it only for paid posts. Constructors that take no fromType leave it at the int default of 0.
     */
    private int mFromType;


    /**
     * Sets the preview flag used by the picture grid and the footer mode.
     */
    public RecycleAdapter(Context context, boolean canClick, int fromType) {
        initData(context);
        this.mCanClick = canClick;
        this.mFromType = fromType;
    }

    /**
     * The picture grid gets canClick false, so only the footer mode changes.
     */
    public RecycleAdapter(Context context, int fromType) {
        initData(context);
        this.mCanClick = false;
        this.mFromType = fromType;
    }

    /**
     * mFromType keeps its default of 0, so the footer follows the 0 branch.
     */
    public RecycleAdapter(Context context, boolean canClick) {
        initData(context);
        this.mCanClick = canClick;
    }
    /**
     * 实现监听器
     */
    protected  OnItemClickListener mOnItemClickListener;

    /**
     * The listener receives the adapter position of a tapped post card. It is never called for
     * attention, banner or no-more rows.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    /**
     * canClick false and fromType 0.
     */
    public RecycleAdapter(Context context) {
        initData(context);
        this.mCanClick = false;
    }


    /**
     * Does the same work as initData but keeps the caller's list as mData without copying it.
     * mFromType stays 0.
     */
    public RecycleAdapter(Context context, List<HomePageVo> data) {
        this.mData = data;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mVoicePlayImpl = new VoicePlayImpl(mContext,true);
    }


    /**
     * Every constructor that takes no list goes through here, so each adapter gets exactly one
     * VoicePlayImpl, which setVoiceContent hands to every voice card.
     */
    private void initData(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        mVoicePlayImpl = new VoicePlayImpl(mContext,true);
    }

    /**
     * Null is ignored. Otherwise the items are appended and the whole list is refreshed, not just
     * the inserted range.
     */
    public void addData(List<HomePageVo> newData) {
        if (null == newData) return;
        mData.addAll(newData);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<HomePageVo> getData() {
        return mData;
    }

    /**
     * The old items are cleared before the new ones are copied in. Passing the list returned by
     * getData() therefore empties it first and leaves the adapter with no items. A null argument
     * also leaves the adapter empty.
     */
    public void setData(List<HomePageVo> newData) {
        mData.clear();
        if (newData == null) {
            newData = new ArrayList<>();
        }
        mData.addAll(newData);
        this.notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch matches an ordinal from getItemViewType. Layouts are inflated with a null
        // root, so the layout_ attributes on each layout's root element are not applied.
        if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal()) {
            //封面
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_card_ad, null);
            ViewHolderCover holder = new ViewHolderCover(view);
            return holder;
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal()) {
            //图加文只图+左文右图
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_card_txtimg, null);
            ViewHolderImgTxt holder = new ViewHolderImgTxt(view);
            return holder;
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_3.ordinal()) {
             //只有一张图
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_card_one_picture, null);
            ViewHolderImg holder = new ViewHolderImg(view);
            return holder;
        }else if(viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_4.ordinal()){
            //语音
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_card_voice, null);
            ViewHolderVoice holder = new ViewHolderVoice(view);
            return holder;

        }else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_5.ordinal()) {
            //视频
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_card_video, null);
            ViewHolderVideo holder = new ViewHolderVideo(view);
            return holder;
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_6.ordinal()) {
            //转发
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_card_transport, null);
            ViewHolderTransport holder = new ViewHolderTransport(view);
            return holder;
        }else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_7.ordinal()) {
            //推荐关注和关注
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_card_union, null);
            ViewHolderAttention holder = new ViewHolderAttention(view);
            return holder;
        }else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_8.ordinal()) {
            //没有更多
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_no_more, null);
            ViewHolderNoMore holder = new ViewHolderNoMore(view);
            return holder;
        }else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_9.ordinal()) {
            //轮播图
            View view = mLayoutInflater.inflate(R.layout.faq_item_community_banner, null);
            ViewHolderBanner holder = new ViewHolderBanner(view);
            return holder;
        }

        // Reached only for a view type outside the nine ordinals, and getItemViewType never
        // returns one.
        return null;

    }

    /**
     * Chooses the branch by the holder's class, not by view type. All six post-card branches reset
     * the hot and reprint tags and call setBottomStatus before filling their own content, so
     * recycled views do not show tags left over from another row.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof ViewHolderCover) {
            final ViewHolderCover viewHolder = (ViewHolderCover) holder;
            final ImageView item_iv = viewHolder.item_iv;
            final TextView item_txt = viewHolder.item_txt;
            final TextView tv_hot = viewHolder.tv_hot;
            final TextView tv_pay = viewHolder.tv_pay;
            final TextView tv_reprint = viewHolder.tv_reprint;
            final TextView tv_source = viewHolder.tv_source;
            final TextView tv_time = viewHolder.tv_time;
            final TextView tv_comment = viewHolder.tv_comment;
            final ImageView iv_comment = viewHolder.iv_comment;
            //会员、粉丝
            final TextView tv_vip = viewHolder.tv_vip;
            final TextView tv_gift = viewHolder.tv_gift;

            tv_hot.setVisibility(View.GONE);
            tv_reprint.setVisibility(View.GONE);

            // The item is read by the position passed to this bind. The click listeners below
            // capture that same index.
            final HomePageVo data = mData.get(position);
            //设置底部状态
            setBottomStatus(tv_pay, tv_source, tv_time, tv_comment, iv_comment, tv_vip, data, tv_gift);
            // The card is used first and the content only when there is no card. If both are null,
            // the title and image are not touched, so a recycled view keeps what it showed before.
            if (data.getCard() != null) {
                CardModel card = data.getCard();
                //标题
                setItemTitle(item_txt, card);
                //图片
                Glide.with(mContext).load(card.getTitlePic()).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new CenterCrop(), new GlideCropRoundTransform(mContext, 4)).error(R.drawable.ic_default_circle_head).into(item_iv);
            } else if (data.getContent() != null) {
                //标题
                setItemTitle(item_txt, data.getContent());
                //图片
                Glide.with(mContext).load(data.getContent().getTitlePic()).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new CenterCrop(), new GlideCropRoundTransform(mContext, 4)).error(R.drawable.ic_default_circle_head).into(item_iv);
            }



        } else if (holder instanceof ViewHolderImgTxt) {
            // Image-and-text card: a title plus a grid of up to three pictures.
            final ViewHolderImgTxt viewHolder = (ViewHolderImgTxt) holder;
            final TextView item_txt = viewHolder.item_txt;
            final TextView tv_hot = viewHolder.tv_hot;
            final TextView tv_pay = viewHolder.tv_pay;
            final TextView tv_reprint = viewHolder.tv_reprint;
            final TextView tv_source = viewHolder.tv_source;
            final TextView tv_time = viewHolder.tv_time;
            final TextView tv_comment = viewHolder.tv_comment;
            final ImageView iv_comment = viewHolder.iv_comment;
            //会员、粉丝
            final TextView tv_vip = viewHolder.tv_vip;
            final TextView tv_gift = viewHolder.tv_gift;
            final NoScrollerGridView gridview = viewHolder.gridview;
            // The grid is disabled and made non-clickable so it does not take item clicks or show
            // a pressed state itself.
            gridview.setEnabled(false);
            gridview.setClickable(false);
            gridview.setPressed(false);

            tv_hot.setVisibility(View.GONE);
            tv_reprint.setVisibility(View.GONE);

            final HomePageVo data = mData.get(position);
            //设置底部状态
            setBottomStatus(tv_pay, tv_source, tv_time, tv_comment, iv_comment, tv_vip, data, tv_gift);
            // Hidden before the content is set, so the grid only becomes visible when
            // setImgTxtContent finds free content with pictures. With neither a card nor content,
            // it stays hidden.
            gridview.setVisibility(View.GONE);
            if (data.getCard() != null) {
                setImgTxtContent(item_txt, gridview, data.getCard(),data.getCharge());
            } else if (data.getContent() != null) {
                setImgTxtContent(item_txt, gridview, data.getContent(),data.getCharge());

            }
            //234的帖子不显示图片列表
            if (data.is234Post()) {
                // Runs after setImgTxtContent, so it overrides any VISIBLE that the helper set.
                // Moving this check above the helper would stop it from working.
                gridview.setVisibility(View.GONE);
            }
        }else if (holder instanceof ViewHolderImg) {
            //如果图片只有一张
            final ViewHolderImg viewHolder = (ViewHolderImg) holder;
            final ImageView item_iv = viewHolder.item_iv;
            final TextView item_txt = viewHolder.item_txt;
            final TextView tv_hot = viewHolder.tv_hot;
            final TextView tv_pay = viewHolder.tv_pay;
            final TextView tv_reprint = viewHolder.tv_reprint;
            final TextView tv_source = viewHolder.tv_source;
            final TextView tv_time = viewHolder.tv_time;
            final TextView tv_comment = viewHolder.tv_comment;
            final ImageView iv_comment = viewHolder.iv_comment;
            //会员、粉丝
            final TextView tv_vip = viewHolder.tv_vip;
            final TextView tv_gift = viewHolder.tv_gift;

            tv_hot.setVisibility(View.GONE);
            tv_reprint.setVisibility(View.GONE);

            final HomePageVo data = mData.get(position);

            //设置底部状态
            setBottomStatus(tv_pay, tv_source, tv_time, tv_comment, iv_comment, tv_vip, data, tv_gift);
            //图片
            if (data.getCard() != null) {
                setImgContent(item_iv, item_txt, data.getCard());
            } else if (data.getContent() != null) {
                setImgContent(item_iv, item_txt, data.getContent());
            }
        } else if (holder instanceof ViewHolderVoice) {
            //语音
            final ViewHolderVoice viewHolder = (ViewHolderVoice) holder;
            // Voice card. The player view and its surrounding container are both hidden for paid
            // posts and for 234 posts.
            final CustomVoicePlayView view_voice_play = viewHolder.view_voice_play;
            final HomePageVo data = mData.get(position);

            final TextView item_txt = viewHolder.item_txt;
            final TextView tv_hot = viewHolder.tv_hot;
            final TextView tv_pay = viewHolder.tv_pay;
            final TextView tv_reprint = viewHolder.tv_reprint;
            final TextView tv_source = viewHolder.tv_source;
            final TextView tv_time = viewHolder.tv_time;
            final TextView tv_comment = viewHolder.tv_comment;
            final ImageView iv_comment = viewHolder.iv_comment;
            final TextView play_count = viewHolder.play_count;
            final RelativeLayout voice_ray = viewHolder.voice_ray;
            //会员、粉丝
            final TextView tv_vip = viewHolder.tv_vip;
            final TextView tv_gift = viewHolder.tv_gift;

            tv_hot.setVisibility(View.GONE);
            tv_reprint.setVisibility(View.GONE);
            //设置底部状态
            setBottomStatus(tv_pay, tv_source, tv_time, tv_comment, iv_comment, tv_vip, data, tv_gift);
            // setVoiceContent reads the audio from the same CardModel that supplies the title.
            if (data.getCard() != null) {
                setVoiceContent(view_voice_play, data, item_txt, play_count,data.getCard(),voice_ray);
            } else if (data.getContent() != null) {
                setVoiceContent(view_voice_play, data, item_txt, play_count,data.getContent(),voice_ray);

            }

            //234的帖子不显示语音播放
            if (data.is234Post()) {
                // Must come after setVoiceContent, which may already have made these views visible
                // for a free post.
                view_voice_play.setVisibility(View.GONE);
                voice_ray.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolderVideo) {
            //视频
            final ViewHolderVideo viewHolder = (ViewHolderVideo) holder;
            //标题
            final TextView item_txt = viewHolder.item_txt;
            final TextView tv_hot = viewHolder.tv_hot;
            final TextView tv_pay = viewHolder.tv_pay;
            final TextView tv_reprint = viewHolder.tv_reprint;
            final TextView tv_source = viewHolder.tv_source;
            final TextView tv_time = viewHolder.tv_time;
            final TextView tv_comment = viewHolder.tv_comment;
            final ImageView iv_comment = viewHolder.iv_comment;
            //视频播放器
            final NiceVideoPlayer nice_video_player = viewHolder.nice_video_player;
            //会员、粉丝
            final TextView tv_vip = viewHolder.tv_vip;
            final TextView tv_gift = viewHolder.tv_gift;

            tv_hot.setVisibility(View.GONE);
            tv_reprint.setVisibility(View.GONE);

            final HomePageVo data = mData.get(position);

            //设置底部状态
            setBottomStatus(tv_pay, tv_source, tv_time, tv_comment, iv_comment, tv_vip, data, tv_gift);
            if (data.getCard() != null) {
                setVideoContent(viewHolder,item_txt, nice_video_player,data,data.getCard());
            } else if (data.getContent() != null) {
                setVideoContent(viewHolder,item_txt, nice_video_player,data,data.getContent());

            }
            //234的帖子不显示播放器
            if (data.is234Post()) {
                // Must come after setVideoContent, which may have made the player visible for a
                // free post.
                nice_video_player.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolderTransport) {
            //转发
            final ViewHolderTransport viewHolder = (ViewHolderTransport) holder;
            //标题
            final TextView item_txt = viewHolder.item_txt;
            //图片
            final ImageView item_iv = viewHolder.item_iv;
            final TextView tv_hot = viewHolder.tv_hot;
            final TextView tv_pay = viewHolder.tv_pay;
            final TextView tv_reprint = viewHolder.tv_reprint;
            final TextView tv_source = viewHolder.tv_source;
            final TextView tv_time = viewHolder.tv_time;
            final TextView tv_comment = viewHolder.tv_comment;
            final ImageView iv_comment = viewHolder.iv_comment;
            //会员、粉丝
            final TextView tv_vip = viewHolder.tv_vip;
            final TextView tv_gift = viewHolder.tv_gift;


            tv_hot.setVisibility(View.GONE);
            // VISIBLE only in this branch. The other post branches set it to GONE, which keeps
            // recycled views consistent.
            tv_reprint.setVisibility(View.VISIBLE);

            final HomePageVo data = mData.get(position);

            //设置底部状态
            setBottomStatus(tv_pay, tv_source, tv_time, tv_comment, iv_comment, tv_vip, data, tv_gift);
            if (data.getCard() != null) {
                setTransportContent(item_txt, item_iv, data.getCard());
            } else if (data.getContent() != null) {

                setTransportContent(item_txt, item_iv, data.getContent());

            }

        } else if (holder instanceof ViewHolderAttention) {
            // A new inner adapter is made on every bind, and the layout manager and adapter are
            // set again each time, so a recycled row never keeps the previous row's list.
            HomeDoctorUnionAdapter homeDoctorUnionAdapter = new HomeDoctorUnionAdapter(mContext);
            ViewHolderAttention viewHolder = (ViewHolderAttention) holder;
            RecyclerView rvAttention = viewHolder.rv_attention;
            rvAttention.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            rvAttention.setAdapter(homeDoctorUnionAdapter);
            rvAttention.setFocusable(false);
            rvAttention.setFocusableInTouchMode(false);
            // The decoration survives recycling with the RecyclerView, so it is added only once.
            // Adding it on every bind would stack the offsets, for example 20 px and then 30 px.
            if (rvAttention.getItemDecorationCount() == 0) rvAttention.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds a 10 dp right gap after every item except the last. With three unions,
                    // positions 0 and 1 get the gap and position 2 gets none.
                    if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                        outRect.set(0, 0, DisplayUtil.dip2px(parent.getContext(), 10), 0);
                    }
                }
            });

            // Data is set before the click listener is attached. Both rely on the union list of
            // the item at this bind-time position.
            homeDoctorUnionAdapter.setData(mData.get(position).getUnions());
            homeDoctorUnionAdapter.notifyDataSetChanged();
            homeDoctorUnionAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The union list is read again from mData at click time. index is the inner
                    // adapter's item position, and each element is a UnionInfo.
                    UnionPaths.ActivityUnionPatientHome.create().setUnionId(mData.get(position).getUnions().get(index).getId()).start(mContext);
                }
            });

        }else if (holder instanceof ViewHolderBanner) {
            //轮播图
            Banner banner = ((ViewHolderBanner) holder).banner;
            // If the item has no banner list, the banner is not configured at all and keeps
            // whatever it showed before.
            final List<BannerInfoVO> bannerList = mData.get(position).getBannerList();
            List<String> bannerImageList =new ArrayList<>();
            if (bannerList != null){
                // Image URLs are collected in list order, so banner page i matches bannerList
                // index i. onBannerItemClick relies on that match.
                for (int i = 0; i < bannerList.size(); i++) {
                    bannerImageList.add(bannerList.get(i).getPicUrl());
                }

                //设置banner样式
                banner.setBannerStyle(0);
                // 设置图片加载器
                banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                banner.setImages(bannerImageList);
                //设置banner动画效果
                banner.setBannerAnimation(Transformer.Default);
                //设置轮播时间
                banner.isAutoPlay(true);
                // Delay between automatic page changes, in milliseconds.
                banner.setDelayTime(3000);
                //设置指示器位置（当banner模式中有指示器时）
                banner.setIndicatorGravity(6);
                //Banner设置方法全部调用完毕时最后调用
                banner.start();
                //点击事件
                banner.setOnBannerListener(new OnBannerListener() {
                    // In this callback, position is the banner page index. It hides the adapter
                    // position of the outer method.
                    @Override
                    public void OnBannerClick(int position) {
                        // Passes the final bannerList captured at bind time, not a fresh read from
                        // mData.
                        onBannerItemClick(position, bannerList);
                    }
                });
            }
        }


        // Attention rows handle taps inside their own list, and banners handle taps through
        // OnBannerListener. No-more rows get no listener.
        if (!(holder instanceof ViewHolderAttention) && !(holder instanceof ViewHolderBanner) && !(holder instanceof ViewHolderNoMore)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Reports the position captured when the row was bound. It is reset on
                        // every bind, so it stays current after notifyDataSetChanged.
                        mOnItemClickListener.onItemClick(position);
                    }
                }
            });
        }


    }

    /**
     * 轮播图走向页面
     *
     * @param position
     * @param bannerList
     */
    private void onBannerItemClick(int position, List<BannerInfoVO> bannerList) {
        //如果是图文链接类型
        if (bannerList.get(position).getBannerType() == 1) {
            // Type 1 starts the WebActivity with the rich URL only when a banner link exists. With
            // no link, nothing happens.
            Intent intent = new Intent(mContext, WebActivity.class);
            if (bannerList.get(position).getBannerLink()!=null){
                intent.putExtra("url", bannerList.get(position).getBannerLink().getRichUrl());

                mContext.startActivity(intent);
            }
        } else if (bannerList.get(position).getBannerType() == 2) {
            // Unlike type 1, type 2 starts the WebActivity even when there is no link, in which
            // case no "url" extra is set.
            Intent intent = new Intent(mContext, WebActivity.class);
            if (bannerList.get(position).getBannerLink()!=null){
                intent.putExtra("url", bannerList.get(position).getBannerLink().getLinkUrl());

            }
            mContext.startActivity(intent);
            //app链接类型
        } else if (bannerList.get(position).getBannerType() == 3) {
            // A missing link becomes an empty string. That matches none of the prefixes below and
            // ends at the dialog.
            String appUrl = bannerList.get(position).getBannerLink() != null ? bannerList.get(position).getBannerLink().getAppUrl() : "";
            if (appUrl.startsWith("app://post")) {
                String postId = UrlUtil.getUrlParams(appUrl).get("postId");
                Intent intent = new Intent(mContext, ArticleActivity.class);
                intent.putExtra("id", postId);
                mContext.startActivity(intent);
            } else if (appUrl.startsWith("app://doctor-union")) {
                String unionId = UrlUtil.getUrlParams(appUrl).get("unionId");
                UnionPaths.ActivityUnionPatientHome.create().setUnionId(unionId).start(mContext);
            } else if (appUrl.startsWith("app://doctor")) {
                String doctorId = UrlUtil.getUrlParams(appUrl).get("doctorId");
                MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(doctorId).start(mContext);
            } else if (appUrl.startsWith("app://service")) {
                // Stays at -1 when the service key is missing or unknown. In that case neither
                // switch case matches and the tap does nothing.
                int appType = -1;
                String serviceKey = UrlUtil.getUrlParams(appUrl).get("serviceKey");
                // Null is mapped to "" because a Java switch on a null String throws a
                // NullPointerException.
                switch (serviceKey == null ? "" : serviceKey) {
                    case "1":
                        appType = 0;//找名医
                        break;
                    case "2":
                        appType = 1;//约医联体
                        break;
                    case "3":
                        appType = 2;//健康管理
                        break;
                    case "4":
                        appType = 3;//购买套餐：服务包
                        break;
                }
                // A two-step mapping. For example, serviceKey "3" gives appType 2, which opens the
                // health-care ad page. Banner types other than 1 to 3 fall through this method
                // with no effect.
                switch (appType) {
                    case 0:
                        //找名医首页
                        PatientCirclePaths.ActivitySearchDoctor.create()
                                .start(mContext);
                        break;
                    case 1:
                        //医联体
                        PatientCirclePaths.ActivityDoctorUnions.create()
                                .start(mContext);
                        break;
                    case 2:
                        //全部广告页 ---健康管理
                        PatientCirclePaths.ActivityHealthCareAd.create()
                                .start(mContext);
                        break;
                    case 3:
                        //套餐包列表
                        ServicePackPaths.ActivityPatientTeamServicePacksList.create()
                                .start(mContext);
                        break;
                }

            } else {
                //暂时不识别广告内容
                DialogAlertActivity.openDialog("未识别内容，请更新版本", 2);
            }
        }

    }


    /**
     * 设置转发的图和文字内容
     *
     * @param item_txt
     * @param item_iv
     * @param cardModel
     */
    private void setTransportContent(final TextView item_txt, final ImageView item_iv, final CardModel cardModel) {

        //标题
        if (!TextUtils.isEmpty(cardModel.getTitle())) {
            // Unlike setItemTitle, this does not fall back to the summary or body. An empty title
            // leaves the previous text in place.
            item_txt.setText(WeiBoContentTextUtil.getWeiBoContent(cardModel.getTitle().trim(), mContext, item_txt));
        }

        // Loads the post's first image with CenterCrop only (no rounded corners) and uses the
        // photo placeholder when loading fails.
        Glide.with(mContext).load(cardModel.getFirstImage()).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new CenterCrop()).error(R.drawable.ic_default_bg_photo).into(item_iv);
    }


    /**
     * Shared by the card and content paths of the video branch in onBindViewHolder.
     */
    private void setVideoContent(ViewHolderVideo viewHolder,final TextView item_txt, final NiceVideoPlayer nice_video_player, final HomePageVo data, final CardModel cardModel) {

        //标题
        setItemTitle(item_txt, cardModel);
        // bindData makes the player visible whenever a video exists. The check below then decides
        // the final visibility.
        viewHolder.bindData(cardModel.getVideo());
        // The player shows only for free posts that have a video. With charge 5, for example, it
        // is hidden even though bindData just showed it.
        if (data.getCharge() == 0 && cardModel.getVideo() != null) {
            nice_video_player.setVisibility(View.VISIBLE);

        } else {
            nice_video_player.setVisibility(View.GONE);
        }

    }

    /**
     * 设置语音的文字和内容
     *
     * @param view_voice_play
     * @param data
     * @param item_txt
     * @param play_count
     * @param cardModel
     */
    private void setVoiceContent(CustomVoicePlayView view_voice_play, HomePageVo data, TextView item_txt, TextView play_count, CardModel cardModel,RelativeLayout voice_ray) {
        //标题
        setItemTitle(item_txt, cardModel);

        // The audio length is cast to int for the view. Every voice card gets the single shared
        // VoicePlayImpl.
        view_voice_play.setVoice(cardModel.getAudio().getUrl(), (int) cardModel.getAudio().getTime()).setVoicePlay(mVoicePlayImpl);

        // Shows "听过 N" when the read count is non-zero. A count of zero, or missing statistics,
        // gives empty text.
        if (data.getStatistics() != null) {
            if (data.getStatistics().getReadCount() == 0) {
                play_count.setText("");
            } else {
                //几人听过
                play_count.setText("听过 " + data.getStatistics().getReadCount());
            }

        } else {
            play_count.setText("");
        }
        //如果是选择的需要付费这里不显示播放控件
        if (data.getCharge() == 0) {
            view_voice_play.setVisibility(View.VISIBLE);
            voice_ray.setVisibility(View.VISIBLE);
        } else {
            view_voice_play.setVisibility(View.GONE);
            voice_ray.setVisibility(View.GONE);
        }
    }

    /**
     * 设置只有一张图的帖子
     *
     * @param item_iv
     * @param item_txt
     * @param cardModel
     */
    private void setImgContent(ImageView item_iv, TextView item_txt, CardModel cardModel) {
        //标题
        setItemTitle(item_txt, cardModel);
        // Only the first picture is loaded. When the list is null or empty, the image view is left
        // unchanged.
        if (cardModel.getPics() != null) {
            if (cardModel.getPics().size() > 0) {
                Glide.with(mContext).load(cardModel.getPics().get(0)).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new CenterCrop(), new GlideCropRoundTransform(mContext, 4)).error(R.drawable.ic_default_circle_head).into(item_iv);
            }
        }
    }

    /**
     * 设置有文字和图片的帖子
     *
     * @param item_txt      标题
     * @param gridview      图片
     * @param cardModel     帖子数据模块
     * @param charge         费用
     */
    private void setImgTxtContent(TextView item_txt, NoScrollerGridView gridview, CardModel cardModel,long charge) {
        //标题
        setItemTitle(item_txt, cardModel);
        //免费时才显示图片
        if (charge == 0) {
            //图片
            if (cardModel.getPics() != null && cardModel.getPics().size() > 0) {
                // A new grid adapter is made on every bind. mCanClick is passed to it.
                GridPictureAdapter mPicTurAdapter = new GridPictureAdapter(mContext, mCanClick);
                //添加适配器
                gridview.setAdapter(mPicTurAdapter);
                //提供数据
                if (cardModel.getPics().size()>3){
                    mPicTurAdapter.setDataSet(cardModel.getPics().subList(0,3));
                }else {
                    mPicTurAdapter.setDataSet(cardModel.getPics());
                }
                //这里传递所有图片数据便于预览
                mPicTurAdapter.setAllPic(cardModel.getPics());
                //更新UI
                mPicTurAdapter.notifyDataSetChanged();
                gridview.setVisibility(View.VISIBLE);
            } else {
                gridview.setVisibility(View.GONE);
            }
        } else {
            gridview.setVisibility(View.GONE);//收费时隐藏图片
        }
    }

    /**
     * 广告
     *
     * @param item_txt
     * @param cardModel
     */
    private void setAdContent(TextView item_txt, ImageView civAd, TextView txtTitle, CardModel cardModel) {
        //标题
        if (!TextUtils.isEmpty(cardModel.getTitle())) {
            item_txt.setText(cardModel.getTitle().trim());
            txtTitle.setText(cardModel.getTitle().trim());
        } else {
            item_txt.setText("");
            txtTitle.setText("");
        }
        int width = mContext.getResources().getDisplayMetrics().widthPixels - 30;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, (int) (width / (float) 1.7777778));
        civAd.setLayoutParams(lp);
        Glide.with(mContext).load(cardModel.getTitlePic()).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new CenterCrop(), new GlideCropRoundTransform(mContext, 4)).error(R.drawable.ic_default_bg_photo).into(civAd);

    }

    /**
     * 设置底部状态
     *
     * @param tv_pay
     * @param tv_source
     * @param tv_time
     * @param tv_comment
     * @param iv_comment
     * @param tv_vip
     * @param data
     */
    private void setBottomStatus(TextView tv_pay, TextView tv_source, TextView tv_time, TextView tv_comment, ImageView iv_comment, TextView tv_vip, HomePageVo data, TextView tv_gift) {
        // The label texts are reset on every bind, and only their visibility varies by item.
        tv_vip.setText("会员");
        tv_pay.setText("付费");
        // Mode 2 always hides the pay tag and sets the source only when there is an author, so a
        // row without an author keeps the previous source text.
        if (mFromType == 2) {
            if (data.getAuthor() != null) {
                //设置最底部来源显示
                tv_source.setText(data.getAuthor().getName());
            }
            tv_pay.setVisibility(View.GONE);
        } else {
            // Of modes 0, 1 and 3, only mode 1 clears the source when there is no author. Any mode
            // other than 0 to 3 leaves both the source and the pay tag as they were.
            if (mFromType == 1) {
                if (data.getAuthor() != null) {
                    //设置最底部来源显示
                    tv_source.setText(data.getAuthor().getName());
                } else {
                    tv_source.setText("");
                }
                if (data.isMoneyPost()) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else {
                    tv_pay.setVisibility(View.GONE);
                }
            } else if (mFromType == 0) {
                if (data.getAuthor() != null) {
                    tv_source.setText(data.getAuthor().getName());
                }
                if (data.isMoneyPost()) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else {
                    //不需要付费
                    tv_pay.setVisibility(View.GONE);
                }

            } else if (mFromType == 3) {
                if (data.getAuthor() != null) {
                    tv_source.setText(data.getAuthor().getName());
                }
                if (data.isMoneyPost()) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else {
                    //不需要付费
                    tv_pay.setVisibility(View.GONE);
                }
            }
        }
        // The comment count and its icon show only when the count is above 0. A count of 0, or no
        // statistics, hides both.
        if (data.getStatistics() != null) {
            if (data.getStatistics().getCommentCount() > 0) {
                tv_comment.setText(data.getStatistics().getCommentCount()+"");
                tv_comment.setVisibility(View.VISIBLE);
                iv_comment.setVisibility(View.VISIBLE);
            } else {
                tv_comment.setVisibility(View.GONE);
                iv_comment.setVisibility(View.GONE);
            }
        } else {
            tv_comment.setVisibility(View.GONE);
            iv_comment.setVisibility(View.GONE);
        }
        //是否是会员
        if (data.isMemberPost()) {
            tv_vip.setVisibility(View.VISIBLE);
        } else {
            tv_vip.setVisibility(View.GONE);
        }
        //是否是粉丝
        if (data.isFanPost()) {
            tv_gift.setVisibility(View.VISIBLE);
        } else {
            tv_gift.setVisibility(View.GONE);
        }
        // Always set, in every mode, from the item's creation time.
        tv_time.setText(TimeUtils.mutual_wechat_comment_str(data.getCreateTime()));
    }


    /**
     * Falls back from title to summary to body, using the first non-empty one, trimmed. For
     * example, an empty title with summary "  hi " shows "hi". The chosen text goes through
     * WeiBoContentTextUtil together with the target TextView. If all three are empty, the text is
     * cleared.
     */
    private void setItemTitle(TextView item_txt, CardModel cardModel) {
        if (!TextUtils.isEmpty(cardModel.getTitle())) {
            //标题
            item_txt.setText(WeiBoContentTextUtil.getWeiBoContent(cardModel.getTitle().trim(), mContext, item_txt));
        } else if (!TextUtils.isEmpty(cardModel.getSummary())) {
            //标题
            item_txt.setText(WeiBoContentTextUtil.getWeiBoContent(cardModel.getSummary().trim(), mContext, item_txt));
        } else if (!TextUtils.isEmpty(cardModel.getBody())) {
            //标题
            item_txt.setText(WeiBoContentTextUtil.getWeiBoContent(cardModel.getBody().trim(), mContext, item_txt));
        } else {
            //标题
            item_txt.setText("");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Also changes the item itself: a card type of 0 is replaced by the content type and
        // stored, so later calls and the bind see the resolved type.
        final HomePageVo data = mData.get(position);
        if (data.getCardType() == 0) {
            data.setCardType(data.getContentType());
        }
        if (data.getCardType() == 1) {
            //封面
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal();
        } else if (data.getCardType() == 2) {
            //小封面
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal();
        } else if (data.getCardType() == 3) {

            // For card type 3, a 234 post always uses the text layout, before any picture count is
            // checked.
            if (data.is234Post()) {
                //只显示文字
                return Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal();
            }

            //type3  帖子3张及以上图片展示图片列表;不足3张图片放在一行，左边为单张图片，右边为文章
                if (data.getCard() != null && data.getCard().getPics() != null){
                    // Three or more pictures use the grid layout, which shows the first three.
                    // Fewer use the single-image layout, so 0 pictures also goes to TYPE_3.
                    if (data.getCard().getPics().size() >= 3) {
                        //只显示文字+图片列表
                        return Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal();
                        //只显示文字+一张图片
                    } else {
                        return Item_Type.RECYCLEVIEW_ITEM_TYPE_3.ordinal();
                    }


            }else {
                    return Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal();
            }
        } else if(data.getCardType()==4){
            //语音
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_4.ordinal();

        }else if (data.getCardType() == 5) {
            //视频
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_5.ordinal();

        } else if (data.getCardType() == 6) {
            //转发
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_6.ordinal();
        } else if (data.getCardType() == 21) {
            //关注和推荐
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_7.ordinal();
        }else if (data.getCardType() == 20) {
            //没有更多
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_8.ordinal();
        }else if (data.getCardType() == 9) {
            //轮播图
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_9.ordinal();
        }


        // Any other type falls back to the text-with-grid layout, which every post can bind.
        return Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal();
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, which only the (Context, List) constructor could set.
        return mData != null ? mData.size() : 0;
    }


    /**
     * No notify call is made here, so the list redraws only when the caller triggers a refresh.
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
    }

    /**
     * Ordinals 0 to 8 are used as the view type ints. Both getItemViewType and onCreateViewHolder
     * use ordinal(), so reordering the constants keeps them consistent.
     */
    public enum Item_Type {
        RECYCLEVIEW_ITEM_TYPE_1, RECYCLEVIEW_ITEM_TYPE_2, RECYCLEVIEW_ITEM_TYPE_3, RECYCLEVIEW_ITEM_TYPE_4,RECYCLEVIEW_ITEM_TYPE_5, RECYCLEVIEW_ITEM_TYPE_6, RECYCLEVIEW_ITEM_TYPE_7, RECYCLEVIEW_ITEM_TYPE_8, RECYCLEVIEW_ITEM_TYPE_9
    }

    /**
     * The banner view is looked up once per holder, and onBindViewHolder configures it each time
     * an item with a banner list is bound.
     */
    static class ViewHolderBanner extends RecyclerView.ViewHolder {
        public Banner banner;


        public ViewHolderBanner(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
        }
    }


    /**
     * The no-more row has no binding in onBindViewHolder. Its layout is shown as inflated.
     */
    static class ViewHolderNoMore extends RecyclerView.ViewHolder {
        public TextView item_txt;


        public ViewHolderNoMore(View itemView) {
            super(itemView);
            item_txt = (TextView) itemView.findViewById(R.id.item_txt);

        }

    }

    /**
     * Holds the horizontal union list that onBindViewHolder fills with a new
     * HomeDoctorUnionAdapter on each bind.
     */
    static class ViewHolderAttention extends RecyclerView.ViewHolder {
        LinearLayout ll_recommend_attention, ll_attention;

        RecyclerView rv_attention;


        public ViewHolderAttention(View itemView) {
            super(itemView);
            ll_recommend_attention = itemView.findViewById(R.id.ll_recommend_attention);
            ll_attention = itemView.findViewById(R.id.ll_attention);
            rv_attention = itemView.findViewById(R.id.rv_attention);
        }

    }

    /**
     * All views are looked up once when the holder is created and reused on every later bind of a
     * recycled row.
     */
    static class ViewHolderTransport extends RecyclerView.ViewHolder {
        private TextView item_txt;
        private ImageView item_iv;
        private TextView tv_hot;
        private TextView tv_pay;
        private TextView tv_reprint;
        private TextView tv_source;
        private TextView tv_time;
        private TextView tv_comment;
        private ImageView iv_comment;
        //会员、粉丝
        private TextView tv_vip;
        private TextView tv_gift;




        public ViewHolderTransport(View itemView) {
            super(itemView);
            item_txt = itemView.findViewById(R.id.item_txt);
            item_iv = itemView.findViewById(R.id.item_iv);
            tv_hot = itemView.findViewById(R.id.tv_hot);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            tv_reprint = itemView.findViewById(R.id.tv_reprint);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            tv_vip = itemView.findViewById(R.id.tv_vip);
            tv_gift = itemView.findViewById(R.id.tv_gift);
        }

    }

    /**
     * Holds the views for a cover card: a title, one cropped and rounded cover image, and the
     * shared footer views.
     */
    static class ViewHolderCover extends RecyclerView.ViewHolder {
        private TextView item_txt;
        private ImageView item_iv;
        private TextView tv_hot;
        private TextView tv_pay;
        private TextView tv_reprint;
        private TextView tv_source;
        private TextView tv_time;
        private TextView tv_comment;
        private ImageView iv_comment;
        //会员、粉丝
        private TextView tv_vip;
        private TextView tv_gift;

        public ViewHolderCover(View itemView) {
            super(itemView);
            item_txt = itemView.findViewById(R.id.item_txt);
            item_iv = itemView.findViewById(R.id.item_iv);
            tv_hot = itemView.findViewById(R.id.tv_hot);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            tv_reprint = itemView.findViewById(R.id.tv_reprint);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            tv_vip = itemView.findViewById(R.id.tv_vip);
            tv_gift = itemView.findViewById(R.id.tv_gift);
        }
    }

    /**
     * The gridview is a NoScrollerGridView, which setImgTxtContent fills and shows or hides.
     */
    static class ViewHolderImgTxt extends RecyclerView.ViewHolder {
        private TextView item_txt;
        private NoScrollerGridView gridview;
        private TextView tv_hot;
        private TextView tv_pay;
        private TextView tv_reprint;
        private TextView tv_source;
        private TextView tv_time;
        private TextView tv_comment;
        private ImageView iv_comment;
        //会员、粉丝
        private TextView tv_vip;
        private TextView tv_gift;

        public ViewHolderImgTxt(View itemView) {
            super(itemView);
            item_txt = itemView.findViewById(R.id.item_txt);
            gridview = itemView.findViewById(R.id.gridview);
            tv_hot = itemView.findViewById(R.id.tv_hot);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            tv_reprint = itemView.findViewById(R.id.tv_reprint);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            tv_vip = itemView.findViewById(R.id.tv_vip);
            tv_gift = itemView.findViewById(R.id.tv_gift);
        }

    }

    /**
     * Single-image layout. setImgContent fills item_iv from the first picture only.
     */
    static class ViewHolderImg extends RecyclerView.ViewHolder {
        private TextView item_txt;
        private ImageView item_iv;
        private TextView tv_hot;
        private TextView tv_pay;
        private TextView tv_reprint;
        private TextView tv_source;
        private TextView tv_time;
        private TextView tv_comment;
        private ImageView iv_comment;
        //会员、粉丝
        private TextView tv_vip;
        private TextView tv_gift;

        public ViewHolderImg(View itemView) {
            super(itemView);
            item_txt = itemView.findViewById(R.id.item_txt);
            item_iv = itemView.findViewById(R.id.item_iv);
            tv_hot = itemView.findViewById(R.id.tv_hot);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            tv_reprint = itemView.findViewById(R.id.tv_reprint);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment =itemView.findViewById(R.id.tv_comment);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            tv_vip = itemView.findViewById(R.id.tv_vip);
            tv_gift = itemView.findViewById(R.id.tv_gift);
        }
    }

    /**
     * Also holds play_count and voice_ray, which setVoiceContent fills and shows or hides
     * according to the charge.
     */
    static class ViewHolderVoice extends RecyclerView.ViewHolder {
        private TextView item_txt;
        private CustomVoicePlayView view_voice_play;
        private TextView tv_hot;
        private TextView tv_pay;
        private TextView tv_reprint;
        private TextView tv_source;
        private TextView tv_time;
        private TextView tv_comment;
        private ImageView iv_comment;
        private TextView play_count;
        private RelativeLayout voice_ray;
        //会员、粉丝
        private TextView tv_vip;
        private TextView tv_gift;

        public ViewHolderVoice(View itemView) {
            super(itemView);

            item_txt = itemView.findViewById(R.id.item_txt);
            view_voice_play = itemView.findViewById(R.id.view_voice_play);
            tv_hot = itemView.findViewById(R.id.tv_hot);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            tv_reprint = itemView.findViewById(R.id.tv_reprint);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            iv_comment =  itemView.findViewById(R.id.iv_comment);
            play_count = itemView.findViewById(R.id.play_count);
            voice_ray = itemView.findViewById(R.id.voice_ray);
            tv_vip = itemView.findViewById(R.id.tv_vip);
            tv_gift = itemView.findViewById(R.id.tv_gift);
        }


    }

    /**
     * Not static, because bindData uses the adapter's mContext.
     */
    public class ViewHolderVideo extends RecyclerView.ViewHolder {
        public TextView item_txt;
        private TextView tv_hot;
        private TextView tv_pay;
        private TextView tv_reprint;
        private TextView tv_source;
        private TextView tv_time;
        private TextView tv_comment;
        private ImageView iv_comment;
        public NiceVideoPlayer nice_video_player;
        //会员、粉丝
        private TextView tv_vip;
        private TextView tv_gift;

        public ViewHolderVideo(View itemView) {
            super(itemView);

            item_txt = itemView.findViewById(R.id.item_txt);
            tv_hot = itemView.findViewById(R.id.tv_hot);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            tv_reprint = itemView.findViewById(R.id.tv_reprint);
            tv_source = itemView.findViewById(R.id.tv_source);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_comment = itemView.findViewById(R.id.tv_comment);
            iv_comment = itemView.findViewById(R.id.iv_comment);
            nice_video_player = itemView.findViewById(R.id.nice_video_player);
            tv_vip = itemView.findViewById(R.id.tv_vip);
            tv_gift = itemView.findViewById(R.id.tv_gift);
        }
        public void setController(TxVideoPlayerController controller) {
        }
        /**
         * A null video hides the player. Otherwise a new controller is built on every bind and
         * attached after the player is set up.
         */
        public void bindData(VideoModel videoModel){
            if (videoModel!=null){
        final TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
                controller.setTitle("");
                // Uses Time first, then LongTime when Time is 0, otherwise 0, and multiplies the
                // result by 1000. For example, a Time of 15 gives 15000.
                if (videoModel.getTime()!=0){
                    controller.setLenght(videoModel.getTime()*1000);
                }else{
                    if (videoModel.getLongTime()!=0){
                        controller.setLenght(videoModel.getLongTime()*1000);
                    }else {
                        controller.setLenght(0);
                    }
                }
                // Passes the video URL with null as the second argument.
                nice_video_player.setUp(videoModel.getUrl(), null);

                // The first frame is preferred over the cover. Whichever is chosen becomes the
                // player background and is loaded into the controller's preview image with a
                // cross-fade. If both are empty, neither is set.
                if (!TextUtils.isEmpty(videoModel.getFirstFrame())) {
                    nice_video_player.setVideoBackGround(videoModel.getFirstFrame());
                    Glide.with(mContext)
                            .load(videoModel.getFirstFrame())
                            .placeholder(R.drawable.ic_default_bg_photo)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(controller.imageView());

                } else if (!TextUtils.isEmpty(videoModel.getCover())) {
                    nice_video_player.setVideoBackGround(videoModel.getCover());
                    Glide.with(mContext)
                            .load(videoModel.getCover())
                            .placeholder(R.drawable.ic_default_bg_photo)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(controller.imageView());

                }
    // The final visibility is decided afterwards by setVideoContent and the 234 check in
    // onBindViewHolder.
    nice_video_player.setVisibility(View.VISIBLE);

            nice_video_player.setController(controller);

        }else {
        nice_video_player.setVisibility(View.GONE);

            }

        }

    }

    /**
     * Assigned once during construction and shared by every voice card. The getter below gives
     * outside code access to it.
     */
    public VoicePlayImpl mVoicePlayImpl;

    public VoicePlayImpl getmVoicePlayImpl() {
        return mVoicePlayImpl;
    }

}
