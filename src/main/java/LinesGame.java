import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class LinesGame extends MIDlet implements CommandListener, MenuCallback {
    MenuCanvas menu;   //the main menu for the game...
    BoardCanvas game;  //the canvas on which the game is played
    
    //1. HIGH SCORE STUFF
    // The high score table is kept in parallel arrays: scores, the names of their owners
    // and a boolean array marking the slots that take the player's name...
    int scores[] = new int[7]; 
    boolean slotUsed[] = new boolean[7];// this is just a detail to make things easier
    String[] names;        
    String playerName = "anonymous";
    int currentPlayerPos = -1; //index of the player's slot in the high score table, -1 if none
    int gameWidth = 0; 
    
    public LinesGame() {
        // Defaults come first so that a first run (empty store, numRecs 0) or a failed read still
        // has a full table.
        names = createDefaultNames();
        //*************[GET PERSISTANT DATA]**************************//
        // check if already some data is there. If so store then 
        // (deleting it in the process) to update it
        try {
            RecordStore rs = RecordStore.openRecordStore("lines", true /*create if necessary*/);
            int numRecs = rs.getNumRecords();
            if (numRecs > 0) {
                //** PROCESS DATA HERE **//
                names = new String[7];
                // Record ids start at 1, and each of the 7 table slots takes three consecutive
                // records: name, score and slot flag. Slot i (0-based) uses ids 3i+1 to 3i+3, so
                // slot 6 uses 19 to 21, and the player name written last by destroyApp has id 22.
                for(int i = 1; i <= 7; i++) {
                    //1. Get player NAME will be first record of every 3-record slot...
                    names[i - 1] = new String(rs.getRecord((i - 1)*3+1));

                                        //GET SCORE will be the second...
                    String pScore = new String(rs.getRecord((i - 1)*3+2));
                    // Any exception here or below jumps to the catch. Slots not read yet then keep
                    // null names and the scores set by createDefaultNames.
                    scores[i-1] = Integer.parseInt(pScore);
                    //GET BOOLEAN USED SLOT the third, and last...
                    String hasSlot = new String(rs.getRecord((i - 1)*3+3));
                    slotUsed[i - 1] = hasSlot.equals("true");
                    //******[DELETE!!!!]*******//
                    rs.deleteRecord((i - 1)*3+1);
                    rs.deleteRecord((i - 1)*3+2);
                    rs.deleteRecord((i - 1)*3+3);
                }
                //Get player's name again...
                playerName = new String(rs.getRecord(numRecs));
            }
            rs.closeRecordStore();
            //*************[DELETE PERSISTANT DATA]**************************//
            RecordStore.deleteRecordStore("lines");
        } catch (Exception re) {
            re.printStackTrace();
        }//END TRY-CATCH
        
        game = new BoardCanvas(this);
        // Read once here, from the board canvas, to size the high score lines.
        gameWidth = game.getWidth();
        String menutexts[] = {"/alt1.png","/alt2.png","/alt3.png","/alt4.png"};
        // Pixel offsets from the background's top-left corner, one per icon in menutexts, in the
        // same order.
        int menupos[][] = {{57,97},{58,114},{58,131},{58,146}};
        menu = new MenuCanvas(this,"/menu.png",menutexts, menupos);
        //Call must go to menu first...
        Display.getDisplay(this).setCurrent(menu);
        menu.setFullScreenMode(true);
    }
    
    public void startApp() {}
    public void pauseApp() {}

    public void destroyApp(boolean unconditional) {
          //*************[PERSIST DATA NOW]**************************//
        try {
            RecordStore rs = RecordStore.openRecordStore("lines", true /*create if necessary*/);
            // Records are added in the same order the constructor reads them: name, score and flag
            // for each slot, then the player name last.
            for(int i = 0; i < 7; i++) {
                //1. Add in name
                String pName = names[i];
                rs.addRecord(pName.getBytes(), 0, pName.getBytes().length);
                //2. Add in score
                String pScore = Integer.toString(scores[i]);
                rs.addRecord(pScore.getBytes(), 0, pScore.length());
                //3. Add in used slot
                String hasSlot = String.valueOf(slotUsed[i]);
                rs.addRecord(hasSlot.getBytes(), 0, hasSlot.length());
            }
            
            //Add in player's name itself...
            rs.addRecord(playerName.getBytes(), 0, playerName.getBytes().length);
            rs.closeRecordStore();
            
        } catch (Exception re) {
            re.printStackTrace();
        }//END TRY-CATCH
        //*************[PERSIST DATA NOW]**************************//
    }

    /*****
     * Gets called either from the command (on the displayable), or from 
     * the enterName form 
     ***/
    public void commandAction(Command c, Displayable d) {
        String label = c.getLabel();
        
        // Commands are told apart only by their label text, so the strings in label() must stay
        // distinct.
        if (label.equals(label(4))) { //case BACK 
            //Came from enter your NAME form...
            Form f = (Form)d;
            TextField tf = (TextField)f.get(0);
            String in = tf.getString();
            // Empty or one-character input keeps the previous name. Afterwards every slot flagged
            // in slotUsed takes the player's name.
            if(in.length() > 1) playerName = in;
            //Sets names of taken slots with the the name of the player... 
            for(int i = 0; i < 7; i++) 
                if (slotUsed[i]) names[i] = playerName;
            showHighScores();
        
        } else if (label.equals(label(2))) {
            //Sync - asks for the NAME first if the player has none yet
            if(playerName.equals("anonymous")) {
                // "anonymous" is both the default and the marker for no chosen name, so a player
                // who types it is asked again.
                showNameForm();
            } else {
                SyncScreen sync = new SyncScreen(this);
                Display.getDisplay(this).setCurrent(sync);
                sync.setFullScreenMode(true);
            }
        
        } else if (label.equals(label(3))) {
            //RESET
            this.names = createDefaultNames();//same as start...
            // createDefaultNames also zeroes every score and flags every slot as used.
            showHighScores();
        } else if (label.equals(label(1))) {
            //if came from screen : SAVE
            if(this.currentPlayerPos >= 0) {
                // currentPlayerPos is set only by showGameOver. The new score overwrites that slot
                // in place, and lower entries are not shifted down.
                names[currentPlayerPos] = playerName;
                scores[currentPlayerPos] = game.score;
                slotUsed[currentPlayerPos] = true;
                // Setting it to -1 means a later Save press does not write the same score again.
                currentPlayerPos = -1; //SET IT BACK TOO NEGATIVE, CAUSE ALREADY ENTERED INTO THE GAME -_-
            }
            //Start the game and set it as the displayed
            game.newGame();
            game.setupBoard(); //board comes first!
            game.spawnBalls();
            Display.getDisplay(this).setCurrent(game);
            game.setFullScreenMode(true);
            
        } else if (label.equals(label(0))) {
            //EXIT: stop the game and go back to the menu
            game.stopAnimation();   //stop the game!
            Display.getDisplay(this).setCurrent(menu);
            menu.setFullScreenMode(true);
        }
    }


    
    
    /*************************
     *      HIGH SCORE STUFF
     *************************/
    
   
    
    public static String getHelpText() {
        return "Welcome to Lines! \r" +
        "Game goes in turns. Each turn starts with three balls randomly occupying "+
        "three free fields on the board and the "+
        "the player can move ONE ball. Balls can move only in horizontal and vertical directions, not diagonals; "+
        "they can also only move through unoccupied fields on the "+
        "board, that is, they can not jump over other balls. By arranging five or more balls next to each other in a horizontal, vertical or diagonal, "+
        "you get all of them to be dismissed from the board and you gain points. You are also allowed to make another move before the turn ends. " +
        "The game goes until the whole board gets full."+
        "!"+
        "\r" +
        "Copyright 2002 Sample Studio \r\n"+
        "All Rights Reserved. sample-studio.example";
    }

    /**
     * SyncScreen's Exit: back to the high score table, which the sync has just updated
     */
    public void exitSync() {
        showHighScores();
    }

     /**
     * Displays Form with the High Scores
     */
    public void showHighScores() {
        Form topten = new Form("Best players");
        topten.setCommandListener(this);

        
        //Add UI interactions
        Command back    = new Command(label(0), Command.BACK, 1);
        Command sync    = new Command(label(2),Command.SCREEN,2);
        Command btnReset    = new Command(label(3),Command.SCREEN,2);
        topten.addCommand(back);
        topten.addCommand(sync);
        topten.addCommand(btnReset);

        //Pad every name with dots up to the screen width
        int lineSize = 0;
        Font font = Font.getDefaultFont();
        for(int i = 0; i < 7; i++) {
            String score = Integer.toString(scores[i]);
            String name = names[i];
           
            // Adds at least one dot, then keeps padding until name plus score measures at least
            // gameWidth - 20 pixels in the default font.
            do {
                    lineSize = font.stringWidth(name + score);
                    name = name + ".";
            } while(lineSize < gameWidth - 20);


            topten.append(name + score);
        }
        Display.getDisplay(this).setCurrent(topten);
    }
    
    public void showGameOver() {
        //1. Check if a new high score has been reached...
        boolean first = false;
        currentPlayerPos = -1;
        for(int i = 0; i < 7; i++) {
            // Takes the first slot whose score is strictly lower. A tie does not qualify, and a
            // score of 0 never enters the table.
            if (game.score > scores[i]) {
                currentPlayerPos = i;
                if (i == 0) first = true;
                break;
            }
        }//loop through array to check...
        
        //Show the result in a form
        Form play = new Form("GAME OVER");
        play.setCommandListener(this);
        
        Command back = new Command(label(0),Command.BACK,1);
        play.addCommand(back);
        String message = "\r\nYour score is:"+ String.valueOf(game.score);
        play.append(message);
        
        if (currentPlayerPos < 0) {
            play.append("\r\nSorry you don't have a High score");
            play.append("\r\nTry again");
        } else {                
            play.append("CONGRATULATIONS!");
            message = "You have a high score!";
            if(first)
                message = message + "\r\nAnd you are NUMBER ONE!";
            play.append(message);
            // Save is offered only with a high score. Exit leaves it unsaved, as the ticker warns.
            Command btnSave = new Command(label(1),Command.OK,1);
            play.addCommand(btnSave);     
            //Include some warning on how he shouldn't be exiting now....
            Ticker ticker = new Ticker("Press \"Exit\" to quit without saving");      
            play.setTicker(ticker);
        }
        
        Display.getDisplay(this).setCurrent(play);  
    }

    /**
     * Resets scores and used slots, and returns the default names
     */
    public String[] createDefaultNames( ) {
        String names[] = new String[7];
        for(int i = 0; i < 7; i++) {
            names[i] = "None";
            scores[i] = 0;
            // Side effect on the scores and slotUsed fields. Every slot is flagged, so after name
            // entry all default rows take the player's name.
            slotUsed[i] = true;
        }
        return names;
    }
      
    
 
    private String label(int cmd) {
        // Index 0 Exit, 1 Save, 2 Sync..., 3 Reset, 4 Back. Any other index throws
        // ArrayIndexOutOfBoundsException.
        String labels[] = {"Exit","Save","Sync...","Reset","Back"};
        return labels[cmd];
    }   
    
    /*******
     * Asks the player for the name; the BACK command is handled
     * in <commandAction>
     */
    public void showNameForm() {
        Form topten = new Form("Enter your name");
        //And also a warning that this is going to be used for INTERNET sync!
        Ticker ticker = new Ticker("This name will identify you in the internet Top 10");   

        Command back    = new Command(label(4), Command.BACK, 1);
        topten.addCommand(back);
        topten.setCommandListener(this);
        topten.setTicker(ticker);
        
        //Now add in the TEXT FIELD for the player name
        TextField playerNameField = new TextField("10 chars max", "", 10, TextField.ANY);
        topten.append(playerNameField);
        Display.getDisplay(this).setCurrent(topten);    
    }

    /*
    *Where we treat the menu steps...
     * onStep where items are returned/selected
     */
    public void onStep(int step) {
        // step is the selected menu index; 0 to 3 follow the order of the icons in menutexts.
        if(step == 0){
            //Start the game and set it as the displayed
            this.game.newGame();
            this.game.setupBoard(); //board comes first!
            this.game.spawnBalls();
            Display.getDisplay(this).setCurrent(this.game);
            this.game.setFullScreenMode(true);
        } else if(step == 1) {
            showHighScores();            
        } else if (step == 2) {
            //Ask for the player's name
                showNameForm();
        } else if(step == 3) {
            // Help for the game...
            CreditsCanvas cc = new CreditsCanvas(this.menu, Display.getDisplay(this));
            // The CreditsCanvas constructor has already made itself current and started its
            // thread. It shows "Wait ..." until this wrapping finishes.
            cc.showText(getHelpText());//this method is IMPORTANT!
        }
    }
}
