package com.renletro.reader;

/**
 * Printer that can also render text. SONG is the only content type; the Javadoc maps it to the
 * Song typeface.
 */
public interface FontPrinter extends Printer {

	void start();

	public enum ContentType {
		SONG
	}

	public enum FontSize {
		SMALL, MEDIUM, LARGE, EXTRALARGE,
	};

	public enum FontStyle {
		NORMAL, BOLD, ITALIC,
	};

	/**
	 * 打印文字
	 * 
	 * @param text
	 * @param contentType
	 *            可设置成 {@link ContentType#SONG} 为宋体
	 * @param fontSize
	 *            指定字体大小
	 * @param fontStyle
	 *            指定字体样式
	 */
	void printText(String text, ContentType contentType, FontSize fontSize,
			FontStyle fontStyle);

}
