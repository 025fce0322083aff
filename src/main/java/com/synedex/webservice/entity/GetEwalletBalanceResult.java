/*
 * A single double is filled by CastObject from the leaf "EwalletBalance". setProperty parses the
 * leaf's text.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Balance of the e-wallet (or repurchase wallet).
 */
public class GetEwalletBalanceResult implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 7083885102923041804L;

    /**
     * Stays 0.0 when the leaf is missing.
     */
    public double EwalletBalance;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return EwalletBalance;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Double.parseDouble accepts "12.5" or "1e3". Non-numeric text throws
                // NumberFormatException.
                EwalletBalance = Double.parseDouble(String.valueOf(obj));
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                // CastObject reads only info.name, so the type set here does not change how the
                // value is parsed.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EwalletBalance";
                break;
        }
    }
}
