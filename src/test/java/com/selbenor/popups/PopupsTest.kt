/*
 * Tests the popups library inside the app. It covers stored responses showing as a dialog when
 * GameActivity opens, failed fetches, MarketLauncher's app id parsing and intent choice, and the
 * fallbacks of PopupSettings. Each test writes responses through one PopupSettings on the
 * Robolectric application before starting the activity, so the dialog reads them. The network test
 * uses a MockWebServer and a closed local port. It waits on log output because the listeners run
 * on OkHttp threads.
 */
package com.selbenor.popups

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.fenbevex.jackpot.game.game.GameActivity
import com.selbenor.popups.actions.PopupSettings
import com.selbenor.popups.actions.market.MarketLauncher
import com.selbenor.popups.response.MessagesResponse
import com.selbenor.popups.response.ReviewsResponse
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PopupsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = PopupSettings(context)

    /**
     * Advances the main looper clock by the given time and runs every task that falls due.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Builds GameActivity and idles in 10 ms steps, for at most 3 s, until a dialog exists. The
     * dialog must not appear before 1.5 s of clock time has passed.
     */
    private fun openGameAndWaitForDialog(): Pair<Activity, Dialog> {
        val start = SystemClock.uptimeMillis()
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        repeat(300) { if (ShadowDialog.getLatestDialog() == null) idle(10) }
        assertTrue(SystemClock.uptimeMillis() - start >= 1500)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return game to dialog
    }

    private fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id).text.toString()

    /**
     * Registers a fake app that resolves VIEW intents for exactly this url, so an intent for it
     * has a handler.
     */
    private fun answering(url: String) = shadowOf(context.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "app"; name = "App" } })

    @Test
    fun storedPopupShowsInTheGameAndItsButtonOpensTheStoreApp() {
        settings.messages = MessagesResponse(listOf("com.example.slots"), listOf("Try it"),
            "https://play.google.com/store/apps/details?id=com.example.slots")
        val (game, dialog) = openGameAndWaitForDialog()
        assertEquals("Try it", text(dialog, R.id.market_popup_message_view))
        // The popup dialog hides the review block.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.popup_review_layout).visibility)
        dialog.findViewById<View>(R.id.market_popup_button).performClick()
        assertEquals("market://details?id=com.example.slots", shadowOf(game).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun storedReviewShowsWhenNoMessageIsStoredAndCopiesOnTap() {
        // An empty message list counts as no popup, so the stored review is shown instead.
        settings.messages = MessagesResponse(listOf(), listOf(), "https://unused.test")
        settings.reviews = ReviewsResponse(listOf("Great slots!"), listOf(), listOf("Leave a review"), "https://example.test/review")
        val (game, dialog) = openGameAndWaitForDialog()
        assertEquals("Leave a review", text(dialog, R.id.market_popup_message_view))
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.popup_review_layout).visibility)
        // Tapping the review text copies it to the clipboard and shows a toast.
        dialog.findViewById<View>(R.id.review_text_view).performClick()
        val clip = context.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("Great slots!", clip.getItemAt(0).text.toString())
        assertEquals("Review copied to clipboard", ShadowToast.getTextOfLatestToast())
        // The button opens the review link unchanged and closes the dialog.
        dialog.findViewById<View>(R.id.market_popup_button).performClick()
        assertEquals("https://example.test/review", shadowOf(game).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun failedFetchesReachOnErrorAndKeepWhatIsStored() {
        val stored = MessagesResponse(listOf("p"), listOf("kept"), "https://x.test")
        settings.messages = stored
        // Opens a server socket and closes it at once, to get a local port that refuses
        // connections.
        val refused = ServerSocket(0).use { "http://127.0.0.1:${it.localPort}/review" }
        MockWebServer().use { server ->
            repeat(2) { server.enqueue(MockResponse().setResponseCode(500).setBody("down")) }
            val controller = PopupController(context)
            controller.fetchPopup(server.url("/popup").toString())
            controller.fetchReview(server.url("/review").toString())
            controller.fetchReview(refused)
            val end = System.currentTimeMillis() + 5000
            // Waits up to 5 s for the three onError log lines.
            while (ShadowLog.getLogsForTag("PopupController").size < 3 && System.currentTimeMillis() < end) Thread.sleep(20)
            // Error replies are closed, so their connections go back to the pool.
            val pool = ReflectionHelpers.getField<OkHttpClient>(ReflectionHelpers.getField(controller, "fetcher"), "client").connectionPool()
            assertTrue(pool.connectionCount() > 0)
            assertEquals(pool.connectionCount(), pool.idleConnectionCount())
        }
        val errors = ShadowLog.getLogsForTag("PopupController").map { it.msg }
        // Both 500 replies are logged with code=500. The refused connection logs a different
        // message under the review prefix.
        assertTrue(errors.toString(), errors.any { it.startsWith("popup") && "code=500" in it })
        assertTrue(errors.toString(), errors.any { it.startsWith("review") && "code=500" in it })
        assertTrue(errors.toString(), errors.any { it.startsWith("review") && "code=500" !in it })
        // Failures leave the stored popup in place and store no review.
        assertEquals(stored, settings.messages)
        assertFalse(settings.hasReviews)
    }

    @Test
    fun marketLauncherPicksStoreAppStorePageOrBrowser() {
        val launcher = MarketLauncher(context)
        assertEquals("com.x", launcher.extractAppId("https://play.google.com/store/apps/details?id=com.x"))
        assertEquals("com.x&hl=en", launcher.extractAppId("market://details?id=com.x&hl=en"))
        assertEquals("com.x", launcher.extractAppId("com.x"))
        assertEquals("", launcher.extractAppId("https://play.google.com/store/apps/dev?id=1"))
        assertEquals("", launcher.extractAppId("https://example.test/?details?id=com.x"))
        assertEquals("", launcher.extractAppId("market://search?q=slots"))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // With checkActivities on, starting an intent that nothing resolves fails, so the
        // answering registrations decide which urls can be opened.
        shadowOf(context).checkActivities(true)
        answering("https://play.google.com/store/apps/details?id=com.x")
        answering("https://example.test/")
        // A bare id opens the store web page for that id.
        MarketLauncher(activity).open("com.x")
        assertEquals("https://play.google.com/store/apps/details?id=com.x", shadowOf(activity).nextStartedActivity.dataString)
        MarketLauncher(activity).open("https://example.test/")
        assertEquals("https://example.test/", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun settingsFallBackWhenNothingIsStored() {
        // With nothing stored, isUnique reads true.
        assertTrue(settings.isUnique)
        settings.defaultCampaignUrl = "http://localhost/default"
        assertEquals("http://localhost/default", settings.campaignUrl)
        settings.campaignUrl = "http://localhost/other"
        assertEquals("http://localhost/other", settings.campaignUrl)
        // Setting an empty campaign url makes the getter fall back to the default again.
        settings.campaignUrl = ""
        assertEquals("http://localhost/default", settings.campaignUrl)

        settings.messages = MessagesResponse(listOf("p"), listOf("m"), "l")
        settings.reviews = ReviewsResponse(listOf("r"), listOf("p"), listOf("m"), "l")
        // After clearing, both has flags are false and the getters return empty responses, not
        // null.
        settings.clearMessages()
        settings.clearReviews()
        assertFalse(settings.hasMessages || settings.hasReviews)
        assertEquals(MessagesResponse(listOf(), listOf(), ""), settings.messages)
        assertEquals(ReviewsResponse(listOf(), listOf(), listOf(), ""), settings.reviews)
    }
}
