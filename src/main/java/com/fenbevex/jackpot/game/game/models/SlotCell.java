/*
 * Immutable pairing of a drawable resource id with a payout multiplier; SlotMachine.addWin credits
 * the bet times this multiplier, truncated to int, so a 0.5 cell on a bet of 5 adds 2.
 */
package com.fenbevex.jackpot.game.game.models;

/**
 * Struct representing item stored inside One reel cell
 */
public final class SlotCell {
    private final int imageRes;
    private final double multiplier;

    public final int getImageRes() {
        return this.imageRes;
    }

    public final double getMultiplier() {
        return this.multiplier;
    }

    public SlotCell(int imageRes, double multiplier) {
        this.imageRes = imageRes;
        this.multiplier = multiplier;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof SlotCell)) {
                return false;
            }
            SlotCell other = (SlotCell) o;
            // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, which matches
            // hashCode's use of the raw bits.
            if (imageRes != other.imageRes || Double.compare(multiplier, other.multiplier) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = imageRes * 31;
        long bits = Double.doubleToLongBits(multiplier);
        return result + (int) (bits ^ bits >>> 32);
    }

    @Override
    public String toString() {
        return "SlotCell(imageRes=" + imageRes + ", multiplier=" + multiplier + ")";
    }
}
