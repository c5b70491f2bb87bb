/*
 * Drives a real board through the emulator: each test starts at the menu, opens the board with
 * FIRE, then presses keys as a player would or writes the board's arrays directly to set up a
 * position. Tests that need exact frames call still() first and then call paint on an offscreen
 * 176×220 Graphics, so each call advances a move by one step. The helpers put, count and balls
 * keep the board array and the free count in step, so the assertions on free stay meaningful.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** A game on the board, started from the menu as a player starts it. */
public class GameTest {
    LinesGame game;
    BoardCanvas b;
    Graphics g;

    @Before
    public void newGameFromMenu() throws Exception {
        game = Emu.start();
        g = Image.createImage(176, 220).getGraphics();
        Emu.menu(0);
        Emu.press(Canvas.FIRE);
        b = game.game;
        Emu.await("board", () -> Emu.current() == b);
    }

    /** Stops the animation, so that each paint of the test is one frame. */
    void still() throws Exception {
        // With the animation stopped nothing spawns or blinks behind the test; after newGame the
        // board holds no balls, as tests that put three balls and count three show.
        b.stopAnimation();
        Thread.sleep(300);
        b.newGame();
    }

    /**
     * Meant for empty cells only: on an occupied cell free would end one too low.
     */
    void put(int x, int y, int color) {
        b.board[x][y] = color;
        b.freeCells[x][y] = false;
        b.free--;
    }

    int count(int color) {
        int n = 0;
        for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) if (b.board[x][y] == color) n++;
        return n;
    }

    int balls() {
        return 81 - count(0);
    }

    void fire(int x, int y) {
        b.cursorX = x;
        b.cursorY = y;
        Emu.press(Canvas.FIRE);
    }

    /** Paints until the move, its line check and its spawn are over. */
    void finishMove() {
        while (b.pathActive || b.clearingPath) b.paint(g);
    }

    @Test
    public void newGameHasThreeBallsPreviewScoreAndBlinkingCursor() throws Exception {
        assertEquals(3, balls());
        assertEquals(78, b.free);
        for (int k = 0; k < 3; k++) assertTrue(b.nextColors[k] >= 1 && b.nextColors[k] <= 7);
        Emu.await("score shown", () -> "Score:0".equals(b.message));
        assertEquals(b.height / 2 - b.background.getHeight() / 2, b.bgy);
        boolean blink = b.cursorBlink;
        Emu.await("cursor blinks", () -> b.cursorBlink != blink);
    }

    @Test
    public void cursorWrapsAtEdgesAndJumpsToCorners() {
        b.cursorX = 0;
        b.cursorY = 0;
        Emu.press(Canvas.LEFT);
        assertEquals(8, b.cursorX);
        Emu.press(Canvas.RIGHT);
        assertEquals(0, b.cursorX);
        Emu.press(Canvas.UP);
        assertEquals(8, b.cursorY);
        Emu.press(Canvas.DOWN);
        assertEquals(0, b.cursorY);
        // Each entry is a key code and the cell it jumps to: keys 9, 3, 7 and 1 go to (8,8),
        // (8,0), (0,8) and (0,0).
        int[][] corners = {{'9', 8, 8}, {'3', 8, 0}, {'7', 0, 8}, {'1', 0, 0}};
        for (int[] c : corners) {
            Emu.key(c[0]);
            assertEquals(c[1], b.cursorX);
            assertEquals(c[2], b.cursorY);
        }
    }

    @Test
    public void fireSelectsAndMovesBallAlongShortestRouteThenSpawns() throws Exception {
        still();
        put(0, 0, 1);
        // A wall in column 1, rows 0 to 2, forces any route from (0,0) to (2,0) to pass below it.
        for (int y = 0; y < 3; y++) put(1, y, 2);
        // FIRE on an empty cell with no ball chosen asks for a ball instead of moving.
        fire(4, 4);
        assertTrue(b.showPickBall);
        fire(0, 0);
        assertTrue(b.startChosen);
        // FIRE on the chosen ball again drops the choice.
        fire(0, 0);
        assertFalse(b.startChosen);
        fire(0, 0);
        // FIRE on another ball moves the choice to it.
        fire(1, 0);
        assertEquals(1, b.selX);
        fire(0, 0);
        fire(2, 0);
        // around the wall: down to (0,3), across to (2,3), up to (2,0)
        assertEquals(9, b.pathCells.size());
        Vector route = (Vector) b.pathCells.clone();
        for (int i = 0; i < 8; i++) {
            // After paint i the ball sits on route cell i, and from i = 2 on the cell two steps
            // back is empty again.
            b.paint(g);
            Cell c = (Cell) route.elementAt(i);
            assertEquals(1, b.board[c.row][c.column]);
            if (i > 1) assertEquals(0, b.board[((Cell) route.elementAt(i - 2)).row][((Cell) route.elementAt(i - 2)).column]);
        }
        assertEquals(4, balls());
        // The ninth paint ends the move at (2,0) and spawns three balls: 4 + 3 = 7 balls, 81 − 7 =
        // 74 free.
        b.paint(g);
        assertEquals(1, b.board[2][0]);
        assertEquals(7, balls());
        assertEquals(74, b.free);
    }

    @Test(timeout = 10000)
    public void fireWhileABallMovesStartsNoSecondMove() throws Exception {
        still();
        put(0, 0, 1);
        put(8, 8, 2);
        fire(0, 0);
        fire(0, 8);
        b.paint(g);
        fire(8, 8);
        fire(8, 0);
        // A new edge route from (8,8) to (8,0) would have nine cells, so eight shows the second
        // FIRE pair started no move.
        assertEquals(8, b.pathCells.size());
        finishMove();
        assertEquals(1, b.board[0][8]);
        assertEquals(2, b.board[8][8]);
        assertEquals(5, balls());
        assertEquals(count(0), b.free);
    }

    @Test
    public void targetWithNoRouteShowsNoWay() throws Exception {
        still();
        // Balls at (1,0) and (0,1) wall the corner ball in, so no route leads out.
        put(0, 0, 1);
        put(1, 0, 2);
        put(0, 1, 2);
        fire(0, 0);
        fire(5, 5);
        assertTrue(b.showNoWay);
        assertFalse(b.pathActive || b.startChosen);
        b.paint(g);
        assertEquals("NO WAY", b.message);
        assertEquals(1, b.board[0][0]);
        assertEquals(3, balls());
    }

    @Test
    public void linesOfFiveVanishForTenPointsABall() throws Exception {
        still();
        for (int x = 0; x < 4; x++) put(x, 8, 3);
        put(4, 0, 3);
        fire(4, 0);
        fire(4, 8);
        finishMove();
        // Five balls at 10 points each give 50, and nothing spawns after a move that clears a
        // line.
        assertEquals(50, b.score);
        assertEquals(0, balls());
        for (int i = 0; i < 4; i++) {
            put(i, 4, 4);
            put(4, 5 + i, 4);
        }
        put(8, 0, 4);
        fire(8, 0);
        fire(4, 4);
        finishMove();
        // Two lines sharing (4,4) clear at once: nine distinct balls, 90 points on top of 50.
        assertEquals(140, b.score);
        assertEquals(0, balls());
        assertEquals(81, b.free);
    }

    @Test
    public void spawnedBallCanCompleteALine() throws Exception {
        still();
        for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) put(x, y, 1);
        int[][] corners = {{0, 0}, {8, 8}, {8, 0}, {0, 8}};
        for (int[] c : corners) {
            b.board[c[0]][c[1]] = 0;
            b.freeCells[c[0]][c[1]] = true;
            b.free++;
        }
        // These cells already hold balls, so free stays 4; each free corner now ends a run of four
        // color-5 balls along an edge.
        for (int i = 1; i <= 4; i++) {
            b.board[0][i] = 5;
            b.board[8][8 - i] = 5;
            b.board[8 - i][0] = 5;
            b.board[i][8] = 5;
        }
        b.nextColors = new byte[] {5, 5, 5};
        // Key 0 places the three coming balls; with only the corners free, at least one 5 lands
        // there and completes five in a row.
        Emu.key('0');
        assertTrue(b.score >= 50);
    }

    @Test
    public void keyZeroPlacesTheNextThreeBalls() throws Exception {
        still();
        b.nextColors = new byte[] {2, 2, 6};
        Emu.key('0');
        assertEquals(2, count(2));
        assertEquals(1, count(6));
        assertEquals(78, b.free);
    }

    void fillAllBut3() {
        // Fills all but (0,0), (0,1) and (0,2). The color changes by 1, 2, 3 or 6 mod 7 between
        // neighbours in each line direction, so no line forms and the three spawned balls fill the
        // board.
        for (int x = 0; x < 9; x++) for (int y = 0; y < 9; y++) if (x * 9 + y >= 3) put(x, y, 1 + (x + 2 * y) % 7);
    }

    @Test
    public void gameOverWithHighScoreSavesItAndStartsNewGame() throws Exception {
        // With 100 and 50 above and slot 2 unflagged, a score of 30 ranks third, at position 2.
        game.names = game.createDefaultNames();
        game.scores[0] = 100;
        game.scores[1] = 50;
        game.slotUsed[2] = false;
        still();
        fillAllBut3();
        b.score = 30;
        Emu.key('0');
        Emu.await("game over", () -> "GAME OVER".equals(Emu.current().getTitle()));
        assertNull(b.animThread);
        assertTrue(Emu.text(Emu.current()).contains("Your score is:30"));
        assertEquals(2, game.currentPlayerPos);
        Emu.soft("Save");
        // Save writes name and score into that slot, flags it and resets the position to -1.
        assertEquals(game.playerName, game.names[2]);
        assertEquals(30, game.scores[2]);
        assertTrue(game.slotUsed[2]);
        assertEquals(-1, game.currentPlayerPos);
        Emu.await("new game", () -> Emu.current() == b);
        assertEquals(3, balls());
        assertNotNull(b.animThread);
    }

    @Test
    public void gameOverWithoutHighScoreOffersOnlyExitToMenu() throws Exception {
        game.names = game.createDefaultNames();
        still();
        fillAllBut3();
        Emu.key('0');
        Emu.await("game over", () -> "GAME OVER".equals(Emu.current().getTitle()));
        assertTrue(Emu.text(Emu.current()).contains("Sorry you don't have a High score"));
        assertEquals(1, Emu.commands(Emu.current()).size());
        Emu.soft("Exit");
        Emu.await("menu", () -> Emu.current() == game.menu);
    }

    @Test
    public void exitOnBoardStopsAnimationAndShowsMenu() throws Exception {
        Emu.soft("Exit");
        assertNull(b.animThread);
        Emu.await("menu", () -> Emu.current() == game.menu);
        // Sampling after 300 ms and again 700 ms later checks that the cursor does not blink while
        // the menu is shown.
        Thread.sleep(300);
        boolean blink = b.cursorBlink;
        Thread.sleep(700);
        assertEquals(blink, b.cursorBlink);
        Emu.press(Canvas.FIRE);
        Emu.await("board", () -> Emu.current() == b);
        Emu.await("cursor blinks again", () -> b.cursorBlink != blink);
        // Coming back adds no second command to the board.
        assertEquals(1, Emu.commands(b).size());
    }
}
