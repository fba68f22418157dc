/*
 * Percent-encodes, as UTF-8, only characters in the range U+4E00 to U+9FA5 and copies every other
 * character unchanged.
 */
package com.obtaro.lonsdale.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class StringToUTF8Util {
	
	public static String StringToUTF8Util(String tempurl){
		StringBuffer  stringBuffer=new StringBuffer();

		try {
			for (int i=0;i<tempurl.length();i++){
				// Works one UTF-16 unit at a time, so "a中" becomes "a%E4%B8%AD" and each half of a
				// surrogate pair is copied as is.
				String ch=tempurl.substring(i, i+1);

				// only CJK characters are URL-encoded, everything else is kept as is
				boolean isChinese= Pattern.matches("[\u4E00-\u9FA5]", ch);
				if (isChinese) {
					String encoded= URLEncoder.encode(ch, "UTF-8");
					stringBuffer.append(encoded);
				} else {
					stringBuffer.append(ch);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return stringBuffer.toString();
	}

}
