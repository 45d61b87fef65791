/*
 * Stores the music alarms as one JSON list in the DataStore and mirrors that list into
 * AlarmManager. save and delete rewrite the list through edit, which then calls scheduleAll;
 * AlarmReceiver also calls scheduleAll, moving a fired alarm on to its next day. Each alarm's
 * PendingIntent uses the alarm id as its request code, so setting and cancelling the same id reach
 * the same AlarmManager entry.
 */
package com.obdenix.music.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.obdenix.music.utils.dataStore
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

// The alarms as the alarm settings keep them, and their places in AlarmManager.
object AlarmScheduler {
    private val AlarmsKey = stringPreferencesKey("musicAlarms") // JSON list of MusicAlarm

    /**
     * Emits the decoded list each time the DataStore's data changes.
     */
    fun alarms(context: Context): Flow<List<MusicAlarm>> = context.applicationContext.dataStore.data.map(::alarms)

    private fun alarms(prefs: Preferences): List<MusicAlarm> =
        prefs[AlarmsKey]?.let { runCatching { Json.decodeFromString<List<MusicAlarm>>(it) }.getOrNull() }.orEmpty()

    /**
     * Drops any alarm with the same id and appends this one, so an edited alarm moves to the end
     * of the list.
     */
    suspend fun save(context: Context, alarm: MusicAlarm) = edit(context) { alarms -> alarms.filter { it.id != alarm.id } + alarm }

    suspend fun delete(context: Context, id: Long) {
        // Cancelled first: once the alarm leaves the list, scheduleAll no longer visits it, so its
        // AlarmManager entry would otherwise stay.
        cancel(context, id)
        edit(context) { alarms -> alarms.filter { it.id != id } }
    }

    private suspend fun edit(context: Context, transform: (List<MusicAlarm>) -> List<MusicAlarm>) {
        // The transform sees the list decoded from the same preferences snapshot the edit writes
        // back, so DataStore applies the read-modify-write atomically.
        context.applicationContext.dataStore.edit { prefs ->
            prefs[AlarmsKey] = Json.encodeToString(transform(alarms(prefs)))
        }
        // Rescheduling after the write completes means scheduleAll reads the new list.
        scheduleAll(context)
    }

    /** Puts every enabled alarm in AlarmManager at its next time; a disabled one is taken out. */
    suspend fun scheduleAll(context: Context) {
        val manager = context.getSystemService(AlarmManager::class.java) ?: return
        // first() takes the current list once instead of collecting.
        alarms(context).first().forEach { alarm ->
            if (!alarm.enabled) return@forEach cancel(context, alarm.id)
            // Local wall-clock time in the system zone, converted to epoch milliseconds as
            // RTC_WAKEUP expects.
            val at = nextTime(alarm, LocalDateTime.now()).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val operation = pendingIntent(context, alarm)
            // Without the exact-alarm permission the system may deliver it a little late.
            if (Build.VERSION.SDK_INT < 31 || manager.canScheduleExactAlarms()) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation)
            } else {
                manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, operation)
            }
        }
    }

    private fun cancel(context: Context, id: Long) {
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so an alarm that was
        // never scheduled is skipped; Intent matching ignores extras, so this intent without the
        // playlist id still finds the one pendingIntent built.
        val operation = PendingIntent.getBroadcast(
            context, id.toInt(), Intent(context, AlarmReceiver::class.java).setAction(AlarmReceiver.ACTION_ALARM),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE,
        ) ?: return
        context.getSystemService(AlarmManager::class.java)?.cancel(operation)
    }

    /**
     * The request code is the id cut to an Int; FLAG_UPDATE_CURRENT replaces the extras, so a
     * changed playlist takes effect on an existing entry.
     */
    private fun pendingIntent(context: Context, alarm: MusicAlarm) = PendingIntent.getBroadcast(
        context,
        alarm.id.toInt(),
        Intent(context, AlarmReceiver::class.java)
            .setAction(AlarmReceiver.ACTION_ALARM)
            .putExtra(AlarmReceiver.EXTRA_PLAYLIST_ID, alarm.playlistId),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    // Today at the alarm's time, or tomorrow once that has passed.
    internal fun nextTime(alarm: MusicAlarm, now: LocalDateTime): LocalDateTime {
        // Example: an alarm at 7:30 checked at 07:30:00 gives tomorrow at 07:30, since today's
        // time isn't after now; checked at 07:29 it gives today.
        val today = now.toLocalDate().atTime(LocalTime.of(alarm.hour, alarm.minute))
        return if (today.isAfter(now)) today else today.plusDays(1)
    }
}
