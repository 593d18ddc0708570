/*
 * Receives the payment SDK's init and payment callbacks and passes payment outcomes on to Unity.
 * Success and failure both go through send, which packs the status code, order id and prop id into
 * a JSON object. It then delivers that JSON with UnitySendMessage to the UMCUnityPlayerReceiver
 * object, under the method name chosen by the outcome. Init success is only logged. The
 * constructor keeps nothing from the activity it is given.
 */
package com.elvalia;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_ChargingResult;

/**
 * The SDK's init and payment results, handed on to Unity as doPay's test purchase answers.
 */
public class BrasariaIAPListener implements Brasaria_CallBackListener, Brasaria_ChargingResult {
	public BrasariaIAPListener(IAPInterface activity) {
	}

	@Override
	public void Brasaria_InitSuccess() {
		Log.i(IAPInterface.TAG, "Brasaria init success");
	}

	@Override
	public void Brasaria_PaymentSuccess(int code, String orderId, String propId) {
		send("PurchaseSucceededCallback", code, orderId, propId);
	}

	@Override
	public void Brasaria_PaymentFail(int code, String orderId, String propId) {
		send("PurchaseFailedCallback", code, orderId, propId);
	}

	private void send(String method, int code, String orderId, String propId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("statusCode", code);
		map.put("orderID", orderId);
		map.put("customizID", propId);
		String json = new JSONObject(map).toString();
		Log.d(IAPInterface.TAG, method + " -> json = " + json);
		UnityPlayer.UnitySendMessage("UMCUnityPlayerReceiver", method, json);
	}
}
