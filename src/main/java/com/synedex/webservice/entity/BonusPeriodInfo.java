/*
 * Works like the other indexed entities. CastObject copies the leaf "StmtDate" into index 0 and
 * the leaf "Name" into index 1, and a missing leaf leaves that field null.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * One bonus period offered on the purchase and registration forms.
 */
public class BonusPeriodInfo implements KvmSerializable, Serializable {

    private static final long serialVersionUID = 3213672806955107832L;

    /**
     * Kept as the raw text of the reply. It is not parsed as a date here.
     */
    public String StmtDate;
    public String Name;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0:
                return StmtDate;
            case 1:
                return Name;
        }
        // Indexes other than 0 and 1 return null.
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
                StmtDate = String.valueOf(obj);
                break;
            case 1:
                Name = String.valueOf(obj);
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable hashtable, PropertyInfo info) {
        // The case order pairs each name with the setProperty slot of the same number. Swapping
        // cases would put the period's name into StmtDate.
        switch (index) {
            case 0:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "StmtDate";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Name";
                break;
        }
    }
}
