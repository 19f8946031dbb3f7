/*
 * Holds one to-do count entry: a name, a count, and a type code that matches a constant in the
 * nested Type class.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class PatientToDoCountInfo extends BaseModel {
    public String name;
    public int count;
    public int type;

    public static class Type {
        //随访问卷待完成
        public static final int ILLNESS_TRACK_COUNT = 1;
        //生活量表待完成
        public static final int LIFE_SCALE_COUNT = 2;
        //健康水平评估
        public static final int CHECK_COUNT = 3;
        //群问卷
        public static final int GROUP_LIFE_SCALE_COUNT = 4;
        /**
         * The codes skip 6, 8 and 9, so an entry whose type has one of those values matches no
         * constant here.
         */
        public static final int MATERIAL_COUNT = 5;
        //医生直接进行中
        public static final int DOCTOR_TO_DO = 7;
        //健康随访
        public static final int HEALTH_CARE_MESSAGE = 10;
        //咨询单
        public static final int CONSULTING_MESSAGE = 11;
    }
}
