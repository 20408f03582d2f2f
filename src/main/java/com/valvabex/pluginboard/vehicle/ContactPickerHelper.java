/*
 * Bridges a web page's contact-picker request to the native recharge-number selection screen and
 * returns the chosen contact, plus grouped contacts, to a JavaScript callback. openContactPicker
 * sends the callback name along in the Intent, and the activity result carries it back to
 * onContactPicked. That method checks the name, builds the payload with buildContactJson and runs
 * it through the activity's loadJavascript.
 */
package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.zhifu.wallet.activity.contact.model.ContactItem;
import com.valvabex.zhifu.wallet.activity.modules.addresslist.mobilerecharge.SelectRechargeNumberActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactPickerHelper {

    /**
     * Accepts only a dotted chain of identifiers such as "app.onContacts". The name is pasted into
     * a javascript: URL, so anything containing spaces, parentheses or quotes is rejected.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

    /**
     * Only source "AddressBook" with isMultiSelect "1" opens the picker, with request code 100111;
     * any other combination starts nothing, so no callback will follow.
     */
    public static void openContactPicker(Activity activity, String supportPreProvider, String source, String isMultiSelect, String cardId, String longitude, String jsCallBack) {
        if (source.equals("AddressBook") && isMultiSelect.equals("1")) {
            Intent showIntent = new Intent(activity, SelectRechargeNumberActivity.class);
            showIntent.putExtra("jsCallBack", jsCallBack);
            activity.startActivityForResult(showIntent, 100111);
        }
    }

    public static void onContactPicked(LightCordovaActivity activity, Intent data) {
        if (data != null) {

            String jsCallback = data.getStringExtra("jsCallBack");
            // A missing or non-matching callback name ends handling silently, since there is
            // nothing valid to call.
            if (TextUtils.isEmpty(jsCallback) || !CALLBACK_NAME.matcher(jsCallback).matches()) {
                return;
            }
            String phone = data.getStringExtra("key_selectrechargenumber");
            String name = data.getStringExtra("key_selectrecharegename");
            // The grouped contacts arrive under extra key "33"; anything other than a HashMap ends
            // handling without a callback.
            Serializable serializable = data.getSerializableExtra("33");
            if (serializable == null || !(serializable instanceof HashMap)) {
                return;
            }
            Map<String, ArrayList<ContactItem>> contacts = (HashMap<String, ArrayList<ContactItem>>) serializable;
            String res = buildContactJson(contacts, name, phone);

            // An empty result means JSON building failed, so no script is run.
            if (!TextUtils.isEmpty(res)) {
                String format = "javascript:" + jsCallback + "(" + res + ")";
                activity.loadJavascript(format);
            }
        }
    }

    /**
     * Produces {"support":"1","data":{"selectContact":{...},"contacts":[...]}}, where each map
     * entry becomes its own one-key object. For example, key "A" with one item gives
     * [{"A":[{"email":"","mobile":...,"name":...,"photo":""}]}]. Email and photo are always empty
     * strings, and a JSONException yields "".
     */
    private static String buildContactJson(Map<String, ArrayList<ContactItem>> contacts, String name, String phone) {
        String res = "";
        try {
            JSONObject json = new JSONObject();
            json.put("support", "1");
            JSONObject data = new JSONObject();
            {
                JSONObject selectContact = new JSONObject();
                selectContact.put("email", "");
                // With org.json, putting a null value removes the key, so a missing phone or name
                // omits that field rather than writing null.
                selectContact.put("mobile", phone);
                selectContact.put("name", name);
                selectContact.put("photo", "");
                data.put("selectContact", selectContact);
            }
            {
                JSONArray contactsArray = new JSONArray();
                // Group order follows the map's iteration order, which a HashMap does not fix.
                for (Map.Entry<String, ArrayList<ContactItem>> entry : contacts.entrySet()) {
                    JSONObject contactObj = new JSONObject();
                    String key = entry.getKey();
                    ArrayList<ContactItem> value = entry.getValue();
                    JSONArray existContacts = new JSONArray();
                    for (ContactItem contact : value) {
                        JSONObject contactItem = new JSONObject();
                        contactItem.put("email", "");
                        contactItem.put("mobile", contact.getMobile());
                        contactItem.put("name", contact.getName());
                        contactItem.put("photo", "");
                        existContacts.put(contactItem);
                    }
                    contactObj.put(key, existContacts);
                    contactsArray.put(contactObj);
                }
                data.put("contacts", contactsArray);
            }
            json.put("data", data);
            res = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }
}
