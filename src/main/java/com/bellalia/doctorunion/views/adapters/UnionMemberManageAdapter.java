/*
 * Backs a RecyclerView of union members in several list modes, chosen by the type given to a
 * constructor: a one-row search or text header followed by member rows, or member rows alone.
 * getItemCount, getItemViewType and onBindViewHolder share the same mapping from type to header,
 * and binding shifts adapter positions back to indexes in the shared member list. Two row holders
 * draw a member: one with badges and dividers grouped by letter, the other with manager and member
 * group titles. Clicking a row either opens the member's doctor page or, in check or editor mode,
 * runs role checks in jumpNext before reporting the list index to OnItemSelectListener.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CircleImageView;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.bean.UnionMemberInfo;
import com.bellalia.router.medical.proxy.MedicalPaths;

import java.util.ArrayList;
import java.util.List;

public class UnionMemberManageAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each maps to one layout and one holder class.
     */
    private static final int TYPE_HEADER_SEARCH = 0;
    private static final int TYPE_HEADER_NEW_MEMBER = 1;
    private static final int TYPE_HEADER_TXT = 2;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_CHECK_MEMBER = 4;
    private Context context;
    /**
     * List mode: 0, 1 and 2 give a search header plus check-member rows, 3 a text header plus
     * manage rows, 4 manage rows with no header, and 5 a search header plus manage rows.
     */
    private int type;
    private String tipStr;
    /**
     * Backing data; its indexes equal adapter positions minus the header row, and getList hands
     * out this same instance.
     */
    private List<UnionMemberInfo> list = new ArrayList<>();
    /**
     * Shows row checkboxes and sends row clicks through the role checks in jumpNext instead of
     * opening the doctor page; the click handlers read it when the click happens.
     */
    private boolean isShowCheck;
    private OnSearchListener searchListener;
    private OnItemSelectListener itemSelectListener;
    private OnNewMemberListener newMemberListener;
    private OnAdminSettingListener adminSettingListener;
    /**
     * Number shown on the new-member header badge; the badge is hidden when this is zero or below.
     */
    private int applyCount;
    /**
     * The viewer's role; jumpNext lets operation types 1 and 4 through only when this is 1 or the
     * viewer is the leader.
     */
    private int myRole;
    /**
     * Action the list serves; compared with 1, 2, 4 and 5 to choose badges and permission checks.
     */
    private int operationType;
    /**
     * Member whose doctor id isLeader compares against; while it is unset, isLeader returns false
     * for everyone.
     */
    private UnionMemberInfo masterDoctor;
    /**
     * Only the second constructor sets this; like isShowCheck, it routes clicks to jumpNext's
     * checks.
     */
    private boolean isEditorMode;

    /**
     * Leaves tipStr null and isEditorMode false.
     */
    public UnionMemberManageAdapter(Context context, int type, int myRole, int operationType) {
        this.context = context;
        this.type = type;
        this.myRole = myRole;
        this.operationType = operationType;
    }

    public UnionMemberManageAdapter(Context context, int type, int myRole, int operationType,
                                    boolean isEditorMode) {
        this.context = context;
        this.type = type;
        this.myRole = myRole;
        this.operationType = operationType;
        this.isEditorMode = isEditorMode;
    }

    /**
     * The only constructor that sets tipStr, the text for the type-3 header.
     */
    public UnionMemberManageAdapter(Context context, int type, String tipStr, int myRole,
                                    int operationType) {
        this.context = context;
        this.type = type;
        this.tipStr = tipStr;
        this.myRole = myRole;
        this.operationType = operationType;
    }

    public UnionMemberInfo getMasterDoctor() {
        return masterDoctor;
    }

    public void setMasterDoctor(UnionMemberInfo masterDoctor) {
        this.masterDoctor = masterDoctor;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it reach the adapter, but
     * addData may later swap in a new list.
     */
    public List<UnionMemberInfo> getList() {
        return list;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    /**
     * Appends a page of members. A null or empty page instead replaces the list with a new empty
     * one, so the same call also clears. It does not notify the adapter, so callers must refresh
     * the view afterwards.
     */
    public void addData(List<UnionMemberInfo> infos) {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (infos != null && !infos.isEmpty()) {
            list.addAll(infos);
        } else {
            list = new ArrayList<>();
        }
    }

    /**
     * Takes a list index, not an adapter position. headerCount is read before the removal, while
     * the list still has its old size; e.g. type 5 with 10 members gives 11 - 10 = 1, so removing
     * index 3 notifies adapter position 4.
     */
    public void removeItem(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        int headerCount = getItemCount() - list.size();
        list.remove(position);
        notifyItemRemoved(position + headerCount);
        // Rebinds the rows from the removed spot on, because each bound click listener captured
        // its old index and each row's divider or group title depends on its neighbour.
        notifyItemRangeChanged(position + headerCount, list.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only constants handled in this switch reach here, since getItemViewType returns nothing
        // else.
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_HEADER_SEARCH:
                view = LayoutInflater.from(context).inflate(R.layout.union_header_for_search, parent,
                        false);
                holder = new SearchViewHolder(view);
                break;

            case TYPE_HEADER_NEW_MEMBER:
                view = LayoutInflater.from(context).inflate(R.layout.union_member_manage_new_member,
                        parent, false);
                holder = new NewMemberViewHolder(view);
                break;
            case TYPE_HEADER_TXT:
                view = LayoutInflater.from(context).inflate(R.layout.union_header_for_txt, parent,
                        false);
                holder = new TxtViewHolder(view);
                break;
            case TYPE_ITEM:
                view = LayoutInflater.from(context).inflate(R.layout.union_member_manage_item, parent,
                        false);
                holder = new MemberManageViewHolder(view);
                break;
            case TYPE_CHECK_MEMBER:
                view = LayoutInflater.from(context).inflate(R.layout.union_d_member_item, parent,
                        false);
                holder = new MemberViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's view type was set from getItemViewType when it was created, so it matches
        // the branch chosen in onCreateViewHolder.
        int itemType = holder.getItemViewType();
        UnionMemberInfo info;
        switch (itemType) {
            case TYPE_HEADER_SEARCH:
                if (holder instanceof SearchViewHolder) {
                    ((SearchViewHolder) holder).searchHit.setText(context.getResources().getString
                            (R.string.search_member_name_tip_str));
                    ((SearchViewHolder) holder).layoutSearch.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (searchListener != null) {
                                        searchListener.onSearchClick();
                                    }
                                }
                            });
                }
                break;

            case TYPE_HEADER_NEW_MEMBER:
                if (holder instanceof NewMemberViewHolder) {
                    NewMemberViewHolder newMemberViewHolder = (NewMemberViewHolder) holder;
                    // The badge appears only for a positive count; the text is still set so a
                    // recycled header never shows an old number.
                    newMemberViewHolder.applyMemberCountTxt.setVisibility(applyCount > 0 ? View
                            .VISIBLE : View.GONE);
                    newMemberViewHolder.applyMemberCountTxt.setText(String.valueOf(applyCount));
                    newMemberViewHolder.newMemberLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (newMemberListener != null) {
                                newMemberListener.onNewMemberClick();
                            }
                        }
                    });
                }
                break;

            case TYPE_HEADER_TXT:
                if (holder instanceof TxtViewHolder) {
                    ((TxtViewHolder) holder).tipTxt.setText(tipStr);
                }
                break;
            case TYPE_ITEM:
                if (holder instanceof MemberManageViewHolder) {
                    MemberManageViewHolder viewHolder = (MemberManageViewHolder) holder;
                    // skip the header rows of this list type
                    switch (type) {
                        case 0:
                        case 1:
                            position -= 2;
                            break;
                        case 2:
                        case 3:
                        case 5:
                            position -= 1;
                            break;
                        default:
                            break;
                    }
                    // After the shift this is a list index: for types 3 and 5, adapter position 1
                    // becomes index 0; type 4 uses the position unchanged. This index, not the
                    // adapter position, goes to bindMemberData and later clicks.
                    info = list.get(position);
                    // A null entry returns early, so the recycled row keeps whatever it showed
                    // last.
                    if (info == null) {
                        return;
                    }
                    viewHolder.bindMemberData(info, position);
                }
                break;

            case TYPE_CHECK_MEMBER:
                if (holder instanceof MemberViewHolder) {
                    MemberViewHolder viewHolder = (MemberViewHolder) holder;
                    // Types 0 to 2 have exactly one search header, so adapter position 1 maps to
                    // list index 0.
                    int realPosition = position - 1;
                    info = list.get(realPosition);
                    if (info == null) {
                        return;
                    }
                    viewHolder.bindMemberData(info, realPosition);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        int itemSize = 0;
        // A null list counts as zero members, but header types still report their one header row.
        if (list == null) {
            itemSize = 0;
        } else {
            itemSize = list.size();
        }
        // these list types have one header row
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
                itemSize += 1;
                break;
            default:
                break;
        }
        return itemSize;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be a header. A type outside 0 to 5 falls through to the base class,
        // which returns 0 (TYPE_HEADER_SEARCH) for every position.
        switch (type) {
            case 0:
            case 1:
            case 2: {
                if (position == 0) {
                    return TYPE_HEADER_SEARCH;
                }
                return TYPE_CHECK_MEMBER;
            }
            case 3: {
                if (position == 0) {
                    return TYPE_HEADER_TXT;
                }
                return TYPE_ITEM;
            }
            case 4:
                return TYPE_ITEM;
            case 5: {
                if (position == 0) {
                    return TYPE_HEADER_SEARCH;
                }
                return TYPE_ITEM;
            }
            default:
                return super.getItemViewType(position);
        }
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        protected TextView searchHit;
        protected RelativeLayout layoutSearch;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchHit = (TextView) itemView.findViewById(R.id.search_hit);
            layoutSearch = (RelativeLayout) itemView.findViewById(R.id.layout_search);
        }
    }

    class TxtViewHolder extends RecyclerView.ViewHolder {
        protected TextView tipTxt;

        public TxtViewHolder(View itemView) {
            super(itemView);
            tipTxt = (TextView) itemView.findViewById(R.id.tip_txt);
        }
    }

    class NewMemberViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout newMemberLayout;
        protected TextView applyMemberCountTxt;

        public NewMemberViewHolder(View itemView) {
            super(itemView);
            newMemberLayout = (RelativeLayout) itemView.findViewById(R.id.new_member_layout);
            applyMemberCountTxt = (TextView) itemView.findViewById(R.id.apply_member_count_txt);
        }
    }

    /**
     * Row for types 3, 4 and 5: avatar, name, affiliation, optional superior line, badges, an
     * optional checkbox and a divider.
     */
    class MemberManageViewHolder extends RecyclerView.ViewHolder {
        protected CheckBox itemCh;
        protected ImageView doctorImg;
        protected LinearLayout leftLayout;
        protected TextView nameTxt;
        protected TextView infoTxt;
        protected TextView superiorTxt;
        protected TextView masterLabelTxt;
        protected TextView specialistLabelTxt;
        protected TextView adminLabelTxt;
        protected LinearLayout labelLayout;
        protected LinearLayout nameLayout;
        protected View lineView;
        protected RelativeLayout doctorInfoLayout;

        public MemberManageViewHolder(View itemView) {
            super(itemView);
            itemCh = (CheckBox) itemView.findViewById(R.id.item_ch);
            doctorImg = (ImageView) itemView.findViewById(R.id.doctor_img);
            leftLayout = (LinearLayout) itemView.findViewById(R.id.left_layout);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            infoTxt = (TextView) itemView.findViewById(R.id.info_txt);
            superiorTxt = (TextView) itemView.findViewById(R.id.superior_txt);
            masterLabelTxt = (TextView) itemView.findViewById(R.id.master_label_txt);
            specialistLabelTxt = (TextView) itemView.findViewById(R.id.specialist_label_txt);
            adminLabelTxt = (TextView) itemView.findViewById(R.id.admin_label_txt);
            labelLayout = (LinearLayout) itemView.findViewById(R.id.label_layout);
            nameLayout = (LinearLayout) itemView.findViewById(R.id.name_layout);
            lineView = itemView.findViewById(R.id.line_view);
            doctorInfoLayout = (RelativeLayout) itemView.findViewById(R.id.doctor_info_layout);
        }

        /**
         * position is the list index; it drives the divider check against the next member and is
         * passed to jumpNext on click. Each view is set in every branch because recycled holders
         * would otherwise keep the previous member's text and visibility.
         */
        void bindMemberData(UnionMemberInfo info, int position) {
            GlideUtils.loadCircle(context, info.getHeadPicFileName(), doctorImg,
                    R.drawable.doctor_default);
            if (!TextUtils.isEmpty(info.getName())) {
                nameTxt.setText(info.getName());
            } else {
                nameTxt.setText("");
            }
            // Joins hospital, department and title in that order through the
            // union_doctor_middle_style resource.
            infoTxt.setText(CommonUtils.jointSomeString(context.getResources().getString(R.string
                            .union_doctor_middle_style), info.getHospital(), info.getDepartments(),
                    info.getTitle()));
            if (!TextUtils.isEmpty(info.getSuperiorName())) {
                superiorTxt.setVisibility(View.VISIBLE);
                superiorTxt.setText(String.format(context.getResources().getString(R.string
                        .union_superior_name_str), info.getSuperiorName()));
            } else {
                superiorTxt.setVisibility(View.GONE);
                superiorTxt.setText("");
            }
            // The master badge is always hidden here, so it never keeps labelLayout visible on its
            // own.
            masterLabelTxt.setVisibility(View.GONE);

            // The specialist badge shows for an expert member, or for every row in type 3 with
            // operation type 2.
            specialistLabelTxt.setVisibility(1 == info.getIsExpert() || (type == 3
                    && operationType == 2) ? View.VISIBLE :
                    View.GONE);
            // The admin badge shows for role 1, or for every row in type 3 with operation type 1
            // or 5.
            adminLabelTxt.setVisibility(1 == info.getRole() || (type == 3
                    && (operationType == 1 || operationType == 5)) ? View.VISIBLE :
                    View.GONE);
            // Derived from the three badge visibilities set just above, so it must come after
            // them.
            labelLayout.setVisibility(masterLabelTxt.getVisibility() == View.VISIBLE ||
                    specialistLabelTxt.getVisibility() == View.VISIBLE || adminLabelTxt
                    .getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

            itemCh.setVisibility(isShowCheck ? View.VISIBLE : View.GONE);
            itemCh.setChecked(info.isCheck());

            // Letter-grouped lists (any type but 3) hide the divider under the last row of a
            // letter group. E.g. letters A, a, B: row 0 shows it (a matches ignoring case), row 1
            // hides it (next is B), row 2 is last and shows it. A null next letter compares
            // unequal and hides it.
            if (!TextUtils.isEmpty(info.getLetter()) && type != 3) {
                if (list.size() > position + 1) {
                    UnionMemberInfo infoNext = list.get(position + 1);
                    if (info.getLetter().equalsIgnoreCase(infoNext.getLetter())) {
                        lineView.setVisibility(View.VISIBLE);
                    } else {
                        lineView.setVisibility(View.GONE);
                    }
                } else {
                    lineView.setVisibility(View.VISIBLE);
                }
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

            // info and position are captured at bind time, while isShowCheck, isEditorMode and
            // operationType are the adapter fields read when the click happens.
            doctorInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpNext(info, position, isShowCheck, isEditorMode, operationType);
                }
            });
        }


    }

    /**
     * Row for types 0 to 2: name, title, department with hospital, a badge when getHospitalIs3A is
     * 1, and a section title wherever the manager group changes.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {
        protected CheckBox itemCh;
        protected TextView titleLeftTxt;
        protected TextView titleRightTxt;
        protected RelativeLayout topTitleLayout;
        protected CircleImageView doctorImg;
        protected RelativeLayout imgLayout;
        protected TextView nameTxt;
        protected TextView departmentTxt;
        protected TextView memberTxt;
        protected TextView isGoodTxt;
        protected LinearLayout doctorNameLayout;
        protected RelativeLayout doctorInfoLayout;
        protected View lineView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            itemCh = (CheckBox) itemView.findViewById(R.id.item_ch);
            titleLeftTxt = (TextView) itemView.findViewById(R.id.title_left_txt);
            titleRightTxt = (TextView) itemView.findViewById(R.id.title_right_txt);
            topTitleLayout = (RelativeLayout) itemView.findViewById(R.id.top_title_layout);
            doctorImg = (CircleImageView) itemView.findViewById(R.id.doctor_img);
            imgLayout = (RelativeLayout) itemView.findViewById(R.id.img_layout);
            nameTxt = (TextView) itemView.findViewById(R.id.name_txt);
            departmentTxt = (TextView) itemView.findViewById(R.id.department_txt);
            memberTxt = (TextView) itemView.findViewById(R.id.member_txt);
            isGoodTxt = (TextView) itemView.findViewById(R.id.is_good_txt);
            doctorNameLayout = (LinearLayout) itemView.findViewById(R.id.doctor_name_layout);
            doctorInfoLayout = (RelativeLayout) itemView.findViewById(R.id.doctor_info_layout);
            lineView = itemView.findViewById(R.id.line_view);
        }

        void bindMemberData(UnionMemberInfo info, int position) {
            GlideUtils.loadCircle(context, info.getHeadPicFileName(), doctorImg,
                    R.drawable.doctor_default);
            if (!TextUtils.isEmpty(info.getName())) {
                nameTxt.setText(info.getName());
            } else {
                nameTxt.setText("");
            }

            departmentTxt.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
            // Department comes before hospital here, the reverse of the manage row; when both are
            // empty the line is left blank.
            memberTxt.setText(TextUtils.isEmpty(info.getDepartments()) && TextUtils.isEmpty(info
                    .getHospital())
                    ? "" : CommonUtils.jointSomeString(context.getResources().getString(R.string
                    .union_doctor_middle_style), info.getDepartments(), info.getHospital()));
            isGoodTxt.setVisibility(1 == info.getHospitalIs3A() ? View.VISIBLE : View.GONE);

            itemCh.setVisibility(isShowCheck ? View.VISIBLE : View.GONE);
            itemCh.setChecked(info.isCheck());

            // The first row always shows a title; a later row shows one only when its manager
            // status differs from the row above. E.g. roles 1, 2, 0, 0: row 0 gets the admin
            // title, row 1 none, row 2 the member title, row 3 none.
            if (position == 0) {
                showTopTitle(info.getRole());

            } else {
                UnionMemberInfo lastInfo = list.get(position - 1);
                if ((isManager(info.getRole()) && isManager(lastInfo.getRole())) || (!isManager
                        (info.getRole()) && !isManager(lastInfo.getRole()))) {
                    topTitleLayout.setVisibility(View.GONE);
                } else {
                    showTopTitle(info.getRole());
                }
            }

            doctorInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpNext(info, position, isShowCheck, isEditorMode, operationType);
                }
            });

            // titleRightTxt is visible only on the manager title, so admin settings can be opened
            // only from there.
            titleRightTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adminSettingListener != null) {
                        adminSettingListener.onAdminSetting();
                    }
                }
            });
        }

        /**
         * Makes the title visible and picks its text and right-hand action from whether role
         * counts as a manager.
         */
        private void showTopTitle(int role) {
            topTitleLayout.setVisibility(View.VISIBLE);
            if (isManager(role)) {
                titleRightTxt.setVisibility(View.VISIBLE);
                titleLeftTxt.setText(context.getString(R.string.union_master_admin_tip_str));
            } else {
                titleRightTxt.setVisibility(View.GONE);
                titleLeftTxt.setText(context.getString(R.string.union_member_tip_str_a));
            }
        }
    }

    /**
     * Outside check and editor mode, a click simply opens the doctor page for info.getDoctorId().
     * Otherwise the checks below run in order, and the first match shows a toast and returns. Only
     * a member that passes all of them reaches itemSelectListener, with its list index.
     */
    private void jumpNext(UnionMemberInfo info, int position, boolean isShowCheck, boolean
            isEditorMode, int operationType) {
        if (!isShowCheck && !isEditorMode) {
            MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(info.getDoctorId())
                    .start(context);
        } else {
            // Operation types 1 and 4 need myRole 1 or a viewer who is the leader; the viewer id
            // comes from DcUserDB.getUserId().
            if ((1 == operationType || 4 == operationType) &&
                    myRole != 1 && !isLeader(DcUserDB.getUserId())) {
                //主管理权限
                ToastUtil.showToast(context, context.getResources().getString(R.string
                        .union_no_permission_tip_str));
                return;
            }
            // In operation 4, a viewer with myRole 1 cannot pick their own row.
            if ((4 == operationType) &&
                    myRole == 1 && info.getDoctorId().equals(DcUserDB
                    .getUserId())) {
                //不能操作自己
                ToastUtil.showToast(context, context.getResources().getString(R.string
                        .union_manage_remove_myself_tip_str));
                return;
            }
            // This check runs after the one above, so it only fires for a leader whose myRole is
            // not 1; with myRole 1, the previous check has already returned.
            if ((4 == operationType) &&
                    isLeader(DcUserDB.getUserId()) && info.getDoctorId().equals(DcUserDB
                    .getUserId())) {
                //主任移除自己的提醒
                ToastUtil.showToast(context, context.getResources().getString(R.string
                        .union_master_remove_myself_tip_str));
                return;
            }
            // With myRole 1, the leader can never be the target of operation 4.
            if ((4 == operationType) &&
                    myRole == 1 && isLeader(info.getDoctorId())) {
                //其他主任提醒
                ToastUtil.showToast(context, context.getResources().getString(R.string
                        .union_manage_remove_circle_master_tip_str));
                return;
            }
            // Another member with role 1 can be picked for operation 4 only by the leader.
            if ((4 == operationType) &&
                    myRole == 1 && info.getRole() == 1
                    && !isLeader(DcUserDB.getUserId())) {
                //其他管理员提醒
                ToastUtil.showToast(context, context.getResources().getString(R.string
                        .union_manage_remove_manage_tip_str));
                return;
            }
            // Without a listener, a click that passes every check does nothing.
            if (itemSelectListener != null) {
                itemSelectListener.onItemSelected(position);
            }

        }
    }

    /**
     * Returns false when masterDoctor is unset, when it has no id, or when doctorId is empty;
     * otherwise it is an exact string match on doctor id.
     */
    private boolean isLeader(String doctorId) {
        if (masterDoctor == null || TextUtils.isEmpty(masterDoctor.getDoctorId())) {
            return false;
        }
        if (TextUtils.isEmpty(doctorId)) {
            return false;
        }
        return doctorId.equals(masterDoctor.getDoctorId());
    }

    /**
     * Roles 1 and 2 both count as managers for the group titles.
     */
    private boolean isManager(int role) {
        return 1 == role || 2 == role;
    }

    /**
     * The click handlers read the listeners only when a click happens, so they can be set after
     * rows are bound.
     */
    public void setSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setNewMemberListener(OnNewMemberListener newMemberListener) {
        this.newMemberListener = newMemberListener;
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnSearchListener {
        void onSearchClick();
    }

    public interface OnNewMemberListener {
        void onNewMemberClick();
    }

    /**
     * position is a list index with the header already subtracted, not an adapter position.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    public OnAdminSettingListener getAdminSettingListener() {
        return adminSettingListener;
    }

    public void setAdminSettingListener(OnAdminSettingListener adminSettingListener) {
        this.adminSettingListener = adminSettingListener;
    }

    public interface OnAdminSettingListener {
        void onAdminSetting();
    }
}
