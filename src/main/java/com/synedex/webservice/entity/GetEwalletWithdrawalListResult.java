/*
 * Holds the withdrawal records of an e-wallet withdrawal list as a plain Serializable holder. The
 * array starts empty, so toString prints [] until it is replaced.
 */
package com.synedex.webservice.entity;

import java.io.Serializable;
import java.util.Arrays;

public class GetEwalletWithdrawalListResult implements Serializable {
    private static final long serialVersionUID = 5830361842253965386L;
    public WithdrawalInfo[] withdrawalInfos = new WithdrawalInfo[0];

    @Override
    public String toString() {
        return "GetEwalletWithdrawalListResult{" +
                "withdrawalInfos=" + Arrays.toString(withdrawalInfos) +
                '}';
    }
}
