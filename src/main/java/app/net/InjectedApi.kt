/*
 * Fills loginRepository by field injection at construction, through the Android injector of the
 * application object.
 */
package app.net

import app.di.AppHolder
import app.repository.LoginRepository
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class InjectedApi {

    @Inject
    lateinit var loginRepository: LoginRepository

    init {
        (AppHolder.app as HasAndroidInjector).androidInjector().inject(this)
    }
}
