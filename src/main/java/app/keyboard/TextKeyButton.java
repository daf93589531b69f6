/*
 * A text-labelled key that implements KeyEffect by swapping background drawables. bg_9patchbutton
 * is the resting state, keybg5 is the pressed state (with a scale animation), and keybg4 is the
 * highlight. resetKey returns to the resting drawable and stops animation.
 */
package app.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.xyz.wubixuexi.R;

public class TextKeyButton extends Button implements KeyEffect {

	public String keyChar = "";
	/**
	 * Loaded in field initializers, which run after super(context), so getContext() is already
	 * valid.
	 */
	Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_key);
	Animation downAnim = AnimationUtils.loadAnimation(getContext(), R.anim.downbt_key);

	public TextKeyButton(Context context, String keyChar) {
		super(context);
		this.keyChar = keyChar;
		this.setText(keyChar);
		this.setBackgroundResource(R.drawable.bg_9patchbutton);

	}

	@Override
	public void resetKey(String key) {
		this.setBackgroundResource(R.drawable.bg_9patchbutton);
		// The key argument is unused. clearAnimation also drops a downAnim from playDownAnim, and
		// any exception is printed and swallowed.
		try {
			scaleAnim.cancel();
			this.clearAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showPressed(String key) {
		this.setBackgroundResource(R.drawable.keybg5);
		this.startAnimation(scaleAnim);
	}

	@Override
	public void playDownAnim(String key) {
		this.startAnimation(downAnim);
	}

	@Override
	public void showHighlight(String key) {
		this.setBackgroundResource(R.drawable.keybg4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public String getKeyChar() {
		return keyChar;
	}

}
