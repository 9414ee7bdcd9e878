/*
 * Declares what a repo offers to BaseSkuRepo when it is shared: a parser lookup by data, UUID,
 * optional channel type and source SKU, plus message lists.
 */
package com.lanronia.pad.common.skubusiness.repo

import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.pad.common.skubusiness.chain.ChannelType
import java.util.UUID

interface IShareRepo {
    suspend fun loadParser(
        data: List<Byte>,
        bytes: UUID?,
        type: ChannelType? = null,
        fromSku: String?
    ): ParserAdapter<*>?

    suspend fun getNecessaryMessages(): MutableList<GMessage<*>>
    /**
     * Returned lists are appended to by BaseSkuRepo.getMessages.
     */
    suspend fun getDelayMessages(): MutableList<GMessage<*>>
    fun reset()
}
