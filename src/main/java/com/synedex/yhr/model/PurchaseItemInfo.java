package com.synedex.yhr.model;

/**
 * One bought item as the Save* calls send it: Gson writes the list as
 * [{"ItemId":"12","Quantity":2}, ...].
 */
public class PurchaseItemInfo {
    public String ItemId;
    public int Quantity;

    public PurchaseItemInfo(String itemId, int quantity) {
        ItemId = itemId;
        Quantity = quantity;
    }
}
