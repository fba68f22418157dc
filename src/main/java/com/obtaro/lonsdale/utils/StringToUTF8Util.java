package com.obtaro.lonsdale.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class StringToUTF8Util {
	
	public static String StringToUTF8Util(String tempurl){
		StringBuffer  stringBuffer=new StringBuffer();

		try {
			for (int i=0;i<tempurl.length();i++){
				String bb=tempurl.substring(i, i+1);

				// only CJK characters are URL-encoded, everything else is kept as is
				boolean cc= Pattern.matches("[\u4E00-\u9FA5]", bb);
				if (cc) {
					String m= URLEncoder.encode( new String(bb), "UTF-8");
					stringBuffer.append(m);
				} else {
					stringBuffer.append(bb);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return stringBuffer.toString();
	}

}
