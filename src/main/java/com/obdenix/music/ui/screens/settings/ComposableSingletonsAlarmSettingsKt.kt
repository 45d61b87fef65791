/*
 * Defines reusable composable lambdas for the alarm settings screen's fixed content: permission
 * and battery-optimization labels, add, empty and playlist texts, a delete icon, and dialog button
 * texts. Each reads its string or drawable resource when composed, so the text follows the current
 * locale. The lambdas typed with a RowScope receiver fit row-scoped content slots such as button
 * content.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.obdenix.music.R

internal val alarmExactPermissionTitle: @Composable () -> Unit =
    @Composable { Text(stringResource(R.string.alarm_exact_permission_title)) }

internal val alarmExactPermissionDesc: @Composable () -> Unit =
    @Composable { Text(stringResource(R.string.alarm_exact_permission_desc)) }

internal val alarmBatteryOptimizationTitle: @Composable () -> Unit =
    @Composable { Text(stringResource(R.string.alarm_battery_optimization_title)) }

internal val alarmBatteryOptimizationDesc: @Composable () -> Unit =
    @Composable { Text(stringResource(R.string.alarm_battery_optimization_desc)) }

internal val alarmAdd: @Composable () -> Unit =
    @Composable { Text(stringResource(R.string.alarm_add)) }

internal val alarmEmpty: @Composable () -> Unit =
    @Composable { Text(stringResource(R.string.alarm_empty)) }

/**
 * The content description gives accessibility services a spoken label for the delete icon, which
 * has no visible text.
 */
internal val deleteIcon: @Composable () -> Unit =
    @Composable {
        Icon(
            painter = painterResource(R.drawable.delete),
            contentDescription = stringResource(R.string.alarm_delete)
        )
    }

/**
 * The platform's own cancel string keeps the wording consistent with system dialogs.
 */
internal val cancelButton: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(android.R.string.cancel)) }

internal val okButton: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(android.R.string.ok)) }

internal val alarmPlaylist: @Composable () -> Unit =
    @Composable { Text(stringResource(R.string.alarm_playlist)) }

/**
 * Shows the same ok text as okButton but is a separate value.
 */
internal val okButton2: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(android.R.string.ok)) }

internal val cancelButton2: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(android.R.string.cancel)) }

internal val alarmSave: @Composable RowScope.() -> Unit =
    @Composable { Text(stringResource(R.string.alarm_save)) }
