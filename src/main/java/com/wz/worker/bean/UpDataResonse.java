/*
 * Update reply that adds a typed UpDataData payload to Respones.
 */
package com.wz.worker.bean;

public class UpDataResonse extends Respones {
    private UpDataData data;
    public UpDataData getData() {
        return data;
    }
    public void setData(UpDataData data) {
        this.data = data;
    }
}
