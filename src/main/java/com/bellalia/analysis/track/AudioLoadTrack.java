/*
 * Before a download task's disConnect executes, reads the response headers of the
 * HttpURLConnection passed to it and reports a "fileDownload" record. The record carries the URL,
 * the time between the request-sent and response-received header timestamps, the content length
 * and a file type taken from Content-Type. Because the advice runs before disConnect's own body,
 * the headers are read before the disconnect logic executes.
 */
package com.bellalia.analysis.track;

import android.text.TextUtils;

import com.bellalia.analysis.PerformanceAnalysis;

import bellalia.aspectjx.track.ITrack;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class AudioLoadTrack implements ITrack {

    @Before("execution(* com.bellalia.common.utils.downloader.DownloadTask.disConnect(..))")
    public void disConnect(JoinPoint joinPoint) {
        try {
            // Only acts when the first argument is an HttpURLConnection; any other call to
            // disConnect records nothing.
            if (joinPoint != null && joinPoint.getArgs() != null && joinPoint.getArgs().length > 0 && joinPoint.getArgs()[0] != null && joinPoint.getArgs()[0] instanceof HttpURLConnection) {
                HttpURLConnection con = (HttpURLConnection) joinPoint.getArgs()[0];
                String url = "";
                long connect_time = 0;//请求耗时
                long length = 0;//文件大小
                if (con.getURL() != null) {
                    url = con.getURL().toString();
                }
                Map<String, List<String>> map = con.getHeaderFields();
                if (map.containsKey("Content-Length")) {
                    List<String> list = map.get("Content-Length");
                    if (list.size() > 0) {
                        // A non-numeric value makes Long.valueOf throw; the catch below then drops
                        // the whole record, not just this field.
                        length = Long.valueOf(list.get(0));
                    }
                }
                long sentTime = 0;
                if (map.containsKey("X-Android-Sent-Millis")) {//发送开始时间
                    List<String> list = map.get("X-Android-Sent-Millis");
                    if (list.size() > 0) {
                        sentTime = Long.valueOf(list.get(0));
                    }
                }
                if (map.containsKey("X-Android-Received-Millis")) {//发送结束接受开始时间
                    List<String> list = map.get("X-Android-Received-Millis");
                    if (list.size() > 0) {
                        long receivedTime = Long.valueOf(list.get(0));
                        // Difference of the two timestamp headers, e.g. sent 1000 and received
                        // 1240 gives 240 ms; if only the received header exists, sentTime stays 0
                        // and the result is the received value itself.
                        connect_time = receivedTime - sentTime;
                    }
                }
                // Stays empty when there is no Content-Type header; any type containing "audio"
                // becomes "voice", and any other value becomes "unknow".
                String fileType = "";
                if (map.containsKey("Content-Type")) {
                    List<String> list = map.get("Content-Type");
                    if (list.size() > 0) {
                        String contentType = list.get(0);
                        if (!TextUtils.isEmpty(contentType) && contentType.contains("audio")) {
                            fileType = "voice";
                        } else {
                            fileType = "unknow";
                        }
                    }
                }
                // The round-trip time goes in the duration slot and the content length in the last
                // slot; the request-size slot is always 0 here.
                PerformanceAnalysis.record("fileDownload", fileType, null, null, url, null, null, connect_time, 0, length);
            }
        } catch (Exception e) {
        }
    }
}
