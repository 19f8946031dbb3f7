/*
 * Binds chat-group records (ChatGroupPo) into ListView rows, with an optional header row at
 * position 0 that shifts every data index by one. getCount, getItem and getItemViewType all apply
 * that same offset. getLayoutId and bind then choose the layout and the fill routine from the type
 * that getItemViewType returns. Each fill routine picks an avatar from the group id or type and
 * fills the name, time, content and unread badge. It then reads JSON strings on the record
 * (videoParams, notifyParam, param) to set the live badge, the "[有人@我]" flag and the group or
 * package labels.
 */
package com.bellalia.patientcircle.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.media.utils.ImageUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.im.db.FriendDao;
import com.bellalia.im.entity.Friend;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.po.ChatGroupPo;
import com.bellalia.patientcircle.Constants;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.mode.LiveParamV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 医患系统的主界面listview的adapter
 */
public class PatientDoctorSessionListAdapterV2 extends CommonAdapter<ChatGroupPo> {
    private final static String TAG = PatientDoctorSessionListAdapterV2.class.getSimpleName();

    /**
     * View-type ids. ListView needs every value from getItemViewType to be below getViewTypeCount,
     * so ITEM_TYPE_COUNT (3) must grow if a new type is added.
     */
    private static final int view_session = 0;
    private static final int view_notification = 1;
    protected static final int view_msg_tab_header = 2;
    private static final int ITEM_TYPE_COUNT = 3;

    /**
     * When true, position 0 is the header row and data item i appears at position i + 1.
     */
    protected boolean needHeader;

    public PatientDoctorSessionListAdapterV2(Context ctx, List<ChatGroupPo> chats) {
        this(ctx, chats, false);
    }

    public PatientDoctorSessionListAdapterV2(Context ctx, List<ChatGroupPo> chats, boolean needHeader) {
        super(ctx, chats, -1);
        this.needHeader = needHeader;
    }

    @Override
    public int getCount() {
        // Data size plus one for the header. For example, five records with needHeader true give
        // six rows, and a null list with a header still gives one row.
        int count = mData != null ? mData.size() : 0;
        if (needHeader) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the header position gets its own type. Every other position, whatever its record
        // holds, is bound as a notification row.
        if (needHeader && position == 0) {
            return view_msg_tab_header;
        }
        return view_notification;

    }

    @Override
    public ChatGroupPo getItem(int position) {
        // The header position maps to no record, so callers get null there. Other positions shift
        // down by one: with a header, position 3 returns mData.get(2).
        if (needHeader) {
            if (position == 0) {
                return null;
            } else {
                position -= 1;
            }
        }
        return mData.get(position);
    }

    @Override
    public int getLayoutId(int position) {
        // The layout follows the view type, so this switch must stay in step with getItemViewType.
        // An unknown type falls back to the notification layout.
        int type = getItemViewType(position);
        switch (type) {
            case view_session:
                return R.layout.im_doctor_patient_session_child_view;
            case view_notification:
                return R.layout.im_patient_doctor_session_listview;
            case view_msg_tab_header:
                return R.layout.fragment_msg_header;
            default:
                return R.layout.im_patient_doctor_session_listview;
        }
    }

    @Override
    public void bind(ViewHolder vh, ChatGroupPo msg) {
        vh.setObject(msg);
        // The type is looked up from the holder's position. A header row matches neither branch,
        // so it keeps only its layout, with its null item still stored through setObject.
        int type = getItemViewType(vh.getPosition());
        if (type == view_notification) {
            handleNotificationMessage(vh, msg);
        } else if (type == view_session) {
            handleSessionMessage(vh, msg);
        }
    }

    /**
     * Fills a session row: avatar, unread badge, doctor info, name, time, content and package
     * label, then the live badge and the mention flag.
     */
    private void handleSessionMessage(final ViewHolder holder, ChatGroupPo msg) {


        ImageView headView = (ImageView) holder.getView(R.id.im_doctor_patient_session_child_view_avatar_image);
        // Types 1 and 2 load gpic directly as a circle. The fixed group ids get bundled drawables.
        // Anything else goes through checkUrlForLoader with avatar_normal as its default.
        if (msg.type == 1 || msg.type == 2) {
            GlideUtils.loadCircle(mContext, msg.gpic, headView);
        } else if ("GROUP_0001".equals(msg.groupId) || "GROUP_0003".equals(msg.groupId)) {
            holder.setImageResource(R.id.im_doctor_patient_session_child_view_avatar_image, R.drawable.new_friend);
        } else if ("GROUP_008".equals(msg.groupId)) {
            holder.setImageResource(R.id.im_doctor_patient_session_child_view_avatar_image, R.drawable.im_icon_health_beans);
        } else {
            GlideUtils.loadCircle(mContext, ImageUtil.checkUrlForLoader(msg.gpic, R.drawable.avatar_normal), headView);
        }

        setUnReadMessageCount(holder, msg.unreadCount);
        setNote(holder, msg);
        setNickName(holder, msg);
        setSessionStatus(holder, msg);
        setMessageTime(holder, msg.updateStamp);
        setMessageContent(holder, msg.lastMsgContent);
        setPackageType(holder, msg);
        // The live badge is hidden first and only turned on when videoParams shows a running live.
        holder.setVisible(R.id.tv_live, false);

        // 显示直播
        if (msg != null && !TextUtils.isEmpty(msg.videoParams)) {
            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(msg.videoParams);
            // liveParamV2 takes precedence over liveParam. The badge shows when any entry has
            // liveStatus "beginning": statuses ["end", "beginning"] show it, while an empty or
            // missing list hides it. Exceptions in this branch are printed, and the badge stays
            // hidden.
            if (object.containsKey("liveParamV2") && !TextUtils.isEmpty(object.getString("liveParamV2"))) {
                try {
                    String liveParam = object.getString("liveParamV2");
                    LiveParamV2 liveParamV2 = com.alibaba.fastjson.JSON.parseObject(liveParam, LiveParamV2.class);
                    List<LiveParamV2.LiveParamBean> list = liveParamV2.liveParam;
                    // A null list is treated as empty, so the loop runs zero times and the badge
                    // stays off.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    boolean isShow = false;
                    for (int i = 0; i < list.size(); i++) {
                        LiveParamV2.LiveParamBean bean = list.get(i);
                        if ("beginning".equals(bean.liveStatus)) {
                            isShow = true;
                            break;
                        }
                    }
                    if (isShow) {
                        holder.setVisible(R.id.tv_live, true);
                    } else {
                        holder.setVisible(R.id.tv_live, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (object.containsKey("liveParam") && !TextUtils.isEmpty(object.getString("liveParam"))) {
                // The single-object form shows the badge only when its liveStatus is exactly
                // "beginning".
                String liveParam = object.getString("liveParam");
                ChatGroupPo.LiveParam cg = com.alibaba.fastjson.JSON.parseObject(liveParam, ChatGroupPo.LiveParam.class);
                if (cg != null && "beginning".equals(cg.liveStatus)) {
                    holder.setVisible(R.id.tv_live, true);
                } else {
                    holder.setVisible(R.id.tv_live, false);
                }
            }
        }

        // 显示有人@我
        holder.setVisible(R.id.tv_at, false);
        // The mention flag was just reset to hidden; it shows with fixed text only when
        // notify_type is 1. The early return on a null parse result skips only this flag, because
        // nothing follows it.
        ChatGroupPo.ChatGroupNotifyParam notifyParam = com.alibaba.fastjson.JSON.parseObject(msg.notifyParam, ChatGroupPo.ChatGroupNotifyParam.class);
        if (notifyParam == null) return;
        if (notifyParam.notify_type == 1) {
            holder.setVisible(R.id.tv_at, true);
            holder.setText(R.id.tv_at, "[有人@我]");
        }

    }

    /**
     * Does the same work as the session fill, but on the notification row's view ids and with a
     * different time formatter.
     */
    private void handleNotificationMessage(final ViewHolder holder, ChatGroupPo msg) {
        ImageView headView = (ImageView) holder.getView(R.id.im_patient_doctor_session_listview_avatar_image);

        // The avatar is chosen in this order: the fixed group ids, then type 5, then gpic with the
        // default head.
        if ("GROUP_0001".equals(msg.groupId) || "GROUP_0003".equals(msg.groupId)) {
            showHead(headView, null, R.drawable.new_friend);
        } else if ("GROUP_008".equals(msg.groupId)) {
            showHead(headView, null, R.drawable.im_icon_health_beans);
        } else if (msg.type == 5) {
            // 医生助手
            Logger.d("yehj","医生助手");
            showHead(headView, null, R.drawable.doctor_helper);
            // The name is overwritten on the record itself before setNotificationName runs below,
            // so the fixed label is what shows. The record in the adapter's list keeps the new
            // name afterwards and is stored in the holder again.
            msg.name = "医生助手";// 更新msg
            holder.setObject(msg);
        } else {
            Logger.d(TAG,"gourp id:" + msg.groupId + ";headpic" + msg.gpic);
            showHead(headView, msg.gpic, 0);
        }

        // Notification rows never show the package-type view.
        holder.getView(R.id.im_patient_doctor_session_listview_package_type).setVisibility(View.GONE);
        setNotificationUnReadMessageCount(holder, msg.unreadCount);

        setNotificationName(holder, msg.name);
        setNotificationMessageTime(holder, msg.updateStamp);
        setNotificationMessageContent(holder, msg.lastMsgContent);

        // 添加标识
        setChatGroupType(holder, msg.param);

        // 显示直播
        holder.setVisible(R.id.tv_live, false);
        if (msg != null && !TextUtils.isEmpty(msg.videoParams)) {
            com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(msg.videoParams);
            if (object.containsKey("liveParamV2") && !TextUtils.isEmpty(object.getString("liveParamV2"))) {
                try {
                    String liveParam = object.getString("liveParamV2");
                    LiveParamV2 liveParamV2 = com.alibaba.fastjson.JSON.parseObject(liveParam, LiveParamV2.class);
                    List<LiveParamV2.LiveParamBean> list = liveParamV2.liveParam;
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    boolean isShow = false;
                    for (int i = 0; i < list.size(); i++) {
                        LiveParamV2.LiveParamBean bean = list.get(i);
                        if ("beginning".equals(bean.liveStatus)) {
                            isShow = true;
                            break;
                        }
                    }
                    if (isShow) {
                        holder.setVisible(R.id.tv_live, true);
                    } else {
                        holder.setVisible(R.id.tv_live, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (object.containsKey("liveParam") && !TextUtils.isEmpty(object.getString("liveParam"))) {
                String liveParam = object.getString("liveParam");
                ChatGroupPo.LiveParam cg = com.alibaba.fastjson.JSON.parseObject(liveParam, ChatGroupPo.LiveParam.class);
                // Unlike the session row, an empty status is checked first and treated like any
                // status other than "beginning": the badge stays hidden.
                if (cg != null && !TextUtils.isEmpty(cg.liveStatus)) {
                    if (cg.liveStatus.equals("beginning"))
                        holder.setVisible(R.id.tv_live, true);
                    else
                        holder.setVisible(R.id.tv_live, false);
                } else {
                    holder.setVisible(R.id.tv_live, false);
                }
            }
        }

        // 显示有人@我
        holder.setVisible(R.id.tv_at, false);
        ChatGroupPo.ChatGroupNotifyParam notifyParam = com.alibaba.fastjson.JSON.parseObject(msg.notifyParam, ChatGroupPo.ChatGroupNotifyParam.class);
        if (notifyParam == null) return;
        if (notifyParam.notify_type == 1) {
            holder.setVisible(R.id.tv_at, true);
            holder.setText(R.id.tv_at, "[有人@我]");
        }

    }

    /**
     * 根据群类型显示标识
     */
    private void setChatGroupType(ViewHolder holder, String param) {
        // Reads groupType from the param JSON: "union" shows "家园群" and "area" shows "社区群". Any
        // other value, a missing key or an empty param hides the tag.
        if (!TextUtils.isEmpty(param)) {
            com.alibaba.fastjson.JSONObject jObject = com.alibaba.fastjson.JSONObject.parseObject(param);
            String groupType = jObject.getString("groupType");
            if ("union".equals(groupType)) {
                holder.setText(R.id.im_patient_doctor_session_tag, "家园群");
                holder.setVisible(R.id.im_patient_doctor_session_tag, true);
            } else if ("area".equals(groupType)) {
                holder.setText(R.id.im_patient_doctor_session_tag, "社区群");
                holder.setVisible(R.id.im_patient_doctor_session_tag, true);
            } else {
                holder.setVisible(R.id.im_patient_doctor_session_tag, false);
            }
        } else {
            holder.setVisible(R.id.im_patient_doctor_session_tag, false);
        }
    }

    /**
     * The userId is parsed before the file name is checked, so a non-numeric id throws
     * NumberFormatException even when the name is empty. Example: userId "123456" with "a.jpg"
     * gives DOWNLOAD_AVATAR_BASE_URL + "avatar/o/456/a.jpg". An empty name returns null, and a
     * name that already contains "avatar/o/" is returned unchanged.
     */
    public static String getAvatarUrl(String userId, String headPicFileName) {
        int id = Integer.parseInt(userId);
        int dir = id % 1000;
        if (TextUtils.isEmpty(headPicFileName)) {
            headPicFileName = null;
        } else if (!headPicFileName.contains("avatar/o/")) {
            headPicFileName = Constants.DOWNLOAD_AVATAR_BASE_URL + "avatar/o/" + dir + "/" + headPicFileName;
        }
        return headPicFileName;
    }

    protected void setNickName(com.bellalia.common.adapter.ViewHolder holder, ChatGroupPo msg) {
        // For orderType 1, the param's patientName replaces the group name. A null param, another
        // order type or a null patientName falls back to msg.name.
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(msg.param, ChatGroupPo.ChatGroupParam.class);
        String name = null;
        if (param != null) {
            if (param.orderType == 1) {
                name = param.patientName;
            }
        }

        if (name == null) {
            name = msg.name;
        }
        holder.setText(R.id.im_doctor_patient_session_child_view_nick_name, name);
    }

    protected void setMessageContent(com.bellalia.common.adapter.ViewHolder holder, String msg) {
        holder.setText(R.id.im_doctor_patient_session_child_view_content, msg);
    }

    protected void setMessageTime(com.bellalia.common.adapter.ViewHolder holder, long msgTime) {
        String time = TimeUtils.getChatGroupTimeStr(msgTime);
        holder.setText(R.id.im_doctor_patient_session_child_view_time, time);
    }

    protected void setUnReadMessageCount(com.bellalia.common.adapter.ViewHolder holder, int unreadCount) {
        // The count is always written, and visibility follows it: 0 or below hides the badge,
        // while 3 shows "3".
        holder.setText(R.id.im_doctor_patient_session_child_view_unread_count,
                String.valueOf(unreadCount));
        if (unreadCount <= 0) {
            holder.getView(R.id.im_doctor_patient_session_child_view_unread_count).setVisibility(
                    View.GONE);
        } else {
            holder.getView(R.id.im_doctor_patient_session_child_view_unread_count).setVisibility(
                    View.VISIBLE);
        }
    }

    protected void setNote(com.bellalia.common.adapter.ViewHolder holder, ChatGroupPo msg) {
        Log.w(TAG, "setNote():msg.clickType:" + msg.type);
        Logger.d("yehj","msg.name-=--" + msg.name);
        // For types 1 and 2, the Friend record for the target id is preferred. Each of title,
        // group name and department falls back to the record's own field when the friend is
        // missing or the value is null or empty.
        if (msg.type == 1 || msg.type == 2) {
            String fromId = ChatActivityUtilsV2.getSingleTargetId(msg);
            Friend friend = FriendDao.getInstance().getFriend(fromId);
            String prefix = null;
            String departmentsName = null;
            String doctorGroupName = null;
            if (friend != null) {
                prefix = friend.title;
                doctorGroupName = friend.groupListName;
                departmentsName = friend.departments;
            }
            if (prefix == null || "".equals(prefix)) {
                prefix = msg.title;
            }
            if (departmentsName == null || "".equals(departmentsName)) {
                departmentsName = msg.departmentsName;
            }
            if (doctorGroupName == null || "".equals(doctorGroupName)) {
                Logger.d("yehj","msg.doctorGroupName==" + msg.doctorGroupName + "msg.name-=--" + msg.name);
                doctorGroupName = msg.doctorGroupName;
            }
            // Builds "group - department". Group "A" with department "B" gives "A - B". An empty
            // group gives " - B", which the startsWith check trims to "B". If both are empty, the
            // result is an empty string.
            StringBuilder info = new StringBuilder();
            if (doctorGroupName != null && doctorGroupName.length() > 0) {
                info.append(doctorGroupName);
            }
            if (departmentsName != null && departmentsName.length() > 0) {
                info.append(" - ").append(departmentsName);
            }
            String doctorInfo = info.toString();
            if (doctorInfo.startsWith(" - ")) {
                doctorInfo = doctorInfo.replace(" - ", "");
            }
            holder.setText(R.id.tv_patient_info, doctorInfo);
            holder.getView(R.id.tv_patient_info).setVisibility(View.VISIBLE);
            // The title prefix goes into the session-status view. Other types only hide the info
            // line.
            holder.setText(R.id.im_doctor_patient_session_child_view_session_status, prefix);
        } else {
            holder.getView(R.id.tv_patient_info).setVisibility(View.GONE);
        }
    }

    protected void setSessionStatus(com.bellalia.common.adapter.ViewHolder holder, ChatGroupPo msg) {
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(msg.param, ChatGroupPo.ChatGroupParam.class);
        int state = msg.bizStatus;
        if (param != null) {
            int orderType = param.orderType;
        }
    }

    protected void setPackageType(com.bellalia.common.adapter.ViewHolder holder, ChatGroupPo msg) {
        // A null param returns with no change. For orderType 1, packType 1 to 3 chooses the
        // consultation label. Other orderType or packType values leave the tv_taocan text as it
        // was.
        ChatGroupPo.ChatGroupParam param = JSON.parseObject(msg.param, ChatGroupPo.ChatGroupParam.class);
        if (param == null) return;
        int packType = param.packType;
        int orderType = param.orderType;

        switch (orderType) {
            case 1:
                if (packType == 1) {
                    holder.setText(R.id.tv_taocan, "免费咨询");
                } else if (packType == 2) {
                    holder.setText(R.id.tv_taocan, "图文咨询");
                } else if (packType == 3) {
                    holder.setText(R.id.tv_taocan, "电话咨询");
                }
                break;
            case 2:
                holder.setText(R.id.tv_taocan, "患者报到");
                break;
            case 3:
                holder.setText(R.id.tv_taocan, "在线门诊");
                break;
            case 4:
                holder.setText(R.id.tv_taocan, "健康关怀计划");
                break;
            case 5:
                holder.setText(R.id.tv_taocan, "随访计划");
                break;
            case 7:
                holder.setText(R.id.tv_taocan, "远程会诊");
                break;
            case 9:
                holder.setText(R.id.tv_taocan, "预约名医");
                break;
            case 10:
                holder.setText(R.id.tv_taocan, "收费单");
                break;
        }
    }

    private void setNotificationUnReadMessageCount(
            com.bellalia.common.adapter.ViewHolder holder, int unreadCount) {
        // Same rule as the session badge: values of 0 or below hide it, and positive counts show.
        holder.setText(R.id.im_patient_doctor_session_listview_unread_count, unreadCount + "");
        if (unreadCount <= 0) {
            holder.getView(R.id.im_patient_doctor_session_listview_unread_count).setVisibility(
                    View.GONE);
        } else {
            holder.getView(R.id.im_patient_doctor_session_listview_unread_count).setVisibility(
                    View.VISIBLE);
        }
    }


    private void setNotificationName(com.bellalia.common.adapter.ViewHolder holder, String name) {
        holder.setText(R.id.im_patient_doctor_session_listview_nick_name, name);
    }


    private void setNotificationMessageTime(com.bellalia.common.adapter.ViewHolder holder,
                                            long msgTime) {
        // Uses TimeUtils.getTimeState, while session rows use getChatGroupTimeStr for the same
        // kind of stamp.
        String time = TimeUtils.getTimeState(msgTime);
        holder.setText(R.id.im_patient_doctor_session_listview_time, time);
    }


    private void setNotificationMessageContent(com.bellalia.common.adapter.ViewHolder holder,
                                               String msg) {
        holder.setText(R.id.im_patient_doctor_session_listview_content, msg);
    }

    private void showHead(ImageView head, String url, int defaultResId) {
        // A defaultResId of 0 means no preset avatar, so the default head is used. Callers pass a
        // null url together with a drawable for fixed avatars, and that drawable goes both to
        // checkUrlForLoader and to loadCircle2.
        if (defaultResId == 0) {
            defaultResId = R.drawable.ic_default_head;
        }
        String mUrl = ImageUtil.checkUrlForLoader(url, defaultResId);
        com.bellalia.common.media.net.glide.GlideUtils.loadCircle2(mContext, mUrl, head, defaultResId);
    }


}
