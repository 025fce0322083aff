/*
 * Wraps a list of purchase records in a plain Serializable holder; the array starts empty, so
 * toString prints "purchaseInfos=[]" when nothing is set.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;

public class GetPurchaseListResult implements Serializable {

	public PurchaseInfo[] purchaseInfos = new PurchaseInfo[0]; 

	private static final long serialVersionUID = 7325392675918457334L;

	@Override
	public String toString() {
		return "GetPurchaseListResult{" +
				"purchaseInfos=" + Arrays.toString(purchaseInfos) +
				'}';
	}
}
