/*
 * Account details with the user name, company, picture, address, contact person and phone, each
 * exposed by a getter only.
 */
package com.wz.worker.bean;

/**
 * 当前企业账户的信息
 */
public class PersonalInfoFragmentData {
    private String userName;
    private String companyName;
    private String picture;
    private String address;
    private String contactPerson;
    private String phone;

    public String getUserName() {
        return userName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPicture() {
        return picture;
    }

    public String getAddress() {
        return address;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getPhone() {
        return phone;
    }
}
