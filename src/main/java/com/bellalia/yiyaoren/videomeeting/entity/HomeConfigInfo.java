/*
 * Holds home page configuration: a set of page and text strings plus a list of banners. Each value
 * is exposed both as a public field and through a getter and setter that read or assign that same
 * field directly. No method validates or transforms anything, so any value never set stays null.
 * BannerListBean keeps the same four banner values as HomeConfig.BannerInfoVO, but behind private
 * fields with accessors.
 */
package com.bellalia.yiyaoren.videomeeting.entity;

import java.util.List;

public class HomeConfigInfo {

    /**
     * No page or text string has a format check; whatever is assigned is returned unchanged by its
     * getter.
     */
    public String appDownloadPage;
    public String appDownloadWxContent;
    public String mallPage;
    public String meetingRecordPage;
    /**
     * These names match those in HomeConfig, so both classes carry the activation and record
     * values under the same keys.
     */
    public String meetingNumberActivationPage;
    public String meetingNumberActivationContent;
    public String myOrderPage;
    public String applyFriendInvitationPage;//申请好友邀请
    public String upgradeMeetingRoomCubeVolumePage;//升级会议室方数容量
    public String prestoreMeetingRoomTimeVolumePage;//预存会议室时长
    public String prolongMeetingRoomExpiryDatePage;//延长会议室到期日期
    public String openMeetingRoomTimePage;//开通开会时间权限
    /**
     * shareWxFriendContent and shareWxFriendPage form a content-plus-page pair, like the app
     * download and activation pairs above.
     */
    public String shareWxFriendContent;
    public String shareWxFriendPage;
    public String addMeetingRoomCubePage; //会议室扩容
    /**
     * Banner entries in list order; null, not empty, until setBannerList or a direct assignment
     * stores a list.
     */
    public List<BannerListBean> bannerList;

    /**
     * The accessors for the room expansion page come first; the rest follow field order, and every
     * pair reads or writes the public field with no checks.
     */
    public String getAddMeetingRoomCubePage() {
        return addMeetingRoomCubePage;
    }

    public void setAddMeetingRoomCubePage(String addMeetingRoomCubePage) {
        this.addMeetingRoomCubePage = addMeetingRoomCubePage;
    }

    public String getAppDownloadPage() {
        return appDownloadPage;
    }

    public void setAppDownloadPage(String appDownloadPage) {
        this.appDownloadPage = appDownloadPage;
    }

    public String getAppDownloadWxContent() {
        return appDownloadWxContent;
    }

    public void setAppDownloadWxContent(String appDownloadWxContent) {
        this.appDownloadWxContent = appDownloadWxContent;
    }

    public String getMallPage() {
        return mallPage;
    }

    public void setMallPage(String mallPage) {
        this.mallPage = mallPage;
    }

    public String getMeetingRecordPage() {
        return meetingRecordPage;
    }

    public void setMeetingRecordPage(String meetingRecordPage) {
        this.meetingRecordPage = meetingRecordPage;
    }

    public String getMeetingNumberActivationPage() {
        return meetingNumberActivationPage;
    }

    public void setMeetingNumberActivationPage(String meetingNumberActivationPage) {
        this.meetingNumberActivationPage = meetingNumberActivationPage;
    }

    public String getMeetingNumberActivationContent() {
        return meetingNumberActivationContent;
    }

    public void setMeetingNumberActivationContent(String meetingNumberActivationContent) {
        this.meetingNumberActivationContent = meetingNumberActivationContent;
    }

    public String getMyOrderPage() {
        return myOrderPage;
    }

    public void setMyOrderPage(String myOrderPage) {
        this.myOrderPage = myOrderPage;
    }

    public String getApplyFriendInvitationPage() {
        return applyFriendInvitationPage;
    }

    public void setApplyFriendInvitationPage(String applyFriendInvitationPage) {
        this.applyFriendInvitationPage = applyFriendInvitationPage;
    }

    public String getUpgradeMeetingRoomCubeVolumePage() {
        return upgradeMeetingRoomCubeVolumePage;
    }

    public void setUpgradeMeetingRoomCubeVolumePage(String upgradeMeetingRoomCubeVolumePage) {
        this.upgradeMeetingRoomCubeVolumePage = upgradeMeetingRoomCubeVolumePage;
    }

    public String getPrestoreMeetingRoomTimeVolumePage() {
        return prestoreMeetingRoomTimeVolumePage;
    }

    public void setPrestoreMeetingRoomTimeVolumePage(String prestoreMeetingRoomTimeVolumePage) {
        this.prestoreMeetingRoomTimeVolumePage = prestoreMeetingRoomTimeVolumePage;
    }

    public String getProlongMeetingRoomExpiryDatePage() {
        return prolongMeetingRoomExpiryDatePage;
    }

    public void setProlongMeetingRoomExpiryDatePage(String prolongMeetingRoomExpiryDatePage) {
        this.prolongMeetingRoomExpiryDatePage = prolongMeetingRoomExpiryDatePage;
    }

    public String getOpenMeetingRoomTimePage() {
        return openMeetingRoomTimePage;
    }

    public void setOpenMeetingRoomTimePage(String openMeetingRoomTimePage) {
        this.openMeetingRoomTimePage = openMeetingRoomTimePage;
    }

    public String getShareWxFriendContent() {
        return shareWxFriendContent;
    }

    public void setShareWxFriendContent(String shareWxFriendContent) {
        this.shareWxFriendContent = shareWxFriendContent;
    }

    public String getShareWxFriendPage() {
        return shareWxFriendPage;
    }

    public void setShareWxFriendPage(String shareWxFriendPage) {
        this.shareWxFriendPage = shareWxFriendPage;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object's banners.
     */
    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    /**
     * Keeps the caller's list reference rather than a copy; null is accepted and stored.
     */
    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Per-banner data; unlike the outer fields, these are private and reachable only through the
     * accessors below.
     */
    public static class BannerListBean {
        private String bgImg;
        private String content;
        private String protocol;
        /**
         * List of location strings for this banner; null when unset, never defaulted to an empty
         * list.
         */
        private List<String> showLocation;

        public String getProtocol() {
            return protocol;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public String getBgImg() {
            return bgImg;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getShowLocation() {
            return showLocation;
        }

        /**
         * Stores the given list reference as is, so later edits by the caller show up here.
         */
        public void setShowLocation(List<String> showLocation) {
            this.showLocation = showLocation;
        }
    }
}
