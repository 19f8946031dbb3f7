package com.bellalia.patientcircle.http.bean;

public class UpdateUserTag2Bean {

    /**
     * Carries no data payload; only the result code and messages.
     */
    public int resultCode; //     通讯结果 1 为操作成功，-1 为操作失败，2 为上传失败，3 为系统错误，4 为鉴权失败，5 为参数错误，6为数据未找到，7 为通知地址空
        public String resultMsg;
        public String detailMsg; //     详细错误描述
}
