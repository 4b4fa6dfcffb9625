/*
 * Handles the two buttons of the cat selection screen. State 0 leaves the screen as a back press
 * would. State 1 collects the ids of the pets chosen in the activity's adapter, returns them to
 * the caller as the activity result, and closes the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.meowcam.model.PetInfo;
import com.netease.meowcam.ui.dorlevik.manage.CatSelectActivity;

import app.dorlevik.petlist.PetSelectAdapter;
import app.common.CoroutineUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Pet界面确认选择监听器
 */
public final class CatSelectConfirmListener extends Lambda<Unit> implements Function1<View, Unit> {
    // selects which of the grouped lambda bodies runs
    public final int state;
    /**
     * Serves both as the CatSelectActivity that the adapter is read from and as the Activity that
     * receives the result.
     */
    public final Object activity;

    @Override
    public final Unit invoke(View view) {
        switch(state){

            case 0: Intrinsics.checkParameterIsNotNull(view, "it");
                ((CatSelectActivity)activity).onBackPressed();
                return Unit.INSTANCE;

            case 1:
                Intrinsics.checkParameterIsNotNull(view, "it");
                Activity hostActivity = (Activity)activity;
                Intent result = new Intent();
                // The adapter is a late-initialized property, so if it was never set the click
                // throws rather than returning an empty result.
                PetSelectAdapter adapter = ((CatSelectActivity)activity).getMCatSelectAdapter();

                if (adapter != null) {
                    List selected = adapter.getSelectedPets();
                    Collection ids = (Collection)(new ArrayList(CoroutineUtils.collectionSizeOrDefault(selected, 10)));
                    // Maps each selected pet to its id in list order. For example, two selected
                    // pets with ids a and b give [a, b], and no selection gives an empty list.
                    Iterator iterator = ((List)selected).iterator();

                    while(iterator.hasNext()) {
                        PetInfo pet = (PetInfo)iterator.next();
                        ((Collection)ids).add(pet.getId());
                    }

                    selected = (List)ids;
                    // The ids are copied into a new ArrayList because putStringArrayListExtra
                    // takes an ArrayList, not any List.
                    Serializable petIds = (Serializable)(new ArrayList());
                    ((ArrayList)petIds).addAll((Collection)selected);
                    result.putStringArrayListExtra("pet_ids",(ArrayList)petIds);
                    // -1 is Activity.RESULT_OK. The result is set before finish so that the caller
                    // receives pet_ids.
                    hostActivity.setResult(-1, result);
                    ((CatSelectActivity)activity).finish();
                    return Unit.INSTANCE;
                } else {
                    // Reached only when mCatSelectAdapter was never set. This call throws, so the
                    // throw after it does not run.
                    Intrinsics.throwUninitializedPropertyAccessException("mCatSelectAdapter");

                    throw null;
                }
            default:
                throw null;
        }
    }


    public CatSelectConfirmListener(int state,Object activity){
        super(1);
        this.state=state;
        this.activity=activity;
    }

}
