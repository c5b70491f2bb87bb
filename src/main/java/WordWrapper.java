/*
 * Splits a text into lines no wider than a pixel width on a background thread. startWrapping
 * stores the text and starts the thread. run cuts lines off the front until nothing remains, then
 * publishes them in result and clears busy, which the caller polls.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

/***
 * This class is executed in a separate thread, basically so it runs in parallel
 * and word wraps a piece of text 
 */
class WordWrapper implements Runnable {
    int maxWidth;
    Font font;
    Thread thread;
    String remaining;
    String result[];
    boolean busy = true;
    
    public WordWrapper(int width, Font font) {
        this.font = font;
        this.maxWidth = width;
        thread = new Thread(this);
    }
    
    public void startWrapping(String text) {
        this.remaining = text;
        thread.start();
    }
    
    public void run() {
        while (this.thread != null) {
            Vector lines = new Vector();
            
            while (remaining.length() > 0    ) {
                Thread.yield();
                
                StringBuffer line = new StringBuffer();
                int i = 0;
                
                // Characters are added until the measured width reaches maxWidth, so the collected
                // line can be one character over the limit.
                while(font.stringWidth(line.toString()) < maxWidth && i<remaining.length()) {
                    line.append(remaining.charAt(i));
                    i++;
                }
                
                String str = line.toString();
                
                // find last space or return in line
                int p = str.lastIndexOf(' ');
                
                // The line is cut back to its last space, but only if that space is not at index
                // 0.
                if (p > 0) {
                    str = str.substring(0, p);
                }
                
                p = str.indexOf("\r");
                
                // A carriage return ends the line early; if it is the first character, str becomes
                // one space, so exactly the return is consumed and an empty line is added once the
                // space is stripped below.
                if (p > 0) {
                    str = str.substring(0, p);
                } else if (p == 0) {
                    str = " ";
                }
                
                // strip from remaining
                remaining = remaining.substring(str.length(), remaining.length());
                
                // strip from beginning
                while(str.startsWith(" ")) {
                    // Leading spaces are removed only from the stored line; remaining was already
                    // shortened by the unstripped length.
                    str = str.substring(1, str.length());
                }
                // add to lines
                lines.addElement(str);
            }
            
            result = new String[lines.size()];
            lines.copyInto(result);
            // busy is cleared only after result is filled, so a caller that sees busy false finds
            // the lines in place.
            busy = false;
            //destroy itself
            thread = null;
        }
        
    }

}
