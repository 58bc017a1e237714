/*
 * Worker info reply whose payload field is public and also has a getter and setter.
 */
package com.wz.worker.bean;

public class WorkerInfoResponse extends Respones {
 public WorkerInfoData data;

    public WorkerInfoData getData() {
        return data;
    }

    public void setData(WorkerInfoData data) {
        this.data = data;
    }
}
