/*
 * Drives the game's GL thread: each onDrawFrame either steps a network check sequence, shows an
 * animated loading screen until assets are copied and sprite resources are ready, or hands the
 * frame to native code, then sleeps to hold the frame rate. Lifecycle, touch and dialog callbacks
 * are forwarded to native functions. The public draw, sound, script and quit methods render sprite
 * labels and script text at the current offset, drive SoundManager, and end the process.
 * onSurfaceCreated starts asset copying if the shared preference flag says copying has not
 * finished, and reloads textures. onResume and onPause load and release sounds and must stay
 * paired.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ColumnsGLRenderer implements GLSurfaceView.Renderer {
	
	/**
	 * Shares networkMode and networkState with the activity; onDrawFrame reads and advances them,
	 * and dialog listeners also set them, for example ShowMenuClickListener sets state 1 and
	 * SaveDataClickListener clears networkMode.
	 */
	private ColumnsActivity activity;
	/**
	 * Reply of the check request, written in state 2 and decoded in states 3 and 6; if the fetch
	 * throws it keeps its previous value, which is null at first.
	 */
	private byte[] responseData;
	
	private GL10 gl10;
	private AssetManager assetManager;
	private Context context;
	/**
	 * Background asset copier started by onSurfaceCreated when the preference flag is false and no
	 * copier exists; the reference is dropped once the flag turns true.
	 */
	private AssetCopier assetCopyThread;
	private boolean assetsCopied;
	private boolean resourcesReady;
	private boolean initialized;
	/**
	 * Static, so shared by every renderer instance; it starts at 0, which makes the first frame's
	 * elapsed time huge and its sleep only 1 ms.
	 */
	private static long lastFrameTime;
	private static long currentFrameTime;
	private static long[] frameTimeSamples;
	private Vibrator vibrator;
	private KeyguardManager keyguardManager;
	/**
	 * Set on the first ready frame where the lock screen no longer restricts input, and cleared by
	 * onPause, so after each pause native drawing waits for unlock again.
	 */
	private boolean keyguardPassed;
	private int ringerMode;
	private AudioManager audioManager;
	private SoundManager soundManager;
	private int width;
	private int height;
	private int frameCounter;
	/**
	 * Offset added to every draw coordinate below; onSurfaceChanged resets it to 0 and nothing
	 * else in this class changes it.
	 */
	private int x;
	private int y;
	private float scale; 
	
    static { System.loadLibrary("ColumnsJNI"); frameTimeSamples = new long[8]; };
    
    public native void ndkSetAudioMode(int mode); 
    public native void ndkSurfaceChanged(int width, int height);
    public native void ndkSurfaceCreated();
    public native void ndkQuitYes();
    public native void ndkonScroll(int x1, int y1, int x2, int y2, int distanceX, int distanceY);
    public native void ndkQuitNo();
    public native void ndkPause();
    public native void ndkResume();
    public native void ndkonSingleTapUp(int x, int y);
    public native void ndkonUp();
    public native void ndkonKeyDown();
    public native void ndkDrawFrame();
    
    /**
     * Gets system services and creates the SoundManager, but loads no sounds; onResume does that
     * through loadSounds.
     */
    public ColumnsGLRenderer(Context context, ColumnsActivity activity) {  
    
        this.activity = activity;
        this.assetCopyThread = null;
        this.responseData = null;
        this.assetsCopied = false;
        this.context = context;
        this.resourcesReady = false;
        this.assetManager = this.context.getResources().getAssets();
        this.initialized = false;
        this.width = 0;
        this.height = 0;
        this.x = 0;
        this.y = 0;
        this.vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        this.keyguardPassed = false;
        this.keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.ringerMode = audioManager.getRingerMode();
        this.soundManager = new SoundManager(this.assetManager);
        this.frameCounter = 0;
        this.scale = 1.0F;
	}
    
	/**
	 * Needs a live GL10 for the text texture, so it runs on the first frame rather than in the
	 * constructor.
	 */
	private void initResources(GL10 gl10) {
		
		ScriptResources.initTexture(gl10);
		ScriptResources.setAssets(this.assetManager);
		ScriptResources.setContext(this.context);
		SpriteLabels.initialize();
	}
	
	/**
	 * Reads the assets_copy flag from the private pref preferences; an absent key counts as false,
	 * so a fresh install shows the loading screen until copying is recorded.
	 */
	private boolean isAssetsCopied() { 
		
		return this.context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("assets_copy", false);
	}

	/**
	 * Clears to black and draws each loading label bobbing on a sine wave that moves as
	 * frameCounter grows.
	 */
	private void drawWave() {
		
		gl10.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
		gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		for (int i = 0; i < MonthlyTextTables.loadingText.length; i++) {
			
			if (i < 3) {
				
				int colIndex;
				int sineVal;
				
				// With frameCounter 5 and i 0, the table is read at 5 << 9 = 2560, and the result
				// divided by 512 becomes the label's vertical offset from 120.
				colIndex = frameCounter + i;
				sineVal = SineTable.lookupSine(colIndex << 9);
				sineVal = sineVal / 512;
				SpriteLabels.drawFrame(gl10, 40 + i * 16 + x, sineVal + 120 + y, i, 12, 0, 1);
			}
			else {
				
				int colIndex;
				int sineVal;
				
				// From index 3 on, phase and x both advance one extra slot: i 3 is placed at 40 +
				// 4 * 16 = 104 rather than 88, leaving a one-label gap.
				colIndex = frameCounter + i + 1;
				sineVal = SineTable.lookupSine(colIndex << 9);
				sineVal = sineVal / 512;
				SpriteLabels.drawFrame(gl10, 40 + (i + 1) * 16 + x, sineVal + 120 + y, i, 12, 0, 1);
			}
		}
	}
	
	/**
	 * Called on every native frame, so a ringer mode change reaches native code within one frame.
	 */
	private void updateAudioMode() { 

		this.ringerMode = this.audioManager.getRingerMode();
		ndkSetAudioMode(this.ringerMode);
	}
	
	/**
	 * Reloads the sounds that onPause released, after telling native code to resume.
	 */
	public final void onResume() { 

		this.ringerMode = this.audioManager.getRingerMode();
		ndkResume();
		this.soundManager.loadSounds();
		System.gc();
	}
	
	/**
	 * Only up and pointer-up actions are forwarded, and without coordinates; down, move and cancel
	 * are ignored.
	 */
	public final void onTouchUp(MotionEvent event) { 

		if (event.getPointerCount() > 0) {
			
			int actionMasked;
			int action;
			
			action = event.getAction();
			actionMasked = action & MotionEvent.ACTION_MASK;
			
			if (actionMasked == MotionEvent.ACTION_UP ||
					actionMasked == MotionEvent.ACTION_POINTER_UP) {
				ndkonUp();
			}
		}
	}
	
	/**
	 * Coordinates and distances are truncated toward zero before crossing to native code, so 12.7
	 * becomes 12 and -3.4 becomes -3.
	 */
	public final void onScroll(MotionEvent event0, MotionEvent event1, float distanceX, float distanceY) { 
		
		int x1;
		int y0;
		int x0;
		int y1;
		
		x0 = (int) event0.getX();
		y0 = (int) event0.getY();
		x1 = (int) event1.getX();
		y1 = (int) event1.getY();
		ndkonScroll(x0, y0, x1, y1, (int) distanceX, (int) distanceY);
	}
	
	/**
	 * Clearing keyguardPassed makes the frame loop check the lock screen again after resume; the
	 * sound players stay freed until onResume reloads them.
	 */
	public final void onPause() { 

		this.keyguardPassed = false;
		ndkPause();
		this.soundManager.release();
		System.gc();
	}
	
	public final void onSingleTapUp(MotionEvent event) { 
      
		int x;
		int y;
		
		x = (int) event.getX();
		y = (int) event.getY();
		ndkonSingleTapUp(x, y);
	}
	
	public final void onKeyDown() { 
		
		ndkonKeyDown();
	}
	
	/**
	 * Hands the quit decision to the activity; confirmQuitYes and confirmQuitNo pass a yes or a no
	 * through to native code.
	 */
	public void confirmQuit() {
    	
    	activity.finishGame();
    }
    
	public void confirmQuitNo() {
    	
    	ndkQuitNo();
    }
    
	public void confirmQuitYes() {
    	
    	ndkQuitYes();
    }
    
    /**
     * Text is rendered into the script texture and uploaded only when hasMatchingFirstString
     * returns false, and saveFirstString then records it, so text that has not changed costs only
     * one sprite draw per frame.
     */
    public void drawStringAdv(int frameIndex, int offsetX, int offsetY, int color) {
    	
        if (!ScriptResources.hasMatchingFirstString()) {
            
        	SpriteLabels.renderTextLines(ScriptResources.getTexture(), color, 0, ScriptResources.getStrings(), Paint.Align.LEFT);
            ScriptResources.getTexture().uploadBitmap(gl10);
            ScriptResources.saveFirstString();
        }
        
        SpriteLabels.drawSpriteFrame(gl10, offsetX + x, offsetY + y, frameIndex, ScriptResources.getTexture());
    }
    
    /**
     * Same caching as above, but the lines are rendered through renderTextBlock with an outline
     * colour.
     */
    public void drawStringAdv(int frameIndex, int offsetX, int offsetY, int color, int outlineColor) {
    	
        if (!ScriptResources.hasMatchingFirstString()) {
            
        	SpriteLabels.renderTextBlock(ScriptResources.getTexture(), color, outlineColor, 0, ScriptResources.getStrings(), Paint.Align.LEFT);
            ScriptResources.getTexture().uploadBitmap(gl10);
            ScriptResources.saveFirstString();
        }
        
        SpriteLabels.drawSpriteFrame(gl10, offsetX + x, offsetY + y, frameIndex, ScriptResources.getTexture());
    }
    
    public void drawStringHelpMenu(int x, int offsetY) {
    	
        SpriteLabels.drawFooter(gl10, x + this.x, offsetY + y);
    }
    
    public void drawStringHelpText(int x, int offsetY, int type, int idx) {
    	
        SpriteLabels.drawInfoLine(gl10, x + this.x, offsetY + y, type, idx);
    }
    
    /**
     * The shorter overloads fill in idx 0 and align 1; every variant adds the x and y offset
     * fields.
     */
    public void drawStringLine(int x, int y, int frameIndex, int type) {
    	
        SpriteLabels.drawFrame(gl10, x + this.x, y + this.y, frameIndex, type, 0, 1);
    }
    
    public void drawStringLine(int x, int y, int frameIndex, int type, int idx) {
    	
        SpriteLabels.drawFrame(gl10, x + this.x, y + this.y, frameIndex, type, idx, 1);
    }
    
    public void drawStringLine(int x, int y, int frameIndex, int type, int idx, int align) {
    	
        SpriteLabels.drawFrame(gl10, x + this.x, y + this.y, frameIndex, type, idx, align);
    }
    
    public void drawStringMenu(int idx, int offsetX, int offsetY) {
    	
        SpriteLabels.drawMenuItem(gl10, offsetX + x, offsetY + y, idx);
    }
    
    public void drawStringMultiLine(int x, int y, int firstFrame, int frameCount, int type) {
    	
        SpriteLabels.drawScaledSprite(gl10, x + this.x, y + this.y, firstFrame, frameCount, type, 1);
    }
    
    public void drawStringMultiLine(int x, int y, int firstFrame, int frameCount, int type, int align) {
    	
        SpriteLabels.drawScaledSprite(gl10, x + this.x, y + this.y, firstFrame, frameCount, type, align);
    }
    
    public void drawStringNumbers(int x, int y, int value, int align) {
    	
        SpriteLabels.drawNumber(gl10, x + this.x, y + this.y, value, align);
    }
    
    public void drawStringOpMenu(int x, int y) {
    	
        SpriteLabels.drawCenteredTitle(gl10, x + this.x, y + this.y);
    }
    
    public void drawStringPuzzle(int x, int y, int rankIndex) {
    	
        SpriteLabels.drawRankLabel(gl10, x + this.x, y + this.y, rankIndex);
    }
    
    public void makeAdvScrmsg(int count, int param1, int param2) {
    	
        ScriptResources.parseStrings(count, param1, param2);
    }
    
    /**
     * Keeps the frame's GL10 in a field so the draw and quit methods use it.
     */
    @Override
    public void onDrawFrame(GL10 g10) {
    	
        long delay;
        long elapsedTime;
        
        gl10 = g10;
    	
    	// When online with networkMode on, each frame runs one step of the check sequence and
    	// nothing else; when online with networkMode off, the path is the same as offline.
    	if (ColumnsActivity.online == true) {
    		
            if (activity.networkMode == true) {
				
				// State 1 shows the progress indicator and moves to 2, so the fetch starts on the
				// following frame.
				if (activity.networkState == 1) {
                    
                	activity.networkState = 2;
                    activity.showProgress();
                }
                else if (activity.networkState == 2) {
                	
                    try {
                    	
                        // The request runs synchronously on the GL thread, blocking frames until
                        // it returns; success moves to 3, and any exception moves to 4.
                        Calendar calendar = Calendar.getInstance();
                        StringBuilder stringBuilder = new StringBuilder(String.valueOf(calendar.get(Calendar.YEAR)));
                        String year = stringBuilder.toString();
                        stringBuilder = new StringBuilder(String.valueOf(calendar.get(Calendar.MONTH) + 1));
                        String month = stringBuilder.toString();
                        stringBuilder = new StringBuilder(String.valueOf(calendar.get(Calendar.DATE)));
                        String day = stringBuilder.toString();

                        // Month and day are zero-padded: Calendar month 2 plus 1 gives 3, padded
                        // to 03, so the date parameter is year, month and day run together.
                        if (month.length() != 2) {
                            month = "0" + month;
                        }

                        if (day.length() != 2) {
                            day = "0" + day;
                        }
                        
                        stringBuilder = new StringBuilder(String.valueOf("http://game-server.example/"));
                                                
                        this.responseData = ColumnsActivity.fetchUrl(stringBuilder.toString() + 
                        		"/certification?esubid=" + activity.getEsubId() + 
                        		"&date=" + year + month + day + "&gid=" + activity.gameId);                        
						
                        activity.hideProgress();
                        activity.networkState = 3;
                    } 
                    catch (Exception ex) {
                        
                    	activity.hideProgress();
                        activity.networkState = 4;
                        Log.v("Game", "e : " + ex);
                    }
                }
                else if (activity.networkState == 3) {
                	
                    try {
                    	
                    	byte[] responseData = this.responseData;
                    	// The reply is decoded as Shift_JIS and split on commas; a first token of
                    	// 0 moves to 5, while any other token or any exception, such as a null
                    	// reply, moves to 6.
                    	String responseString = new String(responseData, "Shift_jis");
                            
                    	String[] tokens = responseString.split(",");
                    	
                        if (tokens[0].equals("0")) {
                            activity.networkState = 5;
                        } 
                        else {
                            activity.networkState = 6;
                        }
                    } 
                    catch (Exception ex) {
                        activity.networkState = 6;
                    }
                }
                else if (activity.networkState == 4) {
                    
                	// States 4, 5 and 6 each end in 7, which no branch matches, so frames do
                	// nothing until networkMode is cleared.
                	activity.showErrorDialog();
                    activity.networkState = 7;
                }
                else if (activity.networkState == 5) {
                    
                	activity.showOkDialog();
                    activity.networkState = 7;
                }
                else if (activity.networkState == 6) {
                                       
                    try {
                    	
                        byte[] responseData = this.responseData;
                        String responseString = new String(responseData, "Shift_jis");
                        
                        String[] tokens = responseString.split(",");
                        
                        if (responseString.indexOf("http://") != -1) {
                            activity.handleUrls(tokens);
                        }
                        else {
                            activity.handleMessages(tokens);
                        }
                    } 
                    catch (Exception ex) {
                    }
                    
                    activity.networkState = 7;
                }
    		}
            else {
            	
    			// Runs once per renderer: resources and the logo are loaded on the first
    			// non-network frame.
    			if (initialized != true) {
    				
    				initResources(gl10);
    				initialized = true;
    				SpriteLabels.loadLogo(gl10);
    			}
    			
    			// Refreshed every frame from SpriteLabels.isGcRequested; native drawing needs both
    			// this and assetsCopied to be true.
    			resourcesReady = SpriteLabels.isGcRequested();
    			
    			if ((assetsCopied == true) && (resourcesReady == true)) {
    				
    				// The first ready frame where the lock screen does not restrict input only
    				// sets keyguardPassed and collects garbage; native drawing starts on the next
    				// frame.
    				if (keyguardPassed == true) {
    					
    					updateAudioMode();
    					ndkDrawFrame();
    				}
    				else if (keyguardManager.inKeyguardRestrictedInputMode() == false) {
    					
    					keyguardPassed = true;
    					System.gc();
    				}
    			}
    			else {
    				
    				// While not ready, the flag is re-read from preferences, the copier reference
    				// is dropped once copying is done, and a loading frame is drawn with
    				// frameCounter advancing the wave.
    				assetsCopied = isAssetsCopied();
    				
    				if (assetsCopied && assetCopyThread != null) {
    					assetCopyThread = null;
    				}
    				
    				SpriteLabels.loadSet(gl10, frameCounter);
    				drawWave();
    				frameCounter++;
    			}
    		}
    	}
        else {
        	
			if (initialized != true) {
				
				initResources(gl10);
				initialized = true;
				SpriteLabels.loadLogo(gl10);
			}
			
			resourcesReady = SpriteLabels.isGcRequested();
			
			if ((assetsCopied == true) && (resourcesReady == true)) {
				
				if (keyguardPassed == true) {
					
					updateAudioMode();
					ndkDrawFrame();
				}
				else if (keyguardManager.inKeyguardRestrictedInputMode() == false) {
					
					keyguardPassed = true;
					System.gc();
				}
			}
			else {
				
				assetsCopied = isAssetsCopied();
				
				if (assetsCopied && assetCopyThread != null) {
					assetCopyThread = null;
				}
				
				SpriteLabels.loadSet(gl10, frameCounter);
				drawWave();
				frameCounter++;
			}
		}

		// Throttle to about one frame every 65 ms.
		currentFrameTime = System.currentTimeMillis();
		elapsedTime = currentFrameTime - lastFrameTime;
		
		// For example, 40 ms since the last frame sleeps 65 - 40 = 25 ms; 65 ms or more sleeps
		// just 1 ms.
		if (elapsedTime < 65L) {
			delay = 65L - (currentFrameTime - lastFrameTime);
		}
		else {
			delay = 1L;
		}
		
        try {
            Thread.sleep(delay);
        }
        catch (InterruptedException e) {
        }
        
		// Taken after the sleep, so the next elapsed time covers only that frame's work.
		lastFrameTime = System.currentTimeMillis();
    } 
     
    @Override
    public void onSurfaceChanged(GL10 g10, int width, int height) {
    
        this.width = width;
        this.height = height;
        this.x = 0;
        this.y = 0;
        scale = width / 240.0F;
        SpriteLabels.resetScale();
        ndkSurfaceChanged(width, height);
    }
    
    @Override
    public void onSurfaceCreated(GL10 g10, EGLConfig config) {
    	
        // Also called when the GL context is recreated, so the textures are reloaded here; the
        // copier is started only if none exists and the flag is false.
        ndkSurfaceCreated();
        
        assetsCopied = isAssetsCopied();
        
        if (assetCopyThread == null) {
        	
        	if (!assetsCopied) {
        		
        		assetCopyThread = new AssetCopier(assetManager, context);
                assetCopyThread.start();
        	}
        }
        
        SpriteLabels.reloadTextures(g10);
        ScriptResources.reloadTexture(g10);
    }
    
    public void playBGM(int trackId) {
    	
        soundManager.playBgm(trackId);
    }
    
    public void playJINGLE(int jingleId) {
    	
        soundManager.playJingle(jingleId);
    }
    
    public void playSE(int seId) {
    	
        soundManager.playSE(seId);
    }
    
    public void playVibrate(int duration) {
    	
        vibrator.vibrate(duration);
    }
    
    /**
     * Closes the assets, frees sound and textures, then kills the process, so no code after this
     * call runs.
     */
    public void quit() {
    	
    	if (assetManager != null)
    	{
    		assetManager.close();
    		assetManager = null;
    	}
    	
        soundManager.destroy();
        SpriteLabels.releaseTextures(gl10);
        ScriptResources.releaseTexture(gl10);       
        android.os.Process.killProcess(android.os.Process.myPid());
    } 
    
    public void readAdvData(int dataIndex) {
    	
        // Only indexes 1 to 6 load a script; any other value is ignored.
        if (dataIndex > 0 && dataIndex <= 6) {
            ScriptResources.loadScript(dataIndex);
        }
    }
    
    public void setVolume(int volumeLevel) {
    	
        soundManager.setVolume(volumeLevel);
    }
    
    public void stopBGM() {
    	
        soundManager.stopMusic();
    }
}
