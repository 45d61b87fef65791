/*
 * Checks that choosing an order in the sort header's menu reports it, closes the menu and relabels
 * the header. The host activity rule has order 0 so the activity the compose rule launches is
 * registered before that rule starts it.
 */
package com.obdenix.music.ui.component

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.constants.PlaylistSortType
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.ui.screens.library.SortHeaderMenuItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortHeaderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(context)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun choosingAnOrderReportsItAndClosesTheMenu() {
        // Held outside the composition so the test can read what the menu wrote into them.
        val sortType = mutableStateOf(PlaylistSortType.CREATE_DATE)
        val menuExpanded = mutableStateOf(false)
        compose.setContent {
            // Rebuilt on each composition from the current sort type, so the items always see the
            // latest choice.
            val items = SortHeaderMenuItems({ sortType.value = it }, menuExpanded, sortType.value)
            SortHeader(sortTypeText = sortType.value.name, menuExpanded = menuExpanded) { items(this) }
        }
        // The header shows the enum name; clicking it opens the menu, whose entries carry labels
        // such as Name.
        compose.onNodeWithText("CREATE_DATE").performClick()
        compose.onNodeWithText("Name").performClick()
        compose.waitForIdle()
        assertEquals(PlaylistSortType.NAME, sortType.value)
        assertFalse(menuExpanded.value)
        // The header recomposes from sortType, so its text is now the new enum name.
        compose.onNodeWithText("NAME").assertExists()
    }
}
