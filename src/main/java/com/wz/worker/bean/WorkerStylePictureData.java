/*
 * One worker in the grid: a user id, a name, a picture URL and worker type names.
 */
package com.wz.worker.bean;

/**
 * 工人风采中的一个工人
 */
public class WorkerStylePictureData {
    /**
     * Not bound by the grid adapter, which shows only the picture, name and types.
     */
    private String userId;
    private String name;
    private String picture;
    private String workerTypeNames;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public String getWorkerTypeNames() {
        return workerTypeNames;
    }
}
