/*
 * Two string fields are filled by CastObject from the leaves "Id" and "Name", in index order 0 and
 * 1. A leaf that is absent or not plain text leaves its field null.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * One gender choice of the registration form.
 */
public class GenderInfo implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 7559671235719589202L;

    /**
     * Kept as text even if the reply sends a number, so no parsing can fail on it.
     */
    public String Id;
    public String Name;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return Id;
            case 1:
                return Name;
        }
        // Indexes outside 0 and 1 return null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 2;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                Id = String.valueOf(obj);
                break;
            case 1:
                Name = String.valueOf(obj);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        // The names must match the leaf names case for case, since CastObject looks leaves up by
        // exactly this name.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Id";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
        }
    }
}
