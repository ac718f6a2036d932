package util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks of the real-name form: a Chinese name, and an 18-character resident id number whose last
 * character is the GB 11643 check character of the first 17 digits.
 */
public class ValidateUtils {

    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");
    private static final Pattern ID_CARD = Pattern.compile("^[1-9]\\d{16}[0-9Xx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CHARS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Two to fifteen Chinese characters, parts joined by a middle dot allowed.
     */
    public static boolean isValidName(String name) {
        if (TextUtils.isEmpty(name) || name.length() < 2 || name.length() > 15) {
            return false;
        }
        return NAME.matcher(name).matches();
    }

    public static boolean isValidIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard) || !ID_CARD.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CHARS[sum % 11];
    }
}
