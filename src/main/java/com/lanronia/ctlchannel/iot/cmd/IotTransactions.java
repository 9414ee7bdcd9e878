/*
 * Makes transaction ids from a prefix plus the current time in milliseconds. An instance also
 * tracks the ids it issued so replies can be matched to them. createTransaction records an id and
 * isMyTransaction consumes it. The instance methods synchronize on the instance, so the list can
 * be shared across threads.
 */
package com.lanronia.ctlchannel.iot.cmd;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class IotTransactions {
    private static final String iot_cmd_prefix = "u_";
    private static final String iot_cmd_prefix_4_status = "x_";
    private List<String> transactionList = new ArrayList<>();

    public static String makeIotCmdStatusTransaction() {
        return iot_cmd_prefix_4_status + System.currentTimeMillis();
    }

    public static String makeIotCmdTransaction() {
        return makeIotCmdTransactionWithSuffix(null);
    }

    public static String makeIotCmdTransactionWithSuffix(String tsc) {
        if (TextUtils.isEmpty(tsc)) {
            return iot_cmd_prefix + System.currentTimeMillis();
        }
        return iot_cmd_prefix + System.currentTimeMillis() + "_" + tsc;
    }

    public synchronized void clear() {
        this.transactionList.clear();
    }

    /**
     * Status ids start with x_, and other ids start with u_ with no suffix. Two calls in the same
     * millisecond add equal ids, and each must be consumed separately.
     */
    public synchronized String createTransaction(boolean isStatus) {
        String tsc = null;
        if (isStatus) {
            tsc = makeIotCmdStatusTransaction();
        } else {
            tsc = makeIotCmdTransaction();
        }
        this.transactionList.add(tsc);
        return tsc;
    }

    /**
     * List.remove drops only one matching entry, so a second call with the same id returns false
     * unless the id was added twice. Null or empty input returns false without touching the list.
     */
    public synchronized boolean isMyTransaction(String transaction) {
        if (!TextUtils.isEmpty(transaction)) {
            return this.transactionList.remove(transaction);
        }
        return false;
    }

}
