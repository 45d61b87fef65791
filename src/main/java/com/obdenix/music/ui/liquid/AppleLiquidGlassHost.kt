/*
 * Grabs, on a timer, a downsampled bitmap of the topmost visible TextureView under a shared root
 * view and offers it to every registered glass view as a backdrop. Views register with attach and
 * unregister with detach. The first attach sets the root and starts a main-thread loop that
 * captures, invalidates all views, then waits REFRESH_MS. When the last view detaches, the loop is
 * cancelled and the root and bitmap are cleared, so a later attach can set a new root. Readers
 * pull the latest frame through snapshot.
 */
package com.obdenix.music.ui.liquid

import android.graphics.Bitmap
import android.util.Log
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object AppleLiquidGlassHost {

    private const val REFRESH_MS = 900L
    /**
     * Scale applied to the root size: a 1000x2000 px root yields a 120x240 bitmap, with each side
     * clamped to at least 1.
     */
    const val DOWNSAMPLE = 0.12f

    internal val views = Collections.synchronizedSet(mutableSetOf<AppleLiquidGlassView>())
    @Volatile private var rootView: View? = null
    @Volatile private var bitmap: Bitmap? = null
    private var job: Job? = null

    /** When false, the captured backdrop is dropped and no new one is taken. */
    @Volatile
    var appBackgroundVisible: Boolean = true

    fun attach(root: View, view: AppleLiquidGlassView) {
        // Only the first root after a full stop is kept, and roots passed by later attaches are
        // ignored.
        if (rootView == null) rootView = root
        views.add(view)
        ensureCaptureRunning()
    }

    fun detach(view: AppleLiquidGlassView) {
        views.remove(view)
        maybeStopCapture()
    }

    private fun ensureCaptureRunning() {
        if (job != null) return
        job = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            while (isActive) {
                capture()
                views.forEach { it.invalidate() }
                delay(REFRESH_MS)
            }
        }
    }

    private fun maybeStopCapture() {
        if (views.isEmpty()) {
            job?.cancel()
            job = null
            rootView = null
            bitmap = null
        }
    }

    fun snapshot(): Bitmap? = bitmap

    internal fun capture() {
        val root = rootView ?: return
        if (root.width == 0 || root.height == 0 || !root.isShown) return
        // A snapshot copy, so the forEach loops below see a fixed list even if views are attached
        // or detached meanwhile.
        val currentViews = views.toList()
        if (currentViews.isEmpty()) return

        if (!appBackgroundVisible) {
            if (bitmap != null) {
                bitmap = null
                currentViews.forEach { it.invalidate() }
            }
            return
        }

        try {
            val textureView = findTopTextureView(root) ?: return
            val bmp = textureView.getBitmap(
                (root.width * DOWNSAMPLE).toInt().coerceAtLeast(1),
                (root.height * DOWNSAMPLE).toInt().coerceAtLeast(1),
            )
            if (bmp != null) {
                bitmap = bmp
                currentViews.forEach { it.invalidate() }
            }
        } catch (e: Exception) {
            Log.w("AppleLiquidGlass", "capture failed", e)
        }
    }

    /** Returns the last visible TextureView in drawing order, i.e. the topmost one. */
    private fun findTopTextureView(view: View): TextureView? {
        if (view is TextureView && view.visibility == View.VISIBLE && view.isShown) return view
        var last: TextureView? = null
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                // Later matching children overwrite earlier ones, so the last match in child order
                // wins.
                findTopTextureView(view.getChildAt(i))?.let { last = it }
            }
        }
        return last
    }
}
