/*
 * Plain holder of home configuration values with public fields and no methods; each BannerInfoVO
 * carries one banner's image, text, protocol and location list.
 */
package com.bellalia.yiyaoren.videomeeting.entity;

import java.util.List;

public class HomeConfig {

    public static class BannerInfoVO {
        public String protocol;
        public String bgImg;
        public String content;
        public List<String> showLocation;
    }

    public List<BannerInfoVO> bannerList;
    public String meetingNumberActivationPage;
    public String meetingNumberActivationContent;
    public String meetingRecordPage;

}
