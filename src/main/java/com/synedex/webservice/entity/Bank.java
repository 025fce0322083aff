/*
 * Plain Serializable holder that pairs a country code and name with a list of BankInfo; it does
 * not implement KvmSerializable.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.List;

public class Bank implements Serializable
{
    public String CountryCode, Name;
    public List<BankInfo> banks;

    @Override
    public String toString()
    {
        return "Bank{" +
                "CountryCode='" + CountryCode + '\'' +
                ", Name='" + Name + '\'' +
                ", bankInfos=" + banks +
                '}';
    }
}
