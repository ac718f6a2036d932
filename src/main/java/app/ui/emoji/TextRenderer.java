package app.ui.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Puts chat text with emoji into a text view, and finds sticker pictures. Emoji are Unicode text,
 * so the text is shown as it is; stickers are pictures under assets/sticker/<catalog>/.
 */
public class TextRenderer {

    public static final String STICKER_DIR = "file:///android_asset/sticker/";

    /** Shows text in textView; align is the emoji alignment (0: baseline), which Unicode emoji need not use. */
    public static void setEmojiText(Context context, TextView textView, String text, int align) {
        textView.setText(text == null ? "" : text);
    }

    /** The picture of sticker chartlet of catalog, e.g. file:///android_asset/sticker/ajmd/ajmd001.png. */
    public static String getStickerPath(String catalog, String chartlet) {
        if (TextUtils.isEmpty(catalog) || TextUtils.isEmpty(chartlet)) {
            return null;
        }
        return STICKER_DIR + catalog + "/" + chartlet + ".png";
    }
}
