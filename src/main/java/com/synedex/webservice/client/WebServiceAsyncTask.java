/*
 * Runs each remote web-service operation as its own AsyncTask, so the network call happens off the
 * calling thread and the result comes back through an Android Handler. Every task reads a Handler
 * and positional arguments from its params array and asks isNetworkAvailable whether a connection
 * exists. It then builds a 14-digit UTC timestamp and an MD5 request hash, and calls the matching
 * static ClientWebService method. A non-null result is posted to the Handler under one of the
 * integer codes declared below. With no connection, the task posts INTERNET_ERROR carrying a text
 * message from createErrorMessage. The tasks are inner classes, so each one needs a
 * WebServiceAsyncTask instance, whose Context drives the connectivity check.
 */
package com.synedex.webservice.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.synedex.webservice.entity.AlipayInfoResult;
import com.synedex.webservice.entity.ChangePasswordResult;
import com.synedex.webservice.entity.ChangePinResult;
import com.synedex.webservice.entity.EwalletTransferResult;
import com.synedex.webservice.entity.EwalletWithdrawalResult;
import com.synedex.webservice.entity.GetAppVersionResult;
import com.synedex.webservice.entity.GetEwalletBalanceResult;
import com.synedex.webservice.entity.GetEwalletResult;
import com.synedex.webservice.entity.GetEwalletWithdrawalListResult;
import com.synedex.webservice.entity.GetHomePageInfoResult;
import com.synedex.webservice.entity.GetLoginValidateResult;
import com.synedex.webservice.entity.GetMemberInfoResult;
import com.synedex.webservice.entity.GetPlacementTreeResult;
import com.synedex.webservice.entity.GetProductWalletResult;
import com.synedex.webservice.entity.GetPurchaseFormInfoResult;
import com.synedex.webservice.entity.GetPurchaseListResult;
import com.synedex.webservice.entity.GetRedemptionFormInfoResult;
import com.synedex.webservice.entity.GetRedemptionListResult;
import com.synedex.webservice.entity.GetRegistrationFormInfoResult;
import com.synedex.webservice.entity.GetSalesItemWithPricingResult;
import com.synedex.webservice.entity.GetSponsorTreeResult;
import com.synedex.webservice.entity.GetUpgradeFormInfoResult;
import com.synedex.webservice.entity.SaveMemberRegistrationResult;
import com.synedex.webservice.entity.SavePurchaseResult;
import com.synedex.yhr.tools.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * Holds the message codes, the request credentials and the Context that every task shares. A task
 * is created as outer.new TaskName() and started with execute(handler, args...). Each
 * doInBackground returns null and no onPostExecute is defined, so the Handler is the only channel
 * through which callers learn anything.
 */
public class WebServiceAsyncTask
{
	/**
	 * Log tag passed to L.i by the tasks that log the service result, whether or not it is null.
	 */
	public static final String TAG = "YHR";
	/**
	 * Goes as the first argument of every ClientWebService call. It also sits second in every hash
	 * input, right after the lowercased operation name and before the timestamp.
	 */
	private static final String USERNAME = "test";
	/**
	 * Only ever appended as the last piece of each hash input. It is never passed to a
	 * ClientWebService call itself, so the request carries the hash but not this value.
	 */
	private static final String KEYS = "YOUR_HASH_KEY";
	
	/**
	 * Message.what codes the Handler switches on. 500 and 600 sit apart from the 100-141 block
	 * that the tasks post for successful results.
	 */
	public static final int ERROR = 500;
	/**
	 * Posted with a String in Message.obj, built by createErrorMessage. Every other posted code
	 * carries a result entity instead, so the Handler must check what before casting obj.
	 */
	public static final int INTERNET_ERROR = 600;
	/**
	 * Success codes run from 100 upward, and each task posts exactly one of them. No two tasks
	 * share a value, so the Handler can route purely on what.
	 */
	public static final int LOGIN_COMPLETED = 100;
	public static final int GET_SPONSOR_TREE = 101;
	public static final int GET_PLACEMENT_TREE = 102;
	public static final int GET_MEMBER_INFO = 103;
	/**
	 * Posted by UpdateMemberInfo with a GetMemberInfoResult, the same entity type that
	 * GET_MEMBER_INFO carries. The two can only be told apart by the code, not by the type of obj.
	 */
	public static final int UPDATE_MEMBER_INFO = 104;
	public static final int GET_EWALLET_INFO = 105;
	public static final int EWALLET_WITHDRAWAL = 106;
	public static final int CHANGE_PASSWORD = 107;
	public static final int CHANGE_PIN = 108;
	public static final int EWALLET_TRANSFER = 109;
	public static final int GET_EWALLET_WITHDRAWAL_LIST = 110;
	
	public static final int GET_PURCHASE_FORM_INFO = 111;
	public static final int GET_SALES_ITEM_WITH_PRICING = 112;
	/**
	 * SavePurchaseResult is the payload for this code and also for SAVE_UPGRADE_PURCHASE,
	 * SAVE_REDEMPTION and SAVE_REPURCHASE_REDEMPTION.
	 */
	public static final int SAVE_PURCHASE = 113;
	public static final int GET_PURCHASE_LIST = 114;
	public static final int GET_REGISTRATION_FORM_INFO = 115;
	public static final int SAVE_MEMBER_REGISTRATION = 116;
	/**
	 * Carries a GetEwalletBalanceResult, the same entity type that GET_REPURCHASE_BALANCE (139)
	 * carries.
	 */
	public static final int GET_EWALLET_BALANCE = 117;
	public static final int GET_HOME_PAGE_INFO = 118;
	public static final int GET_UPGRADE_FORM_INFO = 119;
	public static final int SAVE_UPGRADE_PURCHASE = 120;
	
	public static final int GET_REDEMPTION_FORM_INFO = 121;
	public static final int SAVE_REDEMPTION = 122;
	
	/**
	 * Values 135 and 136 are declared ahead of 133 and 134. Only the numeric values reach the
	 * Handler, so the declaration order has no effect.
	 */
	public static final int GET_REPURCHASE_REDEMPTION_FORM_INFO = 135;
	public static final int SAVE_REPURCHASE_REDEMPTION = 136;
	
	/**
	 * Posted by GetRedemptionList with a GetRedemptionListResult, the type that
	 * GET_REPURCHASE_REDEMPTION_LIST (137) also uses.
	 */
	public static final int GET_REDEMPTION_LIST = 133;
	
	/**
	 * Carries a GetProductWalletResult, shared with GET_REPURCHASE_WALLET_INFO (138).
	 */
	public static final int GET_PRODUCT_WALLET_INFO = 134;
	/*
	 * 141 GetGenerateSignature
	 * 140  GetAppVersion
	 */
	
	public static final int GET_GENERATE_SIGNATURE = 141;
	/**
	 * 140 and 141 pair with the two operations named in the comment above. GetAppVersion posts 140
	 * and GetGenerateSignature posts 141.
	 */
	public static final int GET_APP_VERSION = 140;
	
	/**
	 * Posted by GetRepurchaseRedemptionList.
	 */
	public static final int GET_REPURCHASE_REDEMPTION_LIST = 137;
	/**
	 * Posted by GetRepurchaseWalletInfo.
	 */
	public static final int GET_REPURCHASE_WALLET_INFO = 138;
	
	/**
	 * Posted by GetRepurchaseWalletBalance, whose class name differs from this constant's name.
	 */
	public static final int GET_REPURCHASE_BALANCE = 139;
	
	/**
	 * Set once by the constructor. It is read only by isNetworkAvailable, which runs on each
	 * task's background thread.
	 */
	private Context context;
	
	/**
	 * Fetches the app version and takes only the Handler in params[0]. Because no operation
	 * arguments exist, its hash input has no parameter segment: "getappversion", then USERNAME,
	 * then the timestamp, then KEYS.
	 */
	public class GetAppVersion extends AsyncTask<Object, Object, Object>
	{
			@Override
			protected Object doInBackground(Object... params)
			{
				try
				{
					// The cast sits inside the try, so a missing or wrong params[0] throws, is
					// printed by the catch, and nothing reaches any Handler.
					Handler hdl = (Handler) params[0];
					
					// Checked before any timestamp or hash work. When offline, the task posts the
					// error message and falls through to return null without calling the service.
					if (!WebServiceAsyncTask.this.isNetworkAvailable())
					{
						Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
						msg.what = INTERNET_ERROR;
						hdl.sendMessage(msg);
						
					}
					else
					{
						// The four timestamp lines yield 14 digits: a four-digit year, then two
						// digits each for month, day, 24-hour hour, minute and second.
						Calendar now = Calendar.getInstance();
						Date nowDate = new Date(now.getTime().getTime());
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
						// A fixed zone with ID UTC replaces the device default, so the digits do
						// not depend on the zone the phone is set to.
						dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
						// This one string is both hashed and sent, so the hash and the request
						// always agree on the time they carry.
						String TimeStampUtc = dateFormat.format(nowDate);
					
						// The operation name is lowercased before hashing, so "GetAppVersion"
						// contributes "getappversion". The concatenation order is name, USERNAME,
						// timestamp, KEYS.
						String HashValue = ClientWebService.MD5("GetAppVersion".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + WebServiceAsyncTask.KEYS);
						
						// The Handler is passed into the service call as well as being used here
						// to post the result.
						GetAppVersionResult info = ClientWebService.GetAppVersion(WebServiceAsyncTask.USERNAME, HashValue,
								TimeStampUtc, hdl);
						
						// Logs the literal "null" when the service returned nothing, otherwise the
						// result's toString.
						L.i(TAG, info == null ? "null" : info.toString());
						// A null result posts no message at all. A caller waiting on
						// GET_APP_VERSION therefore hears nothing in that case.
						if (info != null)
						{
							Message msg = new Message();
							msg.what = WebServiceAsyncTask.GET_APP_VERSION;
							msg.obj = info;
							hdl.sendMessage(msg);
						}
						
					}
					
				}
				catch (Exception e)
				{
					// Any failure, from bad casts to parse errors to exceptions thrown by the
					// service call, ends here. It is only printed, and no message is posted.
					e.printStackTrace();
				}
				
				// The return value is unused because no onPostExecute is defined.
				return null;
			}
	}
	
	/**
	 * Requests a generated signature from eleven positional params: the Handler, then memberId,
	 * timeoutExpress, totalAmount, subject, body, charset, method, signType, version and
	 * securityPin, each cast straight to String.
	 */
	public class GetGenerateSignature extends AsyncTask<Object, Object, Object>
	{
			@Override
			protected Object doInBackground(Object... params)
			{
				try
				{
					Handler hdl = (Handler) params[0];
					String memberId = (String) params[1];
					String timeoutExpress = (String) params[2];
					String totalAmount = (String) params[3];
					String subject = (String) params[4];
					String body = (String) params[5];
					String charset = (String) params[6];
					String method = (String) params[7];
					String signType = (String) params[8];
					String version = (String) params[9];
					// params[10] is the last one read. A shorter array throws
					// ArrayIndexOutOfBoundsException, which the catch prints, and nothing is
					// posted.
					String securityPin = (String) params[10];
					
	
					// Offline handling matches the other tasks: one INTERNET_ERROR message, no
					// service call.
					if (!WebServiceAsyncTask.this.isNetworkAvailable())
					{
						Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
						msg.what = INTERNET_ERROR;
						hdl.sendMessage(msg);
					}
					else
					{
						Calendar now = Calendar.getInstance();
						Date nowDate = new Date(now.getTime().getTime());
						SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
						dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
						String TimeStampUtc = dateFormat.format(nowDate);
						
						// The hash list puts memberId last, after securityPin, while the service
						// call below takes memberId first. The hash order is fixed separately from
						// the argument order, so changing either needs the other checked
						// deliberately.
						String HashValue = ClientWebService.MD5("GetGenerateSignature".toLowerCase()
								+ WebServiceAsyncTask.USERNAME
								+ TimeStampUtc
								+ ClientWebService.formParamValueString(new String[] { timeoutExpress, totalAmount, subject, body, charset, method, signType, version, securityPin, memberId }) + WebServiceAsyncTask.KEYS);
						
						// A null return means no GET_GENERATE_SIGNATURE message is sent.
						AlipayInfoResult info = ClientWebService.GetGenerateSignature(WebServiceAsyncTask.USERNAME, HashValue,
								TimeStampUtc, memberId, timeoutExpress, totalAmount, subject, body, charset, method, signType, version, securityPin, hdl);
						
						L.i(TAG, info == null ? "null" : info.toString());
						if (info != null)
						{
							Message msg = new Message();
							// Posts the AlipayInfoResult under code 141.
							msg.what = WebServiceAsyncTask.GET_GENERATE_SIGNATURE;
							msg.obj = info;
							hdl.sendMessage(msg);
						}
					}
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				return null;
			}
	}
	
	
	/**
	 * Validates a login from params Handler, memberId and password. The hashed operation name is
	 * "getloginvalidate", which differs from both the class name and the ClientWebService method
	 * name Login.
	 */
	public class Login extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				// The password is cast like any other field and goes into both the hash input and
				// the request.
				String password = (String) params[2];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// For memberId M and password P, the input is "getloginvalidate" + "test" +
					// the 14-digit timestamp + formParamValueString of {M, P} + KEYS, and MD5 of
					// that string becomes HashValue.
					String HashValue = ClientWebService.MD5("GetLoginValidate".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, password }) + WebServiceAsyncTask.KEYS);
					
					// The same USERNAME, timestamp and hash built above are passed along with the
					// raw credentials.
					GetLoginValidateResult info = ClientWebService.Login(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, password, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// LOGIN_COMPLETED is posted whenever the service returns any non-null
						// GetLoginValidateResult. Interpreting that result is left to the Handler.
						msg.what = WebServiceAsyncTask.LOGIN_COMPLETED;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Loads the sponsor tree for the member id in params[1]. The hash parameter segment holds only
	 * that id.
	 */
	public class GetSponsorTree extends AsyncTask<Object, Object, Object>
	{
		
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				// A non-String in params[1] throws ClassCastException inside the try, so nothing
				// is posted.
				String memberId = (String) params[1];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// "getsponsortree" is hashed with a single-element parameter array.
					String HashValue = ClientWebService.MD5("GetSponsorTree".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId }) + WebServiceAsyncTask.KEYS);
					
					GetSponsorTreeResult info = ClientWebService.GetSponsorTree(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the GetSponsorTreeResult under 101.
						msg.what = WebServiceAsyncTask.GET_SPONSOR_TREE;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Loads the placement tree for a member and a unit number, reading params Handler, memberId
	 * and unit.
	 */
	public class GetPlacementTree extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				// Going through toString accepts an Integer 2 or a String "2" alike. A value such
				// as "abc" throws NumberFormatException, which the catch prints, and nothing is
				// posted.
				int unit = Integer.parseInt(params[2].toString());
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The unit is turned back into decimal text for hashing, so a params value
					// "02" is hashed as "2". This matches the int sent in the request.
					String HashValue = ClientWebService.MD5("GetPlacementTree".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, String.valueOf(unit) }) + WebServiceAsyncTask.KEYS);
					
					// Unlike memberId, the unit goes to the service as an int.
					GetPlacementTreeResult info = ClientWebService.GetPlacementTree(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, unit, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_PLACEMENT_TREE;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Loads member details for params[1]. The shape is the same as GetSponsorTree, but with
	 * operation name "getmemberinfo" and code 103.
	 */
	public class GetMemberInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The parameter segment holds only memberId.
					String HashValue = ClientWebService.MD5("GetMemberInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId }) + WebServiceAsyncTask.KEYS);
					
					GetMemberInfoResult info = ClientWebService.GetMemberInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_MEMBER_INFO;
						// Posts the GetMemberInfoResult under 103.
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Sends eleven params: the Handler plus ten Strings, in the order memberId, username, address,
	 * postcode, countryCode, stateId, cityId, districtId, autoRepeatSales and amount. Ids and
	 * amount stay text here and are never parsed.
	 */
	public class UpdateMemberInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String username = (String) params[2];
				String address = (String) params[3];
				String postcode = (String) params[4];
				String countryCode = (String) params[5];
				String stateId = (String) params[6];
				String cityId = (String) params[7];
				String districtId = (String) params[8];
				String autoRepeatSales = (String) params[9];
				// params[10] is the last one read. All ten fields must be Strings or null for the
				// casts to pass.
				String amount = (String) params[10];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash list follows params[1] through params[10] in order, which is also
					// the order of the service call's arguments.
					String HashValue = ClientWebService.MD5("UpdateMemberInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, username, address, postcode, countryCode, stateId, cityId, districtId, autoRepeatSales, amount }) + WebServiceAsyncTask.KEYS);
					
					GetMemberInfoResult info = ClientWebService.UpdateMemberInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, username, address, postcode, countryCode, stateId, cityId, districtId, autoRepeatSales, amount, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// The reply is a GetMemberInfoResult, posted under 104 rather than 103.
						msg.what = WebServiceAsyncTask.UPDATE_MEMBER_INFO;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Pages through e-wallet records for a member. The date range comes as Strings, and start and
	 * count are parsed to ints from params[4] and params[5].
	 */
	public class GetEwalletInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				
				String memberId = (String) params[1];
				String dateFrom = (String) params[2];
				String dateTo = (String) params[3];
				// Both paging values accept Integer or numeric String input. Non-numeric text
				// aborts the task without any message.
				int start = Integer.parseInt(params[4].toString());
				int count = Integer.parseInt(params[5].toString());
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// start and count are hashed as decimal text. For start=0 and count=20, the
					// segment is built from {memberId, dateFrom, dateTo, "0", "20"}.
					String HashValue = ClientWebService.MD5("GetEwalletInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, dateFrom, dateTo, String.valueOf(start), String.valueOf(count) }) + WebServiceAsyncTask.KEYS);
					
					GetEwalletResult info = ClientWebService.GetEwalletInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, dateFrom, dateTo, start, count, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_EWALLET_INFO;
						// Posts the GetEwalletResult under 105.
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Requests a withdrawal with params Handler, memberId, amount and pin. The amount stays a
	 * String and is not parsed or checked here.
	 */
	public class EwalletWithdrawal extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String amount = (String) params[2];
				// The pin goes into the hash input as well as the request.
				String pin = (String) params[3];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash segment order is memberId, amount, pin, matching the call.
					String HashValue = ClientWebService.MD5("EwalletWithdrawal".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, amount, pin }) + WebServiceAsyncTask.KEYS);
					
					EwalletWithdrawalResult info = ClientWebService.EwalletWithdrawal(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, amount, pin, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the EwalletWithdrawalResult under 106.
						msg.what = WebServiceAsyncTask.EWALLET_WITHDRAWAL;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Changes a password with params Handler, memberId, new password, retyped password and old
	 * password. No local comparison of the two new values is made; all four go to the service.
	 */
	public class ChangePassword extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String password = (String) params[2];
				String retypePassword = (String) params[3];
				String oldPassword = (String) params[4];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash order is memberId, password, retypePassword, oldPassword, the same
					// as the call order.
					String HashValue = ClientWebService.MD5("ChangePassword".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, password, retypePassword, oldPassword }) + WebServiceAsyncTask.KEYS);
					
					ChangePasswordResult info = ClientWebService.ChangePassword(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, password, retypePassword, oldPassword, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the ChangePasswordResult under 107.
						msg.what = WebServiceAsyncTask.CHANGE_PASSWORD;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Same flow as ChangePassword, but for the pin fields, with operation name "changepin" and
	 * code 108.
	 */
	public class ChangePin extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String pin = (String) params[2];
				String retypePin = (String) params[3];
				String oldPin = (String) params[4];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash order is memberId, pin, retypePin, oldPin, matching the call.
					String HashValue = ClientWebService.MD5("ChangePin".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, pin, retypePin, oldPin }) + WebServiceAsyncTask.KEYS);
					
					ChangePinResult info = ClientWebService.ChangePin(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, pin, retypePin, oldPin, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.CHANGE_PIN;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Transfers from memberId to transferMemberId, reading amount, remark and pin as Strings.
	 */
	public class EwalletTransfer extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String transferMemberId = (String) params[2];
				String amount = (String) params[3];
				// The remark is part of the hash input, so even its exact text, empty or not,
				// changes HashValue.
				String remark = (String) params[4];
				String pin = (String) params[5];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash order is memberId, transferMemberId, amount, remark, pin.
					String HashValue = ClientWebService.MD5("EwalletTransfer".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, transferMemberId, amount, remark, pin }) + WebServiceAsyncTask.KEYS);
					
					EwalletTransferResult info = ClientWebService.EwalletTransfer(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, transferMemberId, amount, remark, pin, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the EwalletTransferResult under 109.
						msg.what = WebServiceAsyncTask.EWALLET_TRANSFER;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Pages through withdrawal records with the same memberId, dateFrom, dateTo, start, count
	 * layout as GetEwalletInfo, under operation name "getewalletwithdrawallist".
	 */
	public class GetEwalletWithdrawalList extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String dateFrom = (String) params[2];
				String dateTo = (String) params[3];
				// start and count go through toString and parseInt, so either Integers or numeric
				// Strings work.
				int start = Integer.parseInt(params[4].toString());
				int count = Integer.parseInt(params[5].toString());
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The paging ints are hashed as decimal text, matching the ints passed in the
					// call.
					String HashValue = ClientWebService.MD5("GetEwalletWithdrawalList".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, dateFrom, dateTo, String.valueOf(start), String.valueOf(count) }) + WebServiceAsyncTask.KEYS);
					
					GetEwalletWithdrawalListResult info = ClientWebService.GetEwalletWithdrawalList(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, dateFrom, dateTo, start, count, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the GetEwalletWithdrawalListResult under 110.
						msg.what = WebServiceAsyncTask.GET_EWALLET_WITHDRAWAL_LIST;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Fetches purchase form data for params[1] under operation name "getpurchaseforminfo" and code
	 * 111.
	 */
	public class GetPurchaseFormInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// A single-element parameter segment.
					String HashValue = ClientWebService.MD5("GetPurchaseFormInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId }) + WebServiceAsyncTask.KEYS);
					
					GetPurchaseFormInfoResult info = ClientWebService.GetPurchaseFormInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_PURCHASE_FORM_INFO;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Fetches priced sales items. Here params[1] is the category id and memberId comes second,
	 * unlike most tasks, which put memberId in params[1]. The transaction type is params[3].
	 */
	public class GetSalesItemWithPricing extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String CategoryId = (String) params[1];
				String memberId = (String) params[2];
				String TrxType = (String) params[3];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash order is CategoryId, memberId, TrxType, the same as the call.
					String HashValue = ClientWebService.MD5("GetSalesItemWithPricing".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { CategoryId, memberId, TrxType }) + WebServiceAsyncTask.KEYS);
					
					GetSalesItemWithPricingResult info = ClientWebService.GetSalesItemWithPricing(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, CategoryId, memberId, TrxType, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the GetSalesItemWithPricingResult under 112.
						msg.what = WebServiceAsyncTask.GET_SALES_ITEM_WITH_PRICING;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Saves a purchase from seventeen params: the Handler, then memberId through epin. Three
	 * location ids are parsed to int, and the rest stay Strings.
	 */
	public class SavePurchase extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String trxDate = (String) params[2];
				String bonusDate = (String) params[3];
				String totalAmount = (String) params[4];
				String totalBv = (String) params[5];
				// String.valueOf accepts any object here. A null remark becomes the four-letter
				// text "null" instead of throwing, whereas the neighbouring fields are cast and
				// need a String or null.
				String counterRemark = String.valueOf(params[6]);
				String doneBy = (String) params[7];
				String deliveryOption = (String) params[8];
				String BranchLocationId = (String) params[9];
				String ShipAddress = (String) params[10];
				String BuyerCountryCode = (String) params[11];
				// State, city and district ids accept Integer or numeric String. Non-numeric text,
				// or a null, aborts the task without any message.
				int BuyerStateId = Integer.parseInt(params[12].toString());
				int BuyerCityId = Integer.parseInt(params[13].toString());
				int BuyerDistrictId = Integer.parseInt(params[14].toString());
				// The purchase item data arrives as one String and is hashed and sent as-is.
				String PurchaseItemInfo = (String) params[15];
				String epin = (String) params[16];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The three parsed ids go back into the hash as decimal text, and their
					// positions match the call's argument order.
					String HashValue = ClientWebService.MD5("SavePurchase".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, trxDate, bonusDate, totalAmount, totalBv, counterRemark, doneBy, deliveryOption, BranchLocationId, ShipAddress, BuyerCountryCode, String.valueOf(BuyerStateId),
							String.valueOf(BuyerCityId), String.valueOf(BuyerDistrictId), PurchaseItemInfo, epin }) + WebServiceAsyncTask.KEYS);
					
					// The ids are passed as ints and every other field as text.
					SavePurchaseResult info = ClientWebService.SavePurchase(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, trxDate, bonusDate, totalAmount, totalBv, counterRemark, doneBy, deliveryOption, BranchLocationId, ShipAddress, BuyerCountryCode, BuyerStateId, BuyerCityId, BuyerDistrictId, PurchaseItemInfo, epin, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the SavePurchaseResult under 113.
						msg.what = WebServiceAsyncTask.SAVE_PURCHASE;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Pages through purchases with nine params. The last three are bonusDateFrom, bonusDateTo and
	 * invoiceNo.
	 */
	public class GetPurchaseList extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String dateFrom = (String) params[2];
				String dateTo = (String) params[3];
				int start = Integer.parseInt(params[4].toString());
				int count = Integer.parseInt(params[5].toString());
				// These three use toString, so a null in params[6] through params[8] throws
				// NullPointerException and nothing is posted. An empty filter has to be passed as
				// a non-null value such as an empty String.
				String bonusDateFrom = params[6].toString();
				String bonusDateTo = params[7].toString();
				String invoiceNo = params[8].toString();
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash order is memberId, dateFrom, dateTo, start, count, then the three
					// filters, matching the call.
					String HashValue = ClientWebService.MD5("GetPurchaseList".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, dateFrom, dateTo, String.valueOf(start), String.valueOf(count), bonusDateFrom, bonusDateTo, invoiceNo }) + WebServiceAsyncTask.KEYS);
					
					GetPurchaseListResult info = ClientWebService.GetPurchaseList(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, dateFrom, dateTo, start, count, bonusDateFrom, bonusDateTo, invoiceNo, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the GetPurchaseListResult under 114.
						msg.what = WebServiceAsyncTask.GET_PURCHASE_LIST;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Fetches registration form data for params[1], with operation name "getregistrationforminfo"
	 * and code 115.
	 */
	public class GetRegistrationFormInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// A single-element parameter segment.
					String HashValue = ClientWebService.MD5("GetRegistrationFormInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId }) + WebServiceAsyncTask.KEYS);
					
					GetRegistrationFormInfoResult info = ClientWebService.GetRegistrationFormInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_REGISTRATION_FORM_INFO;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
			
		}
	}
	
	/**
	 * Registers a new member from fifty params: the Handler at params[0] and forty-nine Strings at
	 * params[1] through params[49]. Every field is cast directly, and no memberId is read.
	 */
	public class SaveMemberRegistration extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String name = (String) params[1];
				String otherName = (String) params[2];
				String dateOfBirth = (String) params[3];
				String icno = (String) params[4];
				String gender = (String) params[5];
				String address = (String) params[6];
				String postcode = (String) params[7];
				String stateId = (String) params[8];
				String countryCode = (String) params[9];
				String mobile = (String) params[10];
				String telno = (String) params[11];
				String email = (String) params[12];
				String sponsorId = (String) params[13];
				String placementId = (String) params[14];
				String placementUnit = (String) params[15];
				String placementPosition = (String) params[16];
				String bankName = (String) params[17];
				String bankAccountNo = (String) params[18];
				String bankPayeeName = (String) params[19];
				String joinInType = (String) params[20];
				String totalAmount = (String) params[21];
				String totalBv = (String) params[22];
				String doneBy = (String) params[23];
				// Indices 1 through 24 run from personal details to PurchaseItemInfo. From 25 on
				// come the added address, contact, bank, beneficiary, shipping and payment fields.
				String PurchaseItemInfo = (String) params[24];
				
				String prefix = (String) params[25];
				String cityId = (String) params[26];
				String districtId = (String) params[27];
				String officeTelno = (String) params[28];
				String homeTelno = (String) params[29];
				String faxno = (String) params[30];
				String qqCode = (String) params[31];
				String bankId = (String) params[32];
				String bankAddress = (String) params[33];
				String bankPayeeNric = (String) params[34];
				String beneficiaryName = (String) params[35];
				String beneficiaryNric = (String) params[36];
				String autoRepeatId = (String) params[37];
				String amount = (String) params[38];
				String branchId = (String) params[39];
				String shippingAddress = (String) params[40];
				String shippingCountry = (String) params[41];
				String shippingState = (String) params[42];
				String shippingCity = (String) params[43];
				String shippingDistrict = (String) params[44];
				String bonusDate = (String) params[45];
				String raceId = (String) params[46];
				// counterRemark is cast here, unlike in the purchase tasks, so a non-String remark
				// throws instead of being converted.
				String counterRemark = (String) params[47];
				String epin = (String) params[48];
				// params[49] is the last index read. An array of forty-nine or fewer throws, and
				// the task ends without any message.
				String deliveryOption = (String) params[49];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The forty-nine hash values follow params[1] through params[49] exactly in
					// index order. Adding a field means inserting it at the same position here, in
					// the call below, and in the caller's array.
					String HashValue = ClientWebService.MD5("SaveMemberRegistration".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { name, otherName, dateOfBirth, icno, gender, address, postcode, stateId, countryCode, mobile, telno, email, sponsorId, placementId, placementUnit, placementPosition, bankName, bankAccountNo, bankPayeeName, joinInType, totalAmount,
							totalBv, doneBy, PurchaseItemInfo, prefix, cityId, districtId, officeTelno, homeTelno, faxno, qqCode, bankId, bankAddress, bankPayeeNric, beneficiaryName, beneficiaryNric, autoRepeatId, amount, branchId, shippingAddress, shippingCountry, shippingState, shippingCity, shippingDistrict, bonusDate, raceId, counterRemark, epin, deliveryOption }) + WebServiceAsyncTask.KEYS);
					
					// The arguments match the hash order, followed by the Handler.
					SaveMemberRegistrationResult info = ClientWebService.SaveMemberRegistration(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, name, otherName, dateOfBirth, icno, gender, address, postcode, stateId, countryCode, mobile, telno, email, sponsorId, placementId, placementUnit, placementPosition, bankName, bankAccountNo, bankPayeeName,
							joinInType, totalAmount, totalBv, doneBy, PurchaseItemInfo, prefix, cityId, districtId, officeTelno, homeTelno, faxno, qqCode, bankId, bankAddress, bankPayeeNric, beneficiaryName, beneficiaryNric, autoRepeatId, amount, branchId, shippingAddress, shippingCountry, shippingState, shippingCity, shippingDistrict, bonusDate, raceId, counterRemark, epin, deliveryOption, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the SaveMemberRegistrationResult under 116.
						msg.what = WebServiceAsyncTask.SAVE_MEMBER_REGISTRATION;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Reads a member's repurchase wallet balance. Its reply has the same entity type as
	 * GetEwalletBalance, but it is posted under GET_REPURCHASE_BALANCE (139).
	 */
	public class GetRepurchaseWalletBalance extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// Operation name "getrepurchasewalletbalance" with a single memberId segment.
					String HashValue = ClientWebService.MD5("GetRepurchaseWalletBalance".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId }) + WebServiceAsyncTask.KEYS);
					
					GetEwalletBalanceResult info = ClientWebService.GetRepurchaseWalletBalance(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// The Handler must use code 139, not 117, to tell this balance from the
						// e-wallet one.
						msg.what = WebServiceAsyncTask.GET_REPURCHASE_BALANCE;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Reads the e-wallet balance for params[1] and posts it under 117.
	 */
	public class GetEwalletBalance extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The only hash parameter is memberId.
					String HashValue = ClientWebService.MD5("GetEwalletBalance".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId }) + WebServiceAsyncTask.KEYS);
					
					GetEwalletBalanceResult info = ClientWebService.GetEwalletBalance(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_EWALLET_BALANCE;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Loads home page data for params[1] under operation name "gethomepageinfo" and code 118.
	 */
	public class GetHomePageInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// A single-element parameter segment.
					String HashValue = ClientWebService.MD5("GetHomePageInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId }) + WebServiceAsyncTask.KEYS);
					
					GetHomePageInfoResult info = ClientWebService.GetHomePageInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_HOME_PAGE_INFO;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Fetches upgrade form data using memberId and a doneby String from params[2].
	 */
	public class GetUpgradeFormInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String doneby = (String) params[2];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash order is memberId, doneby, matching the call.
					String HashValue = ClientWebService.MD5("GetUpgradeFormInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, doneby }) + WebServiceAsyncTask.KEYS);
					
					GetUpgradeFormInfoResult info = ClientWebService.GetUpgradeFormInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, doneby, hdl);
					
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the GetUpgradeFormInfoResult under 119.
						msg.what = WebServiceAsyncTask.GET_UPGRADE_FORM_INFO;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Saves an upgrade purchase from eighteen params. It matches SavePurchase through params[16],
	 * plus an upgrade join-in type at params[17].
	 */
	public class SaveUpgradePurchase extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String trxDate = (String) params[2];
				String bonusDate = (String) params[3];
				String totalAmount = (String) params[4];
				String totalBv = (String) params[5];
				String counterRemark = String.valueOf(params[6]);
				String doneBy = (String) params[7];
				String deliveryOption = (String) params[8];
				String BranchLocationId = (String) params[9];
				String ShipAddress = (String) params[10];
				String BuyerCountryCode = (String) params[11];
				int BuyerStateId = Integer.parseInt(params[12].toString());
				int BuyerCityId = Integer.parseInt(params[13].toString());
				int BuyerDistrictId = Integer.parseInt(params[14].toString());
				String PurchaseItemInfo = (String) params[15];
				String epin = (String) params[16];
				// params[17] is cast to String before parsing, so here, unlike the three location
				// ids, an Integer argument throws ClassCastException and nothing is posted.
				int upgradeJoinInType = Integer.parseInt((String) params[17]);
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash places upgradeJoinInType before epin, while the service call takes
					// epin first. The two orders are set independently.
					String HashValue = ClientWebService.MD5("SaveUpgradePurchase".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, trxDate, bonusDate, totalAmount, totalBv, counterRemark, doneBy, deliveryOption, BranchLocationId, ShipAddress, BuyerCountryCode, String.valueOf(BuyerStateId), String.valueOf(BuyerCityId), String.valueOf(BuyerDistrictId), PurchaseItemInfo, String.valueOf(upgradeJoinInType), epin }) + WebServiceAsyncTask.KEYS);
					
					// The reply type is SavePurchaseResult, as in SavePurchase.
					SavePurchaseResult info = ClientWebService.SaveUpgradePurchase(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, trxDate, bonusDate, totalAmount, totalBv, counterRemark, doneBy, deliveryOption, BranchLocationId, ShipAddress, BuyerCountryCode, BuyerStateId, BuyerCityId, BuyerDistrictId, PurchaseItemInfo, epin, upgradeJoinInType, hdl);
			
					// There is no L.i line before this check, so a null reply leaves no log entry
					// and no message.
					if (info != null)
					{
						Message msg = new Message();
						// Posts under 120. The Handler distinguishes this from a plain purchase
						// only by the code.
						msg.what = WebServiceAsyncTask.SAVE_UPGRADE_PURCHASE;
						msg.obj = info;
						hdl.sendMessage(msg);
			
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Fetches repurchase redemption form data for params[1]. The reply is a
	 * GetRedemptionFormInfoResult, the same type GetRedemptionFormInfo returns.
	 */
	public class GetRepurchaseRedemptionFormInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// Operation name "getrepurchaseredemptionforminfo" with a single memberId
					// segment.
					String HashValue = ClientWebService.MD5("GetRepurchaseRedemptionFormInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId }) + WebServiceAsyncTask.KEYS);
					
					GetRedemptionFormInfoResult info = ClientWebService.GetRepurchaseRedemptionFormInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posted under 135, separate from GET_REDEMPTION_FORM_INFO (121).
						msg.what = WebServiceAsyncTask.GET_REPURCHASE_REDEMPTION_FORM_INFO;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Fetches redemption form data for params[1] and posts it under 121.
	 */
	public class GetRedemptionFormInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// A single-element parameter segment.
					String HashValue = ClientWebService.MD5("GetRedemptionFormInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId }) + WebServiceAsyncTask.KEYS);
					
					GetRedemptionFormInfoResult info = ClientWebService.GetRedemptionFormInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_REDEMPTION_FORM_INFO;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	

	
	/**
	 * Saves a repurchase redemption from nineteen params. It extends the purchase layout with
	 * paymentEwalletAmount, paymentProductWalletAmount and epin at indices 16 through 18.
	 */
	public class SaveRepurchaseRedemption extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String trxDate = (String) params[2];
				String bonusDate = (String) params[3];
				String totalAmount = (String) params[4];
				String totalBv = (String) params[5];
				String counterRemark = String.valueOf(params[6]);
				String doneBy = (String) params[7];
				String deliveryOption = (String) params[8];
				String BranchLocationId = (String) params[9];
				String ShipAddress = (String) params[10];
				String BuyerCountryCode = (String) params[11];
				int BuyerStateId = Integer.parseInt(params[12].toString());
				int BuyerCityId = Integer.parseInt(params[13].toString());
				int BuyerDistrictId = Integer.parseInt(params[14].toString());
				String PurchaseItemInfo = (String) params[15];
				// The two payment amounts stay Strings and are hashed and sent unparsed.
				String paymentEwalletAmount = (String) params[16];
				String paymentProductWalletAmount = (String) params[17];
				String epin = (String) params[18];
				
				// The logging block runs before the connectivity check and calls toString on
				// params[0] through params[17]. A null in any of them therefore aborts the task
				// even when offline, so those eighteen must be non-null here.
				Log.e("", "************************************************************");
				Log.e("hdl", params[0].toString());
				Log.e("memberId", params[1].toString());
				Log.e("trxDate", params[2].toString());
				Log.e("bonusDate", params[3].toString());
				Log.e("totalAmount", params[4].toString());
				Log.e("totalBv", params[5].toString());
				Log.e("counterRemark", counterRemark);
				Log.e("doneBy", params[7].toString());
				Log.e("deliveryOption", params[8].toString());
				Log.e("BranchLocationId", params[9].toString());
				Log.e("ShipAddress", params[10].toString());
				Log.e("BuyerCountryCode", params[11].toString());
				Log.e("BuyerStateId", params[12].toString());
				Log.e("BuyerCityId", params[13].toString());
				Log.e("BuyerDistrictId", params[14].toString());
				Log.e("PurchaseItemInfo", params[15].toString());
				Log.e("paymentEwalletAmount", params[16].toString());
				// params[18], the epin, is the one field this block does not log.
				Log.e("paymentProductWalletA", params[17].toString());
				
				Log.e("", "************************************************************");
				
				// The connectivity check happens only after the logging block above.
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash order is memberId through PurchaseItemInfo, then the two payment
					// amounts, then epin, and the call's arguments follow the same sequence.
					String HashValue = ClientWebService.MD5("SaveRepurchaseRedemption".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, trxDate, bonusDate, totalAmount, totalBv, counterRemark, doneBy, deliveryOption, BranchLocationId, ShipAddress, BuyerCountryCode, String.valueOf(BuyerStateId), String.valueOf(BuyerCityId), String.valueOf(BuyerDistrictId), PurchaseItemInfo, paymentEwalletAmount, paymentProductWalletAmount, epin }) + WebServiceAsyncTask.KEYS);
					SavePurchaseResult info = ClientWebService.SaveRepurchaseRedemption(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, trxDate, bonusDate, totalAmount, totalBv, counterRemark, doneBy, deliveryOption, BranchLocationId, ShipAddress, BuyerCountryCode, BuyerStateId, BuyerCityId, BuyerDistrictId, PurchaseItemInfo, paymentEwalletAmount, paymentProductWalletAmount, epin, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// Posts the SavePurchaseResult under 136.
						msg.what = WebServiceAsyncTask.SAVE_REPURCHASE_REDEMPTION;
						msg.obj = info;
						hdl.sendMessage(msg);
						
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	
	/**
	 * Takes the same nineteen-param layout as SaveRepurchaseRedemption, without the pre-check
	 * logging block. It hashes operation name "saveredemption" and posts under 122.
	 */
	public class SaveRedemption extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				String memberId = (String) params[1];
				String trxDate = (String) params[2];
				String bonusDate = (String) params[3];
				String totalAmount = (String) params[4];
				String totalBv = (String) params[5];
				// As in the other purchase-style tasks, a null remark turns into the text "null".
				String counterRemark = String.valueOf(params[6]);
				String doneBy = (String) params[7];
				String deliveryOption = (String) params[8];
				String BranchLocationId = (String) params[9];
				String ShipAddress = (String) params[10];
				String BuyerCountryCode = (String) params[11];
				int BuyerStateId = Integer.parseInt(params[12].toString());
				int BuyerCityId = Integer.parseInt(params[13].toString());
				int BuyerDistrictId = Integer.parseInt(params[14].toString());
				String PurchaseItemInfo = (String) params[15];
				String paymentEwalletAmount = (String) params[16];
				String paymentProductWalletAmount = (String) params[17];
				String epin = (String) params[18];
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The field order is identical to SaveRepurchaseRedemption. Only the
					// lowercased operation name at the front differs.
					String HashValue = ClientWebService.MD5("SaveRedemption".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, trxDate, bonusDate, totalAmount, totalBv, counterRemark, doneBy, deliveryOption, BranchLocationId, ShipAddress, BuyerCountryCode, String.valueOf(BuyerStateId), String.valueOf(BuyerCityId), String.valueOf(BuyerDistrictId), PurchaseItemInfo, paymentEwalletAmount, paymentProductWalletAmount, epin }) + WebServiceAsyncTask.KEYS);
					
					SavePurchaseResult info = ClientWebService.SaveRedemption(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, trxDate, bonusDate, totalAmount, totalBv, counterRemark, doneBy, deliveryOption, BranchLocationId, ShipAddress, BuyerCountryCode, BuyerStateId, BuyerCityId, BuyerDistrictId, PurchaseItemInfo, paymentEwalletAmount, paymentProductWalletAmount, epin, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						// The result type is shared with the other save tasks, so code 122 is the
						// only marker.
						msg.what = WebServiceAsyncTask.SAVE_REDEMPTION;
						msg.obj = info;
						hdl.sendMessage(msg);
						
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Pages through repurchase redemptions using memberId, dateFrom, dateTo, start and count,
	 * posting under 137.
	 */
	public class GetRepurchaseRedemptionList extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				
				String memberId = (String) params[1];
				String dateFrom = (String) params[2];
				String dateTo = (String) params[3];
				// Paging values accept Integer or numeric String.
				int start = Integer.parseInt(params[4].toString());
				int count = Integer.parseInt(params[5].toString());
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// Operation name "getrepurchaseredemptionlist", with the paging ints hashed as
					// decimal text.
					String HashValue = ClientWebService.MD5("GetRepurchaseRedemptionList".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, dateFrom, dateTo, String.valueOf(start), String.valueOf(count) }) + WebServiceAsyncTask.KEYS);
					
					GetRedemptionListResult info = ClientWebService.GetRepurchaseRedemptionList(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, dateFrom, dateTo, start, count, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_REPURCHASE_REDEMPTION_LIST;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	/**
	 * Has the same layout as GetRepurchaseRedemptionList, but hashes "getredemptionlist" and posts
	 * under 133 with the same result type.
	 */
	public class GetRedemptionList extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				
				String memberId = (String) params[1];
				String dateFrom = (String) params[2];
				String dateTo = (String) params[3];
				int start = Integer.parseInt(params[4].toString());
				int count = Integer.parseInt(params[5].toString());
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// The hash segment is memberId, dateFrom, dateTo, start, count.
					String HashValue = ClientWebService.MD5("GetRedemptionList".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, dateFrom, dateTo, String.valueOf(start), String.valueOf(count) }) + WebServiceAsyncTask.KEYS);
					
					GetRedemptionListResult info = ClientWebService.GetRedemptionList(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, dateFrom, dateTo, start, count, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_REDEMPTION_LIST;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	
	/**
	 * Pages through repurchase wallet entries with the five-field paging layout. It returns a
	 * GetProductWalletResult under 138.
	 */
	public class GetRepurchaseWalletInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				
				String memberId = (String) params[1];
				String dateFrom = (String) params[2];
				String dateTo = (String) params[3];
				int start = Integer.parseInt(params[4].toString());
				int count = Integer.parseInt(params[5].toString());
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// Operation name "getrepurchasewalletinfo".
					String HashValue = ClientWebService.MD5("GetRepurchaseWalletInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, dateFrom, dateTo, String.valueOf(start), String.valueOf(count) }) + WebServiceAsyncTask.KEYS);
					
					GetProductWalletResult info = ClientWebService.GetRepurchaseWalletInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, dateFrom, dateTo, start, count, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_REPURCHASE_WALLET_INFO;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	
	/**
	 * Has the same layout and result type as GetRepurchaseWalletInfo, but hashes
	 * "getproductwalletinfo" and posts under 134.
	 */
	public class GetProductWalletInfo extends AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			try
			{
				Handler hdl = (Handler) params[0];
				
				String memberId = (String) params[1];
				String dateFrom = (String) params[2];
				String dateTo = (String) params[3];
				int start = Integer.parseInt(params[4].toString());
				int count = Integer.parseInt(params[5].toString());
				
				if (!WebServiceAsyncTask.this.isNetworkAvailable())
				{
					Message msg = WebServiceAsyncTask.this.createErrorMessage("Please connect to internet.");
					msg.what = INTERNET_ERROR;
					hdl.sendMessage(msg);
				}
				else
				{
					Calendar now = Calendar.getInstance();
					Date nowDate = new Date(now.getTime().getTime());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					dateFormat.setTimeZone(new SimpleTimeZone(SimpleTimeZone.UTC_TIME, "UTC"));
					String TimeStampUtc = dateFormat.format(nowDate);
					// For start=10 and count=10, the segment is built from {memberId, dateFrom,
					// dateTo, "10", "10"}.
					String HashValue = ClientWebService.MD5("GetProductWalletInfo".toLowerCase() + WebServiceAsyncTask.USERNAME + TimeStampUtc + ClientWebService.formParamValueString(new String[] { memberId, dateFrom, dateTo, String.valueOf(start), String.valueOf(count) }) + WebServiceAsyncTask.KEYS);
					
					GetProductWalletResult info = ClientWebService.GetProductWalletInfo(WebServiceAsyncTask.USERNAME, HashValue, TimeStampUtc, memberId, dateFrom, dateTo, start, count, hdl);
					L.i(TAG, info == null ? "null" : info.toString());
					if (info != null)
					{
						Message msg = new Message();
						msg.what = WebServiceAsyncTask.GET_PRODUCT_WALLET_INFO;
						msg.obj = info;
						hdl.sendMessage(msg);
					}
				}
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Stores the Context used for every connectivity check. Each task instance holds a reference
	 * to this outer object, and through it the Context, for as long as the task lives.
	 */
	public WebServiceAsyncTask(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Builds the offline message. Its code is INTERNET_ERROR and obj is the given text, so a
	 * Handler can cast obj to String for code 600.
	 */
	private Message createErrorMessage(String msg)
	{
		Message message = new Message();
		message.what = WebServiceAsyncTask.INTERNET_ERROR;
		message.obj = msg;
		
		return message;
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected. A network that
	 * is still connecting gives false, and the task posts INTERNET_ERROR.
	 */
	private boolean isNetworkAvailable()
	{
		// A null context throws NullPointerException here. Since this runs inside each task's try,
		// the task ends silently with no message.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network, which the null test
		// below covers.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
