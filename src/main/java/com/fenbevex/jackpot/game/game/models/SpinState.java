package com.fenbevex.jackpot.game.game.models;

/**
 * Enum describing reel current state.
 * Reels has only 3 states. Idle, Spin, Stop
 */
public enum SpinState {
    /**
     * Ordinals follow declaration order: Idle 0, Spin 1, Stop 2.
     */
    Idle, Spin, Stop
}
