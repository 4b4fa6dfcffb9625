/*
 * Shows the system messages of one person-to-person chat session. onCreate wires the list,
 * adapter, reload and back actions, then calls loadMoreData. loadMoreData queries stored messages
 * and subscribes to live ones. mIsInitialized blocks live messages until the stored ones have
 * loaded, so new messages are not appended before the history is in place. onStart and onStop mark
 * this account as the current chat only while the screen is visible.
 */
package com.netease.meowcam.ui.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.common.gone
import app.util.common.setClickListenerWithDefaults
import app.util.common.setStatusBarDarkMode
import app.util.common.setStatusBarTransparent
import app.util.common.visible
import com.netease.meowcam.R
import app.base.BaseActivity
import app.chat.ActivityStringAction
import app.chat.BackClickListener
import app.chat.ChatMessageAdapter
import app.chat.ChatSpacingDecoration
import app.chat.ChatViewModel
import app.chat.LinearScrollListener
import app.chat.ReloadChatAction
import app.log.Logger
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

        /**
         * The "accid" extra becomes the view model's account id; without it the id is "".
         */
        fun start(context: Context, accid: String) {
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("accid", accid)
            context.startActivity(intent)
        }

        /**
         * Queries the session's messages again, as on first load.
         */
        @JvmStatic
        fun initData(activity: ChatActivity) {
            activity.loadMoreData()
        }
    }

    private lateinit var mViewModel: ChatViewModel

    private lateinit var mMessageAdapter: ChatMessageAdapter

    // False while a query runs or after it fails, and true once it succeeds; live messages are
    // dropped while it is false.
    private var mIsInitialized = false

    private fun loadMoreData() {
        // Reset first, so live messages that arrive during a reload are ignored until the new
        // query succeeds.
        mIsInitialized = false
        mViewModel.queryMessages().observe(this@ChatActivity,
                Observer {
                    when (it.status) {

                        ResourceStatus.LOADING -> {
                            showLoadingDialog()
                        }

                        ResourceStatus.SUCCESS -> {
                            dismissLoadingDialog()
                            // Null data counts as an empty list, and only the messages the adapter
                            // picks out are shown.
                            val systemMessages = mMessageAdapter.getSystemMessages(it.data ?: listOf())
                            //数据为空的情况
                            if (systemMessages.isEmpty()) {
                                emptyView.setTipsText(getString(R.string.chat_empty_system_tips))
                                emptyView.setImageSource(R.drawable.ic_comm_imguncomm)
                                emptyView.setBtnVisible(false)
                                emptyView.visible()
                                messageList.gone()
                                mIsInitialized = true
                            } else {
                                emptyView.gone()
                                messageList.visible()
                                // Inserted at the front, ahead of anything already listed: with 3
                                // stored messages and 2 shown, the stored ones take positions 0–2
                                // and the others move to 3–4.
                                mMessageAdapter.messages.addAll(0, systemMessages)
                                mMessageAdapter.notifyItemRangeInserted(0, systemMessages.size)
                                // Jumps without animation, so the first screen opens at the newest
                                // message.
                                scrollToBottom(false)
                                mIsInitialized = true
                            }
                        }

                        // The list's visibility and mIsInitialized are left as they were, and the
                        // refresh button shown here runs the ReloadChatAction set in onCreate.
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

        // A reload must not add a second observer of the same messages.
        mViewModel.messages.removeObservers(this)
        mViewModel.messages.observe(this, {
            // Only the first message's content is logged.
            if (mIsInitialized && !it.isNullOrEmpty()) {
                Logger.logInfo("[wtf] incoming message ${it[0].content}")
                val incoming = mMessageAdapter.getSystemMessages(it)
                if (incoming.isNotEmpty()) {
                    emptyView.gone()
                    messageList.visible()
                }
                // The whole list is rebound and scrolled smoothly, even when no incoming message
                // passed the adapter's filter.
                mMessageAdapter.messages.addAll(incoming)
                mMessageAdapter.notifyDataSetChanged()
                scrollToBottom(true)
            }
        })
    }

    private fun scrollToBottom(smooth: Boolean = false) {
        // Without this check an empty list would scroll to position -1.
        if (mMessageAdapter.itemCount == 0) {
            return;
        }
        // With 10 items, both branches target position 9.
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
        mViewModel = ViewModelProvider(this, viewModelFactory).get(ChatViewModel::class.java)

        // Must be set before the adapter is built, since the adapter takes the id when it is
        // created.
        mViewModel.accountId = intent.getStringExtra("accid") ?: ""
        mMessageAdapter = ChatMessageAdapter(mViewModel.accountId, ActivityStringAction(this))
        messageList.adapter = mMessageAdapter
        messageList.layoutManager = LinearLayoutManager(this)
        messageList.addItemDecoration(ChatSpacingDecoration(this))
        messageList.addOnScrollListener(LinearScrollListener(messageList))
        emptyView.setBtnClickListener(ReloadChatAction(this))
        back.setClickListenerWithDefaults(action = BackClickListener(this))
        // The first load uses the same path as a reload, so the same flag and observer rules
        // apply.
        loadMoreData()
    }

    override fun onStart() {
        super.onStart()
        // The account is marked as the current P2P chat while visible, and onStop clears it with
        // MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService::class.java).setChattingAccount(mViewModel.accountId,
                SessionTypeEnum.P2P)
    }

    override fun onStop() {
        super.onStop()
        NIMClient.getService(MsgService::class.java).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P)
    }
}
