/*
 * Picture reply that adds a typed ItemPictureData payload to Respones.
 */
package com.wz.worker.bean;

public class ItemPictureResponse extends Respones {

    private ItemPictureData data;

    public ItemPictureData getData() {
        return data;
    }

    public void setData(ItemPictureData data) {
        this.data = data;
    }
}
