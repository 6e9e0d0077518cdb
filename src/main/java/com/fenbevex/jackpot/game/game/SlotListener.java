/*
 * Callback through which SlotMachine pushes new money and bet values.
 */
package com.fenbevex.jackpot.game.game;

public interface SlotListener {
   void onMoneyChanged( int money );
   void onBetChanged( int bet );
}
