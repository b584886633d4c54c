/*
 * Holds app-wide values: server response codes, page size, text-size and news-category codes, and
 * on-disk folders. The base folder is computed once when the class loads, and the crash, image and
 * audio paths are built from it. Static initializers run in textual order, so BASE_FILE_PATH must
 * be declared before the paths that use it.
 */
package com.ixbelor.news.global;

import android.os.Environment;

import com.jsecode.library.utils.Logger;
import com.ixbelor.news.MyApplication;

import java.io.File;

/**
 * 常量
 *
 */
public class Constants {

    // 服务联系电话
    public static final String SERVICE_TEL = "4001234567";
    public static final String QQ = "100000001";


    // 响应
    public static final int RESP_CODE_SUCESS = 1; // 成功
    public static final int RESP_CODE_FAILD = 0; // 失败
    public static final int RESP_CODE_NULL_LIST = 4098; // 空（列表）错误

    public static final int ACCOUNT_TIME_OUT = 11002; // 账号过期
    public static final int ERROR_ACCOUNT = 11001; // 账号错误
    public final int INVALID_TOKEN = 12001; // token非法

    public static final int NONE_FOCUS_INFO = 22001; // 不存在此舆情
    public static final int NONE_INFO = 23001; // 不存在此信息
    public static final int NONE_FAVOR = 31001; // 不存在此收藏

    // 页面大小
    public static final int PAGE_SIZE = 20;


    // 级别：非敏感
    public static final int NON_SENSITIVE = 1;

    // 字号
    public static final int TEXT_SIZE_LARGE = 1;
    public static final int TEXT_SIZE_NORMAL = 2;
    public static final int TEXT_SIZE_SMALL = 3;

    // 新闻类别
    public static final int CATEGORY_NEWS = 1;
    public static final int CATEGORY_FORUM = 2;
    public static final int CATEGORY_BLOG = 3;
    public static final int CATEGORY_VIDEO = 4;
    public static final int CATEGORY_MICROBLOGGING = 5;
    public static final int CATEGORY_WECHAT = 6;
    public static final int CATEGORY_MOBILE_NEWS = 7;

    private static final String TAG = Constants.class.getSimpleName();


    /**
     * Computed once at class load and not final; assigning it later does not change CRASH_PATH,
     * IMAGE_PATH or AUDIO_PATH, which were already built from the first value.
     */
    public static String BASE_FILE_PATH = getBasePath();
    /**
     * Picks external storage when it reports MEDIA_MOUNTED, otherwise the app's internal files
     * directory, and appends the "ywyg" folder with a trailing separator, e.g. external dir +
     * "/ywyg/". The internal branch needs MyApplication.getInstance() to be available when this
     * runs.
     */
    public static String getBasePath() {
        String rootName = "ywyg";
        String path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ) {//判断SD卡是否可用
            path = Environment.getExternalStorageDirectory() + File.separator + rootName + File.separator;
            Logger.d(TAG, "basePath is " + path);
        } else {//否则，使用内部存储
            path = MyApplication.getInstance().getFilesDir() + File.separator + rootName + File.separator;
            Logger.d(TAG, "basePath is " + path);
        }

        return path;
    }
    // 崩溃日志存储
    public static final String CRASH_PATH =  BASE_FILE_PATH + "crach" + "/";//crach文件夹，在根目录下
    public static final String IMAGE_PATH =  BASE_FILE_PATH + "image" + "/";
    public static final String AUDIO_PATH =  BASE_FILE_PATH + "audio" + "/";
}
