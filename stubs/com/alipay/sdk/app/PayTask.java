// Stands in for the Alipay SDK's PayTask, a billing service: it reads the order but never pays, so every answer is unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
	/** The activity would host the payment screen; none is shown. */
	public PayTask(Activity activity) {
	}

	/**
	 * Answers "6001" (cancelled: nothing paid) for an order carrying biz_content and a sign, and
	 * "4000" (failed) for one lacking them. No order is ever answered paid.
	 */
	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> order = new HashMap<>();
		for (String pair : String.valueOf(orderInfo).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				order.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
			}
		}
		boolean wellFormed = !isEmpty(order.get("biz_content")) && !isEmpty(order.get("sign"));
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", wellFormed ? "6001" : "4000");
		result.put("memo", wellFormed ? "用户中途取消" : "订单参数错误");
		result.put("result", "");
		return result;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty() || s.equals("null");
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}
}
