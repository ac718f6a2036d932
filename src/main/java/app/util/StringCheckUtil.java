/*
 * Validates and masks user-entered strings with regular expressions. The validators use
 * String.matches, so the whole string must fit. A null argument throws everywhere except in
 * maskCardNumber.
 */
package app.util;

/**
 * @ClassName StringCheckUtil
 * @Description 字符串检查
 */
public class StringCheckUtil {

    private static String matchPhone = "(\\d{3})\\d{4}(\\d{4})";
    /**
     * A nonzero first digit plus 4 to 14 more digits, so 5 to 15 digits in total.
     */
    private static String matchQQ = "[1-9][0-9]{4,14}";
    /**
     * 6-20个(字母|数字|下划线|横线)组成，只能以字母开头
     */
    private static String matchUserName = "[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}";

    /**
     * 合法账号，数字字母下划线横线，字母打头
     */
    public static boolean isValidUsername(String username) {
        return username.matches(matchUserName);
    }

    /**
     * 掩盖手机号中间四位
     */
    public static String maskPhoneNumber(String phone) {
        // Every 11-digit run is rewritten, for example 12345678901 becomes 123****8901.
        return phone.replaceAll(matchPhone, "$1****$2");
    }

    /**
     * 验证qq
     */
    public static boolean isQqNumber(String num) {

        return num.matches(matchQQ);
    }

    /**
     * 掩盖银行卡号
     *
     * @param bankCardNo 银行卡号
     * @return 前四位 **** **** 后四位
     */
    public static String maskCardNumber(String bankCardNo) {
        try {
            if (bankCardNo == null) {
                return "未绑定";
            }
            int length = bankCardNo.length();
            // 大于4才进行切割，否则显示为原值
            if (length > 4) {
                // For example, 1234567890123456 becomes 1234 **** **** 3456; with 5 to 7
                // characters the two ends overlap.
                String first = bankCardNo.substring(0, 4);
                String last = bankCardNo.substring(length - 4, length);
                bankCardNo = first + " **** **** " + last;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bankCardNo;
    }

}
