/*
 * Exercises the high-score table, the name form, score sync and saving through the running game.
 * Each test first resets the table to its default names and the player name to anonymous. Sync
 * tests point the JVM's HTTP proxy at a local port, either a stub server started as its own JVM
 * process or a port where nothing listens, and judge the outcome by the sync screen's status text.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/** The high-score table, the player name, the sync and the saved table. */
public class ScoresTest {
    static Process server;
    LinesGame game;

    @Before
    public void freshTable() throws Exception {
        game = Emu.start();
        game.names = game.createDefaultNames();
        game.playerName = "anonymous";
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.destroy();
    }

    /**
     * Binding port 0 gets a port from the system; it is closed on return, so nothing listens there
     * until a server takes it.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /**
     * With these properties the game's HTTP requests go to the local port, whose server sees the
     * whole URL.
     */
    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    void openTable() throws Exception {
        Emu.menu(1);
        Emu.press(Canvas.FIRE);
        Emu.await("table", () -> "Best players".equals(Emu.current().getTitle()));
    }

    SyncScreen sync() throws Exception {
        openTable();
        Emu.soft("Sync...");
        Emu.await("sync screen", () -> Emu.current() instanceof SyncScreen);
        SyncScreen s = (SyncScreen) Emu.current();
        Emu.soft("Start");
        // Bars around each text make the check match whole status texts only; the wait ends on the
        // first status outside this list.
        String inProgress = "|Press OK to start|Connecting...|Upload done|Downloading|";
        Emu.await("sync over", () -> !inProgress.contains("|" + s.statusText + "|"));
        return s;
    }

    @Test
    public void tableListsPaddedEntriesResetsAndExits() throws Exception {
        game.names[3] = "zed";
        game.scores[3] = 70;
        openTable();
        Form f = (Form) Emu.current();
        assertEquals(7, f.size());
        // The fourth line pads zed with dots up to its score.
        assertTrue(Emu.text(f).split("\n")[3].matches("zed\\.+70"));
        Emu.soft("Reset");
        Emu.await("reset", () -> Emu.current() != f);
        String[] lines = Emu.text(Emu.current()).split("\n");
        for (int i = 0; i < 7; i++) assertTrue(lines[i].matches("None\\.+0"));
        assertEquals(0, game.scores[3]);
        Emu.soft("Exit");
        Emu.await("menu", () -> Emu.current() == game.menu);
    }

    @Test
    public void nameFormTakesTwoOrMoreCharactersIntoFlaggedSlots() throws Exception {
        game.slotUsed[5] = false;
        // Inputs shorter than two characters leave the name anonymous; ann is taken.
        for (String typed : new String[] {"a", "", "ann"}) {
            Emu.menu(2);
            Emu.press(Canvas.FIRE);
            Emu.await("name form", () -> "Enter your name".equals(Emu.current().getTitle()));
            ((TextField) ((Form) Emu.current()).get(0)).setString(typed);
            Emu.soft("Back");
            Emu.await("table", () -> "Best players".equals(Emu.current().getTitle()));
            if (typed.length() < 2) assertEquals("anonymous", game.playerName);
        }
        assertEquals("ann", game.playerName);
        assertEquals("ann", game.names[0]);
        // Flagged slot 0 takes the new name; unflagged slot 5 keeps None.
        assertEquals("None", game.names[5]);
    }

    @Test
    public void syncUploadsFlaggedScoresAndTakesTheServersTable() throws Exception {
        int port = freePort();
        // The stub server runs from its source file in a separate JVM; the wait below lasts until
        // it accepts connections.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/SyncServer.java", "" + port).inheritIO().start();
        Emu.await("server", () -> {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        proxy(port);
        // A direct request puts bob with 300 into the server's table first.
        new URL("http://www.sync-host.example/g/2.asp?i=bob|300|").openStream().close();
        openTable();
        Emu.soft("Sync...");
        // While the name is still anonymous, Sync asks for a name first.
        Emu.await("asks name", () -> "Enter your name".equals(Emu.current().getTitle()));
        game.playerName = "ann";
        game.scores[0] = 120;
        game.scores[1] = 80;
        // Only slots 0 and 1 stay flagged, so 120 and 80 are uploaded under ann.
        for (int i = 2; i < 7; i++) game.slotUsed[i] = false;
        SyncScreen s = sync();
        assertEquals("Sync Done", s.statusText);
        // The table becomes the server's reply: bob ahead of both uploads, then None with 0, and
        // every flag cleared.
        String[] names = {"bob", "ann", "ann", "None"};
        int[] scores = {300, 120, 80, 0};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], game.names[i]);
            assertEquals(scores[i], game.scores[i]);
        }
        assertFalse(game.slotUsed[0] || game.slotUsed[1] || game.slotUsed[2]);
        Emu.soft("Exit");
        Emu.await("table again", () -> Emu.current() instanceof Form && Emu.text(Emu.current()).startsWith("bob."));
    }

    @Test
    public void syncErrorPathsAndReplyParsing() throws Exception {
        game.playerName = "ann";
        int closed = freePort();
        proxy(closed);
        for (int i = 0; i < 7; i++) game.slotUsed[i] = false;
        assertEquals("Nothing to upload", sync().statusText);
        game.slotUsed[0] = true;
        // Once a slot is flagged the game connects, and the closed port refuses it.
        assertEquals("Unable to connect", sync().statusText);
        // The thread is built but not started; its reply parser is called directly and reports on
        // the current sync screen.
        SyncScreen.SyncThread reply = new SyncScreen.SyncThread((SyncScreen) Emu.current());
        reply.parseResponse("ERR|".getBytes());
        assertEquals("Sync failed(1)!", ((SyncScreen) Emu.current()).statusText);
        reply.parseResponse("HSC|bob|many|".getBytes());
        assertEquals("Sync failed(2)!", ((SyncScreen) Emu.current()).statusText);
        // the last entry may end without a separator
        reply.parseResponse("HSC|bob|300|ann|120".getBytes());
        assertEquals("ann", game.names[1]);
        assertEquals("None", game.names[2]);
    }

    @Test
    public void destroyAppSavesTableAndNameForNextStart() throws Exception {
        game.names[2] = "zed";
        game.scores[2] = 90;
        game.slotUsed[2] = false;
        game.playerName = "zed";
        game.destroyApp(true);
        // A fresh instance reads back what destroyApp saved in the emulator's in-memory record
        // store, slot flags included.
        LinesGame[] next = new LinesGame[1];
        Thread t = new Thread(() -> next[0] = new LinesGame());
        t.start();
        t.join();
        assertEquals("zed", next[0].names[2]);
        assertEquals(90, next[0].scores[2]);
        assertFalse(next[0].slotUsed[2]);
        assertTrue(next[0].slotUsed[1]);
        assertEquals("zed", next[0].playerName);
    }
}
