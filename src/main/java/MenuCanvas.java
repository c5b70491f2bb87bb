import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas extends Canvas implements Runnable {
    private Vector items = new Vector();  // stores the coordinates offsets of each option...
    Image frame;                          //associated buffer image
    Graphics frameGraphics;               //buffer image graphics (core)
    Image backgroundImage;                //stores the menu background
    Image icons[];
    int selected = 0;        //stores the currently selected item...
    boolean ready = false;   //will notify when the paint function can start...
    boolean loading = true;  //another way of waiting
    int offsetX, offsetY;    //background offset
    int canvasWidth;
    int canvasHeight;     

    
    MenuCallback callback;
    Thread loader;
    String backgroundPath;
    String iconPaths[];
    int[][] positions;


    public MenuCanvas(MenuCallback callback, String bgpath, String iconPaths[], int[][] positions) {      
        //***** STORES DATA *****//
        this.backgroundPath = bgpath;
        this.callback = callback;
        this.iconPaths = iconPaths;
        this.positions = positions;
        
        /** SHOW WAIT SCREEN    **/
        this.loading = true;
        // Paints the wait text while loading is true and the images are still loading.
        repaint();
        serviceRepaints();
        //***** MORE INIT *****// 
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight(); 
        //***** FOR BOTH IMAGE INIT (OFFSETS!!)******//
        loader = new Thread(this);
        loader.start();         
    }
    
    // *** MULTITHREADING THIS BABY ***
    public void run() {
        while (loader != null) {
            this.frame = Image.createImage(canvasWidth,canvasHeight + 30);//extra 30 spaces...
            this.frameGraphics = frame.getGraphics();
            int i = 0;
            try { 
                this.backgroundImage = Image.createImage(this.backgroundPath);
                //COMPUTE offsets relative to the image...
                offsetX = canvasWidth/2 - this.backgroundImage.getWidth()/2;
                offsetY = canvasHeight/2 - this.backgroundImage.getHeight()/2;
                //Load up the component images... 
                this.icons = new Image[iconPaths.length];
                for(i = 0; i < iconPaths.length;i++) {
                    this.icons[i] = Image.createImage(this.iconPaths[i]);
                    //keep the position of the icon
                    items.addElement(this.positions[i]);
                }
                this.frameGraphics.drawImage(this.backgroundImage, this.offsetX, this.offsetY,Graphics.TOP | Graphics.LEFT);
                //Notify we've finished....//
                this.ready = true;
                
            } catch (Exception e) {
                System.out.println("i="+i);
                e.printStackTrace();
                this.ready = false;
            }
            this.loading = false;
            // Without the images, paint shows the error text instead of the menu.
            if (this.ready) redraw(); else repaint();
            // Clearing loader makes the while loop run only once.
            loader = null;  //to clear!!!
        }

    }
    
    public void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, 300, 300);
        
        // loading is checked before ready, so "Working ..." shows until run finishes.
        if(this.loading) {
            g.setColor(0, 0, 0);
            g.drawString("Working ...", 10, 40, Graphics.LEFT | Graphics.TOP);
            return;
        }
        
        if (ready) {
            g.drawImage(this.frame, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, canvasWidth, canvasHeight);
            g.setColor(255, 0, 0);
            g.drawString("error-no imgs",10,10, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    public void keyPressed(int code) {
        if (ready) {
            int action = getGameAction(code);
            //Simple stuff rising & lowering... CYCLICAL...
            if (action == Canvas.UP || action == Canvas.LEFT) {
                selected--;
                // Selection wraps around: moving up from 0 goes to the last item, and moving down
                // from the last goes to 0.
                if(selected < 0) selected = items.size() - 1;
            } else if (action == Canvas.DOWN || action == Canvas.RIGHT) {
               selected++;
               if(selected >= items.size()) selected = 0; 
            } else if (action == Canvas.FIRE) {
               // Hands over the index only. LinesGame.onStep decides what each value does.
               callback.onStep(this.selected);
            }         
            redraw();
        } else {
            // Until loading finishes, keys only trigger a repaint.
            repaint();
        }
    }
    
    public void redraw() {
            // Rebuilds the whole buffer each time: background first, then only the selected icon,
            // at its stored position plus the background offset.
            int item[] = (int[])items.elementAt(selected);
            this.frameGraphics.setColor(0, 0, 0);
            this.frameGraphics.fillRect(0, 0, canvasWidth, canvasHeight); 
            this.frameGraphics.drawImage(this.backgroundImage,this.offsetX,this.offsetY,Graphics.TOP | Graphics.LEFT);
            //AND then the selected option...
            this.frameGraphics.drawImage(this.icons[selected], 
                                     item[0]+this.offsetX, item[1]+this.offsetY,
                                     Graphics.TOP  | Graphics.LEFT);
  
        
            repaint();
    }

}
