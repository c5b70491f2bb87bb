import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts LinesGame once per test JVM inside MicroEmulator, headless, as the emulator starts it,
 * and presses keys and soft keys the way a phone does.
 */
public class Emu {
    static LinesGame game;
    /** The screen that the start made current. */
    static Displayable first;

    static synchronized LinesGame start() {
        if (game == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "LinesGame"});
            game = (LinesGame) MIDletBridge.getCurrentMIDlet();
            try {
                await("first screen", () -> Display.getDisplay(game).getCurrent() != null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            first = Display.getDisplay(game).getCurrent();
        }
        return game;
    }

    /** Shows the menu, once its images are loaded, with this item chosen. */
    static void menu(int item) throws Exception {
        LinesGame g = start();
        await("menu loaded", () -> g.menu.ready);
        Display.getDisplay(g).setCurrent(g.menu);
        await("menu", () -> current() == g.menu);
        g.menu.selected = item;
    }

    static Displayable current() {
        return Display.getDisplay(start()).getCurrent();
    }

    /** Presses the key of a game action (Canvas.FIRE, Canvas.UP, ...) on the current canvas. */
    static void press(int action) {
        Canvas c = (Canvas) current();
        key(c.getKeyCode(action));
    }

    static void key(int code) {
        Canvas c = (Canvas) current();
        if (c instanceof BoardCanvas) ((BoardCanvas) c).keyPressed(code);
        else if (c instanceof CreditsCanvas) ((CreditsCanvas) c).keyPressed(code);
        else ((MenuCanvas) c).keyPressed(code);
    }

    /** The commands on a screen, which MIDP keeps for the device's soft keys. */
    static Vector commands(Displayable d) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        return (Vector) m.invoke(d);
    }

    /** Fires the command with this label on the current screen, as its soft key does. */
    static void soft(String label) throws Exception {
        Displayable d = current();
        Method m = Displayable.class.getDeclaredMethod("getCommandListener");
        m.setAccessible(true);
        for (Object o : commands(d)) {
            Command c = (Command) o;
            if (c.getLabel().equals(label)) {
                ((CommandListener) m.invoke(d)).commandAction(c, d);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** The texts of a form's items, one after another. */
    static String text(Displayable d) {
        Form f = (Form) d;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < f.size(); i++) sb.append(((StringItem) f.get(i)).getText()).append('\n');
        return sb.toString();
    }

    interface Check { boolean ok() throws Exception; }

    static void await(String what, Check check) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            Thread.sleep(20);
        }
    }
}
