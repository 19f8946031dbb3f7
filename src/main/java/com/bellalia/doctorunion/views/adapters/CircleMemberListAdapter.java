/*
 * Lists the members of a circle as invitation rows, optionally preceded by a search header. The
 * isAddHeader flag, fixed at construction, sets the layout. With it, position 0 is the header,
 * position 1 is a placeholder when there are no members, and member rows are shifted down by one.
 * Without it, every position is a member row and an empty list shows no rows at all. The search
 * box, the placeholder button and the invite button each call back through their own listener,
 * which is read when the click happens, so listeners may be set after binding.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.CircleDoctorInfo;
import com.bellalia.doctorunion.model.bean.CircleMemberInfo;
import com.bellalia.doctorunion.views.info.InvitationMemberBaseViewHolder;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.util.ArrayList;
import java.util.List;

public class CircleMemberListAdapter extends RecyclerView.Adapter {
    /**
     * Ids differ from the circle list adapter: here the header is 2 and items are 1.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    private List<CircleMemberInfo> list = new ArrayList<>();
    protected Context context;
    private OnHeaderListener headerListener;
    private OnInvitationListener invitationListener;
    private OnEmptyListener emptyListener;
    /**
     * False when built with the one-argument constructor, which leaves out both the header and the
     * placeholder.
     */
    private boolean isAddHeader;

    public CircleMemberListAdapter( Context context) {
        this.context = context;
    }

    public CircleMemberListAdapter(Context context, boolean isAddHeader) {
        this.context = context;
        this.isAddHeader = isAddHeader;
    }

    /**
     * Returns the backing list itself; edits by the caller show up at the next bind.
     */
    public List<CircleMemberInfo> getList() {
        return list;
    }

    /**
     * Sends no notify call; the caller must refresh the view after adding or resetting.
     */
    public void addData(List<CircleMemberInfo> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        // A null or empty page resets the list
        if (list == null || list.isEmpty()) {
            this.list = new ArrayList<>();
        } else {
            this.list.addAll(list);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_d_common_button_empty, parent, false);
            holder = new EmptyViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_invitation_item, parent, false);
            holder = new ItemHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.union_header_for_search, parent, false);
            holder = new HeaderViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // The type is recomputed from the position, so the cast assumes the holder was created for
        // the same position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_EMPTY:
                ((EmptyViewHolder) holder).bindData();

                break;
            case TYPE_HEADER:
                ((HeaderViewHolder) holder).bindData();

                break;
            case TYPE_ITEM:
                ItemHolder itemHolder = (ItemHolder) holder;
                // Skip the search header row
                if(isAddHeader){
                    position = position - 1;
                }
                // After the shift, adapter positions 1 to 3 map to list indices 0 to 2 for three
                // members; anything past the end is skipped.
                if (position >= list.size()) {
                    return;
                }
                CircleMemberInfo info = list.get(position);
                if (info == null) {
                    return;
                }
                // Passes the list index, not the adapter position, so the invitation callback
                // reports list indices.
                itemHolder.bindData(info, position);
                break;
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tvEmpty;
        protected TextView jumpTxt;

        public EmptyViewHolder(View view) {
            super(view);
            jumpTxt = view.findViewById(R.id.jump_txt);
            tvEmpty = view.findViewById(R.id.tv_empty);
        }

        void bindData() {
            // The listener is attached at each bind; if no empty listener is set, a click does
            // nothing.
            tvEmpty.setText(R.string.union_no_circle_member_str);
            jumpTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (emptyListener != null) {
                        emptyListener.onEmptyClick();
                    }
                }
            });
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected TextView searchHit;
        protected RelativeLayout layoutSearch;

        public HeaderViewHolder(View view) {
            super(view);
            searchHit = view.findViewById(R.id.search_hit);
            layoutSearch = view.findViewById(R.id.layout_search);
        }

        void bindData() {
            // The whole search layout is the click target, and it forwards to headerListener only
            // when one is set.
            layoutSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(headerListener!= null){
                        headerListener.onHeaderClick();
                    }
                }
            });
        }
    }

    class ItemHolder extends InvitationMemberBaseViewHolder {
        public ItemHolder(View view) {
            super(view);
        }

        void bindData(CircleMemberInfo memberInfo, int position) {
            if(memberInfo == null){
               return;
            }
            // A member with no doctor record is left unbound, keeping whatever the recycled row
            // showed before.
            CircleDoctorInfo info = memberInfo.doctor;
            if(info == null){
                return;
            }
            setFriendsImg(info.headPicFileName, headImg);
            setFriendsName(info.name, nameTxt);
            setFriendsTitle(info.title, titleTxt);
            setFriendsHospital(info.departments, info.hospitalName, tipTxt,context);
            // Hides the divider only under the last member; with four members, index 3 gives 4 ==
            // 3 + 1, so it is GONE.
            line.setVisibility(list.size() == position+1?View.GONE:View.VISIBLE);
            setFriendsStatus(memberInfo.unionStatus,agreeBtn,context);
            // The status text and group layout are reset at each bind because RecyclerView reuses
            // holders across rows.
            statusTxt.setVisibility(View.GONE);
            groupLayout.setVisibility(View.VISIBLE);
            setAuthentication(info.status,context);
            setRoles(memberInfo.role);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(info != null) {
                        // Opens the doctor's profile, keyed by the doctor's userId.
                        MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(info.userId).start(context);
                    }
                }
            });
            // Reports the list index captured at this bind together with the doctor's userId.
            agreeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(info != null && invitationListener != null){
                        invitationListener.invitation(position,info.userId);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // With the header, three members give 4 rows, and an empty or null list gives 2 (header
        // plus placeholder); without the header the count is just the list size.
        if(isAddHeader) {
            if (list == null || list.size() == 0) {
                return 2;
            }
            return list.size() + 1;
        }
        else{
            return list == null?0:list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(isAddHeader){
            // Position 0 is always the header when it is enabled, and position 1 is the
            // placeholder only when the list is empty.
            if (position == 0) {
                return TYPE_HEADER;
            }else if(position == 1){
               if(list == null || list.size() == 0){
                   return TYPE_EMPTY;
               }
           }
        }
        return TYPE_ITEM;

    }

    public void setOnHeaderListener(OnHeaderListener headerListener) {
        this.headerListener = headerListener;
    }

    public void setInvitationListener(OnInvitationListener invitationListener) {
        this.invitationListener = invitationListener;
    }

    public void setEmptyListener(OnEmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    public interface OnHeaderListener {
        void onHeaderClick();
    }

    public interface OnInvitationListener {
        void invitation(int position, String userId);
    }
    public interface OnEmptyListener {
        void onEmptyClick();
    }
}
