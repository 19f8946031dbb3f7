/*
 * Drives a RecyclerView for one service pack order: a header row with the pack, doctor and
 * patient, one row per service line, and a last row that opens the phone dialer. Row kinds come
 * from position alone, so position 0 is the header, the last position is the dial row, and
 * position p between them shows list entry p-1. Callers set the header data and the order status
 * through setters, and the code reads both when rows are bound and when they are tapped. Tapping a
 * service row can post a chat message to the pack's IM group, create a face consultation
 * confirmation sheet, ask for an auto reply, and open the pack's patient screen.
 */
package com.bellalia.servicespack.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bellalia.common.adapter.BaseRecyclerAdapter;
import com.bellalia.im.entity.ImBussinessPo;
import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.utils.ImUtils;
import com.bellalia.router.medical.proxy.MedicalPaths;
import com.bellalia.router.patientCircle.proxy.PatientCirclePaths;
import com.bellalia.router.servicepack.proxy.ServicePackPaths;
import com.bellalia.servicespack.R;
import com.bellalia.servicespack.common.PSCommonUtils;
import com.bellalia.servicespack.doctor.bean.PServicePackPageResponse;
import com.bellalia.servicespack.doctor.bean.ServicePackOrderDetail;
import com.bellalia.servicespack.model.CreateFaceConfirmSheetRequest;

import java.util.List;

/**
 * Rows are built by position, with list entries shifted down by one to make room for the header.
 */
public class PServicePackPageAdapter extends BaseRecyclerAdapter {

    /**
     * View types: the header and dial types are chosen by position, not by data, and every other
     * position is an item.
     */
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_CUSTOM_SERVICE = 2;

    private Context mContext;
    /**
     * Service lines. If this is null, the count code still gives a header and a dial row.
     */
    private List<ServicePackOrderDetail> mPacksListItems;
    /**
     * Set through setHeaderData. While it is null the header binds nothing and taps on service
     * rows are ignored.
     */
    private PServicePackPageResponse.Data packData;
    /**
     * Starts at 0. Only the value 1 lets a row show the use or booking label, and any other value
     * leaves view labels.
     */
    private int orderStatus;

    public PServicePackPageAdapter(Context context, List<ServicePackOrderDetail> list) {
        this.mContext = context;
        this.mPacksListItems = list;
    }

    @Override
    public int getItemCount() {
        // The header and dial rows are always there, so a null or empty list gives 2 rows and a
        // list of 3 gives 5.
        return 2 + ((mPacksListItems != null) ? mPacksListItems.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        }
        // With 3 items the count is 5, so position 4 is the dial row and positions 1 to 3 are
        // items.
        if (position == getItemCount() - 1) {
            return TYPE_CUSTOM_SERVICE;
        }
        return TYPE_ITEM;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_p_service_pack_page_header, parent, false);
            return new PServicePackPageAdapter.HeadHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_p_service_pack_page_item, parent, false);
            return new PServicePackPageAdapter.ItemHolder(view);
        } else if (viewType == TYPE_CUSTOM_SERVICE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.activity_p_service_pack_page_custom_service, parent, false);
            return new CustomServiceHolder(mContext, view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The dial row needs no binding, because its click handler is set once when its holder is
        // built.
        if (holder instanceof PServicePackPageAdapter.ItemHolder) {
            setItemHolderData((PServicePackPageAdapter.ItemHolder) holder, position);
        } else if (holder instanceof PServicePackPageAdapter.HeadHolder) {
            setHeaderHolderData((PServicePackPageAdapter.HeadHolder) holder);
        }
    }

    /**
     * Only stores the value. The header redraws the next time that row is bound.
     */
    public void setHeaderData(PServicePackPageResponse.Data value) {
        packData = value;
    }

    private void setHeaderHolderData(HeadHolder holder) {
        if (holder == null || packData == null) {
            return;
        }
        holder.service_name_text.setText(packData.packageName);
        holder.pack_name_text.setText(packData.packageName);
        holder.service_price_text.setText(CommonUtils.getNormalMoney(packData.sellingPrice) + "元");
        // startTime stays 0 when parsing throws. That gives the same waiting text as an order that
        // no doctor has accepted.
        long startTime = 0;
        try {
            startTime = CommonUtils.parseLong(packData.startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (startTime != 0) {
            // End equals start plus duration days in milliseconds. The long cast comes before the
            // multiply, so start 0 with 30 days gives 2,592,000,000 ms and does not overflow int.
            long endTime = startTime + (long) CommonUtils.parseInt(packData.duration) * 24 * 60 * 60 * 1000;
            holder.service_valid_text.setText(TimeUtils.d_long_2_str_d(startTime) + "-" + TimeUtils.d_long_2_str_d(endTime));
        } else {
            holder.service_valid_text.setText("等待医生接单…");
        }
        if (packData.doctor != null) {
            GlideUtils.loadCircleHead(mContext, packData.doctor.headPic, holder.avatar_image);
            holder.doctor_name_text.setText(packData.doctor.name);
            holder.doctor_title_text.setText(packData.doctor.title);
            holder.service_hospital_text.setText(packData.doctor.hospital);
            holder.service_department_text.setText(packData.doctor.departments);
        }
        if (packData.patient != null) {
            holder.patient_name_text.setText(packData.patient.name);
            holder.patient_id_text.setText(PSCommonUtils.encryptIdentify(packData.patient.idnum));
            holder.patient_phone_text.setText(PSCommonUtils.encryptPhone(packData.patient.telephone));
        }
        // packData is read when the layout is tapped, so a later setHeaderData changes which
        // doctor's page opens.
        holder.basicInfo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MedicalPaths.ActivityNewDoctorInfoActivity.create().setFriendId(packData.doctorId).start(mContext);
            }
        });

    }

    private void setItemHolderData(ItemHolder holder, int position) {
        // The index is shifted by one because position 0 is the header.
        ServicePackOrderDetail item = mPacksListItems.get(position - 1);
        holder.orderNameText.setText(item.serviceName);
        // remain = times - completeTimes, so 10 and 3 give 7. It sets the label and decides
        // whether a tap sends a message.
        int remain = item.times - item.completeTimes;
        holder.orderCountText.setText("共" + item.times + "次，剩余" + remain + "次");

        //判断3个状态：剩余次数，套餐有效，次数类型
        if ("2".equals(item.serviceType))
            setFaceAppointmentButton(holder.imText, item);
        else {
            // Service types other than 2 are usable only when times remain and the order status is
            // 1. Otherwise the button reads as view.
            if (remain > 0 && orderStatus == 1) {
                holder.imText.setText("使用");
            } else {
                holder.imText.setText("查看");
            }
        }
        // The handler is rebuilt on each bind and captures this row's item and remain.
        holder.imText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no IM group, a tap does nothing at all.
                if (packData == null || TextUtils.isEmpty(packData.imGroupId))
                    return;
                if ("2".equals(item.serviceType)) {
                    // For type 2, billstatus 0 or 2 returns before any navigation. Status 1
                    // creates a confirmation sheet and posts a chat message. Any other status goes
                    // straight to the pack screen.
                    if (item.billstatus == 0 || item.billstatus == 2)
                        return;
                    else if (item.billstatus == 1) {
                        requestCreateConfirmSheet(packData.imGroupId);//面诊服务，先发送面诊确认单
                        sendImMessage(item.serviceName);
                    }
                } else {
                    if (remain > 0 && orderStatus == 1) {
                        sendImMessage(item.serviceName);
                    }
                }
                // Type 1 opens the pack screen only once the auto reply request succeeds. All
                // other types open it at once.
                if ("1".equals(item.serviceType))//自动回复
                    requestAutoReply(item.id);
                else
                    PatientCirclePaths.ActivityPatientServicePack.create().setIntent_extra_group_id(packData.imGroupId).start(mContext);

            }
        });
    }

    /**
     * 发送聊天消息
     */
    private void sendImMessage(String name) {
        // The message names the chosen service and goes to the pack's IM group through the service
        // pack router service.
        String text = "医生您好,我选择使用服务：" + name;
        ServicePackPaths.SERVICE_PACK_SERVICE.navigation().sendText(mContext, text, packData.imGroupId);
    }

    /**
     * A GET call with the service line id. On success it opens the pack screen, and otherwise it
     * shows the response's result message.
     */
    private void requestAutoReply(String id) {
        QuiclyHttpUtils.createMap().get()
                .put("detailId", id)
                .request("service-package/servicePackage/autoReply", BaseResponse.class, new QuiclyHttpUtils.Callback<BaseResponse>() {
                    @Override
                    public void call(boolean success, BaseResponse data, String error) {
                        if (success) {
                            PatientCirclePaths.ActivityPatientServicePack.create().setIntent_extra_group_id(packData.imGroupId).start(mContext);
                        } else {
                            ToastUtil.showToast(mContext, data.getResultMsg());
                        }
                    }
                });
    }

    /**
     * For type 2 rows the label depends on order status and billstatus. In status 1, billstatus 0
     * shows booking but disabled, 1 shows booking enabled, 5 shows a waiting-for-doctor text, 3 or
     * 4 show view, and any other value hides the button.
     */
    private void setFaceAppointmentButton(TextView textView, ServicePackOrderDetail item) {
        // Visibility and enabled state are reset first because holders are reused, and an earlier
        // bind may have hidden or disabled this button.
        if (textView.getVisibility() != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setEnabled(true);
        // Any order status other than 1 shows view, whatever the billstatus.
        if (orderStatus != 1) {
            textView.setText("查看");
            return;
        }
        if (item.billstatus == 0) {
            textView.setText("预约");
            textView.setEnabled(false);
        } else if (1 == item.billstatus) {
            textView.setText("预约");
        } else if (5 == item.billstatus) {
            textView.setText("等待医生处理");
        } else if (4 == item.billstatus || 3 == item.billstatus) {
            textView.setText("查看");
        } else {
            textView.setText("查看");
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 创建面诊确认单
     */
    private void requestCreateConfirmSheet(String imGroupId) {
        // Looks up the chat group in the local database for the logged-in user and parses its
        // stored param JSON into the business fields for the request.
        ChatGroupDao mDao = new ChatGroupDao(mContext, ImUtils.getLoginUserId());
        String param = mDao.queryForId(imGroupId).param;
        ImBussinessPo imBussinessPo = JSON.parseObject(param, ImBussinessPo.class);

        CreateFaceConfirmSheetRequest request = new CreateFaceConfirmSheetRequest();
        request.caseId = imBussinessPo.illCaseId;
        request.doctorId = imBussinessPo.doctorId;
        request.imGroupId = imGroupId;
        request.patientId = imBussinessPo.patientId;
        request.patientName = imBussinessPo.patientName;
        request.sourceType = 2;
        request.sourceId = imBussinessPo.orderId;
        request.unionId = imBussinessPo.unionId;
        // The user id comes from the local user store, not from the chat group's data.
        request.userId = DcUserDB.getUserId();
        // POSTs the sheet as JSON. The callback does nothing with the response.
        QuiclyHttpUtils.createMap().post().setRequestJson(request)
                .request("service-package/diagnoseBill/patient/addDiagnoseBill", BaseResponse.class,
                        new QuiclyHttpUtils.Callback<BaseResponse>() {
                            @Override
                            public void call(boolean success, BaseResponse data, String error) {
                            }
                        });
    }

    /**
     * Finds the header views once, when the header is inflated.
     */
    public class HeadHolder extends RecyclerView.ViewHolder {
        private TextView service_name_text;
        private TextView service_price_text;
        private TextView service_valid_text;
        private ImageView avatar_image;
        private TextView doctor_name_text;
        private TextView doctor_title_text;
        private TextView service_hospital_text;
        private TextView service_department_text;
        private TextView patient_name_text;
        private TextView patient_id_text;
        private TextView patient_phone_text;
        private TextView pack_name_text;
        private View basicInfo_layout;

        public HeadHolder(View view) {
            super(view);
            basicInfo_layout = view.findViewById(R.id.basicInfo_layout);
            avatar_image = (ImageView) view.findViewById(R.id.avatar_image);
            doctor_name_text = (TextView) view.findViewById(R.id.doctor_name_text);
            doctor_title_text = (TextView) view.findViewById(R.id.doctor_title_text);
            service_name_text = (TextView) view.findViewById(R.id.service_name_text);
            service_price_text = (TextView) view.findViewById(R.id.service_price_text);
            service_valid_text = (TextView) view.findViewById(R.id.service_valid_text);
            service_hospital_text = (TextView) view.findViewById(R.id.service_hospital_text);
            service_department_text = (TextView) view.findViewById(R.id.service_department_text);
            patient_name_text = (TextView) view.findViewById(R.id.patient_name_text);
            patient_id_text = (TextView) view.findViewById(R.id.patient_id_text);
            patient_phone_text = (TextView) view.findViewById(R.id.patient_phone_text);
            pack_name_text = (TextView) view.findViewById(R.id.pack_name_text);
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView orderNameText;
        public TextView orderCountText;
        public TextView imText;

        public ItemHolder(View view) {
            super(view);
            orderNameText = (TextView) view.findViewById(R.id.orderNameText);
            orderCountText = (TextView) view.findViewById(R.id.orderCountText);
            imText = (TextView) view.findViewById(R.id.imText);
        }
    }

    public static class CustomServiceHolder extends RecyclerView.ViewHolder {
        public TextView custom_service_text;

        public CustomServiceHolder(final Context context, View view) {
            super(view);
            custom_service_text = (TextView) view.findViewById(R.id.custom_service_text);
            custom_service_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number from the service_tel string
                    // resource already filled in. It does not place the call.
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.service_tel))));
                }
            });
        }
    }
}
