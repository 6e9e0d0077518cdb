/*
 * Tests game rules below the screen level: SlotMachine's bet and money callbacks, the fragment's
 * middle-row payout, and CellAnimator's shake ending. The fragment is never attached, so its
 * private wallet and collectWinningViews are reached by reflection. Plain Views carrying SlotCell
 * tags stand in for reel cells.
 */
package com.fenbevex.jackpot.game.game

import android.os.Looper
import android.view.View
import com.fenbevex.jackpot.game.R
import com.fenbevex.jackpot.game.game.models.PlayerStats
import com.fenbevex.jackpot.game.game.models.SlotCell
import com.fenbevex.jackpot.game.game.models.SlotConfig
import com.fenbevex.jackpot.game.game.view.CellAnimator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameRulesTest {
    @Test
    fun betMayTakeAllTheMoneyAndWinsAreTruncated() {
        val heard = mutableListOf<String>()
        val machine = SlotMachine(object : SlotListener {
            override fun onMoneyChanged(money: Int) { heard += "money $money" }
            override fun onBetChanged(bet: Int) { heard += "bet $bet" }
        })
        // Twenty raises from 5 would reach 105, but the bet stops at the 100 money held. That
        // gives 19 callbacks, bet 10 through bet 100, and the last raise is silent.
        repeat(20) { machine.increaseBet() }
        assertTrue(machine.hasEnoughMoney())
        // A bet equal to all the money is allowed and leaves 0, after which there is no longer
        // enough for another bet.
        machine.placeBet()
        assertFalse(machine.hasEnoughMoney())
        // A bet of 100 times 0.255 is 25.5, which is truncated to a win of 25.
        machine.addWin(SlotCell(0, 0.255))
        assertEquals((10..100 step 5).map { "bet $it" } + "money 0" + "money 25", heard)
    }

    @Test
    fun middleRowPaysEachPairOfEqualNeighbours() {
        val fragment = GameFragment()
        val stats = ReflectionHelpers.getField<PlayerStats>(ReflectionHelpers.getField(fragment, "wallet"), "stats")
        // Returns the positions of the views that collectWinningViews reports, so the test can see
        // which cells paid.
        fun winners(vararg row: SlotCell): List<Int> {
            val views = row.map { View(RuntimeEnvironment.getApplication()).apply { setTag(R.id.tag_slot_number, it) } }
            val won = ReflectionHelpers.callInstanceMethod<List<View>>(fragment, "collectWinningViews",
                ClassParameter.from(List::class.java, views))
            return won.map { views.indexOf(it) }
        }
        val (top, low) = SlotConfig.INSTANCE.symbols.let { it[0] to it[7] }
        // Alternating symbols pay nothing and leave money at 100.
        assertEquals(listOf<Int>(), winners(top, low, top, low))
        assertEquals(100, stats.money)
        // Three tops in a row form two pairs, each paying the bet of 5 times 250, so money rises
        // by 2 × 5 × 250.
        assertEquals(listOf(0, 1, 2), winners(top, top, top, low))
        assertEquals(100 + 2 * 5 * 250, stats.money)
    }

    @Test
    fun shakeEndsWhereTheViewWasBelowTheTopOfItsParent() {
        // The view sits 50 px below its parent's top, so after the shake its y must return to 50,
        // not 0.
        val view = View(RuntimeEnvironment.getApplication()).apply { layout(0, 50, 10, 60) }
        var ended = false
        CellAnimator().shakeViews(10, listOf(view)) { ended = true }
        // One second of looper time covers the whole shake, including its end callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ended)
        assertEquals(50f, view.y, 0f)
    }
}
