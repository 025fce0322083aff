/*
 * A single string is filled by CastObject from the leaf "RegistrationCode". The field stays null
 * if the reply lacks that leaf.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * One member id prefix of the registration form.
 */
public class RegistrationPrefix implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 5581407794407684823L;

    /**
     * Kept exactly as sent, with no trimming or parsing.
     */
    public String RegistrationCode;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return RegistrationCode;
        }
        // Any index but 0 returns null.
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 1;
    }

    @Override
    public void setProperty(int index, Object obj) {
        switch (index) {
            case 0:
                // CastObject passes only string leaves, so the value is the leaf's text.
                RegistrationCode = String.valueOf(obj);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                // The name must match the reply's leaf name exactly, case included.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "RegistrationCode";
                break;
        }
    }
}
