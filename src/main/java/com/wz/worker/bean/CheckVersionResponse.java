/*
 * Version-check reply that adds a typed CheckVersionData payload to Respones.
 */
package com.wz.worker.bean;

public class CheckVersionResponse extends Respones {

    private CheckVersionData data;

    public CheckVersionData getData() {
        return data;
    }
    public void setData(CheckVersionData data) {
        this.data = data;
    }
}
