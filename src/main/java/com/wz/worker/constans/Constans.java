/*
 * Gathers the server address, request paths, reply status codes and stored key names in one
 * interface. Its fields are implicitly public static final, so any class reads them as
 * Constans.NAME. Building a request takes BASEURL followed by one of the paths, and the reply's
 * code is then compared with the status strings.
 */
package com.wz.worker.constans;

public interface Constans {

    // 服务器地址：系统属性 worker.server 可指向别的服务器（测试与本机运行用）
    String BASEURL=System.getProperty("worker.server", "http://203.0.113.16:8088");
    /**
     * Each path begins with a slash and carries no host, so a full URL needs BASEURL in front of
     * it.
     */
    String LOGINURL="/1/user/login";
    String FIND_DICT_URL="/1/user/findDict";
    String changepersoninfor="/1/user/updateUserById";
    String CONTACT_PERSON_TEL_URL="/1/user/demandGetPhone";
    String SELECT_PROVINCE_URL="/1/user/province_list";
    String SELECT_CITY_URL="/1/user/city_list";
    String SELECT_AREA_URL="/1/user/area_list";
    /**
     * This holds the same path string as SUBMIT_ORDER_URL.
     */
    String PUBLISH_DEMAND_URL="/1/user/savaDemand";
    String UPDATE_DEMAND_URL="/1/user/updateDemand";
    String AUTO_LOGIN_URL="/1/user/autoLogin";
    String LOOK_DETAIL_PROJECT_URL="/1/user/findDemandById";
    String PROJECT_CANCEL_ORDER_URL="/1/user/grabCancel";//已抢单，自己取消订单
    String PROJECT_DELETE_URL="/1/user/notGrabCancel";//未抢单，自己取消订单
    String GOTO_START_WORK_URL="/1/user/aboutConstruction";//去开工
    String PROJECT_WORKING_URL="/1/user/underConstruction";//开始开工
    String PROJECT_DONE_URL="/1/user/completeConstruction";//完工
    String PROJECT_PASS_VERIFICATION="/1/user/passVerification";//通过验证
    String PROJECT_FEEDBACK_URL="/1/user/demandFeedback";//评价
    String PROJECT_APPLY_SUCCESS_URL="/1/user/doPayment";//申请收款拿到个人信息
    String SUBMIT_ORDER_URL="/1/user/savaDemand";
    String WORKERSTYLE_SearcheWorkerType="/1/user/findWorkerByCode";
    String WORKERSTYLE_WorkerNAME="/1/user/findWorkerByName";
    String WORKERSTYLE_PHOTO="/1/user/findAllWorker";
    /**
     * This holds the same path string as FIND_DICT_URL.
     */
    String WORKERSTYLE_POP_BTNSEARCH="/1/user/findDict";
    String WORKERSTYLE_INFOACTIVITY="/1/user/findOneWorker";
    String EXIT_LOGIN_OUT="/1/user/logout";
    String UPDATA_ACTIVITY="/1/user/checkVersion";
    String CHANGEPASSWORLD_ACTIVITY="/1/user/updateUserPassWord";
    String COMPANY_NAME="/1/user/findUserById";
    String Feedback="/1/user/savaFeedbackService";
    String APPLY_JOIN_URL="/1/user/checkIn";

    /**
     * Status codes are kept as strings, so a reply code has to be compared with equals, not ==.
     */
    String SUCCESSCODE="9200";
    String SUCCESSCODE_SERVER_ERROR="9500";
    String SUCCESSCODE_CLIENT_ERROR="9400";
    /**
     * This is a fourth code that the successCode group below does not include.
     */
    String SUCCESSCODE_CLIENT_NEED_LOGIN_ERROR="9410";

    /**
     * These hold the same strings as the SUCCESSCODE group above and as the fields of Constant.
     */
    String successCode="9200";
    String severErrorCode="9500";
    String clientErrorCode="9400";

    /**
     * These are key and name strings, not request paths.
     */
    String isFirstBoot="isFirstBoot";
    //保存是否第一次开启软件
    String IS_FIRST_IN_SP_NAME="IS_FIRST_IN_SP_NAME";
    String AUTO_LOGIN_SP_NAME="auto_login_sp_name";
    /**
     * This value matches the name of the MyApp.authToken field.
     */
    String AUTHTOKEN="authToken";

    /**
     * These paths sit under /1/photo, /1/photoCover, /1/photoChild and /1/article instead of
     * /1/user.
     */
    String COVER_PHOTO_LIST="/1/photo/list";
    String COVER_PICTRUES="/1/photoCover/list";
    String SINGLE_PICTRUES="/1/photoChild/list";
    String DECORATER_LIST="/1/article/list";
    String ITEM_INFO="/1/article/bodyText";

    /**
     * These are plain key strings, not paths, so they are not meant to follow BASEURL.
     */
    String PROJECT_TYPE_GONGZHONG="gongzhong";
    String PROJECT_GCLDW="gcldw";

}
