/*
 * Runs the game screen: onCreate installs a MainActivity view built with this activity as its
 * context, and the three play methods give a hit, a miss and a game-over tone through one shared
 * ToneGenerator. centerMessage centres the message text of a dialog that is already showing.
 */
package com.lanreren.dumbdots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class GameActivity extends Activity {

	// MainActivity makes a new GameActivity for every sound, so all of them share one generator.
	static ToneGenerator tone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MainActivity(this));
	}

	public void playBeep(Context con) {
		// Hit tone lasts 100 ms, the miss tone 200 ms and the game-over tone 600 ms, so each can
		// be told apart by type and length.
		beep(ToneGenerator.TONE_PROP_BEEP, 100);
	}

	public void playBeep_fail(Context con) {
		beep(ToneGenerator.TONE_PROP_NACK, 200);
	}

	public void playBeep_go(Context con) {
		beep(ToneGenerator.TONE_SUP_ERROR, 600);
	}

	/**
	 * Static, so every GameActivity instance uses the same generator.
	 */
	static void beep(int type, int ms) {
		if (tone == null) {
			// Created only on first use, on the music stream at volume 100, which is the top of
			// ToneGenerator's 0 to 100 range.
			tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
		}
		tone.startTone(type, ms);
	}

	// Called right after show(): the message view exists only once the dialog is shown.
	public void centerMessage(AlertDialog a) {
		((TextView) a.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
	}
}
