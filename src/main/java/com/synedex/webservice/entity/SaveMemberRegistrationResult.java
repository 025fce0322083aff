/*
 * Holds the reply from saving a member registration through ksoap2. Index 0 is EwalletBalance, 1
 * is newMemberId and 2 is Status, used identically by the getter, setter and property-info methods
 * with a count of three.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class SaveMemberRegistrationResult implements KvmSerializable, Serializable {

    private static final long serialVersionUID = -3199300730051237217L;

    public double EwalletBalance;
    public String newMemberId;
    public String Status;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return EwalletBalance;
            case 1:
                return newMemberId;
            case 2:
                return Status;
        }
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
                EwalletBalance = Double.parseDouble(String.valueOf(obj));
                break;
            case 1:
                newMemberId = String.valueOf(obj);
                break;
            case 2:
                Status = String.valueOf(obj);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        switch (index) {
            case 0:
                // EwalletBalance is described as STRING_CLASS, although getProperty returns it as
                // a boxed Double.
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "EwalletBalance";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                // The element name is newMemberId with a lower-case n, unlike the other names here
                // and unlike the NewMemberId label that toString prints.
                info.name = "newMemberId";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Status";
                break;
        }
    }

    @Override
    public String toString() {
        return "SaveMemberRegistrationResult{" +
                "EwalletBalance=" + EwalletBalance +
                ", NewMemberId='" + newMemberId + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }
}
