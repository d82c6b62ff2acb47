package com.cmstopcloud.librarys.utils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5][\\u4e00-\\u9fa5·•]{0,18}[\\u4e00-\\u9fa5]$");
    private static final Pattern ID_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Pattern ID_15 = Pattern.compile("^\\d{15}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** True for null, a blank string and the text "null" that server replies carry for a missing value. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /** A real name written in Chinese characters (a middle dot allowed between parts), 2 to 20 characters. */
    public static boolean isName(String name) {
        return name != null && NAME.matcher(name.trim()).matches();
    }

    /** A resident identity card number: 15 digits, or 17 digits and a check character that matches them. */
    public static boolean isIdentityNumber(String number) {
        if (number == null) {
            return false;
        }
        String id = number.trim();
        if (ID_15.matcher(id).matches()) {
            return true;
        }
        if (!ID_18.matcher(id).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }
}
