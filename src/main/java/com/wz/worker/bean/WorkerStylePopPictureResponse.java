/*
 * Worker style popup reply whose payload is a list of WorkerStyle_POPGV_Data; it is null if the
 * reply has no data.
 */
package com.wz.worker.bean;

import java.util.List;

public class WorkerStylePopPictureResponse extends Respones {
    private List<WorkerStyle_POPGV_Data> data;
    public List<WorkerStyle_POPGV_Data> getData() {
        return data;
    }
    public void setData(List<WorkerStyle_POPGV_Data> data) {
        this.data = data;
    }
}
