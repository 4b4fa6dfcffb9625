/*
 * Click callback for TopicSquareFragment. Kind 0 reports topic_recommend_click with order 6 and
 * opens TopicListActivity from the fragment's activity, throwing a NullPointerException if the
 * fragment has no activity at either lookup. Kind 1 hides the empty view and posts to the view
 * model's refresh event. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.log.Logger;
import app.topic.ui.TopicSquareFragment;
import app.common.CoroutineUtils;

import com.netease.meowcam.ui.topic.TopicListActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

public final class TopicRecommendClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
   public final int kind;
   public final Object owner;

   @Override
   public final Unit invoke(View view) {
      int i = this.kind;
      if (i == 0) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         // getActivity returns null when the fragment is detached, which leads to the
         // NullPointerException at the end of this branch.
         FragmentActivity fragmentActivity = ((TopicSquareFragment) this.owner).getActivity();
         if (fragmentActivity != null) {
            Intrinsics.checkExpressionValueIsNotNull(fragmentActivity, "activity!!");
            Integer order = 6;
            Map map = CoroutineUtils.mapOf(new Pair<>("order", order));
            Intrinsics.checkParameterIsNotNull(fragmentActivity, "context");
            Intrinsics.checkParameterIsNotNull("topic_recommend_click", "eventId");
            Logger.logInfo("[report event] eventId topic_recommend_click params " + map);
            MobclickAgent.onEventObject(fragmentActivity, "topic_recommend_click", map);
            // The activity is fetched again after reporting, so a fragment detached in between
            // fails here instead of launching.
            FragmentActivity listHost = ((TopicSquareFragment) this.owner).getActivity();
            if (listHost != null) {
               Intrinsics.checkExpressionValueIsNotNull(listHost, "activity!!");
               TopicListActivity.launch(listHost, "话题广场");
               return Unit.INSTANCE;
            }

            Intrinsics.throwNpe();
            throw null;
         }

         Intrinsics.throwNpe();
         throw null;
      } else if (i == 1) {
         Intrinsics.checkParameterIsNotNull(view, "it");
         TopicSquareFragment fragment = (TopicSquareFragment) this.owner;
         // The square reloads from the first page.
         fragment.toggleEmptyView(false);
         fragment.getTopicViewModel().getRefreshEvent().setValue(null);
         return Unit.INSTANCE;
      } else {
         throw null;
      }
   }

   public TopicRecommendClickHandler(int i, Object obj) {
      super(1);
      this.kind = i;
      this.owner = obj;
   }
}
