package com.fenbevex.jackpot.game.game.models;

/**
 * Data class storing player current state
 */
public final class PlayerStats {
    private int bet;
    private int betIncrease;
    private int winMultiplier;
    private int money;

    /**
     * Set money player currently have
     */
    public final void setMoney(int money) {
        // There is no bounds check, so money may go negative, and bet is not lowered to fit it.
        this.money = money;
    }

    /**
     * Increase current player's bet on slot machine
     * Returns true if it was possible
     */
    public final boolean increaseBet() {
        // A bet may reach exactly all the money. With money 100, bet 95 and step 5 it becomes 100,
        // and a further increase is refused.
        if (bet + betIncrease <= money) {
            bet += betIncrease;
            return true;
        }

        return false;
    }

    /**
     * Decrease current player's bet on slot machine
     * Returns true if it was possible
     */
    public final boolean decreaseBet() {
        // Keeps the bet positive. With step 5 the lowest reachable bet is 5, and decreasing from 5
        // is refused.
        if (bet - betIncrease > 0) {
            bet -= betIncrease;
            return true;
        }

        return false;
    }

    /**
     * Get current set bet on slot machine
     */
    public final int getBet() {
        return bet;
    }

    /**
     * Get amount of money player currently have
     */
    public final int getMoney() {
        return money;
    }


    /**
     * Create data instance
     * @param bet currently set bet on slot machine
     * @param betIncrease increase value current player's bet.
     * @param winMultiplier win multiplier
     * @param money amount of money which player have
     */
    public PlayerStats(int bet, int betIncrease, int winMultiplier, int money) {
        this.bet = bet;
        this.betIncrease = betIncrease;
        this.winMultiplier = winMultiplier;
        this.money = money;
    }

    public PlayerStats( ) {
        // Defaults are bet 5, step 5, multiplier 2 and money 100.
        this(5, 5, 2, 100);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof PlayerStats)) {
                return false;
            }
            PlayerStats other = (PlayerStats) o;
            if (bet != other.bet || betIncrease != other.betIncrease || winMultiplier != other.winMultiplier
                    || money != other.money) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash covers money and bet, which change during play, so it shifts with them.
        // Instances held in hash-based collections will not be found after such changes.
        return ((bet * 31 + betIncrease) * 31 + winMultiplier) * 31 + money;
    }

    @Override
    public String toString() {
        return "PlayerStats(bet=" + bet + ", betIncreaseValue=" + betIncrease + ", winMultiplier=" + winMultiplier + ", money=" + money + ")";
    }
}
