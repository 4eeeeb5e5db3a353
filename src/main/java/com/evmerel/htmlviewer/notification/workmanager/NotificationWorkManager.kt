/*
 * WorkManager worker that, on each run, makes sure the reminder channel exists and posts one
 * notification that opens MainActivity. It always returns success, even when posting fails for
 * lack of permission, so the run is never retried.
 */
package com.evmerel.htmlviewer.notification.workmanager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evmerel.htmlviewer.R
import com.evmerel.htmlviewer.activities.MainActivity

/**
 * Periodic reminder (scheduled by MainActivity every 6 hours): posts one notification that opens
 * the home screen.
 */
class NotificationWorkManager(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val context = applicationContext

        // Notification channels exist from API 26. Creating a channel whose id already exists only
        // updates its name, so repeating this on every run adds no duplicates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.screen_notification_channel),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            NotificationManagerCompat.from(context).createNotificationChannel(channel)
        }

        val intent = Intent(context, MainActivity::class.java)
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP brings
        // an existing MainActivity to the top instead of stacking another one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // FLAG_IMMUTABLE is required for PendingIntents from API 31. With request code 0 and the
        // same intent, every run reuses one PendingIntent.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)

        // setAutoCancel below removes the notification once it is tapped.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.screen_notification_title))
            .setContentText(context.getString(R.string.screen_notification_text))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        try {
            // The fixed id means a new reminder replaces one still showing rather than adding
            // another.
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // Notification permission not granted (Android 13+).
            e.printStackTrace()
        }
        return Result.success()
    }

    private companion object {
        const val CHANNEL_ID = "html_viewer_reminder"
        const val NOTIFICATION_ID = 1001
    }
}
