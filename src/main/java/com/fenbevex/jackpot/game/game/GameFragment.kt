/*
 * Runs a slot machine screen in which reels of symbol cells scroll down and stop one by one, after
 * which matching neighbours in the second row are scored. Once the root view is measured,
 * layoutGrid builds the cells and starts a 30 ms handler tick. The value of state decides what
 * each tick does: Spin moves and speeds up every section, and Stop slows and halts sections from
 * left to right, with stoppedColumns as the shared cursor. When the last section halts,
 * highlightWins reports matches to the wallet and pulses them. The single game button starts or
 * finishes a spin, and with auto play on, finishSpin is also posted 2000 ms after the start.
 */
package com.fenbevex.jackpot.game.game

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.fenbevex.jackpot.game.R
import com.fenbevex.jackpot.game.ResourceIds
import com.fenbevex.jackpot.game.game.models.SlotCell
import com.fenbevex.jackpot.game.game.models.SlotConfig.INSTANCE as SlotConfig
import com.fenbevex.jackpot.game.game.models.SpinState
import com.fenbevex.jackpot.game.game.view.CellAnimator
import java.util.Collections

class GameFragment : Fragment(), SlotListener {

    companion object {
        val TAG = GameFragment::class.java.simpleName
        fun newInstance() = GameFragment()
    }

    private var rootView: View? = null
    /**
     * Side of one square cell in pixels, set by layoutGrid. Every row threshold below is a
     * multiple of it.
     */
    private var cellSize = 0
    /**
     * Index of the only section allowed to slow down and stop, which also equals the number of
     * sections already stopped. finishSpin resets it to 0 and checkAllStopped compares it with
     * sections.size.
     */
    private var stoppedColumns = 0
    private val wallet = SlotMachine(this)
    /**
     * One list of cell frames per section, kept in top-to-bottom order. layoutGrid fills the lists
     * and onDestroyView empties them, so the outer list is reused across views.
     */
    private val sections: ArrayList<ArrayList<FrameLayout>> = SlotConfig.createReelViews()
    /**
     * Per-tick downward step of each section in pixels. A value of 0 leaves its cells in place.
     */
    private var sectionSpeeds: ArrayList<Float> = SlotConfig.createReelSpeeds()
    private var state: SpinState = SpinState.Idle

    /**
     * Bound to the Looper of the thread that creates the fragment. Both the tick and the auto play
     * finish are posted here.
     */
    val handler = Handler()

    // Animation tick, rescheduled every 30 ms
    private var spinRunnable: Runnable = object : Runnable {
        // The tick reposts itself after every branch, Idle included, so the loop only ends when
        // callbacks are removed.
        override fun run() {
            when (state) {
                SpinState.Spin -> updateSections()
                SpinState.Stop -> stopAllSections()
                SpinState.Idle -> {}
            }
            handler.postDelayed(this, 30)
        }
    }

    // Neighbouring cells with the same symbol count as a win
    private fun collectWinningViews(views: List<View>): ArrayList<View> {
        val winners = ArrayList<View>()
        for (i in 0 until views.size - 1) {
            // The comparison uses ===, so the two tags must be the same object. Each tag is an
            // element taken from SlotConfig.symbols.
            if (views[i].getTag(R.id.tag_slot_number) === views[i + 1].getTag(R.id.tag_slot_number)) {
                // addWin runs once per matching adjacent pair. With A, A, A it runs twice, yet the
                // winners list holds each of the three views only once.
                wallet.addWin(views[i].getTag(R.id.tag_slot_number) as SlotCell)
                if (!winners.contains(views[i])) winners.add(views[i])
                if (!winners.contains(views[i + 1])) winners.add(views[i + 1])
            }
        }
        return winners
    }

    // Moves a cell that left the visible area back above the first cell of its section
    private fun moveCellToTop(sectionPos: Int, cellPos: Int, callback : @kotlin.jvm.JvmSuppressWildcards () -> Unit = {}) {
        // -1 means no cell went past the bottom this tick.
        if (cellPos != -1) {
            val targetView = sections[sectionPos][cellPos]
            val topView = sections[sectionPos][0]
            // The wrapped cell sits exactly one cell above the current top cell, which keeps the
            // column gapless.
            targetView.y = topView.y - cellSize
            sections[sectionPos].add(0, sections[sectionPos][cellPos])
            // Expects cellPos to be the last index. The list is ordered top to bottom, so the cell
            // that goes out is the last one, and after the insert at 0 its old entry is the one
            // removed here.
            sections[sectionPos].removeAt(sections[sectionPos].size - 1)
            // The callback runs only when a cell wrapped, so stopSection is tried only at those
            // moments.
            callback()
        }
    }

    private fun showStopButton(visibility: Boolean) {
        if (isAutoPlayChecked()) {
            // With auto play on, the spin ends by itself after 2000 ms, unless the view goes first.
            handler.postDelayed({
                finishSpin()
            }, 2000)

        } else {
            rootView?.findViewById<ImageView>(ResourceIds.Id.gameButton)?.setBackgroundResource(R.drawable.btn_stop)
        }
        // startSpin passes false, so the button stays hidden while reels speed up. Without auto
        // play, updateSections shows it once every section is at top speed.
        rootView?.findViewById<ImageView>(ResourceIds.Id.gameButton)?.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
    }

    private fun showSpinButtonState(visibility: Boolean) {
        rootView?.findViewById<ImageView>(ResourceIds.Id.gameButton)?.setBackgroundResource(R.drawable.btn_spin)
        rootView?.findViewById<ImageView>(ResourceIds.Id.gameButton)?.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
    }

    private fun isAutoPlayChecked() = view!!.findViewById<CheckBox>(ResourceIds.Id.autoPlayButton).isChecked

    private fun accelerateSection(sectionPos: Int): Boolean {
        var accelerated = false
        // Speed grows by speedMultiplier each tick, capped at SlotConfig.maxSpeed. It returns
        // true while the cap was not yet reached.
        if (sectionSpeeds[sectionPos] != SlotConfig.maxSpeed) {
            // Example: at speed 2 with speedMultiplier 1.5 and maxSpeed 20, the speeds run 2, 3,
            // 4.5, and so on, until min clamps the value to exactly 20.
            sectionSpeeds[sectionPos] = Math.min(sectionSpeeds[sectionPos] * SlotConfig.speedMultiplier, SlotConfig.maxSpeed)
            accelerated = true
        }
        return accelerated
    }

    // Returns the index of the cell that fell below the visible rows, or -1
    private fun advanceCells(sectionPos: Int): Int {
        // If several cells are past the limit, the last one in the loop wins, which is the lowest
        // cell on screen.
        var moveCell = -1
        for (cellPos in 0 until SlotConfig.symbols.size) {

            val targetView = sections[sectionPos][cellPos]

            targetView.y = targetView.y + sectionSpeeds[sectionPos]

            // cellSize * 3 is the bottom edge of the third row, and a cell whose top reaches it is
            // fully out of view.
            if (targetView.y >= cellSize * 3) {
                moveCell = cellPos
            }
        }
        return moveCell
    }

    private fun updateSections() {
        var allSectionsStop = true
        for (sectionPos in 0 until sections.size) {
            moveCellToTop(sectionPos, advanceCells(sectionPos))
            if (accelerateSection(sectionPos)) {
                allSectionsStop = false
            }
        }
        // Reached on the first tick where no section changed speed, meaning all are at maxSpeed.
        // That is when the stop button appears.
        if (allSectionsStop && !isAutoPlayChecked()) {
            rootView?.findViewById<ImageView>(ResourceIds.Id.gameButton)?.visibility = View.VISIBLE
        }
    }

    private fun stopAllSections() {
        for (sectionPos in 0 until sections.size) {
            // Within one tick, stopSection for a section runs before its decelerateSection. Once
            // it increments stoppedColumns, the next section in this same loop already qualifies
            // to slow down.
            moveCellToTop(sectionPos, advanceCells(sectionPos)) {
                stopSection(sectionPos)
            }
            decelerateSection(sectionPos)
        }
    }

    private fun decelerateSection(sectionPos: Int) {
        // Only the section at index stoppedColumns slows down, so sections stop strictly left to
        // right. Speed never drops below minSpeed here, which lets stopSection take over.
        if (stoppedColumns == sectionPos && sectionSpeeds[sectionPos] >= SlotConfig.minSpeed) {
            sectionSpeeds[sectionPos] = Math.max(
                    sectionSpeeds[sectionPos] * SlotConfig.dampingFactor,
                    SlotConfig.minSpeed
            )
        }
    }

    private fun checkAllStopped() {
        if (stoppedColumns == sections.size)  {
            // state is already Stop, set by finishSpin. highlightWins runs only on the tick whose
            // increment completes the set.
            state = SpinState.Stop
            highlightWins()
        }
    }

    private fun stopSection(sectionPos: Int) {
        // A section stops only at a wrap moment and once its speed is at or below minSpeed. Then
        // stoppedColumns moves on to the next section.
        if (stoppedColumns == sectionPos && sectionSpeeds[sectionPos] <= SlotConfig.minSpeed) {
            // Zero speed means later Stop ticks add nothing to this section's cells.
            sectionSpeeds[sectionPos] = 0f
            stoppedColumns++
            // Snap the cells of the stopped section to the grid
            (0 until SlotConfig.symbols.size).forEach {
                val targetView = sections[sectionPos][it]
                // Rounds down to a row boundary. With cellSize 320, y = 650.4 gives floor(2.03) =
                // 2, so y becomes 640.
                targetView.y =
                        (Math.floor(targetView.y.toDouble() / cellSize) * cellSize).toFloat()
            }
            CellAnimator().shakeViews(
                    (SlotConfig.shakeAmplitude * this.resources.displayMetrics.density).toInt(),  sections[sectionPos]){}
            checkAllStopped()
        }
    }

    private fun highlightWins() {
        val winningViews = collectWinningViews(getWinningCells())
        if (winningViews.isEmpty()) {
            showSpinButtonState(true)
        } else {
            // The spin button comes back only after the pulse finishes, so a new spin cannot start
            // mid-animation.
            CellAnimator().pulseViews(winningViews) {
                showSpinButtonState(true)
            }
        }
    }

    // Cells of every section that sit in the second row
    private fun getWinningCells(): ArrayList<FrameLayout> {
        val winningCells = ArrayList<FrameLayout>()
        for (sectionPos in 0 until sections.size) {
            val currentSectionWinningIndices = ArrayList<Int>()
            for (cellPos in 0 until SlotConfig.symbols.size) {
                val targetView = sections[sectionPos][cellPos]
                // Picks the cell whose top lies within half a cell of the second row. After
                // snapping, that cell has y exactly equal to cellSize, one per section.
                if (targetView.y > cellSize * 0.5f && targetView.y < cellSize * 1.5f)
                    currentSectionWinningIndices.add(cellPos)
            }
            for (index in currentSectionWinningIndices) {
                winningCells.add(sections[sectionPos][index])
            }
        }
        return winningCells
    }

    private fun onSpinClick() {
        // The button stays hidden from finishSpin until highlightWins, so a click in Stop only
        // happens after the reels have settled.
        when (state) {
            SpinState.Idle -> startSpin()
            SpinState.Stop -> startSpin()
            SpinState.Spin -> finishSpin()
        }
    }

    private fun startSpin() {

        if (wallet.hasEnoughMoney()) {
            // finishSpin enables it again, so auto play cannot change during a spin.
            view!!.findViewById<CheckBox>(ResourceIds.Id.autoPlayButton).isEnabled = false
            showStopButton(false)
            state = SpinState.Spin
            // The bet is placed only after hasEnoughMoney passes. Otherwise nothing changes and a
            // toast is shown.
            wallet.placeBet()
            resetSpeeds()
        } else {
            Toast.makeText(activity, getString(R.string.error_not_enough_cash), Toast.LENGTH_SHORT).show()
        }
    }

    private fun resetSpeeds() {
        for (sectionPos in 0 until sectionSpeeds.size) {
            // Sections further left start faster. With three sections the speeds are 3, 2 and 1,
            // and each then grows toward maxSpeed.
            sectionSpeeds[sectionPos] = 1f * (sectionSpeeds.size - sectionPos)
        }
    }

    private fun finishSpin() {
        view!!.findViewById<CheckBox>(ResourceIds.Id.autoPlayButton).isEnabled = true
        showSpinButtonState(false)
        // Restarts the stop order at the leftmost section.
        stoppedColumns = 0
        state = SpinState.Stop
    }

    private fun layoutGrid() {

        val gameViewPadding = resources.getDimensionPixelSize(R.dimen.slots_padding)
        // The padding applies on both sides.
        val cellLayoutSize = gameViewPadding * 2
        val cellMargin = resources.getDimensionPixelSize(R.dimen.cell_margin)
        val slotsWidth = (rootView?.findViewById<FrameLayout>(ResourceIds.Id.cells_background_layout)
                ?.width ?: 0) - cellLayoutSize
        // Integer division per reel. For example, a width of 1000 with padding 20 gives slotsWidth
        // 960, and with reelCount 3 that makes cellSize 320.
        cellSize = Math.floor(
                (slotsWidth / SlotConfig.reelCount).toDouble()).toInt()
        val maxSlotsHeight = Math.ceil((cellSize * SlotConfig.rowCount).toDouble()).toInt()

        rootView?.findViewById<FrameLayout>(ResourceIds.Id.cells_background_layout)
                ?.layoutParams
                ?.apply {
                    // The background covers the visible rows plus the padding above and below.
                    this.height = cellLayoutSize + maxSlotsHeight
                }
        rootView?.findViewById<FrameLayout>(ResourceIds.Id.cells_layout)
                ?.layoutParams
                ?.apply {
                    this.width = slotsWidth
                    this.height = maxSlotsHeight
                }
        rootView?.findViewById<FrameLayout>(ResourceIds.Id.cells_layout)?.x = gameViewPadding.toFloat()
        rootView?.findViewById<FrameLayout>(ResourceIds.Id.cells_layout)?.y = gameViewPadding.toFloat()

        // Each section gets every symbol once, in its own shuffled order.
        val listOfIndices = IntRange(0, SlotConfig.symbols.size - 1).toList()
        for (section in 0 until sections.size) {
            Collections.shuffle(listOfIndices)

            (0 until SlotConfig.symbols.size).forEach { idx ->
                val vFrame = FrameLayout(activity)
                rootView?.findViewById<FrameLayout>(ResourceIds.Id.cells_layout)?.addView(vFrame)

                vFrame.layoutParams.height = cellSize
                vFrame.layoutParams.width = cellSize
                vFrame.x = (section * cellSize).toFloat()
                vFrame.y = (idx * cellSize).toFloat()
                // The tag and the image both use listOfIndices[idx], so the symbol a cell is
                // scored by matches the asset slot_<index>.png it shows.
                vFrame.setTag(R.id.tag_slot_number, SlotConfig.symbols[listOfIndices[idx]])
                val drawview = ImageView(activity)
                vFrame.addView(drawview)

                Glide.with(this).load(Uri.parse("file:///android_asset/slot_" + listOfIndices[idx] + ".png"))
                        .into(drawview)
                drawview.layoutParams.height = cellSize
                drawview.layoutParams.width = cellSize
                drawview.setPadding(cellMargin, cellMargin, cellMargin, cellMargin)
                drawview.x = 0f
                drawview.y = 0f
                sections[section].add(vFrame)
            }
        }
        rootView?.findViewById<FrameLayout>(ResourceIds.Id.cells_background_layout)?.visibility = View.VISIBLE
        // Runs one tick right away, which then schedules the 30 ms loop.
        spinRunnable.run()
    }

    override fun onMoneyChanged(money: Int) {
        // "$$money" renders a dollar sign before the value, for example "$250".
        rootView?.findViewById<TextView>(ResourceIds.Id.money_view)?.text = "$$money"
    }

    override fun onBetChanged(bet: Int) {
        rootView?.findViewById<TextView>(ResourceIds.Id.bet_view)?.text = "$$bet"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_game, container, false)
        rootView?.findViewById<FrameLayout>(ResourceIds.Id.cells_background_layout)?.visibility = View.INVISIBLE
        // onMoneyChanged and onBetChanged write through rootView, so they can only update the text
        // once rootView has been assigned above.
        wallet.refreshDisplay()
        rootView?.findViewById<ImageView>(ResourceIds.Id.gameButton)?.setOnClickListener {
            onSpinClick()
        }
        rootView?.findViewById<ImageView>(ResourceIds.Id.increase_bet_button)?.setOnClickListener {
            wallet.increaseBet()
        }
        rootView?.findViewById<ImageView>(ResourceIds.Id.decrease_bet_button)?.setOnClickListener {
            wallet.decreaseBet()
        }
        return rootView
    }

    override fun onDestroy() {
        handler.removeCallbacks(spinRunnable)
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Stops the tick loop and a pending auto play finish, which both read the view; the
        // next layoutGrid starts the loop again on the new view's cells.
        handler.removeCallbacksAndMessages(null)
        // Old frames belong to the destroyed view, so the lists are emptied before layoutGrid adds
        // new ones.
        sections.forEach { it.clear() }
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Layout needs the measured size of the root view
        rootView?.post {
            layoutGrid()
        }
    }
}
