/*
 * Static helpers that talk to a contactless card over IsoDep using hex-string APDUs. Every
 * operation goes through sendApdu, which converts the command with hexToBytes, sends it, turns the
 * reply into hex with bytesToHex, strips the two-byte status and reports success only for 9000.
 * Each reader sends a select command first and then one or more reads, clearing its StringBuffer
 * between commands because sendApdu appends to it. Failures surface as an empty string, -1, false
 * or a shortened list, except where hex parsing or substring offsets throw.
 */
package com.talbevo.tech.sdk.nfc.util;

import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.talbevo.tech.sdk.nfc.model.Mac2Bean;
import com.talbevo.tech.sdk.nfc.model.Record;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NfcCardReader {
    /**
     * 获取卡号
     */
    public static String readCardNo(IsoDep isoDep) {
        // One buffer is reused for both commands, so it must be emptied after the select reply
        // before the read.
        StringBuffer sbd = new StringBuffer();
        ///读卡号
        if (!sendApdu(isoDep, "00A40000023F00", sbd)) {
            return "";
        }
        sbd.delete(0, sbd.length());
        if (!sendApdu(isoDep, "00B0952308", sbd)) {
            return "";
        }
        // Drops the first eight hex chars (four bytes) of the read reply; e.g. a 16-char reply
        // leaves its last eight chars as the card number.
        sbd.delete(0, 8);
        return sbd.toString();
    }

    /**
     * 读取卡片信息
     */
    public static String readCardInfoAll(IsoDep isoDep) {
        // Both reads must succeed; if either returns empty, the whole result is empty rather than
        // half of the pair.
        String info = readCardInfo(isoDep);
        if (TextUtils.isEmpty(info)) {
            return "";
        }
        String detail = readCardDetail(isoDep);
        if (TextUtils.isEmpty(detail)) {
            return "";
        }
        return info + "|" + detail;
    }

    /**
     * 读取卡片基本信息
     */
    public static String readCardInfo(IsoDep isoDep) {
        // Same select-then-read pattern as readCardNo, but the read reply is returned whole.
        StringBuffer strCardInfo = new StringBuffer();
        if (!sendApdu(isoDep, "00A40000023F00", strCardInfo)) {
            return "";
        }
        strCardInfo.delete(0, strCardInfo.length());
        if (!sendApdu(isoDep, "00B0951E01", strCardInfo)) {
            return "";
        }
        return strCardInfo.toString();
    }

    /**
     * 读取卡片详细信息
     */
    public static String readCardDetail(IsoDep isoDep) {
        // Each reader sends its own select first, so calls do not depend on which file an earlier
        // call left selected.
        StringBuffer strDetailInfo = new StringBuffer();
        if (!sendApdu(isoDep, "00A40000021001", strDetailInfo)) {
            return "";
        }
        strDetailInfo.delete(0, strDetailInfo.length());
        if (!sendApdu(isoDep, "00B0950801", strDetailInfo)) {
            return "";
        }
        return strDetailInfo.toString();
    }

    /**
     * 读余额
     */
    public static int readBalance(IsoDep isoDep) {
        StringBuffer sbd = new StringBuffer();
        StringBuffer strBalance = new StringBuffer();
        if (!sendApdu(isoDep, "00A40000021001", strBalance)) {
            return -1;
        }

        strBalance.delete(0, strBalance.length());
        if (!sendApdu(isoDep, "805C000204", strBalance)) {
            return -1;
        }
        // Parses the reply as hex, e.g. "000003E8" gives 1000; a non-hex reply, or an eight-digit
        // one above 7FFFFFFF, throws NumberFormatException instead of returning -1.
        int balance = Integer.parseInt(strBalance.toString(), 16);
        sbd.append(Integer.toString(balance));
        return balance;
    }

    /**
     * 读余额
     */
    public static String readBalanceHex(IsoDep isoDep) {
        StringBuffer sbd = new StringBuffer();
        StringBuffer strBalance = new StringBuffer();
        // Same commands as readBalance, but the reply is returned as raw hex text, so no int parse
        // or range limit applies.
        if (!sendApdu(isoDep, "00A40000021001", strBalance)) {
            return "";
        }
        strBalance.delete(0, strBalance.length());
        if (!sendApdu(isoDep, "805C000204", strBalance)) {
            return "";
        }
        return strBalance.toString();
    }

    /**
     * 读取卡片附加信息
     */
    public static String readCardExtra(IsoDep isoDep) {
        StringBuffer strBuff = new StringBuffer();
        StringBuffer strExtraInfo = new StringBuffer();
        // Selects the same file as readCardNo but sends a different read command, and returns its
        // reply whole.
        if (!sendApdu(isoDep, "00A40000023F00", strExtraInfo)) {
            return "";
        }
        strExtraInfo.delete(0, strExtraInfo.length());
        if (!sendApdu(isoDep, "00B0950808", strExtraInfo)) {
            return "";
        }
        return strExtraInfo.toString();
    }

    /**
     * 读取交易记录
     */
    public static List<Record> readRecords(IsoDep isoDep) {
        // Lines come from readRecordLines, so a failed select yields an empty list and a failed
        // read keeps only the earlier lines.
        List<String> lstRecord = readRecordLines(isoDep);
        List<Record> records = new ArrayList<>();
        for (String record : lstRecord) {
            // A line of 46 zeros is skipped instead of being parsed into a record.
            if (record.equals("0000000000000000000000000000000000000000000000"))
                continue;
            // Layout of each 46-char line: chars 0–4 sequence, 4–10 overdraft value, 10–18 amount,
            // 18–20 type, 20–32 terminal, 32–46 date. Only NumberFormatException is caught, so a
            // line shorter than 46 chars throws StringIndexOutOfBoundsException out of the method.
            try {
                Record rec = new Record();
                rec.setSequenceNo(record.substring(0, 4));
                rec.setOverdraftFacility(Integer.parseInt(record.substring(4, 10), 16));
                rec.setAmount(Integer.parseInt(record.substring(10, 18), 16));
                rec.setType(record.substring(18, 20));
                rec.setTerminalNo(record.substring(20, 32));
                rec.setDate(record.substring(32, 46));
                records.add(rec);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    /**
     * Sends ten record reads in fixed order after the select and stops at the first failure,
     * returning the lines read so far; e.g. if the fourth read fails, the list holds three lines.
     */
    private static List<String> readRecordLines(IsoDep isoDep) {
        List<String> strRecords = new ArrayList<>();
        StringBuffer strBuff = new StringBuffer();

        //读记录
        //设置应用
        if (!sendApdu(isoDep, "00A40000021001", strBuff)) {
            return strRecords;
        }
        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B201C417", strBuff)) {
            return strRecords;
        }
        // sendApdu has already stripped the status word, so only the data part of each reply is
        // stored.
        strRecords.add(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B202C417", strBuff)) {
            return strRecords;
        }
        strRecords.add(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B203C417", strBuff)) {
            return strRecords;
        }
        strRecords.add(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B204C417", strBuff)) {
            return strRecords;
        }
        strRecords.add(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B205C417", strBuff)) {
            return strRecords;
        }
        strRecords.add(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B206C417", strBuff)) {
            return strRecords;
        }
        strRecords.add(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B207C417", strBuff)) {
            return strRecords;
        }
        strRecords.add(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B208C417", strBuff)) {
            return strRecords;
        }
        strRecords.add(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B209C417", strBuff)) {
            return strRecords;
        }
        strRecords.add(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B20AC417", strBuff)) {
            return strRecords;
        }
        strRecords.add(strBuff.toString());

        return strRecords;
    }

    /**
     * 读取交易记录
     */
    public static String readTransactionLog(IsoDep isoDep) {
        // Same select and ten reads as readRecordLines, but the replies are joined into one
        // pipe-separated string.
        StringBuffer sbd = new StringBuffer();
        StringBuffer strBuff = new StringBuffer();
        //读记录
        //设置应用
        if (!sendApdu(isoDep, "00A40000021001", strBuff)) {
            return "";
        }
        strBuff.delete(0, strBuff.length());
        // Unlike the later steps, a failure on this first read returns an empty string; a later
        // failure returns the lines joined so far.
        if (!sendApdu(isoDep, "00B201C417", strBuff)) {
            return "";
        }
        sbd.append(strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B202C417", strBuff)) {
            return sbd.toString();
        }
        sbd.append("|" + strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B203C417", strBuff)) {
            return sbd.toString();
        }
        sbd.append("|" + strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B204C417", strBuff)) {
            return sbd.toString();
        }
        sbd.append("|" + strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B205C417", strBuff)) {
            return sbd.toString();
        }
        sbd.append("|" + strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B206C417", strBuff)) {
            return sbd.toString();
        }
        sbd.append("|" + strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B207C417", strBuff)) {
            return sbd.toString();
        }
        sbd.append("|" + strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B208C417", strBuff)) {
            return sbd.toString();
        }
        sbd.append("|" + strBuff.toString());

        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B209C417", strBuff)) {
            return sbd.toString();
        }
        sbd.append("|" + strBuff.toString());
        strBuff.delete(0, strBuff.length());
        if (!sendApdu(isoDep, "00B20AC417", strBuff)) {
            return sbd.toString();
        }
        sbd.append("|" + strBuff.toString());

        return sbd.toString();
    }

    /**
     * 圈存初始化
     */
    public static boolean initForLoad(String amount, IsoDep isoDep, Mac2Bean bean) {
        // Returns true only after the select and the initialize command both succeed and the bean
        // has been filled.
        StringBuffer strBuff = new StringBuffer();
        //设置应用
        if (!sendApdu(isoDep, "00A40000021001", strBuff)) {
            return false;
        }
        strBuff.delete(0, strBuff.length());

        String zero = "00000000";

        // 金额转为8位十六进制
        String appendZero = zero.substring(0, 8 - Integer.toHexString(Integer.parseInt(amount)).length());
        String money = (appendZero + Integer.toHexString(Integer.parseInt(amount))).toUpperCase();

        // The whole command is built as one hex string: key index 01, the padded amount and the
        // 6-byte terminal number "0" + mobile, the TERMINAL_NO sent to the recharge service.
        String str = "805000020B";
        str += "01";
        str += money;
        str += "0";
        // Reads the shared SdkParams.mobile value at the moment of the call.
        str += SdkParams.mobile;
        if (!sendApdu(isoDep, str, strBuff)) {
            return false;
        }
        LogUtil.log("cardInitForLoad: " + strBuff);
        // The transaction time comes from the phone clock after the card replies, formatted as 14
        // digits.
        Date transaction = new Date();
        SimpleDateFormat tradeTime = new SimpleDateFormat("yyyyMMddHHmmss");

        //从响应中取出余额、交易序号、随机数和MAC1
        bean.setTXN_AMT(money);
        bean.setCRD_BAL_BEF(strBuff.substring(0, 8));//获取EP
        bean.setCURR_COUNT(strBuff.substring(8, 12));
        bean.setRAND_NUM(strBuff.substring(16, 24));
        bean.setTXN_MAC1(strBuff.substring(24, 32));
        bean.setTXN_DT(tradeTime.format(transaction));


        return true;
    }

    /**
     * 圈存
     */
    public static String creditForLoad(String balance, String mac2, IsoDep isoDep) {
        StringBuffer strBuff = new StringBuffer();
        // Builds one hex command from a fixed header, the caller's balance and mac2 hex text, and
        // a trailing 04; both arguments are inserted as given, with no length or hex check.
        String str = "805200000B";
        str += balance;
        str += mac2;
        str += "04";
        if (!sendApdu(isoDep, str, strBuff)) {
            // Returns the reply data without its status word, or an empty string when the card
            // does not answer with 9000.
            return "";
        }
        LogUtil.log("cardCreditForLoad: " + strBuff.toString());
        return strBuff.toString();
    }


    /**
     * 发送APDU指令
     */
    public static boolean sendApdu(IsoDep isoDep, String command, StringBuffer response) {
        // Uppercasing is required because charToNibble recognizes only digits and A–F; a lowercase
        // letter would map to -1.
        command = command.toUpperCase();

        LogUtil.log("NfcUtil" + command);
        byte[] result = null;
        byte[] sndData = hexToBytes(command);
        try {
            // Any exception from transceive, such as the tag leaving the field, is logged and
            // reported as false.
            result = isoDep.transceive(sndData);
        } catch (Exception e) {
            LogUtil.logError("transfer error" + command);
            e.printStackTrace();
            return false;
        }

        // 获取响应和响状态
        response.append(bytesToHex(result));

        // The reply is appended rather than written into an empty buffer, so callers clear it
        // between commands; fewer than four hex chars means there is no full status word.
        if (response.length() < 4)
            return false;

        // The last four hex chars are the two-byte status, and they are removed whether or not
        // they equal 9000; e.g. "1234ABCD9000" leaves "1234ABCD" and returns true.
        String status = response.substring(response.length() - 4, response.length());
        if (response.length() >= 4)
            response.delete(response.length() - 4, response.length());

        return status.equals("9000");
    }

    public static String bytesToHex(byte[] bytes) {
        // Builds the string with a 0x prefix and strips it again before returning; null or empty
        // input returns null.
        StringBuilder sb = new StringBuilder("0x");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        char[] buf = new char[2];
        for (int idx = 0; idx < bytes.length; idx++) {
            byte b = bytes[idx];
            // The byte is sign-extended to int before the shift, but masking with 0x0f keeps only
            // the wanted nibble, so 0xFF yields f and f.
            buf[0] = Character.forDigit((b >>> 4) & 0x0f, 16);
            buf[1] = Character.forDigit(b & 0x0f, 16);
            sb.append(buf);
        }
        LogUtil.log(sb.toString());
        // Character.forDigit gives lowercase letters, hence the uppercase step; e.g. {0x0A, 0xFF}
        // returns "0AFF".
        return sb.toString().substring(2, sb.toString().length()).toUpperCase();

    }

    public static byte[] hexToBytes(String str) {
        // An odd-length string loses its last char, since only length/2 bytes are produced.
        byte[] bytes = new byte[str.length() / 2];
        char[] ch = str.toCharArray();

        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is shifted left four and then ORed with the low one, e.g. "9A" gives
            // 9<<4 | 10 = 0x9A.
            byte n = (byte) (charToNibble(ch[i * 2]) << 4);
            n |= charToNibble(ch[i * 2 + 1]);
            bytes[i] = n;
        }
        return bytes;
    }


    private static byte charToNibble(char c) {
        final String HEX_NIBBLE = "0123456789ABCDEF";
        // Returns the char's index in the table, or -1 for any other char, including lowercase
        // a–f.
        return (byte) HEX_NIBBLE.indexOf(c);
    }
}
