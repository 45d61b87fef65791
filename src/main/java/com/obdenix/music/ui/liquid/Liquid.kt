/*
 * Lets glass surfaces show, blurred and lensed, whatever other composables draw behind them. Each
 * liquefiable node records its own drawing into a graphics layer and registers it, with its root
 * position, in a shared LiquidState. Each liquid node records all registered layers into its own
 * layer, shifted by the difference of root positions. It then clips that layer to its shape, tints
 * it and adds rim and fringe strokes under its content. The recording set stops a glass inside a
 * liquefiable from drawing that liquefiable's half-recorded layer into itself.
 */
package com.obdenix.music.ui.liquid

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.GlobalPositionAwareModifierNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.requireGraphicsContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

/**
 * The backdrop shared by glass surfaces: every [liquefiable] composable registers its captured
 * layer here, and every [liquid] surface draws them behind itself.
 */
class LiquidState {
    /**
     * Kept as snapshot state, so registering or removing a liquefiable is a Compose state change.
     * Glasses paint the layers in list order, so later entries paint over earlier ones.
     */
    internal val liquefiables: SnapshotStateList<Liquefiable> = mutableStateListOf()

    // Liquefiables being recorded right now; a glass drawn inside one skips it instead of drawing
    // a layer into itself.
    internal val recording = mutableSetOf<Liquefiable>()
}

/**
 * Remembered so that one composition keeps the same state, and with it the same registered layers,
 * across recompositions.
 */
@Composable
fun rememberLiquidState(): LiquidState = remember { LiquidState() }

/** Glass parameters set by the block of [liquid]. */
interface LiquidScope {
    var frost: Dp
    var tint: Color
    var refraction: Float
    var curve: Float
    var edge: Float
    var saturation: Float
    var dispersion: Float
    var contrast: Float
    var shape: Shape
}

/** Draws the captured backdrop of [liquidState] behind this element, as glass set up by [block]. */
fun Modifier.liquid(liquidState: LiquidState, block: LiquidScope.() -> Unit = {}): Modifier =
    this then LiquidElement(liquidState, block)

/** Captures this element's drawing so that [liquid] surfaces of [liquidState] can show it. */
fun Modifier.liquefiable(liquidState: LiquidState): Modifier =
    this then LiquefiableElement(liquidState)

/**
 * The glass parameters are plain fields, not state, so a change reaches the screen only through
 * invalidateLiquidBlock, which reruns the block and invalidates draw.
 */
internal abstract class AbstractLiquidNode(
    internal var state: LiquidState,
    private var block: LiquidScope.() -> Unit,
) : Modifier.Node(), DrawModifierNode, LiquidScope {
    override var frost: Dp = 0.dp
    override var tint: Color = Color.Transparent
    override var refraction: Float = 0f
    override var curve: Float = 0f
    override var edge: Float = 0f
    override var saturation: Float = 1f
    override var dispersion: Float = 0f
    override var contrast: Float = 1f
    override var shape: Shape = RectangleShape

    fun setLiquidState(liquidState: LiquidState) { state = liquidState }

    // Stores the block without running it; the parameters keep their old values until
    // invalidateLiquidBlock runs.
    fun setBlock(block: LiquidScope.() -> Unit) { this.block = block }

    /** Runs the block again over the defaults, so a parameter it no longer sets falls back. */
    fun invalidateLiquidBlock() {
        frost = 0.dp; tint = Color.Transparent; refraction = 0f; curve = 0f; edge = 0f
        saturation = 1f; dispersion = 0f; contrast = 1f; shape = RectangleShape
        block()
        // invalidateDraw needs an attached node; before attach, the first draw reads the freshly
        // set fields anyway.
        if (isAttached) invalidateDraw()
    }

    // Runs the block for the first time, so the parameters are set before the first draw.
    override fun onAttach() = invalidateLiquidBlock()
}

internal class LiquidElement(liquidState: LiquidState, block: LiquidScope.() -> Unit) :
    AbstractLiquidElement<LiquidNode>(liquidState, block) {
    override fun create() = LiquidNode(liquidState, block)
}

internal class LiquidNode(state: LiquidState, block: LiquidScope.() -> Unit) :
    AbstractLiquidNode(state, block), GlobalPositionAwareModifierNode {
    private var origin = Offset.Zero
    private var glass: GraphicsLayer? = null

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        val p = coordinates.positionInRoot()
        // Redraws only when the position moved, because the backdrop offset is computed from it.
        if (p != origin) { origin = p; invalidateDraw() }
    }

    override fun onDetach() {
        // The layer is created lazily in draw and released here; a later attach creates a new one.
        glass?.let { requireGraphicsContext().releaseGraphicsLayer(it) }
        glass = null
    }

    override fun ContentDrawScope.draw() {
        val layer = glass ?: requireGraphicsContext().createGraphicsLayer().also { glass = it }
        // Frost blurs the backdrop; render effects exist from Android 12 on.
        layer.renderEffect =
            if (frost > 0.dp && Build.VERSION.SDK_INT >= 31) BlurEffect(frost.toPx(), frost.toPx(), TileMode.Clamp) else null
        // Skipped when both values are neutral (1); otherwise saturation and contrast are folded
        // into one matrix.
        layer.colorFilter = if (saturation != 1f || contrast != 1f) {
            // Contrast scales each channel around mid-grey (127.5 of 255).
            val t = (1f - contrast) * 127.5f
            ColorFilter.colorMatrix(ColorMatrix().apply {
                setToSaturation(saturation)
                timesAssign(ColorMatrix(floatArrayOf(contrast, 0f, 0f, 0f, t, 0f, contrast, 0f, 0f, t, 0f, 0f, contrast, 0f, t, 0f, 0f, 0f, 1f, 0f)))
            })
        } else null
        // Refraction bent by the curve magnifies the backdrop towards the centre, like a lens.
        val zoom = 1f + refraction * curve * 0.2f
        layer.record {
            scale(zoom, zoom, pivot = center) {
                for (l in state.liquefiables) {
                    // A liquefiable that has not drawn yet has no layer, so it is left out.
                    val src = l.layer ?: continue
                    // True when this glass is being drawn from inside that liquefiable's own
                    // recording.
                    if (l in state.recording) continue
                    // Offset by the difference of root positions so the backdrop lines up with
                    // what lies behind the glass. Example: a liquefiable at y 0 and a glass at y
                    // 300 draw it at y -300.
                    translate(l.boundsOnScreen.left - origin.x, l.boundsOnScreen.top - origin.y) { drawLayer(src) }
                }
            }
        }
        val outline = shape.createOutline(size, layoutDirection, this)
        clipPath(Path().apply { addOutline(outline) }) {
            drawLayer(layer)
            drawRect(tint)
        }
        // Edge: a light rim, brightest at the top where light falls on the glass.
        if (edge > 0f) {
            // Example: edge 0.5 gives a 2dp stroke that fades from alpha 0.225 at the top to 0.04
            // at the bottom.
            drawOutline(
                outline,
                Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.45f * edge), Color.White.copy(alpha = 0.08f * edge))),
                style = Stroke(width = edge * 4.dp.toPx()),
            )
        }
        // Dispersion: red and blue fringes split apart along the rim.
        if (dispersion > 0f) {
            // Example: dispersion 0.1 shifts each fringe by 1.2dp with alpha 0.4; from 0.125 up,
            // the alpha stays at 0.5.
            val d = dispersion * 12.dp.toPx()
            val a = (dispersion * 4f).coerceAtMost(0.5f)
            translate(-d, 0f) { drawOutline(outline, Color.Red.copy(alpha = a), style = Stroke(1.dp.toPx())) }
            translate(d, 0f) { drawOutline(outline, Color.Blue.copy(alpha = a), style = Stroke(1.dp.toPx())) }
        }
        // Content comes last, so it sits on top of the glass and its strokes.
        drawContent()
    }
}

internal class LiquefiableNode(liquidState: LiquidState) :
    Modifier.Node(), DrawModifierNode, GlobalPositionAwareModifierNode {
    private val liquefiable = Liquefiable()

    var liquidState: LiquidState = liquidState
        set(value) {
            // Moves the registration only while attached and to a different instance. When
            // detached, onAttach later registers with whichever state is set by then.
            if (isAttached && value !== field) {
                field.liquefiables -= liquefiable
                value.liquefiables += liquefiable
            }
            field = value
        }

    override fun onAttach() { liquidState.liquefiables += liquefiable }

    override fun onDetach() {
        liquidState.liquefiables -= liquefiable
        // The layer is released only after leaving the list, so no glass still finds it there.
        liquefiable.layer?.let { requireGraphicsContext().releaseGraphicsLayer(it) }
        liquefiable.layer = null
    }

    override fun onGloballyPositioned(coordinates: LayoutCoordinates) {
        liquefiable.boundsOnScreen = Rect(coordinates.positionInRoot(), coordinates.size.toSize())
    }

    override fun ContentDrawScope.draw() {
        val layer = liquefiable.layer ?: requireGraphicsContext().createGraphicsLayer().also { liquefiable.layer = it }
        // Marked before recording, so any glass drawn inside the content skips this layer.
        liquidState.recording += liquefiable
        // The finally block clears the mark even if the content throws; a mark left behind would
        // hide this liquefiable from every glass.
        try {
            layer.record { this@draw.drawContent() }
        } finally {
            liquidState.recording -= liquefiable
        }
        // The recorded layer is drawn here too, so the content shows once on screen and the same
        // layer serves as the backdrop.
        drawLayer(layer)
    }
}
