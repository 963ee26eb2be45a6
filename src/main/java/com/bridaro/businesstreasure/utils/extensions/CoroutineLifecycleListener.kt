/*
 * Runs loads on a shared background thread pool and hands their results to the main thread, tied
 * to an Android lifecycle. load wraps a suspend loader in a lazy Deferred on that pool and
 * registers a CoroutineLifecycleListener, which cancels it on ON_DESTROY. A then-style call starts
 * a main-thread coroutine whose await also starts the lazy load. That coroutine then passes the
 * result, or the data of a BaseResponse with code 200, to the block, and shows other failures as
 * toasts. The remaining functions are logging and toast helpers.
 */
package com.bridaro.businesstreasure.utils.extensions

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bridaro.businesstreasure.MyApplication
import com.bridaro.businesstreasure.net.BaseResponse
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.HttpException

/** Cancels the load when its owner is destroyed. */
class CoroutineLifecycleListener(private val deferred: Deferred<*>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Cancelling a lazy Deferred that has not started means its loader never runs, and an
        // await on it then throws a cancellation exception.
        if (event == Lifecycle.Event.ON_DESTROY) deferred.cancel()
    }
}

private var job: Job? = null
/**
 * The pool has twice as many threads as there are processors; with 4 processors, that is 8
 * threads.
 */
private val Background = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2).asCoroutineDispatcher()

val background: ExecutorCoroutineDispatcher get() = Background

// 以类型名作为日志tag
inline fun <reified T> T.logd(message: () -> String) =
        Log.d(T::class.simpleName, message())

// 以类型名作为日志tag，注意仍使用debug级别
inline fun <reified T> T.loge(error: Throwable, message: () -> String) =
    Log.d(T::class.simpleName, message(), error)

/**
 * The receiver is unused and the application context is used, so these can be called on any value
 * without an Activity.
 */
fun <T> T.showError(error: Throwable) = Toast.makeText(MyApplication.context, error.toString(), Toast.LENGTH_LONG).show()

fun <T> T.showToast(msg: String?) = Toast.makeText(MyApplication.context, msg, Toast.LENGTH_SHORT).show()

// 后台懒加载，并绑定到生命周期
fun <T> LifecycleOwner.load(loader: suspend () -> T) = GlobalScope.async(background, CoroutineStart.LAZY) {
    // With CoroutineStart.LAZY, the loader runs only once the Deferred is awaited or started,
    // normally by then, thenGetData or thenNoInfo. The observer is added at once, so a destroy
    // that comes first still cancels it.
    loader()
}.also { deferred -> lifecycle.addObserver(CoroutineLifecycleListener(deferred)) }

inline infix fun <T> Deferred<T>.then(crossinline block: suspend (T) -> Unit) = GlobalScope.launch(Dispatchers.Main) {
    try {
        // Exceptions thrown by block itself are caught here as well and are handled like load
        // failures.
        block(await())
    } catch (e: Exception) {
        Log.d(CoroutineScope::class.simpleName, "Exception in then()!", e)
        // The toast is skipped for the message that a cancelled lazy load gives and for HTTP 502.
        // Any other exception, including a non-HTTP one where error is null, is shown.
        val error = e as? HttpException
        // 任务被取消或502时不提示
        if (e.message != "LazyDeferredCoroutine was cancelled" && (error == null || error.code() != 502)) {
            Toast.makeText(MyApplication.context, e.toString(), Toast.LENGTH_LONG).show()
        }
    }
}

inline infix fun <T: BaseResponse<E>, E> Deferred<T>.thenGetData(crossinline block: suspend (E) -> Unit) = GlobalScope.launch(Dispatchers.Main) {
    try {
        val data = await()
        // Only code 200 counts as success. Any other code shows the server's msg as a toast, and
        // the block is not called.
        if (data.code == 200){
            block(data.data)
        }else{
            Toast.makeText(MyApplication.context,data.msg,Toast.LENGTH_LONG).show()
            Log.e("thenGetData","code: ${data.code} ,message: ${data.msg}")
        }
    } catch (e: Exception) {
        Log.d(CoroutineScope::class.simpleName, "Exception in then()!", e)
        val error = e as? HttpException
        // 任务被取消或502时不提示
        if (e.message != "LazyDeferredCoroutine was cancelled" && (error == null || error.code() != 502)) {
            Toast.makeText(MyApplication.context, e.toString(), Toast.LENGTH_LONG).show()
        }
    }
}

/**
 * invokeOnCompletion runs block once the job ends, whether it completes, fails or is cancelled.
 */
fun Job.finaly(block: () -> Unit) =
        invokeOnCompletion { block() }

/**
 * Failures are only logged, with no toast.
 */
inline infix fun <T> Deferred<T?>.thenNoInfo(crossinline block: suspend (T?) -> Unit) = GlobalScope.launch(Dispatchers.Main) {
    try {
        block(await())
    } catch (e: Exception) {
        Log.d(CoroutineScope::class.simpleName, "Exception in then()!", e)
    }
}

inline fun <T: BaseResponse<E>, E> Deferred<T>.thenGetDataWithFinally(crossinline block: suspend (E) -> Unit, noinline onFinally: (() -> Unit)? = null) = GlobalScope.launch(Dispatchers.Main) {
    try {
        val data = await()
        if (data.code == 200){
            block(data.data)
        }else{
            Toast.makeText(MyApplication.context,data.msg,Toast.LENGTH_LONG).show()
            Log.e("thenGetData","code: ${data.code} ,message: ${data.msg}")
        }
    } catch (e: Exception) {
        Log.d(CoroutineScope::class.simpleName, "Exception in then()!", e)
        val error = e as? HttpException
        // 任务被取消或502时不提示
        if (e.message != "LazyDeferredCoroutine was cancelled" && (error == null || error.code() != 502)) {
            Toast.makeText(MyApplication.context, e.toString(), Toast.LENGTH_LONG).show()
        }
    }finally {
        // Runs after a success, a non-200 code or a caught exception alike, so it suits hiding a
        // loading state.
        onFinally?.invoke()
    }
}
