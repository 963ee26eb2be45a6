/*
 * Lets Rx streams be tied to a lifecycle owner through AutoDispose.
 */
package com.bridaro.businesstreasure.utils.extensions

import androidx.lifecycle.LifecycleOwner
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

fun <T> LifecycleOwner.bindLifeCycle(): AutoDisposeConverter<T> {
    // The scope provider ends a subscription at the lifecycle event matching the one it began in,
    // e.g. onStart pairs with onStop.
    return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))
}
