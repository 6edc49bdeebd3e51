/*
 * Serves IAppConfigServiceProvider lookups and adds two common startup tasks to TheRouter's task
 * graph. initFlowTask forwards to addFlowTask, which registers common_init_agreed after
 * AgreePrivacy and common_init after TheRouter_Before_Initialization. Both tasks run common app
 * setup with the context given at registration. The lookup in interception does not depend on
 * either task.
 */
package a

import android.content.Context
import androidx.annotation.Keep
import com.bp.xx.common.app.initAfterUserAgreement
import com.bp.xx.common.app.initBeforeUserAgreement
import com.bp.xx.common.providers.providerAppConfigService
import com.bp.xx.flavors.provider.IAppConfigServiceProvider
import com.therouter.flow.Digraph
import com.therouter.flow.FlowTaskRunnable
import com.therouter.flow.Task
import com.therouter.inject.Interceptor
import kotlin.jvm.JvmStatic

/**
 * Provides IAppConfigServiceProvider and registers this module's flow tasks with TheRouter.
 */
@Keep
class ServiceProvider__TheRouter__625683510 : Interceptor {
  override fun initFlowTask(context: android.content.Context, digraph: com.therouter.flow.Digraph) = addFlowTask(context, digraph)


  @Suppress("UNCHECKED_CAST")
  override fun <T> interception(clazz: Class<T>?, vararg params: Any?): T? {
    // Matches only the exact interface class with an empty argument list. A subtype, a null clazz,
    // or any argument yields null; for example, asking for IAppConfigServiceProvider with one
    // parameter gets null.
    return if (IAppConfigServiceProvider::class.java == clazz && params.isEmpty()) {
      // The cast is unchecked, but it holds because clazz equals IAppConfigServiceProvider in this
      // branch.
      providerAppConfigService() as T
    } else {
      null
    }
  }

  companion object {
    /**
     * Holds both name-to-dependency pairs, in the order addFlowTask adds them.
     */
    const val FLOW_TASK_JSON = "{\"common_init_agreed\":\"AgreePrivacy\",\"common_init\":\"TheRouter_Before_Initialization\"}"

    const val THEROUTER_APT_VERSION = "1.2.2"

    const val TAG = "Created by jdoe, and KSP Version is 1.2.2."

    @JvmStatic
    fun addFlowTask(context: Context, digraph: Digraph) {
      digraph.addTask(Task(false, "common_init_agreed", "AgreePrivacy", object : FlowTaskRunnable {
        override fun log(): String {
          return "com.bp.xx.common.app.initAfterUserAgreement(context)"
        }

        override fun run() {
          initAfterUserAgreement(context)
        }
      }))
      digraph.addTask(Task(false, "common_init", "TheRouter_Before_Initialization", object : FlowTaskRunnable {
        override fun log(): String {
          return "com.bp.xx.common.app.initBeforeUserAgreement(context)"
        }

        override fun run() {
          initBeforeUserAgreement(context)
        }
      }))
    }
  }
}
