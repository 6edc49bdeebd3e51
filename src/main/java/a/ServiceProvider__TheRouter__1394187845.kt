/*
 * Adds the framework_init flow task to TheRouter. It hangs on TheRouter_Before_Initialization
 * rather than on AgreePrivacy, so the framework's initBeforeUserAgreement does not depend on the
 * privacy agreement task. interception returns null for every class.
 */
package a

import androidx.annotation.Keep
import com.therouter.inject.Interceptor

@Keep
class ServiceProvider__TheRouter__1394187845 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) = addFlowTask(context, digraph)

    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        // Maps the task name to its dependency, matching the Task added in addFlowTask.
        const val FLOW_TASK_JSON = """{"framework_init":"TheRouter_Before_Initialization"}"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) {
            digraph.addTask(
                com.therouter.flow.Task(
                    false,
                    "framework_init",
                    "TheRouter_Before_Initialization",
                    object : com.therouter.flow.FlowTaskRunnable {
                        // log returns, as text, the same call that run makes; keep the two in step
                        // so the flow logs name what actually ran.
                        override fun log(): String {
                            return "com.bp.xx.framework.ext.initBeforeUserAgreement(context)"
                        }
                        override fun run() {
                            com.bp.xx.framework.ext.initBeforeUserAgreement(context)
                        }
                    }
                )
            )
        }
    }

    override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
        val noop = {}
        return null
    }
}
