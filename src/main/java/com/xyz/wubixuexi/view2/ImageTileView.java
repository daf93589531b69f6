/*
 * Shows a key tile built from a drawable image, wrapped in two RelativeLayouts, with the outer one
 * returned by getView. The constructor reads the key letter from the image name, using the prefix
 * for ComZg.selectedVersion, and then builds the view. checkInput accepts that letter in either
 * case. The outer background marks the state: white by default, blue when current, grey when
 * correct.
 */
package com.xyz.wubixuexi.view2;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.util.DensityUtil;
import app.ui.util.LogUtil;

import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.bean.Zg;
import com.xyz.wubixuexi.util.ComZg;

public class ImageTileView implements InputView{
	RelativeLayout outerLayout ;
	RelativeLayout innerLayout ;
	String imgName ;
	String letter ;//键位字母
	/**
	 * hanZiList and keyLetters line up by position. The hint for a key is the character of
	 * hanZiList at that key's index in keyLetters.
	 */
	String hanZiList = "一地在要工上是中国同和的有人我主产不为这民了发以经" ;
	String keyLetters = "GFDSAHJKLMTREWQYUIOPNBVCX" ;
	public boolean showHint = false;
	public Zg matchedZg = null;
	Context context ;
    String hintStr = "" ;
	public ImageTileView(Context context , String imgName){
		this.imgName = imgName ;
		this.context = context ;
        String zgPx = "zg86_";
        if(ComZg.v98.equals(ComZg.selectedVersion)){
            zgPx = "zg98_";
        }else if(ComZg.vNews.equals(ComZg.selectedVersion)){
            zgPx = "zgnew_";
        }
		// With the 86 prefix, "zg86_g.png" gives letter "g". The name ends with "g.png", so pos is
		// 0 and the hint is the first character of hanZiList. A name without the prefix leaves
		// letter null and hintStr empty.
		if(imgName.startsWith(zgPx)){
			letter = ""+imgName.charAt(zgPx.length());
            if(imgName.endsWith( letter+".png" )){
				int pos = keyLetters.indexOf(letter.toUpperCase());
				hintStr = ""+hanZiList.charAt(pos);
            }

		}
		LogUtil.printLog("kkks="+imgName);
		LogUtil.printLog("this.zm="+letter);
		LogUtil.printLog("this="+this);
		createView() ;
	}
	
	public void createView(){
		if(AdManager.debugEnabled ) Log.e("createView imgName", imgName) ;
		outerLayout = new RelativeLayout(context) ;
		this.innerLayout = new RelativeLayout(context) ;
		// The pixel size from spToPx is passed to dpToPx as a dp count, and 15 is added. These
		// square params size the image, the inner layout and the outer layout.
		int textSize = DensityUtil.spToPx(context, TextTile.textSize) ;
		int size = DensityUtil.dpToPx(context,   textSize)+15 ;                //改此处可改变字母大小 
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(size, size);//创建LayoutParams
		this.outerLayout.setBackgroundColor(Color.argb(0,1, 1, 1)) ;
		ImageView iv = new ImageView(context);
		int pxid = ImageResources.getDrawableId(imgName);//根据图片名获取图片id
	    iv.setImageResource(pxid);//based on the contents of the named image
	    iv.setLayoutParams(imgParams);//设置图片视图布局参数
	    
	    
	    // The params are copied into RelativeLayout form so margins can be set: 7 around the image
	    // inside the inner layout, and 3 around the outer layout.
	    RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(iv.getLayoutParams());
	    cp.setMargins(7, 7, 7, 7) ;//内层背景周边空出边框
	    iv.setLayoutParams(cp);
	    this.innerLayout.addView(iv) ;
	    
	    this.innerLayout.setLayoutParams(imgParams) ;	    
	    
	    
	    this.outerLayout.setLayoutParams(imgParams);
	    RelativeLayout.LayoutParams outerParams= new RelativeLayout.LayoutParams(outerLayout.getLayoutParams()) ;
	    outerParams.setMargins(3, 3, 3, 3) ;
	    this.outerLayout.setLayoutParams(outerParams);
	    this.outerLayout.addView(this.innerLayout);
	    setDefaultState() ;
	}
	
	@Override
	public void resetState(){
		setDefaultState() ;
	}
	
    public String getHanZhi(){
        return imgName ;
    }
 
    /**
     * In hint mode the text is the character taken from hanZiList; otherwise it is the raw image
     * name.
     */
    public String getTextStr(){
		if(showHint){
            return hintStr ;
		}
        return imgName ;
    }
    
	public View getView(){
		return this.outerLayout ;
	}
	@Override
	public boolean setShowHint(boolean hintFlag) {
		this.showHint = hintFlag ;
		return hintFlag ;
	}

	@Override
	public boolean checkInput(String qmstr) {
		String str = qmstr.trim() ;
		if(str.length()==0 )return false;
		str = str.toUpperCase();
		char zm = str.charAt(0);
		if(zm == '\n' ) return false ;
		if(zm <'A' || zm>'Z') {
			Toast.makeText(AdManager.activityContext, "请输入英文字母!", Toast.LENGTH_SHORT).show();
			return false;
		}

		// The whole trimmed input is compared here, not just its first letter, so "GG" does not
		// match a "g" tile.
		if(letter.equalsIgnoreCase(str)){
			setCorrectState();
			return true ;
		}
		 return false;
	}

	@Override
	public void setDefaultState() {
		this.outerLayout.setBackgroundColor(Color.rgb(255, 255, 255)) ;
	}

	@Override
	public void setCurrentState() {
		this.outerLayout.setBackgroundColor(Color.rgb(0, 0, 255)) ;
	}

	@Override
	public void setCorrectState() {
		this.outerLayout.setBackgroundColor(Color.rgb(181, 181, 181)) ;
	}

	@Override
	public void setCurrentHighlight() {
		setCurrentState() ;
	}

	@Override
	public String getWaitTipKeyStr() {
		return  getTipStr().trim().substring(0,1);
	}



	@Override
	public String getTipStr() {
		if(showHint){
			// The first hint-mode lookup returns its own format: the key, zg_b in parentheses and
			// zg_chars in brackets. Later calls return matchedZg.getTipStr().
			if(matchedZg==null){
				for (Zg zg : ComZg.oneMZg) {
					if (letter.equalsIgnoreCase(zg.c + "")) {
						matchedZg = zg;
						return zg.c + "   (" + zg.zg_b + ") [" + zg.zg_chars + "]";
					}
				}
			}
			return matchedZg.getTipStr();
		}

		// The loop has no break, so the last entry whose key equals letter is kept.
		if(matchedZg==null){
			Zg[] xzZgs = ComZg.zgs;
            if(ComZg.v98.equals(ComZg.selectedVersion)){
                xzZgs = ComZg.zgs98;
            }else if(ComZg.vNews.equals(ComZg.selectedVersion)){
                xzZgs = ComZg.zgsnew;
            }
			for (Zg zg : xzZgs) {
				if (letter.equalsIgnoreCase(zg.c + "")) {
					matchedZg = zg;
				}
			}
		}
		return matchedZg.getTipStr();
	};
}
