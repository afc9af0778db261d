/*
 * Forwards touch, gesture and back-key input to the GL rendering thread by wrapping each event in
 * a task and handing it to queueEvent. onTouchEvent queues a task for every raw event and also
 * feeds the event to a GestureDetector. The detector's scroll and single-tap callbacks queue their
 * own tasks, and setRenderer keeps the renderer in a field as well as installing it.
 */
package jp.co.calvotor.columns_jewel.monthly.sum;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

//
// タッチ・キー入力をGLスレッドのイベントキューへ渡すビュー。
//
public final class ColumnsGLSurfaceView extends GLSurfaceView implements GestureDetector.OnGestureListener 
{
	private GestureDetector gestureDetector;
	ColumnsGLRenderer renderer;


	public ColumnsGLSurfaceView(Context context) {
		super(context);

		// 接触検出用へのジェスチャ登録
		gestureDetector = new GestureDetector(context, this);
	}


	/**
	 * Standard View method. 
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		try
		{
			// The raw-event task is queued before the gesture detector sees the event, so it goes
			// ahead of any scroll or tap task that the same event triggers.
			queueEvent( new UpEventTask(this, e));

			// イベント登録後に少し待つ
			Thread.sleep(10);
		}
		catch(InterruptedException ie){
		}

		// ジェスチャ検出にも通知する
		gestureDetector.onTouchEvent(e);

		// Returning true consumes the event so that this view keeps receiving the rest of the
		// gesture.
		return true;
	}


	public final boolean onDown(MotionEvent e) {return true;}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {return true;}

	public final void onLongPress(MotionEvent e) {}

	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) 
	{
		queueEvent( new ScrollEventTask(this, e1, e2, distanceX, distanceY));
		return true;
	}

	public final void onShowPress(MotionEvent e) {}
	
	public final boolean onSingleTapUp(MotionEvent e) {
		queueEvent(new SingleTapEventTask(this, e));
		return true;
	}

	/**
	 * The renderer is stored in a package-visible field as well as being installed in
	 * GLSurfaceView.
	 */
	public final void setRenderer(ColumnsGLRenderer renderer) {
		this.renderer = renderer;
		super.setRenderer(renderer);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// GLスレッドのイベントキューに登録
			queueEvent(new BackKeyTask(this));
			// Returning true consumes the back key so that it is not passed on to super.onKeyDown.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
