/*
 * Holds an e-wallet balance and a status string, mapped for ksoap2 with EwalletBalance at index 0
 * and Status at index 1. The class is also Serializable, with a fixed serialVersionUID.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class EwalletTransferResult implements KvmSerializable, Serializable
{
    private static final long serialVersionUID = -8027151872447248890L;

    public double EwalletBalance;
    public String Status;

    public EwalletTransferResult()
    {
    }

    @Override
    public Object getProperty(int i)
    {
        switch (i)
        {
            case 0:
                // The double is autoboxed to a Double on return.
                return EwalletBalance;

            case 1:
                return Status;

            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount()
    {
        return 2;
    }

    @Override
    public void setProperty(int i, Object o)
    {
        switch (i)
        {
            case 0:
                // Parsing the text form accepts either a number or a numeric string, so "2500.00"
                // becomes 2500.0. A null o turns into "null" and makes parseDouble throw
                // NumberFormatException.
                EwalletBalance = Double.parseDouble(String.valueOf(o));
                break;

            case 1:
                Status = String.valueOf(o);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo)
    {
        switch (i)
        {
            case 0:
                // Typed STRING_CLASS although the field is a double; the parse in setProperty
                // links the two.
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "EwalletBalance";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Status";
                break;
        }
    }

    @Override
    public String toString()
    {
        return "EwalletTransferResult{" +
                "EwalletBalance=" + EwalletBalance +
                ", Status='" + Status + '\'' +
                '}';
    }
}
