package com.bellalia.common;

/**
 * One server environment of AppConfig: its title, env name, host and derived base url.
 */
public class IpModel {
    public String title;
    public String env;
    public String ip;
    public String url;
    public boolean https;
    public String qiniuIp;
    public String webSocket;

    public IpModel() {
    }

    public IpModel(String title, String env, String ip, boolean https, String qiniuIp) {
        this.title = title;
        this.env = env;
        this.ip = ip;
        this.https = https;
        this.qiniuIp = qiniuIp;
        this.url = (https ? "https://" : "http://") + ip;
    }

    public IpModel setWebSocket(String webSocket) {
        this.webSocket = webSocket;
        return this;
    }

    /** Points this entry at a typed address, e.g. "http://127.0.0.1:8080". */
    public IpModel setDebugIp(String address) {
        this.ip = address;
        this.url = address;
        return this;
    }
}
