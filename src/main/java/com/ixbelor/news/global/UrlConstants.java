package com.ixbelor.news.global;

import com.ixbelor.news.MyApplication;

/**
 * 访问服务器网址集合的类
 *
 */
public class UrlConstants {


    public static final String LOGIN_URL =
            "http://203.0.113.10:8080/yuqingmanage/user/login/"; // 用户登录

    public static String checkToken() {
        return Config.BASE_PATH + "user/checkToken";
    }


    public static String getNewsUrl() {
        return Config.BASE_PATH + "data/searchTagInfo";
    }


    public static String getNewsDetail() {
        return Config.BASE_PATH + "data/detail";
    }


    public static String getHotNewsUrl() {
        return Config.BASE_PATH + "data/searchFocus";
    }


    public static String addFavorites() {
        return Config.BASE_PATH + "favor/add";
    }


    public static String checkFavorites() {
        return Config.BASE_PATH + "favor/check";
    }


    public static String getFavorites() {
        return Config.BASE_PATH + "favor/search";
    }


    public static String removeFavorites() {
        return Config.BASE_PATH + "favor/remove";
    }


    public static String getUpdatePwdUrl() {
        return Config.BASE_PATH + "user/update";
    }


    public static String getNewestVersion() {
        return Config.BASE_PATH + "release/check";
    }


    public static String addCustCategory() {
        return Config.BASE_PATH + "user/addCustomAndReturn";
    }


    public static String delCustCategory() {
        return Config.BASE_PATH + "user/deleteCustomKeyword";
    }


    public static String updateCustCategory() {
        return Config.BASE_PATH + "user/updateCustomKeyword";
    }


    public static String getCategory() {
        return Config.BASE_PATH + "user/searchMenus";
    }


    public static String getPushSetting() {
        return Config.BASE_PATH + "user/push/getConfig";
    }


    public static String updatePushSetting() {
        return Config.BASE_PATH + "user/push/updateConfig";
    }


    public static String resetPush() {
        return Config.BASE_PATH + "user/push/resetConfig";
    }

    public static String chart1(){  return Config.BASE_PATH + MyApplication.getInstance().getDomain() +"-app/data/stat/pub_date";  }
    public static String chart2(){  return Config.BASE_PATH + MyApplication.getInstance().getDomain() +"-app/data/stat/site_id";  }
    public static String chart3(){  return Config.BASE_PATH + MyApplication.getInstance().getDomain() +"-app/data/stat/source_id";  }
    public static String chart4(){  return Config.BASE_PATH + MyApplication.getInstance().getDomain() +"-app/data/searchLevelCount";  }

    public static String getFocusUrl(String fileName) { return Config.BASE_ATTACHMENT_PATH + fileName;}

    public static String read(){return Config.BASE_PATH + "data/click";}

    public static String favorRead(){ return Config.BASE_PATH + "data/clickFavor";}


}
