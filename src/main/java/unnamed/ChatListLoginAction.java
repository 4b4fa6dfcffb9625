/*
 * Gives the chat list screen two actions keyed by index. Index 0 always opens the login screen.
 * Index 1 checks the shared Session first: if the user is logged in it hides the not-logged-in
 * panel, otherwise it opens login. The owner must be a ChatListActivity, and 1000 is the request
 * code handed to LoginActivity.
 */
package unnamed;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.init.ViewIds;
import app.net.Session;

import com.netease.meowcam.ui.im.ChatListActivity;
import com.netease.meowcam.ui.login.LoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// One instance handles one action of the chat list screen, chosen by index.
public final class ChatListLoginAction extends Lambda<Unit> implements Function0<Unit> {
    public final Object owner;
    public final int index;

    public ChatListLoginAction(int i, Object obj) {
        super(0);
        this.index = i;
        this.owner = obj;
    }

    @Override
    public final Unit invoke() {
        // Stays false unless Session.loginInfo is non-null, so a missing login record counts as
        // logged out.
        boolean loggedIn = false;
        switch (this.index) {
            case 0:
                LoginActivity.Companion.start((ChatListActivity) this.owner, 1000, "个人中心", "消息中心登录", "from_topic", "");
                return Unit.INSTANCE;
            case 1:
                if (Session.loginInfo != null) {
                    loggedIn = true;
                }
                if (loggedIn) {
                    NestedScrollView nestedScrollView = (NestedScrollView) ((ChatListActivity) this.owner).findViewById(ViewIds.notLoginContentLayout);
                    nestedScrollView.setVisibility(View.GONE);
                } else {
                    // Same call and arguments as case 0, so both entry points open login in the
                    // same way.
                    LoginActivity.Companion.start((ChatListActivity) this.owner, 1000, "个人中心", "消息中心登录", "from_topic", "");
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
