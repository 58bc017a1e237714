/*
 * Logout reply whose typed payload is the empty ExitLoginOutData.
 */
package com.wz.worker.bean;

public class ExitLoginOutRespones extends Respones {
    private ExitLoginOutData data;
    public ExitLoginOutData getData() {
        return data;
    }
    public void setData(ExitLoginOutData data) {
        this.data = data;
    }
}
