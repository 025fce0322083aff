/*
 * Holds one bulletin entry, made of a statement date, a title and content, as three string
 * properties that ksoap2 reaches by index through KvmSerializable. Indices 0, 1 and 2 map to
 * StmtDate, Title and Content in getProperty, setProperty and getPropertyInfo alike.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BulletinInfo implements KvmSerializable, Serializable
{
    public String StmtDate, Title, Content;

    @Override
    public Object getProperty(int i)
    {
        switch (i)
        {
            case 0:
                return StmtDate;

            case 1:
                return Title;

            case 2:
                return Content;

            // Indices outside 0 to 2 yield null here, while setProperty and getPropertyInfo ignore
            // them and leave the fields and propertyInfo unchanged.
            default:
                return null;
        }
    }

    @Override
    public int getPropertyCount()
    {
        return 3;
    }

    @Override
    public void setProperty(int i, Object o)
    {
        switch (i)
        {
            case 0:
                // StmtDate is kept as the received text and never parsed, so a date in any format
                // is stored exactly as it arrives.
                StmtDate = String.valueOf(o);
                break;

            case 1:
                Title = String.valueOf(o);
                break;

            case 2:
                Content = String.valueOf(o);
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
                propertyInfo.name = "StmtDate";
                break;

            case 1:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Title";
                break;

            case 2:
                propertyInfo.type = PropertyInfo.STRING_CLASS;
                propertyInfo.name = "Content";
                break;
        }
    }

    @Override
    public String toString()
    {
        return "BulletinInfo{" +
                "StmtDate='" + StmtDate + '\'' +
                ", Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                '}';
    }
}
