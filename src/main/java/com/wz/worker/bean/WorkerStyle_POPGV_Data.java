package com.wz.worker.bean;

/**
 * 工种弹窗中的一个工种
 */
public class WorkerStyle_POPGV_Data {
    private String dictName;
    private String dictCode;

    public String getDictName() {
        return dictName;
    }

    public String getDictCode() {
        return dictCode;
    }
}
