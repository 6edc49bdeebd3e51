/*
 * Hooks face detection setup into TheRouter's startup task graph and serves no lookups.
 * initFlowTask forwards to addFlowTask, which adds the task face_detect_init after AgreePrivacy.
 * When the graph runs that task, the faceDetect package's initAfterAgreed gets the context given
 * at registration.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.bp.xx.faceDetect.initAfterAgreed
import com.therouter.flow.Digraph
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task
import com.therouter.inject.Interceptor
import kotlin.jvm.JvmStatic

/**
 * Registers this module's flow tasks with TheRouter; provides no services.
 */
@Keep
class ServiceProvider__TheRouter__48426818 : Interceptor {
  override fun initFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) = addFlowTask(context, digraph)


  /**
   * Returns null for any class or parameters, so nothing is provided here.
   */
  override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
    val emptyBlock = {}
    return null
  }

  companion object {
    /**
     * Matches the one task name and dependency registered by addFlowTask.
     */
    const val FLOW_TASK_JSON = "{\"face_detect_init\":\"AgreePrivacy\"}"

    const val THEROUTER_APT_VERSION = "1.2.2"

    const val TAG = "Created by jdoe, and KSP Version is 1.2.2."

    @JvmStatic
    fun addFlowTask(context: Context, digraph: Digraph) {
      digraph.addTask(Task(false, "face_detect_init", "AgreePrivacy", object : FlowTaskRunnable {
        override fun log(): String {
          return "com.bp.xx.faceDetect.initAfterAgreed(context)"
        }

        override fun run() {
          initAfterAgreed(context)
        }
      }))
    }
  }
}
