/*
 * A full-screen tap game drawn on a SurfaceView. A background thread keeps requesting redraws, and
 * onDraw paints the background, the red player circle at the last tap, the enemy circle, the score
 * and the lives, and sets the speed from points. Each tap is judged against the enemy position,
 * recolors the scene and restarts a 3-second CountDownTimer that hops the enemy to random points;
 * the timer running out, or a fourth miss, ends the game. At game over, points are compared with
 * the best score kept by DatabaseHandler, and a dialog offers a replay or the menu. The timer
 * reads canvasWidth and canvasHeight, which onDraw sets.
 */
package com.lanreren.dumbdots;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanreren.lib.DatabaseHandler;

import java.util.HashMap;
import java.util.Random;

public class MainActivity extends SurfaceView implements
		SurfaceHolder.Callback {
	
	Context con;
	int i=30;
	/**
	 * points counts hits and fail counts misses. set_score becomes 1 once this game's points are
	 * stored as the best, and it stays 1 for the rest of the game.
	 */
	int start=0,points=0,fail=0,set_score=0;
	Paint enemyPaint;
	/**
	 * speed is the countdown tick interval in ms, chosen by onDraw from points, and it is 0 until
	 * the first frame. level is the band last announced by toast().
	 */
	int backgroundColorIndex=0,enemyColorIndex=0,speed=0,level=0;
	int  color = Color.rgb(52, 152, 219);
	DatabaseHandler db;
	/**
	 * The player circle is drawn at x and y, which onTouchEvent sets to the last tap; before any
	 * tap it sits at (20,20).
	 */
	float x=20,y=20;
	/**
	 * The enemy centre, moved by the countdown's ticks, starts at (0,0).
	 */
	int enemyX,enemyY;
	TextView scoreText;
	TextView failText;
	
	View levelLayout,recordLayout,tapLayout;

	int score;


	
	/**
	 * The running countdown, null before the first tap and replaced on every tap.
	 */
	CountDownTimer cont ;

	/**
	 * The context must be an Activity, and the game-over buttons cast it to GameActivity, so in
	 * practice it is the hosting GameActivity.
	 */
	public MainActivity(Context context) {
		super(context);
		this.con=context;
		db=new DatabaseHandler(con);
		enemyPaint = new Paint();
		enemyPaint.setColor(Color.rgb(241, 169, 160));
		getHolder().addCallback(this);
		LayoutInflater li = ((Activity)con).getLayoutInflater();
		
		// The three toast layouts are inflated once here and reused by toast(), score_toast() and
		// tap_toast() each time they show.
		levelLayout = li.inflate(R.layout.toast,
		       findViewById(R.id.custom_toast_message));
	
		recordLayout = li.inflate(R.layout.toast_1,
			       findViewById(R.id.custom_toast_message_1));
		tapLayout = li.inflate(R.layout.toast_2,
			       findViewById(R.id.custom_toast_message_2));
		
		// No frame has been drawn yet, so canvasWidth is 0 and this toast gets no vertical offset.
		tap_toast();

	}

	PanelThread _thread;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The tap point becomes the player circle's position for the next frame.
		x=e.getX();
		y=e.getY();
		
		enemyPaint= new Paint();
		
		 
		Random r = new Random();
		enemyColorIndex = r.nextInt(6);
		
		Random q = new Random();
		backgroundColorIndex = q.nextInt(3);
		
    
		// backgroundColorIndex is 0 to 2 and picks the background colour used by the next frame.
		switch(backgroundColorIndex) {
	       case 0 : 
	     	  color = Color.rgb(26, 188, 156);
	     	  break;
	       case 1 :
	     	   color = Color.rgb(46, 204, 113);
	     	  break;
	       case 2 : 
	     	   color = Color.rgb(52, 152, 219);
	     	  break;
	       case 3 : 
	     	   color = Color.rgb(155, 89, 182);
	     	  break;
		    
		     default :
		     }
		// enemyColorIndex is 0 to 5 and picks the enemy colour. enemyPaint is replaced on every tap.
		switch(enemyColorIndex) {
	       case 0 : 
				enemyPaint.setColor(Color.rgb(241, 196, 15));
				
	     	  break;
	       case 1 :
	    	
				enemyPaint.setColor(Color.rgb(230, 126, 34));
			
	     	  break;
	       case 2 : 
	     	 
				enemyPaint.setColor(Color.rgb(25, 181, 254));
				
	     	  break;
	       case 3 : 

				enemyPaint.setColor(Color.rgb(231, 76, 60));
				
	     	  break;
	       case 4 : 
	     	 
				enemyPaint.setColor(Color.rgb(236, 240, 241));
				
	     	  break;
	       case 5 : 
	     	 
				enemyPaint.setColor(Color.rgb(149, 165, 166));
				
	     	  break;
	    
	     default :
	     }
		
		// A tap scores when it is at most 100 px from the enemy centre on each axis. Example: a
		// tap at (250,300) with the enemy at (160,210) is 90 px off on both, so it scores.
		if (Math.abs(Math.floor(x) - Math.floor(enemyX)) <= 100
				&& Math.abs(Math.floor(y) - Math.floor(enemyY)) <= 100) {
	
			Log.e("On", "ON");
			points++;
			GameActivity g=new GameActivity();
			g.playBeep(con);

		}

		else {
			fail++;
			GameActivity g=new GameActivity();
			g.playBeep_fail(con);	
		}
		Log.e("Co", "X :=" + x + " Y :=" + y +" EX :=" + enemyX + " EY :=" + enemyY);

		
		// The previous countdown is cancelled first, so only one timer moves the enemy and can end
		// the game.
		if(cont!=null){
			cont.cancel();
		}
		// Misses are counted before this check, so the fourth miss ends the game, one beyond the
		// three lives drawn by onDraw.
		if(fail>3){
			cont.cancel();
		
			
			// Only an existing stored row can be compared; with none, the else branch below stores
			// points as the first record.
			if(db.getRowCount()>0){
			HashMap<String, String> user = db.getUserDetails();
			 	score = Integer.parseInt(user.get("score"));
		    	Log.e("DB S",score+" + " + user.get("score"));
		    	
		    	// onDraw may have stored these points already; set_score tells that they beat the old best.
		    	if(score<points||set_score==1){
		    		db.resetTables();
		        	db.addUser(points);
		        
		        	GameActivity g=new GameActivity();
					g.playBeep_go(con);
						    	
		    		// The dialog is not cancelable, so it closes only through Replay or Back to
		    		// Menu.
		    		AlertDialog a=new AlertDialog.Builder(con)
							.setTitle("Dumb Dots - Game Over").setMessage("New Record , Your Best Score is "+points +" .").setCancelable(false)
							
							.setPositiveButton("Replay", new DialogInterface.OnClickListener(){

								// Replay finishes the current GameActivity and then starts a new
								// one.
								public void onClick(DialogInterface arg0, int arg1) {
									
									((GameActivity)con).finish();
									 Intent i = new Intent(con, GameActivity.class);
									con.startActivity(i);
								}
								
							})
							.setNegativeButton("Back to Menu", new DialogInterface.OnClickListener(){

								// Back to Menu finishes the current GameActivity and opens the
								// welcome screen.
								public void onClick(DialogInterface arg0, int arg1) {
									((GameActivity)con).finish();
									 Intent i = new Intent(con, welcome.class);
										con.startActivity(i);
									
								}
							}).show();
	    		
	    		GameActivity s=new GameActivity();
	    		s.centerMessage(a);
		        	
		        	
		    	}
		    	else{
		    		GameActivity g=new GameActivity();
					g.playBeep_go(con);
				    		AlertDialog a=new AlertDialog.Builder(con)
									.setTitle("Dumb Dots - Game Over").setMessage(" Your Score is "+points +" .").setCancelable(false)
									
									.setPositiveButton("Replay", new DialogInterface.OnClickListener(){

										public void onClick(DialogInterface arg0, int arg1) {
											
											((GameActivity)con).finish();
											 Intent i = new Intent(con, GameActivity.class);
											con.startActivity(i);
										}
										
									})
									.setNegativeButton("Back to Menu", new DialogInterface.OnClickListener(){

										public void onClick(DialogInterface arg0, int arg1) {
											((GameActivity)con).finish();
											 Intent i = new Intent(con, welcome.class);
												con.startActivity(i);
											
										}
									}).show();
			    		
			    		GameActivity s=new GameActivity();
			    		s.centerMessage(a);
		    	}
				
			}
			else{
				// No stored row, so these points become the record whatever their value, even 0.
				GameActivity g=new GameActivity();
				g.playBeep_go(con);
				db.resetTables();
	        	db.addUser(points);
	    		AlertDialog a=new AlertDialog.Builder(con)
						.setTitle("Dumb Dots - Game Over").setMessage("New Record , Your Best Score is "+points +" .").setCancelable(false)
						
						.setPositiveButton("Replay", new DialogInterface.OnClickListener(){

							public void onClick(DialogInterface arg0, int arg1) {
								
								((GameActivity)con).finish();
								 Intent i = new Intent(con, GameActivity.class);
								con.startActivity(i);
							}
							
						})
						.setNegativeButton("Back to Menu", new DialogInterface.OnClickListener(){

							public void onClick(DialogInterface arg0, int arg1) {
								((GameActivity)con).finish();
								 Intent i = new Intent(con, welcome.class);
									con.startActivity(i);
								
							}
						}).show();
	    		
	    		GameActivity s=new GameActivity();
	    		s.centerMessage(a);
				
			}
			
			
			// The game is over: no new countdown starts.
			return false;
		}
		
		Log.e("Speed :",""+speed);

		// The countdown lasts 3000 ms and ticks every speed ms. It uses the speed from the last
		// frame; at speed 600 the enemy jumps about five times before the timer runs out.
		cont = new CountDownTimer(3000, speed) {

			// Each tick moves the enemy to a random point inside the last drawn canvas: 0 to
			// canvasWidth-1 across and 0 to canvasHeight-1 down.
			public void onTick(long millisUntilFinished) {
				Random r = new Random();
				enemyX = r.nextInt(canvasWidth);
				enemyY = r.nextInt(canvasHeight);
			}

			// Runs only when 3 s pass with no tap, since every tap cancels this timer; it ends the
			// game however many lives are left.
			public void onFinish() {
				
				cont.cancel();

				// A first game has no best to beat: its points are stored as the record.
				if(db.getRowCount()==0){
					db.addUser(points);
					set_score=1;
				}
		if(db.getRowCount()>0){
					HashMap<String, String> user = db.getUserDetails();
					 	score = Integer.parseInt(user.get("score"));
				    	
				    	
				    	if(score<points||set_score==1){
				    		
				    		GameActivity g=new GameActivity();
							g.playBeep_go(con);
							
				    		AlertDialog a=new AlertDialog.Builder(con)
									.setTitle("Game Over").setMessage("New Record , Your Best Score is "+points +" .").setCancelable(false)
									
									.setPositiveButton("Replay", new DialogInterface.OnClickListener(){

										public void onClick(DialogInterface arg0, int arg1) {
											
											((GameActivity)con).finish();
											 Intent i = new Intent(con, GameActivity.class);
											con.startActivity(i);
										}
										
									})
									.setNegativeButton("Back to Menu", new DialogInterface.OnClickListener(){

										public void onClick(DialogInterface arg0, int arg1) {
											((GameActivity)con).finish();
											 Intent i = new Intent(con, welcome.class);
												con.startActivity(i);
											
										}
									}).show();
				    		
				    		GameActivity s=new GameActivity();
				    		s.centerMessage(a);
				    	}
				    	
				    	else{
				    		
				    		GameActivity g=new GameActivity();
							g.playBeep_go(con);
				    		AlertDialog a=new AlertDialog.Builder(con)
									.setTitle("Game Over").setMessage("Your Score is "+points +" .").setCancelable(false)
									
									.setPositiveButton("Replay", new DialogInterface.OnClickListener(){

										public void onClick(DialogInterface arg0, int arg1) {
											
											((GameActivity)con).finish();
											 Intent i = new Intent(con, GameActivity.class);
											con.startActivity(i);
										}
										
									})
									.setNegativeButton("Back to Menu", new DialogInterface.OnClickListener(){

										public void onClick(DialogInterface arg0, int arg1) {
											((GameActivity)con).finish();
											 Intent i = new Intent(con, welcome.class);
												con.startActivity(i);
											
										}
									}).show();
				    		
				    		GameActivity s=new GameActivity();
				    		s.centerMessage(a);
				    	}
			        	
			        	
					
				}
				// The short "Game Over" toast shows after the dialog, whichever branch ran.
				Toast.makeText(con, "Game Over", Toast.LENGTH_SHORT).show();

				

			}

		}.start();

		// Returning false declines the rest of the gesture, so Android sends no later events of
		// this touch and each touch is judged once.
		return false;
	}

	/**
	 * Set on every frame from the drawn canvas and read by the countdown ticks and the toasts'
	 * offsets.
	 */
	int canvasHeight;
	int canvasWidth;

	@Override
	public void onDraw(Canvas canvas) {
		// Runs every frame. When points pass the stored score, the store is rewritten with points,
		// so later frames see the two as equal.
		if(db.getRowCount()>0){
			HashMap<String, String> user = db.getUserDetails();
			 	score = Integer.parseInt(user.get("score"));
		    	
		    	
		    	if(score<points){
		    		db.resetTables();
		        	db.addUser(points);
		        	
		    	}
		    	
		// score still holds the best read before the rewrite above, so this test is true in the
		// frame where points first pass it. set_score then keeps the record toast to once per
		// game.
		if(set_score!=1){
		    	if(score<points){
		    		score_toast();
		    			    		
						set_score=1;		
		    	}
	}
					
			}
		

		
			// speed is the tick interval of the enemy's jumps; each new level shows a toast once
			if(points==0){
				// Boundary values such as 5, 10, 15 and 50 match no band, so speed and level keep
				// their previous values. Example: points 12 gives speed 550 and level 2, and points
				// 15 leaves both unchanged.
				speed = 700;
			}
	         else if (points>5 && points<10) { speed = 600; if(level!=1){ level=1; toast();} } 
	         else if (points>10 && points<15) { speed = 550; if(level!=2){ level=2; toast();}} 
			 else if (points>15 && points<25){ speed = 500;  if(level!=3){ level=3; toast();}} 
			 else if (points>25 && points<35){ speed = 450;  if(level!=4) {level=4; toast();}} 
			 else if (points>35 && points<40){ speed = 400;  if(level!=5){ level=5; toast();}} 
			 else if (points>40 && points<50){ speed = 375;  if(level!=6){level=6; toast();}}
			 else if    (points>50 && points<60){ speed = 350;  if(level!=7){ level=7; toast();}}
			 else if (points>60 && points<70){ speed = 325;  if(level!=8){ level=8; toast();}} 
			 else if (points>70 && points<80){ speed = 300;  if(level!=9) { level=9; toast();}} 
			 else if (points>80 && points<90){ speed = 275;  if(level!=10){ level=10; toast();}} 
			 else if (points>90 && points<100){ speed = 250;  if(level!=11){level=11; toast();}}
			 else if (points>100 && points<125){ speed = 200;  if(level!=12){ level=12; toast();}} 
			 else if    (points>125 && points<150){ speed = 150;  if(level!=13){ level=13; toast();}}
			 else if (points>150 && points<200){ speed = 100;  if(level!=14){ level=14; toast();}}

		// The background fill comes first, so each frame fully covers the one before.
		canvas.drawColor(color);
		canvasHeight = canvas.getHeight();
		canvasWidth = canvas.getWidth();

		Paint paint = new Paint();
		paint.setColor(Color.rgb(242, 38, 19));
		// Both circles have radius 60; a tap can score up to 100 px off on each axis, beyond the
		// enemy circle's edge.
		canvas.drawCircle(x, y, 60, paint);

		canvas.drawCircle(enemyX, enemyY, 60, enemyPaint);

		
		
		Paint text = new Paint();
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(30);
		text.setColor(Color.BLACK);

		   
        // The score is centred on the canvas width, 40 px from the top.
        int xPos = (canvas.getWidth() / 2);
     
     
        canvas.drawText("Score :"+points, xPos, 40, text);
        // fail 0 to 3 maps to 3, 2, 1 and Final lives. At 4 or more, which ends the game, no lives
        // line is drawn.
        if(fail==0){
        canvas.drawText("Life Remining: 3", canvasHeight/2,40, text);
        }
        else if(fail==1){
        canvas.drawText("Life Remining: 2", canvasHeight/2,40, text);
        }
        else if(fail==2){
        canvas.drawText("Life Remining: 1",canvasHeight/2, 40, text);
        }
        else if(fail==3){
        canvas.drawText("Life Remining: Final",canvasHeight/2, 40, text);
        }
		 

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// SurfaceView skips onDraw by default; this lets the postInvalidate calls from PanelThread
		// reach onDraw.
		setWillNotDraw(false);
		_thread = new PanelThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();

	}

	class PanelThread extends Thread {

		private SurfaceHolder _surfaceHolder;
		private MainActivity _panel;
		private boolean _run = false;

		public PanelThread(SurfaceHolder surfaceHolder, MainActivity panel) {
			_surfaceHolder = surfaceHolder;
			_panel = panel;
		}

		public void setRunning(boolean run) {
			this._run = run;
		}

		@Override
		public void run() {

			Canvas c;
			// Each pass locks the surface canvas, asks for a redraw through postInvalidate, which
			// runs onDraw on the UI thread, and posts the canvas back in finally, so the lock is
			// released even if the body throws.
			while (_run) {
				c = null;
				try {
					c = _surfaceHolder.lockCanvas(null);
					synchronized (_surfaceHolder) {
						_panel.postInvalidate();
					}
				} finally {
					if (c != null) {
						_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
		}

	}

	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cancelling the countdown stops ticks and onFinish after the surface is gone. join() then
		// waits for the loop to see _run false and exit.
		try {   
			if(cont!=null){
			cont.cancel();
			}
			_thread.setRunning(false);
			_thread.join();
		} catch (InterruptedException e) {
		}

	}
	
	
	 /**
	  * Announces a new level. onDraw calls it only when the points band changes level, and it is
	  * shown with a vertical offset of canvasWidth pixels.
	  */
	 void toast(){
		 
         Toast toast = new Toast(con);
         toast.setDuration(Toast.LENGTH_SHORT);
         toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, canvasWidth );
         toast.setView(levelLayout);
         toast.show();
         toast.setDuration(300);
	 }
	 
	 /**
	  * Called from onDraw at most once per game, when points first pass the stored best.
	  */
	 void score_toast(){
		 
        Toast toast = new Toast(con);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, canvasWidth );
        toast.setView(recordLayout);
        toast.show();
        toast.setDuration(300);
	 }
	 
	 /**
	  * Shown from the constructor before any frame, so its offset is 0.
	  */
	 void tap_toast(){
		 
	        Toast toast = new Toast(con);
	        toast.setDuration(Toast.LENGTH_SHORT);
	        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, canvasWidth );
	        toast.setView(tapLayout);
	        toast.show();
	        toast.setDuration(300);
		 }

}
