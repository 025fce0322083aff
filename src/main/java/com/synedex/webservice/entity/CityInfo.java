/*
 * Describes a city by id and name, and also holds an array of DistrictInfo. Only CityId (index 0)
 * and CityName (index 1) are exposed through KvmSerializable. The districts array has no index, so
 * ksoap2 serialization neither reads nor fills it.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CityInfo implements KvmSerializable, Serializable
{
    public String CityId, CityName;
    /**
     * Starts as an empty array instead of null, so toString's Arrays.toString prints [] until the
     * array is replaced.
     */
    public DistrictInfo[] districts = new DistrictInfo[0];

    @Override
    public Object getProperty(int i)
    {
        switch (i)
        {
            case 0:
                return CityId;

            case 1:
                return CityName;

            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount()
    {
        // Counts only the two string fields, which keeps districts out of ksoap2's traversal.
        return 2;
    }

    @Override
    public void setProperty(int i, Object o)
    {
        switch (i)
        {
            case 0:
                CityId = String.valueOf(o);
                break;

            case 1:
                CityName = String.valueOf(o);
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
                propertyInfo.name = "CityId";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "CityName";
                break;
        }
    }

    @Override
    public String toString()
    {
        return "CityInfo{" +
                "CityId='" + CityId + '\'' +
                ", CityName='" + CityName + '\'' +
                ", districtInfos=" + Arrays.toString(districts) +
                '}';
    }
}
