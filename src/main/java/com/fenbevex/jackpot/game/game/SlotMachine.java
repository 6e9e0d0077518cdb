package com.fenbevex.jackpot.game.game;

import com.fenbevex.jackpot.game.game.models.PlayerStats;
import com.fenbevex.jackpot.game.game.models.SlotCell;

/**
 * Applies bets and wins to a PlayerStats and reports the new totals to an optional listener.
 */
public final class SlotMachine {

    private final SlotListener listener;

    /**
     * Starts from the PlayerStats defaults. A win adds bet times multiplier, truncated to int: bet
     * 5 at 0.5 adds 2.
     */
    private final PlayerStats stats;

    /**
     * Tell UI to refresh money and bet display
     */
    public final void refreshDisplay() {
        // Money is reported before bet.
        if( listener != null)
            listener.onMoneyChanged( stats.getMoney() );
        if( listener != null )
            listener.onBetChanged( stats.getBet() );
    }

    /**
     * Adds win of the given cell to money
     * @param slotCell cell to be added as win
     */
    public final void addWin(SlotCell slotCell) {
        // Increase player money
        stats.setMoney(
                stats.getMoney() + (int) (stats.getBet() * slotCell.getMultiplier())
        );

        // Tell player about change in his money
        if( listener != null )
            listener.onMoneyChanged( stats.getMoney() );
    }

    /**
     * Check if bet can be placed
     * @return true if possible
     */
    public final boolean hasEnoughMoney() {
        // placeBet does not check this, so callers must, or money goes negative. Money equal to
        // the bet is enough.
        return stats.getMoney() >= stats.getBet();
    }

    /**
     * Place bet and send result of change to listener
     */
    public final void placeBet() {
        // Reduce player's money
        stats.setMoney( stats.getMoney() - stats.getBet() );

        // Tell player about change in his money
        if( listener != null )
            listener.onMoneyChanged( stats.getMoney() );
    }

    /**
     * Increase bet and send result of change to listener
     */
    public final void increaseBet() {
        // The listener hears only about a change that actually happened.
        if( stats.increaseBet() && listener != null )
            listener.onBetChanged( stats.getBet() );
    }

    /**
     * Decrease bet and send result of change to listener
     */
    public final void decreaseBet() {
        if( stats.decreaseBet() && listener != null )
            listener.onBetChanged( stats.getBet() );
    }

    /**
     * The listener may be null, and every notification checks for that.
     */
    public SlotMachine(SlotListener listener) {
        this.listener = listener;
        stats = new PlayerStats();
    }

    public SlotMachine( ) {
        this( null );
    }
}
