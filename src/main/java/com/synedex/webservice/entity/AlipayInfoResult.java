/*
 * Holds two strings that CastObject.parseToObject fills by index. For each index below
 * getPropertyCount it asks getPropertyInfo for a name, looks up the reply leaf with that name, and
 * passes the leaf's text to setProperty with the same index.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Order string and its signature for the Alipay app payment.
 */
public class AlipayInfoResult implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 7653507098585928485L;

    /**
     * Index 0. The field names given in getPropertyInfo must match the reply's leaf names exactly,
     * including case.
     */
    public String orderInfo;
    public String signature;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return orderInfo;
            case 1:
                return signature;
        }
        // Any index other than 0 or 1 gives null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // String.valueOf turns a null argument into the text "null". CastObject only
                // passes strings here.
                orderInfo = String.valueOf(obj);
                break;
            case 1:
                signature = String.valueOf(obj);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        // Each case must name the same field that setProperty writes for that index, or a leaf's
        // text lands in the wrong field.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "orderInfo";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "signature";
                break;
        }
    }
}
