package com.garneren.lib.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Input rules of the forms: mainland mobile numbers, resident ID numbers, Chinese names, SMS codes.
 */
public class ValidateUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_INPUT = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    /** Chinese characters, parts joined by a middle dot as in transliterated names. */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{6}$");
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 11 digits starting with 1 and a second digit 3-9. */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** SMS verification code: 6 digits. */
    public static boolean isVerifyCodeValid(String code) {
        return code != null && VERIFY_CODE.matcher(code).matches();
    }

    /** Name of 2 to 30 Chinese characters. */
    public static boolean isNameFormatValid(String name) {
        return name != null && name.length() >= 2 && name.length() <= 30 && NAME.matcher(name).matches();
    }

    /** What was typed can be an ID number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIdNumberInputValid(String idNumber) {
        return idNumber != null && ID_INPUT.matcher(idNumber).matches();
    }

    /** A real ID number: a valid birth date and, for 18 characters, the right check character. */
    public static boolean isIdNumberFormatValid(String idNumber) {
        if (!isIdNumberInputValid(idNumber)) {
            return false;
        }
        String birth = idNumber.length() == 18 ? idNumber.substring(6, 14) : "19" + idNumber.substring(6, 12);
        if (!isPastDate(birth)) {
            return false;
        }
        if (idNumber.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECK[sum % 11];
    }

    private static boolean isPastDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.getTime() <= System.currentTimeMillis() && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
