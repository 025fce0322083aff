/*
 * Holds the member id and status string for a PIN change, laid out for ksoap2 as two indexed
 * string properties; the class is also java.io.Serializable. Each switch maps index 0 to MemberId
 * and index 1 to Status, which matches the count of 2.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ChangePinResult implements KvmSerializable, Serializable
{
    private static final long serialVersionUID = -932560260140271076L;

    public String MemberId, Status;

    @Override
    public Object getProperty(int i)
    {
        // Any index other than 0 or 1 falls to default and returns null.
        switch (i)
        {
            case 0:
                return MemberId;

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
        // Unknown indices match no case, so no field changes.
        switch (i)
        {
            case 0:
                MemberId = String.valueOf(o);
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
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "MemberId";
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
        // Both strings are quoted, so an unset field and a stored "null" text both print as
        // 'null'.
        return "ChangePinResult{" +
                "MemberId='" + MemberId + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }
}
