/*
 * One picture entry pairing a cover name with the address of its photo. Both values are kept as
 * given, with no checks, so either can be null.
 */
package com.wz.worker.bean;

public class ItemPicture {
    private String coverName;

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    /**
     * Declared below the cover name accessors, but it is an ordinary second field of the same
     * entry.
     */
    private String photoAddress;

    public String getPhotoAddress() {
        return photoAddress;
    }

    public void setPhotoAddress(String photoAddress) {
        this.photoAddress = photoAddress;
    }
}
