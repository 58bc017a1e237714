/*
 * Wraps the list of items found under the rows key.
 */
package com.wz.worker.bean;

import java.util.List;

/**
 * 某个相册下的所有图片
 */
public class ItemPictureData {
    private List<ItemPicture> rows;

    public List<ItemPicture> getRows() {
        return rows;
    }
}
