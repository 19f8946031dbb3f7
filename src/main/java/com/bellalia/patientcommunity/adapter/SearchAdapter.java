/*
 * Renders a mixed search result list in which each entry may be a different model class, all held
 * in one ArrayList<Object>. getItemViewType maps an entry's class to a TYPE_ constant, and
 * onCreateViewHolder inflates a layout and holder for that constant. onBindViewHolder then
 * dispatches on the holder's class to a holder-specific setter that receives the context, the
 * entry and the keyword. The list is the caller's own instance, not a copy, so changes the caller
 * makes through it are what getItemCount and binding see.
 */
package com.bellalia.patientcommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.common.bean.ItemViewType;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.adapter.holder.CommunityHolder;
import com.bellalia.patientcommunity.adapter.holder.CommunityVideoHolder;
import com.bellalia.patientcommunity.adapter.holder.DivideHolder;
import com.bellalia.patientcommunity.adapter.holder.DoctorHolder;
import com.bellalia.patientcommunity.adapter.holder.ImGroupHolder;
import com.bellalia.patientcommunity.adapter.holder.MeetHolder;
import com.bellalia.patientcommunity.adapter.holder.TextHolder;
import com.bellalia.patientcommunity.adapter.holder.TopicHolder;
import com.bellalia.patientcommunity.adapter.holder.UnionHolder;
import com.bellalia.patientcommunity.adapter.holder.ViewHolderArticle;
import com.bellalia.patientcommunity.adapter.holder.ViewHolderDisease;
import com.bellalia.patientcommunity.adapter.holder.ViewHolderGood;
import com.bellalia.patientcommunity.model.CommunityVideoModel;
import com.bellalia.patientcommunity.model.HomePageVo;
import com.bellalia.patientcommunity.model.MyDoctorItem;
import com.bellalia.patientcommunity.model.SearchDrugBean;
import com.bellalia.patientcommunity.model.SearchImGroupBean;
import com.bellalia.patientcommunity.model.SearchMeetBean;
import com.bellalia.patientcommunity.model.SimpleCommunity;
import com.bellalia.patientcommunity.model.TopicInfo;
import com.bellalia.patientcommunity.model.UnionListItem;
import com.bellalia.patientlibrary.model.PLDiseaseItemModel;

import java.util.ArrayList;

public class SearchAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "SearchAdapter";

    /**
     * These constants are the RecyclerView view types. TYPE_TITLE, TYPE_MORE, TYPE_FINISH and
     * TYPE_DIVIDE never come from a model class; they arise only from an ItemViewType entry's own
     * type field.
     */
    public static final int TYPE_ALL = 0;//全部
    public static final int TYPE_ARTICLE = 1;//文章
    public static final int TYPE_COMMUNITY = 2;//社区
    public static final int TYPE_TOPIC = 3;//话题
    public static final int TYPE_UNION = 4;//机构
    public static final int TYPE_DOCTOR = 5;//医生
    public static final int TYPE_DRUG = 6;//药品
    public static final int TYPE_MEET = 7;//会议
    public static final int TYPE_IM_GROUP = 8;//群聊
    public static final int TYPE_TITLE = 9;//标题
    public static final int TYPE_MORE = 10;//更多
    public static final int TYPE_FINISH = 11;//完成
    public static final int TYPE_DIVIDE = 12;//分割
    public static final int TYPE_VIDEO = 13;//视频
    public static final int TYPE_DISEASE = 14;//疾病

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * The constructor replaces this empty list with its argument.
     */
    private ArrayList<Object> mResultSearchList = new ArrayList<>();

    /**
     * Passed to every content holder's setter on bind; it is null until setHighKey is called.
     */
    private String mHighKey;
    /**
     * Together with eventName, this is forwarded only to drug rows, and both stay null until
     * setPointParam is called.
     */
    private String pageName;
    private String eventName;

    public SearchAdapter(Context context, ArrayList<Object> resultSearchList) {
        this.mContext = context;
        this.mResultSearchList = resultSearchList;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mResultSearchList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order and the first match wins. An ItemViewType entry supplies its
        // own type, so an entry with type 10 yields TYPE_MORE. A null entry or any unmatched class
        // yields TYPE_ALL.
        Object one = mResultSearchList.get(position);
        if (one instanceof MyDoctorItem) {
            return TYPE_DOCTOR;
        } else if (one instanceof UnionListItem) {
            return TYPE_UNION;
        } else if (one instanceof TopicInfo) {
            return TYPE_TOPIC;
        } else if (one instanceof SimpleCommunity) {
            return TYPE_COMMUNITY;
        } else if (one instanceof HomePageVo) {
            return TYPE_ARTICLE;
        } else if (one instanceof SearchImGroupBean) {
            return TYPE_IM_GROUP;
        } else if (one instanceof SearchMeetBean) {
            return TYPE_MEET;
        } else if (one instanceof SearchDrugBean) {
            return TYPE_DRUG;
        } else if (one instanceof ItemViewType) {
            return ((ItemViewType) one).type;
        } else if (one instanceof CommunityVideoModel) {
            return TYPE_VIDEO;
        } else if (one instanceof PLDiseaseItemModel) {
            return TYPE_DISEASE;
        }
        return TYPE_ALL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Most types get their own layout. TYPE_UNION and TYPE_COMMUNITY share the union layout
        // with different holders. TYPE_TITLE, TYPE_MORE and TYPE_FINISH share TextHolder with
        // different layouts.
        if (viewType == TYPE_UNION) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.activity_doctor_group_search_union, parent, false);
            return new UnionHolder(root);
        } else if (viewType == TYPE_DOCTOR) {
            View root = mLayoutInflater.inflate(R.layout.activity_doctor_group_search_doctor, parent, false);
            return new DoctorHolder(root);
        } else if (viewType == TYPE_TITLE) {
            View root = mLayoutInflater.inflate(R.layout.activity_doctor_group_search_title, parent, false);
            return new TextHolder(root);
        } else if (viewType == TYPE_MORE) {
            View root = mLayoutInflater.inflate(R.layout.activity_doctor_group_search_more, parent, false);
            return new TextHolder(root);
        } else if (viewType == TYPE_FINISH) {
            View root = mLayoutInflater.inflate(R.layout.activity_doctor_group_search_finish, parent, false);
            return new TextHolder(root);
        } else if (viewType == TYPE_TOPIC) {
            View root = mLayoutInflater.inflate(R.layout.item_attention_topic, parent, false);
            return new TopicHolder(root);
        } else if (viewType == TYPE_COMMUNITY) {
            View root = mLayoutInflater.inflate(R.layout.activity_doctor_group_search_union, parent, false);
            return new CommunityHolder(root);
        } else if (viewType == TYPE_ARTICLE) {
            View root = mLayoutInflater.inflate(R.layout.item_search_card_article, parent, false);
            return new ViewHolderArticle(root);
        } else if (viewType == TYPE_MEET) {
            View root = mLayoutInflater.inflate(R.layout.item_search_meet, parent, false);
            return new MeetHolder(root);
        } else if (viewType == TYPE_IM_GROUP) {
            View root = mLayoutInflater.inflate(R.layout.item_search_im_group, parent, false);
            return new ImGroupHolder(root);
        } else if (viewType == TYPE_DRUG) {
            View root = mLayoutInflater.inflate(R.layout.item_search_good_info, parent, false);
            return new ViewHolderGood(root);
        } else if (viewType == TYPE_VIDEO) {
            View root = mLayoutInflater.inflate(R.layout.community_item_search_card_video, parent, false);
            return new CommunityVideoHolder(root);
        } else if (viewType == TYPE_DISEASE) {
            View root = mLayoutInflater.inflate(R.layout.item_search_disease_info, parent, false);
            return new ViewHolderDisease(root);
        }

        // Every type not matched above, TYPE_ALL and TYPE_DIVIDE included, falls through to the
        // divider layout. The result is a DivideHolder, which onBindViewHolder never fills with
        // data.
        View root = mLayoutInflater.inflate(R.layout.activity_doctor_group_search_divide, parent, false);
        return new DivideHolder(root);
    }

    /**
     * Rows bound before this call keep the earlier values until they are bound again.
     */
    public void setPointParam(String pageName, String eventName) {
        this.pageName = pageName;
        this.eventName = eventName;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null) {
            return;
        }
        // Dispatch goes by the holder's class, not the entry's, and most setters receive the entry
        // as a plain Object.
        Object data = mResultSearchList.get(position);
        if (holder instanceof UnionHolder) {
            UnionHolder unionHolder = (UnionHolder) holder;
            unionHolder.setUnionData(mContext, data, mHighKey);
        } else if (holder instanceof DoctorHolder) {
            DoctorHolder doctorHolder = (DoctorHolder) holder;
            doctorHolder.setDoctorData(mContext, data, mHighKey);
        } else if (holder instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) holder;
            // TextHolder serves three view types, so the view type worked out again from the entry
            // is passed along. Here it is the only thing that tells title, more and finish rows
            // apart.
            textHolder.setTextData(mContext, data, getItemViewType(position));
        } else if (holder instanceof TopicHolder) {
            TopicHolder topicHolder = (TopicHolder) holder;
            topicHolder.setTopicData(mContext, data, mHighKey);
        } else if (holder instanceof CommunityHolder) {
            CommunityHolder communityHolder = (CommunityHolder) holder;
            communityHolder.setCommunityData(mContext, data, mHighKey);
        } else if (holder instanceof ViewHolderArticle) {//文章
            ViewHolderArticle articleHolder = (ViewHolderArticle) holder;
            articleHolder.setArticleData(mContext, data, mHighKey);
        } else if (holder instanceof MeetHolder) {
            MeetHolder meetHolder = (MeetHolder) holder;
            meetHolder.setMeetData(mContext, data, mHighKey);
        } else if (holder instanceof ImGroupHolder) {
            ImGroupHolder groupHolder = (ImGroupHolder) holder;
            groupHolder.setGroupData(mContext, data, mHighKey);
        } else if (holder instanceof ViewHolderGood) {
            ViewHolderGood holderDrug = (ViewHolderGood) holder;
            holderDrug.setGoodData(mContext, data, mHighKey);
            // Drug rows alone also get the page and event names, set after their data on each
            // bind.
            holderDrug.setPointParam(pageName, eventName);
        } else if (holder instanceof CommunityVideoHolder) {
            // The video setter takes a typed CommunityVideoModel, so any other entry class leaves
            // the row unbound.
            if (!(data instanceof CommunityVideoModel)) {
                return;
            }
            CommunityVideoHolder holderVideo = (CommunityVideoHolder) holder;
            holderVideo.setItemData(mContext, (CommunityVideoModel) data, mHighKey);
        } else if (holder instanceof ViewHolderDisease) {
            ViewHolderDisease holderDisease = (ViewHolderDisease) holder;
            holderDisease.setDiseaseData(mContext, data, mHighKey);
        }
    }

    /**
     * Affects later binds only; rows already on screen keep the keyword they were bound with.
     */
    public void setHighKey(String highKey) {
        this.mHighKey = highKey;
    }
}
