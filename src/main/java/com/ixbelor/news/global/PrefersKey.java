/*
 * Keys under which the app stores values in shared preferences: token, text size, server host
 * (read by Config.getAbsUrl), time, user name, property, auto-login flag, saved password, and news
 * and push category selections. Keys must stay unchanged character for character, since editing
 * one orphans any value already saved under it.
 */
package com.ixbelor.news.global;

/**
 * 存储的全局变量
 *
 */
public class PrefersKey {

    public static final String TOKEN = "com.fensaVik.mobile..token"; // 令牌
    public static final String TEXT_SIZE = "com.fensaVik.mobile.text_size"; // 字号
    public static final String SERVER_HOST = "com.fensaVik.mobile.server_host"; // 服务器地址
    public static final String TIME = "com.fensaVik.mobile.time"; // 时间
    public static final String NAME = "com.fensaVik.mobile.name"; // 用户名
    public static final String PROPERTY = "com.fensaVik.mobile.property"; // 性质

    public static final String AUTO_LOGIN = "com.fensaVik.mobile.auto_login"; //自动登录
    public static final String LOGIN_PASSWORD = "com.fensaVik.mobile.login_password"; //登录密码

    public static final String NEWS_CATEGORY = "com.fensaVik.mobile.news_category"; //新闻类型
    public static final String PUSH_CATEGORY = "com.fensaVik.mobile.push_category"; //推送类型
    public static final String PUSH = "com.fensaVik.mobile.push"; //推送勾选项
}
