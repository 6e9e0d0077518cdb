/*
 * Hosts the slot game screen: onCreate lays out a fullscreen window, starts looping background
 * music, schedules a popup dialog 1.5 s later, shows the game fragment and wires up the toolbar
 * button. The toolbar button and the back key both go through toggleMenuFragment, which either
 * pushes a wins table fragment onto the back stack or pops it, and swaps the button icon to match.
 * The system bars are hidden again whenever their visibility changes or the window regains focus.
 * The shared MediaPlayer is muted on pause, set to a low volume on resume and released on destroy.
 */
package com.fenbevex.jackpot.game.game;

import android.annotation.TargetApi;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selbenor.popups.PopupController;
import com.fenbevex.jackpot.game.R;

import java.util.HashMap;

public final class GameActivity extends AppCompatActivity {

    /**
     * Created with the activity and released in onDestroy, so it must not be used after that.
     */
    private final MediaPlayer player = new MediaPlayer();

    private final void showInitialFragment(Bundle savedInstanceState) {
        // After a recreation the fragment manager restores its fragments itself, so adding the
        // game fragment again would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, GameFragment.Companion
                .newInstance(), GameFragment.Companion.getTAG())
                .commit();
    }

    public static final void onSystemUiVisibilityChanged(GameActivity activity) {
        activity.hideSystemUi();
    }

    public static final void onToggleButtonClicked(GameActivity activity) {
        activity.toggleMenuFragment();
    }

    /**
     * Any back stack entry counts as the open wins table, because that fragment is the only one
     * this class adds to the back stack; it is added over the game fragment rather than replacing
     * it.
     */
    private final void toggleMenuFragment() {
        // check if there is WinsTableFragment on backStack
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // pop it
            getSupportFragmentManager().popBackStack();

            // Change button image
            ImageView toggleButton = (ImageView) findCachedView(R.id.toolbarMenuButton);
            toggleButton.setImageResource(R.drawable.table);
        }
        else {
            // if there is not, push new WinsTableFragment and add to backStack
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragmentContainer,
                            WinsTableFragment.Companion.newInstance(), WinsTableFragment.Companion
                            .getTag())
                    .addToBackStack(WinsTableFragment.Companion.getTag())
                    .commit();

            // Change button image
            ImageView toggleButton = (ImageView) findCachedView(R.id.toolbarMenuButton);
            toggleButton.setImageResource(R.drawable.close);
        }
    }
    private final void startBackgroundMusic() {
        try {
            // Load music from assets
            AssetFileDescriptor descriptor = getAssets().openFd("backgroundMusic.mp3");
            player.setDataSource(
                    descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(),
                    descriptor.getLength()
            );
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setLooping(true);
            // The music starts silent; onResume, which runs after onCreate, raises the volume to
            // 0.2 so it becomes audible once the screen is shown.
            player.setVolume(0f, 0f);

            // Prepare and start it
            player.prepare();
            player.start();

            // Close asset descriptor
            descriptor.close();
        } catch (Exception ignored) {

        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private final void hideSystemUi() {
        // The immersive sticky flag used below exists only from KitKat on, so older devices keep
        // their system bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private HashMap<Integer, View> viewCache;
    /**
     * Looks a view up once and keeps it for later calls; a null result is stored too but reads as
     * a miss, so a missing id is searched again on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null)
            viewCache = new HashMap<>();
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public void onBackPressed() {
        // check if there is WinsTableFragment on backStack
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Closes the open wins table and restores the icon instead of leaving the screen.
            toggleMenuFragment();
        }
        else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View rootView = findCachedView(R.id.rootView);
        rootView.setOnSystemUiVisibilityChangeListener((new View.OnSystemUiVisibilityChangeListener() {
            public final void onSystemUiVisibilityChange(int i) {
                GameActivity.onSystemUiVisibilityChanged(GameActivity.this);
            }
        }));

        this.startBackgroundMusic();

        (new Handler()).postDelayed((new Runnable() {
            // Runs on the thread that created the Handler, here the main thread, 1500 ms after
            // onCreate.
            public final void run() {
                (new PopupController(GameActivity.this)).showDialog();
            }
        }), 1500L);

        this.showInitialFragment(savedInstanceState);
        ((ImageView) this.findCachedView(R.id.toolbarMenuButton))
                .setOnClickListener((new View.OnClickListener() {
                    public final void onClick(View view) {
                        GameActivity.onToggleButtonClicked(GameActivity.this);
                    }
                }));
    }

    protected void onPause() {
        // Mutes instead of pausing, so the looping track keeps running and onResume only has to
        // restore the volume.
        this.player.setVolume(0f, 0f);
        super.onPause();
    }

    protected void onDestroy() {
        this.player.release();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        this.player.setVolume(0.2f, 0.2f);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.hideSystemUi();
        }

    }
}
