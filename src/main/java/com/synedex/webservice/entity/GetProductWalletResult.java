/*
 * Has no indexed properties, so CastObject creates it and returns it without setting anything.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Ledger rows of the product or repurchase wallet; no indexed properties.
 */
public class GetProductWalletResult implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 258092847045414605L;

    /**
     * Starts empty rather than null. CastObject never sets it.
     */
    public ProductWalletInfo[] productWalletInfos = new ProductWalletInfo[0];

    @Override
    public Object getProperty(int index) {
        return null;
    }

    @Override
    public int getPropertyCount() {
        // With a count of 0, CastObject's loop never runs.
        return 0;
    }

    @Override
    public void setProperty(int index, Object obj) {
    }

    /**
     * Left empty. Nothing calls it while the count is 0.
     */
    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
    }
}
