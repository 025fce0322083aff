/*
 * Holds the string names of the remote operations that the web-service client calls, with one
 * public constant for each operation. Every member is static, and the class cannot be
 * instantiated. Each value is a compile-time String constant, so Java copies it into every class
 * that uses it. A changed value therefore takes effect in a caller only after that caller is
 * recompiled.
 */
package com.synedex.webservice.client;

public class ApiMethod
{
    /**
     * The constant name and its value differ: callers write LOGIN, but the string passed along is
     * GetLoginValidate.
     */
    public static final String LOGIN = "GetLoginValidate";
    public static final String SAVE_MEMBER_REGISTRATION = "SaveMemberRegistration";
    public static final String GET_SPONSOR_TREE = "GetSponsorTree";
    public static final String GET_PLACEMENT_TREE = "GetPlacementTree";
    public static final String GET_UPGRADE_FORM_INFO = "GetUpgradeFormInfo";
    public static final String GET_MEMBER_INFO = "GetMemberInfo";
    public static final String GET_PURCHASE_LIST = "GetPurchaseList";
    public static final String SAVE_UPGRADE_PURCHASE = "SaveUpgradePurchase";
    public static final String CHANGE_PIN = "ChangePin";
    public static final String CHANGE_PASSWORD = "ChangePassword";
    public static final String GET_PURCHASE_FORM_INFO = "GetPurchaseFormInfo";
    public static final String SAVE_PURCHASE = "SavePurchase";
    public static final String GET_PRODUCT_WALLET_INFO = "GetProductWalletInfo";
    public static final String GET_APP_VERSION = "GetAppVersion";
    public static final String GET_HOME_PAGE_INFO = "GetHomePageInfo";
    public static final String GET_SALES_ITEM_WITH_PRICING = "GetSalesItemWithPricing";
    public static final String UPDATE_MEMBER_INFO = "UpdateMemberInfo";
    public static final String GET_EWALLET_INFO = "GetEwalletInfo";
    /**
     * EwalletTransfer and EwalletWithdrawal are the only values in this class that do not begin
     * with Get, Save, Change or Update.
     */
    public static final String EWALLET_TRANSFER = "EwalletTransfer";
    public static final String GET_EWALLET_BALANCE = "GetEwalletBalance";
    public static final String GET_EWALLET_WITHDRAWAL_LIST = "GetEwalletWithdrawalList";
    public static final String EWALLET_WITHDRAWAL = "EwalletWithdrawal";
    public static final String GET_REGISTRATION_FORM_INFO = "GetRegistrationFormInfo";
    public static final String GET_GENERATE_SIGNATURE = "GetGenerateSignature";
    public static final String GET_REDEMPTION_LIST = "GetRedemptionList";
    public static final String GET_REDEMPTION_FORM_INFO = "GetRedemptionFormInfo";
    public static final String SAVE_REDEMPTION = "SaveRedemption";

    public static final String GET_REPURCHASE_WALLET_INFO = "GetRepurchaseWalletInfo";
    public static final String GET_REPURCHASE_REDEMPTION_LIST = "GetRepurchaseRedemptionList";
    public static final String GET_REPURCHASE_REDEMPTION_FORM_INFO = "GetRepurchaseRedemptionFormInfo";
    public static final String SAVE_REPURCHASE_REDEMPTION = "SaveRepurchaseRedemption";
    /**
     * The value ends in WalletBalance while the constant name does not; only the string must
     * match the server.
     */
    public static final String GET_REPURCHASE_BALANCE = "GetRepurchaseWalletBalance";

    /**
     * The private constructor blocks instantiation, so the class serves only as a namespace for
     * the constants above.
     */
    private ApiMethod() {}
}
