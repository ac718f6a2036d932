/*
 * Shows short toasts through the application context, from text or a string resource. A missing
 * resource id shows an empty toast because ResourceUtil returns an empty string.
 */
package app.util;

import android.widget.Toast;

import com.milavia.taohua.MainApplication;

/**
 * @ClassName ToastUtil
 */
public class ToastUtil {

    public static void showToast(CharSequence message){
        Toast.makeText(MainApplication.getContext(),message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(int messageRes){
        String text = ResourceUtil.getStringRes(messageRes);
        Toast.makeText(MainApplication.getContext(),text, Toast.LENGTH_SHORT).show();
    }

}
