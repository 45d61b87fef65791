/*
 * Draws one Android Auto section as a settings row inside a drag-reorder item scope. The icon is
 * chosen per section and the title comes from sectionLabel. Trailing controls come from
 * sectionActions, which gets the reorder scope, haptics, the enabled flag and the shared sections
 * state. Tapping the row runs the handler built by sectionRemoveAction.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.obdenix.music.R
import com.obdenix.music.ui.component.Material3SettingsGroup
import com.obdenix.music.ui.component.Material3SettingsItem
import sh.calvin.reorderable.ReorderableCollectionItemScope

internal class SectionItemContent(
    private val section: AndroidAutoSection,
    private val sectionsState: MutableState<List<Pair<AndroidAutoSection, Boolean>>>,
    private val onSectionsChange: (String) -> Unit,
    private val haptic: HapticFeedback,
    private val enabled: Boolean,
) {
    @Composable
    operator fun ReorderableCollectionItemScope.invoke(isDragging: Boolean) {
        Material3SettingsGroup(
            items = listOf(
                Material3SettingsItem(
                    icon = painterResource(
                        when (section) {
                            // This when has no else branch, so it must cover every
                            // AndroidAutoSection value; a new section will not compile until it
                            // gets an icon here.
                            AndroidAutoSection.LIKED -> R.drawable.favorite
                            AndroidAutoSection.SONGS -> R.drawable.music_note
                            AndroidAutoSection.ARTISTS -> R.drawable.artist
                            AndroidAutoSection.ALBUMS -> R.drawable.album
                            AndroidAutoSection.PLAYLISTS -> R.drawable.queue_music
                        },
                    ),
                    title = { Text(stringResource(sectionLabel(section))) },
                    trailingContent = {
                        sectionActions(this@invoke, haptic, enabled, sectionsState, section, onSectionsChange)
                    },
                    onClick = remember(sectionsState, section, onSectionsChange) {
                        // Because the handler is remembered on the state, section and callback,
                        // the same lambda is reused across recompositions until one of those three
                        // changes.
                        sectionRemoveAction(onSectionsChange, sectionsState, section)
                    },
                ),
            ),
        )
    }
}
