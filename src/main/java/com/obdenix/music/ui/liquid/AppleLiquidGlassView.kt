package com.obdenix.music.ui.liquid

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.widget.FrameLayout

/**
 * Native Android View implementing the Apple Liquid Glass refraction logic.
 * Draws a zoomed, saturated low-resolution snapshot of the content behind it.
 */
class AppleLiquidGlassView(context: Context) : FrameLayout(context) {

    // A FrameLayout without a background skips onDraw unless told it draws.
    init {
        setWillNotDraw(false)
    }

    private val blurPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        // Increase saturation slightly to enhance the vibrancy of colors behind the glass
        val cm = ColorMatrix()
        cm.setSaturation(1.6f)
        colorFilter = ColorMatrixColorFilter(cm)
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = 0x80FFFFFF.toInt() // Slightly lighter edge
    }

    private var rootView: View? = null
    private var cornerRadius = 0f
    
    // Edge refraction scale (lensing effect)
    private var zoomLevel = 1.25f

    // Default overlay color (glass)
    private var overlayColor = 0x2EFFFFFF

    /**
     * Stores the root so onDraw can measure this view's offset inside it, and registers this view
     * with AppleLiquidGlassHost for that root.
     */
    fun attach(root: View) {
        this.rootView = root
        AppleLiquidGlassHost.attach(root, this)
    }

    /**
     * Once rootView is cleared, onDraw draws the dark fallback instead of the snapshot.
     */
    fun detach() {
        this.rootView = null
        AppleLiquidGlassHost.detach(this)
    }

    fun setGlassColor(color: Int) {
        this.overlayColor = color
        invalidate()
    }

    fun setZoom(zoom: Float) {
        this.zoomLevel = zoom
        invalidate()
    }

    fun setCornerRadius(radius: Float) {
        this.cornerRadius = radius
        if (radius > 0) {
            outlineProvider = AppleRoundedOutline(radius)
            clipToOutline = true
        }
        invalidate()
    }

    private val clipPath = Path()

    private val rectF = android.graphics.RectF()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectF.set(0f, 0f, w.toFloat(), h.toFloat())
        clipPath.reset()
        // The clip path uses the corner radius current at this resize; it is rebuilt only here.
        clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        if (cornerRadius > 0f) {
            outlineProvider = AppleRoundedOutline(cornerRadius)
            clipToOutline = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        val root = rootView
        val snapshot = AppleLiquidGlassHost.snapshot()

        // With no root, no snapshot or a zero size, the snapshot cannot be placed, so the opaque
        // fallback is drawn.
        if (root != null && snapshot != null && width > 0 && height > 0) {
            // Get absolute screen coordinates
            val myLoc = IntArray(2)
            getLocationOnScreen(myLoc)
            val rootLoc = IntArray(2)
            root.getLocationOnScreen(rootLoc)

            // This is the view's position inside root. For example, with the view at screen (100,
            // 300) and root at (0, 80), the offset is (100, 220), and translating by (-100, -220)
            // lines up root coordinates with this view.
            val parentOffsetX = (myLoc[0] - rootLoc[0]).toFloat()
            val parentOffsetY = (myLoc[1] - rootLoc[1]).toFloat()

            // save/restore keeps the clip and transforms to the snapshot, so the tint, highlights
            // and borders below draw in plain view coordinates.
            canvas.save()
            canvas.clipPath(clipPath)
            
            // Align the low-res snapshot to match the main screen's coordinate system,
            // then apply zoom based on center
            canvas.translate(-parentOffsetX, -parentOffsetY)
            
            val scale = zoomLevel
            // The centre is in root coordinates because the canvas is already translated. With
            // zoom 1.25 and a 200 px wide view, a 160 px wide region of the content is shown.
            val centerX = parentOffsetX + width / 2f
            val centerY = parentOffsetY + height / 2f
            canvas.scale(scale, scale, centerX, centerY)
            
            // Draw the pre-captured low-res snapshot scaled up
            canvas.scale(8.333334f, 8.333334f)
            
            canvas.drawBitmap(snapshot, 0f, 0f, blurPaint)
            canvas.restore()
        } else {
            // Fallback material if no snapshot is available
            val bp = Paint().apply {
                color = 0xE60B0B0E.toInt() // Darker fallback tint (90% opacity)
            }
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, bp)
        }

        // 1. Draw the base tint/color (the glass refraction tint)
        val tintPaint = Paint().apply {
            color = overlayColor
        }
        // The tint is drawn over both the snapshot and the fallback.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, tintPaint)

        // 2. Beautiful Apple-like directional lighting
        
        // Top specular highlight (primary)
        val lightPaint1 = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            // With CLAMP, everything below 40% of the height stays transparent; at a height of 100
            // it fades out by y = 40.
            shader = android.graphics.LinearGradient(
                0f, 0f, 0f, height * 0.4f,
                0x60FFFFFF, 0x00FFFFFF, android.graphics.Shader.TileMode.CLAMP
            )
        }
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, lightPaint1)
        
        // Bottom subtle edge light
        val lightPaint2 = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            shader = android.graphics.LinearGradient(
                0f, height * 0.6f, 0f, height.toFloat(),
                0x00FFFFFF, 0x30FFFFFF, android.graphics.Shader.TileMode.CLAMP
            )
        }
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, lightPaint2)

        // 3. Dark radial vignette toward the edges
        val dispersionPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            // For a 200×100 view the radius is 124 px; inside 0.55 of it (about 68 px) the
            // vignette is fully transparent.
            shader = android.graphics.RadialGradient(
                width / 2f, height / 2f, Math.max(width, height) * 0.62f,
                intArrayOf(
                    0x00000000.toInt(), // Transparent in center
                    0x14000000.toInt(), // Very subtle dark vignette
                    0x38000000.toInt()  // Dark edges for refraction depth
                ),
                floatArrayOf(0.55f, 0.85f, 1.0f),
                android.graphics.Shader.TileMode.CLAMP
            )
        }
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, dispersionPaint)

        // 4. Draw the solid border
        val inset = borderPaint.strokeWidth / 2f
        // Insetting by half the stroke keeps the whole line inside the bounds; a 2 px stroke gives
        // a 1 px inset.
        val borderRect = android.graphics.RectF(inset, inset, width - inset, height - inset)
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint)

        // 5. Thicker directional border accent
        val accentPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            style = android.graphics.Paint.Style.STROKE
            // The width is in pixels taken from density, so at density 3 it is 12 px and the inset
            // is 6 px.
            strokeWidth = resources.displayMetrics.density * 4f
            shader = android.graphics.LinearGradient(
                0f, 0f, width.toFloat(), height.toFloat(),
                intArrayOf(
                    0xA0FFFFFF.toInt(), // Very bright white corner
                    0x10FFFFFF.toInt(),
                    0x00000000.toInt(),
                    0x40000000.toInt()   // Subtle dark corner
                ),
                floatArrayOf(0.0f, 0.2f, 0.8f, 1.0f),
                android.graphics.Shader.TileMode.CLAMP
            )
        }
        val accentInset = accentPaint.strokeWidth / 2f
        val accentRect = android.graphics.RectF(accentInset, accentInset, width - accentInset, height - accentInset)
        canvas.drawRoundRect(accentRect, cornerRadius, cornerRadius, accentPaint)

        // FrameLayout draws its children after onDraw, so they appear on top of the glass.
        super.onDraw(canvas)
    }
}
