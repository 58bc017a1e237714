/*
 * Reply for one knowledge entry, adding a typed DecorateKnowledgeItemData payload to Respones.
 */
package com.wz.worker.bean;

public class DecorateKnowledgeItemResponse extends Respones {
    private DecorateKnowledgeItemData data;

    public DecorateKnowledgeItemData getData() {
        return data;
    }

    public void setData(DecorateKnowledgeItemData data) {
        this.data = data;
    }
}
