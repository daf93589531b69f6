/*
 * Shows one or more Word entries as joined hanZi and checks a typed wubi code against them.
 * checkInput tries a chain of rules in order and may replace words with a database lookup, so the
 * getters then read the looked-up entries. Each method picks its code fields (wuBiBianMa,
 * wuBiBianMa98, wuBiBianMaNew and the quanMa fields) by ComZg.selectedVersion. For several words,
 * the tip key is built from leading letters of up to four words' codes. State shows through the
 * background drawable and the text color.
 */
package com.xyz.wubixuexi.view2;

import android.content.Context;
import android.widget.Toast;

import app.ui.util.LogUtil;
import app.storage.CharFilter;
import app.common.util.StringUtils;

import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.bean.Word;
import com.xyz.wubixuexi.bean.Zg;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.Dao;
import com.xyz.wubixuexi.util.jiGuang.Logger;

import java.util.regex.Pattern;

public class WordTextView extends TextTile implements InputView{
    /**
     * Set by the constructor, and may be replaced inside checkInput by the database lookup.
     */
    public Word[] words;
    public static final String TAG="WordTextView";
	Context context;
  
    public WordTextView(Context context) {
        super(context);
    }

    public WordTextView(Context context,Word[] words) {
    	super(context);
    	this.context=context;
        this.words = words;
        this.refreshText();
        this.setDefaultTextColor();
    }
    
    
    @Override
	public void setDefaultTextColor() {
		this.setTextColor(getResources().getColor(R.color.black_overlay));
	}
    
    @Override
    public void refreshText(){
    	// A null or empty array leaves the text empty; otherwise the hanZi are joined in order.
    	String text = "" ;
    	if(words!=null){
    		for(Word w:words){
    			text+=w.hanZi ;
    		}
    	}
        this.setText(text) ;
    	setDefaultState();
    }
  
	@Override
	public boolean checkInput(String qmstr) {
		try {
			if(words==null || words.length==0){
				Logger.e("check", "words==null || words.length==0");
				return false ;
			}

			// Input made only of one to four z's is rejected before any other rule. Below, each z
			// is a wildcard, so such input would match any code of that length.
			String zerostr = qmstr.trim().toLowerCase();
            // zzzz , zzz, zz, z,  无任何意义  skip
            if(zerostr.equalsIgnoreCase("zzzz")
                    || zerostr.equalsIgnoreCase("zzz")
                    || zerostr.equalsIgnoreCase("zz")
                    || zerostr.equalsIgnoreCase("z"))return false;

			// Entries flagged isChiZhu are checked only against the first word's short code for
			// the version. An exact match or a z wildcard match passes; on failure every word is
			// saved as an error with the input.
			if(words[0].isChiZhu) {
				String wma = words[0].wuBiBianMa.toLowerCase();
				if (ComZg.v98.equals(ComZg.selectedVersion)) {
					wma = words[0].wuBiBianMa98.toLowerCase();
				} else if (ComZg.vNews.equals(ComZg.selectedVersion)) {
					wma = words[0].wuBiBianMaNew.toLowerCase();
				}
				if (zerostr.toLowerCase().equals(wma)) {
					setCorrectState();
					return true;
				}
				if (zerostr.toLowerCase().contains("z")) {
					// Each z becomes the regex dot, and Pattern.matches needs the whole code to
					// match. For example, "azzc" becomes "a..c", which matches "abdc" but not
					// "abd". A wildcard hit also shows the tip as a toast.
					String zerostrNew = zerostr.toLowerCase().replace("z", ".");
					boolean matches = Pattern.matches(zerostrNew, wma);
					if (matches) {
						setCorrectState();
						Toast.makeText(context, words[0].getTipStr(), Toast.LENGTH_SHORT).show();
						return true;
					}
				}
				for (int i = 0; i < words.length; i++) {
					Dao.saveErrorWordToDB(words[i], zerostr);
				}
				return false;
			}
			// For words with an empty short code: if hanZi is empty or in CharFilter.chars, the
			// answer is typing the character itself, and that result is final.
			if("".equals(words[0].wuBiBianMa) ) {
				//有些没有反查码的字，只能直接判断含义
				if (words[0].hanZi.equals("")
						|| CharFilter.chars.contains(words[0].hanZi)) {//直接键入该字即算对
					return zerostr.equals(words[0].hanZi);
				}
                // A one-letter input for a character in this list is compared with the oneMZg
                // entry whose zg_chars starts with that character. initOneM runs before oneMZg is
                // read.
                if(zerostr.length()==1 && "一地在要工上是中国同和的有人我主产不为这民了发以经".contains(words[0].hanZi) ) {
					ComZg.initOneM();
					for (Zg zg : ComZg.oneMZg) {
						if (words[0].hanZi.equals(zg.zg_chars.charAt(0) + "") && zerostr.equalsIgnoreCase(zg.c + "")) {
							setCorrectState();
							return true;
						}
					}
				}
			}
			// This replaces words with the database lookup; from here on every getter reads the
			// looked-up entries. A null result skips the tile as correct and keeps the words.
			Word[] ws = ComZg.getWordsByHanZhiFDB(words[0].hanZi);
            LogUtil.logDebug(TAG,"getWordsByHanZhiFDB ws="+ws);
            // With no database result the tile counts as done and a toast is shown. The toast call
            // is wrapped so that a failure to show it does not stop the skip.
            if(ws==null){
                try {
                    Toast.makeText(context, "无匹配结果，跳过", Toast.LENGTH_SHORT).show();
                }catch(Exception e){
                    //忽略提示失败
                }
                setCorrectState();
                return true ;
            }
            words = ws ;
            // This check runs for every word that reaches this point, not only for those with an
            // empty short code as above.
            if(zerostr.length()==1 && "一地在要工上是中国同和的有人我主产不为这民了发以经".contains(words[0].hanZi) ) {
                ComZg.initOneM();
                for (Zg zg : ComZg.oneMZg) {
                    if (words[0].hanZi.equals(zg.zg_chars.charAt(0) + "") && zerostr.equalsIgnoreCase(zg.c + "")) {
                        setCorrectState();
                        return true;
                    }
                }
            }

			// dmstr is the short code and quanmaStr the list of full codes, both for the selected
			// version.
			String dmstr = words[0].wuBiBianMa.toLowerCase();
            String quanmaStr = words[0].wuBiQuanMa.toLowerCase();
			if(ComZg.v98.equals(ComZg.selectedVersion)){
                dmstr = words[0].wuBiBianMa98.toLowerCase();
                quanmaStr = words[0].quanMa98.toLowerCase();
			}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
                dmstr = words[0].wuBiBianMaNew.toLowerCase();
                quanmaStr = words[0].quanMaNew.toLowerCase();
			}

            // When the selected version has no code for the word, the tile is skipped as correct.
            if(StringUtils.isEmpty(dmstr)){
                try {
                    Toast.makeText(context, "所选的五笔版本无该字的编码，跳过", Toast.LENGTH_SHORT).show();
                }catch(Exception e){
                    //忽略提示失败
                }
                setCorrectState();
                return true;
            }
            if(!StringUtils.isEmpty(quanmaStr)){
                // Wrapping the list in commas makes contains match one whole entry. For example,
                // "ggll,ggl" becomes ",GGLL,GGL,", which holds ",GGL," for input "ggl" but not
                // ",GL," for "gl". An empty list stays empty and matches nothing.
                quanmaStr = "," + quanmaStr.toUpperCase() + ",";
            }
            LogUtil.logDebug(TAG, " words[0]="+words[0]) ;
            LogUtil.logDebug(TAG, " qmstr=" + quanmaStr) ;
            if (zerostr.equalsIgnoreCase(dmstr)) {
                setCorrectState();
                return true;
            }
            if(zerostr.length() > 0 && quanmaStr.contains("," + zerostr.toUpperCase() + ",")){
                setCorrectState();
                return true;
            }

            if(zerostr.toLowerCase().contains("z")){
                String zerostrNew = zerostr.toLowerCase().replace("z","." );//z作为通配符
                boolean matches = Pattern.matches(zerostrNew, dmstr);
                if(matches){
                    setCorrectState();
                    Toast.makeText(context, words[0].getTipStr(), Toast.LENGTH_SHORT).show();
                    return true;
                }
            }

			// Only the first word is saved as an error here. Any exception in the checks is
			// printed and also yields false.
			Dao.saveErrorWordToDB(words[0], zerostr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void setDefaultState() {
		this.setBackgroundResource(R.drawable.zm2) ;
	}

	@Override
	public void setCurrentState() {
		this.setBackgroundResource(R.drawable.zm2_cur) ;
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
	public String getWaitTipKeyStr() {
		String anw = "" ;
		// Building the key: two words take two letters of each code; three take one, one and two;
		// four take one from each; more take the first letters of the first three codes and the
		// last one. For example, codes ABCD and EFGH give ABEF.
		if(words.length>1){
		    String wma = words[0].wuBiBianMa.toUpperCase() ;
			if(ComZg.v98.equals(ComZg.selectedVersion)){
                wma = words[0].wuBiBianMa98.toUpperCase();
			}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
                wma = words[0].wuBiBianMaNew.toUpperCase();
			}
			if(words.length == 2){
				String wma2 = words[1].wuBiBianMa.toUpperCase() ;
				if(ComZg.v98.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMa98.toUpperCase();
				}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMaNew.toUpperCase();
				}
				anw = wma.substring(0,2)+wma2.substring(0,2) ;
			}else if(words.length == 3){
				String wma2 = words[1].wuBiBianMa.toUpperCase() ;
				String wma3 = words[2].wuBiBianMa.toUpperCase() ;
				if(ComZg.v98.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMa98.toUpperCase();
					wma3 = words[2].wuBiBianMa98.toUpperCase() ;
				}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMaNew.toUpperCase();
					wma3 = words[2].wuBiBianMaNew.toUpperCase() ;
				}
				anw = wma.substring(0,1)+wma2.substring(0,1)+wma3.substring(0,2) ;
			}else if(words.length == 4){
				String wma2 = words[1].wuBiBianMa.toUpperCase() ;
				String wma3 = words[2].wuBiBianMa.toUpperCase() ;
				String wma4 = words[3].wuBiBianMa.toUpperCase() ;
				if(ComZg.v98.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMa98.toUpperCase();
					wma3 = words[2].wuBiBianMa98.toUpperCase() ;
					wma4 = words[3].wuBiBianMa98.toUpperCase() ;
				}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMaNew.toUpperCase();
					wma3 = words[2].wuBiBianMaNew.toUpperCase() ;
					wma4 = words[3].wuBiBianMaNew.toUpperCase() ;
				}
				anw = wma.substring(0,1)+wma2.substring(0,1)+wma3.substring(0,1)+wma4.substring(0,1) ;
			}else{
				String wma2 = words[1].wuBiBianMa.toUpperCase() ;
				String wma3 = words[2].wuBiBianMa.toUpperCase() ;
				String wma4 = words[words.length-1].wuBiBianMa.toUpperCase() ;
				if(ComZg.v98.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMa98.toUpperCase();
					wma3 = words[2].wuBiBianMa98.toUpperCase() ;
					wma4 = words[words.length-1].wuBiBianMa98.toUpperCase() ;
				}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMaNew.toUpperCase();
					wma3 = words[2].wuBiBianMaNew.toUpperCase() ;
					wma4 = words[words.length-1].wuBiBianMaNew.toUpperCase() ;
				}
				anw = wma.substring(0,1)+wma2.substring(0,1)+wma3.substring(0,1)+wma4.substring(0,1) ;
			}
		}else{
            // A single word returns the first space-separated token of its own tip.
            return words[0].getTipStr().split(" ")[0];
        }
		return anw.toUpperCase() ;
	};

	@Override
	public String getTipStr() {
		// Uses the same code rule as getWaitTipKeyStr, with the hanZi of the words used shown
		// before the code in parentheses.
		if(words.length>1){
			String wma = words[0].wuBiBianMa.toUpperCase() ;
			String hstr = "" ; //汉字
			String anw = "" ;
			if(ComZg.v98.equals(ComZg.selectedVersion)){
                wma = words[0].wuBiBianMa98.toUpperCase();
			}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
                wma = words[0].wuBiBianMaNew.toUpperCase();
			}
			if(words.length == 2){
				hstr = words[0].hanZi+words[1].hanZi ;
				String wma2 = words[1].wuBiBianMa.toUpperCase() ;
                if(ComZg.v98.equals(ComZg.selectedVersion)){
                    wma2 = words[1].wuBiBianMa98.toUpperCase();
                }else if(ComZg.vNews.equals(ComZg.selectedVersion)){
                    wma2 = words[1].wuBiBianMaNew.toUpperCase();
                }
				anw = wma.substring(0,2)+wma2.substring(0,2) ;
			}else if(words.length == 3){
				hstr = words[0].hanZi+words[1].hanZi+words[2].hanZi ;
				String wma2 = words[1].wuBiBianMa.toUpperCase() ;
				String wma3 = words[2].wuBiBianMa.toUpperCase() ;
				if(ComZg.v98.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMa98.toUpperCase();
					wma3 = words[2].wuBiBianMa98.toUpperCase() ;
				}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMaNew.toUpperCase();
					wma3 = words[2].wuBiBianMaNew.toUpperCase() ;
				}
				anw = wma.substring(0,1)+wma2.substring(0,1)+wma3.substring(0,2) ;
			}else if(words.length == 4){
				hstr = words[0].hanZi+words[1].hanZi+words[2].hanZi+words[3].hanZi ;
				String wma2 = words[1].wuBiBianMa.toUpperCase() ;
				String wma3 = words[2].wuBiBianMa.toUpperCase() ;
				String wma4 = words[3].wuBiBianMa.toUpperCase() ;
				if(ComZg.v98.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMa98.toUpperCase();
					wma3 = words[2].wuBiBianMa98.toUpperCase() ;
					wma4 = words[3].wuBiBianMa98.toUpperCase() ;
				}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMaNew.toUpperCase();
					wma3 = words[2].wuBiBianMaNew.toUpperCase() ;
					wma4 = words[3].wuBiBianMaNew.toUpperCase() ;
				}
				anw = wma.substring(0,1)+wma2.substring(0,1)+wma3.substring(0,1)+wma4.substring(0,1) ;
			}else{
				hstr = words[0].hanZi+words[1].hanZi+words[2].hanZi+words[words.length-1].hanZi ;
				String wma2 = words[1].wuBiBianMa.toUpperCase() ;
				String wma3 = words[2].wuBiBianMa.toUpperCase() ;
				String wma4 = words[words.length-1].wuBiBianMa.toUpperCase() ;
				if(ComZg.v98.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMa98.toUpperCase();
					wma3 = words[2].wuBiBianMa98.toUpperCase() ;
					wma4 = words[words.length-1].wuBiBianMa98.toUpperCase() ;
				}else if(ComZg.vNews.equals(ComZg.selectedVersion)){
					wma2 = words[1].wuBiBianMaNew.toUpperCase();
					wma3 = words[2].wuBiBianMaNew.toUpperCase() ;
					wma4 = words[words.length-1].wuBiBianMaNew.toUpperCase() ;
				}
				anw = wma.substring(0,1)+wma2.substring(0,1)+wma3.substring(0,1)+wma4.substring(0,1) ;
			}
			if(anw.length()<=3){
				LogUtil.printLog("getTipStr 2 ");
				return hstr + "   ("+ anw.toUpperCase()+" + [空格])";
			}
			LogUtil.printLog("getTipStr 1 ");
			return hstr + "   ("+ anw.toUpperCase()+")";
		}
		LogUtil.printLog("getTipStr 0 ");
		return words[0].getTipStr() ;
	};

	@Override
	public String getHanZhi(){
		// Five or more words give four characters, the first three and the last, which match the
		// words used for the code. An empty array gives an empty string.
		if(words.length>1){
			String hstr = "" ;
			if(words.length == 2){
				hstr = words[0].hanZi+words[1].hanZi ;
			}else if(words.length == 3){
				hstr = words[0].hanZi+words[1].hanZi+words[2].hanZi ;
			}else if(words.length == 4){
				hstr = words[0].hanZi+words[1].hanZi+words[2].hanZi+words[3].hanZi ;
			}else{
				hstr = words[0].hanZi+words[1].hanZi+words[2].hanZi+words[words.length-1].hanZi ;
			}
			return hstr ;
		}else if(words.length == 1){
			return words[0].hanZi;
		}
		return "";
	}

}
