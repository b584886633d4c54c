// Stand-in for the JPush client's JPushInterface (SDK not served by any registry): no push service here.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void resumePush(Context context) {
    }
}
