/*
 * Wraps the list of picture entries found under the rows key.
 */
package com.wz.worker.bean;

import java.util.List;

/**
 * 封面图、单幅图的分页数据
 */
public class CoverPicture {
    private List<CoverPictureData> rows;

    public List<CoverPictureData> getRows() {
        return rows;
    }
}
