/*
 * Only Balance is indexed, so CastObject fills that field alone from the leaf "Balance". The
 * ledger array is outside the indexed properties and is never set by it.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * E-wallet balance and its ledger rows.
 */
public class GetEwalletResult implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 3501630693605827405L;

    public double Balance;
    /**
     * Starts as an empty array rather than null, so readers can loop over it without a null check.
     */
    public EwalletInfo[] ewalletInfos = new EwalletInfo[0];

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return Balance;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // A count of 1 covers Balance only.
        return 1;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Non-numeric text throws NumberFormatException.
                Balance = Double.parseDouble(String.valueOf(obj));
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Balance";
                break;
        }
    }
}
