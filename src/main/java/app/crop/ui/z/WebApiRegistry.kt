/*
 * Collects bridge actions keyed by their name, so registering a second action under the same name
 * replaces the first.
 */
package app.crop.ui.z

import java.util.HashMap

class WebApiRegistry {
    val apis: HashMap<String, WebApi> = HashMap()

    fun register(api: WebApi): app.crop.ui.z.WebApiRegistry {
        apis[api.getName()] = api
        return this
    }
}
