/*
 * Draws a tappable status chip for a SignalPathState and, below it, an optional panel that breaks
 * the audio path into six labelled stages. The chip turns gold when bitExact is set; otherwise it
 * shows the integrity value in muted colours. Tapping the chip flips a remembered expanded flag,
 * and that flag alone decides whether the stage panel is composed. Each stage row comes from
 * SignalStage, whose clean flag picks normal text or the warning accent.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.playback.SignalPathState
import com.obdenix.music.ui.theme.SaunaSans
import com.obdenix.music.ui.theme.TvMono

private val SignalGold = Color(0xFFE0B64F) // bit-exact accent
private val SignalWarn = Color(0xFFE0854F) // accent for stages that are not clean

/** The SIGNAL badge with an expandable per-stage signal-path readout; clicking the badge
 *  toggles the readout. */
@Composable
fun TvSignalBadge(state: SignalPathState, modifier: Modifier = Modifier) {
    // The theme is read on each recomposition, so switching to or from SAUNA changes the font of
    // both the chip and the panel.
    val ui = CicadaThemeState.value
    // The SAUNA theme swaps the mono face for SaunaSans.
    val mono = if (ui == CicadaThemeMode.SAUNA) SaunaSans else TvMono
    // Held with remember rather than rememberSaveable, so the panel collapses again after the
    // badge leaves composition or the configuration changes.
    var expanded by remember { mutableStateOf(false) }
    Column(modifier) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(if (state.bitExact) SignalGold.copy(alpha = 0.16f) else TvColors.chipBg)
                .border(1.dp, if (state.bitExact) SignalGold.copy(alpha = 0.70f) else TvColors.chipBorder, RoundedCornerShape(14.dp))
                .tvClickable { expanded = !expanded }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 7dp status dot uses the same gold-or-muted choice as the chip's text.
            Box(Modifier.size(7.dp).clip(CircleShape).background(if (state.bitExact) SignalGold else TvColors.muted))
            Spacer(Modifier.width(7.dp))
            Text(
                if (state.bitExact) "BIT-EXACT" else "SIGNAL ${state.integrity}",
                color = if (state.bitExact) SignalGold else TvColors.muted,
                fontSize = 8.sp, fontFamily = mono, letterSpacing = 1.4.sp,
            )
        }
        // The panel is composed only while expanded, not merely hidden, so it adds no layout cost
        // when collapsed.
        if (expanded) {
            Spacer(Modifier.size(6.dp))
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(TvColors.surf2.copy(alpha = 0.96f))
                    .border(1.dp, TvColors.lineSoft, RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                // SOURCE is always marked clean. Its text starts with the codec, and each numeric
                // part is appended only when it is positive.
                SignalStage(mono, "SOURCE", buildString {
                    append(state.sourceCodec)
                    // Float division keeps fractional rates: 44100 becomes "44.1kHz", and 48000
                    // becomes "48.0kHz".
                    if (state.sourceSampleRate > 0) append(" · ${state.sourceSampleRate / 1000f}kHz")
                    if (state.sourceBitrateKbps > 0) append(" · ${state.sourceBitrateKbps}kbps")
                }, clean = true)
                SignalStage(mono, "DECODER", "PCM", clean = true)
                // Offload turns resampling over to hardware, so "HW RESAMPLE" is shown in the
                // warning colour.
                SignalStage(mono, "SRC", if (state.offload) "HW RESAMPLE" else "NATIVE", clean = !state.offload)
                // When DSP is active, the stages are joined with " + ", so stages A and B read "A
                // + B". An empty list leaves the value blank.
                SignalStage(mono, "DSP", if (state.dspActive) state.dspStages.joinToString(" + ") else "BYPASS", clean = !state.dspActive)
                // OUTPUT is clean only for the hi-res track.
                SignalStage(mono, "OUTPUT", if (state.hiResOutput) "HI-RES AUDIOTRACK" else "STANDARD", clean = state.hiResOutput)
                // PATH is clean only for the audiophile path.
                SignalStage(mono, "PATH", if (state.audiophile) "AUDIOPHILE" else "STANDARD", clean = state.audiophile)
            }
        }
    }
}

@Composable
private fun SignalStage(mono: FontFamily, label: String, value: String, clean: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fixed 64dp label width lines up every value in one column across the rows.
        Text(label, color = TvColors.faint, fontSize = 7.sp, fontFamily = mono, letterSpacing = 1.2.sp, modifier = Modifier.width(64.dp))
        Text(value, color = if (clean) TvColors.text else SignalWarn, fontSize = 8.sp, fontFamily = mono, letterSpacing = 0.6.sp)
    }
}
