/*
 * Holds the Wubi root data for three code versions and loads practice material for the app's
 * screens. initZg parses the three embedded multi-line strings into the zgs, zgs98 and zgsnew
 * arrays, and getChars2 turns their key letters into shuffled image names drawn from the
 * per-version image tables. getWords sends each screen id to the error or favourites tables, to a
 * sequential read of the cleaned text held in wzStringBuffer, or to a paged SQL query on the word
 * table. getCZ(String) runs a network lookup on a worker thread and polls shared volatile flags
 * for about 300 ms. All of this works through static state: context must be set before any toast
 * or asset read, and the version comes from selectedVersion or from the "wubiVersion" preference,
 * depending on the method.
 */
package com.xyz.wubixuexi.util;

import android.content.Context;
import android.database.Cursor;
import android.widget.Toast;

import com.qq.e.comm.util.StringUtil;
import com.xyz.wubixuexi.PracticeActivity;
import com.xyz.wubixuexi.PreSetActivity;
import com.xyz.wubixuexi.R;
import com.xyz.wubixuexi.bean.Word;
import com.xyz.wubixuexi.bean.Zg;

import app.storage.AppConfig;
import app.storage.CharFilter;
import app.storage.FileHelper;
import app.storage.NetworkUtil;
import app.ui.util.LogUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ComZg {
	private static final String TAG = "ComZg"; 
	/**
	 * Used for toasts, asset reads and the package check; it must be assigned before any of those
	 * paths run, or they throw a NullPointerException.
	 */
	public static Context context; 
	/**
	 * Index-aligned with oneMKey and oneMPingYin: the character at position j pairs with key
	 * letter j and pinyin entry j, and all three hold 25 entries.
	 */
	public static final String oneMStr="一地在要工上是中国同和的有人我主产不为这民了发以经"; 
	public static final String oneMKey="GFDSAHJKLMTREWQYUIOPNBVCX";
	public static final String[] oneMPingYin={"yi","di","zai","yao","gong","shang","shi","zhong","guo","tong","he","de","you","ren","wo","zhu","chan","bu","wei","zhe","ming","le","fa","yi","jing"}; 
	 
	/**
	 * The five groups of five below, joined in the order H, S, P, N, Z, give exactly oneMKey
	 * (GFDSA + HJKLM + TREWQ + YUIOP + NBVCX).
	 */
	public static final String oneMKeyH="GFDSA"; 
	public static final String oneMKeyS="HJKLM"; 
	public static final String oneMKeyP="TREWQ"; 
	public static final String oneMKeyN="YUIOP"; 
	public static final String oneMKeyZ="NBVCX"; 
	
	/**
	 * Name prefixes of the three image tables; getZgImgsByZm matches names that start with prefix
	 * + lowercase letter, so "zg86_" + "a" selects "zg86_a.png", "zg86_a1.png" and the rest of
	 * that letter.
	 */
	public static final String zgPx86 = "zg86_"; 
	public static final String zgPx98 = "zg98_"; 
	public static final String zgPxNew = "zgnew_";  
	/**
	 * Filled by slot in line order by the init*Zgstr parsers; the size 25 equals the number of
	 * lines in each embedded string, so one extra line would overflow the array.
	 */
	public static Zg[] zgs = new Zg[25]; 
	public static Zg[] zgs98 = new Zg[25];  
	public static Zg[] zgsnew = new Zg[25];  
	/**
	 * Fast-path flag checked outside the lock; isHasInitZg is the flag checked inside it.
	 */
	public static Boolean isInited = false; 
	
	/**
	 * Values 0 to 3, the same range used in the third column of wzTitles.
	 */
	public static final int all=0;
	public static final int shige=1;
	public static final int geci=2;
	public static final int jindinmiewen=3;
	public static int tipTotalNum=100;
	public static int searchPf=120;//查字的频次阀值
	public static int showAllPf=180;//显示所有汉字的频次阀值
	
	public static Map<String,String> zg_bMap=new HashMap<String,String>();
	/**
	 * Sized from oneMKey, so 25 slots, filled by initOneM.
	 */
	public static Zg[] oneMZg=new Zg[oneMKey.length()];  
	 
	public static Boolean isOneMInited = false; 
	
	/**
	 * Double-checked initialisation: the unlocked isInited test skips the lock once parsing is
	 * done, and the isHasInitZg test inside dbLockObject stops two racing callers from both
	 * parsing.
	 */
	public static void initZg(){  
	     if(isInited){
	    	 return;
	     } 
	     synchronized (dbLockObject) {
	    	 if(!isHasInitZg){
	    		 // All three parsers run before either flag is set, so a thread that sees
	    		 // isHasInitZg true finds every array filled, unless one of them threw part-way.
	    		 init86Zgstr();
	    		 init98Zgstr();
	    		 initNewZgstr();
	    	     isInited = true;
	    		 isHasInitZg = true;
	    	 }
	     }
	} 
  
	
	/**
	 * Parses zgstrNew line by line. For a line "  11 G X Y (Z)", trimming and splitting on single
	 * spaces gives ["11","G","X","Y","(Z)"]; the last token loses its parentheses to become "Z",
	 * the middle tokens are joined as "X Y " with a trailing space, and the entry is built as (11,
	 * 'G', "X Y ", "Z").
	 */
	private static void initNewZgstr() {
		String [] linesStrings = zgstrNew.split("\n");
		int i=0;
	    for (String string : linesStrings) {
	    	string = string.trim();
	    	 // Splitting on one space means a double space inside a line yields an empty token,
	    	 // which the join below turns into an extra space in the middle text.
	    	 String [] per = string.split(" ");
	    	 String laString =per[per.length-1].trim();
	    	 // The last token must start and end with one bracket character each; anything shorter
	    	 // than two characters makes substring throw.
	    	 laString = laString.substring(1,laString.length()-1).trim();
	    	 String zg_b = ""; 
	    	 for(int j=2;j<per.length-1;j++){
	    		 zg_b+=per[j]+" ";
	    	 } 
	    	 // The first token must parse as an int, otherwise NumberFormatException aborts
	    	 // initialisation.
	    	 Zg zg = new Zg(Integer.parseInt(per[0].trim()), per[1].trim().charAt(0), zg_b, laString);
	    	 zgsnew[i]=zg; 	
	    	 i++;
		} 
	} 


	/**
	 * Same parsing as initNewZgstr, applied to zgstr98 and stored in zgs98.
	 */
	private static void init98Zgstr() {
		String [] linesStrings = zgstr98.split("\n");
		int i=0;
	    for (String string : linesStrings) {
	    	string = string.trim();
	    	 String [] per = string.split(" ");
	    	 String laString =per[per.length-1].trim();
	    	 laString = laString.substring(1,laString.length()-1).trim();
	    	 String zg_b = ""; 
	    	 for(int j=2;j<per.length-1;j++){
	    		 zg_b+=per[j]+" ";
	    	 } 
	    	 Zg zg = new Zg(Integer.parseInt(per[0].trim()), per[1].trim().charAt(0), zg_b, laString);
	    	 zgs98[i]=zg; 	
	    	 i++;
		} 
	} 


	/**
	 * Same parsing as initNewZgstr, applied to zgstr and stored in zgs.
	 */
	private static void init86Zgstr() {
		String [] linesStrings = zgstr.split("\n");
		int i=0;
	    for (String string : linesStrings) {
	    	string = string.trim();
	    	 String [] per = string.split(" ");
	    	 String laString =per[per.length-1].trim();
	    	 laString = laString.substring(1,laString.length()-1).trim();
	    	 String zg_b = ""; 
	    	 for(int j=2;j<per.length-1;j++){
	    		 zg_b+=per[j]+" ";
	    	 } 
	    	 Zg zg = new Zg(Integer.parseInt(per[0].trim()), per[1].trim().charAt(0), zg_b, laString);
	    	 zgs[i]=zg; 	
	    	 i++;
		} 
	} 


	/**
	 * Builds oneMZg from the aligned characters of oneMStr and oneMKey, using the same
	 * double-checked locking as initZg with its own pair of flags.
	 */
	public static void initOneM(){  
	     if(isOneMInited){
	    	 return;
	     } 
	     synchronized (dbLockObject) {
	    if(!isHasInitOneM){
	    	 for(int j=0;j<oneMKey.length();j++){
			 	 Zg zg = new Zg(oneMStr.charAt(j), oneMKey.charAt(j));  
			 	 oneMZg[j]=zg; 
				 }
		     isOneMInited = true;
		     isHasInitOneM = true;
	       }
	     }
		 
	} 


	/**
	 * Returns exactly size image names. For the R.id.zgjy screen, only the letters in paraMap
	 * "zms" are used and only numbered root images are picked; for any other id, all 25 letters
	 * are used and only each letter's single base image is picked.
	 */
	public static String[] getChars2(int typeId,Map<String, Object> paraMap,int size){
		String[] resultcs=new String[size];
		List<String> list = new ArrayList<String>();
		boolean isZg = true;
		String zmsString = "ASDFGHJKLQWERTYUIOPMNBVCX";
		switch (typeId) {
		case R.id.zgjy:
			isZg=true;
			// The letters are compared with characters taken from the embedded strings, which are
			// upper case, so "zms" must hold upper-case letters; a lower-case letter matches
			// nothing.
			zmsString=paraMap.get("zms").toString(); 
			break; 
		default:
			isZg=false; 
			break;
		}  
		
		
		// Ensures the version arrays are parsed before the loop below reads field c of each entry.
		if(!isHasInitZg){
			initZg();
		}
		
		// The version comes from selectedVersion here, not from the "wubiVersion" preference used
		// by the SQL methods.
		String zgPx =  zgPx86;
		Zg[] zgs = ComZg.zgs;
		if(v98.equals(selectedVersion)){
			zgs = zgs98;
			zgPx = zgPx98;
		}else if(vNews.equals(selectedVersion)){
			zgs = zgsnew;
			zgPx = zgPxNew;
		}
		
		// A letter is matched against every entry rather than stopping at the first hit, so a
		// letter repeated in zmsString adds its images twice.
		char[] cs=zmsString.toCharArray();  
		for(int i=0;i<cs.length;i++){  
			for(int j=0;j<zgs.length;j++){  
				if(cs[i]==zgs[j].c){
					List<String> zgNames = getZgImgsByZm(isZg,zgPx, zgs[j].c);
					list.addAll(zgNames);
				}
			} 
		} 
		  
		// Shuffling first makes the first size slots a random draw without repeats whenever enough
		// names exist.
		Collections.shuffle(list); 
		// If there are fewer names than slots, the extra slots repeat random picks. With 10 names
		// and size 15, slots 0–9 take the shuffled names and slots 10–14 are random draws from
		// those 10. When size is positive, the list must not be empty, because Random.nextInt(0)
		// throws.
		for (int i = 0; i < size; i++) {
			  if(i>=list.size()){
				  resultcs[i]=list.get(new Random().nextInt(list.size()));
			  }else{
				  resultcs[i]=list.get(i);    
			  }
		}  
		return resultcs;
	}



	/**
	 * Filters the image table of the selected version by prefix + lowercase letter and by name
	 * length. With prefix "zg86_" (length 5), the threshold is 10: "zg86_a.png" has length 10 and
	 * counts as the base image, while "zg86_a1.png" (11) and longer names count as numbered roots.
	 * For "zgnew_" the threshold is 11, which "zgnew_a.jpg" meets exactly.
	 */
	private static List<String> getZgImgsByZm(boolean isZg,String zgPx, char zm) {
		String zms = zm+"";  
		// The tables use lowercase letters after the prefix, while callers pass upper-case ones.
		zms=zms.toLowerCase(); 
		List<String> list = new ArrayList<String>(); 
		String[] allZhiGenImgs = ComZg.allZhiGenImgs;
		if(v98.equals(selectedVersion)){
			allZhiGenImgs = ComZg.allZhiGenImgs98;
		}else if(vNews.equals(selectedVersion)){
			allZhiGenImgs = ComZg.allZhiGenImgsNew;
		}
		for(String imgs:allZhiGenImgs){
			// Letters are single characters followed by a digit or a dot, so the prefix test for
			// one letter never picks up another letter's names.
			if(imgs.startsWith(zgPx+zms)){
				  if(isZg && imgs.length()>(zgPx.length()+5)){
					  // The hidden list holds only "zg98_" names, so this filter can remove
					  // entries only when the 98 table is selected; the comparison ignores case.
					  if(hiddenFtZg){//隐藏繁体字
						  boolean hav = false;
						  for(String ft:fanTiImgs98){
							  if(ft.equalsIgnoreCase(imgs)){
								  hav = true;
								  break;
							  }
						  }
						  if(hav){
							  continue;
						  }
					  } 
					  list.add(imgs);  
			      }else if(!isZg && imgs.length()<=(zgPx.length()+5)){
			    	  list.add(imgs); 
			      }
			}
		}
		return list;
	}
	

	/**
	 * Dispatches on the screen id. The error and favourites screens return their own pages; the
	 * three text screens return the next chunk of wzStringBuffer as words, or null once the text
	 * is used up; the two code-length screens run a paged SQL query and pad it to size. Any other
	 * id returns an array of size nulls.
	 */
	public static Word[] getWords(int fromId, int size) {
		Word[] resultcs=new Word[size];
		try { 
		List<Word> list = new ArrayList<Word>();
		int lx = -1;
		switch (fromId) {
		case R.id.cwjl:   
			return getErrorWords(size); 
		case R.id.ejjm:  
			// lx is the wanted code length: 2 for one screen and 3 for the other, matched with
			// LENGTH() on the code column of the active version.
			lx = 2;
			break; 
		case R.id.sjjm:  
			lx = 3;
			break; 
		case R.id.scj:    
			return getStoreWords(size); 
		case R.id.practicNetWz:    
		case R.id.practicWzLocal:{
			// Once the end of the text has been reached, every later call returns null until the
			// caller resets isFinishWz.
			if(isFinishWz){ 
				return null;
			}
			char[] buffer=new char[size];
			// wzBeginIndex - size is the start of the chunk returned by the previous call, so the
			// saved resume point replays the chunk on screen; zero or negative values are not
			// saved.
			if(wzBeginIndex-size>0){
				AppConfig.prefs.putInt("wzIndex_"+path, wzBeginIndex-size) ;
			}
			wzEndIndex=wzBeginIndex+size;//每次读size字
			// On the first chunk (start 0), the text is not marked finished even if it is shorter
			// than size; the clamp below still limits the end, and the next call then clamps, sets
			// isFinishWz and returns null through the empty-range check.
			if(wzBeginIndex==0){
				
			}else	if (wzEndIndex > wzStringBuffer.length()){  
				wzEndIndex=wzStringBuffer.length();
				isFinishWz=true;
			}
			
			// Example with a 1000-character text and size 50: at start 980 the end 1030 is clamped
			// to 1000, only 20 characters are copied, and the last 30 buffer slots stay '\0'.
			if(wzEndIndex>wzStringBuffer.length()){  
				wzEndIndex=wzStringBuffer.length();  
			}
			if(wzBeginIndex>=wzEndIndex){
				return null;
			}
			// Unfilled slots stay '\0', and getWordsByHanZhi drops them because trim() removes any
			// character at or below a space.
			wzStringBuffer.getChars(wzBeginIndex, wzEndIndex, buffer, 0); 
			// The start advances by the full size even when fewer characters were copied; this is
			// harmless only because isFinishWz is already set in that case.
			wzBeginIndex+=size; 
			return getWordsByHanZhi(String.valueOf(buffer),AppConfig.flagTwo);   
		} 
		// Same chunked read as the branch above, but the resume key uses
		// PracticeActivity.bookIndex instead of path, there is no first-chunk exception and no
		// empty-range guard, so wzBeginIndex must not pass the text length here.
		case R.id.wzlx:{
			if(isFinishWz){ 
				return null;
			}
			char[] buffer=new char[size];
			if(wzBeginIndex-size>0){
				AppConfig.prefs.putInt("wzIndex_"+PracticeActivity.bookIndex, wzBeginIndex-size) ;
			}
			wzEndIndex=wzBeginIndex+size;
			if (wzEndIndex > wzStringBuffer.length()){  
				wzEndIndex=wzStringBuffer.length();
				isFinishWz=true;
			}
			wzStringBuffer.getChars(wzBeginIndex, wzEndIndex, buffer, 0); 
			wzBeginIndex+=size; 
			return getWordsByHanZhi(String.valueOf(buffer),AppConfig.flagTwo);   
		}
		default:
			break;
		}   
		if(lx>0){
			// The version is read from the "wubiVersion" preference, defaulting to "86", and not
			// from selectedVersion; the two settings are independent.
			String wubiVersion = AppConfig.prefs.getString("wubiVersion","86")+"";
			String whereString = " where LENGTH(wuBiBianMa)=" + lx;
			if(v98.equals(wubiVersion)){
				whereString =     " where LENGTH(wuBiBianMa98)=" + lx;
			}else if(vNews.equals(wubiVersion)){
				whereString =     " where LENGTH(wuBiBianMaNew)=" + lx;
			}
			
			String sql = "select * from " + Dao.tb_WordName + whereString; 
			// orderType 1 gives a random sample with no paging; orderType 2 pages by ascending
			// frequencyNew; any other value pages in table order. With pageIndex 3 and size 20 the
			// offset is (3-1)*20 = 40, so rows 41–60 are returned.
			if(PreSetActivity.orderType==1){
				sql+=" order by RANDOM()";
				sql+=" limit "+size;
			}else if(PreSetActivity.orderType==2){
				sql+= " order by frequencyNew asc  "; 
				sql+=" limit "+size + " offset "+ (PreSetActivity.pageIndex - 1) * size;
			}else{
				sql+=" limit "+size+ " offset " + (PreSetActivity.pageIndex - 1) * size;
			}
			LogUtil.logVerbose("sql", sql);
			Cursor cursor = Dao.myDB.getDatabase().rawQuery(sql, null);
			list = cursorToWords(cursor); 
			// For these query screens an empty page resets PreSetActivity.pageIndex to 1, so the
			// next request starts again from the first page, and null is returned.
			if (list.isEmpty()){
				if(fromId == R.id.wzlx || fromId == R.id.practicWzLocal){
					wzBeginIndex=0; 
				}else{
					PreSetActivity.pageIndex = 1;  
				} 
				return null;
			}
		    if(cursor!=null){
		    	cursor.close();
		    }
		   // A short page is padded with empty Word objects so that callers always get size
		   // non-null entries: 12 rows with size 20 leaves slots 12–19 as blank words.
		   for(int i=0;i<size;i++){
				  if(i>=list.size()){
					  resultcs[i] = new Word(); 
				  }else{
					  resultcs[i]=list.get(i); 
				  }
				}  
		   }
		} catch (Exception e) { 
			e.printStackTrace(); 
			// Any failure, such as a missing table while the database is still being prepared,
			// ends in this toast, and the partly filled array is returned.
			Toast.makeText(context, "数据库正在初始化，请稍候再试；若仍无文字显示，可尝试删除软件后下载最新版本哦~", 1).show();
		} 
		return resultcs;
	}
	
	
    /**
     * Counts the rows a screen can page through, or returns -1 when the cursor is null, empty or
     * the query throws. The four phrase ids count the phrase table with leiXing 2, 3, 4 and at
     * least 5; the two code-length ids count the word table with leiXing 2 and 3.
     */
    public static long getTotolRows(int fromId){ 
		try {
		String tbName = Dao.tb_WordName;
		int lx = -1;
		switch (fromId) {
		case R.id.lzcz: {   
			lx = 2;
			tbName = Dao.tb_ChiZhuName;
		}
			break; 
		case R.id.szcz: {   
			lx = 3;
			tbName = Dao.tb_ChiZhuName;
		}
			break; 
		case R.id.sizcz: {   
			lx = 4;
			tbName = Dao.tb_ChiZhuName;
		}
			break; 
		case R.id.dzcz: {   
			lx = 5;
			tbName = Dao.tb_ChiZhuName;
		}
			break;  
		case R.id.ejjm:  
			lx = 2;
			break; 
		case R.id.sjjm:  
			lx = 3;
			break; 
		default:
			break;
		}   
		
		// Only type 5 widens to ">=", so the last phrase screen also counts longer entries; an
		// unknown id leaves lx at -1 and produces "leiXing =-1".
		String lxx = "="+lx;
		if(lx==5){
			lxx=">="+lx;
		}
		// For the 86 version no null check is added, because the base code column is assumed to be
		// present.
		String wubiVersion = AppConfig.prefs.getString("wubiVersion","86")+"";
		String whereString = " where leiXing "+lxx ;
		if(v98.equals(wubiVersion)){
			whereString+=       " and wuBiBianMa98 is not null " ; 
		}else if(vNews.equals(wubiVersion)){
			whereString+=       " and wuBiBianMaNew is not null " ; 
		}
		
		String sql = "select count(*) from " +tbName + whereString; 
		// On the newer schema only rows with sourceCheck=1 are counted. A full example for the
		// last phrase id under 98 is: "select count(*) from <phrase table> where leiXing >=5 and
		// wuBiBianMa98 is not null  and sourceCheck=1 ".
		if(!Dao.isOldDb){
			sql+=" and sourceCheck=1 ";
		}
		LogUtil.logVerbose("sql", sql);
		Cursor cursor = Dao.myDB.getDatabase().rawQuery(sql, null);
		if(cursor==null||cursor.getCount()==0){
			return -1;
		}
		cursor.moveToFirst();
		Long total = cursor.getLong(0); 
		if(cursor!=null){
			cursor.close();
		}
		return total; 
		} catch (Exception e) { 
			e.printStackTrace(); 
			Toast.makeText(context, "数据库正在初始化，请稍候再试；若仍无文字显示，可尝试删除软件后下载最新版本哦~", 1).show();
		}
		return -1;
	}
    
	
	/**
	 * Returns the next page of favourites and advances curStoreIndex, starting again at page 1
	 * after an empty page. If the page has fewer rows than size, the trailing slots of the
	 * returned array are null.
	 */
	private static Word[] getStoreWords(int size) {
		Word[] words = new Word[size];
		Cursor cursor = null;
		try { 
			// Keeps the page number at 1 or above before it is passed to Dao; the favourites query
			// is given no order clause.
			if (curStoreIndex < 1) {
				curStoreIndex = 1;
			}
			cursor = Dao.getErrorWords(Dao.tb_StoreName, null, curStoreIndex, size);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					words[i] = new Word(cursor.getString(cursor.getColumnIndex("hanZi")),
							cursor.getString(cursor.getColumnIndex("pingYin")),
							cursor.getString(cursor.getColumnIndex("wuBiBianMa")), "", 0);
					cursor.moveToNext();
				}
				// The page number advances only after a non-empty page, so repeated calls walk
				// through the table one page at a time.
				curStoreIndex += 1;
				return words;
			} else {
				// An empty page shows a toast, restarts paging at 1 and falls through to return
				// null; the finally block closes the cursor in every case.
				Toast.makeText(context, "已无收藏记录", 1).show(); 
				curStoreIndex = 1;
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Same paging as getStoreWords over the error table with its own counter curErrorIndex,
	 * ordered by errorTime newest first.
	 */
	private static Word[] getErrorWords(int size) {
		Word[] words = new Word[size];
		Cursor cursor = null;
		try { 
			if (curErrorIndex < 1) {
				curErrorIndex = 1;
			}
			cursor = Dao.getErrorWords(Dao.tb_ErrorName, "errorTime desc ", curErrorIndex, size);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
					words[i] = new Word(cursor.getString(cursor.getColumnIndex("hanZi")),
							cursor.getString(cursor.getColumnIndex("pingYin")),
							cursor.getString(cursor.getColumnIndex("wuBiBianMa")), "", 0);
					cursor.moveToNext();
				}
				curErrorIndex += 1;
				return words;
			} else {
				Toast.makeText(context, "已无错误记录", 1).show(); 
				curErrorIndex = 1;
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	
	/**
	 * Turns each kept character of the text into one Word: the first database match for the
	 * character, or a placeholder that carries only hanZi when the lookup returns nothing. The
	 * result can be shorter than the input, because blanks and, if requested, punctuation are
	 * dropped; blank or empty input returns null.
	 */
	private static Word[] getWordsByHanZhi(String hanZhis,boolean hiddentBiaoDian){ 
		 if(hanZhis==null || "".equals(hanZhis.trim())){
			return null;
		 }
		 ArrayList<Word> list = new ArrayList<Word>();
		 char[] cs = hanZhis.toCharArray();
		 
		 for(char tempc:cs){ 
			  // trim() turns spaces, control characters and the '\0' padding from getWords into
			  // "", so those characters are skipped.
			  String pc = String.valueOf(tempc).trim();
			  if(pc.equals("")){
				  continue;
			  }
			  if(hiddentBiaoDian&&CharFilter.biaoDian.contains(pc)){
				  continue;
			  }
			  
			  if(hiddentBiaoDian&&CharFilter.biaoDian.contains(pc)){
				  continue;
			  }
			  // The lookup also returns null for characters it skips, such as non-Han characters,
			  // so those become placeholders and are still shown.
			  Word[] words = getWordsByHanZhiFDB(pc);
			  if(words!=null&&words.length>0){
				  list.add(words[0]);
			  }else{
				  Word word = new Word();
				  word.hanZi=pc; 
				  
				  list.add(word);
			  }
			  
			  
		 }
		 Word[] words =  new Word[list.size()];
		 list.toArray(words);
		 return words;
	 }

	

	/**
	 * Reads every row of the cursor into a Word, starting from the first row; a null or empty
	 * cursor gives an empty list. The cursor is left open for the caller to close.
	 */
	public static List<Word> cursorToWords(Cursor cursor) { 
		List<Word> list = new ArrayList<Word>(); 
		if(cursor==null||cursor.getCount()<=0){
			return  list;
		}
		cursor.moveToFirst();
		for (int i = 0; i < cursor.getCount(); i++) {
			Word word = new Word();
			word.id = cursor.getInt(cursor.getColumnIndex("id"));
			word.hanZi = cursor.getString(cursor.getColumnIndex("hanZi"));
			word.pingYin = cursor.getString(cursor.getColumnIndex("pingYin"));
			word.wuBiBianMa = cursor.getString(cursor.getColumnIndex("wuBiBianMa")); 
			// Optional columns default to "" when the query's result set lacks them
			// (getColumnIndex returns -1), so the same mapper works for tables with fewer columns.
			word.wuBiQuanMa =  cursor.getColumnIndex("wuBiQuanMa")==-1?"":cursor.getString(cursor.getColumnIndex("wuBiQuanMa")); 


			word.quanMa98 =  cursor.getColumnIndex("quanMa98")==-1?"":cursor.getString(cursor.getColumnIndex("quanMa98")); 
			word.wuBiBianMa98 =  cursor.getColumnIndex("wuBiBianMa98")==-1?"":cursor.getString(cursor.getColumnIndex("wuBiBianMa98")); 
			
			
			word.wuBiBianMaNew =  cursor.getColumnIndex("wuBiBianMaNew")==-1?"":cursor.getString(cursor.getColumnIndex("wuBiBianMaNew")); 
			word.quanMaNew =  cursor.getColumnIndex("quanMaNew")==-1?"":cursor.getString(cursor.getColumnIndex("quanMaNew")); 
			

			// leiXing is read as text and parsed, so a null or non-numeric value throws and aborts
			// the whole mapping.
			word.leiXing = Integer
					.parseInt(cursor.getString(cursor.getColumnIndex("leiXing")));
		 
			// Uses the single-argument URLEncoder.encode, which relies on the platform default
			// charset, to build a file-name-safe image name from the character.
			word.imageEcoString =  URLEncoder.encode(word.hanZi) + ".gif";
			
			// The image columns have their own try block, so a failure here only leaves those
			// fields unset and the word is still added.
			try {
				String imgChaiJie86 = cursor.getColumnIndex("imgChaiJie86")==-1?"":cursor.getString(cursor.getColumnIndex("imgChaiJie86"));  
				String imgs86 = cursor.getColumnIndex("imgs86")==-1?"":cursor.getString(cursor.getColumnIndex("imgs86")) ; 
				String imgs98 = cursor.getColumnIndex("imgs98")==-1?"":cursor.getString(cursor.getColumnIndex("imgs98")) ; 
				String imgsNew = cursor.getColumnIndex("imgsNew")==-1?"":cursor.getString(cursor.getColumnIndex("imgsNew")) ; 
				word.imgChaiJie86 =  imgChaiJie86;
				word.imgs86 =   imgs86;
				LogUtil.printLog("@@@@---imgs86======"+imgs86);
				word.imgs98 =   imgs98;
				word.imgsNew =   imgsNew;
			} catch (Exception e) { 
				e.printStackTrace(); 
			} 
			list.add(word);
			cursor.moveToNext();
		}
		return list;
	}


	/**
	 * Loads built-in text number wzIndex from the asset "wz<index>.txt" (index 12 reads
	 * "wz12.txt"), cleans it into wzStringBuffer and records its cleaned length in wzSizes. The
	 * read position fields wzBeginIndex and isFinishWz are not reset here.
	 */
	public static void initWz(int wzIndex) {
		synchronized (dbLockObject) {
			wzStringBuffer = new StringBuffer();
			String string = FileHelper.readAssetText(context, "wz" + wzIndex + ".txt");
			// totalSize keeps the raw length before cleaning, while wzSize is then overwritten
			// with the cleaned length; initLocalWz sets both to the cleaned length.
			totalSize = wzSize = string.length();
			string = reprBd(string);
			wzStringBuffer.append(string);
			wzSize = string.length();
			// wzIndex must be below wzCount*2, the length of both per-text arrays.
			wzSizes[wzIndex] = string.length();
			isHasInitWz[wzIndex] = true;
		}
	}


	/**
	 * Loads the user text named by path into wzStringBuffer under the same lock as the built-in
	 * texts, so a reader never sees a half-replaced buffer set up by another init call.
	 */
	public static void initLocalWz() {
		synchronized (dbLockObject) {
			wzStringBuffer = null;
			wzStringBuffer = new StringBuffer();
			String string;
			// Pasted text is marked by the "[CopyFile]-" prefix on path and is taken from
			// AppConfig.currentText instead of a file.
			if (path.startsWith("[CopyFile]-")) {
				// 复制的文本不从文件读取
				string = AppConfig.currentText;
			} else {
				string = FileHelper.readFileText(path);
			}
			// Cleaning comes before the size is taken, so totalSize and wzSize count only the
			// characters that will actually be read.
			string = reprBd(string);
			totalSize = wzSize = string.length();
			wzStringBuffer.append(string);
		}
	}


	// 去掉空白字符，按设置去掉标点
	private static String reprBd(String string) {
		// Returns "" for empty input, so callers always get a non-null string to append.
		if (StringUtil.isEmpty(string)) {
			return "";
		}
		// Only plain spaces, the ideographic space U+3000, line feeds and carriage returns are
		// removed; tabs and other whitespace stay.
		String s = string.replace(" ", "").replace("\u3000", "").replace("\n", "").replace("\r", "");
		// Each punctuation character from CharFilter.biaoDian is removed everywhere in the text
		// when flagTwo is set, the same flag getWords passes as the hide-punctuation option.
		if (AppConfig.flagTwo) {
			for (int i = 0; i < CharFilter.biaoDian.length(); i++) {
				char c = CharFilter.biaoDian.charAt(i);
				s = s.replace("" + c, "");
			}
		}
		return s;
	}


	/**
	 * Looks up every Han character of the input in the word table and returns all matching rows in
	 * input order, so a character with several rows adds several words. If any kept character has
	 * no row, the whole call returns null; input with no Han characters gives an empty array, and
	 * blank input gives null.
	 */
	public static Word[] getWordsByHanZhiFDB(String hanZhis) {
		try {
			if (hanZhis == null || "".equals(hanZhis.trim())) {
				return null;
			}
			ArrayList<Word> list = new ArrayList<Word>();
			for (char tempc : hanZhis.toCharArray()) {
				String pc = String.valueOf(tempc);
				// Blanks, punctuation and non-Han characters are skipped before any query, so they
				// never cause the null result.
				if (pc.trim().equals("") || CharFilter.biaoDian.contains(pc) || !CharFilter.isHanZi(pc)) {
					continue;
				}
				// A parameterised selection on hanZi, so the character is bound as an argument and
				// not pasted into the SQL.
				Cursor cursor = Dao.myDB.getDatabase()
						.query(Dao.tb_WordName, null, "hanZi=?", new String[]{pc}, null, null, null, null);
				List<Word> list2 = cursorToWords(cursor);
				if (list2 == null || list2.isEmpty()) {
					return null;
				}
				if (cursor != null) {
					cursor.close();
				}
				if (list2 != null && list2.size() > 0) {
					list.addAll(list2);
				}
			}
			Word[] words = new Word[list.size()];
			list.toArray(words);
			return words;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "数据库正在初始化，请稍候再试；若仍无文字显示，可尝试删除软件后下载最新版本哦~", 1).show();
			return null;
		}
	}


	/**
	 * Unlike the other methods, fromId is used directly as the leiXing value and not as a screen
	 * id. The method returns one single-element Word array per phrase row, marked isChiZhu, or
	 * null when no row matches.
	 */
	public static List<Word[]> getCZ(int fromId, int size) {
		String wubiVersion = AppConfig.prefs.getString("wubiVersion","86")+"";
		int indexFile = fromId;
		String whereString = " where leiXing=" + indexFile;
		if(v98.equals(wubiVersion)){
			whereString+=       " and wuBiBianMa98 is not null " ; 
		}else if(vNews.equals(wubiVersion)){
			whereString+=       " and wuBiBianMaNew is not null " ; 
		}
		// For type 5 and above the type match becomes ">=", keeping the
		// version-specific "is not null" condition added above.
		if(indexFile==5){
			// Example for type 5 under the "news" version: " where leiXing=5 and wuBiBianMaNew is
			// not null " becomes " where leiXing>=5 and wuBiBianMaNew is not null ".
			whereString = whereString.replace(" where leiXing=", " where leiXing>=");
		}
		String sql = "select * from " + Dao.tb_ChiZhuName + whereString;
		// Paging follows the same three orderType rules as getWords, with offset
		// (pageIndex-1)*size.
		int orderType = PreSetActivity.orderType;
		if(orderType==1){
			sql+=" order by RANDOM()";
			sql+=" limit "+size;
		}else if(orderType==2){
			sql+= " order by frequencyNew asc   "; 
			sql+=" limit "+size + " offset "+ (PreSetActivity.pageIndex - 1) * size;
		}else{
			sql+=" limit "+size+ " offset " + (PreSetActivity.pageIndex - 1) * size;
		}
		LogUtil.logVerbose("sql", sql);
		Cursor cursor = Dao.myDB.getDatabase().rawQuery(sql, null);
		if(cursor==null||cursor.getCount()==0){
			return null;
		}
		cursor.moveToFirst();
		List<Word[]> list = new ArrayList<Word[]>();
		for (int i = 0; i < cursor.getCount(); i++) {
			// Columns 1 and 3 are read by position, so this depends on the phrase table's column
			// order under "select *"; the version columns below are looked up by name.
			String hanz = cursor.getString(1);
			String wubi = cursor.getString(3);
			LogUtil.logVerbose("hanz", hanz);
			Word[] words = {new Word()};
			words[0].hanZi = hanz;
			words[0].wuBiBianMa = wubi;
			words[0].isChiZhu = true;
			if(cursor.getColumnIndex("wuBiBianMa98")>-1){
				words[0].wuBiBianMa98 = cursor.getString(cursor.getColumnIndex("wuBiBianMa98"));
			}
			if(cursor.getColumnIndex("wuBiBianMaNew")>-1){
				words[0].wuBiBianMaNew = cursor.getString(cursor.getColumnIndex("wuBiBianMaNew"));
			}
			list.add(words);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}
	
	/**
	 * A single lock shared by initZg, initOneM, initWz and initLocalWz, so these initialisations
	 * never run at the same time. Class initialisation assigns it before any static method can
	 * run.
	 */
	private static Object dbLockObject = new Object(); 
	/**
	 * Set only inside the lock by initZg; getChars2 also reads it to decide whether to call
	 * initZg.
	 */
	public static boolean isHasInitZg=false; 
	private static boolean isHasInitOneM=false;  

	/**
	 * Image names for the 86 set: prefix "zg86_", a lowercase letter, an optional number and
	 * ".png". getZgImgsByZm tells the bare letter image from the numbered ones by length alone.
	 */
	public static final String[] allZhiGenImgs = {
"zg86_a.png","zg86_a1.png","zg86_a10.png","zg86_a11.png","zg86_a12.png","zg86_a13.png","zg86_a14.png","zg86_a15.png","zg86_a16.png",
"zg86_a2.png","zg86_a3.png","zg86_a4.png","zg86_a5.png","zg86_a6.png","zg86_a7.png","zg86_a8.png","zg86_a9.png","zg86_b.png",
"zg86_b1.png","zg86_b10.png","zg86_b11.png","zg86_b12.png","zg86_b13.png","zg86_b2.png","zg86_b3.png","zg86_b4.png","zg86_b5.png",
"zg86_b6.png","zg86_b7.png","zg86_b8.png","zg86_b9.png","zg86_c.png","zg86_c1.png","zg86_c2.png",
"zg86_c3.png","zg86_c4.png","zg86_c5.png","zg86_c6.png","zg86_c7.png","zg86_d.png","zg86_d1.png","zg86_d10.png","zg86_d11.png",
"zg86_d12.png","zg86_d2.png","zg86_d3.png","zg86_d4.png","zg86_d5.png","zg86_d6.png","zg86_d7.png","zg86_d8.png","zg86_d9.png",
"zg86_e.png","zg86_e1.png","zg86_e10.png","zg86_e11.png","zg86_e12.png","zg86_e13.png","zg86_e14.png","zg86_e15.png","zg86_e16.png",
"zg86_e2.png","zg86_e3.png","zg86_e4.png","zg86_e5.png","zg86_e6.png","zg86_e7.png","zg86_e8.png","zg86_e9.png","zg86_f.png",
"zg86_f1.png","zg86_f10.png","zg86_f2.png","zg86_f3.png","zg86_f4.png","zg86_f5.png","zg86_f6.png","zg86_f7.png","zg86_f8.png",
"zg86_f9.png","zg86_g.png","zg86_g1.png","zg86_g2.png","zg86_g3.png","zg86_g4.png","zg86_g5.png","zg86_g6.png","zg86_h.png","zg86_h1.png",
"zg86_h10.png","zg86_h11.png","zg86_h2.png","zg86_h3.png","zg86_h4.png","zg86_h5.png","zg86_h6.png","zg86_h7.png","zg86_h8.png",
"zg86_h9.png","zg86_i.png","zg86_i1.png","zg86_i10.png","zg86_i11.png","zg86_i12.png","zg86_i13.png","zg86_i14.png","zg86_i2.png",
"zg86_i3.png","zg86_i4.png","zg86_i5.png","zg86_i6.png","zg86_i7.png","zg86_i8.png","zg86_i9.png","zg86_j.png","zg86_j1.png",
"zg86_j10.png","zg86_j2.png","zg86_j3.png","zg86_j4.png","zg86_j5.png","zg86_j6.png","zg86_j7.png","zg86_j8.png","zg86_j9.png","zg86_k.png",
"zg86_k1.png","zg86_k2.png","zg86_k3.png","zg86_l.png","zg86_l1.png","zg86_l10.png","zg86_l11.png","zg86_l2.png","zg86_l3.png",
"zg86_l4.png","zg86_l5.png","zg86_l6.png","zg86_l7.png","zg86_l8.png","zg86_l9.png","zg86_m.png","zg86_m1.png","zg86_m2.png",
"zg86_m3.png","zg86_m4.png","zg86_m5.png","zg86_m6.png","zg86_m7.png","zg86_m8.png","zg86_m9.png","zg86_n.png","zg86_n1.png","zg86_n10.png",
"zg86_n11.png","zg86_n12.png","zg86_n13.png","zg86_n14.png","zg86_n15.png","zg86_n16.png","zg86_n17.png","zg86_n18.png","zg86_n19.png",
"zg86_n2.png","zg86_n20.png","zg86_n3.png","zg86_n4.png","zg86_n5.png","zg86_n6.png","zg86_n7.png","zg86_n8.png","zg86_n9.png","zg86_o.png",
"zg86_o1.png","zg86_o2.png","zg86_o3.png","zg86_o4.png","zg86_o5.png","zg86_o6.png","zg86_o7.png","zg86_p.png","zg86_p1.png","zg86_p2.png","zg86_p3.png","zg86_p4.png",
"zg86_p5.png","zg86_p6.png","zg86_q.png","zg86_q1.png","zg86_q10.png","zg86_q11.png","zg86_q12.png","zg86_q13.png","zg86_q14.png","zg86_q15.png",
"zg86_q16.png","zg86_q17.png","zg86_q2.png","zg86_q3.png","zg86_q4.png","zg86_q5.png","zg86_q6.png","zg86_q7.png","zg86_q8.png","zg86_q9.png",
"zg86_r.png","zg86_r1.png","zg86_r10.png","zg86_r2.png","zg86_r3.png","zg86_r4.png","zg86_r5.png","zg86_r6.png","zg86_r7.png","zg86_r8.png","zg86_r9.png",
"zg86_s.png","zg86_s1.png","zg86_s2.png","zg86_s3.png","zg86_s4.png","zg86_s5.png","zg86_t.png","zg86_t1.png","zg86_t10.png","zg86_t11.png",
"zg86_t2.png","zg86_t3.png","zg86_t4.png","zg86_t5.png","zg86_t6.png","zg86_t7.png","zg86_t8.png","zg86_t9.png","zg86_u.png",
"zg86_u1.png","zg86_u10.png","zg86_u11.png","zg86_u12.png","zg86_u13.png","zg86_u2.png","zg86_u3.png","zg86_u4.png","zg86_u5.png",
"zg86_u6.png","zg86_u7.png","zg86_u8.png","zg86_u9.png","zg86_v.png","zg86_v1.png","zg86_v2.png","zg86_v3.png","zg86_v4.png","zg86_v5.png",
"zg86_v6.png","zg86_v7.png","zg86_v8.png","zg86_w.png","zg86_w1.png","zg86_w2.png","zg86_w3.png","zg86_w4.png","zg86_w5.png","zg86_w6.png",
"zg86_w7.png","zg86_x.png","zg86_x1.png","zg86_x10.png","zg86_x11.png","zg86_x2.png","zg86_x3.png",
"zg86_x4.png","zg86_x5.png","zg86_x6.png","zg86_x7.png","zg86_x8.png","zg86_x9.png","zg86_y.png",
"zg86_y1.png","zg86_y10.png","zg86_y2.png","zg86_y3.png","zg86_y4.png","zg86_y5.png","zg86_y6.png","zg86_y7.png","zg86_y8.png","zg86_y9.png"};


	
	/**
	 * Image names for the 98 set, in the same layout as the 86 table but with the ".jpg"
	 * extension; the length rule in getZgImgsByZm also holds because both extensions have four
	 * characters.
	 */
	public static final String[] allZhiGenImgs98 = {
"zg98_a.jpg","zg98_a1.jpg","zg98_a10.jpg","zg98_a11.jpg","zg98_a12.jpg","zg98_a13.jpg","zg98_a14.jpg","zg98_a2.jpg","zg98_a3.jpg","zg98_a4.jpg","zg98_a5.jpg","zg98_a6.jpg","zg98_a7.jpg","zg98_a8.jpg",
"zg98_a9.jpg","zg98_b.jpg","zg98_b1.jpg","zg98_b10.jpg","zg98_b11.jpg","zg98_b12.jpg","zg98_b13.jpg","zg98_b14.jpg","zg98_b15.jpg","zg98_b2.jpg","zg98_b3.jpg","zg98_b4.jpg","zg98_b5.jpg","zg98_b6.jpg","zg98_b7.jpg","zg98_b8.jpg",
"zg98_b9.jpg","zg98_c.jpg","zg98_c1.jpg","zg98_c2.jpg","zg98_c3.jpg","zg98_c4.jpg","zg98_c5.jpg","zg98_c6.jpg","zg98_c7.jpg","zg98_c8.jpg","zg98_d.jpg","zg98_d1.jpg","zg98_d10.jpg","zg98_d11.jpg","zg98_d12.jpg",
"zg98_d2.jpg","zg98_d3.jpg","zg98_d4.jpg","zg98_d5.jpg","zg98_d6.jpg","zg98_d7.jpg","zg98_d8.jpg","zg98_d9.jpg","zg98_e.jpg","zg98_e1.jpg","zg98_e10.jpg","zg98_e11.jpg","zg98_e12.jpg",
"zg98_e13.jpg","zg98_e14.jpg","zg98_e15.jpg","zg98_e16.jpg","zg98_e2.jpg","zg98_e3.jpg","zg98_e4.jpg","zg98_e5.jpg","zg98_e6.jpg","zg98_e7.jpg","zg98_e8.jpg","zg98_e9.jpg","zg98_f.jpg","zg98_f1.jpg","zg98_f10.jpg","zg98_f11.jpg","zg98_f12.jpg","zg98_f13.jpg","zg98_f2.jpg","zg98_f3.jpg","zg98_f4.jpg","zg98_f5.jpg","zg98_f6.jpg","zg98_f7.jpg","zg98_f8.jpg","zg98_f9.jpg","zg98_g.jpg","zg98_g1.jpg","zg98_g2.jpg","zg98_g3.jpg","zg98_g4.jpg","zg98_g5.jpg","zg98_g6.jpg","zg98_g7.jpg","zg98_g8.jpg","zg98_g9.jpg",
"zg98_h.jpg","zg98_h1.jpg","zg98_h10.jpg","zg98_h11.jpg","zg98_h2.jpg","zg98_h3.jpg","zg98_h4.jpg","zg98_h5.jpg","zg98_h6.jpg","zg98_h7.jpg","zg98_h8.jpg","zg98_h9.jpg","zg98_i.jpg","zg98_i1.jpg","zg98_i10.jpg","zg98_i11.jpg","zg98_i12.jpg","zg98_i13.jpg","zg98_i2.jpg","zg98_i3.jpg","zg98_i4.jpg","zg98_i5.jpg",
"zg98_i6.jpg","zg98_i7.jpg","zg98_i8.jpg","zg98_i9.jpg","zg98_j.jpg","zg98_j1.jpg","zg98_j10.jpg","zg98_j11.jpg","zg98_j12.jpg","zg98_j2.jpg","zg98_j3.jpg","zg98_j4.jpg","zg98_j5.jpg","zg98_j6.jpg","zg98_j7.jpg","zg98_j8.jpg",
"zg98_j9.jpg","zg98_k.jpg","zg98_k1.jpg","zg98_k2.jpg","zg98_k3.jpg","zg98_k4.jpg","zg98_l.jpg","zg98_l1.jpg","zg98_l10.jpg","zg98_l11.jpg","zg98_l12.jpg","zg98_l2.jpg","zg98_l3.jpg","zg98_l4.jpg","zg98_l5.jpg",
"zg98_l6.jpg","zg98_l7.jpg","zg98_l8.jpg","zg98_l9.jpg","zg98_m.jpg","zg98_m1.jpg","zg98_m2.jpg","zg98_m3.jpg","zg98_m4.jpg","zg98_m5.jpg","zg98_m6.jpg","zg98_m7.jpg","zg98_m8.jpg","zg98_m9.jpg","zg98_n.jpg","zg98_n1.jpg","zg98_n10.jpg","zg98_n11.jpg","zg98_n12.jpg","zg98_n13.jpg","zg98_n14.jpg","zg98_n15.jpg","zg98_n16.jpg","zg98_n2.jpg","zg98_n3.jpg","zg98_n4.jpg","zg98_n5.jpg",
"zg98_n6.jpg","zg98_n7.jpg","zg98_n8.jpg","zg98_n9.jpg","zg98_o.jpg","zg98_o1.jpg","zg98_o2.jpg","zg98_o3.jpg","zg98_o4.jpg","zg98_o5.jpg","zg98_o6.jpg","zg98_o7.jpg","zg98_o8.jpg","zg98_o9.jpg","zg98_p.jpg","zg98_p1.jpg","zg98_p2.jpg","zg98_p3.jpg","zg98_p4.jpg","zg98_p5.jpg","zg98_p6.jpg","zg98_p7.jpg",
"zg98_q.jpg","zg98_q1.jpg","zg98_q10.jpg","zg98_q11.jpg","zg98_q12.jpg","zg98_q13.jpg","zg98_q14.jpg","zg98_q15.jpg","zg98_q16.jpg","zg98_q17.jpg","zg98_q2.jpg","zg98_q3.jpg","zg98_q4.jpg","zg98_q5.jpg","zg98_q6.jpg","zg98_q7.jpg","zg98_q8.jpg","zg98_q9.jpg","zg98_r.jpg","zg98_r1.jpg","zg98_r10.jpg","zg98_r2.jpg","zg98_r3.jpg","zg98_r4.jpg","zg98_r5.jpg","zg98_r6.jpg","zg98_r7.jpg","zg98_r8.jpg","zg98_r9.jpg",
"zg98_s.jpg","zg98_s1.jpg","zg98_s2.jpg","zg98_s3.jpg","zg98_s4.jpg","zg98_s5.jpg","zg98_s6.jpg","zg98_t.jpg","zg98_t1.jpg","zg98_t2.jpg","zg98_t3.jpg","zg98_t4.jpg","zg98_t5.jpg","zg98_t6.jpg","zg98_t7.jpg","zg98_u.jpg","zg98_u1.jpg","zg98_u10.jpg","zg98_u11.jpg","zg98_u12.jpg","zg98_u13.jpg","zg98_u14.jpg","zg98_u15.jpg","zg98_u16.jpg","zg98_u17.jpg","zg98_u2.jpg","zg98_u3.jpg","zg98_u4.jpg","zg98_u5.jpg",
"zg98_u6.jpg","zg98_u7.jpg","zg98_u8.jpg","zg98_u9.jpg","zg98_v.jpg","zg98_v1.jpg","zg98_v10.jpg","zg98_v2.jpg","zg98_v3.jpg","zg98_v4.jpg","zg98_v5.jpg","zg98_v6.jpg","zg98_v7.jpg","zg98_v8.jpg","zg98_v9.jpg","zg98_w.jpg","zg98_w1.jpg","zg98_w2.jpg","zg98_w3.jpg","zg98_w4.jpg","zg98_w5.jpg","zg98_w6.jpg","zg98_w7.jpg","zg98_w8.jpg",
"zg98_x.jpg","zg98_x1.jpg","zg98_x10.jpg","zg98_x11.jpg","zg98_x12.jpg","zg98_x13.jpg","zg98_x2.jpg","zg98_x3.jpg",
"zg98_x4.jpg","zg98_x5.jpg","zg98_x6.jpg","zg98_x7.jpg","zg98_x8.jpg","zg98_x9.jpg","zg98_y.jpg","zg98_y1.jpg","zg98_y10.jpg","zg98_y11.jpg",
"zg98_y12.jpg","zg98_y2.jpg","zg98_y3.jpg","zg98_y4.jpg","zg98_y5.jpg","zg98_y6.jpg","zg98_y7.jpg","zg98_y8.jpg","zg98_y9.jpg"};
/**
 * Names removed from the numbered-root results when hiddenFtZg is set; all entries are in the 98
 * set and also appear in allZhiGenImgs98.
 */
public static final String[] fanTiImgs98 = {"zg98_b11.jpg","zg98_c8.jpg","zg98_f9.jpg","zg98_j11.jpg","zg98_j12.jpg",
	"zg98_l10.jpg","zg98_l11.jpg","zg98_m4.jpg","zg98_q13.jpg","zg98_q14.jpg","zg98_q3.jpg","zg98_u15.jpg",
	"zg98_w8.jpg","zg98_x4.jpg"
	,"zg98_x12.jpg","zg98_x13.jpg","zg98_y5.jpg","zg98_y12.jpg"
	};
	/**
	 * Toggle read by getZgImgsByZm on each call; changing it affects only later calls.
	 */
	public static boolean hiddenFtZg = false;


	
	/**
	 * Image names for the new set with prefix "zgnew_" (six characters), so the base-image length
	 * threshold in getZgImgsByZm is 11 instead of 10.
	 */
	public static final String[] allZhiGenImgsNew = {
"zgnew_a.jpg","zgnew_a1.jpg","zgnew_a10.jpg","zgnew_a11.jpg","zgnew_a12.jpg","zgnew_a13.jpg","zgnew_a14.jpg","zgnew_a2.jpg","zgnew_a3.jpg","zgnew_a4.jpg","zgnew_a5.jpg",
"zgnew_a6.jpg","zgnew_a7.jpg","zgnew_a8.jpg","zgnew_a9.jpg","zgnew_b.jpg","zgnew_b1.jpg","zgnew_b10.jpg","zgnew_b12.jpg","zgnew_b13.jpg","zgnew_b15.jpg","zgnew_b2.jpg",
"zgnew_b3.jpg","zgnew_b4.jpg","zgnew_b5.jpg","zgnew_b6.jpg","zgnew_b7.jpg","zgnew_b8.jpg","zgnew_b9.jpg","zgnew_c.jpg","zgnew_c1.jpg","zgnew_c2.jpg","zgnew_c3.jpg","zgnew_c4.jpg",
"zgnew_c5.jpg","zgnew_c6.jpg","zgnew_c7.jpg","zgnew_d.jpg","zgnew_d1.jpg","zgnew_d2.jpg","zgnew_d3.jpg","zgnew_d4.jpg","zgnew_d5.jpg","zgnew_d6.jpg","zgnew_d7.jpg",
"zgnew_d8.jpg","zgnew_e.jpg","zgnew_e1.jpg","zgnew_e10.jpg","zgnew_e11.jpg","zgnew_e12.jpg","zgnew_e13.jpg","zgnew_e14.jpg","zgnew_e2.jpg","zgnew_e3.jpg","zgnew_e4.jpg",
"zgnew_e5.jpg","zgnew_e6.jpg","zgnew_e7.jpg","zgnew_e8.jpg","zgnew_e9.jpg","zgnew_f.jpg","zgnew_f1.jpg","zgnew_f10.jpg","zgnew_f2.jpg","zgnew_f3.jpg","zgnew_f4.jpg",
"zgnew_f5.jpg","zgnew_f6.jpg","zgnew_f7.jpg","zgnew_f8.jpg","zgnew_f9.jpg","zgnew_g.jpg","zgnew_g1.jpg","zgnew_g2.jpg","zgnew_g3.jpg","zgnew_g4.jpg","zgnew_g5.jpg",
"zgnew_g6.jpg","zgnew_g7.jpg","zgnew_h.jpg","zgnew_h1.jpg","zgnew_h10.jpg","zgnew_h11.jpg","zgnew_h2.jpg","zgnew_h3.jpg","zgnew_h4.jpg","zgnew_h5.jpg","zgnew_h6.jpg",
"zgnew_h7.jpg","zgnew_h8.jpg","zgnew_h9.jpg","zgnew_i.jpg","zgnew_i1.jpg","zgnew_i10.jpg","zgnew_i11.jpg","zgnew_i12.jpg","zgnew_i2.jpg","zgnew_i3.jpg","zgnew_i4.jpg",
"zgnew_i5.jpg","zgnew_i6.jpg","zgnew_i7.jpg","zgnew_i8.jpg","zgnew_i9.jpg","zgnew_j.jpg",
"zgnew_j1.jpg","zgnew_j2.jpg","zgnew_j3.jpg","zgnew_j4.jpg","zgnew_j5.jpg","zgnew_j6.jpg","zgnew_j7.jpg","zgnew_j8.jpg","zgnew_k.jpg",
"zgnew_k1.jpg","zgnew_k2.jpg","zgnew_k3.jpg","zgnew_k4.jpg","zgnew_l.jpg","zgnew_l1.jpg","zgnew_l10.jpg","zgnew_l11.jpg",
"zgnew_l2.jpg","zgnew_l3.jpg","zgnew_l4.jpg","zgnew_l5.jpg","zgnew_l6.jpg","zgnew_l7.jpg","zgnew_l8.jpg","zgnew_l9.jpg","zgnew_m.jpg",
"zgnew_m1.jpg","zgnew_m2.jpg","zgnew_m3.jpg","zgnew_m4.jpg","zgnew_m5.jpg","zgnew_m6.jpg","zgnew_m7.jpg","zgnew_m8.jpg","zgnew_n.jpg",
"zgnew_n1.jpg","zgnew_n10.jpg","zgnew_n11.jpg","zgnew_n12.jpg","zgnew_n13.jpg","zgnew_n14.jpg","zgnew_n2.jpg","zgnew_n3.jpg","zgnew_n4.jpg",
"zgnew_n5.jpg","zgnew_n6.jpg","zgnew_n7.jpg","zgnew_n8.jpg","zgnew_n9.jpg","zgnew_o.jpg","zgnew_o1.jpg","zgnew_o2.jpg","zgnew_o3.jpg",
"zgnew_o4.jpg","zgnew_o5.jpg","zgnew_o6.jpg","zgnew_o7.jpg","zgnew_o8.jpg","zgnew_p.jpg","zgnew_p1.jpg","zgnew_p2.jpg","zgnew_p3.jpg",
"zgnew_p4.jpg","zgnew_p5.jpg","zgnew_p6.jpg","zgnew_p7.jpg","zgnew_q.jpg","zgnew_q1.jpg","zgnew_q10.jpg","zgnew_q11.jpg","zgnew_q12.jpg",
"zgnew_q16.jpg","zgnew_q17.jpg","zgnew_q2.jpg","zgnew_q4.jpg","zgnew_q5.jpg","zgnew_q6.jpg","zgnew_q7.jpg","zgnew_q8.jpg","zgnew_q9.jpg",
"zgnew_r.jpg","zgnew_r1.jpg","zgnew_r10.jpg","zgnew_r11.jpg","zgnew_r2.jpg","zgnew_r3.jpg","zgnew_r4.jpg","zgnew_r5.jpg","zgnew_r6.jpg",
"zgnew_r7.jpg","zgnew_r8.jpg","zgnew_r9.jpg","zgnew_s.jpg","zgnew_s1.jpg","zgnew_s2.jpg","zgnew_s3.jpg","zgnew_s4.jpg","zgnew_s5.jpg",
"zgnew_t.jpg","zgnew_t1.jpg","zgnew_t2.jpg","zgnew_t3.jpg","zgnew_t4.jpg","zgnew_t5.jpg","zgnew_t6.jpg","zgnew_t7.jpg","zgnew_t8.jpg",
"zgnew_u.jpg","zgnew_u1.jpg","zgnew_u10.jpg","zgnew_u2.jpg","zgnew_u3.jpg","zgnew_u4.jpg","zgnew_u5.jpg","zgnew_u6.jpg","zgnew_u7.jpg",
"zgnew_u8.jpg","zgnew_u9.jpg","zgnew_v.jpg","zgnew_v1.jpg","zgnew_v2.jpg","zgnew_v3.jpg","zgnew_v4.jpg","zgnew_v5.jpg","zgnew_v6.jpg",
"zgnew_v7.jpg","zgnew_w.jpg","zgnew_w1.jpg","zgnew_w2.jpg","zgnew_w3.jpg","zgnew_w4.jpg","zgnew_w5.jpg","zgnew_w6.jpg","zgnew_w7.jpg",
"zgnew_x.jpg","zgnew_x1.jpg","zgnew_x2.jpg","zgnew_x3.jpg","zgnew_x4.jpg","zgnew_x5.jpg","zgnew_x6.jpg","zgnew_x7.jpg","zgnew_x8.jpg","zgnew_x9.jpg",
"zgnew_y.jpg","zgnew_y1.jpg","zgnew_y2.jpg","zgnew_y3.jpg","zgnew_y4.jpg","zgnew_y5.jpg","zgnew_y6.jpg","zgnew_y7.jpg",
"zgnew_y8.jpg"};

	
	/**
	 * Fixed subsets of image names that this class does not read itself; each entry keeps the
	 * prefix and extension of its own set, here the 86 set.
	 */
	public static final String[] diff_86_98 = {"zg86_a4.png","zg86_a5.png","zg86_b7.png","zg86_c4.png","zg86_c7.png",
		"zg86_d4.png","zg86_d5.png","zg86_d6.png","zg86_e10.png","zg86_e13.png",
		"zg86_e5.png","zg86_e6.png","zg86_e8.png","zg86_g4.png","zg86_h4.png",
		"zg86_h6.png","zg86_h9.png","zg86_i14.png","zg86_i6.png","zg86_i7.png","zg86_i9.png","zg86_l6.png","zg86_o4.png","zg86_o7.png",
	"zg86_p4.png","zg86_q12.png","zg86_q13.png","zg86_q4.png","zg86_q7.png","zg86_q8.png","zg86_r10.png","zg86_r4.png",
		"zg86_r7.png","zg86_t6.png","zg86_u6.png","zg86_v3.png","zg86_x10.png"
		,"zg86_x4.png"
			};
	/**
	 * Subset drawn from the 98 table, not read elsewhere in this class.
	 */
	public static final String[] same_86_98 = {"zg98_a.jpg","zg98_a1.jpg","zg98_a10.jpg","zg98_a11.jpg","zg98_a12.jpg",
			"zg98_a13.jpg","zg98_a14.jpg","zg98_a2.jpg","zg98_a3.jpg","zg98_a4.jpg","zg98_a5.jpg","zg98_a6.jpg","zg98_a7.jpg","zg98_a9.jpg","zg98_b.jpg","zg98_b1.jpg","zg98_b10.jpg","zg98_b12.jpg",
			"zg98_b15.jpg","zg98_b2.jpg","zg98_b3.jpg","zg98_b4.jpg","zg98_b5.jpg","zg98_b6.jpg","zg98_b7.jpg","zg98_b8.jpg","zg98_b9.jpg","zg98_c.jpg","zg98_c1.jpg","zg98_c2.jpg","zg98_c3.jpg","zg98_c4.jpg",
			"zg98_c5.jpg","zg98_d.jpg","zg98_d1.jpg","zg98_d11.jpg","zg98_d2.jpg","zg98_d3.jpg",
			"zg98_d5.jpg","zg98_d6.jpg","zg98_d7.jpg","zg98_d8.jpg","zg98_d9.jpg","zg98_e.jpg","zg98_e1.jpg","zg98_e10.jpg","zg98_e15.jpg","zg98_e16.jpg",
			"zg98_e2.jpg","zg98_e3.jpg","zg98_e4.jpg","zg98_e5.jpg","zg98_e6.jpg","zg98_e7.jpg","zg98_e9.jpg","zg98_f.jpg","zg98_f1.jpg","zg98_f10.jpg",
			"zg98_f11.jpg","zg98_f2.jpg","zg98_f3.jpg","zg98_f4.jpg","zg98_f5.jpg","zg98_f6.jpg","zg98_f7.jpg","zg98_f8.jpg","zg98_g.jpg","zg98_g1.jpg",
			"zg98_g2.jpg","zg98_g3.jpg","zg98_g4.jpg","zg98_g5.jpg","zg98_h.jpg","zg98_h1.jpg","zg98_h10.jpg",
			"zg98_h2.jpg","zg98_h3.jpg","zg98_h4.jpg","zg98_h5.jpg","zg98_h6.jpg","zg98_h7.jpg","zg98_h9.jpg","zg98_i.jpg","zg98_i1.jpg",
			"zg98_i10.jpg","zg98_i2.jpg","zg98_i3.jpg","zg98_i4.jpg","zg98_i5.jpg","zg98_i6.jpg","zg98_i7.jpg","zg98_i8.jpg","zg98_i9.jpg","zg98_j.jpg","zg98_j1.jpg",
			"zg98_j10.jpg","zg98_j2.jpg","zg98_j3.jpg","zg98_j4.jpg","zg98_j5.jpg","zg98_j6.jpg","zg98_j7.jpg","zg98_j8.jpg","zg98_j9.jpg","zg98_k.jpg","zg98_k1.jpg","zg98_k2.jpg",
			"zg98_k4.jpg","zg98_l.jpg","zg98_l1.jpg","zg98_l12.jpg","zg98_l2.jpg","zg98_l3.jpg","zg98_l4.jpg","zg98_l5.jpg","zg98_l6.jpg","zg98_l7.jpg",
			"zg98_l8.jpg","zg98_l9.jpg","zg98_m.jpg","zg98_m1.jpg","zg98_m2.jpg","zg98_m3.jpg","zg98_m5.jpg","zg98_m6.jpg","zg98_m7.jpg","zg98_m8.jpg",
			"zg98_m9.jpg","zg98_n.jpg","zg98_n1.jpg","zg98_n10.jpg","zg98_n11.jpg","zg98_n12.jpg","zg98_n13.jpg","zg98_n14.jpg","zg98_n15.jpg","zg98_n2.jpg",
			"zg98_n3.jpg","zg98_n4.jpg","zg98_n5.jpg","zg98_n6.jpg","zg98_n8.jpg","zg98_n9.jpg","zg98_o.jpg","zg98_o1.jpg","zg98_o2.jpg","zg98_o3.jpg","zg98_o4.jpg",
			"zg98_o5.jpg","zg98_p.jpg","zg98_p1.jpg","zg98_p2.jpg","zg98_p3.jpg","zg98_p4.jpg","zg98_p5.jpg","zg98_q.jpg","zg98_q1.jpg","zg98_q11.jpg",
			"zg98_q12.jpg","zg98_q17.jpg","zg98_q2.jpg","zg98_q3.jpg","zg98_q4.jpg","zg98_q5.jpg","zg98_q6.jpg","zg98_q7.jpg","zg98_q8.jpg","zg98_q9.jpg","zg98_r.jpg","zg98_r1.jpg",
			"zg98_r2.jpg","zg98_r3.jpg","zg98_r4.jpg","zg98_r5.jpg","zg98_r6.jpg","zg98_r7.jpg","zg98_s.jpg","zg98_s1.jpg","zg98_s2.jpg","zg98_s3.jpg","zg98_s4.jpg",
			"zg98_s5.jpg","zg98_t.jpg","zg98_t1.jpg","zg98_t2.jpg","zg98_t3.jpg","zg98_t4.jpg","zg98_t5.jpg","zg98_t6.jpg","zg98_t7.jpg","zg98_u.jpg","zg98_u1.jpg","zg98_u10.jpg",
			"zg98_u11.jpg","zg98_u13.jpg","zg98_u14.jpg","zg98_u16.jpg","zg98_u4.jpg","zg98_u5.jpg",
			"zg98_u6.jpg","zg98_u7.jpg","zg98_u8.jpg","zg98_u9.jpg","zg98_v.jpg","zg98_v1.jpg","zg98_v2.jpg","zg98_v3.jpg","zg98_v4.jpg","zg98_v5.jpg","zg98_v6.jpg","zg98_v7.jpg",
			"zg98_w.jpg","zg98_w1.jpg","zg98_w2.jpg","zg98_w3.jpg","zg98_w4.jpg","zg98_w5.jpg","zg98_x.jpg","zg98_x1.jpg",
			"zg98_x10.jpg","zg98_x2.jpg","zg98_x3.jpg","zg98_x4.jpg","zg98_x5.jpg","zg98_x8.jpg","zg98_x9.jpg","zg98_y10.jpg",
			"zg98_y3.jpg","zg98_y4.jpg","zg98_y6.jpg","zg98_y7.jpg","zg98_y8.jpg","zg98_y9.jpg"};
	
	/**
	 * Subset drawn from the 98 table, not read elsewhere in this class.
	 */
	public static final String[] diff_98_86 = {"zg98_a8.jpg","zg98_b11.jpg","zg98_b13.jpg","zg98_b14.jpg",
			"zg98_c6.jpg","zg98_c7.jpg","zg98_c8.jpg","zg98_d10.jpg","zg98_d12.jpg","zg98_d4.jpg",
			"zg98_e11.jpg","zg98_e12.jpg","zg98_e13.jpg","zg98_e14.jpg","zg98_e8.jpg","zg98_f12.jpg",
			"zg98_f13.jpg","zg98_f9.jpg","zg98_g6.jpg","zg98_g7.jpg","zg98_g8.jpg","zg98_g9.jpg","zg98_h11.jpg",
			"zg98_h8.jpg","zg98_i11.jpg","zg98_i12.jpg","zg98_i13.jpg","zg98_j11.jpg","zg98_j12.jpg","zg98_k3.jpg",
			"zg98_l10.jpg","zg98_l11.jpg","zg98_m4.jpg","zg98_n16.jpg","zg98_n7.jpg","zg98_o6.jpg","zg98_o7.jpg",
			"zg98_o8.jpg","zg98_o9.jpg","zg98_p6.jpg","zg98_p7.jpg","zg98_q10.jpg","zg98_q13.jpg","zg98_q14.jpg","zg98_q15.jpg","zg98_q16.jpg",
			"zg98_r10.jpg","zg98_r8.jpg","zg98_r9.jpg","zg98_s6.jpg","zg98_u12.jpg","zg98_u15.jpg","zg98_u17.jpg",
			"zg98_u2.jpg","zg98_u3.jpg","zg98_v10.jpg","zg98_v8.jpg","zg98_v9.jpg","zg98_w6.jpg","zg98_w7.jpg",
			"zg98_w8.jpg","zg98_x11.jpg","zg98_x12.jpg","zg98_x13.jpg","zg98_x6.jpg","zg98_x7.jpg","zg98_y11.jpg","zg98_y12.jpg"};
	 
	/**
	 * Subset drawn from the 86 table, not read elsewhere in this class.
	 */
	public static final String[] diff_86_new = {"zg86_a5.png","zg86_b7.png","zg86_c4.png","zg86_d12.png","zg86_d4.png",
	"zg86_d5.png","zg86_d6.png","zg86_e10.png","zg86_e13.png","zg86_e15.png"
	,"zg86_e16.png","zg86_e5.png","zg86_e6.png","zg86_f4.png","zg86_g4.png"
	,"zg86_h9.png","zg86_i14.png","zg86_i6.png","zg86_i7.png","zg86_i9.png"
	,"zg86_l6.png","zg86_m5.png","zg86_o4.png","zg86_p4.png"
	,"zg86_q12.png","zg86_q13.png","zg86_q4.png","zg86_q7.png","zg86_q8.png"
	,"zg86_t6.png","zg86_u3.png","zg86_u6.png","zg86_u9.png"
	,"zg86_v3.png","zg86_x10.png","zg86_x7.png","zg86_x9.png"
	,"zg86_y3.png","zg86_y7.png"
	}; 
	/**
	 * Subset drawn from the 86 table, not read elsewhere in this class.
	 */
	public static final String[] same_86_new = {"zg86_a.png","zg86_a1.png","zg86_a10.png","zg86_a11.png","zg86_a12.png",
			"zg86_a13.png","zg86_a14.png","zg86_a15.png","zg86_a16.png","zg86_a2.png","zg86_a3.png","zg86_a4.png","zg86_a6.png","zg86_a7.png","zg86_a8.png","zg86_a9.png","zg86_b.png","zg86_b1.png","zg86_b10.png",
			"zg86_b11.png","zg86_b12.png","zg86_b13.png","zg86_b2.png","zg86_b3.png","zg86_b4.png","zg86_b5.png","zg86_b6.png","zg86_b8.png","zg86_b9.png","zg86_c.png","zg86_c1.png","zg86_c2.png","zg86_c3.png",
			"zg86_c5.png","zg86_c6.png","zg86_c7.png","zg86_d.png","zg86_d1.png","zg86_d10.png","zg86_d11.png","zg86_d2.png","zg86_d3.png",
			"zg86_d7.png","zg86_d8.png","zg86_d9.png","zg86_e.png","zg86_e1.png","zg86_e11.png","zg86_e12.png","zg86_e14.png",
			"zg86_e2.png","zg86_e3.png","zg86_e4.png","zg86_e7.png","zg86_e8.png","zg86_e9.png","zg86_f.png","zg86_f1.png",
			"zg86_f10.png","zg86_f2.png","zg86_f3.png","zg86_f5.png","zg86_f6.png","zg86_f7.png","zg86_f8.png","zg86_f9.png",
			"zg86_g.png","zg86_g1.png","zg86_g2.png","zg86_g3.png","zg86_g5.png","zg86_g6.png",
			"zg86_h.png","zg86_h1.png","zg86_h10.png","zg86_h11.png","zg86_h2.png","zg86_h3.png","zg86_h4.png","zg86_h5.png",
			"zg86_h6.png","zg86_h7.png","zg86_h8.png","zg86_i.png","zg86_i1.png","zg86_i10.png","zg86_i11.png","zg86_i12.png","zg86_i13.png",
			"zg86_i2.png","zg86_i3.png","zg86_i4.png","zg86_i5.png","zg86_i8.png","zg86_j.png","zg86_j1.png","zg86_j10.png","zg86_j2.png","zg86_j3.png",
			"zg86_j4.png","zg86_j5.png","zg86_j6.png","zg86_j7.png","zg86_j8.png","zg86_j9.png","zg86_k.png","zg86_k1.png",
			"zg86_k2.png","zg86_k3.png","zg86_l.png","zg86_l1.png","zg86_l10.png","zg86_l11.png",
			"zg86_l2.png","zg86_l3.png","zg86_l4.png","zg86_l5.png","zg86_l7.png","zg86_l8.png","zg86_l9.png",
			"zg86_m.png","zg86_m1.png","zg86_m2.png","zg86_m3.png","zg86_m4.png","zg86_m6.png","zg86_m7.png","zg86_m8.png","zg86_m9.png",
			"zg86_n.png","zg86_n1.png","zg86_n10.png","zg86_n11.png","zg86_n12.png","zg86_n13.png","zg86_n14.png","zg86_n15.png",
			"zg86_n16.png","zg86_n17.png","zg86_n18.png","zg86_n19.png","zg86_n2.png","zg86_n20.png","zg86_n3.png","zg86_n4.png","zg86_n5.png","zg86_n6.png","zg86_n7.png","zg86_n8.png","zg86_n9.png",
			"zg86_o.png","zg86_o1.png","zg86_o2.png","zg86_o3.png","zg86_o5.png","zg86_o6.png","zg86_o7.png","zg86_p.png","zg86_p1.png",
			"zg86_p2.png","zg86_p3.png","zg86_p5.png","zg86_p6.png","zg86_q.png","zg86_q1.png","zg86_q10.png",
			"zg86_q11.png","zg86_q14.png","zg86_q15.png","zg86_q16.png","zg86_q17.png","zg86_q2.png","zg86_q3.png","zg86_q5.png","zg86_q6.png","zg86_q9.png",
			"zg86_r.png","zg86_r1.png","zg86_r10.png","zg86_r2.png","zg86_r3.png","zg86_r4.png","zg86_r5.png","zg86_r6.png","zg86_r7.png","zg86_r8.png","zg86_r9.png",
			"zg86_s.png","zg86_s1.png","zg86_s2.png","zg86_s3.png","zg86_s4.png","zg86_s5.png","zg86_t.png","zg86_t1.png",
			"zg86_t10.png","zg86_t11.png","zg86_t2.png","zg86_t3.png","zg86_t4.png","zg86_t5.png","zg86_t7.png","zg86_t8.png","zg86_t9.png",
			"zg86_u.png","zg86_u1.png","zg86_u10.png","zg86_u11.png","zg86_u12.png","zg86_u13.png","zg86_u2.png","zg86_u4.png","zg86_u5.png","zg86_u7.png",
			"zg86_u8.png","zg86_v.png","zg86_v1.png","zg86_v2.png","zg86_v4.png","zg86_v5.png","zg86_v6.png","zg86_v7.png","zg86_v8.png","zg86_w.png","zg86_w1.png","zg86_w2.png",
			"zg86_w3.png","zg86_w4.png","zg86_w5.png","zg86_w6.png","zg86_w7.png","zg86_x.png","zg86_x1.png","zg86_x11.png","zg86_x2.png","zg86_x3.png" ,"zg86_x4.png","zg86_x5.png","zg86_x6.png","zg86_x8.png"
			,"zg86_y.png","zg86_y1.png","zg86_y10.png","zg86_y2.png","zg86_y4.png","zg86_y5.png","zg86_y6.png","zg86_y8.png","zg86_y9.png"
			}; 
	
	/**
	 * Subset drawn from the new-set table, not read elsewhere in this class.
	 */
	public static final String[] diff_new_86 = {"zgnew_a8.jpg","zgnew_b13.jpg","zgnew_c6.jpg","zgnew_d4.jpg","zgnew_e11.jpg",
		"zgnew_e12.jpg","zgnew_e13.jpg","zgnew_e8.jpg","zgnew_f9.jpg","zgnew_g6.jpg"
		,"zgnew_g7.jpg","zgnew_h8.jpg","zgnew_i11.jpg","zgnew_i12.jpg","zgnew_k3.jpg","zgnew_l11.jpg","zgnew_o6.jpg"
		,"zgnew_o7.jpg","zgnew_p6.jpg","zgnew_p7.jpg","zgnew_q10.jpg","zgnew_q16.jpg","zgnew_r9.jpg"
		,"zgnew_w6.jpg","zgnew_w7.jpg","zgnew_x6.jpg"
		};
	 
	/**
	 * One-based page counters for the error and favourites tables; each advances by one per
	 * non-empty page and returns to 1 when a page comes back empty.
	 */
	public static int curErrorIndex = 1;
	public static int curStoreIndex = 1;
	 
	/**
	 * Source of the local text: a file path for FileHelper.readFileText or a "[CopyFile]-" marker
	 * for pasted text. It is also part of the resume-position preference key.
	 */
	public static String path="";
	
	// 每项为 {标题, 编号, 类型}
	public static final Object[][] wzTitles={{"键名汉字",54,3},
		{"成字字根汉字",53,3},
		{"二级简码表",55,3},
		{"末笔识别码(1)",0,3},
		{"末笔识别码(2)",1,3},
		{"末笔识别码(3)",2,3},
		{"末笔识别码(4)",3,3},
		{"五笔难打字1(103字)",99,3},
		{"五笔难打字2(103字)",100,3},
		{"五笔难打字3(103字)",101,3},
		{"五笔难打字4(103字)",102,3},
		{"五笔难打字5(103字)",103,3},
		{"五笔难打字6(98字)",104,3},
		{"二级简码口诀(86版)",79,3},
		{"常用字之全码汉字1(105字)",80,3},
		{"常用字之全码汉字2(105字)",81,3},
		{"常用字之全码汉字3(105字)",82,3},
		{"常用字之全码汉字4(105字)",83,3},
		{"常用字之全码汉字5(97字)",71,3},
		{"全码汉字1(500字)",70,3},
		{"全码汉字2(650字)",72,3},
		{"全码汉字3(200字)",73,3},
		{"高频6762汉字字频排列1(500字)",85,3},
		{"高频6762汉字字频排列2(500字)",86,3},
		{"高频6762汉字字频排列3(500字)",87,3},
		{"高频6762汉字字频排列4(500字)",88,3},
		{"高频6762汉字字频排列5(500字)",89,3},
		{"高频6762汉字字频排列6(500字)",90,3},
		{"高频6762汉字字频排列7(500字)",91,3},
		{"高频6762汉字字频排列8(500字)",92,3},
		{"高频6762汉字字频排列9(500字)",93,3},
		{"高频6762汉字字频排列10(500字)",94,3},
		{"高频6762汉字字频排列11(500字)",95,3},
		{"高频6762汉字字频排列12(500字)",96,3},
		{"高频6762汉字字频排列13(500字)",97,3},
		{"高频6762汉字字频排列14(262字)",98,3},
		{"全码是三码汉字",78,3},
		{"再别康桥",4,1},
		{"我有一个恋爱",5,1},
		{"落叶",6,3},
		{"济南的冬天",7,3},
		{"好男儿，一生要志在四方",8,3},
		{"一头卖不掉的牛",9,3},
		{"冰灯",10,3},
		{"骆驼祥子",11,3},
		{"爱情是一杯酒,相思是一场醉",12,3},
		{"荷塘月色",13,3},
		{"三字经",14,1},
		 
		{"生活就是一场经历",15,3},
		{"好景不常在，好花不长开",16,3},
		{"水至清则无鱼",17,3},
		{"长白山下参天杨",18,3},
		{"醉红尘",19,3},
		{"献给我们的父母亲",20,3},
		{"二级简码趣味文章",21,0},
		{"常用2500字",22,0},
		{"次常用1000字",23,0},
		{"中华字经——第一部分",24,0},
		{"中华字经——第二部分",25,0},
		{"中华字经——第三部分",26,0},
		{"中华字经——第四部分",27,0},
		 
		{"但愿人长久",28,1},
		{"兰亭集序",62,1},

		{"一至二年级古诗集",63,1},
		{"三至五年级古诗集",64,1},
		{"六至七年级古诗集",65,1},
		{"七至八年级古诗集",66,1},
		{"八至九年级古诗集",67,1},
		{"高中古诗集（上）",68,1},
		{"高中古诗集（下）",69,1},
		{"义勇军进行曲",74,2},
		{"没有共产党就没有新中国",75,2},
		{"让我们荡起双桨",76,2},
		{"春天的故事",77,2},
		{"笨小孩",29,2},
		{"江南",30,2},
		{"暗涌",31,2},
		{"光辉岁月",32,2},
		{"致青春",34,2},
		{"无问东西",35,2},
		{"十七岁",36,2},
		{"假如生活欺骗了你",37,1},
		{"预言",38,1},
		{"卜算子·咏梅",39,1},
		{"将进酒",40,1},
		{"过零丁洋",41,1},
		{"满江红",42,1},
		{"匆匆那年",43,2},
		{"陋室铭",44,1},
		{"过故人庄",45,1},
		{"梅花",46,1},
		{"向往",47,2},
		{"一生有你",56,2},
		{"突然好想你",57,2},
		{"情非得已",58,2},
		{"愿得一人心",59,2},
		{"爱拼才会赢",60,2},
		{"山居秋暝",48,1},
		{"望庐山瀑布",49,1},
		{"念奴娇·赤壁怀古",50,1},
		{"蜀道难",61,1}
	};
	
	/**
	 * wzCount follows the number of entries in wzTitles; the two arrays below allow twice that
	 * many text indexes.
	 */
	static int wzCount = wzTitles.length;
	public static boolean[] isHasInitWz = new boolean[wzCount*2];
	public static int[] wzSizes = new int[wzCount*2];
	
	
	
	/**
	 * Each line has four fields split by single spaces: a two-digit number whose digits run 1 to
	 * 5, an upper-case key letter, middle text that may contain spaces, and a final bracketed
	 * group. The lines follow the letter order of oneMKey. The parsers depend on this exact layout
	 * and on there being 25 lines.
	 */
	public static String zgstr ="  11 G \u738b\u65c1\u9752\u5934\u517c\u4e94\u4e00 (\u738b\u620b\u4e94\u4e00) \n" + 
			"  12 F \u571f\u58eb\u4e8c\u5e72\u5341\u5bf8\u96e8 \u8fd8\u6709\u9769\u5b57\u5e95 (\u571f\u58eb\u4e8c\u5e72\u5341\u5bf8\u96e8) \n" + 
			"  13 D \u5927\u72ac\u4e09\u7f8a\u53e4\u77f3\u5382 (\u5927\u72ac\u4e09\u7f8a\u53e4\u77f3\u5382\u4e06\u9578) \n" + 
			"  14 S \u6728\u4e01\u897f (\u6728\u6729\u4e01\u897f\u8980) \n" + 
			"  15 A \u5de5\u6208\u8349\u5934\u53f3\u6846\u4e03 (\u5de5\u6208\u5f0b\u8279\u531a\u5338\u4e03\u5efe\u5eff) \n" + 
			"  21 H \u76ee\u5177\u4e0a\u6b62\u535c\u864e\u76ae (\u76ee\u6b62\u535c\u4e85\uff5c) \n" + 
			"  22 J \u65e5\u65e9\u4e24\u7ad6\u4e0e\u866b\u4f9d (\u65e5\u65e9\u5202\u866b\u66f0) \n" + 
			"  23 K \u53e3\u4e0e\u5ddd \u5b57\u6839\u7a00 (\u53e3\u5ddd) \n" + 
			"  24 L \u7530\u7532\u65b9\u6846\u56db\u8f66\u529b (\u7530\u7532\u56db\u8f66\u529b\u76bf\u7f52\u56d7) \n" + 
			"  25 M \u5c71\u7531\u8d1d \u4e0b\u6846\u51e0 (\u5c71\u7531\u8d1d\u5182\u51e0) \n" + 
			"  31 T \u79be\u7af9\u4e00\u6487\u53cc\u4eba\u7acb \u53cd\u6587\u6761\u5934\u5171\u4e09\u4e00 (\u79be\u7af9\u4e3f\u5f73\u5902\u6535) \n" + 
			"  32 R \u767d\u624b\u770b\u5934\u4e09\u4e8c\u65a4 (\u767d\u624b\u624c\u65a4) \n" + 
			"  33 E \u6708\u5f61\u4e43\u7528\u5bb6\u8863\u5e95 (\u6708\u5f61\u4e43\u722b\u8c56\u8c55\u7528) \n" + 
			"  34 W \u4eba\u548c\u516b \u4e09\u56db\u91cc (\u4eba\u4ebb\u7676\u516b) \n" + 
			"  35 Q \u91d1\u52fa\u7f3a\u70b9\u65e0\u5c3e\u9c7c \u72ac\u65c1\u7559\u4e42\u513f\u4e00\u70b9\u5915 \u6c0f\u65e0\u4e03 (\u91d1\u91d2\u9485\u52f9\u513f\u4e44\u4e42) \n" + 
			"  41 Y \u8a00\u6587\u65b9\u5e7f\u5728\u56db\u4e00 \u9ad8\u5934\u4e00\u637a\u8c01\u4eba\u53bb (\u8a00\u8ba0\u6587\u65b9\u5e7f\u4ea0\u4e36\u4e40) \n" + 
			"  42 U \u7acb\u8f9b\u4e24\u70b9\u516d\u95e8\u75c5 (\u7acb\u8f9b\u51ab\u4e2c\u4e37\u516d\u95e8\u7592) \n" + 
			"  43 I \u6c34\u65c1\u5174\u5934\u5c0f\u5012\u7acb (\u6c34\u6c35\u5c0f) \n" + 
			"  44 O \u706b\u4e1a\u5934 \u56db\u70b9\u7c73 (\u706b\u7c73\u706c) \n" + 
			"  45 P \u4e4b\u5b57\u519b\u76d6\u9053\u5efa\u5e95 \u6458\u793a\u8863 (\u4e4b\u5b80\u5196\u793b\u8864\u8fb6\u5ef4) \n" + 
			"  51 N \u5df2\u534a\u5df3\u6ee1\u4e0d\u51fa\u5df1 \u5de6\u6846\u6298\u5c38\u5fc3\u548c\u7fbd (\u5df2\u5df3\u5df1\u4e5b\u4e59\u4e5a\u5c38\u5fc4\u5fc3\u7fbd) \n" + 
			"  52 B \u5b50\u8033\u4e86\u4e5f\u6846\u5411\u4e0a (\u5b50\u5b51\u5369\u8033\u4e86\u4e5f\u51f5\u5ddc\u961d) \n" + 
			"  53 V \u5973\u5200\u4e5d\u81fc\u5c71\u671d\u897f (\u5973\u4e5d\u81fc\u5ddb\u5f50) \n" + 
			"  54 C \u53c8\u5df4\u9a6c \u4e22\u77e2\u77e3 (\u53c8\u5df4\u9a6c\u53b6) \n" + 
			"  55 X \u6148\u6bcd\u65e0\u5fc3\u5f13\u548c\u5315 \u5e7c\u65e0\u529b (\u5f13\u5e7a\u5315\u7e9f\u7cf9)";
	/**
	 * Same line layout as zgstr; one line has two spaces before the bracketed group, which the
	 * parser keeps as an extra space in the middle text.
	 */
	public static String zgstr98 =" 11 G \u738b\u65c1\u9752\u5934\u4e94\u592b\u4e00 (\u738b\u4e94\u592b\u4e00) \n" + 
			" 12 F \u571f\u5e72\u5341\u5bf8\u672a\u7518\u96e8\uff0c\u4e0d\u8981\u5fd8\u4e86\u9769\u5b57\u5e95 (\u571f\u58eb\u4e8c\u5e72\u5341\u5bf8\u672a\u7518\u96e8) \n" + 
			" 13 D \u5927\u72ac\u620a\u5176\u53e4\u77f3\u5382 (\u5927\u72ac\u620a\u4e09\u53e4\u77f3\u5382\u4e06\u9578)\n" + 
			" 14 S \u6728\u4e01\u897f\u752b  (\u6728\u6729\u4e01\u897f\u8980\u752b) \n" + 
			" 15 A \u5de5\u6208\u8349\u5934\u53f3\u6846\u4e03 (\u5de5\u6208\u5f0b\u8279\u531a\u5338\u4e03\u5efe\u5eff) \n" + 
			" 21 H \u76ee\u4e0a\u535c\u6b62\u864e\u5177\u5934 (\u76ee\u6b62\u535c\u4e85\uff5c) \n" + 
			" 22 J \u65e5\u65e9\u4e24\u7ad6\u4e0e\u866b\u4f9d (\u65e5\u65e9\u5202\u866b\u66f0) \n" + 
			" 23 K \u53e3\u6d41\u5ddd\uff0c\u7801\u5143\u7a00  (\u53e3\u5ddd) \n" + 
			" 24 L \u7530\u7532\u65b9\u6846\u56db\u8f66\u91cc  (\u7530\u7532\u56db\u8f66\u76bf\u7f52\u56d7) \n" + 
			" 25 M \u5c71\u7531\u8d1d\u9aa8\u4e0b\u6846\u96c6  (\u5c71\u7531\u8d1d\u5182) \n" + 
			" 31 T \u79be\u7af9\u53cd\u6587\u53cc\u4eba\u7acb (\u79be\u7af9\u4e3f\u5f73\u5902\u6535) \n" + 
			" 32 R \u767d\u65a4\u6c14\u4e18\u53c9\u624b\u63d0 (\u767d\u65a4\u6c14\u4e18\u4e44\u4e42\u624b\u624c) \n" + 
			" 33 E \u6708\u7528\u529b\u8c78\u6bdb\u8863\u81fc (\u6708\u7528\u529b\u5f61\u722b\u6bdb\u81fc) \n" + 
			" 34 W \u4eba\u516b\u767b\u5934\u5355\u4eba\u51e0 (\u4eba\u4ebb\u7676\u516b\u51e0) \n" + 
			" 35 Q \u91d1\u5915\u9e1f\u513f\u72ad\u8fb9\u9c7c (\u91d1\u91d2\u9485\u52f9\u513f) \n" + 
			" 41 Y \u8a00\u6587\u65b9\u70b9\u8c01\u4eba\u53bb (\u8a00\u8ba0\u6587\u65b9\u4e36\u4e40)\n" + 
			" 42 U \u7acb\u8f9b\u516d\u7f8a\u75c5\u95e8\u91cc (\u7acb\u8f9b\u51ab\u4e2c\u4e37\u516d\u95e8\u7592) \n" + 
			" 43 I \u6c34\u65cf\u4e09\u70b9\u9cd6\u5934\u5c0f (\u6c34\u6c35\u5c0f) \n" + 
			" 44 O \u706b\u4e1a\u5e7f\u9e7f\u56db\u70b9\u7c73 (\u706b\u4e1a\u5e7f\u706c\u7c73) \n" + 
			" 45 P \u4e4b\u5b57\u5b9d\u76d6\u8865\u793a\u8863 (\u4e4b\u5b80\u5196\u793b\u8864\u8fb6\u5ef4) \n" + 
			" 51 N \u5df2\u7c7b\u5de6\u6846\u5fc3\u5c38\u7fbd (\u5df2\u5df3\u5df1\u4e5b\u4e59\u4e5a\u5c38\u5fc4\u5fc3\u7fbd) \n" + 
			" 52 B \u5b50\u8033\u4e86\u4e5f\u4e43\u6846\u76ae (\u5b50\u5b51\u8033\u961d\u5369\u5ddc\u4e86\u4e5f\u4e43\u51f5\u76ae) \n" + 
			" 53 V \u5973\u5200\u4e5d\u826f\u5c71\u897f\u5012 (\u5973\u5200\u4e5d\u826e\u5ddb\u5f50) \n" + 
			" 54 C \u53c8\u5df4\u725b\u5165\u9a6c\u5931\u8e44 (\u53c8\u5df4\u725b\u53b6) \n" + 
			" 55 X \u5e7a\u6bcd\u8d2f\u5934\u5f13\u548c\u5315 (\u5e7a\u6bcd\u5f13\u5315\u7e9f\u7cf9)";	 
	/**
	 * Same line layout as zgstr, parsed into zgsnew.
	 */
	public static String zgstrNew ="  11 G \u738b\u65c1\u9752\u5934\u4e94\u4e00\u63d0 (\u738b\u4e94\u4e00) \n" + 
			"  12 F \u571f\u58eb\u4e8c\u5e72\u5341\u5bf8\u96e8 (\u571f\u58eb\u4e8c\u5e72\u5341\u5bf8\u96e8) \n" + 
			"  13 D \u5927\u4e09\u8086\u5934\u53e4\u77f3\u5382 (\u5927\u4e09\u53e4\u77f3\u5382\u4e06) \n" + 
			"  14 S \u6728\u4e01\u897f\u8fb9\u8981\u65e0\u5973 (\u6728\u6729\u4e01\u897f\u8980) \n" + 
			"  15 A \u5de5\u6208\u8349\u5934\u53f3\u6846\u4e03 (\u5de5\u6208\u5f0b\u8279\u531a\u5338\u4e03\u5efe\u5eff) \n" + 
			"  21 H \u76ee\u6b62\u5177\u5934\u535c\u864e\u76ae (\u76ee\u6b62\u535c\u4e85\uff5c) \n" + 
			"  22 J \u65e5\u66f0\u4e24\u7ad6\u4e0e\u866b\u4f9d (\u65e5\u66f0\u5202\u866b) \n" + 
			"  23 K \u53e3\u4e2d\u4e24\u5ddd\u4e09\u4e2a\u7ad6 (\u53e3\u5ddd) \n" + 
			"  24 L \u7530\u6846\u56db\u8f66\u7532\u5355\u5e95 (\u7530\u56d7\u56db\u8f66\u7532\u76bf\u7f52) \n" + 
			"  25 M \u5c71\u7531\u8d1d\u9aa8\u4e0b\u6846\u91cc (\u5c71\u7531\u8d1d\u5182) \n" + 
			"  31 T \u79be\u7af9\u725b\u65c1\u5367\u4eba\u7acb (\u79be\u7af9\u4e3f\u5f73\u5902\u6535) \n" + 
			"  32 R \u767d\u65a4\u6c14\u5934\u53c9\u624b\u63d0 (\u767d\u65a4\u4e42\u624b\u624c) \n" + 
			"  33 E \u6708\u821f\u8863\u529b\u8c55\u8c78\u81fc (\u6708\u529b\u5f61\u722b\u81fc) \n" + 
			"  34 W \u4eba\u516b\u767b\u796d\u98ce\u5934\u51e0 (\u4eba\u4ebb\u516b\u7676\u51e0) \n" + 
			"  35 Q \u91d1\u5915\u72ad\u513f\u5305\u5934\u9c7c (\u91d1\u9485\u5915\u72ad\u513f\u52f9) \n" + 
			"  41 Y \u8a00\u6587\u65b9\u70b9\u5728\u56db\u4e00 (\u8a00\u8ba0\u6587\u65b9\u4ea0\u4e36\u4e40) \n" + 
			"  42 U \u7acb\u5e26\u4e24\u70b9\u75c5\u95e8\u91cc (\u7acb\u51ab\u4e2c\u4e37\u95e8\u7592) \n" + 
			"  43 I \u6c34\u8fb9\u4e00\u65cf\u4e09\u70b9\u5c0f (\u6c34\u6c35\u5c0f) \n" + 
			"  44 O \u706b\u53d8\u4e09\u6001\u5e7f\u4e8c\u7c73 (\u706b\u5e7f\u706c\u7c73) \n" + 
			"  45 P \u4e4b\u5b57\u5b9d\u76d6\u8865\u793a\u8863 (\u4e4b\u5b80\u5196\u793b\u8864\u8fb6\u5ef4) \n" + 
			"  51 N \u5df2\u7c7b\u5de6\u6846\u5fc3\u5c38\u7fbd (\u5df2\u5df3\u5df1\u4e5b\u4e59\u4e5a\u5c38\u5fc4\u5fc3\u7fbd) \n" + 
			"  52 B \u5b50\u8033\u4e86\u4e5f\u4e43\u9f7f\u5e95 (\u5b50\u5b51\u5369\u8033\u4e86\u4e5f\u51f5\u5ddc\u961d) \n" + 
			"  53 V \u5973\u5200\u4e5d\u5de1\u5f55\u65e0\u6c34 (\u5973\u5200\u4e5d\u5ddb\u5f50) \n" + 
			"  54 C \u53c8\u5df4\u752c\u77e3\u9a6c\u5931\u8e44 (\u53c8\u5df4\u53b6) \n" + 
			"  55 X \u5e7a\u6bcd\u7ede\u4e1d\u5f13\u4e09\u5315 (\u5e7a\u6bcd\u7e9f\u7cf9\u5f13\u5315)";
	
	/**
	 * Cleaned text for the current reading session; the init methods replace it, and getWords
	 * reads it in chunks of size characters.
	 */
	public static StringBuffer wzStringBuffer = new StringBuffer();
	/**
	 * Start of the next chunk that getWords will return; it moves forward by size on each call.
	 */
	public static int wzBeginIndex = 0;
	public static int wzEndIndex = 0;
	/**
	 * Set when a chunk reaches the end of the text; after that getWords returns null for the text
	 * screens until the flag is cleared.
	 */
	public static boolean isFinishWz=false; 
	
	/**
	 * Defaults only; initWz and initLocalWz overwrite both with the loaded text's lengths.
	 */
	public static int wzSize = 5000;
	public static int totalSize = 100;
	/**
	 * Evaluates to 60 × 3600 × 1000 = 216,000,000.
	 */
	public static int totalTimeSec = 60*3600*1000;
	
	public static int currentIndex= 0;
	public static String cjtStyler = "zz";
	
	/**
	 * Version tags are compared with v98.equals(...) and vNews.equals(...), so any other value,
	 * including "86" or a missing one, falls back to the 86 tables and columns.
	 */
	public static String v98 = "98";
	public static String vNews = "news";
	public static String v86 = "86";
	public static String selectedVersion = "86";
	/**
	 * Built from a character array in the static block below; isMyPackage compares the running
	 * package name against it.
	 */
	public static final String packageN;
	static {
		char[] charr = new char[]{'c','o','m','.','x','y','z','.','w','u','b','i','x','u','e','x','i'};
		packageN = new String(charr);
	}; 
	
	/**
	 * Volatile result flags written by finishCz on the lookup thread and polled by getCZ(String)
	 * on the calling thread.
	 */
	static volatile boolean isHashCz = false;
	public static volatile boolean isHashfind = false;
	public static volatile String wubicz = "";
	/**
	 * Incremented under the ComZg.class lock by each getCZ(String) call, so only the latest lookup
	 * may publish results.
	 */
	private static int czCallId = 0;

	/**
	 * Publishes a lookup result only if callId is still the current call, so a slow thread from an
	 * earlier call cannot overwrite the flags of a newer one. A null cz leaves wubicz as the ""
	 * set at the start of the call.
	 */
	private static void finishCz(int callId, boolean hasCz, String cz) {
		synchronized (ComZg.class) {
			if (callId != czCallId) {
				return;
			}
			if (cz != null) {
				wubicz = cz;
			}
			isHashCz = hasCz;
			isHashfind = true;
		}
	}
	/**
	 * Returns false when the running application's package differs from packageN; context must
	 * already be set.
	 */
	public static boolean isMyPackage() {
		String packageName = context.getPackageName();
		if(!packageName.equals(packageN)){
			return  false;
		}
		return true;
	}
	/**
	 * Starts a network phrase lookup for c on a new thread and waits up to six 50 ms polls for its
	 * answer. It returns true only when the first result's phrase equals c within that time. A
	 * late answer is still published to wubicz and the flags, but this call has already returned
	 * false.
	 */
	public static boolean getCZ(final String c) throws Exception{ 
		final int callId;
		synchronized (ComZg.class) {
			// Resetting the flags and bumping the id together under the lock means the polling
			// loop cannot see a finished flag left over from an earlier call.
			callId = ++czCallId;
			isHashCz = false;
			isHashfind = false;
			wubicz = "";
		}
		
		new Thread(new Runnable() { 
			@Override
			public void run() { 
				try { 
					LogUtil.printLog("getCZ 从网络上获取词组...c="+c);
					LinkedList<Map<String,String>> list = NetworkUtil.queryCiZu(c);  
					// An empty result list finishes the call as "no phrase" without saving
					// anything.
					if(list.isEmpty()){ 
						finishCz(callId, false, null);
						return;
					};
					Map<String,String> map = list.get(0);
					String chiZhu = map.get("chiZhu");
					// Only the first entry is compared with the input; a null chiZhu throws, and
					// the catch below reports no phrase.
					if(chiZhu.equals(c)){
						String wubicz = map.get("bianMa");
						// The matching phrase and its codes are saved on a separate thread, and
						// the remaining entries are saved one by one through savePerZhi, which
						// skips index 0.
						saveOtherCz(wubicz,map.get("QuanMa"),c);
						savePerZhi(list);
						finishCz(callId, true, wubicz);
						return;
					}else{
						// Without an exact match, the other entries are still stored locally
						// before reporting no phrase.
						savePerZhi(list);
					}
	 
					finishCz(callId, false, null);
				} catch (Exception e) { 
					e.printStackTrace(); 
					finishCz(callId, false, null);
				}
				
			}
		}).start();
		
		int i = 0;
		// Six polls of 50 ms give roughly a 300 ms budget. The flags are volatile, so writes
		// from the lookup thread of this call are seen here.
		while(i++<6){
			if(isHashfind){
				return isHashCz;
			}
			Thread.sleep(50);
		}
		// The wait ran out before the lookup thread finished; the caller sees false even if the
		// lookup later succeeds.
		return false;
	}
	/**
	 * 每个字保存一下到本地
	 * @param list
	 */

	public static void savePerZhi(final LinkedList<Map<String,String>> list) { 
		// Runs on its own thread so that database writes do not block the caller; an exception
		// stops the remaining saves but is only printed.
		new Thread(new Runnable() { 
			@Override
			public void run() { 
				try { 
					// Starts at index 1 because entry 0 is the phrase handled by getCZ(String) and
					// saved through saveOtherCz.
					for(int i = 1;i< list.size();i++){
							Map<String,String> map = list.get(i);
							String chiZhu = map.get("chiZhu");
							String wubicz = map.get("bianMa");
							String quanMa = map.get("QuanMa");
							Word word = new Word();
							word.hanZi = chiZhu;
							word.wuBiBianMa = wubicz;
							word.wuBiQuanMa  = quanMa;
							Dao.saveWordToDB(word);
						}
					} catch (Exception e) { 
						e.printStackTrace();
				}
			}
		}).start();
		
	}

	/**
	 * Writes one phrase with its short code and full code on a background thread; a failure is
	 * only printed, and the caller is not told.
	 */
	public static void saveOtherCz(final String wubiString, final String quanMa, final String hanzhiString) { 
		new Thread(new Runnable() { 
			@Override
			public void run() { 
				try { 
					  Dao.saveCZToDB(hanzhiString, wubiString, quanMa);
				} catch (Exception e) { 
					e.printStackTrace(); 
				}
			}
		}).start();
		
	}

	
}
