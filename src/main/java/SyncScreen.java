/*
 * Shows a sync screen whose upload and download bars advance while high scores are exchanged with
 * a web host. Pressing Start starts a worker loop that repaints every 200 ms and launches one
 * SyncThread. That thread builds a GET URL from the player name and the scores in used slots, then
 * reads a response of known length. It then writes the returned name and score pairs back into the
 * game's tables. The sync thread writes statusText and the progress fields, and paint reads them.
 * Exit stops the loop and hands control back to the game.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class SyncScreen
    extends Canvas
    implements Runnable, CommandListener {
  LinesGame game;
  String statusText = "Press OK to start";

  /**
   * Starts true so the first loop pass launches one SyncThread; it is cleared before the launch so
   * later passes start none.
   */
  boolean syncPending = true;
  int uploadProgress = 2;
  int downloadProgress = 2;
  final int canvasWidth = getWidth();
  final int canvasHeight = getHeight();
  /**
   * Example: a width of 128 gives (128 - 4) / 3 = 41 pixels per step.
   */
  int stepSize = (canvasWidth - 4) / 3; //each progress bar advances in steps of a third of the usable width

  /**
   * Volatile because the UI thread clears it on Exit while run() keeps polling it.
   */
  volatile Thread worker;
  Command exitCommand = new Command("Exit", Command.EXIT, 1);
  Command startCommand = new Command("Start", Command.OK, 1);

  public SyncScreen(LinesGame game) {
    this.game = game;
    worker = new Thread(this);
    addCommand(exitCommand);
    addCommand(startCommand);
    setCommandListener(this);
  }

  public void run()
  {
    // Runs until commandAction nulls worker, repainting so the sync thread's progress changes
    // become visible.
    while (worker != null)
    {
      repaint();
      try {
      Thread.sleep(200);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

      if (syncPending)
      {
        syncPending = false;
        new SyncThread(this).start();
      }
    }
  }

  public void paint(Graphics g)
  {
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, canvasWidth, canvasHeight);

    g.setColor(0, 0, 255);
    // The upload bar's width is uploadProgress itself: starting at 2, three steps of 41 reach 125
    // on a 128-pixel screen.
    g.fillRect(2, canvasHeight/2 - 20, uploadProgress, 10);

    g.setColor(255, 0, 0);
    g.fillRect(canvasWidth - 2 - downloadProgress, canvasHeight/2 + 10, downloadProgress*stepSize - 2, 10);
    g.setColor(255, 255, 255);
    // White strip over the last two pixels keeps the download bar off the right border.
    g.fillRect(canvasWidth-2, canvasHeight/2 + 10, 2, 10);

    g.setColor(0, 0, 0);
    g.drawString(statusText, 2, 20, Graphics.TOP |Graphics.LEFT);
  }

  public void commandAction(Command c, Displayable s)
  {
    if(c == startCommand)
    {
      // Removing Start first means worker.start() runs once, since a Thread cannot be started
      // twice.
      removeCommand(startCommand);
      worker.start();
    }
    else
    {
      // Only ends the repaint loop after its current sleep; a SyncThread already running carries
      // on.
      worker = null;
      game.exitSync();
    }
  }

  static class SyncThread extends Thread
  {
    private final SyncScreen screen;

    SyncThread(SyncScreen screen)
    {
      this.screen = screen;
    }

    public void run()
    {
      StringBuffer sb;

      HttpConnection http;
      OutputStream os = null;
      InputStream is = null;
      String url = "";

      try
      {
        Thread.yield();

        sb = new StringBuffer();
        sb.append("http://www.sync-host.example/g/2.asp?i=");

        int bcount=0;

        //player name first
        sb.append(screen.game.playerName); sb.append("|");

        //then every score not yet synced
        for(int i=0;i<screen.game.names.length;i++)
        {
          // Only used slots are sent; parseResponse clears these flags, so synced scores are not
          // sent again.
          if(screen.game.slotUsed[i])
          {
            sb.append(screen.game.scores[i]);
            sb.append("|");
            bcount++;
          }
        }

        // Returns before any connection is opened, which also skips the final "Sync Done" status.
        if(bcount == 0)
        {
          screen.statusText = "Nothing to upload";
          return;
        }
        url = sb.toString();
        System.out.println(url);
        screen.uploadProgress += screen.stepSize;
        screen.statusText = "Connecting...";

        http = (HttpConnection) Connector.open(url);
        screen.uploadProgress += screen.stepSize;
        http.setRequestMethod(HttpConnection.GET);
        http.setRequestProperty("User-Agent", "PSM/MIDP-1.0/CLDC-1.0");

        try{ Thread.sleep(500); } catch(Exception e){}

        os = http.openOutputStream();
        screen.statusText = "Upload done";
        screen.uploadProgress += screen.stepSize ;
        is = http.openInputStream();
        screen.downloadProgress += screen.stepSize ;

        String s_type  = http.getType();
        System.out.println("ContentType"+s_type);
        screen.statusText = "Downloading";
        screen.repaint();
        screen.downloadProgress += screen.stepSize ;
        // getLength gives -1 when the server sends no length, which leads to the failure branch.
        int clength = (int)http.getLength();
        if(clength > 0)
        {
          ByteArrayOutputStream received = new ByteArrayOutputStream();
          byte[] buf = new byte[512];
          //a single read may return only part of the content
          int total = 0;
          while(total < clength)
          {
            // Never asks for more than the bytes still expected; an early end of stream parses
            // whatever arrived.
            int n = is.read(buf, 0, Math.min(buf.length, clength - total));
            if(n < 0)
              break;
            received.write(buf, 0, n);
            total += n;
          }
          parseResponse(received.toByteArray());
        }
        else
        {
          System.out.println("ContentLength unknown");
          screen.statusText = "Sync failed(3)!";
        }

        //cleanup
        if (is != null)
        { is.close(); }
        if (os != null)
        { os.close(); }
        if (http != null)
        { http.close(); }

      }
      catch (IOException ioexc)
      {
        // Returning here skips the last download step and the "Sync Done" status.
        screen.statusText = "Unable to connect";
        ioexc.printStackTrace();
        return;
      }

      screen.downloadProgress += screen.stepSize ;
      //done
      if(!screen.statusText.endsWith("!"))
        screen.statusText = "Sync Done";
    }

    /**
     * Expects "HSC" plus one separator character, then name|score pairs. Example:
     * "HSC|Ann|120|Bob|90" becomes "Ann|120|Bob|90". The first pass takes part "Ann|120" and
     * leaves "Bob|90". The second pass finds no end bar, uses the full length, and leaves an empty
     * string, so cur ends at 2.
     */
    public void parseResponse(byte[] data)
    {
      // Caps the number of entries read at 7, alongside the three array lengths checked in the
      // loop condition.
      final int SSIZE = 7;
      String content = new String(data);
      System.out.println(content);

      if(content.startsWith("HSC"))
      {
        content = content.length() >= 4 ? content.substring(4, content.length()) : "";

        int cur = 0;
        int pos;
        int end;
        do
        {
          pos = content.indexOf("|");
          end = content.indexOf("|", pos+1);
          if(end < 0)
            end = content.length();
          if(pos >= 0)
          {
            String part = content.substring(0, end);
            System.out.println(part);
            int score;
            try
            {
              score = Integer.parseInt(part.substring(pos+1, part.length()));
            }
            catch (NumberFormatException nfe)
            {
              screen.statusText = "Sync failed(2)!";
              screen.repaint();
              return;
            }
            screen.game.names[cur] = part.substring(0, pos);
            screen.game.scores[cur] = score;
            screen.game.slotUsed[cur] = false;
            if(end+1 <= content.length())
            {
              content = content.substring(end+1, content.length());
            }
            else
            {
              content = "";
            }
            cur++;
          }
          else
          {
            // Remaining text has no bar; entries already written are left in place.
            screen.statusText = "Sync failed(2)!";
            screen.repaint();
            return;
          }
        }while(content.length() > 0 && cur < SSIZE
            && cur < screen.game.names.length
            && cur < screen.game.scores.length
            && cur < screen.game.slotUsed.length);
      }
      else
      {
        screen.statusText = "Sync failed(1)!";
        return;
      }
    }
  }
}
