/*
 * Builds the rows of a RecyclerView for inviting doctors, in one of two layouts picked at
 * construction. In the normal layout the rows are a search bar, an optional circle section (header
 * plus items), an optional expand/collapse row, an optional new-friends section, and an
 * empty-state row. In search mode only a circle-friends section and a platform-friends section
 * appear, each with its own header. getItemCount and getItemViewType work out the same section
 * boundaries from the current list sizes and flags, and onBindViewHolder subtracts those offsets
 * to get an index inside each list. The list setters and addData never call notify, so the caller
 * must refresh the view after using them; resetData is the only method here that does.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CheckUtils;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.common.CommonUtils;
import com.bellalia.doctorunion.model.bean.CircleDoctorInfo;
import com.bellalia.doctorunion.model.bean.CircleInUnionInfo;
import com.bellalia.doctorunion.model.bean.CircleMemberInfo;
import com.bellalia.doctorunion.model.bean.UnionInvitationInfo;
import com.bellalia.doctorunion.views.info.InvitationMemberBaseViewHolder;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.util.ArrayList;
import java.util.List;

public class UnionInvitationAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on by both onCreateViewHolder and
     * onBindViewHolder; both header types share one layout and are told apart only when bound.
     */
    public final static int TYPE_SEARCH = 0x00;//搜索栏
    public final static int TYPE_CIRCLE_HEADER = 0x01;//列表头  "我的朋友圈"
    public final static int TYPE_CIRCLE_ITEM = 0x02;//列表 "我的朋友圈"
    public final static int TYPE_CIRCLE_MORE = 0x03;//列表展开更多布局
    public final static int TYPE_FRIENDS_HEADER = 0x04;//列表头  "新的朋友"
    public final static int TYPE_FRIENDS_ITEM = 0x05;//新朋友列表
    public final static int TYPE_EMPTY = 0x06;//空视图
    public final static int TYPE_CIRCLE_FRIENDS_ITEM = 0x07;//朋友列表
    public final static int TYPE_PLATFORM_FRIENDS_ITEM = 0x08;//朋友列表

    /**
     * All listeners are optional; every click handler checks for null before calling one.
     */
    private OnSearchListener searchListener;
    private OnInvitationListener invitationListener;
    private OnJumpCircleListener jumpCircleListener;
    private OnEmptyListener emptyListener;

    private ShowCircleListener showCircleListener;

    private List<UnionInvitationInfo> list = new ArrayList<>();//新朋友列表
    protected Context context;
    /**
     * Flipped by the more row's click handler and read to pick that row's label and arrow; nothing
     * else in the adapter reads it.
     */
    private boolean isOpen;//是否展开更多
    /**
     * When true, the normal layout gains one row right after the circle section, which shifts
     * every new-friends row down by one position.
     */
    private boolean isShowMore;//是否显示更多布局
    /**
     * Fixed at construction: when true, only circleFriends and platformFriends are shown; when
     * false, only circleList and list are shown.
     */
    private boolean isSearch;//搜索页面标识
    private List<CircleMemberInfo> circleFriends = new ArrayList<>();//朋友
    private List<CircleMemberInfo> platformFriends = new ArrayList<>();//朋友
    private List<CircleInUnionInfo> circleList = new ArrayList<>();//朋友圈list

    /**
     * Normal layout, since isSearch keeps its default of false.
     */
    public UnionInvitationAdapter(Context context) {
        this.context = context;
    }

    public UnionInvitationAdapter(Context context, boolean isSearch) {
        this.context = context;
        this.isSearch = isSearch;
    }

    public void setShowMore(boolean showMore) {
        this.isShowMore = showMore;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public List<UnionInvitationInfo> getList() {
        return list;
    }

    public List<CircleMemberInfo> getCircleFriends() {
        return circleFriends;
    }

    public List<CircleInUnionInfo> getCircleList() {
        return circleList;
    }

    /**
     * Appends rather than replaces, and null or empty clears instead; a second non-empty call
     * therefore adds to the old entries, so passing null or empty first is the way to replace
     * them.
     */
    public void setCircleList(List<CircleInUnionInfo> circleList) {
        if (circleList == null || circleList.isEmpty()) {
            this.circleList.clear();
        } else {
            this.circleList.addAll(circleList);
        }
    }

    /**
     * Same append-or-clear rule as setCircleList, for the search-mode circle friends.
     */
    public void setCircleFriends(List<CircleMemberInfo> friends) {
        if (friends == null || friends.isEmpty()) {
            this.circleFriends.clear();
        } else {
            this.circleFriends.addAll(friends);
        }
    }

    public List<CircleMemberInfo> getPlatformFriends() {
        return platformFriends;
    }

    /**
     * Same append-or-clear rule, for the search-mode platform friends.
     */
    public void setPlatformFriends(List<CircleMemberInfo> platformFriends) {
        if (platformFriends == null || platformFriends.isEmpty()) {
            this.platformFriends.clear();
        } else {
            this.platformFriends.addAll(platformFriends);
        }
    }

    /**
     * Null or empty data swaps in a brand-new list, so a reference taken earlier from getList
     * stops being the adapter's list; non-empty data is appended.
     */
    public void addData(List<UnionInvitationInfo> data) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (data == null || data.isEmpty()) {
            list = new ArrayList<>();
        } else {
            list.addAll(data);
        }
    }

    /**
     * Clears first so that addData's append becomes a replacement, then redraws everything.
     */
    public void resetData(List<UnionInvitationInfo> data) {
        if (null != list && list.size() > 0) {
            list.clear();
        }
        addData(data);
        notifyDataSetChanged();
    }

    /**
     * Returns null for any view type not listed in the switch.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_SEARCH:
                view = LayoutInflater.from(context).inflate(R.layout.union_header_for_search, parent, false);
                return new SearchViewHolder(view);
            case TYPE_CIRCLE_HEADER:
            case TYPE_FRIENDS_HEADER:
                view = LayoutInflater.from(context).inflate(R.layout.union_new_friends_header, parent, false);
                return new TitleHeaderHolder(view);
            case TYPE_CIRCLE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.union_my_circle_item, parent, false);
                return new CircleItemHolder(view);
            case TYPE_FRIENDS_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.union_invitation_item, parent, false);
                return new FriendsHolder(view);
            case TYPE_CIRCLE_MORE:
                view = LayoutInflater.from(context).inflate(R.layout.union_more_item_green, parent, false);
                return new MoreViewHolder(view);
            case TYPE_EMPTY:
                view = LayoutInflater.from(context).inflate(R.layout.union_d_common_button_empty, parent, false);
                return new EmptyViewHolder(view);
            case TYPE_CIRCLE_FRIENDS_ITEM:
            case TYPE_PLATFORM_FRIENDS_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.union_invitation_item, parent, false);
                return new FriendsNewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The type is computed again from the position, and the cast below depends on
        // onCreateViewHolder having built the matching holder for that type.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_SEARCH:
                SearchViewHolder viewHolder = (SearchViewHolder) holder;
                viewHolder.bindData();
                break;
            case TYPE_CIRCLE_HEADER:
            case TYPE_FRIENDS_HEADER:
                TitleHeaderHolder titleHeaderHolder = (TitleHeaderHolder) holder;
                titleHeaderHolder.bindData(type);
                break;
            case TYPE_CIRCLE_ITEM:
                CircleItemHolder circleItemHolder = (CircleItemHolder) holder;
                // Circle items start after the search bar (0) and the circle header (1), so
                // position 2 maps to circleList index 0.
                int itemPosition = position - 2;
                circleItemHolder.bindData(circleList.get(itemPosition), itemPosition);
                break;
            case TYPE_FRIENDS_ITEM:
                FriendsHolder holder1 = (FriendsHolder) holder;
                // Example: 3 circles with the more row shown puts friend items at positions 7
                // onward; 7 - 2 - 4 (header plus 3 items) - 1 (more row) gives index 0.
                int index = position - 2 - getCircleCount();
                index = isShowMore ? index - 1 : index;
                UnionInvitationInfo info = list.get(index);
                if (info == null) {
                    return;
                }
                holder1.bindUnionData(info, index);
                break;
            case TYPE_CIRCLE_MORE:
                MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                moreViewHolder.bindData();
                break;
            case TYPE_EMPTY:
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.bindData();
                break;
            case TYPE_CIRCLE_FRIENDS_ITEM:
                FriendsNewHolder holder2 = (FriendsNewHolder) holder;
                // In search mode the circle-friends header is at position 0, so position 1 maps to
                // index 0.
                index = position - 1;
                CircleMemberInfo circleMemberInfo = circleFriends.get(index);
                if (circleMemberInfo == null) {
                    return;
                }
                holder2.bindUnionData(circleMemberInfo, index, TYPE_CIRCLE_FRIENDS_ITEM);
                break;
            case TYPE_PLATFORM_FRIENDS_ITEM:
                FriendsNewHolder holder3 = (FriendsNewHolder) holder;
                // Example: 2 circle friends take positions 0 to 2, so the platform header is at 3;
                // position 4 gives 4 - 1 - 3 = 0.
                index = position - 1;
                index -= getCircleFriendsCount();
                CircleMemberInfo platfromFriendsInfo = platformFriends.get(index);
                if (platfromFriendsInfo == null) {
                    return;
                }
                holder3.bindUnionData(platfromFriendsInfo, index, TYPE_PLATFORM_FRIENDS_ITEM);
                break;
        }
    }

    /**
     * Rows taken by the circle section, header included, or 0 when it is empty; used only to
     * offset the new-friends index.
     */
    private int getCircleCount() {
        return CheckUtils.isEmpty(circleList) ? 0 : circleList.size() + 1;
    }

    /**
     * Rows taken by the circle-friends section, header included, or 0 when empty; used only to
     * offset the platform-friends index.
     */
    private int getCircleFriendsCount() {
        return CheckUtils.isEmpty(circleFriends) ? 0 : circleFriends.size() + 1;
    }

    /**
     * Must agree row for row with getItemViewType, or binding will index past the end of a list.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (isSearch) {
            if (CommonUtils.isNotEmpty(circleFriends)) {
                count++;//我的朋友圈头部
                count += circleFriends.size();
            }
            if (CommonUtils.isNotEmpty(platformFriends)) {
                count++;//新的朋友头部
                count += platformFriends.size();
            }
        } else {
            // With no circles and no new friends the adapter shows exactly two rows: the search
            // bar at 0 and whatever getItemViewType gives for position 1.
            if (circleList == null || circleList.size() == 0) {
                if (list == null || list.size() == 0) {
                    return 2;
                }
            }
            if (CommonUtils.isNotEmpty(circleList)) {
                count++;//我的朋友圈头部
                count += circleList.size();
            }
            // The more row is counted whenever isShowMore is set, even if circleList is empty.
            count = isShowMore ? count + 1 : count;
            //新的朋友
            if (CommonUtils.isNotEmpty(list)) {
                count++;//新的朋友头部
                count += list.size();
            }
            // The search bar is counted last but sits at position 0; the empty row is not counted
            // here, so it is shown only through the early return of 2.
            count++;//搜索布局
        }
        return count;
    }

    /**
     * Walks the sections in display order, with count holding the rows used so far after the
     * search bar, so each section's header sits at count + 1 in normal mode (count in search
     * mode).
     */
    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (isSearch) {
            int count = 0;
            if (CommonUtils.isNotEmpty(circleFriends)) {
                if (position == 0) {
                    type = TYPE_CIRCLE_HEADER;
                } else if (position > 0 && position < circleFriends.size() + count + 1) {
                    type = TYPE_CIRCLE_FRIENDS_ITEM;
                }
                // Moves count past the circle-friends header and items, so the platform section
                // begins at that position.
                count = count + circleFriends.size() + 1;
            }
            if (CommonUtils.isNotEmpty(platformFriends)) {
                if (position == count) {
                    type = TYPE_FRIENDS_HEADER;
                } else if (position > count && position < (count + platformFriends.size() + 1)) {
                    type = TYPE_PLATFORM_FRIENDS_ITEM;
                }
            }
        } else {
            int count = 0;
            // In normal mode position 0 is always the search bar.
            if (position == 0 && position == 0) {
                return TYPE_SEARCH;
            }
            //我的朋友圈
            if (CommonUtils.isNotEmpty(circleList)) {
                if (position == 1) {
                    type = TYPE_CIRCLE_HEADER;
                } else if (position > 1 && position < circleList.size() + 1 + 1) {
                    type = TYPE_CIRCLE_ITEM;
                }
                count = count + circleList.size() + 1;
            }
            // The more row comes right after the circle section, or at position 1 when circleList
            // is empty.
            if (isShowMore) {
                if (position == count + 1) {
                    return TYPE_CIRCLE_MORE;
                }
                count += 1;
            }
            //新的朋友
            if (CommonUtils.isNotEmpty(list)) {
                // Example: 3 circles and a more row make count 5, so the friends header is at 6
                // and items fill 7 through 6 + list.size().
                if (position == count + 1) {
                    type = TYPE_FRIENDS_HEADER;
                } else if (position > count + 1 && position < count + list.size() + 1 + 1) {
                    type = TYPE_FRIENDS_ITEM;
                }
                count = count + 1;
                count = count + list.size();
            }
            // The row after the last friends row; within getItemCount it is reached only in the
            // two-row case, at position 1, when isShowMore is false.
            if (position == count + 1) {
                type = TYPE_EMPTY;
            }
        }
        // RecyclerView's default type is 0, which equals TYPE_SEARCH, so a position matching no
        // section binds as the search bar.
        return type == -1 ? super.getItemViewType(position) : type;
    }

    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    public void setOnJumpCircleListener(OnJumpCircleListener listener) {
        this.jumpCircleListener = listener;
    }

    public void setInvitationListener(OnInvitationListener invitationListener) {
        this.invitationListener = invitationListener;
    }

    public void setShowCircleListener(ShowCircleListener listener) {
        this.showCircleListener = listener;
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        protected RelativeLayout layoutSearch;
        protected TextView searchHit;

        public SearchViewHolder(View view) {
            super(view);
            searchHit = (TextView) view.findViewById(R.id.search_hit);
            layoutSearch = (RelativeLayout) view.findViewById(R.id.layout_search);
        }

        /**
         * Sets the hint text and forwards taps on the whole search area to searchListener.
         */
        void bindData() {
            searchHit.setHint(R.string.union_search_name_tip_str);
            layoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchListener != null) {
                        searchListener.onSearchClick();
                    }
                }
            });
        }
    }

    class TitleHeaderHolder extends RecyclerView.ViewHolder {
        protected TextView titleTxt;

        public TitleHeaderHolder(View view) {
            super(view);
            titleTxt = (TextView) view.findViewById(R.id.title_txt);
        }

        /**
         * Type 1 is TYPE_CIRCLE_HEADER; the title is chosen from four strings by mode and by which
         * header this is.
         */
        void bindData(int type) {
            titleTxt.setText(isSearch ? 1 == type ? context.getString(R.string.union_circle_friends_tip_str) : context.getString(R.string.union_peer_friends_tip_str) : 1 == type ? context.getString(R.string.union_my_circle_tip_str) : context.getString(R.string.union_my_friends_tip_str));
        }
    }

    class CircleItemHolder extends RecyclerView.ViewHolder {

        protected RelativeLayout contentLayout;
        protected CircleImageView headImg;
        protected TextView nameTxt;
        protected TextView memberTxt;
        protected View lineView;
        protected ImageView rightImg;

        public CircleItemHolder(View view) {
            super(view);
            headImg = (CircleImageView) view.findViewById(R.id.head_img);
            nameTxt = (TextView) view.findViewById(R.id.name_txt);
            memberTxt = (TextView) view.findViewById(R.id.member_txt);
            rightImg = (ImageView) view.findViewById(R.id.right_img);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            lineView = view.findViewById(R.id.line_view);
        }

        void bindData(CircleInUnionInfo info, int position) {
            //设置头像
            GlideUtils.loadCircle(context, info.logo, headImg, R.drawable.union_circle_default_image);
            // A null or empty name or subtitle is shown as an empty string.
            nameTxt.setText(TextUtils.isEmpty(info.name) ? "" : info.name);
            memberTxt.setText(TextUtils.isEmpty(info.subTitle) ? "" : info.subTitle);
            // The divider is hidden only under the last circle row, and only when no more row
            // follows it.
            lineView.setVisibility(!isShowMore && position == circleList.size() - 1 ? View.GONE : View.VISIBLE);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (jumpCircleListener != null) {
                        // The circle's id is read from the info captured at bind time, not looked
                        // up again on click.
                        jumpCircleListener.jump(info.circleId);
                    }
                }
            });
        }
    }

    class FriendsHolder extends InvitationMemberBaseViewHolder {

        public FriendsHolder(View view) {
            super(view);
        }

        /**
         * position is the index within list, not the adapter position; the click handlers capture
         * it and info at bind time.
         */
        void bindUnionData(UnionInvitationInfo info, int position) {
            //设置头像
            setFriendsImg(info.getHeadPicFileName(), headImg);
            //姓名
            setFriendsName(info.getName(), nameTxt);
            //设置title
            setFriendsTitle(info.getTitle(), titleTxt);
            //医院
            setFriendsHospital(info.getDepartments(), info.getHospital(), tipTxt, context);
            // Hides the divider under the last new-friends row only.
            line.setVisibility(list.size() == position + 1 ? View.GONE : View.VISIBLE);
            //加人按钮
            setFriendsStatus(info.getUnionStatus(), agreeBtn, context);
            statusTxt.setVisibility(View.GONE);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info != null) {
                        // A row tap opens the doctor info screen for this user id.
                        MedicalPaths.ActivityNewDoctorInfoActivity.create()
                                .setFriendId(info.getUserId()).start(context);
                    }
                }
            });
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null && invitationListener != null) {
                        // Uses the two-argument invitation, since this holder only ever shows the
                        // new-friends list.
                        invitationListener.invitation(position, info.getUserId());
                    }
                }
            });
        }
    }

    class FriendsNewHolder extends InvitationMemberBaseViewHolder {

        public FriendsNewHolder(View view) {
            super(view);
        }

        /**
         * A null member or a null doctor returns early, leaving the recycled views showing
         * whatever they were last bound with.
         */
        void bindUnionData(CircleMemberInfo holder, int position, int itemTag) {
            if (holder == null) {
                return;
            }
            CircleDoctorInfo info = holder.doctor;
            if (info == null) {
                return;
            }
            //设置头像
            setFriendsImg(info.headPicFileName, headImg);
            //姓名
            setFriendsName(info.name, nameTxt);
            //设置title
            setFriendsTitle(info.title, titleTxt);
            //医院
            setFriendsHospital(info.departments, info.hospitalName, tipTxt, context);
            // itemTag picks which list's size marks the last row, because both search-mode lists
            // use this holder.
            line.setVisibility((itemTag == TYPE_CIRCLE_FRIENDS_ITEM ? circleFriends.size() : platformFriends.size()) == position + 1 ? View.GONE : View.VISIBLE);
            //加人按钮
            setFriendsStatus(holder.unionStatus, agreeBtn, context);
            statusTxt.setVisibility(View.GONE);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info != null) {
                        MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(info.userId)
                                .start(context);
                    }
                }
            });
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info != null && invitationListener != null) {
                        // Passes itemTag so the listener can tell whether position indexes
                        // circleFriends or platformFriends.
                        invitationListener.invitation(position, info.userId, itemTag);
                    }
                }
            });
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        protected LinearLayout moreLayout;
        protected TextView moreTxt;

        public MoreViewHolder(View view) {
            super(view);
            moreLayout = (LinearLayout) view.findViewById(R.id.more_layout);
            moreTxt = (TextView) view.findViewById(R.id.more_txt);
        }

        /**
         * Sets the label for the current isOpen state, then wires the toggle.
         */
        void bindData() {
            showMoreTxt();
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips isOpen before redrawing, so the label and arrow show the new state;
                    // the adapter changes no list or count here, so any change in the rows shown
                    // depends on the listener.
                    isOpen = !isOpen;
                    showMoreTxt();
                    if (showCircleListener != null) {
                        showCircleListener.onMoreClick();
                    }
                }
            });
        }

        private void showMoreTxt() {
            // Open shows the collapse text with an up arrow; closed shows the expand text with a
            // down arrow, placed to the right of the text.
            moreTxt.setText(isOpen ? context.getString(R.string.union_pack_up_tip) : context.getString(R.string.union_spread_more_tip));
            moreTxt.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    isOpen ? context.getResources().getDrawable(R.drawable.union_arrow_green_up) : context.getResources().getDrawable(R.drawable.union_arrow_green_down), null);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        protected TextView jumpTxt;

        public EmptyViewHolder(View view) {
            super(view);
            jumpTxt = (TextView) view.findViewById(R.id.jump_txt);
        }

        void bindData() {
            // Only the jump text is clickable in the empty row; it forwards to emptyListener.
            jumpTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emptyListener != null) {
                        emptyListener.onEmptyClick();
                    }
                }
            });
        }
    }

    /**
     * Called after the more row flips isOpen.
     */
    public interface ShowCircleListener {
        void onMoreClick();
    }

    public interface OnSearchListener {
        void onSearchClick();
    }

    public interface OnJumpCircleListener {
        /**
         * Receives the circleId of the tapped circle row.
         */
        void jump(String circleId);
    }

    /**
     * FriendsHolder calls the two-argument form and FriendsNewHolder calls the three-argument
     * form, so an implementation needs both.
     */
    public interface OnInvitationListener {
        void invitation(int position, String doctorId);

        void invitation(int position, String doctorId, int itemTag);
    }

    /**
     * Called when the empty row's jump text is tapped.
     */
    public interface OnEmptyListener {
        void onEmptyClick();
    }

}
