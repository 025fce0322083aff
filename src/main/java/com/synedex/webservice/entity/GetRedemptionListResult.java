/*
 * Serializable holder for redemption records, stored as PurchaseInfo entries; the array starts
 * empty, so toString prints "[]" when unset.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;

public class GetRedemptionListResult implements Serializable {

	public PurchaseInfo[] purchaseInfos = new PurchaseInfo[0];

	private static final long serialVersionUID = 3799638818112342610L;

	@Override
	public String toString() {
		return "GetRedemptionListResult{" +
				"purchaseInfos=" + Arrays.toString(purchaseInfos) +
				'}';
	}
}
