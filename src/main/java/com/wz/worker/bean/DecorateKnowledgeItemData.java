/*
 * Holds the article page address opened in the web view.
 */
package com.wz.worker.bean;

/**
 * 装修知识详情：文章网页地址
 */
public class DecorateKnowledgeItemData {
    private String articleAddress;

    public String getArticleAddress() {
        return articleAddress;
    }
}
