/*
 * Builds the Material 3 Typography from CicadaType and reuses styles across slots: displaySmall,
 * headlineLarge and headlineMedium all share PageTitle, and bodySmall, labelMedium and labelSmall
 * share Caption.
 */
package com.obdenix.music.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.FontWeight

val CicadaTypography = Typography(
    displayLarge = CicadaType.DisplayXl,
    displayMedium = CicadaType.DisplayL,
    displaySmall = CicadaType.PageTitle,
    headlineLarge = CicadaType.PageTitle,
    headlineMedium = CicadaType.PageTitle,
    headlineSmall = CicadaType.SectionTitle,
    titleLarge = CicadaType.SectionTitle,
    titleMedium = CicadaType.ItemTitle,
    titleSmall = CicadaType.BodyMedium,
    bodyLarge = CicadaType.Body,
    bodyMedium = CicadaType.Secondary,
    bodySmall = CicadaType.Caption,
    labelLarge = CicadaType.Secondary.copy(fontWeight = FontWeight.Medium),
    labelMedium = CicadaType.Caption,
    labelSmall = CicadaType.Caption,
)

/**
 * Points to the same instance under a second name, so either reference yields identical styles.
 */
val AppTypography: Typography = CicadaTypography
