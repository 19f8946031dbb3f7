/*
 * Response to opening or closing a doctor's assistant: a success flag and the resulting invite
 * record with its content, picture, contact telephone and status.
 */
package com.bellalia.servicespack.doctor.bean;

import com.bellalia.common.http.BaseResponse;

public class OpenOrCloseAssistantResponse extends BaseResponse
{
    public Data data;

    public static class Data
    {

        public InviteAssistant inviteAssistant;

        public boolean success;

        public  static class InviteAssistant
        {

            public String content;

            public String createTime;

            public String doctorId;

            public String id;

            public String pic;

            /**
             * Int status code of the invite.
             */
            public int status;

            public String telephone;

            public String updateTime;
        }
    }
}
