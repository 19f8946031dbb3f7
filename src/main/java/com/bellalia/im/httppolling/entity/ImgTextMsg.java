/*
 * A read-only data holder for one notice card, exposed through getters alone. Its fields are set
 * from outside the getters, and order carries the card's order details.
 */
package com.bellalia.im.httppolling.entity;

/**
 * A picture-and-text card of a notice.
 */
public class ImgTextMsg {
    private String title;
    private String content;
    private String remark;
    private String pic;
    private String url;
    private int style;
    /**
     * Boxed, so it stays null when no time was set, unlike style, which defaults to 0.
     */
    private Long time;
    private OrderVO order;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public int getStyle() {
        return style;
    }

    public Long getTime() {
        return time;
    }

    public OrderVO getOrder() {
        return order;
    }
}
