/*
 * Finds one element's text in an XML answer held as lines, by plain text search rather than by
 * parsing.
 */
package com.sellaren;

import java.util.ArrayList;

public class WizSafeParser {
	// 주어진 태그가 있는 첫 줄에서 여는 태그와 닫는 태그 사이의 값을 돌려준다. 없으면 null.
	public static String xmlParser_String(ArrayList<String> xml, String tag) {
		// The tag must include its brackets: "<RESULT_CD>" gives "</RESULT_CD>". With no closing
		// tag on that line, the rest of the line is returned.
		String endTag = "</" + tag.substring(1);
		for (String line : xml) {
			int start = line.indexOf(tag);
			if (start >= 0) {
				start += tag.length();
				int end = line.indexOf(endTag, start);
				return end >= 0 ? line.substring(start, end) : line.substring(start);
			}
		}
		return null;
	}
}
