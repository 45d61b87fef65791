/*
 * Holds two fixed composable lambdas for a changelog bottom sheet: a standard Material 3 drag
 * handle and the sheet's body. The body is a full-width box around a lazy column with two items, a
 * centred bold title and a placeholder message. No changelog entries are read anywhere, so the
 * sheet always shows the empty-state text. Because both lambdas are stored in vals on an object,
 * each is built once and the same instance can be reused instead of a new lambda on every use.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obdenix.music.R

@Suppress("ktlint:standard:function-naming")
internal object ChangelogScreenComposableSingletons {
    /**
     * Opting in here accepts the experimental BottomSheetDefaults API inside this property, so
     * code that reads the property does not have to opt in itself.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val dragHandle: @Composable () -> Unit =
        @Composable {
            BottomSheetDefaults.DragHandle()
        }

    /**
     * The ColumnScope receiver gives this lambda the shape of a column-scoped content slot such as
     * a bottom sheet's, though the body never uses the scope.
     */
    val sheetContent: @Composable ColumnScope.() -> Unit =
        @Composable {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // The 80.dp bottom content padding adds scrollable space after the last item,
                // separate from the 16.dp gaps placed between the two items.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    contentPadding = PaddingValues(bottom = 80.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    item {
                        Text(
                            text = stringResource(R.string.changelog),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.displaySmall,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // The 48.dp vertical padding adds to the 16.dp item spacing, so the message
                    // sits 64.dp below the title.
                    item {
                        Text(
                            text = stringResource(R.string.changelog_empty),
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 48.dp),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
        }
}
