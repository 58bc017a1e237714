/*
 * Holds the three status codes a server reply carries: success, server error and client error.
 */
package com.wz.worker.application;

public class Constant {

    //服务器成功返回
    public static final String successCode = "9200";
    //服务器异常返回
    public static final String severErrorCode = "9500";
    //客户端异常
    public static final String clientErrorCode = "9400";

}
