/*
 * Keeps the order and visibility of the Android Auto library sections as one preference string and
 * lets the user edit them in a reorderable list. decodeAndroidAutoSections turns the stored string
 * into (section, shown) pairs and completes it with any missing section; encodeAndroidAutoSections
 * writes pairs back. Every edit updates sectionsState first and then saves the whole encoded list.
 * The screen reads the preference as a flow and copies each emitted value into sectionsState, so
 * the saved value, including the screen's own writes, ends up as the list shown.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import com.obdenix.music.R
import com.obdenix.music.constants.androidAutoSectionsKey
import com.obdenix.music.ui.component.Material3SettingsGroup
import com.obdenix.music.ui.component.Material3SettingsItem
import com.obdenix.music.utils.dataStore
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.rememberReorderableLazyListState

/** A section of the library that Android Auto's browse tree offers. */
enum class AndroidAutoSection(val id: String) {
    /**
     * The id is the LazyColumn key of a shown row and is what the reorder callback matches; the
     * stored string uses the enum name instead.
     */
    LIKED("liked"),
    SONGS("songs"),
    ARTISTS("artists"),
    ALBUMS("albums"),
    PLAYLISTS("playlists"),
}

// The stored form: "NAME:true" pairs in order; sections it lacks follow, shown.
internal fun decodeAndroidAutoSections(value: String?): List<Pair<AndroidAutoSection, Boolean>> {
    // An entry is dropped unless it splits into exactly two parts and names a constant. For
    // "SONGS:false,BOGUS:true,ALBUMS" only SONGS is kept, hidden: BOGUS makes valueOf throw and
    // ALBUMS has no colon. toBoolean gives true only for "true" in any case. A name repeated in
    // the string stays in the list twice.
    val stored = value.orEmpty().split(",").mapNotNull { entry ->
        val (name, shown) = entry.split(":").takeIf { it.size == 2 } ?: return@mapNotNull null
        runCatching { AndroidAutoSection.valueOf(name) }.getOrNull()?.let { it to shown.toBoolean() }
    }
    // Missing sections follow in enum order, shown. For the example above the result is SONGS
    // hidden, then LIKED, ARTISTS, ALBUMS and PLAYLISTS shown. A null or empty value splits into
    // one empty entry, which is dropped, so all five come out shown.
    return stored + AndroidAutoSection.entries.filter { section -> stored.none { it.first == section } }.map { it to true }
}

/**
 * Writes enum names, which valueOf in the decoder reads back, e.g. "LIKED:true,SONGS:false".
 */
internal fun encodeAndroidAutoSections(sections: List<Pair<AndroidAutoSection, Boolean>>) =
    sections.joinToString(",") { (section, shown) -> "${section.name}:$shown" }

internal fun sectionLabel(section: AndroidAutoSection) = when (section) {
    AndroidAutoSection.LIKED -> R.string.liked
    AndroidAutoSection.SONGS -> R.string.songs
    AndroidAutoSection.ARTISTS -> R.string.artists
    AndroidAutoSection.ALBUMS -> R.string.albums
    AndroidAutoSection.PLAYLISTS -> R.string.playlists
}

// Hides the section, keeping its place.
internal fun sectionRemoveAction(
    onSectionsChange: (String) -> Unit,
    sectionsState: MutableState<List<Pair<AndroidAutoSection, Boolean>>>,
    section: AndroidAutoSection,
): () -> Unit = {
    sectionsState.value = sectionsState.value.map { if (it.first == section) section to false else it }
    onSectionsChange(encodeAndroidAutoSections(sectionsState.value))
}

// A shown row's drag handle and its remove button.
@Composable
internal fun sectionActions(
    scope: ReorderableCollectionItemScope,
    haptic: HapticFeedback,
    enabled: Boolean,
    sectionsState: MutableState<List<Pair<AndroidAutoSection, Boolean>>>,
    section: AndroidAutoSection,
    onSectionsChange: (String) -> Unit,
) {
    androidx.compose.foundation.layout.Row {
        // The remove button exists only when enabled. The drag handle is always drawn and gives
        // long-press haptic feedback when a drag starts.
        if (enabled) {
            androidx.compose.material3.IconButton(onClick = sectionRemoveAction(onSectionsChange, sectionsState, section)) {
                Icon(painterResource(R.drawable.remove), contentDescription = null)
            }
        }
        Icon(
            painterResource(R.drawable.drag_handle),
            contentDescription = null,
            modifier = with(scope) { Modifier.draggableHandle(onDragStarted = { haptic.performHapticFeedback(HapticFeedbackType.LongPress) }) }.padding(12.dp),
        )
    }
}

/**
 * The Android Auto sections: the shown ones in their order (drag to reorder, tap to hide), then
 * the hidden ones (tap to show again). Every change is saved at once.
 */
@Composable
fun AndroidAutoSettings() {
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    val coroutineScope = rememberCoroutineScope()
    // Null until the dataStore's first read; after that, each emission is the decoded and
    // completed list.
    val stored by remember { context.dataStore.data.map { decodeAndroidAutoSections(it[androidAutoSectionsKey]) } }.collectAsState(null)
    // Starts as the default list with all five sections shown in enum order, so the screen has
    // rows before the stored value arrives.
    val sectionsState = remember { mutableStateOf(decodeAndroidAutoSections(null)) }
    // Each new stored value replaces the local list, including the value this screen has just
    // written.
    LaunchedEffect(stored) { stored?.let { sectionsState.value = it } }
    val onSectionsChange: (String) -> Unit = { value -> coroutineScope.launch { context.dataStore.edit { it[androidAutoSectionsKey] = value } } }
    val listState = rememberLazyListState()
    // Keys are matched against ids in the full list, hidden entries included, so the indices are
    // positions in sectionsState, not in shown. Hidden rows are keyed "hidden_" plus the id, so a
    // drag onto one finds no match and is ignored. Example: with [LIKED shown, SONGS hidden,
    // ARTISTS shown], dragging ARTISTS onto LIKED gives from 2 and to 0, which yields [ARTISTS,
    // LIKED, SONGS].
    val reorderableState = rememberReorderableLazyListState(listState) { from, to ->
        val list = sectionsState.value.toMutableList()
        val fromIndex = list.indexOfFirst { it.first.id == from.key }
        val toIndex = list.indexOfFirst { it.first.id == to.key }
        if (fromIndex < 0 || toIndex < 0) return@rememberReorderableLazyListState
        list.add(toIndex, list.removeAt(fromIndex))
        sectionsState.value = list
        onSectionsChange(encodeAndroidAutoSections(list))
    }
    val shown = sectionsState.value.filter { it.second }
    // Typed List<Any?>, which is why its rows are cast back to pairs when built.
    val hidden: List<Any?> = sectionsState.value.filterNot { it.second }

    LazyColumn(Modifier.fillMaxSize(), state = listState) {
        // Shown rows are keyed by section id, the same value the reorder callback looks up.
        items(
            shown.size,
            key = ItemsDefaultKey({ (it as Pair<*, *>).let { pair -> (pair.first as AndroidAutoSection).id } }, shown),
            contentType = ItemsDefaultContentType({ "section" }, shown),
        ) { index ->
            with(ItemsDefaultReorderableContent(shown, reorderableState, sectionsState, onSectionsChange, haptic)) { invoke(index) }
        }
        items(
            hidden.size,
            key = AlternateItemsKey({ "hidden_" + ((it as Pair<*, *>).first as AndroidAutoSection).id }, hidden),
            contentType = AlternateItemsContentType({ "hidden" }, hidden),
        ) { index ->
            @Suppress("UNCHECKED_CAST")
            val section = (hidden[index] as Pair<AndroidAutoSection, Boolean>).first
            // Tapping sets the flag back to true in place, so the section returns to the shown
            // rows at its old position in the full list rather than at the end.
            Material3SettingsGroup(
                items = listOf(
                    Material3SettingsItem(
                        icon = painterResource(R.drawable.add),
                        title = { Text(stringResource(sectionLabel(section))) },
                        onClick = {
                            sectionsState.value = sectionsState.value.map { if (it.first == section) section to true else it }
                            onSectionsChange(encodeAndroidAutoSections(sectionsState.value))
                        },
                    ),
                ),
            )
        }
    }
}
