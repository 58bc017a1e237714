/*
 * One picture entry: an id, a display name and the photo URL that the grid adapters load.
 */
package com.wz.worker.bean;

/**
 * 一个相册封面或一张单幅图
 */
public class CoverPictureData {
    private String id;
    private String coverName;
    private String photoAddress;

    public String getId() {
        return id;
    }

    public String getCoverName() {
        return coverName;
    }

    public String getPhotoAddress() {
        return photoAddress;
    }
}
