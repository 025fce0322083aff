/*
 * Describes a country by code and name and holds its StateInfo array. KvmSerializable exposes
 * CountryCode at index 0 and Name at index 1, while states has no index, so ksoap2 sees only the
 * two strings. The class is also java.io.Serializable, with a fixed serialVersionUID.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CountryInfo implements KvmSerializable, Serializable
{
    private static final long serialVersionUID = 6746895158431053247L;

    public String CountryCode, Name;
    /**
     * Defaults to an empty array, so code that loops over or prints states meets no null unless
     * the field is reassigned.
     */
    public StateInfo[] states = new StateInfo[0];

    @Override
    public Object getProperty(int i)
    {
        switch (i)
        {
            case 0:
                return CountryCode;

            case 1:
                return Name;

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
                CountryCode = String.valueOf(o);
                break;

            case 1:
                Name = String.valueOf(o);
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
                propertyInfo.name = "CountryCode";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Name";
                break;
        }
    }

    @Override
    public String toString()
    {
        // Arrays.toString renders each StateInfo by calling its toString, inside square brackets.
        return "CountryInfo{" +
                "CountryCode='" + CountryCode + '\'' +
                ", Name='" + Name + '\'' +
                ", stateInfos=" + Arrays.toString(states) +
                '}';
    }
}
