package app.ui.cattime.manage;

import android.content.Context;

import com.netease.meowcam.db.AppDatabase;

import javax.inject.Provider;

import app.net.MeowApi;
import app.repository.UploadMediaRepository;
import app.repository.UploadPostRepository;
import app.dorlevik.petlist.PetListViewModel;

/**
 * Builds a new PetListViewModel on every get(); it is registered in the view-model map under its class.
 */
public final class PetListViewModelProvider implements Provider<PetListViewModel> {
    private final Provider<MeowApi> apiProvider;

    public PetListViewModelProvider(Provider<MeowApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public PetListViewModel get() {
        return new PetListViewModel(apiProvider.get());
    }
}
