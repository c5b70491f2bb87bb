/*
 * Runs a 9 by 9 ball-moving board game on an MIDP canvas: the player selects a ball with the
 * cursor and FIRE, picks an empty target, and the ball travels along a shortest path through empty
 * cells. keyPressed handles selection and calls findPath, a breadth-first search whose distances
 * tracePath turns into ordered path cells. A background thread repaints about every 100 ms, and
 * each paint advances the ball one cell, erases its trail, and at the end either removes completed
 * lines at the target or spawns three queued balls. board (colour per cell, 0 empty), freeCells
 * and the free counter are shared by all these steps and must stay in agreement. newGame must run
 * before the first paint, since it creates the arrays that painting reads.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardCanvas extends Canvas implements Runnable {
    /**
     * Cell images by board value: index 0 is the empty cell and 1 to 7 are the ball colours,
     * loaded from /0.png to /7.png.
     */
    Image[] tiles;
    /**
     * Side length of the square grid; several bounds elsewhere use the literals 8 and 81, which
     * equal gridSize - 1 and gridSize squared.
     */
    final int gridSize = 9;
    /**
     * messageTicks counts painted frames while a status message is up; the three message flags
     * share this one counter.
     */
    int messageTicks, reserved;
    /**
     * pathActive is true while a ball is moving cell by cell and clearingPath while its trail is
     * being erased; spawnPending signals, within the same frame, that the trail is fully erased;
     * firstPaint makes paint recompute the layout.
     */
    boolean pathActive, clearingPath, firstPaint, showNoWay, cursorBlink, spawnPending, showPickBall, showWrongMove;
    LinesGame game;
    /**
     * free counts empty cells and decides game over in spawnBalls; originX and originY are the
     * pixel position of the grid's top-left cell, set on the first paint.
     */
    int free, width, height, originX, originY, cursorX, cursorY, prevCursorX, prevCursorY;
    /**
     * Grid coordinates of the selected ball and of its chosen empty destination; the first index
     * is horizontal on screen, the second vertical.
     */
    int selX, selY, targetX, targetY;
    /**
     * startChosen means a ball is selected; endChosen is set only briefly, within one FIRE press,
     * before the path search resets both.
     */
    boolean startChosen, endChosen;
    /**
     * The run loop keeps going only while this field is non-null, so clearing it stops the
     * animation after the current sleep; volatile makes the change visible to that thread.
     */
    volatile Thread animThread;
    int score;
    /**
     * pathCells holds the cells the moving ball still has to enter, start first; clearPath is a
     * copy in the same order, used to erase the trail behind it.
     */
    Vector pathCells, clearPath;
    /**
     * movingColor is the colour taken from the start cell and painted onto each path cell;
     * blinkCounter counts run-loop ticks toward the next cursor blink.
     */
    int movingColor, blinkCounter;
    /**
     * Colours of the next three balls, each 1 to 7, shown in the top bar and placed by spawnBalls.
     */
    byte[] nextColors;
    String message;
    /**
     * freeCells is true where a ball may be placed or pass through; board holds each cell's
     * colour, with 0 meaning empty. Both are created by newGame.
     */
    boolean[][] freeCells;
    int[][] board;
	
	/**
	 * Backdrop image and the position that centres it on screen, computed on the first paint.
	 */
	Image background;
	int bgx;
	int bgy;
    final Command exitCommand = new Command("Exit", Command.BACK, 1);
    /**
     * Sets initial state and loads images; any loading exception is caught and printed, leaving
     * images not yet loaded as null. board stays unset until newGame runs.
     */
    public BoardCanvas(LinesGame game) {
        tiles = new Image[8];
        messageTicks = 0;
        pathActive = false;
        clearingPath = false;
        firstPaint = true;
        showNoWay = false;
        cursorBlink = false;
        spawnPending = false;
        showPickBall = false;
        showWrongMove = false;
        blinkCounter = 0;
        free = 81;
        width = 0;
        height = 0;
        originX = 0;
        originY = 0;
        cursorX = 0;
        cursorY = 0;
        prevCursorX = 0;
        prevCursorY = 0;
        selX = 0;
        selY = 0;
        targetX = 0;
        targetY = 0;
        startChosen = false;
        endChosen = false;
        score = 0;
        pathCells = new Vector();
        clearPath = new Vector();
        movingColor = 0;
        nextColors = new byte[3];
        message = "";
        bgx = 0;
        bgy = 0;
        this.game = game;
        try {
            background = Image.createImage("/game.png");
            for (int i = 0; i < 8; i++) {
                tiles[i] = Image.createImage("/" + i + ".png");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the board its Exit command, handled by LinesGame, and starts the animation. The one
     * command object is added each game, so Exit commands do not pile up.
     */
    public void setupBoard() {
        addCommand(exitCommand);
        setCommandListener(game);
        startAnimation();
    }

    /**
     * Creates and starts the thread that drives repainting; it keeps running until animThread is
     * set to null.
     */
    public void startAnimation() {
        animThread = new Thread(this);
        animThread.start();
    }

    /**
     * Only clears the shared reference; the loop in run notices it on its next check, at most one
     * sleep later, and the thread is not interrupted.
     */
    public void stopAnimation() {
        if (animThread != null) {
            animThread = null;
        }
    }

    /**
     * Requests a repaint about every 100 ms; since each paint advances a moving ball by one cell,
     * this also sets the movement speed.
     */
    public void run() {
        while (animThread != null) {
            repaint();
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every fifth tick flips cursorBlink, so the filled cursor toggles about every 500 ms.
            ++blinkCounter;
            if (blinkCounter == 5) {
                cursorBlink = !cursorBlink;
                blinkCounter = 0;
            }
        }
    }

    /**
     * Starts a fresh board: new all-empty arrays, score 0, free 81 and three queued colours; it
     * places no balls itself. firstPaint makes the next paint recompute the screen layout.
     */
    public void newGame() {
        boolean[][] cells = new boolean[gridSize][gridSize];
        final int[][] colors = new int[gridSize][gridSize];
        this.score = 0;
        final UniformRandom uniformRandom = new UniformRandom();
        for (int i = 0; i < 3; ++i) {
            // nextInt(7) gives 0 to 6, so each colour is 1 to 7, matching tile images 1 to 7; tile
            // 0 stays for empty cells.
            this.nextColors[i] = (byte) (1 + Math.abs(uniformRandom.nextInt(7)));
        }
        this.free = 81;
        this.freeCells = cells;
        this.board = colors;
        for (int j = 0; j < gridSize; ++j) {
            for (int k = 0; k < gridSize; ++k) {
                cells[j][k] = true;
                colors[j][k] = 0;
            }
        }
        this.firstPaint = true;
    }

    /**
     * Places the three queued colours on random empty cells, drawing a new queued colour for each
     * slot as it is used, and checks for completed lines after each placement.
     */
    public void spawnBalls() {
        final UniformRandom uniformRandom = new UniformRandom();
        // The queue is copied first because nextColors[j] is overwritten with the next colour
        // before queued[j] is placed.
        final byte[] queued = new byte[3];
        for (int i = 0; i < 3; ++i) {
            queued[i] = this.nextColors[i];
        }
        // More than three empty cells are required, so at least one stays empty afterwards; for
        // example free = 3 ends the game rather than filling the board.
        if (this.free > 3) {
            for (int j = 0; j < 3; ++j) {
                boolean placed = false;
                // Keeps drawing random cells until an empty one turns up; with at least four empty
                // cells this ends with probability one.
                while (!placed) {
                    final int row = Math.abs(uniformRandom.nextInt(gridSize));
                    final int column = Math.abs(uniformRandom.nextInt(gridSize));
                    if (this.freeCells[row][column]) {
                        this.nextColors[j] = (byte) (1 + Math.abs(uniformRandom.nextInt(7)));
                        this.freeCells[row][column] = false;
                        this.board[row][column] = queued[j];
                        --this.free;
                        // A spawned ball can complete a line itself, in which case removeLines
                        // clears it, scores it and raises free.
                        this.removeLines(row, column);
                        placed = true;
                    }
                }
            }
        }
        else {
            this.game.showGameOver();
            // Clearing the thread reference stops the repaint loop after game over.
            this.animThread = null;
        }
    }

    /**
     * Breadth-first search over empty cells from (fromX, fromY) to (toX, toY). Returns false for
     * the same cell or an unreachable target; on success tracePath records the shortest path and
     * pathActive starts the move in paint.
     */
    public boolean findPath(final int fromX, final int fromY, final int toX, final int toY) {
        if (fromX != toX || fromY != toY) {
            final boolean[][] open = new boolean[gridSize][gridSize];
            final int[][] distance = new int[gridSize][gridSize];
            for (int i = 0; i < gridSize; ++i) {
                for (int j = 0; j < gridSize; ++j) {
                    // A private copy of freeCells marks unvisited empty cells, so the search never
                    // changes the board.
                    open[i][j] = this.freeCells[i][j];
                    if (i == fromX && j == fromY) {
                        // The start gets distance 1 so that 0 can mean unreached, which tracePath
                        // relies on.
                        distance[i][j] = 1;
                    }
                    else {
                        distance[i][j] = 0;
                    }
                }
            }
            boolean found = false;
            final int[] start = { fromX, fromY };
            final int[] end = { toX, toY };
            // The start is closed so it is never queued again; the target is opened regardless of
            // freeCells.
            open[fromX][fromY] = false;
            open[toX][toY] = true;
            final Vector queue = new Vector();
            queue.addElement(start);
            // breadth-first search over free cells, recording each cell's distance from the start
            while (queue.size() > 0 && !found) {
                final int[] current = (int[]) queue.firstElement();
                queue.removeElementAt(0);
                // The search stops as soon as the target is dequeued, so only cells reached by
                // then have distances.
                if (current[0] == end[0] && current[1] == end[1]) {
                    found = true;
                    break;
                }
                // Neighbours are tried in the order second index +1, -1, then first index +1, -1;
                // 8 is the last index. Each is closed when queued and gets one more than the
                // current distance, e.g. start (0,0) = 1, (0,1) = 2, (0,2) = 3.
                if (current[1] < 8 && open[current[0]][current[1] + 1]) {
                    queue.addElement(new int[] { current[0], current[1] + 1 });
                    open[current[0]][current[1] + 1] = false;
                    distance[current[0]][current[1] + 1] = distance[current[0]][current[1]] + 1;
                }
                if (current[1] > 0 && open[current[0]][current[1] - 1]) {
                    queue.addElement(new int[] { current[0], current[1] - 1 });
                    open[current[0]][current[1] - 1] = false;
                    distance[current[0]][current[1] - 1] = distance[current[0]][current[1]] + 1;
                }
                if (current[0] < 8 && open[current[0] + 1][current[1]]) {
                    queue.addElement(new int[] { current[0] + 1, current[1] });
                    open[current[0] + 1][current[1]] = false;
                    distance[current[0] + 1][current[1]] = distance[current[0]][current[1]] + 1;
                }
                if (current[0] > 0 && open[current[0] - 1][current[1]]) {
                    queue.addElement(new int[] { current[0] - 1, current[1] });
                    open[current[0] - 1][current[1]] = false;
                    distance[current[0] - 1][current[1]] = distance[current[0]][current[1]] + 1;
                }
            }
            if (found) {
                this.tracePath(distance, start, end);
                this.pathActive = true;
            }
            return found;
        }
        return false;
    }

    /**
     * Rebuilds the path from end back to start by prepending, each step choosing a neighbour whose
     * distance is positive and lower than the current cell's. In a breadth-first distance map that
     * neighbour is one step closer, so the result is a shortest path ordered start to end. With
     * distances 1, 2, 3 along (0,0), (0,1), (0,2) it yields exactly those three cells.
     */
    public void tracePath(final int[][] distance, final int[] start, final int[] end) {
        final Cell last = new Cell(end[0], end[1]);
        final Cell first = new Cell(start[0], start[1]);
        // The colour is read from the start cell before any movement, since paint later writes it
        // onto every path cell.
        this.movingColor = board[start[0]][start[1]];
        this.pathCells.addElement(last);
        final int size = gridSize;
        // walk back from the target along decreasing distances until the start is reached
        boolean searching = true;
        while (searching) {
            final Cell cell = (Cell)this.pathCells.firstElement();
            if (cell.row == first.row && cell.column == first.column) {
                searching = false;
                break;
            }
            // Neighbours are checked in the order first index -1, second index -1, first index +1,
            // second index +1; the first match wins when several are one step closer.
            if (cell.row > 0 && distance[cell.row - 1][cell.column] < distance[cell.row][cell.column] && distance[cell.row - 1][cell.column] > 0) {
                this.pathCells.insertElementAt(new Cell(cell.row - 1, cell.column), 0);
            }
            else if (cell.column > 0 && distance[cell.row][cell.column - 1] < distance[cell.row][cell.column] && distance[cell.row][cell.column - 1] > 0) {
                this.pathCells.insertElementAt(new Cell(cell.row, cell.column - 1), 0);
            }
            else if (cell.row < size - 1 && distance[cell.row + 1][cell.column] < distance[cell.row][cell.column] && distance[cell.row + 1][cell.column] > 0) {
                this.pathCells.insertElementAt(new Cell(cell.row + 1, cell.column), 0);
            }
            else if (cell.column < size - 1 && distance[cell.row][cell.column + 1] < distance[cell.row][cell.column] && distance[cell.row][cell.column + 1] > 0) {
                this.pathCells.insertElementAt(new Cell(cell.row, cell.column + 1), 0);
            }
        }
        // clearPath receives the same cells in the same order, so paint can erase the trail behind
        // the ball as it advances.
        for (int i = 0; i < this.pathCells.size(); ++i) {
            this.clearPath.insertElementAt(this.pathCells.elementAt(i), i);
        }
    }

    /**
     * Keys 1, 3, 7 and 9 jump the cursor to a corner, direction keys move it with wrap-around, and
     * FIRE drives the select-then-target sequence that launches a path search.
     */
    protected void keyPressed(final int keyCode) {
        // Key 0 spawns balls while no ball is moving. It is not part of the else-if chain below, so
        // it also goes through the game-action switch.
        if (keyCode == Canvas.KEY_NUM0 && !this.pathActive) {
            this.spawnBalls();
        }
        // Key 1 is the top-left cell (0,0), 7 bottom-left (0,8), 3 top-right (8,0) and 9
        // bottom-right (8,8), since the second index is drawn downward.
        if (keyCode == Canvas.KEY_NUM1) {
			prevCursorX = this.cursorX;
			prevCursorY = this.cursorY;
            this.cursorX = 0;
            this.cursorY = 0;
        }
        else if (keyCode == Canvas.KEY_NUM7) {
			prevCursorX = this.cursorX;
			prevCursorY = this.cursorY;
            this.cursorX = 0;
            this.cursorY = 8;
        }
        else if (keyCode == Canvas.KEY_NUM3) {
			prevCursorX = this.cursorX;
			prevCursorY = this.cursorY;
            this.cursorX = 8;
            this.cursorY = 0;
        }
        else if (keyCode == Canvas.KEY_NUM9) {
			prevCursorX = this.cursorX;
			prevCursorY = this.cursorY;
            this.cursorX = 8;
            this.cursorY = 8;
        }
        else {
            switch (this.getGameAction(keyCode)) {
                case Canvas.UP: {
                    this.moveCursorUp();
                    break;
                }
                case Canvas.DOWN: {
                    this.moveCursorDown();
                    break;
                }
                case Canvas.LEFT: {
                    this.moveCursorLeft();
                    break;
                }
                case Canvas.RIGHT: {
                    this.moveCursorRight();
                    break;
                }
                case Canvas.FIRE: {
                    // Second press, once no ball is moving: the same cell cancels the selection, an
                    // empty cell becomes the target, and another ball becomes the new selection.
                    if (this.startChosen || this.endChosen) {
                        if (this.startChosen && !this.endChosen && !this.pathActive) {
                            this.targetX = this.cursorX;
                            this.targetY = this.cursorY;
                            if (this.targetX == this.selX && this.targetY == this.selY) {
                                this.startChosen = false;
                            }
                            else if (this.freeCells[this.targetX][this.targetY]) {
                                this.endChosen = true;
                            }
                            else {
                                this.selX = this.cursorX;
                                this.selY = this.cursorY;
                            }
                        }
                    }
                    else {
                        // First press: an occupied cell becomes the selected ball; an empty one
                        // only brings up the Pick a ball message.
                        this.selX = this.cursorX;
                        this.selY = this.cursorY;
                        if (!this.freeCells[this.selX][this.selY]) {
                            this.startChosen = true;
                        }
                        else {
                            this.showPickBall = true;
                        }
                    }
                    // Both chosen flags are cleared before the search, so the next FIRE press
                    // starts a fresh selection whether or not a path was found.
                    if (this.startChosen && this.endChosen) {
                        this.startChosen = false;
                        this.endChosen = false;
                        if (!this.findPath(this.selX, this.selY, this.targetX, this.targetY)) {
                            this.showNoWay = true;
                            log(" NO WAY ");
                        }
                    }
                    break;
                }
            }
        }
    }

    public static void log(final String s) {
        System.out.println(s);
    }

    /**
     * Looks for lines of one colour through the given cell in four directions: vertical,
     * horizontal and both diagonals. For each it collects the same-coloured cells touching the
     * cell on both sides, excluding the cell itself. Returns true and clears everything when any
     * direction reached the threshold, otherwise false with the board untouched.
     */
    public boolean removeLines(final int row, final int column) {
        final Cell cell = new Cell(row, column);
        final Vector matched = new Vector();
        final Vector line = new Vector();
        final int size = gridSize;
        // The centre cell's colour is the one matched; the callers here pass a cell that has just
        // received a ball.
        final int color = this.board[cell.row][cell.column];
        // for each of the four lines through the cell, a run of at least four other same-coloured cells is removed
        if (cell.row > 0) {
            for (int i = cell.row - 1; i >= 0 && color == this.board[i][cell.column]; --i) {
                line.addElement(new Cell(i, cell.column));
            }
        }
        if (cell.row < size - 1) {
            for (int j = cell.row + 1; j <= size - 1 && color == this.board[j][cell.column]; ++j) {
                line.addElement(new Cell(j, cell.column));
            }
        }
        // Four neighbours plus the centre make five in a row; e.g. three on one side and one on
        // the other qualifies, three in total does not.
        if (line.size() >= 4) {
            final Enumeration elements = line.elements();
            while (elements.hasMoreElements()) {
                matched.addElement(elements.nextElement());
            }
        }
        line.removeAllElements();
        if (cell.column > 0) {
            for (int k = cell.column - 1; k >= 0 && color == this.board[cell.row][k]; --k) {
                line.addElement(new Cell(cell.row, k));
            }
        }
        if (cell.column < size - 1) {
            for (int l = cell.column + 1; l <= size - 1 && color == this.board[cell.row][l]; ++l) {
                line.addElement(new Cell(cell.row, l));
            }
        }
        if (line.size() >= 4) {
            final Enumeration elements = line.elements();
            while (elements.hasMoreElements()) {
                matched.addElement(elements.nextElement());
            }
        }
        line.removeAllElements();
        if (cell.row > 0 && cell.column > 0) {
            // Diagonal runs move both indices at once; each loop stops at the first edge or colour
            // change.
            for (int x = cell.row - 1, y = cell.column - 1; x >= 0 && y >= 0 && color == this.board[x][y]; --x, --y) {
                line.addElement(new Cell(x, y));
            }
        }
        if (cell.row < size - 1 && cell.column < size - 1) {
            for (int x = cell.row + 1, y = cell.column + 1; x <= size - 1 && y <= size - 1 && color == this.board[x][y]; ++x, ++y) {
                line.addElement(new Cell(x, y));
            }
        }
        if (line.size() >= 4) {
            final Enumeration elements = line.elements();
            while (elements.hasMoreElements()) {
                matched.addElement(elements.nextElement());
            }
        }
        line.removeAllElements();
        if (cell.row > 0 && cell.column < size - 1) {
            for (int x = cell.row - 1, y = cell.column + 1; x >= 0 && y <= size - 1 && color == this.board[x][y]; --x, ++y) {
                line.addElement(new Cell(x, y));
            }
        }
        if (cell.row < size - 1 && cell.column > 0) {
            for (int x = cell.row + 1, y = cell.column - 1; x <= size - 1 && y >= 0 && color == this.board[x][y]; ++x, --y) {
                line.addElement(new Cell(x, y));
            }
        }
        if (line.size() >= 4) {
            final Enumeration elements = line.elements();
            while (elements.hasMoreElements()) {
                matched.addElement(elements.nextElement());
            }
        }
        line.removeAllElements();
        if (matched.size() == 0) {
            return false;
        }
        // The centre cell is cleared and scored separately because it is not in matched; each
        // removed cell adds 10 points and one free cell. Five in a row gives 50 points; two
        // crossing lines of five give 4 + 4 + 1 = 9 cells and 90 points.
        this.board[cell.row][cell.column] = 0;
        this.freeCells[cell.row][cell.column] = true;
        ++this.free;
        this.score += 10;
        final Enumeration remaining = matched.elements();
        while (remaining.hasMoreElements()) {
            final Cell removed = (Cell)remaining.nextElement();
            ++this.free;
            this.freeCells[removed.row][removed.column] = true;
            this.board[removed.row][removed.column] = 0;
            this.score += 10;
        }
        return true;
    }

    /**
     * Each cursor move records the previous position, then wraps at the edges: moving right from 8
     * returns to 0, left from 0 goes to 8.
     */
    public void moveCursorRight() {
		prevCursorX = this.cursorX;
		prevCursorY = this.cursorY;
        if (++this.cursorX >= gridSize) {
            this.cursorX = 0;
        }
    }

    public void moveCursorLeft() {
		prevCursorX = this.cursorX;
		prevCursorY = this.cursorY;
        if (--this.cursorX < 0) {
            this.cursorX = 8;
        }
    }

    /**
     * Up lowers the second index, since it is drawn downward from originY; up from 0 wraps to 8.
     */
    public void moveCursorUp() {
		prevCursorX = this.cursorX;
		prevCursorY = this.cursorY;
        if (--this.cursorY < 0) {
            this.cursorY = 8;
        }
    }

    public void moveCursorDown() {
		prevCursorX = this.cursorX;
		prevCursorY = this.cursorY;
        if (++this.cursorY >= gridSize) {
            this.cursorY = 0;
        }
    }

    /**
     * Draws one frame and also advances game state: each call moves an active ball one cell,
     * erases one trail cell, resolves lines or spawns when the move ends, and ages the status
     * message.
     */
    public void paint(final Graphics graphics) {
        if (this.firstPaint) {
            this.firstPaint = false;
            this.width = this.getWidth();
            this.height = this.getHeight();
            // Grid placement around the screen centre, e.g. on a 240 by 320 screen originX = 120 -
            // 58 = 62 and originY = 160 - 54 = 106.
            final int halfBoard = 58;
            this.originX = this.width / 2 - halfBoard;
            this.originY = this.height / 2 - 54;
            bgx = this.width / 2 - background.getWidth()/2;
            bgy = this.height / 2 - background.getHeight()/2;
			log("screen w"+width+"screen h"+height);
        }
        graphics.setColor(180, 180, 180);
        graphics.fillRect(0, 0, this.width, this.height);
        graphics.drawImage(background, bgx, bgy, Graphics.TOP|Graphics.LEFT);
        
		for (int i = 0; i < gridSize; ++i) {
            for (int j = 0; j < gridSize; ++j) {
                // Each cell is a 13-pixel tile chosen by its board value; the first index moves
                // right and the second moves down.
                graphics.drawImage(tiles[this.board[i][j]], originX + 13 * i, originY + 13 * j, Graphics.TOP|Graphics.LEFT);
            }
        }
        graphics.setColor(153, 153, 255);
		
        // The cursor outline sits 1 pixel inside its 13-pixel cell as an 11 by 11 square, and is
        // filled on alternate blink phases.
        graphics.drawRect(this.originX + this.cursorX * 13 + 1, this.originY + this.cursorY * 13 + 1, 11, 11);
        if (this.cursorBlink) {
            graphics.fillRect(this.originX + this.cursorX * 13 + 1, this.originY + this.cursorY * 13 + 1, 11, 11);
        }
        // The selected ball gets a red outline in the same inset square.
        if (this.startChosen) {
            graphics.setColor(255, 0, 0);
            graphics.drawRect(this.originX + this.selX * 13 + 1, this.originY + this.selY * 13 + 1, 11, 11);
        }
        // Each frame the next path cell receives movingColor. Intermediate cells stay marked free
        // so they remain passable; only the final cell is marked occupied, which ends the move.
        if (this.pathActive) {
            final Cell cell = (Cell)this.pathCells.firstElement();
            this.pathCells.removeElementAt(0);
            this.board[cell.row][cell.column] = this.movingColor;
            this.freeCells[cell.row][cell.column] = true;
            if (this.pathCells.size() == 0) {
                this.freeCells[cell.row][cell.column] = false;
                this.pathActive = false;
            }
            // Trail erasing starts once the ball has advanced two cells. For a path A, B, C: frame
            // 1 colours A; frame 2 colours B and erases A; frame 3 colours C, ends the move,
            // erases B and, with only C left in clearPath, sets spawnPending.
            if (this.pathCells.size() < this.clearPath.size() - 1) {
                this.clearingPath = true;
            }
        }
        if (this.clearingPath) {
            final Cell cell2 = (Cell)this.clearPath.firstElement();
            this.clearPath.removeElementAt(0);
            this.board[cell2.row][cell2.column] = 0;
            this.freeCells[cell2.row][cell2.column] = true;
            // One element, the target, remains when erasing stops; it is discarded so clearPath is
            // empty for the next move.
            if (this.clearPath.size() == 1) {
                this.clearingPath = false;
                this.spawnPending = true;
                this.clearPath.removeAllElements();
            }
        }
        // After a move, a completed line at the target is removed and no balls are spawned;
        // otherwise three new balls arrive.
        if (this.spawnPending) {
            this.spawnPending = false;
            if (!this.removeLines(this.targetX, this.targetY)) {
                this.spawnBalls();
            }
        }
        // Each message stays up for 20 frames, about two seconds at the repaint rate, then the
        // score returns; NO WAY takes precedence over Pick a ball, which precedes Wrong move.
        if (this.showNoWay) {
            if (this.messageTicks == 20) {
                this.showNoWay = false;
                this.messageTicks = 0;
            }
            ++this.messageTicks;
            this.message = "NO WAY";
        }
        else if (this.showPickBall) {
            if (this.messageTicks == 20) {
                this.showPickBall = false;
                this.messageTicks = 0;
            }
            ++this.messageTicks;
            this.message = "Pick a ball";
        }
        else if (this.showWrongMove) {
            if (this.messageTicks == 20) {
                this.showWrongMove = false;
                this.messageTicks = 0;
            }
            ++this.messageTicks;
            this.message = "Wrong move";
        }
        else {
            this.message = "Score:" + this.score;
        }
        graphics.setColor(153, 153, 255);
        // Status bar: a 13-pixel strip just above the grid, with a 45-pixel black box at the right
        // edge.
        graphics.fillRect(0, this.originY - 13, this.width, 13);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(this.width - 45, this.originY - 13, 45, 13);
        // Next colours are drawn right to left, nextColors[0] at width - 15, then width - 30 and
        // width - 45.
        for (int k = 0; k < 3; ++k) {
            graphics.drawImage(tiles[this.nextColors[k]], this.width - (k + 1) * 15, this.originY - 13, Graphics.TOP|Graphics.LEFT);
        }
        graphics.setColor(255, 255, 255);
        graphics.drawString(this.message, 2, this.originY - 10, Graphics.TOP|Graphics.LEFT);
    }
}
