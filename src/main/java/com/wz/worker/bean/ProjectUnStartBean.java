/*
 * List response with a code, a message and project items.
 */
package com.wz.worker.bean;

import java.util.List;

/**
 * 工程列表（未开工、施工中、已验收）返回
 */
public class ProjectUnStartBean {
    public String code;
    public String msg;
    public List<UnStartProjectItem> data;
}
