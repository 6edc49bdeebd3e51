/*
 * Adds two business flow tasks to TheRouter's graph and supplies one service by hand.
 * business_init depends on TheRouter_Before_Initialization and business_init_agreed depends on
 * AgreePrivacy, so the module gets one init before the agreement and one after it. The splash task
 * elsewhere in this document waits on business_init_agreed. interception answers only requests for
 * IBuyInfoServiceProvider and returns null otherwise.
 */
package a

import androidx.annotation.Keep
import com.therouter.inject.Interceptor

@Keep
class ServiceProvider__TheRouter__1620448097 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) = addFlowTask(context, digraph)

    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        // Two entries, one for each Task added below, and each names a single dependency.
        const val FLOW_TASK_JSON = """{"business_init_agreed":"AgreePrivacy","business_init":"TheRouter_Before_Initialization"}"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) {
            digraph.addTask(
                com.therouter.flow.Task(
                    false,
                    "business_init_agreed",
                    "AgreePrivacy",
                    object : com.therouter.flow.FlowTaskRunnable {
                        override fun log(): String {
                            return "com.bp.xx.business.initAfterUserAgreement(context)"
                        }
                        override fun run() {
                            com.bp.xx.business.initAfterUserAgreement(context)
                        }
                    }
                )
            )
            digraph.addTask(
                com.therouter.flow.Task(
                    false,
                    "business_init",
                    "TheRouter_Before_Initialization",
                    object : com.therouter.flow.FlowTaskRunnable {
                        override fun log(): String {
                            return "com.bp.xx.business.initBeforeUserAgreement(context)"
                        }
                        override fun run() {
                            com.bp.xx.business.initBeforeUserAgreement(context)
                        }
                    }
                )
            )
        }
    }

    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        // Only an exact class match with no extra parameters is served; passing any params, or
        // asking for a subclass, falls through to null.
        if (com.bp.xx.flavors.provider.IBuyInfoServiceProvider::class.java == clazz && params.isEmpty()) {
            // The cast to T is unchecked; the class match above is what ties T to
            // IBuyInfoServiceProvider.
            return com.bp.xx.business.providers.providerBuyInfoService() as T
        }
        return null
    }
}
