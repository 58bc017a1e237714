/*
 * Plain reply shape with a code, a message and the payload kept as raw text.
 */
package com.wz.worker.bean;

public class BaseProperty {
    public String code;
    public String msg;
    public String data;

}
