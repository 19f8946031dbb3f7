package com.bellalia.common.async;

/**
 * Optional app handler for replies that need the user to sign in again; without one,
 * NetCheckIntercept handles them.
 */
public class RequestCoigImp {

    public interface RequestCoig {
        void reLogin(int resultCode, String resultMsg);
    }

    private static RequestCoig requestCoig;

    public static RequestCoig getRequestCoig() {
        return requestCoig;
    }

    public static void setRequestCoig(RequestCoig coig) {
        requestCoig = coig;
    }

    public static void reLogin(int resultCode, String resultMsg) {
        if (requestCoig != null) {
            requestCoig.reLogin(resultCode, resultMsg);
        }
    }
}
