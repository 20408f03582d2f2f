/*
 * Enables NFC foreground dispatch while the activity is resumed, so tags with NfcF or IsoDep tech
 * come to this activity as new intents instead of going to other apps. intNFC runs from onCreate
 * and builds the adapter, pending intent, filter and tech lists that onResume passes on. Without
 * an NFC adapter, hasNFC becomes false and dispatch is never turned on.
 */
package com.pingan.sdklibrary.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcF;
import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class NfcPendingActivity extends RxAppCompatActivity {

    private PendingIntent pendingIntent;
    private IntentFilter[] intentFiltersArray;
    private String[][] techListsArray;
    protected boolean hasNFC = true;
    private NfcAdapter nfcAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取默认的NFC控制器
        intNFC();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAdapter != null) {
            // Dispatch must be disabled before the activity leaves the foreground, as Android
            // requires.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, techListsArray);
        }
    }

    public void intNFC() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (nfcAdapter == null) {
            hasNFC = false;
            return;
        }
        //创建PendingIntent对象
        pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        //创建IntentFilter
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (Exception e) {
            e.printStackTrace();
        }
        intentFiltersArray = new IntentFilter[]{ndef};
        //创建要过滤的技术
        techListsArray = new String[][]{new String[]{NfcF.class.getName()}, new String[]{IsoDep.class.getName()}};
    }
}
