/*
 * KeyView is one key of an on-screen keyboard: it takes a "character_set" string, picks a drawable
 * for that character in that numbered key set and shows it inside a layout it inflates and adds to
 * itself. The constructor splits the string, stores both parts and calls setImg, which calls
 * setBgOpt at most once to build keyRoot and frame. After that, the KeyEffect methods change
 * keyRoot's background colour and start or cancel animations on the whole view. playDownAnim and
 * showPressed start animations, and resetKey clears the colour and any running animation.
 */
package app.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.xyz.wubixuexi.R;

/**
 * 创建键盘View时, 文字显示键盘区域，KeyView为单个'键'视图
 * 
 */
public class KeyView extends FrameLayout implements KeyEffect {
	/**
	 * Character part of the constructor argument, kept exactly as given (case and spaces
	 * included); getKeyChar returns it.
	 */
	public String keyChar;
	/**
	 * Key set part of the constructor argument; setImg only recognises the strings "1" to "5".
	 */
	public String keySet;
	/**
	 * Inflated key layout, assigned only inside setBgOpt, so it stays null unless setImg matched a
	 * branch; resetKey, showPressed and showHighlight all call methods on it and need that match.
	 */
	View keyRoot;
	/**
	 * Child of keyRoot that carries the key's image as its background.
	 */
	View frame;

	// 显示高亮状态的颜色常量
	int highlightColor = Color.parseColor("#75D6FF");
	// 显示正确的颜色常量
	int correctColor = Color.parseColor("#beeea8");
	// 显示错误的颜色常量
	int errorColor = Color.parseColor("#FF6666");

	/**
	 * Field initializers run right after super(context) in the constructor, so getContext()
	 * already returns the constructor's context here.
	 */
	Animation scaleAnimation = AnimationUtils.loadAnimation(getContext(),
			R.anim.scale_key);
	/**
	 * Started by playDownAnim; resetKey does not cancel it by name but still removes it through
	 * clearAnimation.
	 */
	Animation pressAnimation = AnimationUtils.loadAnimation(getContext(),
			R.anim.downbt_key);

	/**
	 * The argument must contain an underscore with text after it, as in "q_1" giving keyChar "q"
	 * and keySet "1"; "q_" splits to a single element because split drops trailing empty strings,
	 * so reading chars[1] throws ArrayIndexOutOfBoundsException.
	 */
	public KeyView(Context context, String keyChar) {
		super(context);
		// 格式为 "键字符_键盘样式编号"
		String[] chars = keyChar.split("_");
		// Only the first field is used, so "a_2_x" still gives keyChar "a" and keySet "2".
		this.keyChar = chars[0];
		this.keySet = chars[1];
		// Must run after both fields are assigned, because setImg reads the keySet field, not a
		// parameter.
		setImg(this.keyChar);
		// 在这里加载图片并显示
	}

	/**
	 * 按下键盘时
	 */
	@Override
	public void playDownAnim(String c) {
		// Plays on the whole KeyView, not only keyRoot.
		this.startAnimation(pressAnimation);
	}

	/*
	 * 恢复原来状态
	 */
	@Override
	public void resetKey(String c) {
		// Undoes showPressed and showHighlight by returning keyRoot to the transparent background
		// that setBgOpt gave it.
		keyRoot.setBackgroundColor(Color.TRANSPARENT);
		try {
			// cancel stops the scale animation object, and clearAnimation then detaches whatever
			// animation is set on this view, including pressAnimation; any exception is printed
			// and the key stays reset in colour.
			scaleAnimation.cancel();
			this.clearAnimation();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * 显示高亮状态并播放缩放动画 (non-Javadoc)
	 * 
	 * @see app.keyboard.KeyEffect#showPressed(java.lang.String)
	 */
	@Override
	public void showPressed(String c) {
		// Colour and scale animation together; resetKey reverses both.
		keyRoot.setBackgroundColor(highlightColor);
		this.startAnimation(scaleAnimation);
	}

	/*
	 * 显示错误状态 (non-Javadoc)
	 * 
	 * @see app.keyboard.KeyEffect#showHighlight(java.lang.String)
	 */
	@Override
	public void showHighlight(String c) {
		// Despite the method name, this sets errorColor, the same red used for the error state
		// described in the comment above.
		keyRoot.setBackgroundColor(errorColor);
	}

	/**
	 * Only delegates to FrameLayout; the key's look comes from child view backgrounds, not from
	 * custom drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Chooses the drawable by first matching keySet and then keyChar, and calls setBgOpt only for
	 * the first match, so each KeyView inflates at most one layout; an unknown set or character
	 * leaves the view empty and keyRoot null.
	 */
	private void setImg(String keyChar) {
		// keySet is compared as text, so "01" or "1 " match no set.
		if ("1".equalsIgnoreCase(keySet)) {
			// equalsIgnoreCase makes "Q_1" pick the same drawable as "q_1"; keyChar itself keeps
			// the upper case.
			if ("q".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.q);
			} else if ("w".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.w);
			} else if ("e".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.e);
			} else if ("r".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.r);
			} else if ("t".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.t);
			} else if ("y".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.y);
			} else if ("u".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.u);
			} else if ("i".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.i);
			} else if ("o".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.o);
			} else if ("p".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.p);
			} else if ("a".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.a);
			} else if ("s".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.s);
			} else if ("d".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.d);
			} else if ("f".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.f);
			} else if ("g".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.g);
			} else if ("h".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.h);
			} else if ("j".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.j);
			} else if ("k".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.k);
			} else if ("l".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.l);
			} else if ("z".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.z);
			} else if ("x".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.x);
			} else if ("c".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.c);
			} else if ("v".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.v);
			} else if ("b".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.b);
			} else if ("n".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.n);
			} else if ("m".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.m);
			} else if ("".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.black);
			}else if ("设置".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.sezhi);
			}
		} else if ("2".equalsIgnoreCase(keySet)) {
			if ("q".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.q2);
			} else if ("w".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.w2);
			} else if ("e".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.e2);
			} else if ("r".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.r2);
			} else if ("t".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.t2);
			} else if ("y".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.y2);
			} else if ("u".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.u2);
			} else if ("i".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.i2);
			} else if ("o".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.o2);
			} else if ("p".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.p2);
			} else if ("a".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.a2);
			} else if ("s".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.s2);
			} else if ("d".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.d2);
			} else if ("f".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.f2);
			} else if ("g".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.g2);
			} else if ("h".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.h2);
			} else if ("j".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.j2);
			} else if ("k".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.k2);
			} else if ("l".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.l2);
			} else if ("z".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.z2);
			} else if ("x".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.x2);
			} else if ("c".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.c2);
			} else if ("v".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.v2);
			} else if ("b".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.b2);
			} else if ("n".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.n2);
			} else if ("m".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.m2);
			}else if ("".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.black3);
			}else if ("设置".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.sezhi2);
			}
		} else if ("3".equalsIgnoreCase(keySet)) {
			if ("q".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.q3);
			} else if ("w".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.w3);
			} else if ("e".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.e3);
			} else if ("r".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.r3);
			} else if ("t".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.t3);
			} else if ("y".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.y3);
			} else if ("u".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.u3);
			} else if ("i".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.i3);
			} else if ("o".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.o3);
			} else if ("p".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.p3);
			} else if ("a".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.a3);
			} else if ("s".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.s3);
			} else if ("d".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.d3);
			} else if ("f".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.f3);
			} else if ("g".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.g3);
			} else if ("h".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.h3);
			} else if ("j".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.j3);
			} else if ("k".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.k3);
			} else if ("l".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.l3);
			} else if ("z".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.z4);
			} else if ("x".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.x3);
			} else if ("c".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.c3);
			} else if ("v".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.v3);
			} else if ("b".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.b3);
			} else if ("n".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.n3);
			} else if ("m".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.m3);
			}else if ("".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.black3);
			}else if ("设置".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.sezhi3);
			}
		} else if ("4".equalsIgnoreCase(keySet)) {
			if ("q".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.q4);
			} else if ("w".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.w4);
			} else if ("e".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.e4);
			} else if ("r".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.r4);
			} else if ("t".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.t4);
			} else if ("y".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.y4);
			} else if ("u".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.u4);
			} else if ("i".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.i4);
			} else if ("o".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.o4);
			} else if ("p".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.p4);
			} else if ("a".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.a4);
			} else if ("s".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.s4);
			} else if ("d".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.d4);
			} else if ("f".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.f4);
			} else if ("g".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.g4);
			} else if ("h".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.h4);
			} else if ("j".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.j4);
			} else if ("k".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.k4);
			} else if ("l".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.l4);
			} else if ("z".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.z4);
			} else if ("x".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.x4);
			} else if ("c".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.c4);
			} else if ("v".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.v4);
			} else if ("b".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.b4);
			} else if ("n".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.n4);
			} else if ("m".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.m4);
			}else if ("".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.black3);
			}else if ("设置".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.sezhi3);
			}
		} else if ("5".equalsIgnoreCase(keySet)) {
			if ("q".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.q5);
			} else if ("w".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.w5);
			} else if ("e".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.e5);
			} else if ("r".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.r5);
			} else if ("t".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.t5);
			} else if ("y".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.y5);
			} else if ("u".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.u5);
			} else if ("i".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.i5);
			} else if ("o".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.o5);
			} else if ("p".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.p5);
			} else if ("a".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.a5);
			} else if ("s".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.s5);
			} else if ("d".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.d5);
			} else if ("f".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.f5);
			} else if ("g".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.g5);
			} else if ("h".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.h5);
			} else if ("j".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.j5);
			} else if ("k".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.k5);
			} else if ("l".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.l5);
			} else if ("z".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.z4);
			} else if ("x".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.x5);
			} else if ("c".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.c5);
			} else if ("v".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.v5);
			} else if ("b".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.b5);
			} else if ("n".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.n5);
			} else if ("m".equalsIgnoreCase(keyChar)) {
				setBgOpt(R.drawable.m5);
			}else if ("".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.black3);
			}else if ("设置".equalsIgnoreCase(keyChar.trim())) {
				setBgOpt(R.drawable.sezhi3);
			}
		}
	}

	/**
	 * Builds the key's visible content: inflates R.layout.key_item, clears its background, puts
	 * the chosen image on frame1 and adds the result as a child of this view.
	 */
	private void setBgOpt(int id) {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// While the constructor runs, this view has no children and no id set, so findViewById
		// normally returns null here; inflate with a null parent returns the new layout's root
		// unattached, which is why addView is called below.
		keyRoot = layoutInflater.inflate(R.layout.key_item,
				(ViewGroup) findViewById(R.id.key_item_root));
		// Sets the same transparent state that resetKey restores, so highlight colours start from
		// a known background.
		keyRoot.setBackgroundColor(Color.TRANSPARENT);
		frame = keyRoot.findViewById(R.id.frame1);
		// The image goes on frame1, not on keyRoot, so changing keyRoot's background colour in the
		// effect methods never replaces the key image.
		frame.setBackgroundResource(id);
		// Without this the inflated layout would not be shown, since inflate was not given a
		// parent to attach it to.
		addView(keyRoot);
	}

	/**
	 * Returns only the character part, as in "q" for the argument "q_1", never the set number.
	 */
	@Override
	public String getKeyChar() {
		return keyChar;
	}

}
