/*
 * Builds endpoint URLs by appending a fixed path to Config.getAbsUrl(), so each call reflects the
 * server host saved at that moment. Only LOGIN_URL is a literal and ignores that setting. With no
 * saved host, getNewsUrl() returns BASE_PATH + "data/searchTagInfo". Paths are appended with no
 * separator, so a saved host must end with "/".
 */
package com.ixbelor.news.global;

import com.ixbelor.news.MyApplication;

/**
 * 访问服务器网址集合的类
 *
 */
public class UrlConstants {


    /**
     * Fixed at class load, so a custom SERVER_HOST does not change where login requests go.
     */
    public static final String LOGIN_URL =
            "http://203.0.113.10:8080/yuqingmanage/user/login/"; // 用户登录

    public static String checkToken() {
        return Config.getAbsUrl() + "user/checkToken";
    }


    public static String getNewsUrl() {
        return Config.getAbsUrl() + "data/searchTagInfo";
    }


    public static String getNewsDetail() {
        return Config.getAbsUrl() + "data/detail";
    }


    public static String getHotNewsUrl() {
        return Config.getAbsUrl() + "data/searchFocus";
    }


    public static String addFavorites() {
        return Config.getAbsUrl() + "favor/add";
    }


    public static String checkFavorites() {
        return Config.getAbsUrl() + "favor/check";
    }


    public static String getFavorites() {
        return Config.getAbsUrl() + "favor/search";
    }


    public static String removeFavorites() {
        return Config.getAbsUrl() + "favor/remove";
    }


    public static String getUpdatePwdUrl() {
        return Config.getAbsUrl() + "user/update";
    }


    public static String getNewestVersion() {
        return Config.getAbsUrl() + "release/check";
    }


    public static String addCustCategory() {
        return Config.getAbsUrl() + "user/addCustomAndReturn";
    }


    public static String delCustCategory() {
        return Config.getAbsUrl() + "user/deleteCustomKeyword";
    }


    public static String updateCustCategory() {
        return Config.getAbsUrl() + "user/updateCustomKeyword";
    }


    public static String getCategory() {
        return Config.getAbsUrl() + "user/searchMenus";
    }


    public static String getPushSetting() {
        return Config.getAbsUrl() + "user/push/getConfig";
    }


    public static String updatePushSetting() {
        return Config.getAbsUrl() + "user/push/updateConfig";
    }


    public static String resetPush() {
        return Config.getAbsUrl() + "user/push/resetConfig";
    }

    /**
     * Inserts the application's domain plus "-app/" between base and path; a domain "x" gives base
     * + "x-app/data/stat/pub_date". chart2 to chart4 follow the same pattern with other paths.
     */
    public static String chart1(){  return Config.getAbsUrl() + MyApplication.getInstance().getDomain() +"-app/data/stat/pub_date";  }
    public static String chart2(){  return Config.getAbsUrl() + MyApplication.getInstance().getDomain() +"-app/data/stat/site_id";  }
    public static String chart3(){  return Config.getAbsUrl() + MyApplication.getInstance().getDomain() +"-app/data/stat/source_id";  }
    public static String chart4(){  return Config.getAbsUrl() + MyApplication.getInstance().getDomain() +"-app/data/searchLevelCount";  }

    /**
     * Maps the API base onto the attachment base by replacing every "yuqingmanage/" with
     * "dummyPath/"; BASE_PATH becomes BASE_ATTACHMENT_PATH. A saved host without that segment is
     * left unchanged, and the file name is appended to it as it is.
     */
    public static String getFocusUrl(String fileName) { return Config.getAbsUrl().replace("yuqingmanage/", "dummyPath/") + fileName;}

    public static String read(){return Config.getAbsUrl() + "data/click";}

    public static String favorRead(){ return Config.getAbsUrl() + "data/clickFavor";}


}
