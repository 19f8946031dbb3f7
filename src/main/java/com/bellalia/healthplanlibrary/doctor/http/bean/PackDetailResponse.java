/*
 * Wraps one PackDetail, which carries a pack's own fields plus lists of extension packs, member
 * doctors and assistants. transformToServiceBody copies this data into a new OpenServiceBody.
 * Scalar fields are copied directly, and each ExtPacksBean becomes the body's own ExtPacksBean
 * type. Each MembersBean becomes a body MembersBean holding only the doctor id and split ratio.
 * Assistants, id, packName, unionLogoUrl, count and open are not copied.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.healthplanlibrary.doctor.entity.OpenServiceBody;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:服务包详情
 */
public class PackDetailResponse extends BaseResponse {
    public PackDetail data;

    public static class PackDetail {
        public String unionId, id, packName, description, userId, unionLogoUrl, unionName;
        public int price, askTimes, duration, count, packType;
        public boolean open;
        public List<ExtPacksBean> extPacks;
        public ArrayList<MembersBean> members;
        public ArrayList<AssistantBean> assistants;

        /**
         * Builds a fresh OpenServiceBody on each call. The only change it makes to this object is
         * replacing a null or empty extPacks with an empty list.
         */
        public OpenServiceBody transformToServiceBody() {
            OpenServiceBody body = new OpenServiceBody();
            body.askTimes = this.askTimes;
            body.description = this.description;
            body.duration = this.duration;
            body.packType = this.packType;
            body.price = this.price;
            body.unionId = this.unionId;
            body.userId = this.userId;
            body.unionName = this.unionName;

            // Each extension pack is rebuilt through the OpenServiceBody.ExtPacksBean constructor
            // with arguments in the order enable, extType, name, price, remark. askTimes is then
            // set separately, and id and packId are dropped.
            List<OpenServiceBody.ExtPacksBean> extPacks = new ArrayList<>();
            // Gives the loop below a list to walk, so an absent extPacks yields an empty list in
            // the body rather than null.
            if (MiscUitl.isEmpty(this.extPacks)) {
                this.extPacks = new ArrayList<>();
            }
            for (int i = 0; i < this.extPacks.size(); i++) {
                ExtPacksBean oldBean = this.extPacks.get(i);
                OpenServiceBody.ExtPacksBean newBean = new OpenServiceBody.ExtPacksBean(oldBean.enable, oldBean.extType, oldBean.name, oldBean.price, oldBean.remark);
                newBean.askTimes = oldBean.askTimes;
                extPacks.add(newBean);
            }
            body.extPacks = extPacks;

            // Produces one output member per input member, in the same order. receiveRemind is not
            // carried over.
            List<OpenServiceBody.MembersBean> members = new ArrayList<>();
            for (int i = 0; i < this.members.size(); i++) {
                MembersBean oldBean = this.members.get(i);
                OpenServiceBody.MembersBean newBean = new OpenServiceBody.MembersBean();
                // A member without docInfo still produces an entry. Its doctorId is left unset,
                // but its splitRatio is still copied.
                if (oldBean.docInfo != null)
                    newBean.doctorId = oldBean.docInfo.userId;
                newBean.splitRatio = oldBean.splitRatio;
                members.add(newBean);
            }
            body.members = members;

            return body;
        }

        public static class ExtPacksBean {
            public String id;
            public String packId;
            public boolean enable;
            public int extType;
            public String name;
            public String remark;
            public int price;
            public int askTimes;
        }

        public static class AssistantBean implements Serializable {
            public String packId;
            public AssistantVOBean assistantVO;

            public static class AssistantVOBean implements Serializable {
                public String userId;
                public String headPic;
                public String name;
                public String title;
                public String hospitalName;
                public String department;
                public String skill;
            }
        }

        public static class MembersBean implements Serializable{
            public String packId;
            public DocInfoBean docInfo;
            public int splitRatio;
            public int receiveRemind;

            public static class DocInfoBean implements Serializable {
                public String userId;
                public String headPic;
                public String name;
                public String title;
                public String hospitalName;
                public String department;
            }
        }
    }
}
