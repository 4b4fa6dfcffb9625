/*
 * Guides a user into cat time. The start button goes through sign-in (LoginActivity) and, for a
 * user with no cats, through CatCreateActivity; each answers through onActivityResult under
 * REQUEST_LOGIN or REQUEST_CREATE. Both paths end in done. Depending on finishAfterLogin, read
 * from the intent, done either opens HomeActivity or only reports RESULT_OK, and then finishes
 * this screen.
 */
package com.netease.meowcam.ui.dorlevik

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.init.ViewIds
import app.log.Logger
import app.net.Session
import app.util.common.setClickListenerWithDefaults
import com.netease.meowcam.R
import com.netease.meowcam.ui.dorlevik.manage.create.CatCreateActivity
import com.netease.meowcam.ui.home.HomeActivity
import com.netease.meowcam.ui.login.LoginActivity
import com.umeng.analytics.MobclickAgent

/**
 * The cat-time introduction for users without a cat: "开始记录" signs in when needed, then opens
 * cat time (a user who has cats) or the create-a-cat screen. With the extra target
 * "finish_after_login" it just returns RESULT_OK once the user is signed in and has a cat.
 */
class DorleVikGuideActivity : BaseActivity() {

    /**
     * Fixed in onCreate from the intent's "target" extra; any other value, or none, leaves it
     * false.
     */
    private var finishAfterLogin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dorlevik_guide)
        finishAfterLogin = intent.getStringExtra("target") == "finish_after_login"
        findViewById<View>(ViewIds.back).setClickListenerWithDefaults(action = { finish() })
        findViewById<View>(ViewIds.start).setClickListenerWithDefaults(action = { onStartClick() })
        Logger.logInfo("[report event] eventId miao_guide_view params null")
        MobclickAgent.onEvent(this, "miao_guide_view")
    }

    private fun onStartClick() {
        val loginInfo = Session.loginInfo
        when {
            // When signed out, the login result comes back in onActivityResult, which repeats the
            // same has-pets check.
            loginInfo == null -> LoginActivity.start(this, REQUEST_LOGIN, "喵时光引导页", from = "from_dorlevik")
            loginInfo.hasPets -> done(null)
            else -> CatCreateActivity.startCatCreate(this, REQUEST_CREATE)
        }
    }

    /**
     * petId goes to HomeActivity. It is null when the user already had cats or when the new cat's
     * id came back empty.
     */
    private fun done(petId: String?) {
        if (finishAfterLogin) {
            setResult(Activity.RESULT_OK)
        } else {
            HomeActivity.start(this, petId)
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled login or creation leaves the user on the guide to try again.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_LOGIN -> {
                // If Session is still empty after a successful login, the user stays on the guide.
                val loginInfo = Session.loginInfo ?: return
                if (loginInfo.hasPets) {
                    done(null)
                } else {
                    CatCreateActivity.startCatCreate(this, REQUEST_CREATE)
                }
            }
            REQUEST_CREATE -> done(CatCreateActivity.getCatId(data).takeIf { it.isNotEmpty() })
        }
    }

    companion object {
        private const val REQUEST_LOGIN = 1001
        private const val REQUEST_CREATE = 1002
    }
}
