/*
 * A static client for a SOAP 1.1 web service built on ksoap2. Each public call method creates a
 * SoapObject named after one service operation and fills its body through addPropertyInfo. It
 * attaches an Authenticator header holding Username, HashValue and TimeStampUtc, then sends the
 * envelope synchronously through a new HttpTransportSE to URL with a 20000 ms timeout. The reply's
 * first body element is mapped with CastObject.parseToObject, and list replies are built by
 * scanning its child SoapObjects by element name into typed arrays. Every call method catches
 * SoapFault and any other exception, passes the details to serverError, which posts one Message to
 * the caller's Handler, and then returns null. The MD5 helpers at the end are standalone and
 * produce lowercase hex digests.
 */
package com.synedex.webservice.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.synedex.webservice.entity.AlipayInfoResult;
import com.synedex.webservice.entity.BonusPeriodInfo;
import com.synedex.webservice.entity.BranchInfo;
import com.synedex.webservice.entity.BulletinInfo;
import com.synedex.webservice.entity.ChangePasswordResult;
import com.synedex.webservice.entity.ChangePinResult;
import com.synedex.webservice.entity.EwalletInfo;
import com.synedex.webservice.entity.EwalletTransferResult;
import com.synedex.webservice.entity.EwalletWithdrawalResult;
import com.synedex.webservice.entity.GenderInfo;
import com.synedex.webservice.entity.GetAppVersionResult;
import com.synedex.webservice.entity.GetEwalletBalanceResult;
import com.synedex.webservice.entity.GetEwalletResult;
import com.synedex.webservice.entity.GetEwalletWithdrawalListResult;
import com.synedex.webservice.entity.GetHomePageInfoResult;
import com.synedex.webservice.entity.GetLoginValidateResult;
import com.synedex.webservice.entity.GetMemberInfoResult;
import com.synedex.webservice.entity.GetPlacementTreeInfo;
import com.synedex.webservice.entity.GetPlacementTreeResult;
import com.synedex.webservice.entity.GetProductWalletResult;
import com.synedex.webservice.entity.GetPurchaseFormInfoResult;
import com.synedex.webservice.entity.GetPurchaseListResult;
import com.synedex.webservice.entity.GetRedemptionFormInfoResult;
import com.synedex.webservice.entity.GetRedemptionListResult;
import com.synedex.webservice.entity.GetRegistrationFormInfoResult;
import com.synedex.webservice.entity.GetSalesItemWithPricingResult;
import com.synedex.webservice.entity.GetSponsorTreeInfo;
import com.synedex.webservice.entity.GetSponsorTreeResult;
import com.synedex.webservice.entity.GetUpgradeFormInfoResult;
import com.synedex.webservice.entity.ItemCategoryInfo;
import com.synedex.webservice.entity.JoinInType;
import com.synedex.webservice.entity.ProductWalletInfo;
import com.synedex.webservice.entity.PurchaseFormInfo;
import com.synedex.webservice.entity.PurchaseInfo;
import com.synedex.webservice.entity.RaceInfo;
import com.synedex.webservice.entity.RankInfo;
import com.synedex.webservice.entity.RegistrationPrefix;
import com.synedex.webservice.entity.SalesItemInfo;
import com.synedex.webservice.entity.SaveMemberRegistrationResult;
import com.synedex.webservice.entity.SavePurchaseResult;
import com.synedex.webservice.entity.WithdrawalInfo;
import com.synedex.yhr.tools.L;
import com.synedex.yhr.ui.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.xutils.x;

public class ClientWebService {

	/**
	 * Base address that both NAMESPACE and URL are built from in their static initializers, so
	 * changing it moves the endpoint and the namespace of every request and header element
	 * together.
	 */
	public static final String SERVER = "https://www.webservice.example";
	/**
	 * Namespace given to every request SoapObject and to each Authenticator header element. It
	 * equals URL, so elements are qualified with the full endpoint string, query included.
	 */
	private static String NAMESPACE = SERVER + "/apiservice/WebServiceServer?wsdl";
	/**
	 * Endpoint handed to the HttpTransportSE that every call method creates. The shown code never
	 * reassigns it, even though it is not final.
	 */
	private static String URL = SERVER + "/apiservice/WebServiceServer?wsdl";
	/**
	 * Timeout in milliseconds for each HttpTransportSE. 20000 ms means a call that gets no reply
	 * gives up after 20 seconds, and the resulting exception goes through the generic catch to
	 * serverError.
	 */
	private static final int TIMEOUT = 20000;
	/**
	 * Action string passed unchanged to every transport call. The operation being invoked is
	 * therefore marked only by the request element's name.
	 */
	private static String SOAP_ACTION = "";
	
	/**
	 * First argument to L.e in each SoapFault catch branch.
	 */
	public static final String SOAP_FAULT = "SoapFault";
	/**
	 * First argument to L.e in each generic exception catch branch.
	 */
	public static final String EXCEPTION_GENERATED = "Exceptio Generated";
	/**
	 * First argument to L.i beside either the request body's text or, for calls whose body holds a
	 * pin or password, only the operation name.
	 */
	public static final String BODY_OUT = "BodyOut";
	/**
	 * First argument to L.i beside the text of the outgoing header array.
	 */
	public static final String HEADER = "Header";
	
	/**
	 * MEMBER ACCOUNT WEBSERVICE
	 * @Title: GetProductWalletInfo
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param dateFrom
	 * @param dateTo
	 * @param start
	 * @param count
	 * @param hdl
	 * @return
	 */
	public static GetProductWalletResult GetProductWalletInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,String dateFrom,String dateTo,int start,int count,Handler hdl) {
		// Calls GetProductWalletInfo for one member, date range and page. Returns the mapped
		// result, whose productWalletInfos holds one entry per ProductWalletInfo child of the
		// reply, in reply order. On any exception it posts a message through serverError and
		// returns null. hdl is touched only on those failure paths, where obtainMessage is called
		// on it.
		GetProductWalletResult productWalletResult = null;
		// The list is allocated only once a reply has arrived, so on a failure before that point
		// it stays null and is never read.
		ArrayList<ProductWalletInfo> productWalletInfs = null;
		// The second argument becomes the body element's name. Since SOAP_ACTION is the same for
		// every call, this name is the only per-operation marker in the request.
		SoapObject request = new SoapObject(NAMESPACE, "GetProductWalletInfo");
		// addPropertyInfo appends, so the body carries memberId, dateFrom, dateTo, start and count
		// in exactly this order. The dates stay strings as given, and start and count are
		// autoboxed to Integer.
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"dateFrom" ,  dateFrom );
		addPropertyInfo(request,"dateTo" ,  dateTo );
		addPropertyInfo(request,"start" ,  start );
		addPropertyInfo(request,"count" ,  count );
		
		// SOAP 1.1 envelope. dotNet is switched off further down, which keeps ksoap2's default
		// serialization rather than its .NET-specific mode.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    // The header is a single Authenticator element with three text children in fixed order
	    // (Username, HashValue, TimeStampUtc), all in NAMESPACE. Each call method rebuilds this
	    // same block, so a change to the header format has to be repeated in every copy.
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    // headerOut takes the whole array. A second top-level header element would need a longer
	    // array, not another child of Authenticator.
	    envelope.headerOut = header;
	    // headerOut is a Java array, so its toString gives the array type and identity hash, not
	    // the credential text inside the elements.
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		// bodyOut and setOutputSoapObject both leave the envelope's outgoing body set to request.
		// Later property changes to request would still reach the wire if made before call.
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		// A fresh transport for each call means no connection object is shared between calls or
		// threads.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			// With debug on, the transport keeps the request and response dumps after call
			// returns.
			androidHttpTransport.debug=true;
			// call blocks the current thread until the reply arrives or the timeout expires. On
			// Android this must not run on the main thread, and doing so throws an exception that
			// lands in the generic catch.
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// getResponse returns the first element of the reply body and throws SoapFault when
			// the body is a fault. A primitive reply would fail this cast and also reach the
			// generic catch.
			SoapObject result = (SoapObject) envelope.getResponse();
			// Top-level fields come from the object CastObject.parseToObject returns. The wallet
			// rows are gathered separately by the loop that follows.
			productWalletResult = (GetProductWalletResult)CastObject.parseToObject(result, GetProductWalletResult.class);
			productWalletInfs = new ArrayList<ProductWalletInfo>();
			// Scans direct children only. SoapObject children named ProductWalletInfo become rows,
			// while primitive values and other names are skipped. Example: children [primitive,
			// ProductWalletInfo, other SoapObject, ProductWalletInfo] give a two-element array, in
			// the order the rows arrived.
			for(int i = 0;i<result.getPropertyCount();++i){
				// The simple-name test admits SoapObject itself but not any subclass, and it keeps
				// SoapPrimitive values out of the cast on the next line.
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					if(so.getName().equals("ProductWalletInfo")){
						ProductWalletInfo pwi = (ProductWalletInfo)CastObject.parseToObject(so, ProductWalletInfo.class);
						productWalletInfs.add(pwi);
					}
				}
			}
			// With no matching rows, productWalletInfos is not assigned and keeps whatever
			// parseToObject left in it.
			if(productWalletInfs.size()>0){
				productWalletResult.productWalletInfos = productWalletInfs.toArray(new ProductWalletInfo[0]);
			}
			
		} catch (SoapFault e) {
			// A fault reply carries the server's own faultstring and faultcode, and both are
			// passed on to serverError.
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			// serverError posts exactly one Message to hdl. The fault code chooses the text; for
			// example, ns1:Server.NoService yields the no_service string with
			// WebServiceAsyncTask.ERROR.
			serverError(hdl, e.faultstring, e.faultcode);
			// Clearing the result is how the caller learns of the failure, even when parseToObject
			// had already produced an object before the exception.
			productWalletResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			// getMessage may be null, so a fixed fallback text stands in for it, both here and as
			// the code given to serverError.
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			// The generic branch passes no faultstring and uses the exception message as
			// faultcode. A message equal to timeout or BufferedInputStream is closed therefore
			// hits its own case, and any other message falls to the internet_error text.
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			productWalletResult = null;
		}
		return productWalletResult;
	}
	
	/**
	 * MEMBER ACCOUNT WEBSERVICE
	 * @Title: GetRepurchaseWalletInfo
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param dateFrom
	 * @param dateTo
	 * @param start
	 * @param count
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetProductWalletResult GetRepurchaseWalletInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,String dateFrom,String dateTo,int start,int count,Handler hdl) {
		// Same request shape and parsing as GetProductWalletInfo, sent as the
		// GetRepurchaseWalletInfo operation. Rows are still collected from children named
		// ProductWalletInfo into the same result type, so they are found only if this operation's
		// reply uses that element name.
		GetProductWalletResult productWalletResult = null;
		ArrayList<ProductWalletInfo> productWalletInfs = null;
		// Only this element name differs from GetProductWalletInfo. The five parameters go in with
		// the same keys and in the same order.
		SoapObject request = new SoapObject(NAMESPACE, "GetRepurchaseWalletInfo");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"dateFrom" ,  dateFrom );
		addPropertyInfo(request,"dateTo" ,  dateTo );
		addPropertyInfo(request,"start" ,  start );
		addPropertyInfo(request,"count" ,  count );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// A non-SoapObject reply body fails this cast and ends in serverError with the
			// exception's message, not a fault code.
			SoapObject result = (SoapObject) envelope.getResponse();
			productWalletResult = (GetProductWalletResult)CastObject.parseToObject(result, GetProductWalletResult.class);
			productWalletInfs = new ArrayList<ProductWalletInfo>();
			// Matching stays on the element name ProductWalletInfo even though the operation is
			// the repurchase one. Renaming rows on the server side would silently give an empty
			// result.
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					if(so.getName().equals("ProductWalletInfo")){
						ProductWalletInfo pwi = (ProductWalletInfo)CastObject.parseToObject(so, ProductWalletInfo.class);
						productWalletInfs.add(pwi);
					}
				}
			}
			// No rows means productWalletInfos is left as parseToObject set it, as in
			// GetProductWalletInfo.
			if(productWalletInfs.size()>0){
				productWalletResult.productWalletInfos = productWalletInfs.toArray(new ProductWalletInfo[0]);
			}
			
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			// The SOAP fault code, not the fault text, chooses the message case in serverError.
			// The fault text is shown only when the code is none of the four listed ones.
			serverError(hdl, e.faultstring, e.faultcode);
			productWalletResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			// Null here means failure. A successful call returns the object built on success,
			// whatever its array holds.
			productWalletResult = null;
		}
		return productWalletResult;
	}
	
	/**
	 * MEMBER ACCOUNT
	 * GetRedemptionList
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param dateFrom
	 * @param dateTo
	 * @param start
	 * @param count
	 * @param hdl
	 * @return
	 */
	public static GetRedemptionListResult GetRedemptionList(String Username,String HashValue,String TimeStampUtc,
			String memberId,String dateFrom,String dateTo,int start,int count,Handler hdl) {
		// Creates the result object before the request and never maps the reply's own top-level
		// fields into it. Only purchaseInfos is set, from PurchaseInfo children. On failure the
		// object is dropped and null is returned after serverError has posted to hdl.
		GetRedemptionListResult redemptionListResult = new GetRedemptionListResult();
		ArrayList<PurchaseInfo> purchaseInfos = null;
		// GetRedemptionList takes the same five paging keys, in the same order, as the wallet
		// history calls.
		SoapObject request = new SoapObject(NAMESPACE, "GetRedemptionList");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"dateFrom" ,  dateFrom );
		addPropertyInfo(request,"dateTo" ,  dateTo );
		addPropertyInfo(request,"start" ,  start );
		addPropertyInfo(request,"count" ,  count );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			// The list is created only after a reply is in hand, so a failed call never touches
			// purchaseInfos.
			purchaseInfos = new ArrayList<PurchaseInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					// Only children named PurchaseInfo count. Everything else in the reply,
					// primitive or not, is ignored because this method maps no top-level fields.
					if(so.getName().equals("PurchaseInfo")){
						PurchaseInfo pi = (PurchaseInfo)CastObject.parseToObject(so, PurchaseInfo.class);
						purchaseInfos.add(pi);
					}
				}
			}
			// With no PurchaseInfo children, purchaseInfos keeps the value the
			// GetRedemptionListResult constructor gave it, so callers must handle that default as
			// well as a filled array.
			if(purchaseInfos.size()>0){
				redemptionListResult.purchaseInfos = purchaseInfos.toArray(new PurchaseInfo[0]);
			}
			
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			// Replacing the pre-built object with null keeps callers from mistaking an empty
			// success for a failure.
			redemptionListResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			redemptionListResult = null;
		}
		return redemptionListResult;
	}
	
	/**
	 * Repurchase counterpart of GetRedemptionList: the same paging request and PurchaseInfo scan,
	 * sent as GetRepurchaseRedemptionList and returned in the same GetRedemptionListResult type.
	 * Any exception leads to serverError on hdl and a null return.
	 */
	public static GetRedemptionListResult GetRepurchaseRedemptionList(String Username,String HashValue,String TimeStampUtc,
			String memberId,String dateFrom,String dateTo,int start,int count,Handler hdl) {
		GetRedemptionListResult redemptionListResult = new GetRedemptionListResult();
		ArrayList<PurchaseInfo> purchaseInfos = null;
		// Only the operation name differs from GetRedemptionList, so both operations are read with
		// one parsing rule.
		SoapObject request = new SoapObject(NAMESPACE, "GetRepurchaseRedemptionList");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"dateFrom" ,  dateFrom );
		addPropertyInfo(request,"dateTo" ,  dateTo );
		addPropertyInfo(request,"start" ,  start );
		addPropertyInfo(request,"count" ,  count );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			purchaseInfos = new ArrayList<PurchaseInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					// Rows are expected under the element name PurchaseInfo, exactly as for the
					// ordinary redemption list.
					if(so.getName().equals("PurchaseInfo")){
						PurchaseInfo pi = (PurchaseInfo)CastObject.parseToObject(so, PurchaseInfo.class);
						purchaseInfos.add(pi);
					}
				}
			}
			// An empty reply leaves purchaseInfos at the constructor's value rather than a
			// zero-length array.
			if(purchaseInfos.size()>0){
				redemptionListResult.purchaseInfos = purchaseInfos.toArray(new PurchaseInfo[0]);
			}
			
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			// The fault branch and the generic branch both end by nulling the result, so there is
			// one failure signal whichever branch ran.
			redemptionListResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			redemptionListResult = null;
		}
		return redemptionListResult;
	}
	
	/**
	 * REDEMPTION WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param trxDate
	 * @param bonusDate
	 * @param totalAmount
	 * @param totalBv
	 * @param counterRemark
	 * @param doneBy
	 * @param deliveryOption
	 * @param BranchLocationId
	 * @param ShipAddress
	 * @param BuyerCountryCode
	 * @param BuyerStateId
	 * @param BuyerCityId
	 * @param BuyerDistrictId
	 * @param PurchaseItemInfo
	 * @param paymentEwalletAmount
	 * @param paymentProductWalletAmount
	 * @param epin
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static SavePurchaseResult SaveRedemption(String Username,String HashValue,String TimeStampUtc,
			String memberId,String trxDate,String bonusDate,String totalAmount,String totalBv,
			String counterRemark,String doneBy,String deliveryOption, 
			String BranchLocationId, String ShipAddress,String BuyerCountryCode,int BuyerStateId,int BuyerCityId,int BuyerDistrictId,
			String PurchaseItemInfo,String paymentEwalletAmount,String paymentProductWalletAmount,String epin,Handler hdl) {
		// Submits one redemption for saving and returns the mapped SavePurchaseResult, or null
		// after serverError has posted to hdl. Amounts, totals and remarks are passed as strings
		// exactly as the caller formatted them; only the three buyer location ids are ints.
		SoapObject request = new SoapObject(NAMESPACE, "SaveRedemption");
		// The body carries eighteen properties in this order, ending with epin. PurchaseItemInfo
		// is a single string, so any item list has to be encoded by the caller before this call.
		addPropertyInfo(request, "memberId", memberId);
		addPropertyInfo(request, "trxDate", trxDate);
		addPropertyInfo(request, "bonusDate", bonusDate);
		addPropertyInfo(request, "totalAmount", totalAmount);
		addPropertyInfo(request, "totalBv", totalBv);
		addPropertyInfo(request, "counterRemark", counterRemark);
		addPropertyInfo(request, "doneBy", doneBy);
		addPropertyInfo(request, "deliveryOption", deliveryOption);
		addPropertyInfo(request, "BranchLocationId", BranchLocationId);
		addPropertyInfo(request, "ShipAddress", ShipAddress);
		addPropertyInfo(request, "BuyerCountryCode", BuyerCountryCode);
		// BuyerStateId, BuyerCityId and BuyerDistrictId are boxed to Integer, while
		// BranchLocationId and BuyerCountryCode stay strings.
		addPropertyInfo(request, "BuyerStateId", BuyerStateId);
		addPropertyInfo(request, "BuyerCityId", BuyerCityId);
		addPropertyInfo(request, "BuyerDistrictId", BuyerDistrictId);
		addPropertyInfo(request, "PurchaseItemInfo", PurchaseItemInfo);
		// The payment split between e-wallet and product wallet is passed through as given.
		// Nothing in this method checks it against totalAmount.
		addPropertyInfo(request, "paymentEwalletAmount", paymentEwalletAmount);
		addPropertyInfo(request, "paymentProductWalletAmount", paymentProductWalletAmount);
		addPropertyInfo(request, "epin", epin);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
		Element[] header = new Element[1];
		header[0] = new Element().createElement(NAMESPACE, "Authenticator");
		Element mUserNode = new Element().createElement(NAMESPACE, "Username");
		mUserNode.addChild(Node.TEXT, Username);
		header[0].addChild(Element.ELEMENT, mUserNode);
		Element mPasswdNode = new Element().createElement(NAMESPACE, "HashValue");
		mPasswdNode.addChild(Node.TEXT, HashValue);
		header[0].addChild(Element.ELEMENT, mPasswdNode);
		Element mTimeStampNode = new Element().createElement(NAMESPACE, "TimeStampUtc");
		mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
		header[0].addChild(Element.ELEMENT, mTimeStampNode);
		envelope.headerOut = header;
		L.i(HEADER, "" + envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, TIMEOUT);
		// the body carries the epin, so only the method name is logged
		L.i(BODY_OUT, "" + request.getName());
		// Declared before the try so both catch branches can clear it and the single return
		// reports the outcome.
		SavePurchaseResult savePurchaseResult = null;
		try {
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// Save replies are mapped whole, with no scan of child elements.
			savePurchaseResult = (SavePurchaseResult) CastObject.parseToObject(result, SavePurchaseResult.class);

		} catch (SoapFault e) {
			L.e(SOAP_FAULT, e.getMessage());
			e.printStackTrace();
			// A null return after a timeout or connection error does not show whether the server
			// had already received and processed the save.
			serverError(hdl, e.faultstring, e.faultcode);
			savePurchaseResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED, e.getMessage() != null ? e.getMessage(): "未知错误");
			serverError(hdl, null, e.getMessage() != null ? e.getMessage(): "未知错误");
			savePurchaseResult = null;
		}
		return savePurchaseResult;
	}
	
	/**
	 * Repurchase version of SaveRedemption: the same eighteen properties in the same order and the
	 * same SavePurchaseResult mapping, sent as SaveRepurchaseRedemption. Its outgoing operation
	 * name goes to the Android log through Log.e under the OutGoingXML tag instead of through L.i.
	 * Returns null after posting to hdl on any exception.
	 */
	public static SavePurchaseResult SaveRepurchaseRedemption(String Username,String HashValue,String TimeStampUtc,
			String memberId,String trxDate,String bonusDate,String totalAmount,String totalBv,
			String counterRemark,String doneBy,String deliveryOption, 
			String BranchLocationId, String ShipAddress,String BuyerCountryCode,int BuyerStateId,int BuyerCityId,int BuyerDistrictId,
			String PurchaseItemInfo,String paymentEwalletAmount,String paymentProductWalletAmount,String epin,Handler hdl) {
		// The element name is the only difference in the request from SaveRedemption, so key
		// changes made there need to be made here as well.
		SoapObject request = new SoapObject(NAMESPACE, "SaveRepurchaseRedemption");
		
		addPropertyInfo(request, "memberId", memberId);
		addPropertyInfo(request, "trxDate", trxDate);
		addPropertyInfo(request, "bonusDate", bonusDate);
		addPropertyInfo(request, "totalAmount", totalAmount);
		addPropertyInfo(request, "totalBv", totalBv);
		addPropertyInfo(request, "counterRemark", counterRemark);
		addPropertyInfo(request, "doneBy", doneBy);
		addPropertyInfo(request, "deliveryOption", deliveryOption);
		addPropertyInfo(request, "BranchLocationId", BranchLocationId);
		addPropertyInfo(request, "ShipAddress", ShipAddress);
		addPropertyInfo(request, "BuyerCountryCode", BuyerCountryCode);
		// The location ids are boxed to Integer here too, matching SaveRedemption.
		addPropertyInfo(request, "BuyerStateId", BuyerStateId);
		addPropertyInfo(request, "BuyerCityId", BuyerCityId);
		addPropertyInfo(request, "BuyerDistrictId", BuyerDistrictId);
		addPropertyInfo(request, "PurchaseItemInfo", PurchaseItemInfo);
		addPropertyInfo(request, "paymentEwalletAmount", paymentEwalletAmount);
		addPropertyInfo(request, "paymentProductWalletAmount", paymentProductWalletAmount);
		addPropertyInfo(request, "epin", epin);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
		Element[] header = new Element[1];
		header[0] = new Element().createElement(NAMESPACE, "Authenticator");
		Element mUserNode = new Element().createElement(NAMESPACE, "Username");
		mUserNode.addChild(Node.TEXT, Username);
		header[0].addChild(Element.ELEMENT, mUserNode);
		Element mPasswdNode = new Element().createElement(NAMESPACE, "HashValue");
		mPasswdNode.addChild(Node.TEXT, HashValue);
		header[0].addChild(Element.ELEMENT, mPasswdNode);
		Element mTimeStampNode = new Element().createElement(NAMESPACE, "TimeStampUtc");
		mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
		header[0].addChild(Element.ELEMENT, mTimeStampNode);
		envelope.headerOut = header;
		L.i(HEADER, "" + envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, TIMEOUT);
		
		// the body carries the epin, so only the method name is logged
		Log.e("OutGoingXML", request.getName());
		
		SavePurchaseResult savePurchaseResult = null;
		try {
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// The reply maps directly to SavePurchaseResult without any list scan.
			savePurchaseResult = (SavePurchaseResult) CastObject.parseToObject(result, SavePurchaseResult.class);

		} catch (SoapFault e) {
			L.e(SOAP_FAULT, e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			// As with the other saves, a null result after a transport error leaves the
			// server-side outcome unknown to this method.
			savePurchaseResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED, e.getMessage() != null ? e.getMessage(): "未知错误");
			serverError(hdl, null, e.getMessage() != null ? e.getMessage(): "未知错误");
			savePurchaseResult = null;
		}
		return savePurchaseResult;
	}
	
	/**
	 * UPGRADEPURCHASEFORM WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param trxDate
	 * @param bonusDate
	 * @param totalAmount
	 * @param totalBv
	 * @param counterRemark
	 * @param doneBy
	 * @param deliveryOption
	 * @param BranchLocationId
	 * @param ShipAddress
	 * @param BuyerCountryCode
	 * @param BuyerStateId
	 * @param BuyerCityId
	 * @param BuyerDistrictId
	 * @param PurchaseItemInfo
	 * @param epin
	 * @param upgradeJoinInType
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static SavePurchaseResult SaveUpgradePurchase(String Username,String HashValue,String TimeStampUtc,
			String memberId,String trxDate,String bonusDate,String totalAmount,String totalBv,
			String counterRemark,String doneBy,String deliveryOption, 
			String BranchLocationId, String ShipAddress,String BuyerCountryCode,int BuyerStateId,int BuyerCityId,int BuyerDistrictId,
			String PurchaseItemInfo,String epin,int upgradeJoinInType,Handler hdl) {
		// Saves an upgrade purchase. It carries no wallet-split amounts and adds upgradeJoinInType
		// as an Integer just before epin. Returns the mapped SavePurchaseResult, or null after
		// serverError has posted to hdl.
		SoapObject request = new SoapObject(NAMESPACE, "SaveUpgradePurchase");
		addPropertyInfo(request, "memberId", memberId);
		addPropertyInfo(request, "trxDate", trxDate);
		addPropertyInfo(request, "bonusDate", bonusDate);
		addPropertyInfo(request, "totalAmount", totalAmount);
		addPropertyInfo(request, "totalBv", totalBv);
		addPropertyInfo(request, "counterRemark", counterRemark);
		addPropertyInfo(request, "doneBy", doneBy);
		addPropertyInfo(request, "deliveryOption", deliveryOption);
		addPropertyInfo(request, "BranchLocationId", BranchLocationId);
		addPropertyInfo(request, "ShipAddress", ShipAddress);
		addPropertyInfo(request, "BuyerCountryCode", BuyerCountryCode);
		addPropertyInfo(request, "BuyerStateId", BuyerStateId);
		addPropertyInfo(request, "BuyerCityId", BuyerCityId);
		addPropertyInfo(request, "BuyerDistrictId", BuyerDistrictId);
		addPropertyInfo(request, "PurchaseItemInfo", PurchaseItemInfo);
		// upgradeJoinInType goes in as an Integer ahead of epin, so the tail order here differs
		// from SavePurchase, where epin follows PurchaseItemInfo directly.
		addPropertyInfo(request, "upgradeJoinInType", upgradeJoinInType);
		addPropertyInfo(request, "epin", epin);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
		Element[] header = new Element[1];
		header[0] = new Element().createElement(NAMESPACE, "Authenticator");
		Element mUserNode = new Element().createElement(NAMESPACE, "Username");
		mUserNode.addChild(Node.TEXT, Username);
		header[0].addChild(Element.ELEMENT, mUserNode);
		Element mPasswdNode = new Element().createElement(NAMESPACE, "HashValue");
		mPasswdNode.addChild(Node.TEXT, HashValue);
		header[0].addChild(Element.ELEMENT, mPasswdNode);
		Element mTimeStampNode = new Element().createElement(NAMESPACE, "TimeStampUtc");
		mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
		header[0].addChild(Element.ELEMENT, mTimeStampNode);
		envelope.headerOut = header;
		L.i(HEADER, "" + envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, TIMEOUT);
		// the body carries the epin, so only the method name is logged
		L.i(BODY_OUT, "" + request.getName());
		SavePurchaseResult savePurchaseResult = null;
		try {
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// Mapping the upgrade reply reuses SavePurchaseResult, the same type as the ordinary
			// and redemption saves.
			savePurchaseResult = (SavePurchaseResult) CastObject.parseToObject(result, SavePurchaseResult.class);

		} catch (SoapFault e) {
			L.e(SOAP_FAULT, e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			// The result is already null when a failure happens before getResponse; this
			// assignment also covers a failure inside parseToObject.
			savePurchaseResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED, e.getMessage() != null ? e.getMessage(): "未知错误");
			serverError(hdl, null, e.getMessage() != null ? e.getMessage(): "未知错误");
			savePurchaseResult = null;
		}
		return savePurchaseResult;
	}
	
	/**
	 * UPGRADEPURCHASEFORM WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param doneby
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetUpgradeFormInfoResult GetUpgradeFormInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId, String doneby,Handler hdl){
		// Fetches everything the upgrade form needs in one reply: top-level fields through
		// parseToObject, the e-wallet balance read on its own, and five lists sorted by child
		// element name. On success every list field is assigned, as a zero-length array if no
		// entries arrived; on failure the method returns null after posting to hdl.
		GetUpgradeFormInfoResult upgradeFormInfoResult = null;
		ArrayList<RankInfo> rankInfos = null;
		ArrayList<BranchInfo> branchInfos = null;
		ArrayList<PurchaseFormInfo> purchaseFormInfos = null;
		ArrayList<ItemCategoryInfo> itemCategorys = null;
		ArrayList<BonusPeriodInfo> bonusPeriods = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetUpgradeFormInfo");
		// Writes memberId and doneby through Log.e under a row of asterisks, before any property
		// is added.
		Log.e("***********", "memberId = " + memberId + " doneby = " + doneby);
		
		addPropertyInfo(request,"memberId" ,  memberId );
		// This key is doneby in lower case, while the save calls send doneBy. The literal is the
		// element name the request carries.
		addPropertyInfo(request,"doneby" ,  doneby );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			upgradeFormInfoResult = (GetUpgradeFormInfoResult)CastObject.parseToObject(result, GetUpgradeFormInfoResult.class);
			// EwalletBalance is read from the reply's primitive text and parsed with
			// Double.parseDouble; for example, 1250.50 becomes 1250.5. A value that is not a
			// number throws NumberFormatException, which the generic catch turns into a null
			// result.
			upgradeFormInfoResult.EwalletBalance = Double.parseDouble(result.getPrimitiveProperty("EwalletBalance").toString());
			rankInfos = new ArrayList<RankInfo>();
			branchInfos = new ArrayList<BranchInfo>();
			purchaseFormInfos = new ArrayList<PurchaseFormInfo>();
			itemCategorys = new ArrayList<ItemCategoryInfo>();
			bonusPeriods = new ArrayList<BonusPeriodInfo>();
			// One pass sorts children into five lists by element name, with each child landing in
			// at most one list. Example: [RankInfo, BranchInfo, BranchInfo, PurchaseFormInfo]
			// gives rankInfos length 1, branchInfos length 2, purchaseFormInfos length 1, and
			// empty item category and bonus period lists.
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					// The else-if chain means a name can only ever match one branch. Unknown names
					// and primitive children are dropped.
					if(so.getName().equals("RankInfo")){
						RankInfo ri = (RankInfo)CastObject.parseToObject(so, RankInfo.class);
						rankInfos.add(ri);
					}
					else if(so.getName().equals("BranchInfo")){
						BranchInfo bi = (BranchInfo)CastObject.parseToObject(so, BranchInfo.class);
						branchInfos.add(bi);
					}
					else if(so.getName().equals("BonusPeriodInfo")){
						BonusPeriodInfo bpi = (BonusPeriodInfo)CastObject.parseToObject(so, BonusPeriodInfo.class);
						bonusPeriods.add(bpi);
					}
					else if(so.getName().equals("ItemCategoryInfo")){
						ItemCategoryInfo ici = (ItemCategoryInfo)CastObject.parseToObject(so, ItemCategoryInfo.class);
						itemCategorys.add(ici);
					}
					else if(so.getName().equals("PurchaseFormInfo")){
						PurchaseFormInfo pfi = (PurchaseFormInfo)CastObject.parseToObject(so, PurchaseFormInfo.class);
						purchaseFormInfos.add(pfi);
					}
				}
			}
			// Assigned without a size check, unlike the list calls that skip empty results, so
			// callers of this method can index the arrays' lengths directly.
			upgradeFormInfoResult.rankInfos = rankInfos.toArray(new RankInfo[0]);
			upgradeFormInfoResult.branchInfos = branchInfos.toArray(new BranchInfo[0]);
			upgradeFormInfoResult.purchaseFormInfos = purchaseFormInfos.toArray(new PurchaseFormInfo[0]);
			upgradeFormInfoResult.itemCategoryInfos = itemCategorys.toArray(new ItemCategoryInfo[0]);
			upgradeFormInfoResult.bonusPeriodInfos = bonusPeriods.toArray(new BonusPeriodInfo[0]);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			// A failure anywhere, including the balance parse, discards every list already built.
			upgradeFormInfoResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			upgradeFormInfoResult = null;
		}
		return upgradeFormInfoResult;
	}
	/**
	 * HOMEPAGE WEBSERVICE
	 * @Title: GetHomePageInfo
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetHomePageInfoResult GetHomePageInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,Handler hdl){
		// Fetches home page data for one member: top-level fields through parseToObject, plus
		// bulletinInfos built from BulletinInfo children. Returns null after posting to hdl on any
		// exception.
		GetHomePageInfoResult homePageInfoResult = null;
		ArrayList<BulletinInfo> bulletinInfos = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetHomePageInfo");
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			// Top-level fields are mapped before the bulletin scan, so a reply with no bulletins
			// still returns a populated result.
			homePageInfoResult = (GetHomePageInfoResult)CastObject.parseToObject(result, GetHomePageInfoResult.class);
			bulletinInfos = new ArrayList<BulletinInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					// Only children named BulletinInfo are collected, in reply order.
					if(so.getName().equals("BulletinInfo")){
						BulletinInfo bi = (BulletinInfo)CastObject.parseToObject(so, BulletinInfo.class);
						bulletinInfos.add(bi);
					}
				}
			}
			// With no bulletins, bulletinInfos is not assigned and keeps whatever parseToObject
			// left there.
			if(bulletinInfos.size()>0){
				homePageInfoResult.bulletinInfos = bulletinInfos.toArray(new BulletinInfo[0]);
			}
			
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			homePageInfoResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			homePageInfoResult = null;
		}
		return homePageInfoResult;
	}
	
	/**
	 * E-WALLET WEBSERVICE
	 * @Title: GetEwalletBalance
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetEwalletBalanceResult GetEwalletBalance(String Username,String HashValue,String TimeStampUtc,
			String memberId,Handler hdl){
		// Single-value call: the reply maps straight to GetEwalletBalanceResult with no child
		// scanning. Null means failure, after serverError has posted to hdl.
		GetEwalletBalanceResult ewalletBalanceResult = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetEwalletBalance");
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// The balance fields come only from parseToObject here, unlike the form calls that
			// parse EwalletBalance explicitly with Double.parseDouble.
			ewalletBalanceResult = (GetEwalletBalanceResult)CastObject.parseToObject(result, GetEwalletBalanceResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			ewalletBalanceResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			ewalletBalanceResult = null;
		}
		return ewalletBalanceResult;
	}
	
	/**
	 * E-WALLET WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetEwalletBalanceResult GetRepurchaseWalletBalance(String Username,String HashValue,String TimeStampUtc,
			String memberId,Handler hdl){
		// Same as GetEwalletBalance but sent as GetRepurchaseWalletBalance, and mapped to the same
		// GetEwalletBalanceResult type, so callers read the repurchase balance from the same
		// fields.
		GetEwalletBalanceResult ewalletBalanceResult = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetRepurchaseWalletBalance");
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// Sharing the result type means that, to a caller, the two balance calls differ only
			// in the operation they hit.
			ewalletBalanceResult = (GetEwalletBalanceResult)CastObject.parseToObject(result, GetEwalletBalanceResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			ewalletBalanceResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			ewalletBalanceResult = null;
		}
		return ewalletBalanceResult;
	}
	
	/**
	 * MEMBER REGISTRATION WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param name
	 * @param otherName
	 * @param dateOfBirth
	 * @param icno
	 * @param gender
	 * @param address
	 * @param postcode
	 * @param stateId
	 * @param countryCode
	 * @param mobile
	 * @param telno
	 * @param email
	 * @param sponsorId
	 * @param placementId
	 * @param placementUnit
	 * @param placementPosition
	 * @param bankName
	 * @param bankAccountNo
	 * @param bankPayeeName
	 * @param joinInType
	 * @param totalAmount
	 * @param totalBv
	 * @param doneBy
	 * @param PurchaseItemInfo
	 * @param prefix
	 * @param cityId
	 * @param districtId
	 * @param officeTelno
	 * @param homeTelno
	 * @param faxno
	 * @param qqCode
	 * @param bankId
	 * @param bankAddress
	 * @param bankPayeeNric
	 * @param beneficiaryName
	 * @param beneficiaryNric
	 * @param autoRepeatId
	 * @param amount
	 * @param branchId
	 * @param shippingAddress
	 * @param shippingCountry
	 * @param shippingState
	 * @param shippingCity
	 * @param shippingDistrict
	 * @param bonusDate
	 * @param raceId
	 * @param counterRemark
	 * @param epin
	 * @param deliveryOption
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static SaveMemberRegistrationResult SaveMemberRegistration(String Username,String HashValue,String TimeStampUtc,
			String name,String otherName,String dateOfBirth,String icno,String gender,
			String address,String postcode,String stateId,String countryCode,
			String mobile,String telno,String email,String sponsorId,
			String placementId,String placementUnit,String placementPosition,
			String bankName,String bankAccountNo,String bankPayeeName,String joinInType,
			String totalAmount,String totalBv,String doneBy,String PurchaseItemInfo,
			String prefix,String cityId,String districtId,String officeTelno,
			String homeTelno,String faxno,String qqCode,String bankId,
			String bankAddress,String bankPayeeNric,String beneficiaryName,String beneficiaryNric,
			String autoRepeatId,String amount,String branchId,String shippingAddress,
			String shippingCountry,String shippingState,String shippingCity,String shippingDistrict,
			String bonusDate,String raceId,String counterRemark,String epin, String deliveryOption, Handler hdl){
		// Submits a full member registration with 49 body properties, every one of them a string,
		// and returns the mapped SaveMemberRegistrationResult, or null after serverError has
		// posted to hdl. Unlike the purchase saves, location ids such as stateId, cityId and
		// districtId are sent as strings.
		SaveMemberRegistrationResult saveMemberRegistrationResult = null;
		// No memberId key is sent. The registration is described entirely by the properties below,
		// whose order matches the order of the method's parameters.
		SoapObject request = new SoapObject(NAMESPACE, "SaveMemberRegistration");
		// The property order here is the body order. Inserting a field means editing both the
		// signature and this list at the matching place, or neighbouring values can be passed
		// under the wrong key.
		addPropertyInfo(request,"name" , name);
		addPropertyInfo(request,"otherName" , otherName);
		addPropertyInfo(request,"dateOfBirth" , dateOfBirth);
		addPropertyInfo(request,"icno" , icno);
		addPropertyInfo(request,"gender" , gender);
		addPropertyInfo(request,"address" , address);
		addPropertyInfo(request,"postcode" , postcode);
		addPropertyInfo(request,"stateId" , stateId);
		addPropertyInfo(request,"countryCode" , countryCode);
		addPropertyInfo(request,"mobile" , mobile);
		addPropertyInfo(request,"telno" , telno);
		addPropertyInfo(request,"email" , email);
		addPropertyInfo(request,"sponsorId" , sponsorId);
		addPropertyInfo(request,"placementId" , placementId);
		addPropertyInfo(request,"placementUnit" , placementUnit);
		addPropertyInfo(request,"placementPosition" , placementPosition);
		addPropertyInfo(request,"bankName" , bankName);
		addPropertyInfo(request,"bankAccountNo" , bankAccountNo);
		addPropertyInfo(request,"bankPayeeName" , bankPayeeName);
		// joinInType is a string here, while SaveUpgradePurchase sends its upgradeJoinInType as an
		// Integer.
		addPropertyInfo(request,"joinInType" , joinInType);
		addPropertyInfo(request,"totalAmount" , totalAmount);
		addPropertyInfo(request,"totalBv" , totalBv);
		addPropertyInfo(request,"doneBy" , doneBy);
		addPropertyInfo(request,"PurchaseItemInfo" , PurchaseItemInfo);
		addPropertyInfo(request,"prefix" , prefix);
		addPropertyInfo(request,"cityId" , cityId);
		addPropertyInfo(request,"districtId" , districtId);
		addPropertyInfo(request,"officeTelno" , officeTelno);
		addPropertyInfo(request,"homeTelno" , homeTelno);
		addPropertyInfo(request,"faxno" , faxno);
		addPropertyInfo(request,"qqCode" , qqCode);
		addPropertyInfo(request,"bankId" , bankId);
		addPropertyInfo(request,"bankAddress" , bankAddress);
		addPropertyInfo(request,"bankPayeeNric" , bankPayeeNric);
		addPropertyInfo(request,"beneficiaryName" , beneficiaryName);
		addPropertyInfo(request,"beneficiaryNric" , beneficiaryNric);
		addPropertyInfo(request,"autoRepeatId" , autoRepeatId);
		addPropertyInfo(request,"amount" , amount);
		addPropertyInfo(request,"branchId" , branchId);
		addPropertyInfo(request,"shippingAddress" , shippingAddress);
		addPropertyInfo(request,"shippingCountry" , shippingCountry);
		addPropertyInfo(request,"shippingState" , shippingState);
		addPropertyInfo(request,"shippingCity" , shippingCity);
		addPropertyInfo(request,"shippingDistrict" , shippingDistrict);
		addPropertyInfo(request,"bonusDate" , bonusDate);
		addPropertyInfo(request,"raceId" , raceId);
		addPropertyInfo(request,"counterRemark" , counterRemark);
		// epin and deliveryOption are the last two properties in the body.
		addPropertyInfo(request,"epin" , epin);
		addPropertyInfo(request,"deliveryOption" , deliveryOption);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		// the body carries the epin, so only the method name is logged
		L.i(BODY_OUT,""+request.getName());
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// Only the whole reply is mapped; a failed registration returns null after hdl has
			// received the server's fault text or a network message.
			saveMemberRegistrationResult = (SaveMemberRegistrationResult)CastObject.parseToObject(result, SaveMemberRegistrationResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			saveMemberRegistrationResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			saveMemberRegistrationResult = null;
		}
		return saveMemberRegistrationResult;
	}
	
	/**
	 * MEMBER REGISTRATION WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetRegistrationFormInfoResult GetRegistrationFormInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,Handler hdl){
		// Unlike the other form calls, the reply nests its data one level down. The result object
		// is built from a child named RegistrationFormInfo, and that child's own SoapObject
		// children are sorted into eight lists. The result stays null until such a child is found.
		GetRegistrationFormInfoResult registrationFormInfoResult = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetRegistrationFormInfo");
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			// The eight lists live inside the try, so on any failure they are dropped along with
			// the result.
			ArrayList<JoinInType> joinInTypes = new ArrayList<JoinInType>();
			ArrayList<SalesItemInfo> salesItemInfos = new ArrayList<SalesItemInfo>();
			ArrayList<BonusPeriodInfo> bonusPeriodInfos = new ArrayList<BonusPeriodInfo>();
			ArrayList<GenderInfo> genderInfos = new ArrayList<GenderInfo>();
			ArrayList<RaceInfo> raceInfos = new ArrayList<RaceInfo>();
			ArrayList<RegistrationPrefix> registrationPrefices = new ArrayList<RegistrationPrefix>();
			ArrayList<BranchInfo> branchInfos = new ArrayList<BranchInfo>();
			ArrayList<ItemCategoryInfo> itemCategoryInfos = new ArrayList<ItemCategoryInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					// If several RegistrationFormInfo children arrived, the last one would supply
					// the top-level fields, while the lists would gather entries from all of them.
					if(so.getName().equals("RegistrationFormInfo")){
						registrationFormInfoResult = (GetRegistrationFormInfoResult)CastObject.parseToObject(so, GetRegistrationFormInfoResult.class);
						// The inner scan matches each grandchild against eight element names.
						// Unmatched names and primitive grandchildren are skipped.
						for(int j = 0;j<so.getPropertyCount();++j){
							if(so.getProperty(j).getClass().getSimpleName().equals("SoapObject")){
								SoapObject so2 = (SoapObject) so.getProperty(j);
								if(so2.getName().equals("JoinInType")){
									JoinInType ji = (JoinInType)CastObject.parseToObject(so2, JoinInType.class);
									joinInTypes.add(ji);
								}
								else if(so2.getName().equals("SalesItemInfo")){
									SalesItemInfo sii = (SalesItemInfo)CastObject.parseToObject(so2, SalesItemInfo.class);
									salesItemInfos.add(sii);
								}
								else if(so2.getName().equals("BonusPeriodInfo")){
									BonusPeriodInfo bpi = (BonusPeriodInfo)CastObject.parseToObject(so2, BonusPeriodInfo.class);
									bonusPeriodInfos.add(bpi);
								}
								else if(so2.getName().equals("GenderInfo")){
									GenderInfo gi = (GenderInfo)CastObject.parseToObject(so2, GenderInfo.class);
									genderInfos.add(gi);
								}
								else if(so2.getName().equals("RaceInfo")){
									RaceInfo ri = (RaceInfo)CastObject.parseToObject(so2, RaceInfo.class);
									raceInfos.add(ri);
								}
								else if(so2.getName().equals("RegistrationPrefix")){
									RegistrationPrefix rp = (RegistrationPrefix)CastObject.parseToObject(so2, RegistrationPrefix.class);
									registrationPrefices.add(rp);
								}
								else if(so2.getName().equals("BranchInfo")){
									BranchInfo bi = (BranchInfo)CastObject.parseToObject(so2, BranchInfo.class);
									branchInfos.add(bi);
								}
								else if(so2.getName().equals("ItemCategoryInfo")){
									ItemCategoryInfo ici = (ItemCategoryInfo)CastObject.parseToObject(so2, ItemCategoryInfo.class);
									itemCategoryInfos.add(ici);
								}
							}
						}
					}
				}
			}
			// With no RegistrationFormInfo child, registrationFormInfoResult is still null here,
			// so this assignment throws NullPointerException. The generic catch then reports it
			// through serverError and the method returns null.
			registrationFormInfoResult.joinInTypes = joinInTypes.toArray(new JoinInType[0]);
			registrationFormInfoResult.salesItemInfos = salesItemInfos.toArray(new SalesItemInfo[0]);
			// All eight arrays are assigned even when empty, so a found form always comes back
			// with non-null arrays.
			registrationFormInfoResult.bonusPeriodInfos = bonusPeriodInfos.toArray(new BonusPeriodInfo[0]);
			registrationFormInfoResult.genderInfos = genderInfos.toArray(new GenderInfo[0]);
			registrationFormInfoResult.raceInfos = raceInfos.toArray(new RaceInfo[0]);
			registrationFormInfoResult.registrationPrefixs = registrationPrefices.toArray(new RegistrationPrefix[0]);
			registrationFormInfoResult.branchInfos = branchInfos.toArray(new BranchInfo[0]);
			registrationFormInfoResult.itemCategoryInfos = itemCategoryInfos.toArray(new ItemCategoryInfo[0]);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			// A fault reply leaves every list unassigned because the result is replaced by null.
			registrationFormInfoResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			registrationFormInfoResult = null;
		}
		return registrationFormInfoResult;
	}
	
	/**
	 * MEMBER ACCOUNT / MEMBER PURCHASE WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param dateFrom
	 * @param dateTo
	 * @param start
	 * @param count
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetPurchaseListResult GetPurchaseList(String Username,String HashValue,String TimeStampUtc,
			String memberId,String dateFrom,String dateTo,int start,int count,String bonusDateFrom,String bonusDateTo,String invoiceNo,Handler hdl) {
		// Pages through a member's purchases, filtered by transaction dates, bonus dates and an
		// invoice number, and returns PurchaseInfo rows. The result object is created first, and
		// only purchaseInfos is set from the reply.
		GetPurchaseListResult purchaseListResult = new GetPurchaseListResult();
		ArrayList<PurchaseInfo> purchaseInfos = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetPurchaseList");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"dateFrom" ,  dateFrom );
		addPropertyInfo(request,"dateTo" ,  dateTo );
		// start and count are autoboxed to Integer, while every filter value is sent as the string
		// given.
		addPropertyInfo(request,"start" ,  start );
		addPropertyInfo(request,"count" ,  count );
		// The three filters come after the common paging keys, in this order.
		addPropertyInfo(request,"bonusDateFrom" ,  bonusDateFrom );
		addPropertyInfo(request,"bonusDateTo" ,  bonusDateTo );
		// The service receives this key literal, not the Java parameter name, so this string is
		// what the request uses for the invoice number.
		addPropertyInfo(request,"invoiveNo" ,  invoiceNo );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			purchaseInfos = new ArrayList<PurchaseInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					// Rows are matched by the element name PurchaseInfo, the same as in the
					// redemption lists.
					if(so.getName().equals("PurchaseInfo")){
						PurchaseInfo pi = (PurchaseInfo)CastObject.parseToObject(so, PurchaseInfo.class);
						purchaseInfos.add(pi);
					}
				}
			}
			// With no rows, purchaseInfos keeps the GetPurchaseListResult constructor's value.
			if(purchaseInfos.size()>0){
				purchaseListResult.purchaseInfos = purchaseInfos.toArray(new PurchaseInfo[0]);
			}
			
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			purchaseListResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			purchaseListResult = null;
		}
		return purchaseListResult;
	}
	
	/**
	 * PURCHASE WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param trxDate
	 * @param bonusDate
	 * @param totalAmount
	 * @param totalBv
	 * @param counterRemark
	 * @param doneBy
	 * @param deliveryOption
	 * @param BranchLocationId
	 * @param ShipAddress
	 * @param BuyerCountryCode
	 * @param BuyerStateId
	 * @param BuyerCityId
	 * @param BuyerDistrictId
	 * @param PurchaseItemInfo
	 * @param epin
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static SavePurchaseResult SavePurchase(String Username,String HashValue,String TimeStampUtc,
			String memberId,String trxDate,String bonusDate,String totalAmount,String totalBv,
			String counterRemark,String doneBy,String deliveryOption, 
			String BranchLocationId, String ShipAddress,String BuyerCountryCode,int BuyerStateId,int BuyerCityId,int BuyerDistrictId,
			String PurchaseItemInfo,String epin,Handler hdl) {
		// Saves an ordinary purchase with sixteen properties, epin last and no wallet-split
		// amounts. Returns the mapped SavePurchaseResult, or null after serverError has posted to
		// hdl.
		SoapObject request = new SoapObject(NAMESPACE, "SavePurchase");
		addPropertyInfo(request, "memberId", memberId);
		addPropertyInfo(request, "trxDate", trxDate);
		addPropertyInfo(request, "bonusDate", bonusDate);
		addPropertyInfo(request, "totalAmount", totalAmount);
		addPropertyInfo(request, "totalBv", totalBv);
		addPropertyInfo(request, "counterRemark", counterRemark);
		addPropertyInfo(request, "doneBy", doneBy);
		addPropertyInfo(request, "deliveryOption", deliveryOption);
		addPropertyInfo(request, "BranchLocationId", BranchLocationId);
		addPropertyInfo(request, "ShipAddress", ShipAddress);
		addPropertyInfo(request, "BuyerCountryCode", BuyerCountryCode);
		// The three buyer location ids go in as Integer values, the same as in the redemption
		// saves.
		addPropertyInfo(request, "BuyerStateId", BuyerStateId);
		addPropertyInfo(request, "BuyerCityId", BuyerCityId);
		addPropertyInfo(request, "BuyerDistrictId", BuyerDistrictId);
		addPropertyInfo(request, "PurchaseItemInfo", PurchaseItemInfo);
		// Putting epin last keeps this body order identical to the first sixteen keys of
		// SaveRedemption.
		addPropertyInfo(request, "epin", epin);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// 创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
		Element[] header = new Element[1];
		header[0] = new Element().createElement(NAMESPACE, "Authenticator");
		Element mUserNode = new Element().createElement(NAMESPACE, "Username");
		mUserNode.addChild(Node.TEXT, Username);
		header[0].addChild(Element.ELEMENT, mUserNode);
		Element mPasswdNode = new Element().createElement(NAMESPACE, "HashValue");
		mPasswdNode.addChild(Node.TEXT, HashValue);
		header[0].addChild(Element.ELEMENT, mPasswdNode);
		Element mTimeStampNode = new Element().createElement(NAMESPACE, "TimeStampUtc");
		mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
		header[0].addChild(Element.ELEMENT, mTimeStampNode);
		envelope.headerOut = header;
		L.i(HEADER, "" + envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut = request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, TIMEOUT);
		// the body carries the epin, so only the method name is logged
		L.i(BODY_OUT, "" + request.getName());
		SavePurchaseResult savePurchaseResult = null;
		try {
			androidHttpTransport.debug = true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// A null return after a timeout does not show whether the purchase was recorded on the
			// server.
			savePurchaseResult = (SavePurchaseResult) CastObject.parseToObject(result, SavePurchaseResult.class);

		} catch (SoapFault e) {
			L.e(SOAP_FAULT, e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			savePurchaseResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED, e.getMessage() != null ? e.getMessage(): "未知错误");
			serverError(hdl, null, e.getMessage() != null ? e.getMessage(): "未知错误");
			savePurchaseResult = null;
		}
		return savePurchaseResult;
	}

	/**
	 * PURCHASE WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param CategoryId
	 * @param memberId
	 * @param TrxType
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetSalesItemWithPricingResult GetSalesItemWithPricing(String Username,String HashValue,String TimeStampUtc,
			String CategoryId,String memberId,String TrxType,Handler hdl) {
		// Lists sale items for one category, member and transaction type. The result is created
		// first, and only salesItemInfos is filled, from SalesItemInfo children and only when at
		// least one is present.
		GetSalesItemWithPricingResult salesItemWithPricingResult = new GetSalesItemWithPricingResult();
		ArrayList<SalesItemInfo> salesItemInfos = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetSalesItemWithPricing");
		// CategoryId and TrxType are capitalised while memberId is not. XML element names are
		// case-sensitive, so these literals have to be kept as written.
		addPropertyInfo(request,"CategoryId" ,  CategoryId );
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"TrxType" ,  TrxType );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			salesItemInfos = new ArrayList<SalesItemInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					// Only children named SalesItemInfo are collected, in reply order.
					if(so.getName().equals("SalesItemInfo")){
						SalesItemInfo sii = (SalesItemInfo)CastObject.parseToObject(so, SalesItemInfo.class);
						salesItemInfos.add(sii);
					}
				}
			}
			// No items means salesItemInfos keeps the constructor's value rather than becoming a
			// zero-length array.
			if(salesItemInfos.size()>0){
				salesItemWithPricingResult.salesItemInfos = salesItemInfos.toArray(new SalesItemInfo[0]);
			}
			
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			salesItemWithPricingResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			salesItemWithPricingResult = null;
		}
		return salesItemWithPricingResult;
	}
	
	/**
	 * PURCHASE WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetPurchaseFormInfoResult GetPurchaseFormInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,Handler hdl){
		// Same pattern as GetUpgradeFormInfo without ranks and without the doneby key: top-level
		// fields, the EwalletBalance primitive, and four lists keyed by element name, all assigned
		// even when empty. Returns null after posting to hdl on any exception.
		GetPurchaseFormInfoResult purchaseFormInfoResult = null;
		ArrayList<BranchInfo> branchInfos = null;
		ArrayList<PurchaseFormInfo> purchaseFormInfos = null;
		ArrayList<ItemCategoryInfo> itemCategorys = null;
		ArrayList<BonusPeriodInfo> bonusPeriods = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetPurchaseFormInfo");
		
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			purchaseFormInfoResult = (GetPurchaseFormInfoResult)CastObject.parseToObject(result, GetPurchaseFormInfoResult.class);
			// The balance parse runs before the lists are built. A non-numeric EwalletBalance
			// throws NumberFormatException and the whole form comes back null.
			purchaseFormInfoResult.EwalletBalance = Double.parseDouble(result.getPrimitiveProperty("EwalletBalance").toString());
			branchInfos = new ArrayList<BranchInfo>();
			purchaseFormInfos = new ArrayList<PurchaseFormInfo>();
			itemCategorys = new ArrayList<ItemCategoryInfo>();
			bonusPeriods = new ArrayList<BonusPeriodInfo>();
			// Example: children [BranchInfo, BonusPeriodInfo, BonusPeriodInfo, ItemCategoryInfo]
			// give branchInfos length 1, bonusPeriodInfos length 2, itemCategoryInfos length 1 and
			// an empty purchaseFormInfos.
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					if(so.getName().equals("BranchInfo")){
						BranchInfo bi = (BranchInfo)CastObject.parseToObject(so, BranchInfo.class);
						branchInfos.add(bi);
					}
					else if(so.getName().equals("BonusPeriodInfo")){
						BonusPeriodInfo bpi = (BonusPeriodInfo)CastObject.parseToObject(so, BonusPeriodInfo.class);
						bonusPeriods.add(bpi);
					}
					else if(so.getName().equals("ItemCategoryInfo")){
						ItemCategoryInfo ici = (ItemCategoryInfo)CastObject.parseToObject(so, ItemCategoryInfo.class);
						itemCategorys.add(ici);
					}
					else if(so.getName().equals("PurchaseFormInfo")){
						PurchaseFormInfo pfi = (PurchaseFormInfo)CastObject.parseToObject(so, PurchaseFormInfo.class);
						purchaseFormInfos.add(pfi);
					}
				}
			}
			// All four arrays are set unconditionally, so on success none of them is null.
			purchaseFormInfoResult.branchInfos = branchInfos.toArray(new BranchInfo[0]);
			purchaseFormInfoResult.purchaseFormInfos = purchaseFormInfos.toArray(new PurchaseFormInfo[0]);
			purchaseFormInfoResult.itemCategoryInfos = itemCategorys.toArray(new ItemCategoryInfo[0]);
			purchaseFormInfoResult.bonusPeriodInfos = bonusPeriods.toArray(new BonusPeriodInfo[0]);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			purchaseFormInfoResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			purchaseFormInfoResult = null;
		}
		return purchaseFormInfoResult;
	}
	
	/**
	 * REDEMPTION WEBSERVICE
	 * GetRedemptionFormInfo
	 * 
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetRedemptionFormInfoResult GetRedemptionFormInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,Handler hdl){
		// Redemption form data, like GetPurchaseFormInfo but also reading ProductWalletBalance.
		// Both balances must parse as numbers or the call returns null after posting to hdl.
		GetRedemptionFormInfoResult redemptionFormInfoResult = null;
		ArrayList<BranchInfo> branchInfos = null;
		ArrayList<PurchaseFormInfo> purchaseFormInfos = null;
		ArrayList<ItemCategoryInfo> itemCategorys = null;
		ArrayList<BonusPeriodInfo> bonusPeriods = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetRedemptionFormInfo");
		
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			redemptionFormInfoResult = (GetRedemptionFormInfoResult)CastObject.parseToObject(result, GetRedemptionFormInfoResult.class);
			redemptionFormInfoResult.EwalletBalance = Double.parseDouble(result.getPrimitiveProperty("EwalletBalance").toString());
			// Both balances are parsed before any list is built, so a bad ProductWalletBalance
			// value discards the whole reply.
			redemptionFormInfoResult.ProductWalletBalance = Double.parseDouble(result.getPrimitiveProperty("ProductWalletBalance").toString());
			branchInfos = new ArrayList<BranchInfo>();
			purchaseFormInfos = new ArrayList<PurchaseFormInfo>();
			itemCategorys = new ArrayList<ItemCategoryInfo>();
			bonusPeriods = new ArrayList<BonusPeriodInfo>();
			// The same four element names as the purchase form are recognised. Ranks are not
			// collected here even if present.
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					if(so.getName().equals("BranchInfo")){
						BranchInfo bi = (BranchInfo)CastObject.parseToObject(so, BranchInfo.class);
						branchInfos.add(bi);
					}
					else if(so.getName().equals("BonusPeriodInfo")){
						BonusPeriodInfo bpi = (BonusPeriodInfo)CastObject.parseToObject(so, BonusPeriodInfo.class);
						bonusPeriods.add(bpi);
					}
					else if(so.getName().equals("ItemCategoryInfo")){
						ItemCategoryInfo ici = (ItemCategoryInfo)CastObject.parseToObject(so, ItemCategoryInfo.class);
						itemCategorys.add(ici);
					}
					else if(so.getName().equals("PurchaseFormInfo")){
						PurchaseFormInfo pfi = (PurchaseFormInfo)CastObject.parseToObject(so, PurchaseFormInfo.class);
						purchaseFormInfos.add(pfi);
					}
				}
			}
			// The lists are assigned even when empty, matching the purchase form's behaviour.
			redemptionFormInfoResult.branchInfos = branchInfos.toArray(new BranchInfo[0]);
			redemptionFormInfoResult.purchaseFormInfos = purchaseFormInfos.toArray(new PurchaseFormInfo[0]);
			redemptionFormInfoResult.itemCategoryInfos = itemCategorys.toArray(new ItemCategoryInfo[0]);
			redemptionFormInfoResult.bonusPeriodInfos = bonusPeriods.toArray(new BonusPeriodInfo[0]);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			redemptionFormInfoResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			redemptionFormInfoResult = null;
		}
		return redemptionFormInfoResult;
	}
	
	/**
	 * Repurchase version of GetRedemptionFormInfo: the same memberId request, the same two balance
	 * reads and the same four lists, sent as GetRepurchaseRedemptionFormInfo and returned in the
	 * same GetRedemptionFormInfoResult type. Returns null after posting to hdl on any exception.
	 */
	public static GetRedemptionFormInfoResult GetRepurchaseRedemptionFormInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,Handler hdl){
		GetRedemptionFormInfoResult redemptionFormInfoResult = null;
		ArrayList<BranchInfo> branchInfos = null;
		ArrayList<PurchaseFormInfo> purchaseFormInfos = null;
		ArrayList<ItemCategoryInfo> itemCategorys = null;
		ArrayList<BonusPeriodInfo> bonusPeriods = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetRepurchaseRedemptionFormInfo");
		
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			redemptionFormInfoResult = (GetRedemptionFormInfoResult)CastObject.parseToObject(result, GetRedemptionFormInfoResult.class);
			// Reads the same two balance fields as the ordinary redemption form, with the same
			// NumberFormatException path.
			redemptionFormInfoResult.EwalletBalance = Double.parseDouble(result.getPrimitiveProperty("EwalletBalance").toString());
			redemptionFormInfoResult.ProductWalletBalance = Double.parseDouble(result.getPrimitiveProperty("ProductWalletBalance").toString());
			branchInfos = new ArrayList<BranchInfo>();
			purchaseFormInfos = new ArrayList<PurchaseFormInfo>();
			itemCategorys = new ArrayList<ItemCategoryInfo>();
			bonusPeriods = new ArrayList<BonusPeriodInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					if(so.getName().equals("BranchInfo")){
						BranchInfo bi = (BranchInfo)CastObject.parseToObject(so, BranchInfo.class);
						branchInfos.add(bi);
					}
					else if(so.getName().equals("BonusPeriodInfo")){
						BonusPeriodInfo bpi = (BonusPeriodInfo)CastObject.parseToObject(so, BonusPeriodInfo.class);
						bonusPeriods.add(bpi);
					}
					else if(so.getName().equals("ItemCategoryInfo")){
						ItemCategoryInfo ici = (ItemCategoryInfo)CastObject.parseToObject(so, ItemCategoryInfo.class);
						itemCategorys.add(ici);
					}
					else if(so.getName().equals("PurchaseFormInfo")){
						PurchaseFormInfo pfi = (PurchaseFormInfo)CastObject.parseToObject(so, PurchaseFormInfo.class);
						purchaseFormInfos.add(pfi);
					}
				}
			}
			// Zero-length arrays, never null, on success.
			redemptionFormInfoResult.branchInfos = branchInfos.toArray(new BranchInfo[0]);
			redemptionFormInfoResult.purchaseFormInfos = purchaseFormInfos.toArray(new PurchaseFormInfo[0]);
			redemptionFormInfoResult.itemCategoryInfos = itemCategorys.toArray(new ItemCategoryInfo[0]);
			redemptionFormInfoResult.bonusPeriodInfos = bonusPeriods.toArray(new BonusPeriodInfo[0]);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			redemptionFormInfoResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			redemptionFormInfoResult = null;
		}
		return redemptionFormInfoResult;
	}
	
	/**
	 * E-WALLET WALLET WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param dateFrom
	 * @param dateTo
	 * @param start
	 * @param count
	 * @param hdl
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetEwalletWithdrawalListResult GetEwalletWithdrawalList(String Username,String HashValue,String TimeStampUtc,
			String memberId,String dateFrom,String dateTo,int start,int count,Handler hdl) {
		// Pages through e-wallet withdrawals. The result is created first, and withdrawalInfos is
		// set from WithdrawalInfo children only when any exist.
		GetEwalletWithdrawalListResult ewalletWithdrawalListResult = new GetEwalletWithdrawalListResult();
		ArrayList<WithdrawalInfo> withdrawalInfos = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetEwalletWithdrawalList");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"dateFrom" ,  dateFrom );
		addPropertyInfo(request,"dateTo" ,  dateTo );
		addPropertyInfo(request,"start" ,  start );
		addPropertyInfo(request,"count" ,  count );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			withdrawalInfos = new ArrayList<WithdrawalInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					// Only children named WithdrawalInfo count; the reply's top-level values are
					// not mapped by this method.
					if(so.getName().equals("WithdrawalInfo")){
						WithdrawalInfo wi = (WithdrawalInfo)CastObject.parseToObject(so, WithdrawalInfo.class);
						withdrawalInfos.add(wi);
					}
				}
			}
			// An empty page keeps withdrawalInfos at the constructor's value.
			if(withdrawalInfos.size()>0){
				ewalletWithdrawalListResult.withdrawalInfos = withdrawalInfos.toArray(new WithdrawalInfo[0]);
			}
			
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			ewalletWithdrawalListResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			ewalletWithdrawalListResult = null;
		}
		return ewalletWithdrawalListResult;
	}
	
	/**
	 * 转当
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param transferMemberId
	 * @param amount
	 * @param remark
	 * @param pin
	 * @param hdl
	 * @return
	 */
	public static EwalletTransferResult EwalletTransfer(String Username,String HashValue,String TimeStampUtc,
			String memberId,String transferMemberId,String amount,String remark,String pin,Handler hdl) {
		// Moves an amount from memberId to transferMemberId, authorised by pin. amount is the
		// caller's string, and this method neither parses nor checks it. Returns the mapped
		// EwalletTransferResult, or null after serverError has posted to hdl.
		EwalletTransferResult ewalletTransferResult = null;
		SoapObject request = new SoapObject(NAMESPACE, "EwalletTransfer");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"transferMemberId" ,  transferMemberId );
		addPropertyInfo(request,"amount" ,  amount );
		addPropertyInfo(request,"remark" ,  remark );
		// pin is the last of five string properties; it travels in the body, apart from the
		// header's HashValue.
		addPropertyInfo(request,"pin" ,  pin );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		// the body carries the pin, so only the method name is logged
		L.i(BODY_OUT,""+request.getName());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			// A fault such as a rejected pin comes back as a SoapFault. Its faultstring reaches
			// hdl through serverError's default case unless its code is one of the four listed
			// there.
			ewalletTransferResult = (EwalletTransferResult)CastObject.parseToObject(result, EwalletTransferResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			// After a timeout a null result does not tell whether the transfer happened on the
			// server.
			ewalletTransferResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			ewalletTransferResult = null;
		}
		return ewalletTransferResult;
	}
	
	/**
	 * CHANGE PIN
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param pin
	 * @param retypePin
	 * @param oldPin
	 * @param hdl
	 * @return
	 */
	public static ChangePinResult ChangePin(String Username,String HashValue,String TimeStampUtc,
			String memberId,String pin,String retypePin,String oldPin,Handler hdl){
		// Sends the new pin, its retyped copy and the old pin. This method does not compare pin
		// with retypePin; any such check happens elsewhere. Returns ChangePinResult, or null after
		// serverError has posted to hdl.
		ChangePinResult changePinResult = null;
		SoapObject request = new SoapObject(NAMESPACE, "ChangePin");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"pin" ,  pin );
		addPropertyInfo(request,"retypePin" ,  retypePin );
		// The order is memberId, pin, retypePin, then oldPin, with the old value last.
		addPropertyInfo(request,"oldPin" ,  oldPin );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		// the body carries the pins, so only the method name is logged
		L.i(BODY_OUT,""+request.getName());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			// The reply is mapped whole into ChangePinResult.
			changePinResult = (ChangePinResult)CastObject.parseToObject(result, ChangePinResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			changePinResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			changePinResult = null;
		}
		return changePinResult;
	}
	
	/**
	 * CHANGE PASSWORD
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param password
	 * @param retypePassword
	 * @param oldPassword
	 * @param hdl
	 * @return
	 */
	public static ChangePasswordResult ChangePassword(String Username,String HashValue,String TimeStampUtc,
			String memberId,String password,String retypePassword,String oldPassword,Handler hdl){
		// Same shape as ChangePin for the account password: the new value, its retyped copy and
		// the old value, with no local comparison. Returns ChangePasswordResult, or null after
		// serverError has posted to hdl.
		ChangePasswordResult changePasswordResult = null;
		SoapObject request = new SoapObject(NAMESPACE, "ChangePassword");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"password" ,  password );
		addPropertyInfo(request,"retypePassword" ,  retypePassword );
		// oldPassword is sent last, mirroring oldPin in ChangePin.
		addPropertyInfo(request,"oldPassword" ,  oldPassword );
		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		// the body carries the passwords, so only the method name is logged
		L.i(BODY_OUT,""+request.getName());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			// The reply is mapped whole into ChangePasswordResult.
			changePasswordResult = (ChangePasswordResult)CastObject.parseToObject(result, ChangePasswordResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			changePasswordResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			changePasswordResult = null;
		}
		return changePasswordResult;
	}
	
	/**
	 * E-WALLET WALLET WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param amount
	 * @param pin
	 * @param hdl
	 * @return
	 */
	public static EwalletWithdrawalResult EwalletWithdrawal(String Username,String HashValue,String TimeStampUtc,
			String memberId,String amount,String pin,Handler hdl){
		// Requests a withdrawal of amount from memberId's e-wallet, authorised by pin. amount is
		// sent as the caller's string without parsing. Returns EwalletWithdrawalResult, or null
		// after serverError has posted to hdl.
		EwalletWithdrawalResult withdrawalResult = null;
		SoapObject request = new SoapObject(NAMESPACE, "EwalletWithdrawal");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"amount" ,  amount );
		addPropertyInfo(request,"pin" ,  pin );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		// the body carries the pin, so only the method name is logged
		L.i(BODY_OUT,""+request.getName());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			// The reply maps to EwalletWithdrawalResult; the history of withdrawals comes from
			// GetEwalletWithdrawalList instead.
			withdrawalResult = (EwalletWithdrawalResult)CastObject.parseToObject(result, EwalletWithdrawalResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			// A null return after a transport error leaves the server-side outcome of the
			// withdrawal unknown here.
			withdrawalResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			withdrawalResult = null;
		}
		return withdrawalResult;
	}
	
	/**
	 * E-WALLET WALLET WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param dateFrom
	 * @param dateTo
	 * @param start
	 * @param count
	 * @param hdl
	 * @return
	 */
	public static GetEwalletResult GetEwalletInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,String dateFrom,String dateTo,int start,int count,Handler hdl){
		// Returns one page of e-wallet history: top-level fields from parseToObject, plus
		// ewalletInfos from EwalletInfo children. Returns null after posting to hdl on any
		// exception.
		GetEwalletResult ewalletResult = null;
		ArrayList<EwalletInfo> ewalletInfos = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetEwalletInfo");
		addPropertyInfo(request,"memberId" ,  memberId );
		addPropertyInfo(request,"dateFrom" ,  dateFrom );
		addPropertyInfo(request,"dateTo" ,  dateTo );
		addPropertyInfo(request,"start" ,  start );
		addPropertyInfo(request,"count" ,  count );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			// Top-level fields are mapped before the scan, so a page with no entries still returns
			// a populated result.
			ewalletResult = (GetEwalletResult)CastObject.parseToObject(result, GetEwalletResult.class);
			ewalletInfos = new ArrayList<EwalletInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				if(result.getProperty(i).getClass().getSimpleName().equals("SoapObject")){
					SoapObject so = (SoapObject) result.getProperty(i);
					// Only children named EwalletInfo become entries, in reply order.
					if(so.getName().equals("EwalletInfo")){
						EwalletInfo ei = (EwalletInfo)CastObject.parseToObject(so, EwalletInfo.class);
						ewalletInfos.add(ei);
					}
				}
			}
			// No entries means ewalletInfos keeps the value parseToObject left there.
			if(ewalletInfos.size()>0){
				ewalletResult.ewalletInfos = ewalletInfos.toArray(new EwalletInfo[0]);
			}
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			ewalletResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			ewalletResult = null;
		}
		return ewalletResult;
	}
	
	/**
	 * SECURITY PROFILE WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param username
	 * @param address
	 * @param postcode
	 * @param countryCode
	 * @param stateId
	 * @param cityId
	 * @param districtId
	 * @param autoRepeatSales
	 * @param amount
	 * @param hdl
	 * @return
	 */
	public static GetMemberInfoResult UpdateMemberInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,String username,String address,String postcode,String countryCode,
			String stateId,String cityId,String districtId,String autoRepeatSales,String amount,Handler hdl){
		// Updates a member's address details and auto-repeat settings, and returns the mapped
		// GetMemberInfoResult, or null after serverError has posted to hdl. stateId, cityId,
		// districtId and amount arrive as strings but are sent as Integer values.
		GetMemberInfoResult memberInfoResult = null;
		SoapObject request = new SoapObject(NAMESPACE, "UpdateMemberInfo");
		// The try opens before the properties are added, so a failed Integer.parseInt is caught
		// like a network error. For example, amount 12.50 or cityId abc throws
		// NumberFormatException, serverError gets its message as the fault code, and no request is
		// sent.
		try {
		addPropertyInfo(request,"memberId" ,  memberId );
		// This username is a body field, separate from the Username credential in the header.
		addPropertyInfo(request,"username" ,  username );
		addPropertyInfo(request,"address" ,  address );
		addPropertyInfo(request,"postcode" ,  postcode );
		addPropertyInfo(request,"countryCode" ,  countryCode );
		// The three location ids are parsed in this order, so the first unparsable one stops the
		// method before the later ones are tried.
		addPropertyInfo(request,"stateId" ,  Integer.parseInt(stateId) );
		addPropertyInfo(request,"cityId" ,  Integer.parseInt(cityId) );
		addPropertyInfo(request,"districtId" ,  Integer.parseInt(districtId) );
		addPropertyInfo(request,"autoRepeatSales" ,  autoRepeatSales );
		// amount has to be a whole number because it goes through Integer.parseInt; a decimal
		// value never reaches the server.
		addPropertyInfo(request,"amount" ,  Integer.parseInt(amount) );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

		Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);

	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// The update reply is mapped to the same GetMemberInfoResult type that GetMemberInfo
			// returns.
			memberInfoResult = (GetMemberInfoResult)CastObject.parseToObject(result, GetMemberInfoResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			memberInfoResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			memberInfoResult = null;
		}
		return memberInfoResult;
	}
	
	/**
	 * SECURITY PROFILE WEBSERVICE
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param hdl
	 * @return
	 */
	public static GetMemberInfoResult GetMemberInfo(String Username,String HashValue,String TimeStampUtc,
			String memberId,Handler hdl) {
		// Reads one member's profile: the reply maps whole to GetMemberInfoResult with no child
		// scanning. Returns null after posting to hdl on failure.
		GetMemberInfoResult memberInfoResult = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetMemberInfo");
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// A fault such as an unknown memberId reaches hdl through serverError, and the caller
			// sees null.
			memberInfoResult = (GetMemberInfoResult)CastObject.parseToObject(result, GetMemberInfoResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			memberInfoResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			memberInfoResult = null;
		}
		return memberInfoResult;
	}
	
	/**
	 * HISTORY D WEBSERVICE
	 * 
	 * @Title: GetPlacementTree
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static GetPlacementTreeResult GetPlacementTree(String Username,String HashValue,String TimeStampUtc,
			String memberId,int unit,Handler hdl) {
		// Returns the placement tree entries for memberId and unit. The result object exists up
		// front, and treeInfos is set only when at least one GetPlacementTreeInfo child arrives.
		// Returns null after posting to hdl on any exception.
		GetPlacementTreeResult placementTreeResult = new GetPlacementTreeResult();
		SoapObject request = new SoapObject(NAMESPACE, "GetPlacementTree");
		addPropertyInfo(request,"memberId" ,  memberId );
		// unit goes in as an Integer after memberId.
		addPropertyInfo(request,"unit" ,  unit );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			ArrayList<GetPlacementTreeInfo> list = new ArrayList<GetPlacementTreeInfo>();
			GetPlacementTreeInfo gpti;
			for(int i = 0;i<result.getPropertyCount();++i){
				// Each child is cast straight to SoapObject, without the class-name test used
				// elsewhere. A primitive child therefore throws ClassCastException, which the
				// generic catch turns into a null result, while the null test covers a child whose
				// value is null.
				SoapObject so = (SoapObject) result.getProperty(i);
				if(so!= null&&so.getName().equals("GetPlacementTreeInfo")){
					gpti= (GetPlacementTreeInfo)CastObject.parseToObject(so, GetPlacementTreeInfo.class);
					list.add(gpti);
				}
			}
			// An empty tree leaves treeInfos at the GetPlacementTreeResult constructor's value.
			if(list.size()>0){
				placementTreeResult.treeInfos = list.toArray(new GetPlacementTreeInfo[0]);
			}
			
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			placementTreeResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			placementTreeResult = null;
		}
		return placementTreeResult;
	}
	
	/**
	 * HISTORY C WEBSERVICE
	 * 
	 * @Title: GetSponsorTree
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @return
	 */
	public static GetSponsorTreeResult GetSponsorTree(String Username,String HashValue,String TimeStampUtc,
			String memberId,Handler hdl) {
		// Returns the sponsor tree entries for memberId, built in the same way as GetPlacementTree
		// but without a unit key and matching children named GetSponsorTreeInfo. Returns null
		// after posting to hdl on any exception.
		GetSponsorTreeResult sponsorTreeResult = new GetSponsorTreeResult();
		SoapObject request = new SoapObject(NAMESPACE, "GetSponsorTree");
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			ArrayList<GetSponsorTreeInfo> list = new ArrayList<GetSponsorTreeInfo>();
			for(int i = 0;i<result.getPropertyCount();++i){
				// The unchecked cast here makes any primitive child end the whole call in the
				// generic catch, as in GetPlacementTree.
				SoapObject so = (SoapObject) result.getProperty(i);
				if(so!= null&&so.getName().equals("GetSponsorTreeInfo")){
					GetSponsorTreeInfo gstr = (GetSponsorTreeInfo)CastObject.parseToObject(so, GetSponsorTreeInfo.class);
					list.add(gstr);
				}
			}
			// No entries means treeInfos keeps the constructor's value.
			if(list.size()>0){
				sponsorTreeResult.treeInfos = list.toArray(new GetSponsorTreeInfo[0]);
			}
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			sponsorTreeResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			sponsorTreeResult = null;
		}
		return sponsorTreeResult;
	}
	
	/**
	 * USER LOGIN WEBSERVICE
	 * 
	 * @Title: Login
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param password
	 * @return
	 */
	public static GetLoginValidateResult Login(String Username,String HashValue,String TimeStampUtc,
			String memberId,String password,Handler hdl) {
		// Checks memberId and password through the GetLoginValidate operation, whose element name
		// differs from this method's name, and returns the mapped GetLoginValidateResult. Returns
		// null after serverError has posted to hdl. The Authenticator header is attached as in
		// every other call, alongside the body's credentials.
		GetLoginValidateResult vr = null;
		SoapObject request = new SoapObject(NAMESPACE, "GetLoginValidate");
		addPropertyInfo(request,"memberId" ,  memberId );
		// password is sent in the body as given; any hashing has to happen before this call.
		addPropertyInfo(request,"password" ,  password );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		// the body carries the password, so only the method name is logged
		L.i(BODY_OUT,""+request.getName());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// The reply maps whole into GetLoginValidateResult.
			vr = (GetLoginValidateResult)CastObject.parseToObject(result, GetLoginValidateResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			vr = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			vr = null;
		}
		return vr;
	}
	
	/**
	 * APPVERSION WEBSERVICE
	 * 
	 * @Title: GetAppVersion
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param hdl
	 * @return
	 */
	public static GetAppVersionResult GetAppVersion(String Username,String HashValue,String TimeStampUtc,
			Handler hdl) {
		// Reads the service's app version data. The request element carries no properties, only
		// the Authenticator header. Returns the mapped GetAppVersionResult, or null after posting
		// to hdl.
		GetAppVersionResult AppVersion = null;
		// Nothing is added to this element before it is sent, so the body is just the operation
		// name.
		SoapObject request = new SoapObject(NAMESPACE, "GetAppVersion");
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		L.i(BODY_OUT,""+envelope.bodyOut.toString());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			// A fault or network error here reaches hdl like any other call's failure, so a
			// version check shows the same error texts.
			AppVersion = (GetAppVersionResult)CastObject.parseToObject(result, GetAppVersionResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			AppVersion = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			AppVersion = null;
		}
		return AppVersion;
	}
	
	/**
	 * 获取支付宝签名
	 * @param Username
	 * @param HashValue
	 * @param TimeStampUtc
	 * @param memberId
	 * @param timeoutExpress
	 * @param totalAmount
	 * @param subject
	 * @param body
	 * @param charset
	 * @param method
	 * @param signType
	 * @param version
	 * @param securityPin
	 * @param hdl
	 * @return
	 */
	public static AlipayInfoResult GetGenerateSignature(String Username,String HashValue,String TimeStampUtc,
			String memberId,String timeoutExpress,String totalAmount,String subject,
			String body,String charset,String method,
			String signType,String version,String securityPin,Handler hdl) {
		// Requests a server-generated payment signature. The object created here is replaced by
		// the parseToObject output on success and by null on failure, so this first instance is
		// never returned. hdl receives a message only on failure.
		AlipayInfoResult alipayInfoResult = new AlipayInfoResult();
		SoapObject request = new SoapObject(NAMESPACE, "GetGenerateSignature");
		// Nine payment fields come first and memberId is added last, unlike most calls, where it
		// leads the body.
		addPropertyInfo(request,"timeoutExpress" ,  timeoutExpress );
		addPropertyInfo(request,"totalAmount" ,  totalAmount );
		addPropertyInfo(request,"subject" ,  subject );
		addPropertyInfo(request,"body" ,  body );
		addPropertyInfo(request,"charset" ,  charset );
		addPropertyInfo(request,"method" ,  method );
		addPropertyInfo(request,"signType" ,  signType );
		addPropertyInfo(request,"version" ,  version );
		// securityPin travels in the body, separate from the header's HashValue.
		addPropertyInfo(request,"securityPin" ,  securityPin );
		addPropertyInfo(request,"memberId" ,  memberId );
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    //创建元素Autherticator ,多元素添加 数组如headerOut[0], headerOut[1]...
	    Element[] header=new Element[1];
	    header[0]=new Element().createElement(NAMESPACE, "Authenticator");
	    Element mUserNode=new Element().createElement(NAMESPACE, "Username");
	    mUserNode.addChild(Node.TEXT, Username);
	    header[0].addChild(Element.ELEMENT, mUserNode);
	    Element mPasswdNode=new Element().createElement(NAMESPACE, "HashValue");
	    mPasswdNode.addChild(Node.TEXT, HashValue);
	    header[0].addChild(Element.ELEMENT, mPasswdNode);
	    Element mTimeStampNode=new Element().createElement(NAMESPACE, "TimeStampUtc");
	    mTimeStampNode.addChild(Node.TEXT, TimeStampUtc);
	    header[0].addChild(Element.ELEMENT, mTimeStampNode);
	    envelope.headerOut = header;
	    L.i(HEADER,""+envelope.headerOut.toString());
		envelope.dotNet = false;
		envelope.bodyOut=request;
		envelope.setOutputSoapObject(request);

		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL,TIMEOUT);
		// the body carries the security pin, so only the method name is logged
		L.i(BODY_OUT,""+request.getName());
		
		try {
			androidHttpTransport.debug=true;
			androidHttpTransport.call(SOAP_ACTION, envelope);
			SoapObject result = (SoapObject) envelope.getResponse();
			L.i(result.toString());
			// On success, the object parseToObject returns replaces the instance created at the
			// start of the method.
			alipayInfoResult = (AlipayInfoResult)CastObject.parseToObject(result, AlipayInfoResult.class);
		} catch (SoapFault e) {
			L.e(SOAP_FAULT,e.getMessage());
			e.printStackTrace();
			serverError(hdl, e.faultstring, e.faultcode);
			alipayInfoResult = null;
		} catch (Exception e) {
			e.printStackTrace();
			L.e(EXCEPTION_GENERATED,e.getMessage() != null?e.getMessage():"未知错误");
			serverError(hdl, null,e.getMessage() != null?e.getMessage():"未知错误");
			alipayInfoResult = null;
		}
		return alipayInfoResult;
	}
	
	/**
	 * Turns a failure into one Message on hdl. msg.what is WebServiceAsyncTask.ERROR or
	 * INTERNET_ERROR, and msg.obj is the text for it. faultcode chooses the case, and faultstring
	 * is read only in the default branch.
	 */
	public static void serverError(Handler hdl,String faultstring ,String faultcode) {
		// obtainMessage binds the message to hdl, so the sendMessage at the end queues it on hdl's
		// looper thread. hdl must therefore not be null.
		Message msg = hdl.obtainMessage();
		L.e("===================="+faultcode+"====================");
		// Cases compare the whole string exactly. SOAP codes such as ns1:Client.NoSOAPAction come
		// from the fault branches, while BufferedInputStream is closed and timeout can only match
		// because the generic branches pass the exception message as faultcode.
		switch (faultcode) {
		// This code maps to the unknown_error text with ERROR rather than to a network message.
		case "ns1:Client.NoSOAPAction":
			msg.what = WebServiceAsyncTask.ERROR;
			msg.obj = x.app().getText(R.string.unknown_error).toString();
			break;
		case "ns1:Server.NoService":
			msg.what = WebServiceAsyncTask.ERROR;
			msg.obj = x.app().getText(R.string.no_service).toString();
			break;
		// Connection-level messages are tagged INTERNET_ERROR rather than ERROR, with their own
		// texts.
		case "BufferedInputStream is closed":
			msg.what = WebServiceAsyncTask.INTERNET_ERROR;
			msg.obj = x.app().getText(R.string.internet_error_2).toString();
			break;
		case "timeout":
			msg.what = WebServiceAsyncTask.INTERNET_ERROR;
			msg.obj = x.app().getText(R.string.internet_error).toString();
			break;
		default:
			// Worked cases: a SoapFault with an unlisted code and faultstring Invalid pin posts
			// ERROR with Invalid pin. An exception with message Connection refused arrives with a
			// null faultstring and posts INTERNET_ERROR with the internet_error text.
			if(faultstring != null ){
				msg.what = WebServiceAsyncTask.ERROR;
				msg.obj = faultstring ;
			}
			else{
				msg.what = WebServiceAsyncTask.INTERNET_ERROR;
				msg.obj = x.app().getText(R.string.internet_error).toString();
			}
			break;
		}
		// Exactly one message is sent per call, whichever case ran.
		hdl.sendMessage(msg);
	}
	
	/**
	 * Appends one named property to request. Only name and value are set on the PropertyInfo, with
	 * no explicit type; the value is a String or, for int arguments, an autoboxed Integer.
	 */
	private static void addPropertyInfo(SoapObject request,String name ,  Object value) {
		PropertyInfo info = new PropertyInfo();
		info.name = name;
		info.setValue(value);
		// addProperty appends, so call order decides element order in the body, and the same name
		// added twice is sent as two elements.
		request.addProperty(info);
	}
	
    // MD5 hex digest of the UTF-8 bytes of the text
    public static String MD5(String text)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // Returns the lowercase hex MD5 of text's UTF-8 bytes, or null for null text. UTF-8 is a
        // charset every Java platform must support, so the encoding succeeds for any non-null
        // text. The result is 32 characters from getMD5, or null if getMD5 failed.
        String mdString = null;
        if(text != null){
            try {
				// Encoding to UTF-8 first makes the digest depend only on the characters, not on
				// the device's default charset.
				mdString = getMD5(text.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        }
        return mdString;
    }
    /**
     * Renders each byte as two lowercase hex digits, high nibble first. The do-while runs exactly
     * twice per byte because two_halfs++ < 1 is true only on the first test. Example: byte 0xA5
     * gives halfbyte 10, appended as a, then 5, appended as 5, so the output is a5.
     */
    private static String convertToHex(byte[] data) { 
        StringBuffer buf = new StringBuffer();   
        for (int i = 0; i < data.length; i++) { 
            // The unsigned shift works on the byte promoted to int, so & 0x0F is what keeps one
            // nibble: byte -1 becomes 0xFFFFFFFF, shifts to 0x0FFFFFFF and masks to 15.
            int halfbyte = (data[i] >>> 4) & 0x0F; 
            int two_halfs = 0;
            do { 
                // Values 0 to 9 map from the character 0, and values 10 to 15 from a; for example,
                // 12 becomes a + 2, which is c.
                if ((0 <= halfbyte) && (halfbyte <= 9)) 
                    buf.append((char) ('0' + halfbyte)); 
                else 
                    buf.append((char) ('a' + (halfbyte - 10))); 
                // The low nibble is set at the end of the first pass, so the second pass writes
                // it.
                halfbyte = data[i] & 0x0F; 
            } while(two_halfs++ < 1); 
        } 
        return buf.toString(); 
    }

	/**
	 * Concatenates params in array order with no separator; for example, {ab, 12, x} gives ab12x.
	 * A null array gives an empty string, because the loop tests params before indexing, and a
	 * null element appends the text null.
	 */
	public static String formParamValueString(String[] params) {
		StringBuffer stb = new StringBuffer();
		for (int i = 0; params != null && i < params.length; i++) {
			stb.append(params[i]);
		}
		return stb.toString();
	}
	/**
	 * Computes the MD5 digest of source and encodes it as 32 lowercase hex characters with the
	 * hexdigits table. Returns null if any step throws, including a null source.
	 */
	public static String getMD5(byte[] source) {  
        String s = null;  
        char hexdigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',   
                'a', 'b', 'c', 'd', 'e', 'f' };
        try{
            java.security.MessageDigest md = java.security.MessageDigest  
                    .getInstance("MD5");  
            md.update( source );  
            byte digest[] = md.digest(); 
            // An MD5 digest is always 16 bytes, so two characters per byte fill exactly 32 slots,
            // and the fixed loop bound of 16 matches the digest length.
            char str[] = new char[16 * 2];
            int k = 0; 
            for ( int i = 0; i < 16; i++ ) {   
                byte byte0 = digest[i];  
                // Shift binds tighter than &, so this is (byte0 >>> 4) & 0xf, which drops the
                // sign-extended bits of a negative byte. For example, byte0 = -16 (0xF0) gives
                // index 15 then 0, so the output is f then 0.
                str[k++] = hexdigits[byte0 >>> 4 & 0xf];  
                str[k++] = hexdigits[byte0 & 0xf];
            }  
            s = new String(str);
        } catch ( Exception e ) {  
			e.printStackTrace();

        }  
        // s is set only after the whole digest is encoded, so a partially filled string is never
        // returned.
        return s;  
    }
}
