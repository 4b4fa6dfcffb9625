package unnamed;

import com.netease.meowcam.model.FollowPetInfo;
import com.netease.meowcam.ui.im.ChatListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the followed cat in petInfo from ChatListActivity (its first, second or third followed
 * cat). Kinds 0, 1 and 2 run the same steps; any other kind throws a NullPointerException.
 */
public final class FollowPetChatLambda extends Lambda<Unit> implements Function0<Unit> {
   public final int kind;
   public final Object petInfo;
   public final Object owner;

   @Override
   public final Unit invoke() {
      int i = this.kind;
      if (i != 0) {
         if (i != 1) {
            if (i == 2) {
               ChatListActivity.openFollowingPet((ChatListActivity) this.owner, (FollowPetInfo) this.petInfo);
               return Unit.INSTANCE;
            }
            throw null;
         }
         ChatListActivity.openFollowingPet((ChatListActivity) this.owner, (FollowPetInfo) this.petInfo);
         return Unit.INSTANCE;
      }
      ChatListActivity.openFollowingPet((ChatListActivity) this.owner, (FollowPetInfo) this.petInfo);
      return Unit.INSTANCE;
   }

   public FollowPetChatLambda(int i, Object obj, Object obj2) {
      super(0);
      this.kind = i;
      this.petInfo = obj;
      this.owner = obj2;
   }
}
