/*
 * Cover picture reply whose payload is a single CoverPicture object, not a list.
 */
package com.wz.worker.bean;

/**
 * 封面图片列表返回
 */
public class CoverPictureResponse extends Respones {

   private CoverPicture data;

    public CoverPicture getData() {
        return data;
    }

    public void setData(CoverPicture data) {
        this.data = data;
    }
}
