/*
 * Draws one on-screen keyboard key as a picture and implements KeyEffect by changing its
 * background and running animations. The constructor splits a spec such as "q_1" into the key
 * character and a skin number, and setImg then picks the drawable for that pair. showPressed and
 * showHighlight paint a plain color over the picture, and playDownAnim plays a separate animation.
 * resetKey clears the color, puts the picture back and stops any animation.
 */
package app.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.xyz.wubixuexi.R;

public class ImageKeyButton extends ImageButton implements KeyEffect {

	/**
	 * Set from the constructor's spec. skinType is compared as a string, so only "1" and "2"
	 * choose a picture.
	 */
	public String keyChar, skinType;
	/**
	 * Field initializers run after super(context), so getContext() already returns the
	 * constructor's context here.
	 */
	Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_key);
	Animation downAnim = AnimationUtils.loadAnimation(getContext(), R.anim.downbt_key);

	@Override
	public void resetKey(String key) {
		// The pressed or highlight color is cleared and setImg puts the key image back as the
		// background.
		this.setBackgroundColor(Color.TRANSPARENT);
		// The key argument is ignored and setImg reads the keyChar field. If setImg finds no
		// drawable for the pair, the background stays transparent after the reset.
		setImg(keyChar);
		// cancel stops the scaleAnim started by showPressed, and clearAnimation also detaches a
		// downAnim. Exceptions are printed and not passed on.
		try {
			scaleAnim.cancel();
			this.clearAnimation();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showPressed(String key) {
		// The solid color replaces the key picture as background until resetKey restores it; the
		// key argument is not used.
		this.setBackgroundColor(Color.BLUE);
		this.startAnimation(scaleAnim);
	}

	public ImageKeyButton(Context context, String keySpec) {
		super(context);

		// 格式：按键字符_皮肤编号
		String[] tg = keySpec.split("_");
		// For "设置_2", tg[0] is "设置" and tg[1] is "2". A spec with no "_" yields one element, so
		// tg[1] throws ArrayIndexOutOfBoundsException; extra parts, as in "a_1_x", are ignored.
		keyChar = tg[0];
		skinType = tg[1];

		setImg(keyChar);

	}

	@Override
	public void playDownAnim(String key) {
		this.startAnimation(downAnim);
	}

	@Override
	public void showHighlight(String key) {
		this.setBackgroundColor(Color.RED);
	}

	/**
	 * Letter tests use equalsIgnoreCase, so "Q_1" also gets R.drawable.q. A skin other than "1" or
	 * "2", or key text that no branch matches, sets no background and keeps the current one.
	 */
	private void setImg(String keyChar) {

		this.setScaleType(ScaleType.FIT_CENTER);

		// Skin "1" keeps the FIT_CENTER set above, while skin "2" switches to FIT_XY and uses the
		// drawables whose names end in 2.
		if ("1".equalsIgnoreCase(skinType)) {
			// 皮肤1
			if ("q".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.q);
			} else if ("w".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.w);
			} else if ("e".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.e);
			} else if ("r".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.r);
			} else if ("t".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.t);
			} else if ("y".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.y);
			} else if ("u".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.u);
			} else if ("i".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.i);
			} else if ("o".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.o);
			} else if ("p".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.p);
			} else if ("a".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.a);
			} else if ("s".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.s);
			} else if ("d".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.d);
			} else if ("f".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.f);
			} else if ("g".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.g);
			} else if ("h".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.h);
			} else if ("j".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.j);
			} else if ("k".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.k);
			} else if ("l".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.l);
			} else if ("z".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.z);
			} else if ("x".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.x);
			} else if ("c".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.c);
			} else if ("v".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.v);
			} else if ("b".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.b);
			} else if ("n".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.n);
			} else if ("m".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.m);
			} else if ("".equalsIgnoreCase(keyChar.trim())) {
				this.setBackgroundResource(R.drawable.black);
			} else if ("设置".equalsIgnoreCase(keyChar.trim())) {
				this.setBackgroundResource(R.drawable.sezhi);
			}
		} else if ("2".equalsIgnoreCase(skinType)) {
			// 皮肤2
			this.setScaleType(ScaleType.FIT_XY);
			if ("q".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.q2);
			} else if ("w".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.w2);
			} else if ("e".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.e2);
			} else if ("r".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.r2);
			} else if ("t".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.t2);
			} else if ("y".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.y2);
			} else if ("u".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.u2);
			} else if ("i".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.i2);
			} else if ("o".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.o2);
			} else if ("p".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.p2);
			} else if ("a".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.a2);
			} else if ("s".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.s2);
			} else if ("d".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.d2);
			} else if ("f".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.f2);
			} else if ("g".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.g2);
			} else if ("h".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.h2);
			} else if ("j".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.j2);
			} else if ("k".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.k2);
			} else if ("l".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.l2);
			} else if ("z".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.z2);
			} else if ("x".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.x2);
			} else if ("c".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.c2);
			} else if ("v".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.v2);
			} else if ("b".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.b2);
			} else if ("n".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.n2);
			} else if ("m".equalsIgnoreCase(keyChar)) {
				this.setBackgroundResource(R.drawable.m2);
			} else if ("".equalsIgnoreCase(keyChar.trim())) {
				this.setBackgroundResource(R.drawable.black2);
			} else if ("设置".equalsIgnoreCase(keyChar.trim())) {
				this.setBackgroundResource(R.drawable.sezhi2);
			}
		}

		// Runs for every skin, including pairs that matched no drawable.
		this.setAdjustViewBounds(true);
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
