/*
 * Robolectric tests that drive MainActivity, SettingActivity and the screens they open through
 * real clicks. They check preferences, night mode, drawables, dialogs, started intents, scheduled
 * work and the background flag. Screens are followed by reading the next started intent from the
 * shadow, and dialog buttons are followed by a main-looper idle. State is set through AppPref keys
 * and BillingClient.setTestState before an activity is built.
 */
package com.evmerel.htmlviewer

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestWorkerBuilder
import billing.BillingClient
import com.common.module.storage.AppPref
import com.evmerel.htmlviewer.activities.*
import com.evmerel.htmlviewer.application.BaseApplication
import com.evmerel.htmlviewer.notification.workmanager.NotificationWorkManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class HomeAndSettingsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val pref get() = AppPref.instance.sharedPreferences
    /**
     * The query finds the app's work only if the app enqueues it under the worker's fully
     * qualified class name.
     */
    private val workName = NotificationWorkManager::class.java.name

    @Before fun start() = TestSupport.startApp()
    /**
     * Resets BillingClient to (false, false) so that purchase state does not carry into the next
     * test. Going by the tests below, the first flag makes a purchase complete and the second
     * leaves it pending.
     */
    @After fun reset() = BillingClient.setTestState(false, false)

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * nextStartedActivity removes the intent it returns, so successive calls read started screens
     * in order. A click that started nothing gives null and fails the class check. The target is
     * built with the same intent, so its extras reach it.
     */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
    /**
     * performClick returns true only when a click listener ran, so a view without a listener fails
     * here.
     */
    private fun click(a: Activity, id: Int) = assertTrue(a.findViewById<View>(id).performClick())
    private fun settings(): SettingActivity = home().let { click(it, R.id.ivSettings); follow(it, SettingActivity::class.java) }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun text() = (dialog().findViewById<TextView>(android.R.id.message))!!.text.toString()
    /**
     * Clicks the positive button, then idles so work that the click posts to the main looper has
     * run before the assertions.
     */
    private fun ok() = dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { idle() }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * With a null active network, the app sees no connection.
     */
    private fun offline() = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    private fun image(a: Activity, id: Int) = shadowOf(a.findViewById<ImageView>(id).drawable).createdFromResId
    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not visible.
     */
    private fun visible(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    /**
     * With the night qualifier, the first start must store darkTheme true and switch to
     * MODE_NIGHT_YES. Home then shows the dark home drawable on imageTwo and hides imageOne.
     */
    @Test @Config(qualifiers = "night")
    fun startStoresSystemNightModeAndShowsHome() {
        assertTrue(pref.getBoolean("darkTheme", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        val home = home()
        assertEquals(app.getString(R.string.app_name), home.findViewById<TextView>(R.id.titleText).text)
        listOf(R.id.cardHtmlViewer, R.id.btnHtmlViewer, R.id.cardMhtmlReader, R.id.btnMhtmlReader).forEach { assertTrue(visible(home, it)) }
        assertEquals(R.drawable.ic_home_dark, image(home, R.id.imageTwo))
        assertFalse(visible(home, R.id.imageOne))
    }

    /**
     * Without the qualifier the system is in day mode, so darkTheme starts false. Storing true and
     * re-running onCreate must switch to night, which shows that the stored value wins.
     */
    @Test
    fun laterLaunchKeepsStoredThemeOverSystem() {
        assertFalse(pref.getBoolean("darkTheme", true))
        assertEquals(R.drawable.ic_home_light, image(home(), R.id.imageTwo))
        AppPref.instance.setValue("darkTheme", true)
        (app as BaseApplication).onCreate()
        assertTrue(pref.getBoolean("darkTheme", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun homeCardsAndSettingsIconOpenTheirScreens() {
        val home = home()
        mapOf(R.id.cardHtmlViewer to HtmlViewerActivity::class.java, R.id.btnHtmlViewer to HtmlViewerActivity::class.java,
            R.id.cardMhtmlReader to MhtmlReaderActivity::class.java, R.id.btnMhtmlReader to MhtmlReaderActivity::class.java,
            R.id.ivSettings to SettingActivity::class.java).forEach { (id, cls) -> click(home, id); follow(home, cls) }
    }

    /**
     * The reader is opened before the toggle, so already-running screens are covered: their
     * imageTwo drawables must change too. The second click restores the light state and makes
     * imageOne visible again.
     */
    @Test
    fun darkThemeRowFlipsThemeAndImagesFollow() {
        val home = home()
        click(home, R.id.cardMhtmlReader)
        val reader = follow(home, MhtmlReaderActivity::class.java)
        click(home, R.id.ivSettings)
        val settings = follow(home, SettingActivity::class.java)
        click(settings, R.id.itemDarkTheme)
        assertTrue(pref.getBoolean("darkTheme", false))
        assertTrue(settings.findViewById<SwitchCompat>(R.id.switchToggle).isChecked)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(R.drawable.ic_home_dark, image(home, R.id.imageTwo))
        assertEquals(R.drawable.ic_theme_dark, image(reader, R.id.imageTwo))
        click(settings, R.id.itemDarkTheme)
        assertFalse(pref.getBoolean("darkTheme", true))
        assertFalse(settings.findViewById<SwitchCompat>(R.id.switchToggle).isChecked)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertEquals(R.drawable.ic_home_light, image(home, R.id.imageTwo))
        assertTrue(visible(home, R.id.imageOne))
    }

    /**
     * Rating asks first, and the store intent starts only after the positive button. From
     * settings, only the VIEW action is checked.
     */
    @Test
    fun rateFromHomeAndSettingsOpensStorePage() {
        val home = home()
        click(home, R.id.ivRate)
        ok()
        assertEquals("market://details?id=com.evmerel.htmlviewer", shadowOf(home).nextStartedActivity.dataString)
        val settings = settings()
        click(settings, R.id.itemRateApp)
        ok()
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).nextStartedActivity.action)
    }

    /**
     * checkActivities(true) makes starting an intent with no resolving activity throw. Only the
     * web page intent has a resolver, so the app must fall back to it.
     */
    @Test
    fun rateWithoutStoreAppOpensWebStorePage() {
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evmerel.htmlviewer"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "web"; name = "Web" } })
        shadowOf(app).checkActivities(true)
        val home = home()
        click(home, R.id.ivRate)
        ok()
        assertEquals(web.dataString, shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun shareRowOpensChooserWithShareText() {
        val settings = settings()
        click(settings, R.id.itemShare)
        val chooser = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.share_app_text), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun privacyPolicyLoadsAddressOnline() {
        val settings = settings()
        click(settings, R.id.itemPrivacyPolicy)
        val page = follow(settings, PrivacyPolicyActivity::class.java)
        assertEquals("http://policy.example:8081/consent/policy/app", shadowOf(page.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
    }

    /**
     * Offline, each of the three rows shows the no-internet dialog and starts no screen; the home
     * remove-ads icon gives the same dialog.
     */
    @Test
    fun offlineRowsShowNoInternetDialog() {
        offline()
        val settings = settings()
        val noNet = app.getString(R.string.dlg_no_internet_message)
        for (id in listOf(R.id.itemPrivacyPolicy, R.id.itemConfirmation, R.id.itemRemoveAds)) {
            click(settings, id)
            assertEquals(noNet, text())
            assertNull(shadowOf(settings).nextStartedActivity)
        }
        val home = home()
        click(home, R.id.ivRemoveAds)
        assertEquals(noNet, text())
    }

    /**
     * Built with no intent, rather than through the settings row, the page loads no URL at all.
     */
    @Test
    fun privacyPolicyWithoutAddressStaysBlank() {
        val page = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        assertNull(shadowOf(page.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
    }

    @Test
    fun licenceRowShowsLicencePages() {
        val settings = settings()
        click(settings, R.id.itemLicense)
        val page = follow(settings, LicenseDetailActivity::class.java)
        assertEquals("file:///android_asset/license/licenses.html", shadowOf(page.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
    }

    @Test
    fun infoRowShowsInfoDialog() {
        val settings = settings()
        click(settings, R.id.itemInfo)
        assertEquals("Version 1.0", text())
    }

    /**
     * IS_FROM_PLAY_STORE is set and billing is at its reset state. The icon shows and asks for
     * confirmation, but the purchase does not complete, so REMOVE_ADS_KEY stays false. layoutOne
     * stays shown and the settings row stays visible.
     */
    @Test
    fun removeAdsConfirmedQueriesBillingWhichUnlocksNothing() {
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", true)
        val home = home()
        assertTrue(visible(home, R.id.ivRemoveAds))
        click(home, R.id.ivRemoveAds)
        assertEquals(app.getString(R.string.dlg_remove_ads_message), text())
        ok()
        assertFalse(pref.getBoolean("REMOVE_ADS_KEY", true))
        assertTrue(visible(home, R.id.layoutOne))
        val settings = settings()
        assertTrue(visible(settings, R.id.itemConfirmation))
        click(settings, R.id.itemConfirmation)
        ok()
        assertFalse(pref.getBoolean("REMOVE_ADS_KEY", true))
        assertTrue(visible(settings, R.id.itemConfirmation))
    }

    /**
     * With default preferences, neither the icon nor the settings row shows. Once billing
     * completes a purchase, REMOVE_ADS_KEY is stored, the icon hides and layoutTwo appears. The
     * settings row is also hidden on a fresh screen.
     */
    @Test
    fun removeAdsShownOnlyFromStoreAndNotBought() {
        assertFalse(visible(home(), R.id.ivRemoveAds))
        assertFalse(visible(settings(), R.id.itemConfirmation))
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", true)
        BillingClient.setTestState(true, false)
        val home = home()
        click(home, R.id.ivRemoveAds)
        ok()
        assertTrue(pref.getBoolean("REMOVE_ADS_KEY", false))
        assertFalse(visible(home, R.id.ivRemoveAds))
        assertTrue(visible(home, R.id.layoutTwo))
        assertFalse(visible(settings(), R.id.itemConfirmation))
    }

    /**
     * A stored pending flag makes both home and settings show the pending dialog on open. A
     * purchase that billing leaves pending must store the flag and show the same dialog.
     */
    @Test
    fun pendingPurchaseShowsPendingDialogOnHomeAndSettings() {
        val pending = app.getString(R.string.dlg_purchase_pending_message)
        AppPref.instance.setValue("IS_PURCHASE_PENDING", true)
        home()
        assertEquals(pending, text())
        settings()
        assertEquals(pending, text())
        AppPref.instance.setValue("IS_PURCHASE_PENDING", false)
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", true)
        BillingClient.setTestState(false, true)
        val home = home()
        click(home, R.id.ivRemoveAds)
        ok()
        assertTrue(pref.getBoolean("IS_PURCHASE_PENDING", false))
        assertEquals(pending, text())
    }

    /**
     * The consent row, itemRemoveAds, shows only when EEA_USER is true, and clicking it shows the
     * consent message.
     */
    @Test
    fun consentRowShowsConsentFormOnlyForEeaUser() {
        AppPref.instance.setValue("IS_FROM_PLAY_STORE", true)
        assertFalse(visible(settings(), R.id.itemRemoveAds))
        AppPref.instance.setValue("EEA_USER", true)
        val settings = settings()
        assertTrue(visible(settings, R.id.itemRemoveAds))
        click(settings, R.id.itemRemoveAds)
        assertEquals("No consent form is needed here", text())
    }

    /**
     * Back on home does not finish it but starts ExitActivity, whose dialog finishes the exit
     * screen on either button. After the negative button, home is still running.
     */
    @Test
    fun backOnHomeOpensExitWhereYesLeavesAndNoReturns() {
        val home = home()
        home.onBackPressedDispatcher.onBackPressed()
        assertFalse(home.isFinishing)
        val exit = follow(home, ExitActivity::class.java)
        ok()
        assertTrue(exit.isFinishing)
        home.onBackPressedDispatcher.onBackPressed()
        val exit2 = follow(home, ExitActivity::class.java)
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick().also { idle() }
        assertTrue(exit2.isFinishing)
        assertFalse(home.isFinishing)
    }

    /**
     * With isStatusChanged set, home finishes and hands off to DemoActivity, which finishes and
     * starts MainActivity. That second home neither finishes nor starts anything, so the hand-off
     * does not loop.
     */
    @Test
    fun statusChangedHandsHomeToDemoWhichReturnsOnce() {
        AppPref.instance.setValue("isStatusChanged", true)
        val home = home()
        assertTrue(home.isFinishing)
        val demo = follow(home, DemoActivity::class.java)
        assertTrue(demo.isFinishing)
        val again = follow(demo, MainActivity::class.java)
        assertFalse(again.isFinishing)
        assertNull(shadowOf(again).nextStartedActivity)
    }

    /**
     * Two home launches leave one work entry with the same id, so existing periodic work is kept
     * rather than replaced; it repeats every six hours. Running the worker directly must succeed
     * and post one notification titled screen_notification_title.
     */
    @Test
    fun homeSchedulesKeptPeriodicWorkAndWorkerPostsNotification() {
        home()
        val wm = WorkManager.getInstance(app)
        val first = wm.getWorkInfosForUniqueWork(workName).get().single()
        home()
        val kept = wm.getWorkInfosForUniqueWork(workName).get().single()
        assertEquals(first.id, kept.id)
        assertEquals(WorkInfo.State.ENQUEUED, kept.state)
        assertEquals(Duration.ofHours(6).toMillis(), kept.periodicityInfo!!.repeatIntervalMillis)
        val worker = TestWorkerBuilder.from(app, NotificationWorkManager::class.java, Executors.newSingleThreadExecutor()).build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.screen_notification_title), shadowOf(posted).contentTitle)
    }

    @Test @Suppress("DEPRECATION")
    fun appToBackgroundSetsBackgroundFlagUnlessScreenOpenedForResult() {
        BaseActivity.updateActivityInForeground(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_START then ON_STOP on the process lifecycle owner reproduces the whole app leaving
        // the foreground.
        fun background() = listOf(Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP).forEach { process.handleLifecycleEvent(it) }
        click(controller.get(), R.id.ivSettings)
        background()
        assertTrue(BaseActivity.appInBackground)
        controller.pause().resume()
        assertFalse(BaseActivity.appInBackground)
        // A screen opened with startActivityForResult, here with request 1002, must not count as
        // leaving the app: going to background afterwards leaves appInBackground false.
        controller.get().startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT), 1002)
        background()
        BaseActivity.updateActivityInForeground(false)
        assertFalse(BaseActivity.appInBackground)
    }
}
