/*
 * Comparator over PetInfo values. Kind 0 orders ascending by sortKey, and kind 1 orders descending
 * by sortTime. Any other kind throws a NullPointerException on the first compare.
 */
package unnamed;

import com.netease.meowcam.model.PetInfo;

import app.common.CoroutineUtils;

import java.util.Comparator;

public final class PetInfoComparator<T> implements Comparator<T> {
   public final int kind;

   @Override
   public final int compare(T first, T second) {
      int i = this.kind;
      if (i != 0) {
         if (i != 1) {
            throw null;
         }
         // The arguments are swapped here, so the larger sortTime sorts first, e.g. 5 before 3.
         return CoroutineUtils.compareValues(((PetInfo) second).sortTime, ((PetInfo) first).sortTime);
      } else {
         PetInfo petInfo = (PetInfo) first;
         PetInfo otherPetInfo = (PetInfo) second;
         return CoroutineUtils.compareValues(petInfo.sortKey, otherPetInfo.sortKey);
      }
   }

   public PetInfoComparator(int i) {
      this.kind = i;
   }
}
