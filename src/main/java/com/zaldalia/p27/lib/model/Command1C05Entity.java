/*
 * Builds the hex string for field 55 by reading tag values from a tag-to-hex map and joining them
 * as tag, length, value entries in a fixed order. tradeType picks the tag list. Types 2 and 4 give
 * the same list plus a fixed trailing literal, type 3 adds 9F74 and drops some tags, and any other
 * value yields an empty string. Each value passes through getTagValue first, so an empty entry
 * still emits its tag with length zero.
 */
package com.zaldalia.p27.lib.model;

import com.zaldalia.p27.lib.util.DCCharUtils;
import com.zaldalia.p27.lib.util.Global;

import java.util.Map;

public class Command1C05Entity {
	
	 /**
	  * tm maps tag names such as "9F26" to hex value strings, and it is only read, never changed.
	  */
	 public static String get55Reg(Map<String, String> tm, int tradeType) { 
			String region_55_Str = "";

			String reg_55_82 = getTagValue(tm.get("82"));
			String reg_55_84 = getTagValue(tm.get("84"));
			String reg_55_95 = getTagValue(tm.get("95"));
			String reg_55_9A = getTagValue(tm.get("9A"));
			String reg_55_9C = getTagValue(tm.get("9C"));
			String reg_55_5F2A = getTagValue(tm.get("5F2A"));
			String reg_55_9F02 = getTagValue(tm.get("9F02"));
			String reg_55_9F03 = getTagValue(tm.get("9F03"));
			String reg_55_9F10 = getTagValue(tm.get("9F10"));
			String reg_55_9F1A = getTagValue(tm.get("9F1A"));
			String reg_55_9F26 = getTagValue(tm.get("9F26"));
			String reg_55_9F27 = getTagValue(tm.get("9F27"));
			String reg_55_9F33 = getTagValue(tm.get("9F33"));
			String reg_55_9F34 = getTagValue(tm.get("9F34"));
			String reg_55_9F35 = getTagValue(tm.get("9F35"));
			String reg_55_9F36 = getTagValue(tm.get("9F36"));
			String reg_55_9F37 = getTagValue(tm.get("9F37"));
			String reg_55_9F41 = getTagValue(tm.get("9F41"));

			// Stays empty unless tradeType is 3, the only branch that reads 9F74.
			String reg_55_9F74="";

			if (tradeType == 4){
				// The four zero digits add two bytes. A stored "0001" becomes "00000001" and is
				// packed with length 4, while a missing 9F41 becomes "0000" with length 2.
				reg_55_9F41 = ("0000"+reg_55_9F41);
				region_55_Str = pack55PartTlv("9F33",reg_55_9F33)
						         + pack55PartTlv("95",reg_55_95) 
						         + pack55PartTlv("9F1A",reg_55_9F1A) 
						         + pack55PartTlv("9A",reg_55_9A) 
						         + pack55PartTlv("9F37",reg_55_9F37)
						         + pack55PartTlv("82",reg_55_82) 
						         + pack55PartTlv("9F36",reg_55_9F36) 
						         + pack55PartTlv("9F26",reg_55_9F26) 
						         + pack55PartTlv("9F10",reg_55_9F10)
						         + pack55PartTlv("9C",reg_55_9C) 
								 + pack55PartTlv("9F02",reg_55_9F02) 
								 + pack55PartTlv("5F2A",reg_55_5F2A)
						         + pack55PartTlv("9F03",reg_55_9F03) 
						         + pack55PartTlv("9F34",reg_55_9F34) 
						         + pack55PartTlv("9F27",reg_55_9F27) 
						         + pack55PartTlv("84",reg_55_84)
						         + pack55PartTlv("9F35",reg_55_9F35) 
						         + pack55PartTlv("9F41",reg_55_9F41) 
								 + "9F090200019F1E083132333435363738";
			} else if(tradeType == 2) {
					// Same padding and tag order as type 4, so both branches give identical output
					// for the same map.
					reg_55_9F41=("0000"+reg_55_9F41);
					region_55_Str = pack55PartTlv("9F33", reg_55_9F33) 
								+ pack55PartTlv("95", reg_55_95)
								+ pack55PartTlv("9F1A", reg_55_9F1A) 
								+ pack55PartTlv("9A", reg_55_9A)
								+ pack55PartTlv("9F37", reg_55_9F37) 
								+ pack55PartTlv("82", reg_55_82)
								+ pack55PartTlv("9F36", reg_55_9F36) 
								+ pack55PartTlv("9F26", reg_55_9F26)
								+ pack55PartTlv("9F10", reg_55_9F10) 
								+ pack55PartTlv("9C", reg_55_9C)
								+ pack55PartTlv("9F02", reg_55_9F02) 
								+ pack55PartTlv("5F2A", reg_55_5F2A)
								+ pack55PartTlv("9F03", reg_55_9F03) 
								+ pack55PartTlv("9F34", reg_55_9F34)
								+ pack55PartTlv("9F27", reg_55_9F27) 
								+ pack55PartTlv("84", reg_55_84)
								+ pack55PartTlv("9F35", reg_55_9F35) 
								+ pack55PartTlv("9F41", reg_55_9F41)
								+ "9F090200019F1E083132333435363738";
			} else if(tradeType == 3){
				// Only null is replaced here, and an empty string passes through and packs just as
				// getTagValue's "" would.
				if (tm.get("9F74") == null) {
					reg_55_9F74 = "";
				} else {
					reg_55_9F74 = tm.get("9F74");
				}
				// Unlike types 2 and 4, 9F35 and 9F41 are left out, 9F74 comes last and no literal
				// is appended.
				region_55_Str = pack55PartTlv("9F33",reg_55_9F33)
		         + pack55PartTlv("95",reg_55_95)
		         + pack55PartTlv("9F1A",reg_55_9F1A)
		         + pack55PartTlv("9A",reg_55_9A)
		         + pack55PartTlv("9F37",reg_55_9F37)
		         + pack55PartTlv("82",reg_55_82)
		         + pack55PartTlv("9F36",reg_55_9F36)
		         + pack55PartTlv("9F26",reg_55_9F26)
		         + pack55PartTlv("9F10",reg_55_9F10)
		         + pack55PartTlv("9C",reg_55_9C)
				 + pack55PartTlv("9F02",reg_55_9F02)
				 + pack55PartTlv("5F2A",reg_55_5F2A)
		         + pack55PartTlv("9F03",reg_55_9F03)//交易金额，其他数字
		         + pack55PartTlv("9F34",reg_55_9F34)
		         + pack55PartTlv("9F27",reg_55_9F27)
		         + pack55PartTlv("84",reg_55_84)
		         + pack55PartTlv("9F74", reg_55_9F74);
			}
			// Empty for any tradeType other than 2, 3 or 4.
			return region_55_Str;
	    }
	 
	/**
	 * Replaces a value that Global.isEmpty reports as empty with "" and returns any other value
	 * unchanged.
	 */
	private static String getTagValue(String value){
		if(Global.isEmpty(value)){
			return "";
		}else{
			return value;
		}
	}
	// Tag + one-byte length (in bytes, as hex) + value
	private static String pack55PartTlv(String t, String v) {
		// The length is the number of hex digits halved with integer division, so a 16-digit value
		// gives 8 and an odd 5-digit one gives 2.
		return t + DCCharUtils.showResult16Str(DCCharUtils.StringToByteArray("" + (char) (v.length() / 2))) + v;
	}
}
