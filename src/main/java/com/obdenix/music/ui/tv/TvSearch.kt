/*
 * Builds the TV search screen. It keeps the query text, the chosen source and the chosen category
 * in saveable state, and hands all three to TvResults, which fills the space below the header,
 * title, search bar, source chips and category dropdown. Submitting the bar calls handleSearch.
 * That function opens a recognised YouTube link directly, then records the text in search history
 * unless history is paused. A lifecycle-bound effect clears focus and hides the soft keyboard when
 * the screen pauses, and also on resume or start when the player is expanded.
 */
package com.obdenix.music.ui.tv

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.innertube.utils.YouTubeUrlParser
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalIsPlayerExpanded
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.constants.PauseSearchHistoryKey
import com.obdenix.music.db.entities.SearchHistory
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.utils.rememberPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun TvSearchScreen(
    pureBlack: Boolean,
    savedStateHandle: SavedStateHandle,
) {
    val navController = LocalNavController.current
    val database = LocalDatabase.current
    val coroutineScope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val playerConnection = LocalPlayerConnection.current
    val isPlayerExpanded = LocalIsPlayerExpanded.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Stored with TextFieldValue.Saver so the query survives configuration changes and state
    // restoration. The search bar only ever writes plain text into it, so TvResults sees the new
    // text on every edit.
    var query by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue())
    }
    // "ALL" is the starting value for both filters. Chips and menu items are matched against these
    // strings by equality, and for the type filter "ALL" makes the button show "Category" instead
    // of a type name.
    var selectedType by rememberSaveable { mutableStateOf("ALL") }
    var selectedSource by rememberSaveable { mutableStateOf("ALL") }

    // Read through its state delegate inside handleSearch, so the setting current at submit time
    // decides whether history is written.
    val pauseSearchHistory by rememberPreference(PauseSearchHistoryKey, false)

    val chrome = LocalTvChromeState.current

    // Does nothing for an empty string, without clearing focus or saving. Whitespace-only text is
    // not empty and goes through. Matching a link does not stop the function: the text is still
    // saved to history afterwards. When nothing matches (null), nothing happens here, because the
    // visible results come from TvResults reacting to the query state rather than from this call.
    fun handleSearch(searchQuery: String) {
        if (searchQuery.isEmpty()) return
        focusManager.clearFocus()
        val ytmUrl = YouTubeUrlParser.parse(searchQuery)
        when (ytmUrl) {
            is YouTubeUrlParser.ParsedUrl.Video -> {
                // With no player connection the safe call skips playback, but the text is still
                // written to history below.
                playerConnection?.playQueue(YouTubeQueue(WatchEndpoint(ytmUrl.id)))
            }
            is YouTubeUrlParser.ParsedUrl.Playlist -> {
                navController.navigate("online_playlist/${ytmUrl.id}")
            }
            is YouTubeUrlParser.ParsedUrl.Album -> {
                // The parsed id is prefixed before routing, so an album id "abc" navigates to
                // "album/MPREb_abc".
                navController.navigate("album/MPREb_${ytmUrl.id}")
            }
            is YouTubeUrlParser.ParsedUrl.Artist -> {
                navController.navigate("artist/${ytmUrl.id}")
            }
            null -> { /* fall through to normal search */ }
        }
        // The insert runs on Dispatchers.IO to keep database work off the main thread. It uses the
        // composition's coroutine scope, so a pending insert is cancelled if the screen leaves
        // composition. Each submit inserts a new SearchHistory row for the text.
        if (!pauseSearchHistory) coroutineScope.launch(Dispatchers.IO) {
            database.query { insert(SearchHistory(query = searchQuery)) }
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Settings open through the shared chrome state flag rather than through navigation.
        TvHeader(
            onOpenSettings = { chrome.settingsOpen = true },
            modifier = Modifier.padding(top = TvHeaderClearance, bottom = 18.dp),
        )

        // Intro
        Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
            TvEyebrow("INDEX / GLOBAL SEARCH")
            Spacer(Modifier.height(12.dp))
            TvText(
                "SEARCH MUSIC",
                TvType.pageTitle.copy(fontSize = 34.sp, letterSpacing = (-2).sp, lineHeight = 34.sp),
                TvColors.text,
            )
        }
        Spacer(Modifier.height(16.dp))
        TvSearchBar(
            value = query.text,
            onValueChange = { query = TextFieldValue(it) },
            onSubmit = { handleSearch(query.text) },
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        Spacer(Modifier.height(14.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Selecting a chip only replaces selectedSource. The results react because the new
            // value is passed to TvResults on recomposition.
            TvSearchSources.forEach { source ->
                TvChip(label = source, active = selectedSource == source, onClick = { selectedSource = source })
            }

            // Kept with rememberSaveable so an open dropdown stays open across state restoration.
            var expanded by rememberSaveable { mutableStateOf(false) }
            // Turns the arrow over 300 ms from -90 degrees while closed to 0 degrees while open.
            val arrowRotation by animateFloatAsState(
                targetValue = if (expanded) 0f else -90f,
                animationSpec = tween(300),
                label = "arrowRotation",
            )

            // The Box anchors the DropdownMenu to the category button so the menu opens at the
            // button's position.
            Box {
                TvSurface(
                    onClick = { expanded = !expanded },
                    shape = TvShapes.r6,
                    fill = Color(0xFF2A2F3B),
                    border = Color(0xFF323741),
                    borderWidth = 2.dp,
                ) {
                    Row(
                        modifier = Modifier
                            .width(150.dp)
                            .padding(horizontal = 10.dp, vertical = 7.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TvText(
                            if (selectedType == "ALL") "Category" else selectedType,
                            TvType.monoSm.copy(fontSize = 13.sp),
                            Color.White,
                            singleLine = true,
                        )
                        Icon(
                            painter = painterResource(R.drawable.arrow_downward),
                            contentDescription = null,
                            modifier = Modifier
                                .size(14.dp)
                                .graphicsLayer(rotationZ = arrowRotation),
                            tint = Color.White,
                        )
                    }
                }

                // Tapping outside or pressing back calls onDismissRequest, which only closes the
                // menu and leaves the selected type unchanged.
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier.width(150.dp),
                    containerColor = Color(0xFF2A2F3B),
                ) {
                    // The entry equal to selectedType gets the accent text colour and a darker row
                    // background. Choosing any entry sets the type and closes the menu in the same
                    // click.
                    TvSearchTypes.forEach { type ->
                        val isActive = type == selectedType
                        DropdownMenuItem(
                            text = {
                                Text(
                                    text = type,
                                    color = if (isActive) TvColors.accent else Color.White,
                                    style = TvType.monoSm.copy(fontSize = 13.sp),
                                )
                            },
                            onClick = {
                                selectedType = type
                                expanded = false
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(if (isActive) Color(0xFF323741) else Color.Transparent),
                        )
                    }
                }
            }
        }

        // weight(1f) gives the results all height left over after the fixed controls above.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
        ) {
            TvResults(
                query = query.text,
                typeFilter = selectedType,
                sourceFilter = selectedSource,
            )
        }
    }

    // Keyed on the lifecycle owner and player expansion. When either changes, onDispose removes
    // the old observer before a new one is added, so only one observer is registered at a time and
    // it sees the current isPlayerExpanded.
    DisposableEffect(lifecycleOwner, isPlayerExpanded) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                // On resume, focus and keyboard are dropped only while the player is expanded.
                // Otherwise the search bar keeps whatever focus it had.
                Lifecycle.Event.ON_RESUME -> {
                    if (isPlayerExpanded) {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }
                }
                // Pausing always clears focus and hides the keyboard, whatever the player state.
                Lifecycle.Event.ON_PAUSE -> {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        // Applies the expanded-player rule immediately when the effect starts, not only when a
        // later lifecycle event arrives.
        if (isPlayerExpanded) {
            keyboardController?.hide()
            focusManager.clearFocus()
        }

        // Unregistering here stops a disposed screen from reacting to lifecycle events of an owner
        // that outlives it.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }
}
