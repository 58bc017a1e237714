/*
 * Common response part with a status code and a message; subclasses add their own data.
 */
package com.wz.worker.bean;

/**
 * 服务器返回的公共部分：状态码和提示信息，data由子类声明
 */
public class Respones {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
