/*
 * Reports image downloads as "fileDownload" records of type "photo" for two image loaders. For
 * Glide, a single advice reads timing and length headers from the HttpURLConnection passed to
 * getStreamForSuccessfulRequest. For Universal Image Loader, createConnection stores a start time
 * in imageMap keyed by URL, and getStreamFromNetwork, once it returns, removes that start and
 * records the elapsed time and the stream size. Every advice swallows its own exceptions, so a
 * tracking error never changes what the loaders do.
 */
package com.bellalia.analysis.track;

import com.bellalia.analysis.PerformanceAnalysis;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;

import bellalia.aspectjx.track.ITrack;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ImageLoadTrack implements ITrack {

    /**
     * Start times from currentTimeMillis keyed by image URL; both the write and the read hold the
     * map's own lock.
     */
    private HashMap<String, Long> imageMap = new HashMap<>();

    @Before("execution(* com.bumptech.glide.load.data.HttpUrlFetcher.getStreamForSuccessfulRequest(..))")
    public void getStreamForSuccessfulRequest(JoinPoint joinPoint) {
        try {
            // Runs before the method body, reading headers only and leaving the stream to Glide;
            // any other first argument records nothing.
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
                        // A non-numeric header makes Long.valueOf throw, and the catch drops the
                        // whole record.
                        length = Long.valueOf(list.get(0));
                    }
                }
                long sentTime = 0;
                if (map.containsKey("X-Android-Sent-Millis")) {
                    List<String> list = map.get("X-Android-Sent-Millis");
                    if (list.size() > 0) {
                        sentTime = Long.valueOf(list.get(0));
                    }
                }
                if (map.containsKey("X-Android-Received-Millis")) {
                    List<String> list = map.get("X-Android-Received-Millis");
                    if (list.size() > 0) {
                        long receivedTime = Long.valueOf(list.get(0));
                        // Example: sent 1000 and received 1180 gives 180 ms.
                        connect_time = receivedTime - sentTime;
                    }
                }
                PerformanceAnalysis.record("fileDownload", "photo", null, null, url, null, null, connect_time, 0, length);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs only when getStreamFromNetwork returns normally and binds its result to stream; if it
     * throws, the start entry stays until the next createConnection for that URL replaces it.
     */
    @AfterReturning(pointcut = "execution(* com.nostra13.universalimageloader.core.download.BaseImageDownloader.getStreamFromNetwork(..))"
            , returning = "stream")
    public void getStreamFromNetwork(JoinPoint joinPoint, ContentLengthInputStream stream) {
        try {
            if (joinPoint != null && joinPoint.getArgs() != null && joinPoint.getArgs()[0] != null && joinPoint.getArgs()[0] instanceof String) {
                String url = (String) joinPoint.getArgs()[0];
                Long startTime;
                synchronized (imageMap) {
                    // remove reads and clears the start in one locked step, so each stored start
                    // is reported at most once.
                    startTime = imageMap.remove(url);
                }
                if (startTime != null) {
                    // Example: start 2000 and return at 2250 records 250 ms, with
                    // stream.available() as the size, or 0 for a null stream.
                    long createTime = System.currentTimeMillis() - startTime;
                    PerformanceAnalysis.record("fileDownload", "photo", null, null, url, null, null, createTime, 0, stream != null ? stream.available() : 0);
                }
            }
        } catch (Exception e) {
        }
    }

    @Before("execution(* com.nostra13.universalimageloader.core.download.BaseImageDownloader.createConnection(..))")
    public void createConnection(JoinPoint joinPoint) {
        try {
            if (joinPoint != null && joinPoint.getArgs() != null && joinPoint.getArgs()[0] != null && joinPoint.getArgs()[0] instanceof String) {
                String url = (String) joinPoint.getArgs()[0];
                synchronized (imageMap) {
                    // A repeated createConnection for the same URL replaces the earlier start, so
                    // the time runs from the latest connection.
                    imageMap.put(url, System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
        }
    }
}
