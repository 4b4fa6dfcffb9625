/*
 * Gives background services Dagger injection and their own ViewModelStore. View models built with
 * the injected factory live in that store, which lasts exactly as long as the service. The
 * injected fields throw if read before injection has run.
 */
package com.netease.meowcam.base

import android.app.IntentService
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

/**
 * Base of the background services: Dagger fills the injector and the view-model factory (the
 * subclass calls AndroidInjection.inject before super.onCreate), and the service keeps its own
 * view models, cleared when it is destroyed.
 */
abstract class BaseIntentService(name: String) : IntentService(name), ViewModelStoreOwner, HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * One store per service instance. getViewModelStore always returns this same store.
     */
    private val store = ViewModelStore()

    override fun getViewModelStore(): ViewModelStore = store

    override fun androidInjector(): AndroidInjector<Any> = androidInjector

    override fun onDestroy() {
        super.onDestroy()
        // Clearing after super.onDestroy runs each view model's onCleared once the service has
        // finished.
        store.clear()
    }
}
