/*
 * Registers a startup task that initializes the network module after the business_init_agreed
 * task.
 */
package com.bp.xx.crossDress

import android.content.Context
import com.bp.xx.crossDress.network.NetworkModule
import com.therouter.app.flowtask.lifecycle.FlowTask

@FlowTask("CrossDress_init", dependsOn = "business_init_agreed")
fun moduleInit(context: Context) {
    NetworkModule.init(context)
}
