/*
 * Creates a new IotTransactions instance each time it is invoked.
 */
package com.lanronia.pad.biz.home.ui.viewmodel

import com.lanronia.ctlchannel.iot.cmd.IotTransactions

private class IotTransactionsFactory : () -> IotTransactions {
    override fun invoke() = IotTransactions()
}
