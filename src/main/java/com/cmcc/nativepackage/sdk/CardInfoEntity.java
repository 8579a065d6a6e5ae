/*
 * Splits card-info text into a card serial and a set of ICCID records, and notes whether every
 * ICCID is all F's.
 */
package com.cmcc.nativepackage.sdk;

/**
 * CardInfo属性类
 */
class CardInfoEntity {
	/**
	 * 卡上ICCID个数
	 */
	private int numFlag;
	/**
	 * 卡上所有ICCID
	 */
	private String[] iccids;
	/**
	 * 卡章号
	 */
	private String cardSN;
	/**
	 * 空卡标识flag
	 */
	private boolean emptyFlag = true;

	CardInfoEntity(String cardInfo) {
		int tagIndex = cardInfo.indexOf("0E0A");
		if (tagIndex != -1) {
			// 0E0A标签后的20位为卡章号，其余每24位为一条ICCID记录
			cardSN = cardInfo.substring(tagIndex + 4, tagIndex + 24).toUpperCase();
			String tmp = "";
			// Records come before the marker when it sits at 24 or 48 and after it when it sits at
			// 0; any other offset yields no records.
			if (tagIndex == 0) {
				tmp = cardInfo.substring(24);
			} else if (tagIndex == 24 || tagIndex == 48) {
				tmp = cardInfo.substring(0, tagIndex);
			}
			if (cardSN.length() > 0 && tmp.length() % 24 == 0) {
				numFlag = tmp.length() / 24;
				iccids = new String[numFlag];
				for (int i = 0; i < numFlag; i++) {
					// The first 4 characters of each record are skipped; for example, a marker at
					// 0 in a 72-character text gives two ICCIDs.
					iccids[i] = tmp.substring(4, 24).toUpperCase();
					tmp = tmp.substring(24);
					if (!iccids[i].equals("FFFFFFFFFFFFFFFFFFFF")) {
						emptyFlag = false;
					}
				}
			}
		}
	}

	String[] getIccids() {
		return iccids;
	}

	String getCardSN() {
		return cardSN;
	}

	int getNumFlag() {
		return numFlag;
	}

	boolean getEmptyFlag() {
		return emptyFlag;
	}
}
