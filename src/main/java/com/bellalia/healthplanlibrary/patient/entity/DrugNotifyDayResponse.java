/*
 * Models one day of a patient's drug reminders. A RecordsBean is either a single reminder or a
 * section header whose recordsBeans holds the reminders grouped under it. The section helpers each
 * read or change that child list.
 */
package com.bellalia.healthplanlibrary.patient.entity;

import android.text.TextUtils;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.healthplanlibrary.patient.utils.CommonUitls;

import java.util.List;

public class DrugNotifyDayResponse extends BaseResponse{
    
    public DrugNotifyDay data;
    
    public static class DrugNotifyDay{
        public List<RecordsBean> records;
        public String patientId;
        public String patientName;
    }
    
    public static class RecordsBean{
        public boolean isSection;

        public boolean isInLastSection;
        
        public String id;
        
        public long notifyTime;
        
        public String unit;

        public int takeDrugStatus;

        public String generalName;

        public String quantity;

        public String drugId;
        
        public List<RecordsBean> recordsBeans;
        
        /**
         * Returns the first label when the child list is empty or any child has takeDrugStatus 0,
         * and the second label only when every child is nonzero. For example, statuses 1,0,1 give
         * the first label and 1,1 give the second.
         */
        public String getSectionTakeDrugStatus(){
            if (MiscUitl.isEmpty(recordsBeans)) {
                return "全部服用";
            }
            
            for (int i = 0; i < recordsBeans.size(); i++) {
                if (recordsBeans.get(i).takeDrugStatus == 0) {
                    return "全部服用";
                }
            }
            
            return "已服用";
        }
        
        /**
         * Sets takeDrugStatus to 1 on every child and leaves this section's own status unchanged;
         * an empty list makes this a no-op.
         */
        public void updateSectionTakeDrugStatus(){
            if (MiscUitl.isEmpty(recordsBeans)) {
                return;
            }
            
            for (int i = 0; i < recordsBeans.size(); i++) {
                recordsBeans.get(i).takeDrugStatus = 1;
            }
        }
        
        /**
         * True only when there is at least one child and every child has a non-empty id, the same
         * ids that getSectionIds joins.
         */
        public boolean isDisplaySectionDrugStatus(){
            if (MiscUitl.isEmpty(recordsBeans)) {
                return false;
            }
            
            for (int i = 0; i < recordsBeans.size(); i++) {
                if (TextUtils.isEmpty(recordsBeans.get(i).id)) {
                    return false;
                }
            }
            
            return true;
        }
        
        /**
         * Joins the child ids with commas and no trailing separator, so ids a, b, c give "a,b,c".
         * A null id is appended as the text null, and an empty list yields "".
         */
        public String getSectionIds(){
            if (MiscUitl.isEmpty(recordsBeans)) {
                return "";
            }
            
            StringBuilder drugIds = new StringBuilder();
            for (int i = 0; i < recordsBeans.size(); i++) {
                if (i == 0) {
                    drugIds.append(recordsBeans.get(i).id);
                } else {
                    drugIds.append(",").append(recordsBeans.get(i).id);
                }
            }
            return drugIds.toString();
        }
        
        /**
         * Copies only the scalar reminder fields, so isSection, isInLastSection and recordsBeans
         * keep their defaults and the copy is never a section.
         */
        public RecordsBean copySection(){
            RecordsBean temp = new RecordsBean();
            temp.drugId = drugId;
            temp.generalName = generalName;
            temp.id = id;
            temp.notifyTime = notifyTime;
            temp.quantity = quantity;
            temp.takeDrugStatus = takeDrugStatus;
            temp.unit = unit;
            
            return temp;
        }

        /**
         * Turns notifyTime into its decimal string and leaves all formatting to
         * CommonUitls.parseYMDHMToTime.
         */
        public String getTime() {
            return CommonUitls.parseYMDHMToTime(notifyTime+"");
        }
    }
}
