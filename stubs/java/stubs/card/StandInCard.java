/*
 * Stand-in for the city card, an NFC device: an IsoDep (ISO 14443-4) e-purse card held to the
 * phone. It is the tag service behind an android.nfc.Tag, so IsoDep.get(tag).transceive(...)
 * reaches it through the framework, and it keeps a balance, a sequence number and a transaction
 * log, answering the APDUs the reader sends with MACs computed from its own load key (CardKeys).
 */
package stubs.card;

import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.IBinder;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Files: under MF 3F00, SFI 0x15 (48 bytes: div factor at 8..15, card type at 0x1E, card number
 * in the last 4 bytes of 0x23..0x2A); under ADF 1001, SFI 0x15 (bus card type at 8) and the cyclic
 * log SFI 0x18 (10 records of 23 bytes: sequence 2, overdraft 3, amount 4, type 1, terminal 6,
 * date-time 7; empty slots are zeros). Commands: SELECT (00A4), READ BINARY with SFI (00B0),
 * READ RECORD (00B2), GET BALANCE (805C), INITIALIZE FOR LOAD (8050) and CREDIT FOR LOAD (8052).
 */
public class StandInCard implements INfcTag {
    private static final int HANDLE = 1;
    private static final byte LOAD_TYPE = 0x02;

    private final byte[] mfIssuerFile = new byte[48];
    private final byte[] adfInfoFile = new byte[30];
    private final LinkedList<byte[]> log = new LinkedList<>();
    private final byte[] loadKey;
    private final SecureRandom random = new SecureRandom();
    private int balance;
    private int sequence;
    private boolean inAdf;
    private Load pending;
    private Tag tag;

    /** A pending load between INITIALIZE FOR LOAD and CREDIT FOR LOAD. */
    private static final class Load {
        int amount;
        byte[] terminal;
        byte[] sessionKey;
    }

    /**
     * @param cardNo    8 hex digits
     * @param divFactor 16 hex digits, from which the card's load key is derived
     * @param balance   in cents (fen)
     */
    public StandInCard(String cardNo, String divFactor, int balance) {
        System.arraycopy(CardKeys.hex(divFactor), 0, mfIssuerFile, 8, 8);
        mfIssuerFile[0x1E] = 0x01;
        System.arraycopy(CardKeys.hex(cardNo), 0, mfIssuerFile, 0x27, 4);
        adfInfoFile[8] = 0x02;
        this.loadKey = CardKeys.loadKey(CardKeys.hex(divFactor));
        this.balance = balance;
        for (int i = 0; i < 10; i++) log.add(new byte[23]);
    }

    public synchronized int balance() {
        return balance;
    }

    /** Adds a purchase record (type 06) as a card reader on a bus would, taking the fare off. */
    public synchronized void spend(int amount, String terminalHex, String dateTime) {
        balance -= amount;
        record(CardKeys.hex(String.format("%04X", sequence)), amount, (byte) 0x06,
                CardKeys.hex(terminalHex), CardKeys.hex(dateTime));
    }

    /** The Tag the phone sees when this card is held to it. */
    public synchronized Tag tag() {
        if (tag == null) {
            tag = new Tag(new byte[]{0x04, 0x11, 0x22, 0x33}, new int[]{TagTechnology.ISO_DEP},
                    new Bundle[]{new Bundle()}, HANDLE, 1L, this);
        }
        return tag;
    }

    /** The intent the NFC service delivers for this card. */
    public Intent tagIntent() {
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag());
    }

    synchronized byte[] process(byte[] apdu) {
        if (apdu.length < 4) return sw(0x6700);
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        if (cla == 0x00 && ins == 0xA4) return select(apdu);
        if (cla == 0x00 && ins == 0xB0) return readBinary(p1, p2, apdu);
        if (cla == 0x00 && ins == 0xB2) return readRecord(p1, p2, apdu);
        if (cla == 0x80 && ins == 0x5C) return inAdf ? ok(CardKeys.int4(balance)) : sw(0x6985);
        if (cla == 0x80 && ins == 0x50) return initForLoad(p2, apdu);
        if (cla == 0x80 && ins == 0x52) return creditForLoad(apdu);
        return sw(0x6D00);
    }

    private byte[] select(byte[] apdu) {
        if (apdu.length < 7) return sw(0x6700);
        int fid = ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF);
        if (fid == 0x3F00) inAdf = false;
        else if (fid == 0x1001) inAdf = true;
        else return sw(0x6A82);
        pending = null;
        return sw(0x9000);
    }

    private byte[] readBinary(int p1, int offset, byte[] apdu) {
        if ((p1 & 0x80) == 0 || (p1 & 0x1F) != 0x15 || apdu.length < 5) return sw(0x6A82);
        byte[] file = inAdf ? adfInfoFile : mfIssuerFile;
        int le = apdu[4] & 0xFF;
        if (offset + le > file.length) return sw(0x6B00);
        return ok(Arrays.copyOfRange(file, offset, offset + le));
    }

    private byte[] readRecord(int number, int p2, byte[] apdu) {
        if (!inAdf || p2 >> 3 != 0x18 || apdu.length < 5) return sw(0x6A82);
        if (number < 1 || number > log.size()) return sw(0x6A83);
        return ok(log.get(number - 1));
    }

    private byte[] initForLoad(int p2, byte[] apdu) {
        // 80 50 00 02 0B | key index 1 | amount 4 | terminal 6
        if (!inAdf || p2 != LOAD_TYPE || apdu.length < 16 || (apdu[4] & 0xFF) != 0x0B) return sw(0x6A86);
        Load load = new Load();
        load.amount = readInt(apdu, 6);
        load.terminal = Arrays.copyOfRange(apdu, 10, 16);
        byte[] rand = new byte[4];
        random.nextBytes(rand);
        byte[] seq = CardKeys.hex(String.format("%04X", sequence));
        load.sessionKey = CardKeys.sessionKey(loadKey, rand, seq);
        byte[] mac1 = CardKeys.mac(load.sessionKey, CardKeys.int4(balance), CardKeys.int4(load.amount),
                new byte[]{LOAD_TYPE}, load.terminal);
        pending = load;
        // balance 4 | sequence 2 | key version 1 | algorithm 1 | random 4 | MAC1 4
        return ok(CardKeys.concat(CardKeys.int4(balance), seq, new byte[]{0x01, 0x00}, rand, mac1));
    }

    private byte[] creditForLoad(byte[] apdu) {
        // 80 52 00 00 0B | date 4 | time 3 | MAC2 4 | Le
        if (pending == null) return sw(0x6985);
        if (apdu.length < 16 || (apdu[4] & 0xFF) != 0x0B) return sw(0x6700);
        Load load = pending;
        pending = null;
        byte[] dateTime = Arrays.copyOfRange(apdu, 5, 12);
        byte[] mac2 = Arrays.copyOfRange(apdu, 12, 16);
        byte[] expected = CardKeys.mac(load.sessionKey, CardKeys.int4(load.amount), new byte[]{LOAD_TYPE},
                load.terminal, dateTime);
        if (!Arrays.equals(mac2, expected)) return sw(0x9302);
        byte[] seq = CardKeys.hex(String.format("%04X", sequence));
        balance += load.amount;
        byte[] tac = CardKeys.mac(loadKey, CardKeys.int4(balance), seq, CardKeys.int4(load.amount),
                new byte[]{LOAD_TYPE}, load.terminal, dateTime);
        record(seq, load.amount, LOAD_TYPE, load.terminal, dateTime);
        return ok(tac);
    }

    private void record(byte[] seq, int amount, byte type, byte[] terminal, byte[] dateTime) {
        log.addFirst(CardKeys.concat(seq, new byte[3], CardKeys.int4(amount), new byte[]{type}, terminal, dateTime));
        log.removeLast();
        sequence = (sequence + 1) & 0xFFFF;
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    private static byte[] ok(byte[] data) {
        return CardKeys.concat(data, new byte[]{(byte) 0x90, 0x00});
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    // ---- the tag service as the framework calls it ----

    @Override
    public TransceiveResult transceive(int nativeHandle, byte[] data, boolean raw) {
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, process(data));
    }

    @Override
    public int connect(int nativeHandle, int technology) {
        return technology == TagTechnology.ISO_DEP ? 0 : -1;
    }

    @Override
    public synchronized int reconnect(int nativeHandle) {
        inAdf = false;
        pending = null;
        return 0;
    }

    @Override
    public int[] getTechList(int nativeHandle) {
        return new int[]{TagTechnology.ISO_DEP};
    }

    @Override
    public boolean isNdef(int nativeHandle) {
        return false;
    }

    @Override
    public boolean isPresent(int nativeHandle) {
        return true;
    }

    @Override
    public NdefMessage ndefRead(int nativeHandle) {
        return null;
    }

    @Override
    public int ndefWrite(int nativeHandle, NdefMessage msg) {
        return -1;
    }

    @Override
    public int ndefMakeReadOnly(int nativeHandle) {
        return -1;
    }

    @Override
    public boolean ndefIsWritable(int nativeHandle) {
        return false;
    }

    @Override
    public int formatNdef(int nativeHandle, byte[] key) {
        return -1;
    }

    @Override
    public Tag rediscover(int nativeHandle) {
        return tag();
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        return 0;
    }

    @Override
    public int getTimeout(int technology) {
        return 0;
    }

    @Override
    public void resetTimeouts() {
    }

    @Override
    public boolean canMakeReadOnly(int ndefType) {
        return false;
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return 261;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
