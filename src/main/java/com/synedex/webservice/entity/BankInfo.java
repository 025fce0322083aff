/*
 * Carries one bank's id and name and exposes both to ksoap2 through KvmSerializable, which
 * addresses fields by index: 0 is BankId and 1 is BankName. getPropertyCount bounds the indices,
 * and getPropertyInfo supplies the element name and type for each index. getProperty and
 * setProperty read and write the matching field, so all four methods must keep the same numbering.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BankInfo implements KvmSerializable, Serializable
{
    private static final long serialVersionUID = -562881365806066740L;
    public String BankId, BankName;

    @Override
    public Object getProperty(int i)
    {
        switch (i)
        {
            case 0:
                return BankId;

            case 1:
                return BankName;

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
                // String.valueOf turns a null o into the text "null" instead of leaving BankId
                // null.
                BankId = String.valueOf(o);
                break;

            case 1:
                BankName = String.valueOf(o);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo propertyInfo)
    {
        switch (i)
        {
            case 0:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "BankId";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "BankName";
                break;
        }
    }

    @Override
    public String toString()
    {
        return "BankInfo{" +
                "BankId='" + BankId + '\'' +
                ", BankName='" + BankName + '\'' +
                '}';
    }
}
