/*
 * Hands out cached BusinessService instances, one per base URL, built on demand from the shared
 * HttpHelp Retrofit.
 */
package com.frame.module_business.http

import com.frame.module_base.http.API
import com.frame.module_base.http.HttpHelp

object BusinessServiceCreator {

    /** Lazily created on first access; stays null while no Retrofit is available. */
    var businessService: BusinessService? = null
        get() {
            // If HttpHelp or its Retrofit is unavailable, the field stays null, so the next read
            // retries creation instead of caching the failure.
            if (field == null) {
                HttpHelp.getInstance()
                    ?.getServiceRetrofit(API.BASE_URL)
                    ?.let { field = it.create(BusinessService::class.java) }
            }
            return field
        }

    /**
     * The same interface is bound to a second host, so its slash-rooted paths resolve there
     * instead.
     */
    var ossService: BusinessService? = null
        get() {
            if (field == null) {
                HttpHelp.getInstance()
                    ?.getServiceRetrofit("http://www.oss-host.example")
                    ?.let { field = it.create(BusinessService::class.java) }
            }
            return field
        }

}
