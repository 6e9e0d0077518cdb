/*
 * Holds fixed slot settings behind one shared INSTANCE: the reel and row counts, the speed,
 * damping and shake values, and a symbol table of eight cells. The getters read static fields, and
 * the create methods build fresh per-reel lists whose size follows reelCount.
 */
package com.fenbevex.jackpot.game.game.models;

import android.widget.FrameLayout;

import kotlin.collections.CollectionsKt;

import com.fenbevex.jackpot.game.R;

import java.util.ArrayList;
import java.util.List;

public  final class SlotConfig {
    private static int reelCount = 4;
    private static int rowCount = 3;
    private static float maxSpeed = 100.0f;
    private static float minSpeed = 20.0f;
    private static float speedMultiplier = 1.5f;
    private static float dampingFactor = 0.7f;
    private static int shakeAmplitude = 8;


    public final  int getReelCount(){
        return reelCount;
    }
    public final  int getRowCount(){
        return rowCount;
    }
    public final float getMaxSpeed(){
        return maxSpeed;
    }
    public final float getMinSpeed(){
        return minSpeed;
    }
    public final float getSpeedMultiplier(){
        return  speedMultiplier;
    }
    public final float getDampingFactor( ){
        return dampingFactor;
    }
    public final int getShakeAmplitude() {
        return shakeAmplitude;
    }
    public final List<SlotCell> getSymbols() {
        return symbols;
    }

    /**
     * Builds one 0f speed per reel, so four entries with reelCount 4. Each call builds a new
     * list.
     */
    public final ArrayList<Float> createReelSpeeds() {
        ArrayList reelSpeeds = new ArrayList();

        for(int i=0; i < reelCount; ++i)
            reelSpeeds.add(0f);

        return reelSpeeds;
    }

    /**
     * Gives each reel its own empty list, four of them with reelCount 4; a new outer list on each
     * call keeps callers from sharing state.
     */
    public final ArrayList<ArrayList<FrameLayout>> createReelViews() {
        ArrayList reelViews = new ArrayList();

        for(int i=0; i < reelCount; ++i)
            reelViews.add(new ArrayList());
        return reelViews;
    }

    public static final SlotConfig INSTANCE;

    private static final List<SlotCell> symbols;

    private SlotConfig() {
    }

    static {
        // Created in the static block, so INSTANCE exists as soon as the class loads.
        INSTANCE = new SlotConfig();
        // Ordered from the highest multiplier, 250, down to 0.5, the only cell that pays back less
        // than the bet.
        symbols = CollectionsKt.listOf(new SlotCell[]{new SlotCell(R.drawable.slot_4, 250.0D), new SlotCell(R.drawable.slot_5, 100.0D), new SlotCell
        (R.drawable.slot_3, 50.0D), new SlotCell(R.drawable.slot_1, 20.0D), new SlotCell(R.drawable.slot_0, 10.0D), new SlotCell
        (R.drawable.slot_6, 2.0D), new SlotCell(R.drawable.slot_7, 1.0D), new SlotCell(R.drawable.slot_2, 0.5D)});
    }

}
