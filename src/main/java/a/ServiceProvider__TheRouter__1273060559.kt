/*
 * Adds the splash_init flow task to TheRouter's graph through initFlowTask. It runs the splash
 * camera's initAfterBusiness once both tasks it names have finished. interception provides nothing
 * and returns null for any request.
 */
package a

import androidx.annotation.Keep
import com.therouter.inject.Interceptor

@Keep
class ServiceProvider__TheRouter__1273060559 : Interceptor {
    override fun initFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) = addFlowTask(context, digraph)

    companion object {
        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        // One key per task; the value lists that task's dependencies separated by commas, as in
        // the Task below.
        const val FLOW_TASK_JSON = """{"splash_init":"business_init_agreed,common_init_agreed"}"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) {
            // splash_init waits on business_init_agreed, which waits on AgreePrivacy, and on
            // common_init_agreed, which counts the launch that isFirstColdStart reads; the names
            // are plain strings, so a rename must match everywhere.
            digraph.addTask(
                com.therouter.flow.Task(
                    false,
                    "splash_init",
                    "business_init_agreed,common_init_agreed",
                    object : com.therouter.flow.FlowTaskRunnable {
                        override fun log(): String {
                            return "com.bp.xx.splash.camera.initAfterBusiness(context)"
                        }
                        // This is the context passed to addFlowTask, captured by this anonymous
                        // runnable.
                        override fun run() {
                            com.bp.xx.splash.camera.initAfterBusiness(context)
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
