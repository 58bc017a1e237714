/*
 * Decoration knowledge reply whose payload is a list of DecorateKnowledeData; it is null if the
 * reply has no data.
 */
package com.wz.worker.bean;

import java.util.List;

public class DecorateKnowledeResponse extends Respones {
    private List<DecorateKnowledeData> data;

    public List<DecorateKnowledeData> getData() {
        return data;
    }

    public void setData(List<DecorateKnowledeData> data) {
        this.data = data;
    }
}
