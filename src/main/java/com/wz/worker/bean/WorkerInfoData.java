/*
 * Worker details with the profile fields and two remark values, each exposed by a getter only.
 * Every field is a String, including sex, work years and the remark values, so callers format them
 * as text.
 */
package com.wz.worker.bean;

/**
 * 工人详情
 */
public class WorkerInfoData {
    private String picture;
    private String name;
    private String sex;
    private String phone;
    private String cityName;
    private String idCard;
    private String workerTypeNames;
    private String workYear;
    private String qualityRemarkValue;
    private String serviceRemarkValue;

    public String getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getCityName() {
        return cityName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getWorkerTypeNames() {
        return workerTypeNames;
    }

    public String getWorkYear() {
        return workYear;
    }

    public String getQualityRemarkValue() {
        return qualityRemarkValue;
    }

    public String getServiceRemarkValue() {
        return serviceRemarkValue;
    }
}
