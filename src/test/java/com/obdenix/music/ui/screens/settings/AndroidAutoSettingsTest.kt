/*
 * Checks that reordering sections on the Android Auto settings screen changes the browse root the
 * media service hands to a car. A MusicServiceFixture supplies the service; rootIds asks its
 * MediaLibrarySessionCallback for the root's children as a test-only car controller, and the test
 * drags the Liked row downward until Songs leads the list.
 */
package com.obdenix.music.ui.screens.settings

import android.os.Bundle
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.media3.session.MediaSession
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.App
import com.obdenix.music.R
import com.obdenix.music.playback.MediaLibrarySessionCallback
import com.obdenix.music.playback.MusicServiceFixture
import com.obdenix.music.playback.hostActivityRule
import com.obdenix.music.playback.pumpingMainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidAutoSettingsTest {
    private val app: App = ApplicationProvider.getApplicationContext()
    private val music = MusicServiceFixture(app)

    @get:Rule(order = 0)
    val hostActivity = hostActivityRule(app)

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun release() = music.release()

    // The top level of the browse tree, as the service's session hands it to a car.
    private fun rootIds(): List<String> {
        // A test-only controller stands in for the car, with all numeric fields zero and no
        // extras.
        val car = MediaSession.ControllerInfo.createTestOnlyControllerInfo("car", 0, 0, 0, 0, false, Bundle.EMPTY, false)
        // Page 0 of size 20 is more than enough to hold every root section in one call.
        val children = music.service.mediaLibrarySessionCallback.onGetChildren(
            music.service.onGetSession(car), car, MediaLibrarySessionCallback.ROOT, 0, 20, null,
        )
        // The result arrives as a future, so the main looper is pumped while waiting; value!!
        // fails if the result carries no list.
        return pumpingMainLooper { children.get() }.value!!.map { it.mediaId }
    }

    @Test
    fun sectionDraggedBelowAnotherFollowsItInTheBrowseRoot() {
        compose.setContent { AndroidAutoSettings() }
        // The drag handle sits at the row's end, inside its 16 dp padding.
        compose.onNodeWithText(app.getString(R.string.liked)).performTouchInput {
            down(Offset(width - 40.dp.toPx(), centerY))
            // Moves down in 10 px steps, height / 10 + 2 of them: a 120 px row gets 14 steps, 140
            // px, just past one row height, so the row lands below its neighbour.
            repeat(height / 10 + 2) { moveBy(Offset(0f, 10f)) }
            up()
        }
        // The new order is saved asynchronously, so the browse tree is polled until Songs comes
        // first.
        compose.waitUntil(10_000) { rootIds().first() == "songs" }
        assertEquals(listOf("songs", "liked", "artists", "albums", "playlists", "downloaded"), rootIds())
    }
}
