package com.baidu.swan.pms.network.reuqest;

/**
 * 包请求基类
 */
public abstract class PMSRequest {

    /**
     * Set once by the constructor, with no setter.
     */
    private int type;

    /**
     * Both default to the string "-1" when never set.
     */
    private String from = "-1";
    private String to = "-1";

    /**
     * Constructor
     *
     * @param type 请求类型
     */
    protected PMSRequest(int type) {
        this.type = type;
    }

    /**
     * get request type
     *
     * @return request type
     */
    public int getRequestType() {
        return type;
    }

    /**
     * set from
     *
     * @param from from
     * @return PMSRequest
     */
    public PMSRequest setFrom(String from) {
        // Returns PMSRequest, so chaining a subclass setter after this needs a cast.
        this.from = from;
        return this;
    }

    /**
     * set requst to
     *
     * @param to to
     * @return PMSRequest
     */
    public PMSRequest setTo(String to) {
        this.to = to;
        return this;
    }

    /**
     * get from
     *
     * @return from
     */
    public String getFrom() {
        return from;
    }

    /**
     * get to
     *
     * @return to
     */
    public String getTo() {
        return to;
    }
}
