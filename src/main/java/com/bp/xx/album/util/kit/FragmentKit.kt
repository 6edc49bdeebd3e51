package com.bp.xx.album.util.kit

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * The fragment of this class already held by the manager (tagged with the class name), or a new
 * one made by the manager's fragment factory.
 */
fun <T : Fragment> getFragment(context: Context, fm: FragmentManager, clazz: Class<T>): T {
    val found = fm.findFragmentByTag(clazz.name)
    if (clazz.isInstance(found)) {
        return clazz.cast(found)!!
    }
    @Suppress("UNCHECKED_CAST")
    return fm.fragmentFactory.instantiate(context.classLoader, clazz.name) as T
}

fun <T : Fragment> getFragment(activity: FragmentActivity, clazz: Class<T>): T? =
    getFragment(activity, activity.supportFragmentManager, clazz)

@JvmName("getFragmentOf")
fun <T : Fragment> Context.getFragment(fm: FragmentManager, clazz: Class<T>): T =
    getFragment(this, fm, clazz)

@JvmName("getFragmentOf")
fun <T : Fragment> FragmentActivity.getFragment(clazz: Class<T>): T? =
    getFragment(this, clazz)
