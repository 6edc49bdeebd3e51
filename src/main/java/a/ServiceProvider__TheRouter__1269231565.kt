/*
 * Plugs one startup task into TheRouter's flow graph. When initFlowTask is called, addFlowTask
 * adds album_init_agreed, which depends on AgreePrivacy and runs the album module's
 * initAfterAgreed with the given context. interception never supplies a service and returns null
 * for every class.
 */
package a

import androidx.annotation.Keep
import com.therouter.inject.Interceptor

@Keep
class ServiceProvider__TheRouter__1269231565 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) = addFlowTask(context, digraph)

    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        // Maps the task name to its dependency, matching the Task built in addFlowTask.
        const val FLOW_TASK_JSON = """{"album_init_agreed":"AgreePrivacy"}"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) {
            digraph.addTask(
                com.therouter.flow.Task(
                    true,
                    "album_init_agreed",
                    "AgreePrivacy",
                    object : com.therouter.flow.FlowTaskRunnable {
                        override fun log(): String {
                            return "com.bp.xx.album.initAfterAgreed(context)"
                        }
                        override fun run() {
                            com.bp.xx.album.initAfterAgreed(context)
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
