/*
 * Stateless static helpers that parse card response data: a two-byte status trailer, a two-byte
 * length prefix, fixed 23-byte transaction records, and fixed character ranges of a hex string.
 */
package com.pingan.sdklibrary.rn.utils;

import com.pingan.sdklibrary.model.CardTransactionRecord;
import com.pingan.sdklibrary.utils.BaseFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class BaseCardOperator {
    /**
     * 判断响应码是否正常
     */
    public static boolean apduIsOK(byte[] arg) {
        // Compares the last two bytes of arg with ByteUtil.codeBCD("9000"). A null arg throws
        // NullPointerException; a 0- or 1-byte arg gets a shorter subarray, because subarray
        // clamps the start to 0, and so returns false.
        byte[] suc = ByteUtil.codeBCD("9000");
        byte[] apduState;
        apduState = ArrayUtils.subarray(arg, arg.length - 2, arg.length);
        if (Arrays.equals(apduState, suc)) {
            return true;
        }
        return false;
    }
    public static int getPackagLen(byte[] arg) {
        // Fewer than two bytes returns 0; a null arg throws NullPointerException.
        if (arg.length < 2) return 0;
        byte[] striplen = ArrayUtils.subarray(arg, 0, 2);
        return ByteUtil.bytesToShort(striplen, false);
    }

    public static List<CardTransactionRecord> getTradeRecords(byte[] signupSuccess, int countRecord) {
        String[] record = new String[countRecord];

        // The array above is allocated first, so a negative count throws
        // NegativeArraySizeException; zero returns null, not an empty list.
        if (countRecord == 0) return null;

        List<CardTransactionRecord> cardTransactionRecords = new ArrayList<>();
        final int oneRecordBytesLen = 23;
        // Needs at least countRecord*23 bytes. The hex text has two characters per byte, so ptr is
        // a record's character offset and ptr/div its byte offset.
        String code = BaseFunction.bytesToHexString(signupSuccess, 0, countRecord * oneRecordBytesLen);
        int len = countRecord;
        for (int i = 0; i < len; i++) {

            int div = 2;

            int ptr = i * oneRecordBytesLen * div;
            // Example with i=1: ptr=46 and start=23+5=28, so the amount is the 4 bytes at record
            // offset 5 divided by 100.0; a read value of 1234 gives "12.34".
            int start = (ptr / div) + 4 + 1;

            int t = 4;
            double money = (BaseFunction.ByteToInt(signupSuccess, start, t, false) / 100.0);//money
            String tradeType = code.substring(ptr + 18, ptr + 20);//trade type
            String sirType = " - ";
            // Record byte 9; the match is case-sensitive, so any other type, or uppercase hex,
            // yields " - ".
            if (tradeType.equals("02")) {//交易类型 02、0b 记为 " + "
                sirType = " + ";
            } else if (tradeType.equals("0b")) {
                sirType = " + ";
            }
            // Characters 32..46 are record bytes 16-22, split into year (4 characters), then
            // month, day, hour, minute and second (2 each).
            String dd = code.substring(ptr + 32, ptr + 46);//date
            String transactionTime = code.substring(ptr + 20, ptr + 32);//not use
            String year = dd.substring(0, 4);
            String month = dd.substring(4, 6);
            String day = dd.substring(6, 8);
            String hour = dd.substring(8, 10);
            String minute = dd.substring(10, 12);
            String second = dd.substring(12, 14);
            record[i] = "交易时间:" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + "  金额:" + sirType + money + "元";

            CardTransactionRecord cardTransactionRecord = new CardTransactionRecord();
            cardTransactionRecord.setDate(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
            cardTransactionRecord.setMoney("" + money);
            cardTransactionRecord.setType(sirType);
            cardTransactionRecords.add(cardTransactionRecord);
        }
        return cardTransactionRecords;
    }

    public static String getSeId(String codeAll) {
        // Takes hex characters 20..36 and appends a fixed 4-character suffix; the input needs at
        // least 36 characters.
        return codeAll.substring(20, 36) + "535A";
    }

    public static String getCin(String codeAll) {
        // Returns the 20 characters at 24..44; shorter input throws
        // StringIndexOutOfBoundsException.
        return codeAll.substring(24, 44);
    }
}
