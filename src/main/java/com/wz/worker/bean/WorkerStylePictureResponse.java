/*
 * Worker style picture reply whose payload is a list of WorkerStylePictureData; it is null if the
 * reply has no data.
 */
package com.wz.worker.bean;

import java.util.List;

public class WorkerStylePictureResponse extends Respones {
    private List<WorkerStylePictureData> data;
    public List<WorkerStylePictureData> getData() {
        return data;
    }
    public void setData(List<WorkerStylePictureData> data) {
        this.data = data;
    }
}
