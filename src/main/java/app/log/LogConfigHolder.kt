/*
 * A provider that builds a fresh ImageLoader on every get; InstanceHolder keeps one shared
 * provider.
 */
package app.log

import javax.inject.Provider

/**
 * Provides a new ImageLoader on every get(); the view models that load images each take their
 * own. INSTANCE is the one provider the component hands on.
 */
class LogConfigHolder : Provider<ImageLoader> {
    override fun get(): ImageLoader = ImageLoader()

    object InstanceHolder {
        @JvmField
        val INSTANCE = LogConfigHolder()
    }
}
