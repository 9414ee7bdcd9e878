/*
 * Builds JSON write commands. Every path first asks the command for its own JSON through
 * getCmdWriteJson and returns it if it is not empty. Otherwise it wraps an AbsCmdWrite in a Write
 * and serializes that. The Transaction variants make a fresh transaction id and read the topic
 * from Iot.account, so that account must be set up before they run.
 */
package com.lanronia.ctlchannel.iot;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.ctlchannel.iot.cmd.AbsCmd;
import com.lanronia.ctlchannel.iot.cmd.AbsCmdWrite;
import com.lanronia.ctlchannel.iot.cmd.IotTransactions;
import com.lanronia.pad.base.utils.json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class Write {

    private AbsCmdWrite msg;

    /**
     * tsc is an optional suffix. At 1000 ms, null or empty gives u_1000, and "a" gives u_1000_a.
     */
    public static String getWriteMsg4Transaction(String tsc, AbsCmd cmd) {
        String transaction = IotTransactions.makeIotCmdTransactionWithSuffix(tsc);
        String accountTopic = Iot.account.getAccountTopic();
        String jsonString = cmd.getCmdWriteJson(transaction, accountTopic, cmd);
        if (!TextUtils.isEmpty(jsonString)) {
            return jsonString;
        }
        AbsCmdWrite absCmdWrite = new AbsCmdWrite(transaction, accountTopic, cmd);
        return JsonUtils.toJson(new Write(absCmdWrite));
    }

    /**
     * Same result as getWriteMsg4Transaction, plus the generated transaction at index 0 so the
     * caller can match the reply; the JSON is at index 1.
     */
    public static String[] getWriteMsg4TransactionCheck(String tsc, AbsCmd cmd) {
        String transaction = IotTransactions.makeIotCmdTransactionWithSuffix(tsc);
        String accountTopic = Iot.account.getAccountTopic();
        String jsonString = cmd.getCmdWriteJson(transaction, accountTopic, cmd);
        if (!TextUtils.isEmpty(jsonString)) {
            return new String[]{transaction, jsonString};
        }
        AbsCmdWrite absCmdWrite = new AbsCmdWrite(transaction, accountTopic, cmd);
        return new String[]{transaction, JsonUtils.toJson(new Write(absCmdWrite))};
    }

    public static String getWriteMsg4Transaction(AbsCmd cmd) {
        return Write.getWriteMsg4Transaction(null, cmd);
    }

    public static String[] getWriteMsg4TransactionCheck(AbsCmd cmd) {
        return Write.getWriteMsg4TransactionCheck(null, cmd);
    }

    private Write(AbsCmdWrite msg) {
        this.msg = msg;
    }

    /**
     * The caller supplies the transaction and topic, so Iot.account is not read here.
     */
    public static String getWriteMsg(String transaction, String accountTopic, AbsCmd cmd) {
        String jsonString = cmd.getCmdWriteJson(transaction, accountTopic, cmd);
        if (!TextUtils.isEmpty(jsonString)) {
            return jsonString;
        }
        AbsCmdWrite absCmdWrite = new AbsCmdWrite(transaction, accountTopic, cmd);
        return JsonUtils.toJson(new Write(absCmdWrite));
    }

    public AbsCmdWrite getMsg() {
        return msg;
    }

    /**
     * A null array gives null, not an empty list. Each command gets its own id with no suffix, so
     * commands built in the same millisecond share the same transaction.
     */
    public static List<String> getWriteMsg4TransactionMulti(AbsCmd[] cmds) {
        if (cmds == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < cmds.length; i++) {
            list.add(Write.getWriteMsg4Transaction(cmds[i]));
        }
        return list;
    }
}
