/*
 * Checks the screens the game shows at start: the menu the emulator made current, its images and
 * their loading, menu navigation, and the help text, which is wrapped into lines and closed by any
 * key.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The start, the menu and help, through LinesGame as the emulator starts it. */
public class StartTest {
    LinesGame game;

    @Before
    public void toMenu() throws Exception {
        game = Emu.start();
        Emu.menu(0);
    }

    @Test
    public void startShowsMenuWithItsImages() throws Exception {
        assertSame(game.menu, Emu.first);
        assertNotNull(game.menu.backgroundImage);
        assertEquals(176, game.menu.backgroundImage.getWidth());
        for (int i = 0; i < 4; i++) assertNotNull(game.menu.icons[i]);
        assertFalse(game.menu.loading);
    }

    @Test
    public void menuWithoutItsBackgroundShowsTheError() throws Exception {
        // A background path that yields no image ends loading with ready left false.
        MenuCanvas m = new MenuCanvas(game, "/none.png", new String[] {"/alt1.png"}, new int[][] {{0, 0}});
        Emu.await("loaded", () -> !m.loading);
        assertFalse(m.ready);
    }

    @Test
    public void menuWrapsAndFireOpensChosenScreen() throws Exception {
        // With four items, UP from item 0 wraps to 3 and DOWN from 3 back to 0.
        Emu.press(Canvas.UP);
        assertEquals(3, game.menu.selected);
        Emu.press(Canvas.DOWN);
        assertEquals(0, game.menu.selected);
        Emu.press(Canvas.DOWN);
        // DOWN chooses item 1, which opens the table titled Best players.
        Emu.press(Canvas.FIRE);
        Emu.await("high scores", () -> "Best players".equals(Emu.current().getTitle()));
    }

    @Test
    public void helpWrapsTextAndAnyKeyReturnsToMenu() throws Exception {
        game.menu.selected = 3;
        Emu.press(Canvas.FIRE);
        Emu.await("help", () -> Emu.current() instanceof CreditsCanvas);
        CreditsCanvas help = (CreditsCanvas) Emu.current();
        // Wrapping is over once the canvas stops waiting and drops its wrapper.
        Emu.await("wrapped", () -> !help.waiting && help.wrapper == null);
        Field f = CreditsCanvas.class.getDeclaredField("lines");
        f.setAccessible(true);
        String[] lines = (String[]) f.get(help);
        assertTrue(lines.length > 5);
        assertEquals("Welcome to Lines!", lines[0].trim());
        // RIGHT rather than FIRE closes help, showing that any key returns to the menu.
        Emu.key(help.getKeyCode(Canvas.RIGHT));
        Emu.await("menu again", () -> Emu.current() == game.menu);
    }
}
