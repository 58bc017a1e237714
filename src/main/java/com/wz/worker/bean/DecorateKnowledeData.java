/*
 * One article entry with an id, a title and a creation time, as shown by the article list adapter.
 */
package com.wz.worker.bean;

/**
 * 装修知识列表中的一篇文章
 */
public class DecorateKnowledeData {
    private String id;
    private String title;
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }
}
