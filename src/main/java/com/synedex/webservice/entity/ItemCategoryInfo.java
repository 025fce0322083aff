/*
 * Three fields are filled by CastObject in index order from the leaves "Id", "Name" and
 * "Description". The id is parsed to an int, and the other two are kept as text.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * One item category of the purchase forms.
 */
public class ItemCategoryInfo implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 6565640547167649506L;

    /**
     * Stays 0 when the reply has no "Id" leaf.
     */
    public int Id;
    public String Name;
    /**
     * Null when the leaf is missing or is not plain text.
     */
    public String Description;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return Id;
            case 1:
                return Name;
            case 2:
                return Description;
        }
        // Indexes above 2 return null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 3;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // Integer.parseInt throws NumberFormatException on non-numeric text such as "" or
                // "A1".
                Id = Integer.parseInt(String.valueOf(obj));
                break;
            case 1:
                Name = String.valueOf(obj);
                break;
            case 2:
                Description = String.valueOf(obj);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        // The order of these cases must match setProperty's cases. Index 0 is the only one that
        // gets parsed to an int, so moving "Id" to another index would store its digits as text
        // instead.
        switch (index) {
            case 0:
                info.type = PropertyInfo.INTEGER_CLASS;
                info.name = "Id";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Description";
                break;
        }
    }
}
