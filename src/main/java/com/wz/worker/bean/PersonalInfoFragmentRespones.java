/*
 * Personal info reply that adds a typed PersonalInfoFragmentData payload to Respones.
 */
package com.wz.worker.bean;

public class PersonalInfoFragmentRespones extends Respones {

    private PersonalInfoFragmentData data;

    public PersonalInfoFragmentData getData() {
        return data;
    }

    public void setData(PersonalInfoFragmentData data) {
        this.data = data;
    }


}
