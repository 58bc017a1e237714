/*
 * Holds a version-check answer: an existence flag and a download address.
 */
package com.wz.worker.bean;

/**
 * 版本检查结果
 */
public class CheckVersionData {
    private String isExistVersion;
    private String downloadUrl;

    public String getIsExistVersion() {
        return isExistVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
