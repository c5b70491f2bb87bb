/*
 * Shows text lines that scroll upward across the canvas, driven by the canvas's own thread, which
 * repaints every 80 ms. Each paint moves the text up 2 pixels. showText hands the text to a
 * WordWrapper thread, and run polls it, showing a wait message until the wrapped lines replace the
 * current ones. Any key stops the loop and returns to the screen given to the constructor.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*******
 * Class created to show some kind of text with SCROLLING capabilities for
 * the game credits, rules, etc...
 */
public class CreditsCanvas extends Canvas implements Runnable {
    private String lines[] = {
        "http://sample-studio.example"
    };
    
    boolean waiting = true;
    private Displayable returnScreen;
    private Display display;
    private volatile Thread thread;
    private final int screenWidth = getWidth();
    private final int screenHeight = getHeight();
    private int scrollY;
    private Font font;
    private int lineHeight;
    final int wrapWidth = getWidth();
    private int totalHeight;
    WordWrapper wrapper;
    
    public CreditsCanvas(Displayable returnScreen, Display display) {
        this.returnScreen = returnScreen;
        // Starting at the screen height places the first line just below the bottom edge, so the
        // text scrolls in from below.
        scrollY = screenHeight;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        lineHeight = font.getHeight();
        totalHeight = lineHeight * lines.length;
        display.setCurrent(this);
        this.display = display;
        thread = new Thread(this);
        thread.start();
    }
    
    public void paint(Graphics g) {
        scrollY -= 2;
        // Once the last line's top has passed the top edge, the text restarts from the bottom;
        // with height 160, line height 12 and 10 lines, the reset happens when scrollY drops below
        // -108.
        if(scrollY < 0 && Math.abs(scrollY) > (totalHeight - lineHeight)) scrollY = screenHeight - 2;
        
        g.setFont(font);
        //Configure the color
        g.setColor(205, 238, 241);
        g.fillRect(0, 0, screenWidth + 20, screenHeight + 30);

        if(this.waiting) {
            g.setColor(0, 0, 0);
            g.drawString("Wait ...", 10, 40, Graphics.LEFT | Graphics.TOP);
            return;
        }
                
        g.setColor(100, 55, 155);

        for(int i = 0; i < lines.length; i++) {
            // lines below the bottom edge are drawn as well
            if(scrollY +(lineHeight * i) > screenHeight) { }
            g.drawString(lines[i], 1, scrollY + (lineHeight * i), Graphics.LEFT | Graphics.TOP);
        }
    }

    public void run() {
        while(thread != null) {
            //Control the word wrap here please...
            if (this.wrapper != null) {
                // Each tick copies busy into waiting, so paint shows the wait message until
                // wrapping ends.
                this.waiting = wrapper.busy;
                if (!wrapper.busy) {
                        // When the wrapped lines arrive, the scroll height is recomputed for them,
                        // and the wrapper is dropped so the swap happens only once.
                        lines = wrapper.result;
                        totalHeight = lineHeight * lines.length;
                        wrapper = null;
                }
            }
             
            repaint();
            try {
                Thread.sleep(80);
            } catch(Exception e) {
                e.printStackTrace();
                thread = null;
            }
        }
    }
    
    protected void keyPressed(int i) {
        // Clearing the field ends the run loop after its current sleep.
        thread = null;
        display.setCurrent(returnScreen);
    }
    
    /***
     * Shows text in a word-wrapped format
     **/
    public void showText(String text) {
        this.wrapper = new WordWrapper(wrapWidth, font);
        wrapper.startWrapping(text);//will init the word wrap
    }
    
    
}
