// Stand-in for the Huawei in-app purchase service (IapClient), not the real service.
// State is shared by every client: the last purchase request, the owned purchases, and
// whether the payment screen pays (Iap.setPayAnswer, a test's own call; off at start).
//
// createPurchaseIntentWithPrice: paymentData is the JSON of the request (productId,
//   productName, amount, currency, country, priceType, sdkChannel, serviceCatalog,
//   developerPayload), paymentSignature is SHA256withRSA over its UTF-8 bytes with the
//   private key below (base64, NO_WRAP); the matching X509 public key is the manifest's
//   PublicKey. Its Status holds the payment screen's Intent (action
//   "com.huawei.hms.iap.PAY", String extra "hw_iap_request" = the request JSON).
//   A request without productId or with an amount that is not a positive number fails
//   with IapApiException(1).
// parsePurchaseResultInfoFromIntent(data): the screen pays for the request in data's
//   "hw_iap_request" extra, else for the last request created (either way that request
//   is then used up). Not set to pay: return code 60000 (the user cancelled). Set to
//   pay: return code 0 with a signed purchase (InAppPurchaseData JSON: orderId,
//   purchaseToken, productId, productName, price in fen, developerPayload,
//   purchaseState 0), kept as owned; return code 1 when there is no request to pay.
// obtainOwnedPurchases lists the owned purchases (data and signature lists);
// consumeOwnedPurchase removes one by purchase token, IapApiException(1) for an
// unknown token.
package com.huawei.hms.iap;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapClient {
	private static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
	private static final String EXTRA_REQUEST = "hw_iap_request";
	private static final int PAID = 0;
	private static final int CANCELLED = 60000;
	private static final int FAILED = 1;

	// PKCS8, base64: the stand-in's own key pair, made for this project.
	private static final String PRIVATE_KEY =
			"MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCxH3BDuqcnlOOnFyCyV408xbQ8"
			+ "lmUktrtuqzg2PP773+4wLr0vD8oG35AyurIkzVQm3bPL7Bo1dUcHvv4oQVyZwaT44Gq/0LQzDNfr"
			+ "aJZAKcb7tguKF+K3SPq8VwvlwoxGsPiyXlXjX5sXMixhQU6SHY5hsrbkR6OQYRkeuciUQ/dDBLJK"
			+ "dznJSnSloRbgUbFFUCUtPw14kFBun30CDYilewYKJZtioUOodK2w6EsYg+Qs/aJNHbL7SojweY4+"
			+ "zqQLRR8QYj3BHXf7ABjM8CNOJBtnlULZQhODYbDNhlaQ6UMnPxDx28ji/6ICTNODr117gZF+SxB8"
			+ "2xRbJj7I8vntAgMBAAECggEADQV0qWYFd+F4QwZuPu400ezu7S1ZTjOo39/yh/o//KBf0Gb/PYB5"
			+ "p7uzzCbxhccakqjl2O4IlzmB+U3PPYJgnmUgDbPh5Swgs0gUb5gGw7zOhh7CBmrvHe5dkI8Nrtx4"
			+ "l5HXFrXctpSGwFPN83BrqE5H82LCE1I48hpRUHL0DgI5whIElRfGj0plZUCEJols6JHnE3pWDRdC"
			+ "Ebwg53zLNXIcurydEbAvryd9vXThfDaF72Wo9WJEiCifY2LJsjCMfnP/D4/eGkGiPKr+CDvt8Bsl"
			+ "KCNMumYzZe0dMYyJEze5us1xUwTY41vJg1+9ZBGRdHjJfq/np9Uv8575eYY3gQKBgQDi2cLyEbgz"
			+ "E1oY8Rev0vEEF/FE/7ObgXEGO+EMikqrReKLRd9QqUxOeOk7CJH7/AfNFPbjjvgQ661oXlwK2vVv"
			+ "UogbsijQfoaUdvubG4UvSY/tMGrgBp+okUJ26WEw418I3DBhIUcqgNMonn87YA3scTMF/5CzoRop"
			+ "emfpPfzZHQKBgQDH4eITKHfYUjVlZPJSKvFWQAfcYpqPbpq2OF2YVrpTh+hHE0RIee3pNmPDKJHg"
			+ "G/Pz7F8kLGNhG8X1UbUZtSFulaTPUfRDmK49092qeRkC5L9CIC/447G7K+eWoMkV9pwi/g6S4qMT"
			+ "euX42ZaBug4t4Gye3SBBdIW80iKzCESbEQKBgQCqZR2cjJjKrK+Rao77P7xP8dgFlvgHR5xpLVMn"
			+ "Az2BFxZKvOo4AWLS0tmFwTM+jpohfqzQUxScSRrQ+Yezk7Klst2PyCwGJ/PY0uK9KFfLJDta03KD"
			+ "4hXNHYdKIJUjjrZUxmgEnWWCVI/Hw/4X0FfFEWZdDBFaDBnFrC8fMLObNQKBgBYC4PN9JF11CB5H"
			+ "VIwJ4JO/712smhqrcmwYnu30twYV1FVnYMCedL2W2LuYDyBf06iL4hpIrRT3iwAt5ESVdr4HyqNu"
			+ "AfkjqiRy3Vk1hrST3h/5DW9aG6th9VnYEOzTQHR2B8LTJGQzx3l09KcKhx80NKH19eRfYY7ekSWo"
			+ "Bm4RAoGAadzSZnxlh55muRKuJHLuun7fLN1zYPtDNCcMPLdePdvU9Hlt8UhRKmyn7g0Nnsqpcg0g"
			+ "4drVUBj0scmtkT1n+kPoOIjiZ8r/bn2RmbAFVFlCMcy5wh7o1sNwlJLIT1oiGMsRDx9W0U+uZJBu"
			+ "4iT7CNI6EibhberAwC4daacSmXE=";

	private static boolean payAnswer;
	private static String lastRequest;
	// each entry: purchase token, purchase data, signature
	private static final List<String[]> owned = new ArrayList<String[]>();
	private static int sequence;

	IapClient() {
	}

	static synchronized void setPayAnswer(boolean pay) {
		payAnswer = pay;
	}

	public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
		String request = req.toJson();
		try {
			JSONObject r = new JSONObject(request);
			if (TextUtils.isEmpty(r.optString("productId"))) {
				return failure();
			}
			fen(r.getString("amount"));
		} catch (JSONException | RuntimeException e) {
			return failure();
		}
		synchronized (IapClient.class) {
			lastRequest = request;
		}
		Intent screen = new Intent(ACTION_PAY);
		screen.putExtra(EXTRA_REQUEST, request);
		return Task.forResult(new PurchaseIntentResult(new Status(screen), request, sign(request)));
	}

	public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
		synchronized (IapClient.class) {
			String request = data == null ? null : data.getStringExtra(EXTRA_REQUEST);
			if (request == null) {
				request = lastRequest;
			}
			lastRequest = null;
			if (!payAnswer) {
				return new PurchaseResultInfo(CANCELLED, null, null);
			}
			if (request == null) {
				return new PurchaseResultInfo(FAILED, null, null);
			}
			try {
				JSONObject r = new JSONObject(request);
				String token = UUID.randomUUID().toString();
				JSONObject p = new JSONObject();
				p.put("orderId", "HW" + System.currentTimeMillis() + (++sequence));
				p.put("purchaseToken", token);
				p.put("productId", r.getString("productId"));
				p.put("productName", r.optString("productName"));
				p.put("price", fen(r.getString("amount")));
				p.put("developerPayload", r.optString("developerPayload"));
				p.put("purchaseState", 0);
				String purchase = p.toString();
				String signature = sign(purchase);
				owned.add(new String[] { token, purchase, signature });
				return new PurchaseResultInfo(PAID, purchase, signature);
			} catch (JSONException | RuntimeException e) {
				return new PurchaseResultInfo(FAILED, null, null);
			}
		}
	}

	public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
		List<String> data = new ArrayList<String>();
		List<String> signatures = new ArrayList<String>();
		synchronized (IapClient.class) {
			for (String[] o : owned) {
				data.add(o[1]);
				signatures.add(o[2]);
			}
		}
		return Task.forResult(new OwnedPurchasesResult(data, signatures));
	}

	public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
		synchronized (IapClient.class) {
			for (int i = 0; i < owned.size(); i++) {
				if (owned.get(i)[0].equals(req.getPurchaseToken())) {
					owned.remove(i);
					return Task.forResult(new ConsumeOwnedPurchaseResult());
				}
			}
		}
		return failure();
	}

	private static <T> Task<T> failure() {
		return Task.forException(new IapApiException(FAILED, new Status(null)));
	}

	// yuan (decimal string) to fen; a positive amount only
	private static long fen(String amount) {
		long fen = new BigDecimal(amount.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
		if (fen <= 0) {
			throw new IllegalArgumentException("amount " + amount);
		}
		return fen;
	}

	private static String sign(String content) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(PRIVATE_KEY, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
