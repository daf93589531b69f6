/*
 * Checks one typed letter for a single-character tile: the letter passes when it is the key of a
 * root entry whose character set holds this character. In hint mode the entries come from
 * ComZg.oneMZg, and the character must be the first of an entry's zg_chars; otherwise the table
 * for ComZg.selectedVersion is used. getTipStr and checkInput share matchedZg, so whichever finds
 * an entry first fixes the one key that later checks accept. The tile shows its state only by text
 * color.
 */
package com.xyz.wubixuexi.view2;

import android.content.Context;
import android.widget.Toast;

import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.bean.Zg;
import com.xyz.wubixuexi.ad.AdManager;
import com.xyz.wubixuexi.util.ComZg;

import app.ui.util.LogUtil;

public class CharTextView extends TextTile{
    Character character;
	Context context;
	public CharTextView(Context context) {
		super(context);
	}
	public CharTextView(Context context, Character character) {
		super(context);
		this.context=context;
        this.character = character;
		refreshText() ;
		setDefaultTextColor();
	}
	
	
	@Override
	public void setDefaultTextColor() {
		this.setTextColor(getResources().getColor(R.color.black_overlay));
	}
	
	@Override
	public void refreshText(){
	}
	
	public Zg matchedZg = null;
    @Override
	public boolean checkInput(String qmstr) {//返回true：该键已输入成功， false:该键还没输入成功
          String str = qmstr.trim() ;
            if(str.length()==0 )return false;
            str = str.toUpperCase();
            char zm = str.charAt(0);
			if(zm == '\n' ) return false ;
            if(zm <'A' || zm>'Z') {
				Toast.makeText(AdManager.activityContext, "请输入英文字母!", Toast.LENGTH_SHORT).show();
				return false;
			}
           LogUtil.logDebug("sdfs"," qmstr5555=");

            // For example, if a oneMZg entry has c 'g' and its zg_chars starts with this
            // character, then input "g" or "G" matches and caches that entry.
            if(showHint){
                for(Zg zg:ComZg.oneMZg){
                    if(this.character.charValue()==zg.zg_chars.charAt(0) && Character.toUpperCase(zm)==Character.toUpperCase(zg.c) ){
                        matchedZg = zg;
                        setCorrectState();
                        return true ;
                    }
                }
            }else{
                // Once matchedZg is set, by an earlier match or by getTipStr, only that entry's
                // key is accepted. The version table is searched only while matchedZg is null, and
                // the first entry whose key and characters both match wins.
                Zg tmpzg = matchedZg;
                if(tmpzg==null){
					Zg[] xzZgs = ComZg.zgs;
                    if(ComZg.v98.equals(ComZg.selectedVersion)){
                        xzZgs = ComZg.zgs98;
                    }else if(ComZg.vNews.equals(ComZg.selectedVersion)){
                        xzZgs = ComZg.zgsnew;
                    }
                    for(Zg zg:xzZgs ){
						if(Character.toUpperCase(zg.c)==Character.toUpperCase(zm) &&  zg.zg_chars.contains(character.charValue()+""))
                        {
                            matchedZg = zg;
                            setCorrectState();
                            return true ;
                        }
                    }
                }else{
                    if(Character.toUpperCase(tmpzg.c)==Character.toUpperCase(zm) &&  tmpzg.zg_chars.contains(character.charValue()+""))
                    {
                        setCorrectState();
                        return true ;
                    }
                }

            }
		return false ;
		}


	
	@Override
	public String getWaitTipKeyStr() {
		// Returns the first non-blank character of the tip; in hint mode that is the key letter.
		return  getTipStr().trim().substring(0,1);
	}

    @Override
	public void setDefaultState() {
	}
	
    @Override
	public void setCurrentState() {
	}
	
    @Override
	public void setCorrectState() {
		setDefaultState() ;
		this.setTextColor(getResources().getColor(R.color.correctText)) ;
	}
	@Override
	public void setCurrentHighlight() {
		setCurrentState() ;
		this.setTextColor(getResources().getColor(R.color.currentText)) ;
	}
	
	@Override
	public String getTipStr() {
		// In hint mode the first oneMZg entry whose zg_chars begins with this character is cached.
		// The tip is two spaces, its key, two spaces and the character.
		if(showHint){
            if(matchedZg==null) {
				for (Zg zg : ComZg.oneMZg) {
					if (character.charValue() == zg.zg_chars.charAt(0)) {
						matchedZg = zg;
						return "  "+zg.c + "  " + character;
					}
                }
			}
			return "  "+matchedZg.c + "  " + character;
		}
		// This loop has no break, so when several entries hold the character the last one is
		// cached, and checkInput then accepts only its key.
		if(matchedZg==null) {
			Zg[] xzZgs = ComZg.zgs;
            if(ComZg.v98.equals(ComZg.selectedVersion)){
                xzZgs = ComZg.zgs98;
            }else if(ComZg.vNews.equals(ComZg.selectedVersion)){
                xzZgs = ComZg.zgsnew;
            }
			for(Zg zg:xzZgs ){
				if(zg.zg_chars.contains(character.charValue()+""))
                {
                    matchedZg = zg;
                }
            }
		}

		return matchedZg.getTipStr();
	};
	
	
}
