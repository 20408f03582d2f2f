/*
 * Static helpers for string checks, formatting and validation, plus TextView size spans, asset
 * access and millisecond time splitting. isEmpty and isNotEmpty treat whitespace and the literal
 * text "null" as empty; they are reused by the other checks and by SignUtils. getFromAssets reads
 * through the context held in CommonApiInterface.sContext, which must be set first.
 */
package com.pingan.sdklibrary.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.pingan.sdklibrary.api.CommonApiInterface;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 判断字符串不为空
     *
     * @param str
     * @return
     */
    public static boolean isNotEmpty(String str) {
        // Trims before comparing, so "  " and " null " both count as empty.
        if (str != null && !"".equals(str.trim()) && !"null".equals(str.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断字符串为空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str.trim()) || "null".equals(str.trim())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 字符串传入Object  用toString()方法替换占位符
     *
     * @param format
     * @param arguments
     * @return
     */
    public static String format(String format, Object... arguments) {
        // 字符串格式化,将占位符转换为Object
        int index = 0;
        for (Object object : arguments) {
            // Replaces every occurrence of {index} with that argument's toString:
            // format("{0}-{1}-{0}", "a", "b") gives "a-b-a". A null argument throws
            // NullPointerException.
            format = format.replace("{" + index + "}", object.toString());
            index++;
        }
        return format;
    }

    /**
     * 字符串全角转半角
     *
     * @param QJstr
     * @return
     */
    public static String ToDBC(String QJstr) {
        char[] c = QJstr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the full-width ideographic space, mapped to an ASCII space.
            if (c[i] == 12288) {// 空格
                c[i] = (char) 32;
                continue;
            }
            // Full-width characters 65281 to 65374 sit 65248 above ASCII 33 to 126, so full-width
            // 'Ａ' (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * string转Long
     *              
     * @param doubleText
     * @return
     */
    public static Long paseDouble(String doubleText) {
        if (StringUtil.isNotEmpty(doubleText)) {
            // Parses as a double, then truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
            // Non-numeric text throws NumberFormatException.
            return Double.valueOf(doubleText).longValue();
        } else {
            return 0L;
        }
    }

    /**
     * double 保留两位小数,最少保留一位小数
     *
     * @param doubleNum
     * @return
     */
    public static double formartDouble(double doubleNum) {
        // Locale.US fixes '.' as the decimal separator, so Double.valueOf can parse the formatted
        // text. For example 3.456 formats as "3.46" and returns 3.46; trailing zeros vanish, so
        // 3.10 comes back as 3.1.
        DecimalFormat decimalFormat = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(decimalFormat.format(doubleNum));
    }

    /**
     * 字符串转Double 保留两位小数,最少保留一位小数
     *
     * @param doubleString
     * @return
     */
    public static double formartDouble(String doubleString) {
        // Same rounding as the double overload; null input throws from parseDouble.
        Double doubleNum = Double.parseDouble(doubleString);
        DecimalFormat decimalFormat = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(decimalFormat.format(doubleNum));
    }

    /**
     * 验证是否为手机号
     *
     * @param num
     * @return
     */
    public static boolean isMobileNumber(String num) {
        if (isEmpty(num)) {
            return false;
        } else {
            // After the empty test only the length is checked, so any 11-character string passes,
            // digits or not.
            if (num.length() == 11) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 正则表达式判断电话号码
     *
     * @param pNumber
     * @return
     */
    public static int MobileNumberValidate(String pNumber) {
        // Returns 1 when the number is exactly 11 digits starting with 189, 153 or 133, otherwise
        // -1. Null input throws.
        int mType = -1;
        if (pNumber.matches("(189|153|133)[0-9]{8}")) {
            mType = 1;
        }
        if (pNumber.matches("(189|153|133)[0-9]{8}")) {
            mType = 1;
        }
        if (pNumber.matches("(189|153|133)[0-9]{8}")) {
            mType = 1;
        }
        return mType;
    }

    /**
     * 验证密码 规则
     * 6位以上数字和字母的组合
     *
     * @param str
     * @return
     */
    public static boolean verifyPass(String str) {
        // Letters and digits only, at least 6 of them, and the lookaheads reject all-digit or
        // all-letter input: "abc123" passes, while "123456" and "abcdef" fail.
        Pattern p = Pattern.compile("^(?!\\d+$)(?![A-Za-z]+$)[a-zA-Z0-9]{6,}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 深证通卡号处理
     *
     * @param cardNo
     * @return
     */
    public static String parseSztCardNo(String cardNo) {
        try {
            // Reads the card number as hexadecimal and returns it in decimal, so "1A" gives "26".
            // Input that is not valid hex, or that exceeds a long, is returned unchanged.
            cardNo = String.valueOf(Long.valueOf(cardNo, 16));
        } catch (Exception e) {

        }
        return cardNo;
    }

    /**
     * 判断是否是表情或符号，空字符串返回false
     *
     * @param str
     * @return
     */
    public static boolean isCommonCharacter(String str) {
        // Starts false so an empty string returns false; it becomes true only once every character
        // has passed isEmojiCharacter.
        boolean isOK = false;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            if (isEmojiCharacter(str.charAt(i))) {
                isOK = false;
                break;
            }
            isOK = true;
        }
        return isOK;
    }

    /**
     * 保留字符串末尾strLength位，前面补相同数量的*
     *
     * @param strLength
     * @return
     */
    public static String replaceSubString(String str, int strLength) {
        String stringRels = "";
        try {
            // Keeps the last strLength characters and puts strLength asterisks in front:
            // ("13812345678", 4) gives "****5678". When strLength is negative or exceeds the
            // length, substring throws and the empty string is returned.
            stringRels = str.substring(str.length() - strLength, str.length());
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < strLength; i++) {
                stringBuffer.append("*");
            }
            stringRels = stringBuffer.toString() + stringRels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringRels;
    }

    public static InputStream getFromAssets(String fileName){
        InputStream trim = null;
        try {
             // The caller owns the returned stream and must close it. A missing asset yields null
             // after the stack trace is printed.
             trim = CommonApiInterface.sContext.getResources().getAssets().open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trim;
    }
    
    /**
     * textView 自定义字体大小
     * @param bigText
     * @param smallText
     * @param mTextView
     */
    public static void addFontSpan(String bigText, String smallText, TextView mTextView,int bigSize,int smallSize){
		//利用SpannableString 改变显示大小
		SpannableString spStr = new SpannableString(bigText+smallText);
		// bigText covers [0, bigText.length) and smallText follows it, so the two spans meet
		// without overlap. The true flag makes both sizes dp.
		int totalLength = bigText.length();
		int onePointIndex = bigText.length();
		int smallLength = bigText.length()+smallText.length();
		AbsoluteSizeSpan twoSpan = new AbsoluteSizeSpan(bigSize, true);
		AbsoluteSizeSpan spHeight = new AbsoluteSizeSpan(smallSize,true);
		spStr.setSpan(twoSpan, 0, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spStr.setSpan(spHeight, onePointIndex, smallLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(spStr);
	}
    
    /**
     * textView 自定义字体大小
     * @param bigText
     * @param smallText
     * @param mTextView
     * @param bigSize
     * @param smallSize
     */
    public static void addFontSpanTime(String bigText, String smallText, TextView mTextView,int bigSize,int smallSize){
		String spanTime = bigText + "小时"+ smallText +"分钟";
		Spannable spanText = new SpannableString(spanTime);
		// For bigText "2" and smallText "30" the text is "2小时30分钟", split at indices 1, 3, 5 and
		// 7. The hour and minute digits get bigSize and the two unit labels get smallSize.
		int hourFirstIndex = bigText.length();
		int hourSecondIndex = hourFirstIndex+2;
		int minuFirstIndex = hourSecondIndex+smallText.length();
		int minuKeyIndex = spanText.length();
		spanText.setSpan(new AbsoluteSizeSpan(bigSize,true), 0, hourFirstIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置小时数的字体大小
		spanText.setSpan(new AbsoluteSizeSpan(smallSize,true), hourFirstIndex, hourSecondIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanText.setSpan(new AbsoluteSizeSpan(bigSize,true), hourSecondIndex, minuFirstIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置分钟数的字体大小
		spanText.setSpan(new AbsoluteSizeSpan(smallSize,true), minuFirstIndex, minuKeyIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTextView.setText(spanText);
	}
    
    /**
     * 截取毫秒数 小时
     * @param hTime
     * @return
     */
    public static long getTimeHour(long hTime){
    	// Whole hours, rounded down: 5,400,000 ms gives 1.
    	return (hTime/(60*60*1000));
    }
    
    /**
	 * 除去小时后分钟
	 * @param time
	 * @param hours
	 * @return
	 */
	public static long getTimeMin(long time,long hours){
		// Minutes left after the hours: getTimeMin(5400000, 1) gives (5400000 - 3600000) / 60000 =
		// 30.
		return (time - hours*60*60*1000) / (60*1000);
	}

    /**
     *将一boolean数组 转转成字符串
     * @param blist
     * @return
     */
	public static String ArrayToString_boolean(boolean blist[])
	 {
		  // A null or empty array returns null, not an empty string; otherwise {true, false, true}
		  // gives "101".
		  if (blist == null || blist.length == 0 )
		  return null;
		  StringBuilder stringBuilder = new StringBuilder();
		  for(int i = 0 ; i < blist.length;i++)
		  {    
			  if(blist[i]){
				   stringBuilder.append(1);
			  }else
			   stringBuilder.append(0);
		  }
		  return stringBuilder.toString();
	 }

	/**
	 * 邮箱验证
	 * @param email 要验证的邮箱
	 * @return
	 */
	public static boolean isEmail(String email){
		boolean flag=false;
		try {
			// The local part is runs of letters or digits, each optionally followed by one of - |
			// _ or ., and it must end in a letter or digit. Domain labels may contain single
			// hyphens, and the top level needs two or more letters.
			String check="^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex=Pattern.compile(check);
			flag=regex.matcher(email).matches();
		}
		catch (Exception e) {
			// Reached for a null email, where matcher throws.
			flag=false;
		}
		return flag;
	}

    private static boolean isEmojiCharacter(char codePoint) {
        // True for any char outside the XML character ranges. That includes the surrogate halves
        // 0xD800 to 0xDFFF, which encode emoji and other characters above 0xFFFF, and control
        // characters other than tab, line feed and carriage return.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
