/*
 * Splits a string into lines near maxWidth pixels wide on a background thread. start supplies the
 * text and launches run, which fills lines and then clears pending, so callers should check
 * pending before reading lines.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

class TextWrapper implements Runnable {
	int maxWidth;
	Font font;
	Thread worker;
	String remaining;
	String[] lines;

	boolean pending = true;

	public TextWrapper(int maxWidth, Font font) {
		this.font = font;
		this.maxWidth = maxWidth;
		worker = new Thread(this);
	}

	public void start(String text) {
		remaining = text;
		worker.start();
	}

	public void run() {
		while (worker != null) {

			Vector result = new Vector();

			while (remaining.length() > 0) {
				Thread.yield();

				StringBuffer line = new StringBuffer();
				int i = 0;
				// Stops at the first character that brings the width to maxWidth or beyond, so a
				// line can be one character too wide.
				while (font.stringWidth(line.toString()) < maxWidth && i < remaining.length()) {
					line.append(remaining.charAt(i));
					++i;
				}

				String wrapped;
				wrapped = line.toString();
				i = wrapped.lastIndexOf(' ');
				if (i > 0)
					wrapped = wrapped.substring(0, i);

				i = wrapped.indexOf("\r");
				if (i > 0)
					wrapped = wrapped.substring(0, i);
				else if (i == 0)
					wrapped = " ";

				// Advances by the untrimmed piece; a leading "\r" became " ", so exactly the
				// carriage return is consumed.
				remaining = remaining.substring(wrapped.length(), remaining.length());

				while (wrapped.startsWith(" "))
					wrapped = wrapped.substring(1, wrapped.length());

				result.addElement(wrapped);
			}

			lines = new String[result.size()];
			result.copyInto(lines);

			pending = false;
			worker = null;

		}
	}
}
