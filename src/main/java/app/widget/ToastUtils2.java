package app.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts with the kind of message they carry (info, success or error).
 */
public class ToastUtils2 {

    public enum ToastIconType {
        ICONTYPE_INFO, ICONTYPE_SUCCEED, ICONTYPE_ERROR
    }

    public static Toast makeText(Context context, CharSequence text, ToastIconType type) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int textRes, ToastIconType type) {
        return Toast.makeText(context, textRes, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
