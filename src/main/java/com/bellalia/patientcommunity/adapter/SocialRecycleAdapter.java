/*
 * Shows a feed of HomePageVo posts in a RecyclerView, picking one of five card layouts from each
 * post's card type. getItemViewType maps the card type to an Item_Type ordinal, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it. Every content card shares the
 * author header, the avatar click and the like/collect/comment bar. Like and collect taps send
 * HTTP requests. On success they change the bound HomePageVo in place and redraw the whole list,
 * so the adapter's list is the only source of on-screen state. An optional host fragment receives
 * comment taps and the id of the post acted on.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bellalia.comments.model.CollectionSubmitVo;
import com.bellalia.comments.model.ThumbUpModel;
import com.bellalia.common.Cts;
import com.bellalia.common.glide.GlideCropRoundTransform;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.http.CommonResponse;
import com.bellalia.common.json.JsonMananger;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.patient.login.ui.LoginActivity;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.PatientHomePageActivity;
import com.bellalia.patientcommunity.common.OnItemClickListener;
import com.bellalia.patientcommunity.fragment.CommunityArticleFragment;
import com.bellalia.patientcommunity.fragment.SocialFragment;
import com.bellalia.patientcommunity.model.CardModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.VideoModel;
import com.bellalia.doctorunion.mutual.VoicePlayImpl;
import com.bellalia.patientcommunity.view.CustomVoicePlayView;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

public class SocialRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list. It is set only at declaration and is only cleared or appended to. setData and
     * addData copy the given elements into it rather than keeping the caller's list.
     */
    private List<HomePageVo> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Optional host. Only SocialFragment and CommunityArticleFragment are acted on, for comment
     * taps and for recording the current post id. It is null with the one-argument constructor,
     * and then those instanceof checks simply fail and nothing is forwarded.
     */
    private Fragment mFragment;
    private LayoutInflater mLayoutInflater;
    private int mFromType;
    private boolean mCanClick = false;
    protected OnItemClickListener mOnItemClickListener;
    /**
     * One voice player shared by every voice card. It is handed to each CustomVoicePlayView on
     * bind and is also returned by getmVoicePlayImpl.
     */
    public VoicePlayImpl mVoicePlayImpl;


    public SocialRecycleAdapter(Context context) {
        initData(context);
        mCanClick = false;
    }

    /**
     * Use this form when comment taps and post-id tracking should reach a host fragment.
     */
    public SocialRecycleAdapter(Context context, Fragment fragment) {
        initData(context);
        this.mFragment = fragment;
        mCanClick = false;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Shared by both constructors. It caches the inflater and builds the shared voice player from
     * the same context.
     */
    private void initData(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mVoicePlayImpl = new VoicePlayImpl(mContext, true);
    }

    /**
     * Appends a page of posts. A null page is ignored, while an empty page still triggers a full
     * redraw.
     */
    public void addData(List<HomePageVo> data) {
        if (data == null)
            return;
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<HomePageVo> getData() {
        return mData;
    }

    /**
     * Replaces the whole list. A null argument leaves the feed empty instead of throwing.
     */
    public void setData(List<HomePageVo> data) {
        mData.clear();
        mData.addAll(data == null ? new ArrayList<HomePageVo>() : data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal()) {
            View view = mLayoutInflater.inflate(R.layout.item_community_card_txtimg, null);
            return new ViewHolderImgTxt(view);
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal()) {
            View view = mLayoutInflater.inflate(R.layout.item_community_card_voice, null);
            return new ViewHolderVoice(view);
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_3.ordinal()) {
            View view = mLayoutInflater.inflate(R.layout.item_community_card_video, null);
            return new ViewHolderVideo(view);
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_4.ordinal()) {
            View view = mLayoutInflater.inflate(R.layout.item_community_card_transport, null);
            return new ViewHolderTransport(view);
        } else if (viewType == Item_Type.RECYCLEVIEW_ITEM_TYPE_5.ordinal()) {
            View view = mLayoutInflater.inflate(R.layout.item_community_card_no_more, null);
            return new ViewHolderNoMore(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Starts empty and stays empty when the post has neither a title picture nor any pics,
        // which hides the picture frame below.
        String imageUrl = "";
        if (holder instanceof ViewHolderImgTxt) {
            final ViewHolderImgTxt imgTxt = (ViewHolderImgTxt) holder;
            final RelativeLayout pic_frame = imgTxt.pic_frame;
            final ImageView iv_pic = imgTxt.iv_pic;
            final ImageView iv_avatar = imgTxt.iv_avatar;
            final TextView tv_name = imgTxt.tv_name;
            final TextView tv_time = imgTxt.tv_time;
            TextView item_txt = imgTxt.item_txt;
            TextView tv_position = imgTxt.tv_position;

            HomePageVo homePageVo = mData.get(position);
            CardModel cardModel = homePageVo.getCard();
            setAuthorInfo(position, iv_avatar, tv_name, tv_time, tv_position);

            if (!TextUtils.isEmpty(cardModel.getTitle())) {
                item_txt.setText(cardModel.getTitle());
            } else {
                item_txt.setText("");
            }

            // The title picture wins, otherwise the first entry of the picture list is used. For
            // example, no titlePic and pics [a, b] shows a.
            if (!TextUtils.isEmpty(cardModel.getTitlePic())) {
                imageUrl = cardModel.getTitlePic();
            } else if (cardModel.getPics() != null && cardModel.getPics().size() > 0) {
                imageUrl = cardModel.getPics().get(0);
            }

            // Visibility is set on both branches because holders are recycled. A row that hid the
            // frame for a text-only post must show it again for a post with a picture.
            if (TextUtils.isEmpty(imageUrl)) {
                pic_frame.setVisibility(View.GONE);
            } else {
                pic_frame.setVisibility(View.VISIBLE);
                // Disk caching is off for these images. Each image is centre-cropped, then rounded
                // with argument 4, and the default photo drawable covers both loading and failure.
                Glide.with(mContext)
                        .load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new CenterCrop(), new GlideCropRoundTransform(mContext, 4))
                        .error(R.drawable.ic_default_bg_photo)
                        .placeholder(R.drawable.ic_default_bg_photo)
                        .into(iv_pic);
            }

            setBottomStatus(imgTxt, homePageVo);
            onClickHeadImage(iv_avatar, homePageVo);

        } else if (holder instanceof ViewHolderVoice) {
            final ViewHolderVoice voice = (ViewHolderVoice) holder;
            final CustomVoicePlayView view_voice_play = voice.view_voice_play;
            final TextView play_count = voice.play_count;
            ImageView iv_avatar = voice.iv_avatar;
            setAuthorInfo(position, iv_avatar, voice.tv_name, voice.tv_time, voice.tv_position);
            HomePageVo homePageVo = mData.get(position);
            CardModel cardModel = homePageVo.getCard();
            // Voice cards need a non-null audio model. Its duration is cast to int before going to
            // the player view, which then plays through the shared mVoicePlayImpl.
            view_voice_play.setVoice(cardModel.getAudio().getUrl(), (int) cardModel.getAudio().getTime()).setVoicePlay(mVoicePlayImpl);
            // The play-count label is blanked when statistics are missing or the read count is
            // zero, so a recycled row never keeps an earlier post's count. Otherwise it shows the
            // fixed prefix followed by the count, for example readCount 12 gives the prefix then
            // 12.
            if (homePageVo.getStatistics() == null || homePageVo.getStatistics().getReadCount() == 0) {
                play_count.setText("");
            } else {
                play_count.setText("听过 " + homePageVo.getStatistics().getReadCount());
            }
            setBottomStatus(voice, homePageVo);
            onClickHeadImage(iv_avatar, homePageVo);

        } else if (holder instanceof ViewHolderVideo) {
            final ViewHolderVideo videoHolder = (ViewHolderVideo) holder;
            ImageView iv_avatar = videoHolder.iv_avatar;
            TextView tv_name = videoHolder.tv_name;
            TextView tv_time = videoHolder.tv_time;
            TextView item_txt = videoHolder.item_txt;
            TextView tv_position = videoHolder.tv_position;

            HomePageVo homePageVo = mData.get(position);
            CardModel cardModel = homePageVo.getCard();
            setAuthorInfo(position, iv_avatar, tv_name, tv_time, tv_position);
            if (!TextUtils.isEmpty(cardModel.getTitle())) {
                item_txt.setText(cardModel.getTitle());
            } else {
                item_txt.setText("");
            }

            // bindData hides the player entirely when the post carries no video model.
            videoHolder.bindData(cardModel.getVideo());
            setBottomStatus(videoHolder, homePageVo);
            onClickHeadImage(iv_avatar, homePageVo);

        } else if (holder instanceof ViewHolderTransport) {
            final ViewHolderTransport transport = (ViewHolderTransport) holder;
            ImageView iv_pic = transport.iv_pic;
            RelativeLayout link_ray = transport.link_ray;
            ImageView iv_avatar = transport.iv_avatar;
            TextView tv_name = transport.tv_name;
            TextView tv_time = transport.tv_time;
            TextView item_txt = transport.item_txt;
            TextView tv_position = transport.tv_position;

            setAuthorInfo(position, iv_avatar, tv_name, tv_time, tv_position);
            HomePageVo homePageVo = mData.get(position);
            CardModel cardModel = homePageVo.getCard();
            if (!TextUtils.isEmpty(cardModel.getTitle())) {
                item_txt.setText(cardModel.getTitle());
            } else {
                item_txt.setText("");
            }
            // The transport card's link area is always hidden, so only the author, title and
            // bottom bar show.
            link_ray.setVisibility(View.GONE);
            setBottomStatus(transport, homePageVo);
            onClickHeadImage(iv_avatar, homePageVo);
        }

        // Row taps report the bound position to the listener, if one is set. The footer row is
        // left without a click handler.
        if (!(holder instanceof ViewHolderNoMore)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position);
                }
            });
        }

    }

    /**
     * 头像点击事件事件
     */
    private void onClickHeadImage(ImageView v, final HomePageVo homePageVo) {
        // Author type 1 opens the patient home page and type 3 opens the doctor info screen, both
        // with the author id and the post's platform id. Any other type makes the avatar tap do
        // nothing.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == homePageVo.getAuthor().getType()) {
                    startPatientHomePage(homePageVo.getAuthor().getId(), homePageVo.getPlatformId());
                } else if (3 == homePageVo.getAuthor().getType()) {
                    startDoctorActivity(homePageVo.getAuthor().getId(), homePageVo.getPlatformId());
                }
            }
        });
    }


    /**
     * Bottom-bar view lookups shared by the four content card holders. The no-more footer does not
     * extend it, so these ids are not looked up in the footer layout.
     */
    static class ViewHolderItemBase extends RecyclerView.ViewHolder {
        protected RelativeLayout ray_fav;
        protected TextView txt_fav;
        protected ImageView iv_fav;

        protected RelativeLayout ray_comment;
        protected TextView txt_comment;
        protected ImageView iv_comment;

        protected RelativeLayout ray_like;
        protected TextView txt_like;
        protected ImageView iv_like;

        public ViewHolderItemBase(View itemView) {
            super(itemView);
            ray_fav = itemView.findViewById(R.id.ray_fav);
            txt_fav = itemView.findViewById(R.id.txt_fav);
            iv_fav = itemView.findViewById(R.id.iv_fav);

            ray_comment = itemView.findViewById(R.id.ray_comment);
            txt_comment = itemView.findViewById(R.id.txt_comment);
            iv_comment = itemView.findViewById(R.id.iv_comment);

            ray_like = itemView.findViewById(R.id.ray_like);
            txt_like = itemView.findViewById(R.id.txt_like);
            iv_like = itemView.findViewById(R.id.iv_like);
        }
    }

    /**
     * Draws the like, collect and comment states from the post's string flags and statistics, then
     * wires the three buttons. Each button carries the post as its tag and its click reads the tag
     * back, so the handler acts on the post most recently bound to that view. Guests are sent to
     * the login screen instead of any action.
     */
    private void setBottomStatus(final ViewHolderItemBase base, final HomePageVo vo) {
        RelativeLayout ray_fav = base.ray_fav;
        TextView txt_fav = base.txt_fav;
        ImageView iv_fav = base.iv_fav;

        RelativeLayout ray_comment = base.ray_comment;
        TextView txt_comment = base.txt_comment;

        RelativeLayout ray_like = base.ray_like;
        TextView txt_like = base.txt_like;
        ImageView iv_like = base.iv_like;

        // isAction is a string flag. Only the exact text "true" counts as liked, and anything
        // else, including null or empty, counts as not liked.
        if (!TextUtils.isEmpty(vo.getIsAction()) && "true".equals(vo.getIsAction())) {
            iv_like.setImageResource(R.drawable.group_icon_collection_h);
            txt_like.setTextColor(mContext.getResources().getColor(R.color.patient_basic_high_text));
        } else {
            iv_like.setImageResource(R.drawable.group_icon_collection);
            txt_like.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }

        // Same rule for isCollection: only "true" shows the collected icon, label and highlight
        // colour.
        if (!TextUtils.isEmpty(vo.getIsCollection()) && "true".equals(vo.getIsCollection())) {
            iv_fav.setImageResource(R.drawable.group_icon_fabulous_h);
            txt_fav.setText("已收藏");
            txt_fav.setTextColor(mContext.getResources().getColor(R.color.patient_basic_high_text));
        } else {
            iv_fav.setImageResource(R.drawable.group_icon_fabulous);
            txt_fav.setText("收藏");
            txt_fav.setTextColor(mContext.getResources().getColor(R.color.gray_666666));
        }

        // Missing statistics or a zero comment count show the plain comment label instead of a
        // number.
        if (vo.getStatistics() != null && vo.getStatistics().getCommentCount() != 0) {
            txt_comment.setText(String.valueOf(vo.getStatistics().getCommentCount()));
        } else {
            txt_comment.setText("评论");
        }

        // A positive thumb-up count wins. If the count is zero or missing but the post is marked
        // liked, 1 is shown, otherwise the like label. For example, count 0 with isAction "true"
        // shows 1.
        if (vo.getStatistics() != null && vo.getStatistics().getThumbUpCount() > 0) {
            txt_like.setText(String.valueOf(vo.getStatistics().getThumbUpCount()));
        } else if (!TextUtils.isEmpty(vo.getIsAction()) && "true".equals(vo.getIsAction())) {
            txt_like.setText("1");
        } else {
            txt_like.setText("点赞");
        }


        // The tag is refreshed on every bind so a recycled button always refers to the post it
        // currently shows.
        ray_like.setTag(vo);
        ray_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.isGuest()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    HomePageVo homePageVo = (HomePageVo) v.getTag();
                    // The icon and text are looked up inside the clicked container and passed on
                    // to the request helper.
                    ImageView iv = v.findViewById(R.id.iv_like);
                    TextView txt = v.findViewById(R.id.txt_like);
                    if (!TextUtils.isEmpty(homePageVo.getIsAction()) && "true".equals(homePageVo.getIsAction())) {
                        // The current liked flag picks the endpoint. loadUpAndDown compares its
                        // url against these exact two strings to decide how to update the local
                        // count, so the literals must match in both places.
                        loadUpAndDown("dap-basepost/action/cancelUp", iv, txt, homePageVo, 1);
                    } else {
                        loadUpAndDown("dap-basepost/action/thumbUp", iv, txt, homePageVo, 1);
                    }
                    // The post id is recorded in the article fragment as soon as the request is
                    // sent, not when it completes.
                    if (mFragment instanceof CommunityArticleFragment) {
                        ((CommunityArticleFragment) mFragment).setCurrentPostId(homePageVo.getId());
                    }
                }
            }
        });

        ray_fav.setTag(vo);
        ray_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.isGuest()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    HomePageVo homePageVo = (HomePageVo) v.getTag();
                    ImageView iv = v.findViewById(R.id.iv_fav);
                    TextView txt = v.findViewById(R.id.txt_fav);
                    // Posts already collected are removed by target id, others are added.
                    if (!TextUtils.isEmpty(homePageVo.getIsCollection()) && "true".equals(homePageVo.getIsCollection())) {
                        deleteCollect(homePageVo, iv, txt);
                    } else {
                        addCollection(homePageVo, iv, txt);
                    }
                }
            }
        });

        ray_comment.setTag(vo);
        ray_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.isGuest()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    HomePageVo homePageVo = (HomePageVo) v.getTag();
                    // Comment taps are forwarded by post id to whichever known fragment hosts the
                    // list. With no fragment, or another fragment type, nothing happens.
                    if (mFragment instanceof SocialFragment) {
                        ((SocialFragment) mFragment).commentClick(homePageVo.getPostId());
                    } else if (mFragment instanceof CommunityArticleFragment) {
                        ((CommunityArticleFragment) mFragment).commentClick(homePageVo.getPostId());
                    }
                }
            }
        });

    }


    /**
     * Unlike the other holders this is a non-static inner class, because bindData reads the
     * adapter's mContext.
     */
    public class ViewHolderVideo extends ViewHolderItemBase {

        private ImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_position;
        private TextView item_txt;
        public NiceVideoPlayer nice_video_player;

        public ViewHolderVideo(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            item_txt = itemView.findViewById(R.id.item_txt);
            nice_video_player = itemView.findViewById(R.id.nice_video_player);
            tv_position = itemView.findViewById(R.id.tv_position);
        }

        /**
         * Builds a fresh controller on every bind and attaches it to the player. The length comes
         * from time, else longTime, else 0, scaled by 1000, so time 15 gives 15000. The preview
         * prefers the first frame, then the cover, and with neither the controller image is not
         * loaded.
         */
        public void bindData(VideoModel model) {
            if (model != null) {
                TxVideoPlayerController controller = new TxVideoPlayerController(mContext);
                controller.setTitle("");
                if (model.getTime() != 0L) {
                    controller.setLenght(model.getTime() * 1000L);
                } else if (model.getLongTime() != 0L) {
                    controller.setLenght(model.getLongTime() * 1000L);
                } else {
                    controller.setLenght(0L);
                }
                nice_video_player.setUp(model.getUrl(), null);
                if (!TextUtils.isEmpty(model.getFirstFrame())) {
                    nice_video_player.setVideoBackGround(model.getFirstFrame());
                    Glide.with(mContext).load(model.getFirstFrame()).placeholder(R.drawable.ic_default_bg_photo).transition(DrawableTransitionOptions.withCrossFade()).into(controller.imageView());
                } else if (!TextUtils.isEmpty(model.getCover())) {
                    nice_video_player.setVideoBackGround(model.getCover());
                    Glide.with(mContext).load(model.getCover()).placeholder(R.drawable.ic_default_bg_photo).transition(DrawableTransitionOptions.withCrossFade()).into(controller.imageView());
                }
                // Visibility is restored here because the same holder may have hidden the player
                // for an earlier post without video.
                nice_video_player.setVisibility(View.VISIBLE);
                nice_video_player.setController(controller);
            } else {
                nice_video_player.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Voice card holder. Its player view is bound to the audio URL and duration, and play_count
     * shows the read count.
     */
    static class ViewHolderVoice extends ViewHolderItemBase {

        private ImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_position;
        private TextView item_txt;
        private CustomVoicePlayView view_voice_play;
        private TextView play_count;

        public ViewHolderVoice(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            item_txt = itemView.findViewById(R.id.item_txt);
            view_voice_play = itemView.findViewById(R.id.view_voice_play);
            play_count = itemView.findViewById(R.id.play_count);
            tv_position = itemView.findViewById(R.id.tv_position);
        }
    }

    /**
     * Image-text holder used for card types 1 to 3 and any unlisted card type. pic_frame is hidden
     * when the post has no picture.
     */
    static class ViewHolderImgTxt extends ViewHolderItemBase {

        private RelativeLayout pic_frame;
        private ImageView iv_pic;
        private ImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_position;
        private TextView item_txt;

        public ViewHolderImgTxt(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            item_txt = itemView.findViewById(R.id.item_txt);
            pic_frame = itemView.findViewById(R.id.pic_frame);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_position = itemView.findViewById(R.id.tv_position);
        }
    }


    /**
     * Holder for card type 6. Only the author header, title and bottom bar are filled, and
     * link_ray is always hidden.
     */
    static class ViewHolderTransport extends ViewHolderItemBase {

        private ImageView iv_avatar;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_position;
        private TextView item_txt;
        private RelativeLayout link_ray;
        private ImageView iv_pic;

        public ViewHolderTransport(View itemView) {
            super(itemView);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            item_txt = itemView.findViewById(R.id.item_txt);
            link_ray = itemView.findViewById(R.id.link_ray);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_position = itemView.findViewById(R.id.tv_position);
        }
    }

    /**
     * Footer row for card type 8. It has no bottom bar, and onBindViewHolder binds nothing to it.
     */
    static class ViewHolderNoMore extends RecyclerView.ViewHolder {

        public TextView item_txt;

        public ViewHolderNoMore(View itemView) {
            super(itemView);
            item_txt = itemView.findViewById(R.id.item_txt);
        }
    }


    /**
     * The ordinals 0 to 4 serve as view type ints. getItemViewType and onCreateViewHolder both go
     * through ordinal(), so they stay in step as long as both use these constants.
     */
    public enum Item_Type {
        RECYCLEVIEW_ITEM_TYPE_1,
        RECYCLEVIEW_ITEM_TYPE_2,
        RECYCLEVIEW_ITEM_TYPE_3,
        RECYCLEVIEW_ITEM_TYPE_4,
        RECYCLEVIEW_ITEM_TYPE_5;
    }


    /**
     * Sends a thumb-up or cancel request for the post id, with routing key community and the given
     * type. On success it flips isAction, adjusts the local thumb-up count and redraws every row.
     * On failure it shows the server message, or a generic one when there is no response, and
     * local state is unchanged.
     */
    private void loadUpAndDown(final String url, final ImageView impage, final TextView txt, final HomePageVo data, int type) {
        ThumbUpModel model = new ThumbUpModel();
        model.setRoutingKey("community");
        model.setTargetId(data.getPostId());
        model.setType(type);

        QuiclyHttpUtils.createMap()
                .setRequestJson(model)
                .request(Cts.API_BASE_COMMUNITY_URL + url, BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSucess, BaseResponse response, String errorMsg) {
                        if (!isSucess) {
                            //请求失败
                            ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                            return;
                        }

                        if (url.equals("dap-basepost/action/cancelUp")) {
                            // Cancelling lowers the count by one but not below 0, so 3 becomes 2
                            // and 0 stays 0. Without statistics only the flag changes.
                            int thumbUpCount = data.getStatistics() == null ? 0 : data.getStatistics().getThumbUpCount();
                            data.setIsAction("false");
                            int count = thumbUpCount - 1;
                            if (count < 0) {
                                count = 0;
                            }
                            if (data.getStatistics() != null) data.getStatistics().setThumbUpCount(count);

                        } else if (url.equals("dap-basepost/action/thumbUp")) {
                            // Liking raises the count by one and keeps it at least 1, so 0 becomes
                            // 1. Without statistics only the flag changes, and setBottomStatus
                            // still shows 1 from the flag.
                            int thumbUpCount = data.getStatistics() == null ? 0 : data.getStatistics().getThumbUpCount();
                            data.setIsAction("true");
                            int count = thumbUpCount + 1;
                            if (count < 1) {
                                count = 1;
                            }
                            if (data.getStatistics() != null) data.getStatistics().setThumbUpCount(count);
                        }

                        // A full refresh is used because the callback has no row position.
                        // setBottomStatus then redraws icons and counts from the updated post.
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Adds a collection record for the post id with fixed source, type and user type codes,
     * serialised to JSON before sending. On success it marks the post collected and redraws all
     * rows, which updates the icon and label through setBottomStatus. It then records the post id
     * in the article fragment.
     */
    public void addCollection(final HomePageVo model, final ImageView iv, final TextView txt) {
        CollectionSubmitVo submitVo = new CollectionSubmitVo();
        submitVo.setSource(2);
        submitVo.setTargetId(model.getPostId());
        submitVo.setType(1);
        submitVo.setUserType(1);

        QuiclyHttpUtils.createMap()
                .setRequestJson(JsonMananger.beanToJson(submitVo))
                .request(Cts.API_COMMON_BASE_URL + "collection/myCollection/add", CommonResponse.class, new QuiclyHttpUtils.Callback<CommonResponse>() {
                    @Override
                    public void call(boolean isSucess, CommonResponse response, String errorMsg) {
                        if (!isSucess) {
                            //请求失败
                            ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                            return;
                        }

                        model.setIsCollection("true");
                        notifyDataSetChanged();

                        if (mFragment instanceof CommunityArticleFragment) {
                            ((CommunityArticleFragment) mFragment).setCurrentPostId(model.getId());
                        }
                    }
                });
    }

    /**
     * Removes the collection by target id. It switches the builder with get(), passes targetId as
     * a parameter and uses the common base URL. On success it clears the flag, redraws, shows a
     * confirmation toast and records the post id in the article fragment, as addCollection does.
     */
    public void deleteCollect(final HomePageVo model, final ImageView iv, final TextView txt) {
        QuiclyHttpUtils.createMap()
                .get()
                .put("targetId", model.getPostId())
                .request(Cts.API_COMMON_BASE_URL + "collection/myCollection/deleteByTargetId", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean isSucess, BaseResponse response, String errorMsg) {
                        if (!isSucess) {
                            //请求失败
                            ToastUtils.showShort(response == null ? "请求数据失败！" : response.getResultMsg());
                            return;
                        }

                        model.setIsCollection("false");
                        notifyDataSetChanged();
                        ToastUtil.showToast(mContext, "取消收藏成功");

                        if (mFragment instanceof CommunityArticleFragment) {
                            ((CommunityArticleFragment) mFragment).setCurrentPostId(model.getId());
                        }
                    }
                });
    }

    /**
     * 设置头像、姓名、时间
     */
    private void setAuthorInfo(int pos, ImageView iv_avatar, TextView tv_name, TextView tv_time, TextView tv_position) {
        // Reads the post again by position. Each card type needs a non-null author. Creation time
        // is formatted by TimeUtils, and only type 3 authors show the title line, with visibility
        // set on both paths for recycled rows.
        HomePageVo homePageVo = mData.get(pos);
        GlideUtils.loadCircleHead(mContext, homePageVo.getAuthor().getHeadPic(), iv_avatar);
        tv_name.setText(homePageVo.getAuthor().getName());
        tv_time.setText(TimeUtils.mutual_wechat_comment_str(homePageVo.getCreateTime()));
        if (homePageVo.getAuthor().getType() == 3) {
            tv_position.setText(homePageVo.getAuthor().getTitle());
            tv_position.setVisibility(View.VISIBLE);
        } else {
            tv_position.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemViewType(int position) {
        HomePageVo vo = mData.get(position);
        if (vo.getCardType() == 1 || vo.getCardType() == 2 || vo.getCardType() == 3) {
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal();//图文
        } else if (vo.getCardType() == 4) {
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_2.ordinal();//音频
        } else if (vo.getCardType() == 5) {
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_3.ordinal();//视频
        } else if(vo.getCardType() == 6){
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_4.ordinal();
        } else if (vo.getCardType() == 8) {
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_5.ordinal();
        } else {
            return Item_Type.RECYCLEVIEW_ITEM_TYPE_1.ordinal();
        }

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Empties the list without notifying the RecyclerView, so the caller must notify it or call
     * setData afterwards to keep the view in step.
     */
    public void clear() {
        if (mData != null)
            mData.clear();
    }

    /**
     * Opens the patient home page, passing the author id and platform id as extras under the keys
     * id and platformId.
     */
    private void startPatientHomePage(String id, String platformId) {
        Intent mIntent = new Intent(mContext, PatientHomePageActivity.class);
        mIntent.putExtra("id", id);
        mIntent.putExtra("platformId", platformId);
        mContext.startActivity(mIntent);
    }

    /**
     * Goes through the router builder: onClickHeadImage passes the author id as the friend id and
     * the post's platform id as the union id.
     */
    public void startDoctorActivity(String friendId, String unionId) {
        MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(friendId).setUnionId(unionId).start(mContext);
    }

    /**
     * Returns the same player instance that every voice card uses.
     */
    public VoicePlayImpl getmVoicePlayImpl() {
        return mVoicePlayImpl;
    }
}
