/*
 * Registers a TheRouter flow task that initialises the network module after the AgreePrivacy task.
 */
package com.bp.xx.network

import android.content.Context

import com.bp.xx.network.di.CommonNetworkModule
import com.therouter.app.flowtask.lifecycle.FlowTask

@FlowTask(taskName = "network_init", dependsOn = "AgreePrivacy")
fun initAfterAgreed(context: Context){
    CommonNetworkModule.init(context)
}
