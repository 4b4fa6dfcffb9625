/*
 * Routes ten click kinds on a ShareUrlDialog to share targets and close actions. Kinds 0 and 6 to
 * 9 share straight to a platform named by its ShareSDK NAME constant. Kinds 2 to 4 first report a
 * miao_catshare_click event with an action label and the dialog's pathParam and then share. Kind 1
 * calls k() and then reports the event, and kind 5 calls k() only. Every share goes through the
 * static ShareUrlDialog.share with the dialog and its context, and any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.base.BaseActivity;
import app.common.CoroutineUtils;
import app.log.Logger;
import app.share.dialog.ShareUrlDialog;

import cn.sharesdk.oasis.Oasis;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public final class ShareChannelClick extends d0.y.c.k implements d0.y.b.l<View, d0.r> {
    // Selects which of the merged click handlers runs
    public final int kind;
    /**
     * Cast to ShareUrlDialog in every branch. Its activity field is the context for analytics, and
     * its getContext is the context for sharing.
     */
    public final Object target;

    public ShareChannelClick(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override // d0.y.b.l
    public final d0.r d(View view) {
        switch (this.kind) {
            case 0: {
                d0.y.c.j.f(view, "it");
                ShareUrlDialog dialog = (ShareUrlDialog) this.target;
                Context context = dialog.getContext();
                String name = Oasis.NAME;
                d0.y.c.j.b(name, "Oasis.NAME");
                // Oasis is reachable only through this kind, and no event is reported for it.
                ShareUrlDialog.share(dialog, context, name);
                return d0.r.a;
            }
            case 1: {
                d0.y.c.j.f(view, "it");
                ((ShareUrlDialog) this.target).k();
                BaseActivity activity = ((ShareUrlDialog) this.target).activity;
                // Every reported event has the same two keys: action, a fixed label per button,
                // and from, copied from the dialog's pathParam.
                d0.j[] pairArr = {new d0.j<>("action", "关"), new d0.j<>("from", ((ShareUrlDialog) this.target).pathParam)};
                Map map = CoroutineUtils.mapOf(pairArr);
                d0.y.c.j.f(activity, "context");
                d0.y.c.j.f("miao_catshare_click", "eventId");
                Logger.logInfo("[report event] eventId miao_catshare_click params " + map);
                MobclickAgent.onEventObject(activity, "miao_catshare_click", map);
                return d0.r.a;
            }
            case 2: {
                d0.y.c.j.f(view, "it");
                BaseActivity activity2 = ((ShareUrlDialog) this.target).activity;
                d0.j[] pairArr2 = {new d0.j<>("action", "微信"), new d0.j<>("from", ((ShareUrlDialog) this.target).pathParam)};
                Map map2 = CoroutineUtils.mapOf(pairArr2);
                d0.y.c.j.f(activity2, "context");
                d0.y.c.j.f("miao_catshare_click", "eventId");
                Logger.logInfo("[report event] eventId miao_catshare_click params " + map2);
                // Logging and reporting happen before share, so the click is recorded even if
                // sharing then fails.
                MobclickAgent.onEventObject(activity2, "miao_catshare_click", map2);
                ShareUrlDialog dialog2 = (ShareUrlDialog) this.target;
                Context context2 = dialog2.getContext();
                String name2 = Wechat.NAME;
                d0.y.c.j.b(name2, "Wechat.NAME");
                ShareUrlDialog.share(dialog2, context2, name2);
                return d0.r.a;
            }
            case 3: {
                d0.y.c.j.f(view, "it");
                BaseActivity activity3 = ((ShareUrlDialog) this.target).activity;
                d0.j[] pairArr3 = {new d0.j<>("action", "微信朋友圈"), new d0.j<>("from", ((ShareUrlDialog) this.target).pathParam)};
                Map map3 = CoroutineUtils.mapOf(pairArr3);
                d0.y.c.j.f(activity3, "context");
                d0.y.c.j.f("miao_catshare_click", "eventId");
                Logger.logInfo("[report event] eventId miao_catshare_click params " + map3);
                MobclickAgent.onEventObject(activity3, "miao_catshare_click", map3);
                ShareUrlDialog dialog3 = (ShareUrlDialog) this.target;
                Context context3 = dialog3.getContext();
                String name3 = WechatMoments.NAME;
                d0.y.c.j.b(name3, "WechatMoments.NAME");
                ShareUrlDialog.share(dialog3, context3, name3);
                return d0.r.a;
            }
            case 4: {
                d0.y.c.j.f(view, "it");
                BaseActivity activity4 = ((ShareUrlDialog) this.target).activity;
                d0.j[] pairArr4 = {new d0.j<>("action", "其他"), new d0.j<>("from", ((ShareUrlDialog) this.target).pathParam)};
                Map map4 = CoroutineUtils.mapOf(pairArr4);
                d0.y.c.j.f(activity4, "context");
                d0.y.c.j.f("miao_catshare_click", "eventId");
                Logger.logInfo("[report event] eventId miao_catshare_click params " + map4);
                MobclickAgent.onEventObject(activity4, "miao_catshare_click", map4);
                ShareUrlDialog dialog4 = (ShareUrlDialog) this.target;
                // Unlike the other share kinds, this passes the literal "share_other" instead of a
                // platform NAME constant.
                ShareUrlDialog.share(dialog4, dialog4.getContext(), "share_other");
                return d0.r.a;
            }
            // Kind 5 is the only branch that neither reports nor shares.
            case 5:
                d0.y.c.j.f(view, "it");
                ((ShareUrlDialog) this.target).k();
                return d0.r.a;
            // Kinds 6 and 7 share to the same platforms as kinds 2 and 3 but report no event.
            case 6: {
                d0.y.c.j.f(view, "it");
                ShareUrlDialog dialog6 = (ShareUrlDialog) this.target;
                Context context6 = dialog6.getContext();
                String name6 = Wechat.NAME;
                d0.y.c.j.b(name6, "Wechat.NAME");
                ShareUrlDialog.share(dialog6, context6, name6);
                return d0.r.a;
            }
            case 7: {
                d0.y.c.j.f(view, "it");
                ShareUrlDialog dialog7 = (ShareUrlDialog) this.target;
                Context context7 = dialog7.getContext();
                String name7 = WechatMoments.NAME;
                d0.y.c.j.b(name7, "WechatMoments.NAME");
                ShareUrlDialog.share(dialog7, context7, name7);
                return d0.r.a;
            }
            case 8: {
                d0.y.c.j.f(view, "it");
                ShareUrlDialog dialog8 = (ShareUrlDialog) this.target;
                Context context8 = dialog8.getContext();
                // Weibo and QQ, kinds 8 and 9, appear only in this unreported group.
                String name8 = SinaWeibo.NAME;
                d0.y.c.j.b(name8, "SinaWeibo.NAME");
                ShareUrlDialog.share(dialog8, context8, name8);
                return d0.r.a;
            }
            case 9: {
                d0.y.c.j.f(view, "it");
                ShareUrlDialog dialog9 = (ShareUrlDialog) this.target;
                Context context9 = dialog9.getContext();
                String name9 = QQ.NAME;
                d0.y.c.j.b(name9, "QQ.NAME");
                ShareUrlDialog.share(dialog9, context9, name9);
                return d0.r.a;
            }
            default:
                // Reached for any kind above 9 or below 0. throw null raises a
                // NullPointerException at click time, not at construction.
                throw null;
        }
    }
}
