/*
 * One project entry as received, with every value kept as a String. The fields are public and also
 * have getters and setters, so direct access and accessor calls read and write the same state. No
 * value is converted, checked or defaulted: a key missing from the source data leaves its field
 * null.
 */
package com.wz.worker.bean;

public class UnStartProjectItem {

    /**
     * Numeric-looking values such as cost, the counts and workerCount arrive as text. Callers must
     * parse them; for example, Integer.parseInt("") throws NumberFormatException, so an empty
     * value has to be handled before parsing.
     */
    public String cost;
    /**
     * The location is split across province, city, area and detail address fields; joining them
     * for display is left to the caller.
     */
    public String decorateAreaName;
    public String decorateCityName;
    public String decorateCount;
    public String decorateDetailAddress;
    public String decorateProvinceName;
    public String decorateTime;
    /**
     * Held as a raw string; no set of allowed values is defined here.
     */
    public String flowStatus;
    public String friend;
    public String id;
    public String name;
    public String remark;
    public String unit;
    public String workerCount;
    public String workerTypeName;

    /**
     * Each accessor simply returns or assigns its field, with no copy and no null check.
     */
    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDecorateAreaName() {
        return decorateAreaName;
    }

    public void setDecorateAreaName(String decorateAreaName) {
        this.decorateAreaName = decorateAreaName;
    }

    public String getDecorateCityName() {
        return decorateCityName;
    }

    public void setDecorateCityName(String decorateCityName) {
        this.decorateCityName = decorateCityName;
    }

    public String getDecorateCount() {
        return decorateCount;
    }

    public void setDecorateCount(String decorateCount) {
        this.decorateCount = decorateCount;
    }

    public String getDecorateDetailAddress() {
        return decorateDetailAddress;
    }

    public void setDecorateDetailAddress(String decorateDetailAddress) {
        this.decorateDetailAddress = decorateDetailAddress;
    }

    public String getDecorateProvinceName() {
        return decorateProvinceName;
    }

    public void setDecorateProvinceName(String decorateProvinceName) {
        this.decorateProvinceName = decorateProvinceName;
    }

    public String getDecorateTime() {
        return decorateTime;
    }

    public void setDecorateTime(String decorateTime) {
        this.decorateTime = decorateTime;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWorkerCount() {
        return workerCount;
    }

    public void setWorkerCount(String workerCount) {
        this.workerCount = workerCount;
    }

    public String getWorkerTypeName() {
        return workerTypeName;
    }

    public void setWorkerTypeName(String workerTypeName) {
        this.workerTypeName = workerTypeName;
    }
}
