package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class TriggerInfoItem extends BaseModel {
    public String title;//(String, optional): 标题文案（更换方案等,进入随访,销售结束）,
    public String triggerId;//(String, optional): trigger的id,
    public List<TriggerLogic> triggers;//(Array[TriggerLogic], optional): 触发条件
    public TriggerProcessEvent processEvent;//(TriggerProcessEvent, optional): 触发条件对应的病友状态

    /**
     * Serializable, so any field added here must itself be serializable or marked transient.
     */
    public static class TriggerLogic implements Serializable {

        public String name;//(String, optional): 触发方式名称,
        public String carePlanName;//(String, optional): 计划名称,
        public int type;// (Integer, optional): 触发条件类型 1:更换计划(切换计划) 2:继续原计划(计划结束) 3:结束并下单
        public String carePlanId;//      - carePlanId: (String, optional): 计划id
    }

    public static class TriggerProcessEvent {
        //            (TriggerLogicType, optional): 触发条件 1:更换计划(切换计划) 2:继续原计划(计划结束) 3:结束并下单,
        public TriggerLogic triggerLogic;
        //            - executionTime: (Long, optional): 操作的时间,
        public Long executionTime;
        public Integer userId;
        public Integer userType;
    }

    /**
     * The same 1, 2 and 3 codes as documented on TriggerLogic.type.
     */
    public static class TriggerLogicType {
        public static int TYPE_CHANGE_PLAN = 1;//1:更换计划(切换计划)
        public static int TYPE_CONTINUE_PLAN = 2;//2:继续原计划(计划结束)
        public static int TYPE_OVER_PLAN = 3;//3:结束并下单
    }
}
