package unnamed;

import com.netease.meowcam.model.FollowPetInfo;
import com.netease.meowcam.ui.im.ChatListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Opens a chat for the account in petInfo from ChatListActivity. Kinds 0, 1 and 2 run the same
 * steps; any other kind throws a NullPointerException.
 */
public final class FollowPetChatLambda extends Lambda implements Function0<Unit> {
   public final int kind;
   public final Object petInfo;
   public final Object owner;

   @Override
   public final Unit invoke() {
      int i = this.kind;
      if (i != 0) {
         if (i != 1) {
            if (i == 2) {
               String accountId = ((FollowPetInfo) this.petInfo).accountId;
               if (accountId != null) {
                  ChatListActivity activity = (ChatListActivity) this.owner;
                  String nickname = ((FollowPetInfo) this.petInfo).nickname;
                  if (nickname == null) {
                     nickname = "";
                  }
                  ChatListActivity.openChat(activity, accountId, nickname, ((FollowPetInfo) this.petInfo).avatar, 0, 8);
               }
               return Unit.INSTANCE;
            }
            throw null;
         }
         String accountId = ((FollowPetInfo) this.petInfo).accountId;
         if (accountId != null) {
            ChatListActivity activity = (ChatListActivity) this.owner;
            String nickname = ((FollowPetInfo) this.petInfo).nickname;
            if (nickname == null) {
               nickname = "";
            }
            ChatListActivity.openChat(activity, accountId, nickname, ((FollowPetInfo) this.petInfo).avatar, 0, 8);
         }
         return Unit.INSTANCE;
      }
      // Without an account id nothing opens. A null nickname is sent as an empty string, while the
      // avatar is passed as it is.
      String accountId = ((FollowPetInfo) this.petInfo).accountId;
      if (accountId != null) {
         ChatListActivity activity = (ChatListActivity) this.owner;
         String nickname = ((FollowPetInfo) this.petInfo).nickname;
         if (nickname == null) {
            nickname = "";
         }
         ChatListActivity.openChat(activity, accountId, nickname, ((FollowPetInfo) this.petInfo).avatar, 0, 8);
      }
      return Unit.INSTANCE;
   }

   public FollowPetChatLambda(int i, Object obj, Object obj2) {
      super(0);
      this.kind = i;
      this.petInfo = obj;
      this.owner = obj2;
   }
}
