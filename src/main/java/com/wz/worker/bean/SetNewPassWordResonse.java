/*
 * Password change reply whose typed payload is the empty SetNewPassWordData.
 */
package com.wz.worker.bean;

public class SetNewPassWordResonse extends Respones {
    private SetNewPassWordData data;
    public SetNewPassWordData getData() {
        return data;
    }
    public void setData(SetNewPassWordData data) {
        this.data = data;
    }
}
