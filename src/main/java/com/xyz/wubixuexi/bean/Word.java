/*
 * Holds one Chinese character's wubi codes for the 86, 98 and new-century versions, together with
 * its pinyin, a decomposition image path and a type. A Word comes from a comma-separated record, a
 * semicolon-separated record with optional extra code fields, explicit values, or getWord, which
 * sends text to a lookup page, scrapes one row per character, saves each through Dao and returns
 * them. getTipStr builds hint text for ComZg.selectedVersion, filling empty codes from the
 * database. run downloads the GIF named by imageEcoString into sdkFile, so sdkFile must be set
 * before a thread runs it.
 */
package com.xyz.wubixuexi.bean;

import android.widget.Toast;

import com.xyz.wubixuexi.AppConfig;
import com.xyz.wubixuexi.util.ComZg;
import com.xyz.wubixuexi.util.Dao;

import app.storage.HttpUtil;

import app.ui.util.NetworkUtil;

import app.common.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Word implements Runnable, Serializable {

	private static final long serialVersionUID = 1L;
	public int id;
	public String hanZi = " ";// 汉字
	public String pingYin = "";// 拼音
	public String wuBiBianMa = "";// 五笔编码（86版）
	public String wuBiQuanMa = "";// 五笔全码（86版）
	public String quanMa98 = "";// 五笔全码（98版）
	public String wuBiBianMa98 = "";// 五笔编码（98版）
	public String wuBiBianMaNew = "";// 五笔编码（新世纪版）
	public String quanMaNew = "";// 五笔全码（新世纪版）
	public String chaiJieImagePath = "";// 汉字拆解的图片存放路径
	public String imgChaiJie86 = "";// 86拆解字根图片地址
	public String imgs86 = "";// 86字根列表图片地址
	public String imgs98 = "";// 98字根列表图片地址
	public String imgsNew = "";// 新世纪版字根列表图片地址
	public int leiXing = 0;// 类型，解析失败时为9
	File sdkFile = null;

	public boolean isChiZhu = false;
	/**
	 * Holds the URL-encoded character plus ".gif". The constructors set it, and getImageEncPath
	 * fills it in when it is still null.
	 */
	public String imageEcoString =null;
	boolean isFind = false ;
	/**
	 * Holds the 86 codes after the first version switch in getTipStr. The field is transient, so a
	 * deserialized word snapshots whatever codes it holds at that point.
	 */
	private transient String bianMa86 = null;
	private transient String quanMa86 = null;

	public Word() {
		super();
	}

	public Word(String saveStr) {
		// Fewer than four fields throws from here, outside the try. A missing or non-numeric fifth
		// field is caught, which leaves leiXing at 9 and imageEcoString null; "x,y,z,w,2" gives
		// leiXing 2.
		String[] paras = saveStr.split(",");
		this.hanZi = paras[0].trim();// 汉字
		this.pingYin = paras[1].trim();// 拼音
		this.wuBiBianMa = paras[2].trim();// 五笔编码
		this.chaiJieImagePath = paras[3].trim();// 拆解图片路径
			try {
				this.leiXing = Integer.parseInt(paras[4]);// 类型
				imageEcoString = URLEncoder.encode(this.hanZi)+".gif";
			} catch (Exception e) {
				e.printStackTrace();
				this.leiXing = 9;
			}
	}

	public Word(String saveStr, int type) {
		String[] paras = saveStr.split(";");
		this.hanZi = paras[0].trim();// 汉字
		this.pingYin = paras[1].trim();// 拼音
		this.wuBiBianMa = paras[2].trim();// 五笔编码
		this.chaiJieImagePath = paras[3].trim();// 拆解图片路径
			try {
				this.leiXing = Integer.parseInt(paras[4]);// 类型
				imageEcoString = URLEncoder.encode(this.hanZi)+".gif";
				if (paras.length >= 6) {
					wuBiQuanMa = paras[5];
				}
				if (paras.length >= 7) {
					quanMa98 = paras[6];
				}
				if (paras.length >= 8) {
					wuBiBianMa98 = paras[7];
				}
				if (paras.length >= 9) {
					wuBiBianMaNew = paras[8];
				}
				if (paras.length >= 10) {
					quanMaNew = paras[9];
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.leiXing = 9;
			}
	}
	public Word(String hanZi,String pingYin,String wuBiBianMa,String chaiJieImagePath,int leiXing) {
		this.hanZi = hanZi;// 汉字
		this.pingYin = pingYin;// 拼音
		this.wuBiBianMa = wuBiBianMa;// 五笔编码
		this.chaiJieImagePath = chaiJieImagePath;// 拆解图片路径
		this.leiXing = leiXing;// 类型
		imageEcoString = URLEncoder.encode(this.hanZi)+".gif";
	}

	/**
	 * When isChiZhu is set, returns the short code for the selected version only. Otherwise it
	 * overwrites wuBiBianMa and wuBiQuanMa with the selected version's values, keeping the 86 codes
	 * aside so that switching back to 86 shows them again.
	 */
	public String getTipStr() {
		if (isChiZhu) {
			// An unrecognised version falls through to the 86 short code.
			if (ComZg.v86.equals(ComZg.selectedVersion)) {
				return this.wuBiBianMa.toUpperCase();
			} else if (ComZg.v98.equals(ComZg.selectedVersion)) {
				return this.wuBiBianMa98.toUpperCase();
			} else if (ComZg.vNews.equals(ComZg.selectedVersion)) {
				return this.wuBiBianMaNew.toUpperCase();
			}
			return this.wuBiBianMa.toUpperCase();
		}
		if ("".equals(this.wuBiBianMa)) {
			// Only the first database match is used. With no match, or with a version none of the
			// branches knows, the codes stay empty.
			Word[] ws = ComZg.getWordsByHanZhiFDB(hanZi);
			if (ws != null && ws.length != 0) {

				if (ComZg.v86.equals(ComZg.selectedVersion)) {
					this.wuBiBianMa = ws[0].wuBiBianMa.toUpperCase();
					this.wuBiQuanMa = ws[0].wuBiQuanMa.toUpperCase();
				} else if (ComZg.v98.equals(ComZg.selectedVersion)) {
					this.wuBiBianMa = ws[0].wuBiBianMa98.toUpperCase();
					this.wuBiQuanMa = ws[0].quanMa98.toUpperCase();
				} else if (ComZg.vNews.equals(ComZg.selectedVersion)) {
					this.wuBiBianMa = ws[0].wuBiBianMaNew.toUpperCase();
					this.wuBiQuanMa = ws[0].quanMaNew.toUpperCase();
				}
			}
		} else {
			// The first call keeps the 86 values, because the branches below overwrite wuBiBianMa
			// and wuBiQuanMa in place.
			if (bianMa86 == null) {
				bianMa86 = this.wuBiBianMa;
				quanMa86 = this.wuBiQuanMa;
			}
			if (ComZg.v98.equals(ComZg.selectedVersion)) {
				this.wuBiBianMa = this.wuBiBianMa98.toUpperCase();
				this.wuBiQuanMa = this.quanMa98.toUpperCase();
			} else if (ComZg.vNews.equals(ComZg.selectedVersion)) {
				this.wuBiBianMa = this.wuBiBianMaNew.toUpperCase();
				this.wuBiQuanMa = this.quanMaNew.toUpperCase();
			} else {
				this.wuBiBianMa = bianMa86;
				this.wuBiQuanMa = quanMa86;
			}
		}
		if (wuBiQuanMa != null && wuBiQuanMa.startsWith(",")) {
			wuBiQuanMa = wuBiQuanMa.substring(1);
		}
		if(StringUtils.isEmpty(wuBiBianMa)) {
			wuBiBianMa ="";
		}
		// Codes shorter than four keys need a space to commit, so the hint adds the space, plus
		// the full code when it differs: short "g" with full "ggll" gives "G + [空格]   (全码：GGLL)".
		if (wuBiBianMa.length() < 4) {
			String isAddSp = " + [空格] ";
			// The literal text "null" counts as no full code.
			if("null".equalsIgnoreCase(wuBiQuanMa)) {
				wuBiQuanMa ="";
			}
			return wuBiBianMa.equalsIgnoreCase(wuBiQuanMa) ? (wuBiBianMa.toUpperCase() + isAddSp)
					: (wuBiBianMa.toUpperCase() + isAddSp + (StringUtils.isEmpty(wuBiQuanMa) ? "" : ("  (全码：" + wuBiQuanMa.toUpperCase() + ")")));
		}
		return wuBiBianMa.toUpperCase();
	}

	@Override
	public String toString() {
		return "Word [hanZi=" + hanZi + ", pingYin=" + pingYin + ", wuBiBianMa=" + wuBiBianMa + ", chaiJieImagePath="
				+ chaiJieImagePath + ", leiXing=" + leiXing + "," + (StringUtils.isEmpty(wuBiQuanMa) ? "" : (" 全码：" + wuBiQuanMa)) + "]";
	}

	@Override
	public void run() {
		InputStream input = null;
		try {
			URL url = new URL(AppConfig.wbbmcxUrl + imageEcoString);
			URLConnection urlConn = url.openConnection();
			input = urlConn.getInputStream();
			if(!sdkFile.getParentFile().exists())
				sdkFile.getParentFile().mkdirs() ;
			FileOutputStream os = new FileOutputStream(sdkFile);
				int byteRead;
				byte[] buffer = new byte[1024];
				// Copies up to 1024 bytes per read until read returns -1. Any exception is only
				// printed, so callers get no signal of failure.
				while ((byteRead = (input.read(buffer, 0, 1024))) != -1) {
					os.write(buffer, 0, byteRead);
				}
				os.flush();
				os.close();
				input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public String getImageEncPath() {
		if(imageEcoString==null) {
			imageEcoString = URLEncoder.encode(this.hanZi)+".gif";
		}
		return imageEcoString;
	}
	/**
	 * Shared by every getWord call and cleared at the start of each, so a returned list changes on
	 * the next call.
	 */
	List<Word> list = new ArrayList<Word>();
	// https://www.52wubi.com/wbbmcx/search.php  post  hzname=
	public List<Word> getWord(String word) throws Exception {
		list.clear();
		isFind = false ;
		String result = getHtml(word);
		//  <td tbhover> <td>2</td>  <td>天干</td>  <td><code class="wbbm">G(I, A)</code></td>  <td><code class="wbbm">GIAA</code></td>  <td><code class="wbbm">GIAA</code></td>  </tr>
		if (result != null && !"".equals(result.trim()) ) {
			// A page without the row marker gives null rather than an empty list.
			if(!result.contains("tbhover"))  return null ;
			int beginIndex = 0;
			// Reads at most one row per input character, stopping early when no further marker is
			// found.
			for(int i=0;beginIndex>=0 && i<word.toCharArray().length;i++ ) {
				beginIndex = result.indexOf("tbhover",beginIndex);
				if (beginIndex < 0) {
					break;
				}
				// Skips the first cell after the marker; the second cell's text becomes the
				// pinyin.
				int pindex = result.indexOf("<td>",beginIndex) ;
				int nindex = pindex+"<td>".length() ;
				pindex = result.indexOf("<td>",nindex) ;// 五笔拼音
				nindex = pindex+"<td>".length() ;
				int ilast = result.indexOf("</td>",nindex) ;// 五笔拼音
				String py = result.substring(nindex, ilast) ;
				// code class="wbbm">G(I, A)</code></td>
				nindex = result.indexOf("wbbm\">",nindex) ;
				nindex = nindex+"wbbm\">".length() ;
				ilast = result.indexOf("</td>",nindex) ;
				String wubi = result.substring(nindex, ilast) ;
				// Row i is paired with character i of the input, and type 5 marks a scraped word.
				Word word2 = new Word("" + word.charAt(i), py, wubi,
						"tp/" + URLEncoder.encode("" + word.charAt(i)) + ".gif", 5);
				list.add(word2);
				isFind = true ;
				try {
					Dao.saveWordToDB(word2);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The next search starts past this row's code marker, so the same row is not
				// matched again.
				beginIndex = nindex+7 ;
			}
			return list ;
		}else {
			// Reached for null or blank html, including the "" that getHtml returns when the
			// network is unavailable.
			return null ;
		}
	}

	/**
	 * 查询汉字的五笔编码页面，网络不可用时返回空串，出错时返回null
	 */
	public String getHtml(String word) {
		try {
			if (!NetworkUtil.isNetworkAvailable(ComZg.context)) {
				Toast.makeText(ComZg.context, "网络不可用", Toast.LENGTH_SHORT).show();
				return "";
			}
			String ename = URLEncoder.encode(word, "gbk");
			// The "wubi.server" system property can replace the base address. It must end with
			// "/", since the path is appended directly.
			String url = System.getProperty("wubi.server", "https://www.52wubi.com/") + "wbbmcx/search.php";
			String entity = "hzname="+ename;
			
			String html = HttpUtil.request(url, entity);
			return html;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
