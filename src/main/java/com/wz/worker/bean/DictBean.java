/*
 * Dictionary list response: a code, a message and entries that each pair a name with a code.
 */
package com.wz.worker.bean;

import java.util.List;

/**
 * 字典（工种、工程量单位）列表返回
 */
public class DictBean {
    public String code;
    public String msg;
    public List<DetailDict> data;

    /**
     * static, so it can be created and subclassed without an outer instance.
     */
    public static class DetailDict {
        private String dictName;
        private String dictCode;

        public String getDictName() {
            return dictName;
        }

        public String getDictCode() {
            return dictCode;
        }
    }
}
