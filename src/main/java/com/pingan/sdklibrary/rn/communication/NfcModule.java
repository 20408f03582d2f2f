/*
 * JavaScript module "NfcModule" that gives script code access to a contactless card. Native code
 * supplies the touched card through setNfcTag and the NFC intent through setTagInteng.
 * openNfcChannel connects an IsoDep channel on that tag and keeps it in dep, which sendNfcApdu and
 * sendNfcApduBatch use to exchange hex-encoded commands; closeNfcChannel closes it. recharge,
 * checkChargeResult and getCardInfo go through NfcSdk with the stored intent. Recharge and check
 * outcomes come back as device events, not through their callback parameter. cardTouchEvent lets
 * native code notify JavaScript of a card touch.
 */
package com.pingan.sdklibrary.rn.communication;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.util.Log;

import com.talbevo.tech.sdk.nfc.NfcSdk;
import com.talbevo.tech.sdk.nfc.listener.CreditForLoadListener;
import com.talbevo.tech.sdk.nfc.listener.OnCheckCallBack;
import com.talbevo.tech.sdk.nfc.model.Record;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.pingan.sdklibrary.config.AppConfig;
import com.pingan.sdklibrary.model.CardInfoModel;
import com.pingan.sdklibrary.model.RechargeStatusModel;
import com.pingan.sdklibrary.rn.utils.BaseCardOperator;
import com.pingan.sdklibrary.rn.utils.ByteUtil;
import com.pingan.sdklibrary.utils.BaseFunction;
import com.pingan.sdklibrary.utils.GsonUtils;
import com.pingan.sdklibrary.utils.LogUtil;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONObject;

public class NfcModule extends ReactContextBaseJavaModule {

	public static final String MODULE_NAME = "NfcModule";

	/**
	 * Event name used by cardTouchEvent.
	 */
	public static final String EVENT_NAME = "cardTouchEvent";

	private ReactApplicationContext mContext;

	/**
	 * Tag from the latest touch; the channel methods read it.
	 */
	private Tag nfcTag;
	/**
	 * Channel shared by open, transceive and close; each open closes the previous one and replaces
	 * it.
	 */
	private IsoDep dep;
	/**
	 * Intent passed to every NfcSdk call here, so it must be set before recharge,
	 * checkChargeResult or getCardInfo is used.
	 */
	private Intent tagInteng;

	public Intent getTagInteng() {
		return tagInteng;
	}

	public void setTagInteng(Intent tagInteng) {
		this.tagInteng = tagInteng;
	}

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	public NfcModule(ReactApplicationContext reactContext) {
		super(reactContext);
		this.mContext = reactContext;
	}

	/**
	 * 触卡时，将卡对象传递过来
	 */
	public void setNfcTag(Tag tag) {
		nfcTag = tag;
	}

	@ReactMethod
	public void openNfcChannel(final Callback callback) {
		// Runs on its own thread because connecting does blocking I/O. The callback gets 1 if the
		// channel opened and 0 otherwise, including when an exception occurred.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ret = false;
				try {
					ret = openChanel(nfcTag);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (callback != null) {
					callback.invoke(!ret ? 0 : 1);
				}
			}
		}).start();
		return;
	}

	/**
	 * Returns false for a null tag or one without IsoDep support. A failed connect is rethrown as
	 * a plain Exception, which openNfcChannel reports as 0.
	 */
	public boolean openChanel(Object Tag) throws Exception {
		if (Tag == null) {
			return false;
		}
		if (dep != null) {
			try {
				dep.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		dep = IsoDep.get((Tag) Tag);
		if (dep != null) {
			LogUtil.printLog("openChanel==>Chanel is open", String.valueOf(dep.isConnected()));
			try {
				dep.connect();
			} catch (IOException e) {
				e.printStackTrace();
				throw new Exception("");
			}
		} else {
			return false;
		}
		return true;
	}

	@ReactMethod
	public void closeNfcChannel(final Callback callback) {
		// Unlike opening, this runs on the calling thread; the callback gets 1 on success and 0 if
		// no channel exists or closing throws.
		boolean ret = false;
		try {
			ret = closeChanel(nfcTag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (callback != null) {
			callback.invoke(!ret ? 0 : 1);
		}
	}

	public boolean closeChanel(Object Tag) {
		if (dep != null) {
			LogUtil.printLog("closeChanel----1==>Chanel is open:", String.valueOf(dep.isConnected()));
			try {
				dep.close();
				LogUtil.printLog("closeChanel---2==>Chanel is open:", String.valueOf(dep.isConnected()));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else
			return false;
		return true;
	}

	@ReactMethod
	public void sendNfcApdu(String hexApdu, final Callback callBack) {
		// BaseFunction.CodeBCD turns the hex text into bytes, and the framed reply goes back to
		// JavaScript through bytesToHexString.
		byte[] result = sendRecvApdu(BaseFunction.CodeBCD(hexApdu));
		callBack.invoke(BaseFunction.bytesToHexString(result));
	}

	/**
	 * A reply is framed as a 2-byte length from ByteUtil.shortToBytes followed by the raw bytes,
	 * so a 3-byte reply becomes 5 bytes. A null reply and any exception produce one fixed value,
	 * and a lost tag produces a different fixed value. The caller can therefore tell these
	 * outcomes apart. If no channel was opened, dep is null and the resulting exception gives the
	 * generic failure value.
	 */
	public byte[] sendRecvApdu(byte[] apdu) {
		byte[] result;
		try {
			byte[] rawresp = dep.transceive(apdu);
			if (rawresp == null) {
				result = ByteUtil.codeBCD("00026A6A");
			} else {
				byte[] resLen = ByteUtil.shortToBytes((short) (rawresp.length), false);
				result = ByteUtil.merge(resLen, rawresp);
			}
		} catch (TagLostException e) {
			result = ByteUtil.codeBCD("00027A7A");
		} catch (Exception e) {
			e.printStackTrace();
			result = ByteUtil.codeBCD("00026A6A");
		}
		return result;
	}

	/**
	 * 处理批量APDU
	 * 
	 * @param callBack
	 */
	@ReactMethod
	public void sendNfcApduBatch(String hexApdus, final Callback callBack) {
		byte[] apdus = BaseFunction.CodeBCD(hexApdus);// 拿到命令
		byte[] result = sendRecvApduBatch(apdus);// 执行APDU
		callBack.invoke(BaseFunction.bytesToHexString(result));// 返回结果
	}

	/**
	 * 逐条解析处理APDU收发
	 */
	public byte[] sendRecvApduBatch(byte[] apdus) {
		// The input holds packets, each behind a 2-byte header whose length
		// BaseCardOperator.getPackagLen reads. For a first length of 5, bytes 2–6 are sent and the
		// input advances by 7. Each framed reply is appended in order. The loop ends when
		// getPackagLen returns 0.
		byte[] result = new byte[]{};
		while (true) {
			int len = BaseCardOperator.getPackagLen(apdus);
			if (len == 0) {
				break;
			}
			byte[] temp = ArrayUtils.subarray(apdus, 2, len + 2);
			result = ByteUtil.merge(result, sendRecvApdu(temp));
			apdus = ArrayUtils.subarray(apdus, len + 2, apdus.length);
		}
		return result;
	}

	/**
	 * 充值
	 */
	@ReactMethod
	public void recharge(String options, final Callback callback) {
		// Missing JSON fields fall back to optString's empty string or optInt's 0.
		JSONObject json = GsonUtils.stringToJSONObject(options);
		String mobile = json.optString("mobile");
		int amount = json.optInt("amount");
		String outOrderId = json.optString("serialNumber");
		String appKey = json.optString("appKey");
		String appSecret = json.optString("appSecret");
		String imeiNo = AppConfig.getImei(mContext);
		if (mContext == null) {
			LogUtil.e("上下文context为空");
			return;
		}

		// Progress, failure and success are each emitted as "rechageEvent" carrying
		// RechargeStatusModel JSON. Status is "2" with a progress value, "0" with the server code,
		// or "1"; the callback parameter is not invoked.
		NfcSdk.obtain().startCreditForLoad(mContext, getTagInteng(), mobile, amount, outOrderId, appKey, appSecret, imeiNo, new CreditForLoadListener() {
			@Override
			public void onProgress(int progress, String msg) {
				Log.e("startCreditForLoad", "onProgress:" + progress + ";" + msg);
				RechargeStatusModel statusModel = new RechargeStatusModel();
				statusModel.setStatus("2");// 充值中
				statusModel.setProgress(progress + "");// 进度
				statusModel.setMsg(msg);
				String result = GsonUtils.objectToString(statusModel);
				if (mContext != null) {
					mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rechageEvent", result);
				}
			}

			@Override
			public void onFailed(int code, String msg) {
				Log.e("startCreditForLoad", "onFailed:" + code + ";" + msg);
				RechargeStatusModel statusModel = new RechargeStatusModel();
				statusModel.setStatus("0");// 充值失败
				statusModel.setServerCode(code + "");// 错误码
				statusModel.setMsg(msg);// 错误信息
				String result = GsonUtils.objectToString(statusModel);
				if (mContext != null) {
					mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rechageEvent", result);
				}
			}

			@Override
			public void onSucceed(int oldBalance, String msg) {
				Log.e("startCreditForLoad", "onSucceed:" + oldBalance + ";" + msg);
				RechargeStatusModel statusModel = new RechargeStatusModel();
				statusModel.setStatus("1");// 充值成功
				statusModel.setMsg(msg);// 充值成功信息
				String result = GsonUtils.objectToString(statusModel);
				if (mContext != null) {
					mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("rechageEvent", result);
				}
			}
		});
	}

	/**
	 * 验卡接口
	 */
	@ReactMethod
	public void checkChargeResult(String options, final Callback callback) {
		JSONObject json = GsonUtils.stringToJSONObject(options);
		String outOrderId = json.optString("serialNumber");
		String appKey = json.optString("appKey");
		String appSecret = json.optString("appSecret");
		String imeiNo = AppConfig.getImei(mContext);
		if (mContext == null) {
			LogUtil.e("上下文context为空");
			return;
		}
		// Emits "checkChargeResult" with status "1" or "0" when the check completes, or "-1" with
		// the failure message when it fails; the callback parameter is not invoked.
		NfcSdk.obtain().checkChargeResult(mContext, getTagInteng(), outOrderId, appKey, appSecret, imeiNo, new OnCheckCallBack() {
			@Override
			public void onCheckCompleted(boolean success) {
				if (mContext != null) {
					RechargeStatusModel statusModel = new RechargeStatusModel();
					statusModel.setStatus(success ? "1" : "0");// 充值成功或者失败
					String result = GsonUtils.objectToString(statusModel);
					mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("checkChargeResult", result);
				}
			}

			@Override
			public void onCheckFailed(int code, String failMsg) {
				LogUtil.e("验卡失败，错误码：" + code + ";错误信息：" + failMsg);
				if (mContext != null) {
					RechargeStatusModel statusModel = new RechargeStatusModel();
					statusModel.setStatus("-1");// 未知状态
					statusModel.setMsg(failMsg);// 错误信息
					String result = GsonUtils.objectToString(statusModel);
					mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("checkChargeResult", result);
				}
			}
		});
	}

	/**
	 * 获取非隐私卡基本信息
	 */
	@ReactMethod
	public void getCardInfo(String tag, Callback callback) {
		// Reads card number, balance, card type and records from the stored intent. If any step
		// throws, JSON is returned with empty cardNo and overMoney, and type and records are left
		// unset.
		CardInfoModel cardModel = new CardInfoModel();
		try {
			Intent intent = getTagInteng();
			String cardNo = NfcSdk.obtain().getCardNo(intent);
			int bala = NfcSdk.obtain().getBalance(intent);
			String cardType = NfcSdk.obtain().getBusCardType(intent);
			List<Record> cardRecord = NfcSdk.obtain().getCardRecord(getTagInteng());
			cardModel.setCardNo(cardNo);
			cardModel.setCardType(cardType);
			cardModel.setOverMoney(bala + "");
			cardModel.setTradeRecord(cardRecord);
			Gson gson = new Gson();
			String json = gson.toJson(cardModel);
			callback.invoke(json);
		} catch (Exception e) {
			cardModel.setCardNo("");
			cardModel.setOverMoney("");
			Gson gson = new Gson();
			String json = gson.toJson(cardModel);
			callback.invoke(json);
		}
	}

	public void cardTouchEvent(String data) {
		// Forwards touch data to JavaScript listeners on "cardTouchEvent".
		mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, data);
	}

	/**
	 * 判断NFC是否开启
	 */
	@ReactMethod
	public void isOpenNfc(Callback callBack) {
		NfcAdapter mNfcAdapter = NfcAdapter.getDefaultAdapter(mContext);
		// Answers with the strings "1" (adapter present and enabled) or "0" (no adapter, or
		// disabled), unlike the numeric 1/0 of the channel methods.
		callBack.invoke(mNfcAdapter == null ? "0" : mNfcAdapter.isEnabled() ? "1" : "0");
	}

}
