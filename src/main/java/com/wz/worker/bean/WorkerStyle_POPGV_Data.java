package com.wz.worker.bean;

/**
 * 工种弹窗中的一个工种：与字典项相同
 */
public class WorkerStyle_POPGV_Data extends DictBean.DetailDict {
}
