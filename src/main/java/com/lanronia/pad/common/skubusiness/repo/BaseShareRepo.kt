/*
 * Base for shared repos that hold a weak link to their owning sku repo and resolve response
 * parsers through it. loadParser asks loadSubParser first and then the sku repo.
 * covertController2BleMsg uses that chain to wrap controllers into BLE-only messages. bindSkuRepo
 * must run first because mSkuRepo is lateinit.
 */
package com.lanronia.pad.common.skubusiness.repo

import com.lanronia.ctlchannel.controller.AbsController
import com.lanronia.ctlchannel.message.GMessage
import com.lanronia.ctlchannel.message.Gmsg4Controller
import com.lanronia.ctlchannel.message.ParserAdapter
import com.lanronia.ctlchannel.req.IReq
import com.lanronia.pad.common.skubusiness.chain.ChannelType
import java.lang.ref.WeakReference
import java.util.UUID

abstract class BaseShareRepo : IShareRepo {
    val className = javaClass.simpleName
    /**
     * Weak, so this repo does not keep the sku repo alive; get() returns null once the sku repo is
     * collected.
     */
    lateinit var mSkuRepo: WeakReference<BaseSkuRepo>
    fun bindSkuRepo(skuRepo: BaseSkuRepo) {
        mSkuRepo = WeakReference(skuRepo)
    }

    /** Called by BaseSkuSubViewModel.initSku once the repo is bound and synced. */
    open fun onInitComplete() {}

    suspend fun requireSkuRepo(): BaseSkuRepo {
        // Throws IllegalStateException once the sku repo is collected, whereas loadParser returns
        // null in that case.
        return mSkuRepo.get() ?: error("BaseSkuRepo has already release!")
    }

    open suspend fun loadSubParser(
        data: List<Byte>,
        uuid: UUID?, channelType: ChannelType? = null, source: String? = null
    ): ParserAdapter<*>? = null

    // Tries the sub parser first, then falls back to the owning sku repo
    override suspend fun loadParser(
        data: List<Byte>,
        uuid: UUID?, channelType: ChannelType?, source: String?
    ): ParserAdapter<*>? {
        val parser = loadSubParser(data, uuid, channelType, source)
        if (parser != null) {
            return parser
        }
        val skuRepo = mSkuRepo.get() ?: return null
        return skuRepo.loadParser(data, uuid, channelType, source)
    }

    suspend fun covertController2BleMsg(controllers: Array<AbsController>,
                                        uuid: UUID? = null, channelType: ChannelType
    , source: String? = null): MutableList<GMessage<*>> =
        controllers.map { con ->
            val subCmd = listOf<Byte>(con.commandType, con.value[2])
            // The parser key is the controller's command type followed by value[2], so value needs
            // at least three bytes.
            Gmsg4Controller(con, loadParser(subCmd, uuid, channelType, source)).apply {
                mSendType = IReq.SendType.ONLYBLE
            }
        }.toMutableList<GMessage<*>>()
}
