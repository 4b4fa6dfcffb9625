/*
 * Deferred getter on an owner cast to d0.a.a.a.y0.b.b: kind 0 returns its m0() result and kind 1
 * its r0() result. Either result must be non-null or a NullPointerException is thrown, and any
 * other kind also throws one.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NonNullGetterLambda extends Lambda<d0.a.a.a.y0.b.i0> implements Function0<d0.a.a.a.y0.b.i0> {
   public final int kind;
   public final Object owner;

   @Override
   public final d0.a.a.a.y0.b.i0 invoke() {
      int i = this.kind;
      if (i != 0) {
         if (i == 1) {
            d0.a.a.a.y0.b.i0 result = ((d0.a.a.a.y0.b.b) this.owner).r0();
            if (result != null) {
               return result;
            }
            // A null result is turned into a NullPointerException instead of being returned.
            Intrinsics.throwNpe();
            throw null;
         }
         throw null;
      } else {
         d0.a.a.a.y0.b.i0 result = ((d0.a.a.a.y0.b.b) this.owner).m0();
         if (result != null) {
            return result;
         }
         Intrinsics.throwNpe();
         throw null;
      }
   }

   public NonNullGetterLambda(int i, Object obj) {
      super(0);
      this.kind = i;
      this.owner = obj;
   }
}
