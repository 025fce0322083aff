/*
 * Holds a branch's location id and name for exchange through ksoap2's KvmSerializable, and is also
 * java.io.Serializable. Every switch maps index 0 to LocationId and index 1 to BranchName. ksoap2
 * asks getPropertyCount for the range and getPropertyInfo for each name and type. It then calls
 * getProperty when writing and setProperty when reading.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BranchInfo implements Serializable, KvmSerializable
{
    private static final long serialVersionUID = 4204066364723008239L;

    public String LocationId, BranchName;

    @Override
    public Object getProperty(int i)
    {
        switch (i)
        {
            case 0:
                return LocationId;

            case 1:
                return BranchName;

            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount()
    {
        // Must equal the number of cases handled in the switches; a third field added to them
        // stays unseen by ksoap2 until this returns 3.
        return 2;
    }

    @Override
    public void setProperty(int i, Object o)
    {
        switch (i)
        {
            case 0:
                LocationId = String.valueOf(o);
                break;

            case 1:
                BranchName = String.valueOf(o);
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
                propertyInfo.name = "LocationId";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "BranchName";
                break;
        }
    }

    @Override
    public String toString()
    {
        return "BranchInfo{" +
                "LocationId='" + LocationId + '\'' +
                ", BranchName='" + BranchName + '\'' +
                '}';
    }
}
