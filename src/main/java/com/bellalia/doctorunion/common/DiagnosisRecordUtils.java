/*
 * Conversions and selection helpers for diagnosis record forms. Picture URLs are wrapped into
 * WechatPickerModel items and read back from their uploadId, so the two methods round-trip. The
 * consultation way and option items each carry a selected flag. The find methods report the first
 * selected entry or its index. The reset methods select the entries whose title matches a given
 * item and clear the rest, and isSelectedOptions joins the titles of all selected options.
 */
package com.bellalia.doctorunion.common;

import android.text.TextUtils;
import android.view.View;

import com.bellalia.doctorunion.model.bean.ConsultationWayInfo;
import com.bellalia.doctorunion.model.bean.OptionsInfo;
import com.bellalia.wechatpicker.model.WechatPickerModel;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisRecordUtils {
    /**
     * 将图片地址转换成图片选择模型
     */
    public static ArrayList<WechatPickerModel> getWechatPickerModelList(List<String> picUrls) {
        ArrayList<WechatPickerModel> modelList = new ArrayList<WechatPickerModel>();
        if (picUrls == null) {
            return modelList;
        }
        for (String url : picUrls) {
            WechatPickerModel m = new WechatPickerModel();
            // The URL fills both localPath and uploadId, so getImgUrls returns it unchanged. A
            // null input gives an empty list.
            m.fileType = "file_type_image";
            m.localPath = url;
            m.uploadId = url;
            modelList.add(m);
        }
        return modelList;
    }

    public static List<String> getImgUrls(List<WechatPickerModel> list) {
        List<String> imgUrls = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return imgUrls;
        }
        for (int i = 0; i < list.size(); i++) {
            WechatPickerModel m = list.get(i);
            // Null items and items without an uploadId are skipped, so the result can be shorter
            // than the input.
            if (null == m || TextUtils.isEmpty(m.uploadId)) {
                continue;
            }
            imgUrls.add(m.uploadId);
        }
        return imgUrls;
    }

    /**
     * 列表选中
     */
    public static ConsultationWayInfo selectSeeDoctorMode(List<ConsultationWayInfo> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            ConsultationWayInfo bean = list.get(i);
            // Only the first selected entry is returned. Null means no entry is selected or the
            // list is empty.
            if (bean.selected) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 列表选中
     */
    public static int selectSeeDoctorModeIndex(List<ConsultationWayInfo> list) {
        // -1 covers both an empty list and a list with no selection.
        if (list == null || list.size() == 0) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            ConsultationWayInfo bean = list.get(i);
            if (bean.selected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 列表选中
     */
    public static int resetSeeDoctorMode(List<ConsultationWayInfo> list, ConsultationWayInfo seeDoctorModeBean) {
        // Returns 0 for an empty list or a null item, the same value as a match at index 0.
        if (list == null || list.size() == 0 || seeDoctorModeBean == null) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            ConsultationWayInfo bean = list.get(i);
            // Matching is by wayTitle, not by identity. Every entry with that title is selected
            // and the index of the last one is returned. If nothing matches, every flag is cleared
            // and 0 is returned.
            if (bean.wayTitle.equals(seeDoctorModeBean.wayTitle)) {
                bean.selected = true;
                index = i;
            } else {
                bean.selected = false;
            }
        }
        return index;
    }

    /**
     * 列表选中
     */
    public static int resetOptions(List<OptionsInfo> list, OptionsInfo options) {
        if (list == null || list.size() == 0 || options == null) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            OptionsInfo bean = list.get(i);
            // Same rules as resetSeeDoctorMode, matched on title.
            if (bean.title.equals(options.title)) {
                bean.selected = true;
                index = i;
            } else {
                bean.selected = false;
            }
        }
        return index;
    }

    /**
     * 选中项标题，以逗号分隔
     */
    public static String isSelectedOptions(List<OptionsInfo> list) {
        if (list == null || list.size() == 0) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            OptionsInfo bean = list.get(i);
            if (bean.selected) {
                // Each selected title gets a trailing comma, which is cut off below, e.g. A and C
                // selected out of A, B, C builds A,C, and returns A,C.
                buffer.append(bean.title).append(",");
            }
        }
        String title = buffer.toString();
        // With no selection the buffer is empty. A single selected empty title leaves a lone comma
        // of length 1, and that also returns an empty string.
        if (!TextUtils.isEmpty(title) && title.length() > 1) {
            return title.substring(0, title.length() - 1);
        }
        return "";
    }

    /**
     * 列表选中
     */
    public static int selectOptionsIndex(List<OptionsInfo> list) {
        if (list == null || list.size() == 0) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            OptionsInfo bean = list.get(i);
            if (bean.selected) {
                return i;
            }
        }
        return -1;
    }

    public static String isEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    public static int isVisible(String str){
        return TextUtils.isEmpty(str)?View.GONE:View.VISIBLE;
    }
}
