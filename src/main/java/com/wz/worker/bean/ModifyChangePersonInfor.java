/*
 * Reply to a profile change, carrying the empty ModifyPersonInforData as its payload.
 */
package com.wz.worker.bean;

public class ModifyChangePersonInfor extends Respones {

    private ModifyPersonInforData data;

    public ModifyPersonInforData getData() {
        return data;
    }

    public void setData(ModifyPersonInforData data) {
        this.data = data;
    }
}
