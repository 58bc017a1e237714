/*
 * List response of address entries, each with an id and a name, plus a code and a message.
 */
package com.wz.worker.bean;

import java.util.List;

/**
 * 省、市、区列表返回
 */
public class CompanyAddress {
    public String code;
    public String msg;
    public List<Address> data;

    /**
     * A non-static inner class, so each instance is tied to an outer CompanyAddress.
     */
    public class Address {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
