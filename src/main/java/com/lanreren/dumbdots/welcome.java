/*
 * Shows the menu layout, and a click on its play button starts GameActivity from this activity.
 */
package com.lanreren.dumbdots;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class welcome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		// The listener is set after setContentView because only then can findViewById find the
		// play button.
		findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(welcome.this, GameActivity.class));
			}
		});
	}
}
