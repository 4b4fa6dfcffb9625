package com.netease.meowcam.wxapi

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.log.CommonEvent
import app.log.Logger
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat hands its answers to this screen. A granted sign-in passes its auth code on as
 * CommonEvent(6, code), which LoginActivity turns into a login; every answer closes this screen.
 */
class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent?) {
        // An intent the SDK can't read is answered by nobody, so the screen closes here.
        val handled = try {
            api.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        if (!handled) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        Logger.logInfo("wechat resp type:${resp?.type} errCode:${resp?.errCode}")
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && !resp.code.isNullOrEmpty()) {
            EventBus.getDefault().post(CommonEvent(6, resp.code))
        }
        finish()
    }
}
