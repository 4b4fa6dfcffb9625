package com.netease.meowcam.ui.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.appkit.core.common.util.ext.gone
import com.appkit.core.common.util.ext.setClickListener
import com.appkit.core.common.util.ext.setStatusBarDarkMode
import com.appkit.core.common.util.ext.setStatusBarTransparent
import com.appkit.core.common.util.ext.visible
import com.netease.meowcam.R
import app.base.BaseActivity
import com.netease.meowcam.common.Logger
import app.database.model.ResourceStatus
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import kotlinx.android.synthetic.main.activity_chat.*

/**
 * 用户聊天界面
 */
class ChatActivity : BaseActivity() {

    companion object {

        fun start(context: Context, accid: String) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("accid", accid)
            context.startActivity(intent)
        }
    }

    private lateinit var mViewModel: ChatViewModel

    private lateinit var mMessageAdapter: ChatMessageAdapter

    private var mIsInitialized = false

    private fun loadMoreData() {
        mViewModel.queryMessages().observe(this@ChatActivity,
                Observer {
                    when (it.status) {

                        ResourceStatus.LOADING -> {
                            showLoadingDialog()
                        }

                        ResourceStatus.SUCCESS -> {
                            dismissLoadingDialog()
                            //数据为空的情况
                            if (it.data.isNullOrEmpty()) {
                                emptyView.setTipsText(getString(R.string.chat_empty_system_tips))
                                emptyView.setImageSource(R.drawable.ic_comm_imguncomm)
                                emptyView.setBtnVisible(false)
                                emptyView.visible()
                                messageList.gone()
                            } else {
                                emptyView.gone()
                                messageList.visible()
                                mMessageAdapter.messages.addAll(0, mMessageAdapter.getSystemMessages(it.data ?: listOf()))
                                mMessageAdapter.notifyItemRangeChanged(0, it.data?.size ?: 0)
                                scrollToBottom(false)
                                mIsInitialized = true
                            }
                        }

                        ResourceStatus.ERROR -> {
                            dismissLoadingDialog()
                            emptyView.setTipsText(getString(R.string.chat_error_tips))
                            emptyView.setImageSource(R.mipmap.picture_network)
                            emptyView.setBtnText(getString(R.string.refresh))
                            emptyView.setBtnVisible(true)
                            emptyView.visible()
                        }

                        else -> {
                        }
                    }
                }
        )

        mViewModel.messages.observe(this, {
            Logger.logInfo("[wtf] incoming message pushContent ${it[0].pushContent} pushPayload ${it[0].pushPayload}")
            if (mIsInitialized && it.isNotEmpty()) {
                mMessageAdapter.messages.addAll(mMessageAdapter.getSystemMessages(it))
                mMessageAdapter.notifyDataSetChanged()
                scrollToBottom(true)
            }
        })
    }

    private fun scrollToBottom(smooth: Boolean = false) {
        if (mMessageAdapter.itemCount == 0) {
            return;
        }
        if (smooth) {
            messageList.smoothScrollToPosition(mMessageAdapter.itemCount - 1);
        } else {
            messageList.scrollToPosition(mMessageAdapter.itemCount - 1);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarTransparent()
        setStatusBarDarkMode()
        setContentView(R.layout.activity_chat)
        mViewModel = ViewModelProvider(this, defaultViewModelProviderFactory).get(ChatViewModel::class.java)

        mViewModel.accountId = intent.getStringExtra("accid") ?: ""
        mMessageAdapter = ChatMessageAdapter(mViewModel.accountId, ActivityStringAction(this))
        messageList.adapter = mMessageAdapter
        messageList.layoutManager = LinearLayoutManager(this)
        messageList.addItemDecoration(ChatSpacingDecoration(this))
        messageList.addOnScrollListener(LinearScrollListener(messageList))
        emptyView.setBtnClickListener(ReloadChatAction(this))
        back.setClickListener(listener = BackClickListener(this))
        loadMoreData()
    }

    override fun onStart() {
        super.onStart()
        NIMClient.getService(MsgService::class.java).setChattingAccount(mViewModel.accountId,
                SessionTypeEnum.P2P)
    }

    override fun onStop() {
        super.onStop()
        NIMClient.getService(MsgService::class.java).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P)
    }
}
