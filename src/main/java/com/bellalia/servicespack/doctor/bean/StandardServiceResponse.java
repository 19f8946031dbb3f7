package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class StandardServiceResponse extends BaseResponse {
    public List<StandardService> data;

    public static class StandardService implements Serializable {
        public String id;// 服务项ID

        public boolean isCheck;// 前端增加字段，判断是否被选中
        public int serviceType;// 服务项目类型 1:服务时长,2:咨询(1次/天) 3:电话 (1次/周) 4:视频 (1次/周) 5:病历点评 6:患者关注 7:
        // 资料整理 8:精准转诊 9:自定义
        public String serviceName;// 服务名称
        public String serviceDesc;// 服务描述
        public int defaultPrice;// 默认价格 (单位:分)
        public int defaultTimes;// 默认次数 或 周期 默认值1
        public boolean isDefaultCheck;// 默认勾选
        public boolean hasEdit;//是否编辑过

        /**
         * Converts defaultPrice from fen to a yuan string, e.g. 1999 -> "19.99", 1000 -> "10.00",
         * 0 -> "0.00".
         */
        public String getServicePrice(){
            String res;
            BigDecimal value =new BigDecimal(String.valueOf(defaultPrice));
            BigDecimal unit = new BigDecimal("100");
            // Dividing an int by 100 is always exact with at most two decimals, so neither divide
            // nor setScale(2) needs a rounding mode.
            value=value.divide(unit);
            value = value.setScale(2);
            // toPlainString keeps the result out of exponent notation.
            res = value.toPlainString();

            return res;
        }
    }
}
