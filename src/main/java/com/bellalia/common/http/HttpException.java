package com.bellalia.common.http;

/**
 * A request of the old (synchronous) action layer failed; errno is the code
 * OnDataListener.onFailure receives (-200 network error, -400 no network, -999 request error).
 */
public class HttpException extends Exception {

    private int errno = -999;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(int errno, String message) {
        super(message);
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }
}
