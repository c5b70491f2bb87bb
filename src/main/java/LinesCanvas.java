/*
 * Runs a ball-moving line game on a 9×9 grid. A background thread repaints about every 100 ms and
 * drives the cursor blink, while keyPressed moves the cursor and picks a ball and a target.
 * findPath runs a breadth-first search over empty cells, and buildPath turns its distance map into
 * pathQueue and clearQueue, which paint drains one cell per frame to animate the move. After the
 * ball lands, paint calls removeLines on the target; if nothing clears, spawnBalls drops three
 * preview-colored balls, each also checked for lines. board and emptyCells are shared by all these
 * steps and are created by newGame, which must run before the first paint.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LinesCanvas extends Canvas implements Runnable
{

     boolean clearingPath = false;
     boolean needsLayout = true;
     boolean noWayShown = false;
     boolean cursorBlink = false;
     boolean spawnPending = false;

     boolean pickBallShown = false;
     boolean wrongMoveShown = false;

    /**
     * Index 0 is the empty-cell tile and 1 to 7 are ball colors, loaded from /0.png to /7.png, so
     * a board value picks its tile directly.
     */
    Image[] tiles = new Image[8];

    /**
     * One countdown shared by all three temporary messages shown in the header.
     */
    int messageTimer = 0;
     boolean animatingPath = false;

     LinesGame game = null;
     /**
      * Matches board == 0 except while a ball travels, when the cells it passes through keep their
      * empty mark.
      */
     boolean[][] emptyCells = null;
     /**
      * Color index per cell, 0 for empty; the first index is horizontal (drawn at boardX + 13*i)
      * and the second vertical.
      */
     int[][] board = null;
     /**
      * 81 = 9×9; a move leaves it unchanged because the ball leaves one cell and fills another, so
      * only spawns and clears change it.
      */
     int emptyCount = 81;

     int screenWidth = 0;
     int screenHeight = 0;
     int boardX = 0;
     int boardY = 0;
     int cursorCol = 0;
     int cursorRow = 0;
     int blinkCounter = 0;
     int prevCol = 0;
     int prevRow = 0;

      final int boardSize = 9;
     /**
      * Board positions of the selected ball and of the chosen destination, in the same index order
      * as board.
      */
     int selRow = 0,selCol = 0,targetCol = 0,targetRow = 0;
     boolean selected = false,targetChosen = false;
     /**
      * run keeps looping while this refers to a thread; setting it to null ends the loop, and
      * volatile lets run see that change.
      */
     volatile Thread thread;
     int score = 0;
     /**
      * Cells from start to destination still to be painted with the moving ball.
      */
     Vector pathQueue = new Vector();
     /**
      * The same cells, erased one frame behind pathQueue so the ball leaves no trail.
      */
     Vector clearQueue = new Vector();
     /**
      * Color of the ball being moved, applied to each path cell in turn.
      */
     int pendingColor = 0;
     /**
      * Colors of the next three balls to spawn, shown in the header.
      */
     byte[] nextColors = new byte[3];
     String message = "";

     Image background;
     int backgroundX = 0;
     int backgroundY = 0;
     int pad = 0;

    public LinesCanvas(LinesGame game)
    {
              this.game = game;
              try
              {
                 // Any load failure skips the remaining loads and is only printed, leaving those
                 // images null.
                 background = Image.createImage("/game.png");
                 for (int i = 0; i < 8; i = i + 1)
                 {
                       tiles[i] = Image.createImage("/" + i + ".png");
                 }
             }
             catch (Exception ex)
             {
                 ex.printStackTrace();
             }
             // LinesGame receives it as listener.
             addCommand(new Command("Exit", Command.BACK, 1));
             setCommandListener(this.game);
    }
    
    public void startThread(){
    thread = new Thread(this);
    thread.start();
    }
    
    public void stopThread(){
    if(thread!=null) thread = null;
    }

    public void run()
    {
        // Ends after the current sleep once stopThread or a game over clears thread.
        while (thread != null)
        {
            repaint();
            try
            {
                Thread.sleep(100);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // Five passes of roughly 100 ms each, so the blink fill toggles about every half
            // second.
            blinkCounter = blinkCounter + 1;
            if (blinkCounter == 5)
            {
                cursorBlink = !cursorBlink;
                blinkCounter = 0;
            }
        }
    }

    public void newGame()
    {
        score = 0;
        SafeRandom random = new SafeRandom();
        for (int i = 0; i < 3; i = i + 1)
        {
            // nextInt(7) gives 0 to 6, so preview colors are 1 to 7 and never the empty value 0.
            nextColors[i] = (byte) (1 + Math.abs(random.nextInt(7)));
        }
        emptyCount = 81;
        emptyCells = new boolean[boardSize][boardSize];
        board = new int[boardSize][boardSize];
        for (int i = 0; i < boardSize; i = i + 1)
        {
            for (int j = 0; j < boardSize; j = j + 1)
            {
                emptyCells[i][j] = true;
                board[i][j] = 0;
            }
        }
        // Makes the next paint recompute screen offsets.
        needsLayout = true;
    }

    public void spawnBalls()
    {
        SafeRandom random = new SafeRandom();
        // Each placed ball takes its saved color while its preview slot is rerolled for the
        // following turn.
        byte[] saved = new byte[3];
        for (int i = 0; i < 3; i = i + 1)
        {
            saved[i] = nextColors[i];
        }
        // With 3 or fewer empty cells the game ends instead of spawning.
        if (emptyCount > 3)
        {
            for (int i = 0; i < 3; i = i + 1)
            {
                boolean placed = false;
                while (!placed)
                {
                    // Random retry until an empty cell is hit; this terminates because more than
                    // three cells were empty on entry and each placement fills only one.
                    int row = Math.abs(random.nextInt(boardSize));
                    int col = Math.abs(random.nextInt(boardSize));
                    if (emptyCells[row][col])
                    {
                        nextColors[i] = (byte) (1 + Math.abs(random.nextInt(7)));
                        emptyCells[row][col] = false;
                        board[row][col] = saved[i];
                        emptyCount = emptyCount - 1;
                        // A spawned ball can itself complete a line and clear it, scoring as a
                        // move would.
                        removeLines(row, col);
                        placed = true;
                    }
                }
            }
        }
        else
        {
            game.showGameOver();
            // Stops the run loop so repainting ends.
            thread = null;
        }
    }

    public boolean findPath(int fromRow, int fromCol, int toRow, int toCol)
    {
        // Choosing the ball's own cell is not a move.
        if (fromRow == toRow && fromCol == toCol)
        {
            return false;
        }
        // reachable starts as a copy of emptyCells and doubles as the unvisited set; dist is 1 at
        // the start and 0 for unvisited cells, so buildPath can treat 0 as off any path.
        boolean[][] reachable = new boolean[boardSize][boardSize];
        int[][] dist = new int[boardSize][boardSize];
        for (int i = 0; i < boardSize; i = i + 1)
        {
            for (int j = 0; j < boardSize; j = j + 1)
            {
                reachable[i][j] = emptyCells[i][j];
                if (i == fromRow && j == fromCol)
                {
                    dist[i][j] = 1;
                }
                else
                {
                    dist[i][j] = 0;
                }
            }
        }
        boolean found = false;
        int[] start = new int[]{fromRow, fromCol};
        int[] end = new int[]{toRow, toCol};
        // The start holds the ball, so it is closed, while the target is opened explicitly.
        reachable[fromRow][fromCol] = false;
        reachable[toRow][toCol] = true;
        Vector queue = new Vector();
        queue.addElement(start);
        // Breadth-first search using the Vector as a FIFO queue; each cell is marked when queued,
        // so it is queued at most once, and its dist is one more than its parent's. Example: start
        // (0,0), target (0,2) with (0,1) empty gives dist 1, 2, 3.
        while (queue.size() > 0 && !found)
        {
            int[] cur = (int[]) queue.firstElement();
            queue.removeElementAt(0);
            if (cur[0] == end[0] && cur[1] == end[1])
            {
                found = true;
                break;
            }
            // 8 is the last index of the 9-wide board.
            if (cur[1] < 8 && reachable[cur[0]][cur[1] + 1])
            {
                queue.addElement(new int[]{cur[0], cur[1] + 1});
                reachable[cur[0]][cur[1] + 1] = false;
                dist[cur[0]][cur[1] + 1] = dist[cur[0]][cur[1]] + 1;
            }
            if (cur[1] > 0 && reachable[cur[0]][cur[1] - 1])
            {
                queue.addElement(new int[]{cur[0], cur[1] - 1});
                reachable[cur[0]][cur[1] - 1] = false;
                dist[cur[0]][cur[1] - 1] = dist[cur[0]][cur[1]] + 1;
            }
            if (cur[0] < 8 && reachable[cur[0] + 1][cur[1]])
            {
                queue.addElement(new int[]{cur[0] + 1, cur[1]});
                reachable[cur[0] + 1][cur[1]] = false;
                dist[cur[0] + 1][cur[1]] = dist[cur[0]][cur[1]] + 1;
            }
            if (cur[0] > 0 && reachable[cur[0] - 1][cur[1]])
            {
                queue.addElement(new int[]{cur[0] - 1, cur[1]});
                reachable[cur[0] - 1][cur[1]] = false;
                dist[cur[0] - 1][cur[1]] = dist[cur[0]][cur[1]] + 1;
            }
        }
        // On success the path is queued and paint starts moving the ball on its next call.
        if (found)
        {
            buildPath(dist, start, end);
            animatingPath = true;
        }
        return found;
    }

    public void buildPath(int[][] dist, int[] start, int[] end)
    {
        // Both queues are assumed empty on entry, since paint drains them after each move.
        int count = 0;
        // Read before the animation empties the start cell.
        pendingColor = board[start[0]][start[1]];
        // Walks back from the end, always prepending a neighbor with a smaller positive dist, so
        // pathQueue ends up ordered from start to end.
        pathQueue.addElement(new Cell(end[0], end[1]));
        Cell target = new Cell(start[0], start[1]);
        int size = boardSize;
        boolean going = true;
        while (going)
        {
            Cell cur = (Cell) pathQueue.firstElement();
            // At the start cell the loop stops, and since no neighbor can have a positive dist
            // below 1, nothing more is prepended.
            if (cur.row == target.row && cur.column == target.column)
            {
                going = false;
            }
            // Neighbors are tried in the order of decreasing first index, decreasing second,
            // increasing first, increasing second, and the first match wins on ties; continue
            // restarts from the newly prepended cell.
            if (cur.row > 0 && dist[cur.row - 1][cur.column] < dist[cur.row][cur.column] && dist[cur.row - 1][cur.column] > 0)
            {
                pathQueue.insertElementAt(new Cell(cur.row - 1, cur.column), 0);
                continue;
            }
            if (cur.column > 0 && dist[cur.row][cur.column - 1] < dist[cur.row][cur.column] && dist[cur.row][cur.column - 1] > 0)
            {
                pathQueue.insertElementAt(new Cell(cur.row, cur.column - 1), 0);
                continue;
            }
            if (cur.row < size - 1 && dist[cur.row + 1][cur.column] < dist[cur.row][cur.column] && dist[cur.row + 1][cur.column] > 0)
            {
                pathQueue.insertElementAt(new Cell(cur.row + 1, cur.column), 0);
                continue;
            }
            if (cur.column < size - 1 && dist[cur.row][cur.column + 1] < dist[cur.row][cur.column] && dist[cur.row][cur.column + 1] > 0)
            {
                pathQueue.insertElementAt(new Cell(cur.row, cur.column + 1), 0);
            }
        }
        // clearQueue receives the same cells in the same order.
        for (int k = 0; k < pathQueue.size(); k = k + 1)
        {
            clearQueue.insertElementAt(pathQueue.elementAt(k), k);
        }
    }

    /**
     * Key 0 spawns balls at once unless a ball is moving; keys 1, 3, 7 and 9 jump the cursor to
     * the corners.
     */
    protected void keyPressed(int keyCode)
    {
        if (keyCode == Canvas.KEY_NUM0 && !animatingPath)
        {
            spawnBalls();
        }
        if (keyCode == Canvas.KEY_NUM1)
        {
            prevCol = cursorCol;
            prevRow = cursorRow;
            cursorCol = 0;
            cursorRow = 0;
        }
        else if (keyCode == Canvas.KEY_NUM7)
        {
            prevCol = cursorCol;
            prevRow = cursorRow;
            cursorCol = 0;
            cursorRow = 8;
        }
        else if (keyCode == Canvas.KEY_NUM3)
        {
            prevCol = cursorCol;
            prevRow = cursorRow;
            cursorCol = 8;
            cursorRow = 0;
        }
        else if (keyCode == Canvas.KEY_NUM9)
        {
            prevCol = cursorCol;
            prevRow = cursorRow;
            cursorCol = 8;
            cursorRow = 8;
        }
        else
        {
            // Keys other than the corner jumps go through game actions, so the arrow and FIRE
            // mapping follows the device.
            switch (getGameAction(keyCode))
            {
                case Canvas.UP:
                    moveUp();
                    break;
                case Canvas.LEFT:
                    moveLeft();
                    break;
                case Canvas.RIGHT:
                    moveRight();
                    break;
                case Canvas.DOWN:
                    moveDown();
                    break;
                case Canvas.FIRE:
                        // FIRE first selects a ball, then, once no ball is moving, a destination: the
                        // same ball again deselects, another ball replaces the selection, an empty
                        // cell starts the move.
                        if (!selected && !targetChosen)
                        {
                            selCol = cursorCol;
                            selRow = cursorRow;
                            // emptyCells is indexed column first, matching board and paint.
                            if (!emptyCells[selCol][selRow])
                            {
                                selected = true;
                            }
                            else
                            {
                                pickBallShown = true;
                            }
                        }
                        else if (selected && !targetChosen && !animatingPath)
                        {
                            targetCol = cursorCol;
                            targetRow = cursorRow;
                            if (targetCol == selCol && targetRow == selRow)
                            {
                                selected = false;
                            }
                            else if (emptyCells[targetCol][targetRow])
                            {
                                targetChosen = true;
                            }
                            else
                            {
                                selCol = cursorCol;
                                selRow = cursorRow;
                            }
                        }
                        // Both flags are cleared before the search, so a failed search leaves
                        // nothing selected and the next FIRE starts over.
                        if (selected && targetChosen)
                        {
                            selected = false;
                            targetChosen = false;
                            if (!findPath(selCol, selRow, targetCol, targetRow))
                            {
                                // paint shows NO WAY in the header for about 20 frames.
                                noWayShown = true;
                                log(" NO WAY ");
                            }
                        }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Checks the four lines through the origin for same-colored neighbors; when an axis has at
     * least 4, i.e. a line of 5 including the origin, it clears them and returns true.
     */
    public boolean removeLines(int row, int col)
    {
        Cell origin = new Cell(row, col);
        Vector matches = new Vector();
        Vector run = new Vector();
        int size = boardSize;
        // Neighbors must equal the origin's color exactly.
        int color = board[origin.row][origin.column];
        if (origin.row > 0)
        {
            // Counts the contiguous run on one side, then the other, into the same run, so a ball
            // in the middle of a line counts both halves. Example: 2 above and 2 below give run 4,
            // so the axis counts.
            for (int k = origin.row - 1; k >= 0 && color == board[k][origin.column]; k = k - 1)
            {
                run.addElement(new Cell(k, origin.column));
            }
        }
        if (origin.row < size - 1)
        {
            for (int k = origin.row + 1; k <= size - 1 && color == board[k][origin.column]; k = k + 1)
            {
                run.addElement(new Cell(k, origin.column));
            }
        }
        if (run.size() >= 4)
        {
            Enumeration enumeration = run.elements();
            while (enumeration.hasMoreElements())
            {
                matches.addElement(enumeration.nextElement());
            }
        }
        run.removeAllElements();
        if (origin.column > 0)
        {
            for (int k = origin.column - 1; k >= 0 && color == board[origin.row][k]; k = k - 1)
            {
                run.addElement(new Cell(origin.row, k));
            }
        }
        if (origin.column < size - 1)
        {
            for (int k = origin.column + 1; k <= size - 1 && color == board[origin.row][k]; k = k + 1)
            {
                run.addElement(new Cell(origin.row, k));
            }
        }
        if (run.size() >= 4)
        {
            Enumeration enumeration = run.elements();
            while (enumeration.hasMoreElements())
            {
                matches.addElement(enumeration.nextElement());
            }
        }
        run.removeAllElements();
        // Diagonal where both indexes fall or rise together.
        if (origin.row > 0 && origin.column > 0)
        {
            int k = origin.row - 1;
            int l = origin.column - 1;
            while (k >= 0 && l >= 0 && color == board[k][l])
            {
                run.addElement(new Cell(k, l));
                k = k - 1;
                l = l - 1;
            }
        }
        if (origin.row < size - 1 && origin.column < size - 1)
        {
            int k = origin.row + 1;
            int l = origin.column + 1;
            while (k <= size - 1 && l <= size - 1 && color == board[k][l])
            {
                run.addElement(new Cell(k, l));
                k = k + 1;
                l = l + 1;
            }
        }
        if (run.size() >= 4)
        {
            Enumeration enumeration = run.elements();
            while (enumeration.hasMoreElements())
            {
                matches.addElement(enumeration.nextElement());
            }
        }
        run.removeAllElements();
        // Anti-diagonal, where one index falls as the other rises.
        if (origin.row > 0 && origin.column < size - 1)
        {
            int k = origin.row - 1;
            int l = origin.column + 1;
            while (k >= 0 && l <= size - 1 && color == board[k][l])
            {
                run.addElement(new Cell(k, l));
                k = k - 1;
                l = l + 1;
            }
        }
        if (origin.row < size - 1 && origin.column > 0)
        {
            int k = origin.row + 1;
            int l = origin.column - 1;
            while (k <= size - 1 && l >= 0 && color == board[k][l])
            {
                run.addElement(new Cell(k, l));
                k = k + 1;
                l = l - 1;
            }
        }
        if (run.size() >= 4)
        {
            Enumeration enumeration = run.elements();
            while (enumeration.hasMoreElements())
            {
                matches.addElement(enumeration.nextElement());
            }
        }
        run.removeAllElements();
        if (matches.size() == 0)
        {
            return false;
        }
        // Scores 10 per cleared ball including the origin, so a line of 5 gives 50 and two
        // crossing lines of 5 give 90.
        board[origin.row][origin.column] = 0;
        emptyCells[origin.row][origin.column] = true;
        // The four axes share no cell except the origin, so no cell is counted twice.
        emptyCount = emptyCount + 1;
        score = score + 10;
        Enumeration enumeration = matches.elements();
        while (enumeration.hasMoreElements())
        {
            Cell cell = (Cell) enumeration.nextElement();
            emptyCount = emptyCount + 1;
            emptyCells[cell.row][cell.column] = true;
            board[cell.row][cell.column] = 0;
            score = score + 10;
        }
        return true;
    }

    public void moveRight()
    {
        prevCol = cursorCol;
        prevRow = cursorRow;
        // Wraps at the edges, 8 to 0 here and 0 to 8 in moveLeft; rows wrap the same way.
        cursorCol = cursorCol + 1;
        if (cursorCol >= boardSize)
        {
            cursorCol = 0;
        }
    }

    public void moveLeft()
    {
        prevCol = cursorCol;
        prevRow = cursorRow;
        cursorCol = cursorCol - 1;
        if (cursorCol < 0)
        {
            cursorCol = 8;
        }
    }

    public void moveUp()
    {
        prevCol = cursorCol;
        prevRow = cursorRow;
        cursorRow = cursorRow - 1;
        if (cursorRow < 0)
        {
            cursorRow = 8;
        }
    }

    public void moveDown()
    {
        prevCol = cursorCol;
        prevRow = cursorRow;
        cursorRow = cursorRow + 1;
        if (cursorRow >= boardSize)
        {
            cursorRow = 0;
        }
    }

    public void paint(Graphics graphics)
    {
        if (needsLayout)
        {
            needsLayout = false;
            screenWidth = getWidth();
            screenHeight = getHeight();
            // Computed once after each newGame; subtracting 58 roughly centers the 117-pixel grid
            // of nine 13-pixel cells.
            boardX = screenWidth / 2 - 58;
            boardY = screenHeight / 2 - 52;
            backgroundX = screenWidth / 2 - background.getWidth() / 2;
            backgroundY = screenHeight / 2 - background.getHeight() / 2;
            log("screen w" + screenWidth + "screen h" + screenHeight);
        }
        graphics.setColor(180, 180, 180);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(background, backgroundX, backgroundY, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < boardSize; i = i + 1)
        {
            for (int j = 0; j < boardSize; j = j + 1)
            {
                // Each cell is 13 pixels, and the board value selects the tile, with 0 drawing the
                // empty one.
                graphics.drawImage(tiles[board[i][j]], boardX + 13 * i, boardY + 13 * j, Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.setColor(153, 153, 255);
        // 11×11 frame inset 1 pixel inside the 13-pixel cell, filled while the blink flag is on.
        graphics.drawRect(boardX + cursorCol * 13 + 1, boardY + cursorRow * 13 + 1, 11, 11);
        if (cursorBlink)
        {
            graphics.fillRect(boardX + cursorCol * 13 + 1, boardY + cursorRow * 13 + 1, 11, 11);
        }
        if (selected)
        {
            graphics.setColor(255, 0, 0);
            graphics.drawRect(boardX + selCol * 13 + 1, boardY + selRow * 13 + 1, 11, 11);
        }
        // Advances the ball one cell per paint: each path cell gets the color but stays marked
        // empty until it is the last one.
        if (animatingPath)
        {
            Cell cell = (Cell) pathQueue.firstElement();
            pathQueue.removeElementAt(0);
            board[cell.row][cell.column] = pendingColor;
            emptyCells[cell.row][cell.column] = true;
            if (pathQueue.size() == 0)
            {
                emptyCells[cell.row][cell.column] = false;
                animatingPath = false;
            }
            // Erasing starts once two cells are drawn. Example with path S, M, E: frame 1 paints
            // S, frame 2 paints M and erases S, frame 3 paints E and erases M.
            if (pathQueue.size() < clearQueue.size() - 1)
            {
                clearingPath = true;
            }
        }
        if (clearingPath)
        {
            Cell cell = (Cell) clearQueue.firstElement();
            clearQueue.removeElementAt(0);
            board[cell.row][cell.column] = 0;
            emptyCells[cell.row][cell.column] = true;
            // The remaining cell is the destination, which keeps the ball; dropping it ends the
            // move.
            if (clearQueue.size() == 1)
            {
                clearingPath = false;
                spawnPending = true;
                clearQueue.removeAllElements();
            }
        }
        // Only when the moved ball completes no line at the target are new balls spawned.
        if (spawnPending)
        {
            spawnPending = false;
            if (!removeLines(targetCol, targetRow))
            {
                spawnBalls();
            }
        }
        // Only one message shows at a time, checked in the order NO WAY, Pick a ball, Wrong move;
        // each runs until the shared timer reaches 20, otherwise the score shows.
        if (noWayShown)
        {
            if (messageTimer == 20)
            {
                noWayShown = false;
                messageTimer = 0;
            }
            messageTimer = messageTimer + 1;
            message = "NO WAY";
        }
        else if (pickBallShown)
        {
            if (messageTimer == 20)
            {
                pickBallShown = false;
                messageTimer = 0;
            }
            messageTimer = messageTimer + 1;
            message = "Pick a ball";
        }
        else if (wrongMoveShown)
        {
            if (messageTimer == 20)
            {
                wrongMoveShown = false;
                messageTimer = 0;
            }
            messageTimer = messageTimer + 1;
            message = "Wrong move";
        }
        else
        {
            message = "Score:" + score;
        }
        graphics.setColor(153, 153, 255);
        // Header bar one cell high directly above the board; the black box on its right holds the
        // preview tiles.
        graphics.fillRect(0, boardY - 13, screenWidth, 13);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(screenWidth - 45, boardY - 13, 45, 13);
        for (int i = 0; i < 3; i = i + 1)
        {
            // Slots are 15 pixels apart from the right edge, with i = 0 rightmost at screenWidth -
            // 15.
            graphics.drawImage(tiles[nextColors[i]], screenWidth - (i + 1) * 15, boardY - 13, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setColor(255, 255, 255);
        graphics.drawString(message, 2, boardY - 13, Graphics.TOP | Graphics.LEFT);
    }

    public static void log(String arg)
    {
       System.out.println(arg);
    }
}
