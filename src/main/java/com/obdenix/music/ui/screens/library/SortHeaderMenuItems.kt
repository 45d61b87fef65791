/*
 * Builds the dropdown entries of a playlist sort menu inside the given ColumnScope, one entry per
 * PlaylistSortType value. Choosing an entry first reports that type through onSortTypeChange and
 * then closes the menu by setting menuExpanded to false. The entry that equals the current
 * sortType shows a checked radio icon, and every other entry shows an unchecked one.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.obdenix.music.R
import com.obdenix.music.constants.PlaylistSortType

@Suppress("UNCHECKED_CAST", "NOTHING_TO_INLINE", "unused")
class SortHeaderMenuItems(private val onSortTypeChange: (PlaylistSortType) -> Unit, private val menuExpanded: MutableState<Boolean>, private val sortType: PlaylistSortType) {
    @Composable
    operator fun invoke(`$this$SortHeader`: ColumnScope) {
            // Iterating values() lists the entries in the enum's declaration order.
            PlaylistSortType.values().forEach { type ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = stringResource(
                                when (type) {
                                    // Each sort type maps to its label string resource. Because
                                    // this when is used as an expression, a newly added
                                    // PlaylistSortType constant needs its own branch here or the
                                    // code will not compile.
                                    PlaylistSortType.CREATE_DATE -> R.string.sort_by_create_date
                                    PlaylistSortType.NAME -> R.string.sort_by_name
                                    PlaylistSortType.SONG_COUNT -> R.string.sort_by_song_count
                                    PlaylistSortType.LAST_UPDATED -> R.string.sort_by_last_updated
                                }
                            ),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    },
                    onClick = {
                        onSortTypeChange(type)
                        menuExpanded.value = false
                    },
                    trailingIcon = {
                        Icon(
                            painter = painterResource(
                                if (sortType == type) R.drawable.radio_button_checked
                                else R.drawable.radio_button_unchecked
                            ),
                            contentDescription = null
                        )
                    }
                )
            }
        }
}
