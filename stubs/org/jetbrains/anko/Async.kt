// Stand-in for Anko's doAsync / uiThread (org.jetbrains.anko), written from this project's callers.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The receiver of a doAsync block. It holds its owner weakly, so uiThread skips the work once the
 * owner is gone.
 */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool()

/**
 * Runs task off the calling thread. An exception it throws is printed, since nobody may ever look
 * at the returned Future, and is kept in that Future.
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            t.printStackTrace()
            throw t
        }
    }
}

/**
 * Runs f with the owner on the main thread: at once when already there, otherwise posted to it.
 * Returns false when the owner is gone and f was not run.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val owner = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(owner)
    } else {
        Handler(Looper.getMainLooper()).post { f(owner) }
    }
    return true
}
