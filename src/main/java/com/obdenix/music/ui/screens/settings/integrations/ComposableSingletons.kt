/*
 * Holds fixed composable lambdas that each draw one Material3 element: either an Icon painted from
 * a drawable with no content description, or a Text showing one string resource. No value takes
 * parameters or keeps state of its own, so what each draws depends only on its resource and on the
 * configuration that painterResource and stringResource read during composition. The values typed
 * RowScope.() -> Unit match the content slot of Material3 buttons, while the plain () -> Unit
 * values fit slots such as labels, titles and icons. Because every value lives in an object, each
 * access returns the same instance.
 */
package com.obdenix.music.ui.screens.settings.integrations

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.obdenix.music.R

/**
 * Shared composable lambdas used by the Listen Together settings screen: icons, labels
 * and button texts.
 */
internal object `ComposableSingletons$ListenTogetherSettingsKt` {
    /**
     * Passing contentDescription = null marks the icon as decorative, so accessibility services
     * skip it and any meaning must come from nearby text. This same person icon is built again in
     * four other values, so a change to it has to be repeated in each of them.
     */
    internal val `lambda$_148560474`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.person),
            contentDescription = null
        )
    }
    /**
     * Five values in this object render this same username string. They are separate instances, so
     * code that compares lambdas by reference treats them as different even though they draw the
     * same thing.
     */
    internal val `lambda$_385178299`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_username))
    }
    /**
     * The RowScope receiver lets this lambda be passed straight into a button's content slot. The
     * receiver is not used, so the Text is laid out as the row's only child.
     */
    internal val `lambda$472486905`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.reset))
    }
    /**
     * android.R.string.ok is a platform string that Android supplies already translated, unlike
     * the app's own R strings. Two other values below show this same label.
     */
    internal val `lambda$_731635156`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.ok))
    }
    internal val `lambda$_805248968`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_username))
    }
    internal val `lambda$_649006790`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.person),
            contentDescription = null
        )
    }
    /**
     * Icon takes its tint from LocalContentColor by default, so this close glyph takes on the
     * color of whatever container composes it.
     */
    internal val `lambda$1754985844`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.close),
            contentDescription = null
        )
    }
    internal val `lambda$_1962353177`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.add),
            contentDescription = null
        )
    }
    internal val `lambda$2095996294`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_create_room))
    }
    /**
     * Cancel also comes from the platform strings. The same label is repeated in two more RowScope
     * values further down.
     */
    internal val `lambda$_1341305798`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.cancel))
    }
    internal val `lambda$1749539437`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.create))
    }
    internal val `lambda$_57957821`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_username))
    }
    internal val `lambda$_31812027`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.person),
            contentDescription = null
        )
    }
    internal val `lambda$518821416`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.group_add),
            contentDescription = null
        )
    }
    internal val `lambda$282203591`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_join_room))
    }
    internal val `lambda$1139868795`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.cancel))
    }
    internal val `lambda$_64253266`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.join))
    }
    internal val `lambda$_1871750524`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_username))
    }
    internal val `lambda$_1845604730`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.person),
            contentDescription = null
        )
    }
    internal val `lambda$_469045907`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_room_code))
    }
    /**
     * The key icon is decorative like the others, and its size comes from Icon's default rather
     * than from anything set here.
     */
    internal val `lambda$_1112741649`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.key),
            contentDescription = null
        )
    }
    internal val `lambda$119484031`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_blocked_users))
    }
    internal val `lambda$221961024`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_server_url))
    }
    internal val `lambda$324438017`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_username))
    }
    /**
     * The auto-approval, volume-sync and log settings each come as two values: a title, followed
     * by a value whose resource name ends in _desc and holds the longer explanation. A caller can
     * use either one on its own.
     */
    internal val `lambda$426915010`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_auto_approval_joins))
    }
    internal val `lambda$_31720509`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_auto_approval_joins_desc))
    }
    internal val `lambda$529392003`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_auto_approval_suggestions))
    }
    internal val `lambda$70756484`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_auto_approval_suggestions_desc))
    }
    internal val `lambda$631868996`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_sync_volume))
    }
    internal val `lambda$173233477`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_sync_volume_desc))
    }
    internal val `lambda$734345989`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_view_logs))
    }
    internal val `lambda$275710470`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_view_logs_desc))
    }
    internal val `lambda$1685645844`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together))
    }
    /**
     * This value draws only the arrow glyph and has no click handling, so any back action has to
     * come from the composable it is passed into.
     */
    internal val `lambda$_1460904588`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = null
        )
    }
    internal val `lambda$1465500899`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.bug_report),
            contentDescription = null
        )
    }
    internal val `lambda$762905060`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_logs))
    }
    /**
     * Copy and Clear, like the other RowScope labels, are plain Text, so styling such as color
     * comes from the button that hosts them.
     */
    internal val `lambda$_1445272912`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.copy))
    }
    internal val `lambda$47339993`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.clear))
    }
    internal val `lambda$_1881017187`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.ok))
    }
    internal val `lambda$_254255123`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.cloud),
            contentDescription = null
        )
    }
    internal val `lambda$_662278738`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_choose_server))
    }
    internal val `lambda$1223272314`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.cancel))
    }
    internal val `lambda$_1109082863`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_server_url))
    }
    internal val `lambda$904279631`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.link),
            contentDescription = null
        )
    }
    /**
     * Unlike the other button labels, this one uses an app string rather than a platform one, so
     * it relies on the app's own translations.
     */
    internal val `lambda$752192487`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.listen_together_use_custom_server))
    }
    internal val `lambda$100729455`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.person),
            contentDescription = null
        )
    }
    internal val `lambda$_292269490`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.listen_together_blocked_users))
    }
    internal val `lambda$1968213365`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.ok))
    }
    /**
     * Unblock is the last button label in the object. Like every value here, it only reads a
     * string resource and triggers no action itself.
     */
    internal val `lambda$_1366252646`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.unblock))
    }
}
