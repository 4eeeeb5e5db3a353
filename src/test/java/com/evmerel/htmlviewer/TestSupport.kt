/*
 * Test helpers that supply the process-start setup Robolectric skips and temporarily fake the SDK
 * level. startApp reads the application that Robolectric has already created, so it runs inside a
 * test, before any activity that needs the providers. withSdkInt swaps Build.VERSION.SDK_INT only
 * for the duration of its body.
 */
package com.evmerel.htmlviewer

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Build
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.util.ReflectionHelpers

/** What Android gives an app at process start and Robolectric leaves out. */
object TestSupport {
    /**
     * Creates the manifest's content providers (androidx.startup's starts WorkManager and
     * ProcessLifecycleOwner) and adds a shared storage volume, so externalMediaDirs is not empty.
     */
    fun startApp() {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("storage")
        // GET_PROVIDERS is needed for providers to be filled in; when the manifest declares none,
        // the array is null, hence the safe call.
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        info.providers?.forEach {
            // Each class is loaded by its manifest name, and create(it) passes the ProviderInfo,
            // so the provider gets its declared authority.
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /** Runs an older Android's branch on the SDK 35 runtime, the one with native libraries for every machine. */
    fun withSdkInt(sdk: Int, body: () -> Unit) {
        // The real value is saved before it is overwritten.
        val real = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        // The finally block restores the value even when the body throws, so later tests see the
        // real SDK level.
        try { body() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", real) }
    }
}
