/*
 * Drives the slot game screen under Robolectric with a paused Choreographer, so animations move
 * only when the test advances the main looper clock. Each test starts from an activity created
 * with a stubbed media length and 100 ms of idling. The helpers read views by id, drawables by
 * their resource id and the SlotCell tag on each reel cell. Tests cover the toolbar toggle between
 * the game and wins table fragments, immersive flags, music volume across the lifecycle, a full
 * spin with payouts and auto-play, recreating the fragment's view, bet limits and the wins table
 * rows.
 */
package com.fenbevex.jackpot.game.game

import android.media.MediaPlayer
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.fenbevex.jackpot.game.R
import com.fenbevex.jackpot.game.ResourceIds.Id
import com.fenbevex.jackpot.game.game.models.PlayerStats
import com.fenbevex.jackpot.game.game.models.SlotCell
import com.fenbevex.jackpot.game.game.models.SlotConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xxhdpi")
class GameActivityTest {
    private lateinit var controller: ActivityController<GameActivity>
    private lateinit var activity: GameActivity

    @Before
    fun start() {
        // Frames run only as the test moves the clock (else each frame request jumps the clock).
        ShadowChoreographer.setPaused(true)
        // Every media source reports a 1000 ms duration and no preparation delay, so the
        // activity's MediaPlayer can prepare and start inside the test.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        controller = Robolectric.buildActivity(GameActivity::class.java).setup()
        activity = controller.get()
        // Lets the first layout and fragment commits run, so cells have sizes before any test
        // measures them.
        idle(100)
    }

    // Small steps, so each pending frame runs before the next 30 ms reel tick is due.
    private fun idle(ms: Long) = repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    private fun bgRes(v: View) = shadowOf(v.background).createdFromResId
    private fun srcRes(v: ImageView) = shadowOf(v.drawable).createdFromResId
    /**
     * Reel cells in child order; the spin test treats each run of 8 children as one reel (index /
     * 8).
     */
    private fun cells() = view<ViewGroup>(Id.cells_layout).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    /**
     * Each cell carries its symbol as a view tag; the spin test also overwrites these tags to
     * force a result.
     */
    private fun symbol(v: View) = v.getTag(R.id.tag_slot_number) as SlotCell
    private fun top() = activity.supportFragmentManager.findFragmentById(Id.fragmentContainer)

    @Test
    fun gameScreenTogglesTheWinsTableHidesTheBarsAndLoopsTheMusic() {
        assertTrue(top() is GameFragment)
        val toggle = view<ImageView>(Id.toolbarMenuButton)
        toggle.performClick(); idle(50)
        assertTrue(top() is WinsTableFragment)
        assertEquals(R.drawable.close, srcRes(toggle))
        toggle.performClick(); idle(50)
        assertTrue(top() is GameFragment)
        assertEquals(R.drawable.table, srcRes(toggle))
        // A third click opens the table again, and Back must pop it back to the game instead of
        // finishing the activity.
        toggle.performClick(); idle(50)
        activity.onBackPressed(); idle(50)
        assertTrue(top() is GameFragment)
        assertEquals(R.drawable.table, srcRes(toggle))
        assertFalse(activity.isFinishing)

        controller.windowFocusChanged(true)
        // After the window gains focus, the decor view must carry exactly this flag value.
        assertEquals(5894, activity.window.decorView.systemUiVisibility)

        // Reads the activity's private field named player; renaming that field breaks this test.
        val music = ReflectionHelpers.getField<MediaPlayer>(activity, "player")
        val player = shadowOf(music)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
        assertTrue(music.isLooping)
        // Music plays at volume 0.2, is muted on pause, is restored on resume, and reaches END
        // once the activity is destroyed.
        assertEquals(0.2f, player.leftVolume, 0f)
        controller.pause()
        assertEquals(0f, player.leftVolume, 0f)
        controller.resume()
        assertEquals(0.2f, player.leftVolume, 0f)
        controller.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, player.state)
    }

    @Test
    fun spinTakesTheBetStopsTheReelsLeftToRightAndPaysMiddleRowNeighbours() {
        val button = view<ImageView>(Id.gameButton)
        // A new game starts with 100 money and a bet of 5, so one spin leaves 95.
        assertEquals("$100", text(Id.money_view))
        assertEquals("$5", text(Id.bet_view))
        val cells = cells()
        // Cells are square and sit on a grid of this size, so a y that is a multiple of size means
        // the cell is at rest.
        val size = cells[0].width.toFloat()
        val start = cells.map { it.y }
        button.performClick()
        assertEquals("$95", text(Id.money_view))
        // Auto-play cannot be toggled while a spin is running.
        assertFalse(view<CheckBox>(Id.autoPlayButton).isEnabled)
        // After 300 ms the reels have moved and the button is hidden; by 500 ms it is back,
        // showing the stop image.
        idle(300)
        assertTrue(cells.map { it.y } != start)
        assertEquals(View.INVISIBLE, button.visibility)
        idle(200)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(R.drawable.btn_stop, bgRes(button))

        // The first two reels show one symbol all round, so their middle cells must pay.
        val doubler = SlotConfig.INSTANCE.symbols[5]
        // Cells with x below 2 × size are the first two columns.
        cells.filter { it.x < 2 * size }.forEach { it.setTag(R.id.tag_slot_number, doubler) }
        button.performClick()
        // lastMove[r] records the last 30 ms tick on which any cell of reel r moved; pulsed
        // records whether any cell was ever scaled below 1, as a win animation.
        val lastMove = IntArray(4)
        var pulsed = false
        for (tick in 1..200) {
            val before = cells.map { it.y }
            idle(30)
            cells.indices.filter { cells[it].y != before[it] }.forEach { lastMove[it / 8] = tick }
            pulsed = pulsed || cells.any { it.scaleX < 1f }
        }
        // Reels must stop strictly left to right, each one on a later tick than the reel before
        // it.
        assertTrue(lastMove.contentToString(), (1..3).all { lastMove[it - 1] < lastMove[it] })
        assertTrue(cells.all { it.y % size == 0f })
        // The middle row is the one at y == size, one cell below the top, read left to right.
        val row = cells.filter { it.y == size }.sortedBy { it.x }.map { symbol(it) }
        assertEquals(4, row.size)
        // Each equal neighbour pair pays the bet of 5 times the symbol's multiplier, truncated to
        // Int, so three equal symbols in a row count as two pairs.
        val won = (0..2).filter { row[it] === row[it + 1] }.sumOf { (5 * row[it].multiplier).toInt() }
        assertEquals("$${95 + won}", text(Id.money_view))
        assertTrue(pulsed)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(R.drawable.btn_spin, bgRes(button))
        assertTrue(view<CheckBox>(Id.autoPlayButton).isEnabled)

        // With auto-play checked, one click starts spinning. At the moment sampled 6 s later, the
        // reels are at rest and the spin button is shown.
        view<CheckBox>(Id.autoPlayButton).isChecked = true
        button.performClick()
        idle(1000)
        assertEquals(View.INVISIBLE, button.visibility)
        idle(5000)
        assertTrue(cells.all { it.y % size == 0f })
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(R.drawable.btn_spin, bgRes(button))

        // Sets money to 4, below the bet of 5, by reaching into the fragment's wallet and then its
        // stats.
        val wallet = ReflectionHelpers.getField<SlotMachine>(top(), "wallet")
        val stats = ReflectionHelpers.getField<PlayerStats>(wallet, "stats")
        stats.money = 4
        val rest = cells.map { it.y }
        button.performClick()
        idle(300)
        // The spin is refused: a toast appears, money is unchanged and no cell moves.
        assertEquals("Not enough cash", ShadowToast.getTextOfLatestToast())
        assertEquals(4, stats.money)
        assertEquals(rest, cells.map { it.y })
    }

    @Test
    fun aRecreatedViewSpinsItsOwnReelsAndLeavingDuringAnAutoSpinIsSafe() {
        val fragment = top()!!
        view<View>(Id.gameButton).performClick()
        // Detaching destroys the fragment's view while a spin runs. Reattaching builds new cells,
        // and these must be the ones that move afterwards.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        idle(1000)
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        idle(100)
        val cells = cells()
        // 32 cells, matching 4 reels of 8 under the index / 8 grouping.
        assertEquals(32, cells.size)
        val start = cells.map { it.y }
        idle(300)
        assertTrue(cells.map { it.y } != start)

        // Stops the spin, then starts an auto-spin and destroys the activity partway through. The
        // test passes only if the next 3 s of looper time throw nothing.
        view<View>(Id.gameButton).performClick()
        idle(5000)
        view<CheckBox>(Id.autoPlayButton).isChecked = true
        view<View>(Id.gameButton).performClick()
        idle(500)
        controller.pause().stop().destroy()
        idle(3000)
    }

    @Test
    fun betButtonsStepTheBetWithinTheMoneyAndAboveZero() {
        val plus = view<View>(Id.increase_bet_button)
        val minus = view<View>(Id.decrease_bet_button)
        // Text set by hand shows whether minus touched the view at all: at the starting bet of 5
        // it must leave the view alone.
        view<TextView>(Id.bet_view).text = "unchanged"
        minus.performClick()
        assertEquals("unchanged", text(Id.bet_view))
        plus.performClick()
        // The bet moves in steps of 5.
        assertEquals("$10", text(Id.bet_view))
        minus.performClick()
        assertEquals("$5", text(Id.bet_view))
        // Thirty steps would reach 155, but the bet is capped at the 100 money held.
        repeat(30) { plus.performClick() }
        assertEquals("$100", text(Id.bet_view))
    }

    @Test
    fun winsTableShowsEachSymbolThreeTimesWithItsPayouts() {
        view<View>(Id.toolbarMenuButton).performClick()
        idle(100)
        val list = view<RecyclerView>(Id.wins_table_recycler_view)
        val symbols = SlotConfig.INSTANCE.symbols
        // One row per symbol in SlotConfig.
        assertEquals(symbols.size, list.adapter!!.itemCount)
        symbols.forEachIndexed { i, cell ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            listOf(Id.win_1_image, Id.win_2_image, Id.win_3_image).forEach {
                assertEquals(cell.imageRes, srcRes(row.findViewById(it)))
            }
            // The three payout columns show the multiplier times 10, 20 and 30, in Kotlin's string
            // form for that number, after a dollar sign.
            listOf(Id.win_1_view, Id.win_2_view, Id.win_3_view).forEachIndexed { k, id ->
                assertEquals("$" + cell.multiplier * 10 * (k + 1), row.findViewById<TextView>(id).text.toString())
            }
        }
    }
}
