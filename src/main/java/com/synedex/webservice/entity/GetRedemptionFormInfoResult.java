/*
 * Carries redemption-form data: four lookup arrays and two balances, one for the e-wallet and one
 * for the product wallet. Only the two balances go through the KvmSerializable methods, at indexes
 * 0 and 1; the arrays sit outside that scheme.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class GetRedemptionFormInfoResult implements  Serializable,KvmSerializable{

	private static final long serialVersionUID = 7387062550881978151L;

	@Override
	public String toString() {
		return "GetRedemptionFormInfoResult{" +
				"branchInfos=" + Arrays.toString(branchInfos) +
				", bonusPeriodInfos=" + Arrays.toString(bonusPeriodInfos) +
				", itemCategoryInfos=" + Arrays.toString(itemCategoryInfos) +
				", purchaseFormInfos=" + Arrays.toString(purchaseFormInfos) +
				", EwalletBalance=" + EwalletBalance +
				", ProductWalletBalance=" + ProductWalletBalance +
				'}';
	}

	public BranchInfo[] branchInfos = new BranchInfo[0];
    public BonusPeriodInfo[] bonusPeriodInfos = new BonusPeriodInfo[0];
    public ItemCategoryInfo[] itemCategoryInfos = new ItemCategoryInfo[0];
    public PurchaseFormInfo[] purchaseFormInfos = new PurchaseFormInfo[0];
    public double EwalletBalance;
    public double ProductWalletBalance;
	
	/**
	 * Returns the double boxed as a Double; any index other than 0 or 1 gives null.
	 */
	@Override
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return EwalletBalance;
		case 1:
			return ProductWalletBalance;
		default:
			return null;
		}
	}

	@Override
	public int getPropertyCount() {
		// Must match the number of cases handled below; raising it without adding cases would
		// yield null values and unnamed property info.
		return 2;
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Parses the text form, so a value of "7" gives 7.0; unknown indexes fall through the
			// switch and change nothing.
			EwalletBalance = Double.parseDouble(String.valueOf(value));
			break;
		case 1:
			ProductWalletBalance = Double.parseDouble(String.valueOf(value));
			break;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch (index) {
		case 0:
			// Declared as a string type even though the field is a double, so the value is
			// described as text and setProperty parses it back.
			info.type = PropertyInfo.STRING_CLASS;
            info.name = "EwalletBalance";
            break;
		case 1:
        	info.type = PropertyInfo.STRING_CLASS;
            info.name = "ProductWalletBalance";
            break;
		}
	}

}
