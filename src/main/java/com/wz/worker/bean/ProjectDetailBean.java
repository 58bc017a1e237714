/*
 * Detail response for one project: a code, a message, and data holding the project fields and a
 * worker list.
 */
package com.wz.worker.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个工程详情返回
 */
public class ProjectDetailBean {
    public String code;
    public String msg;
    public Data data;

    /**
     * Non-static inner classes, so each instance belongs to an outer ProjectDetailBean.
     */
    public class Data {
        public Project demand;
        public List<Worker> friends;
    }

    /**
     * Most fields are public and read directly, while the three remark fields are private and read
     * through getters.
     */
    public class Project {
        public String name;
        public String decorateTime;
        public String unit;
        public String decorateCount;
        public String cost;
        public String decorateCityName;
        public String decorateAreaName;
        public String decorateDetailAddress;
        public String remark;
        public String workerTypeName;
        public String isCutPay;
        public String cutPayment;
        public String flowStatus;
        /**
         * An ArrayList, which matches the type ImagePagerActivity.actionStart takes.
         */
        public ArrayList<String> pictures;
        private String qualityRemark;
        private String serviceRemark;
        private String feedbackRemark;

        public String getQualityRemark() {
            return qualityRemark;
        }

        public String getServiceRemark() {
            return serviceRemark;
        }

        public String getFeedbackRemark() {
            return feedbackRemark;
        }
    }

    public class Worker {
        private String name;

        public String getName() {
            return name;
        }
    }
}
