/*
 * The game's canvas: it caps the display to 176×208, loads resources, builds the sound player, the
 * shared node list and menu stack, and a buffered stage with three layers, then creates all 19
 * screens. run seeds the shared Random and enters the main loop. From then on, tick turns the fire
 * key into the instructions dialog and game B into a sound toggle. openDialog and openPanel fetch
 * cached menus and attach them to matchAligner, and buildHeader fills the sprites layer. The
 * static chance and randomBelow helpers depend on run having created random.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

import base.Aligner;
import base.BufferedGroup;
import base.CachedGroup;
import base.GameView;
import base.ResourceLoader;
import base.ScreenList;
import base.Widget;
import core.Node;
import core.Handler;
import core.NodeList;
import graphics.AnimatedImage;
import graphics.Focusable;
import graphics.Font;
import graphics.ImageSprite;
import graphics.Scrollable;
import graphics.TextLabel;
import std.Layout;
import std.ListMenu;
import std.Listener;
import std.MenuStack;
import std.MidiPlayer;
import std.SelectMenu;
import std.ShiftLayout;
import std.Strings;

public class MainCanvas extends GameView implements Listener {
	/**
	 * Capped at 176, so every scaleX result is relative to at most 176 pixels.
	 */
	public int screenWidth;
	public int screenHeight;
	public int centerX, centerY;
	midlet app;
	long startTime;
	graphics.TextLabel cursor;
	boolean instructionsShown;
	ListMenu instructionsScreen;
	public static std.MidiPlayer soundManager;
	public static boolean gameOver;
	/**
	 * Null until run executes, so chance and randomBelow cannot be used before then.
	 */
	public static Random random;
	/**
	 * Set in the constructor to 6% of the height; on a 208-pixel screen, 208 * 60 / 1000 = 12.
	 */
	public static int rowSpacing; 
	public static int tableWidth;
	public static int tableHeight;
	public static graphics.Font font;
	public static graphics.Font smallFont;
	public graphics.ImageSprite headerSprite;
	public graphics.AnimatedImage teamFlag;
	public static NewsList news;
	BufferedGroup stage;
	Aligner matchAligner;
	Aligner sprites;
	graphics.TextLabel subSprite;
	public static NodeList nodeList;
	public static MenuStack menuStack;
	ShiftLayout pitchLayer;

	public MainCanvas(midlet app) {
		super();
		// A 240×320 display is treated as 176×208, giving a centre of (88, 104).
		screenWidth = getWidth() > 176 ? 176
				: getWidth();
		screenHeight = getHeight() > 208 ? 208
				: getHeight();
		centerX = screenWidth >> 1;
		centerY = screenHeight >> 1;
		this.app = app;// aplication reference for load resources.
		// initTables, on the next line, reads the slots this call fills, so the two must stay in
		// this order.
		ResourceLoader.load(app, "/resources/", 22,GameData.dataSizes);
		GameData.initTables();
		manager = new ScreenList(this);
		soundManager = new MidiPlayer();
		nodeList = new NodeList();
		menuStack = new MenuStack();
		soundManager.load(GameData.soundTypes);
		CachedGroup.createCache(304, 320);
		// nodeList and menuStack are created above so they exist before being added here and
		// before any screen is built.
		objects.addElement(nodeList);
		objects.addElement(menuStack);
		news = new NewsList(this);
		
		stage = new BufferedGroup(0, 0, screenWidth, screenHeight,isDoubleBuffered());
		// Image 0 is the background: as the first listener it repaints the whole buffer, so
		// closed dialogs leave nothing behind.
		stage.addListener((Widget) ImageCache.getCachedItem((byte) 0));
		sprites = new Layout();
		matchAligner = new Layout();
		// The three layers must exist before buildHeader, openDialog or openPanel is called,
		// because those add children to them.
		pitchLayer = new ShiftLayout(8);
		
		stage.attach(sprites);	
		stage.attach(pitchLayer);
		stage.attach(matchAligner);
		manager.addElement(stage);
		rowSpacing = scaleY(60);
		// On 176×208 these give 176 * 864 / 1000 = 152 and 208 * 539 / 1000 = 112.
		tableWidth = scaleX(864);
		tableHeight = scaleY(539);
		// Screens are built before font and smallFont are fetched, so screen constructors
		// cannot rely on those two fonts.
		createScreens();
		smallFont = (Font) ImageCache.getCachedItem((byte) 8);
		font = (Font) ImageCache.getCachedItem((byte) 7);
		cursor = new TextLabel(font);
		cursor.anchor = Graphics.VCENTER | Graphics.HCENTER;
		cursor.setPosition(centerX, centerY);
	}
	
	/**
	 * Returns the given thousandths of the capped width, truncated, e.g. 176 * 230 / 1000 = 40.
	 */
	public int scaleX(int thousandths)
	{
		return screenWidth*thousandths/1000;
	}
	
	/**
	 * Same as scaleX but on the capped height; for example, 208 * 466 / 1000 = 96.
	 */
	public int scaleY(int thousandths)
	{
		return screenHeight*thousandths/1000;
	}

	/**
	 * Returns true when a value in 0..x-1 is below n, so the chance is about n/x. For example,
	 * chance(3, 10) is true for remainders 0, 1 and 2. An n of 0 or less is never true, n of x or
	 * more is always true, and x of 0 throws ArithmeticException.
	 */
	public static boolean chance(int n, int x) {
		if((Math.abs(random.nextInt())%x)<n)		
			return true;
		else
			return false;
	}

	public static int randomBelow(int range) {
		// The range must be positive; the result lies in 0..range-1.
		return (Math.abs(random.nextInt()) % range);
	}

	public void onEvent(Object caller, int commandCode) {
		// Clearing the flag lets tick open the instructions again on the next fire press.
		if (caller == instructionsScreen) {
			menuStack.pop(instructionsScreen);
			instructionsShown = false;
			return;
		}

	}

	/**
	 * The menu is added to menuStack but not pushed, so the caller decides when it becomes active.
	 */
	public SelectMenu openPanel(byte id) {
		SelectMenu menu = (SelectMenu) ImageCache.getCachedItem(id);
		matchAligner.addChild(menu.target);
		menuStack.add((Node) menu);
		return menu;
	}

	/**
	 * vertPos is an offset from the vertical centre. ok is passed to setFocusVisible on the attached
	 * widget.
	 */
	public ListMenu openDialog(byte id, int vertPos, boolean ok) {
		// Unlike openPanel, this does not add the dialog to menuStack. Callers such as
		// showInstructions and LeagueScreen.reset add and push it themselves.
		ListMenu dialog = (ListMenu) ImageCache.getCachedItem(id);
		matchAligner.addChild(dialog.target);
		dialog.moveTarget( centerX, centerY + vertPos);
		dialog.target.anchor = Graphics.HCENTER | Graphics.VCENTER;
		((Focusable) dialog.target).setFocusVisible(ok);
		return dialog;
	}

	// Builds the header sprite, the sub label and the scroll bar.
	public void buildHeader() {
		// Clears matchAligner first, which removes any dialog or panel still attached.
		matchAligner.removeAllChildren();
		headerSprite = (ImageSprite) ImageCache.getCachedItem((byte) 3);
		sprites.addChild(headerSprite);
		headerSprite.setPosition(0, scaleY(30));
		subSprite = new TextLabel(font);
		sprites.addChild(subSprite);
		// On 176×208 this lands at (40, 11), since 176 * 230 / 1000 = 40 and 208 * 56 / 1000 = 11.
		subSprite.setPosition(scaleX(230), scaleY(56));
		teamFlag = (AnimatedImage) ImageCache.getCachedItem((byte) 4);
		sprites.addChild(teamFlag);
		teamFlag.anchor = Graphics.TOP | Graphics.RIGHT;
		// The TOP | RIGHT anchor at x = screenWidth puts the flag flush with the right edge; it
		// starts disabled.
		teamFlag.setPosition(screenWidth, 0);
		teamFlag.setEnabled(false);
	}

	public synchronized void stop() {
		// The sound is stopped before the base stop; pause and resume follow the same order.
		soundManager.stop();
		super.stop();
	}

	public synchronized void pause() {
		soundManager.pause();
		super.pause();
	}

	public synchronized void resume() {
		soundManager.start();
		super.resume();
	}

	public void run() {
		startTime = System.currentTimeMillis();
		// random is created before mainLoop starts, so any screen reached through the loop can
		// draw random numbers.
		random = new Random(startTime);
		mainLoop();
	}

	
	public void tick() {
		// The key flag is cleared after handling, so one press opens the dialog once, and a press
		// while it is open is ignored.
		if (fireKeyDown && !instructionsShown) {
			showInstructions();
			fireKeyDown = false;
		}
		if (gameBKeyDown) {
			// Cleared after use so a single press toggles sound only once.
			soundManager.toggle();
			gameBKeyDown = false;
		}
	}

	public void createScreens() {
		// The 19 slots match the 19 addScreen calls below and the loop bound in resetScreens; all
		// three must change together.
		screenStack = new Handler[19];// max screens.
		addScreen(new MainMenu());
		addScreen(new NewLeagueScreen());
		addScreen(new RoundMenuScreen());
		addScreen(new LeagueScreen());
		addScreen(new MatchListScreen());
		addScreen(new TeamScreen());
		addScreen(new FormationScreen());
		addScreen(new BuyPlayersScreen());
		addScreen(new SellPlayersScreen());
		addScreen(new TrainingScreen());
		addScreen(new TacticsScreen());
		addScreen(new FinanceScreen());
		addScreen(new WeeklyBalanceScreen());
		addScreen(new PricesScreen());
		addScreen(new PremiumScreen());
		addScreen(new LoanScreen());
		addScreen(new MatchScreen());
		addScreen(new NewsScreen());
		addScreen(new ShowRoundScreen());
		// Index 18 is the last of the 19 slots.
		currentScreen = screenStack[18];// start here
	}
	public void showInstructions() {
		// Placed scaleY(28) below the centre (5 pixels on 208). The visible scroll area is
		// scaleX(840) by scaleY(500), which is 147×104 on 176×208.
		instructionsScreen = openDialog((byte) 26, scaleY(28), false);
		instructionsScreen.listener = this;
		instructionsScreen.scrollTo(scaleX(840), scaleY(500));
		instructionsScreen.moveTo(3, 3);
		instructionsScreen.setLabel("Instructions");
		Widget helpText;
		helpText = new TextLabel(smallFont,Strings.format("THE YEAR OF 2010: FIFA HAS\nORGANIZED THE WORLD SOCCER\nLEAGUE THE MOST COMPETITIVE\nCOMPETITION BETWEEN THE BEST\n16 TOP WORLDWIDE TEAMS. IN\nORDER TO PARTICIPATE IN THIS\nAMAZING LEAGUE YOU HAVE TO\nCHOOSE YOUR COUNTRY FLAG AND\nLEAD YOUR TEAM TO VICTORY.\nAS TEAM MANAGER, THIS AMAZING\nGAME ALLOWS YOU TO CONTROL MO-\nVES AND STRATEGY LIKE IN A\nREAL LEAGUE AND ALSO ADMINIS-\nTRATE A BUDGET AND ANY OF THE\nINCOMES AND EXPENSES TO ASSURE\nYOUR WAY TO WIN THE GAME.\nTRANSFERS OF ANY PLAYERS ARE\nALLOWED SINCE ACCORDING TO THE\nNEW WORLD ORDER ESTABLISHED IN\nTHE YEAR OF 2008 EVERY PERSON\nHAS THE RIGHT TO BE EMPLOYED\nIN ANY COUNTRY OF THE WORLD.\n\n\n\nMAIN MENU:\n----------\n\na- NEW LEAGUE: STARTS A NEW\n  LEAGUE.\n\n- LOAD LEAGUE: CONTINUES LAST\n  SAVED LEAGUE.\n\n- INSTRUCTIONS: SHOWS THIS\n  SCREEN. (YOU CAN ALSO\n  HAVE DIRECT ACCESS TO\n  INSTRUCTIONS ANY TIME BY\n  PRESSING BUTTON GAME-A).\n\n- CREDITS.\n\n- EXIT: QUITS GAME.\n\n\nNEW LEAGUE:\n-----------\n\n- CONTROLS: USE CURSORS TO\nSELECT YOUR NAME AND TEAM.\n\n\n\n\nMAIN MENU:\n----------\n\nTHIS SCREEN GIVES YOU ACCESS\nTO EVERY OPTIONS IN EACH ROUND\nAND FINALLY PLAY THE GAME TO\nMOVE AHEAD IN THE COMPETITION.\n\na- CLASSIFICATION: SHOWS CURRENT\n  CLASSIFICATION TABLE.\n\n- CALENDAR: SHOWS ALL\n  SCHEDULED MATCHES.\n\n- TEAM: ACCESS TEAM OPTIONS.\n\n- FINANCE: ACCESS FINANCE\n  OPTIONS.\n\n- PLAY MATCH: PLAYS MATCH\n  AND ALL OTHER CURRENT ROUND\n  MATCHES.\n\n- NEWS: SHOWS NEWS HISTORY.\n\n- BACK: BACK TO MAIN MENU\n\n\n\n\n\n\n\nCLASSIFICATION:\n---------------\n\nTHIS SCREEN SHOWS CURRENT\nCLASSIFICATION TABLE, YOUR\nTEAM NAME IS UNDERLINED.\n\nb\n- PRESS BACK FOR MAIN MENU.\n\n\n\n\nCALENDAR:\n---------\n\nTHIS SCREEN SHOWS MATCHES FOR\nEVERY ROUND.\n\nc- BACK: BACK TO MAIN MENU.\n\n- FW: TO SEE NEXT ROUND.\n\n- RW: TO SEE PREVIOUS ROUND.\n\n\n\n\nTEAM:\n-----\n\nTHIS SCREEN GIVES YOU ACCESS\nTO EVERY TEAM OPTIONS.\n\na- FORMATION: TO CHANGE FIRST\n  TEAM PLAYERS AND POSITIONS.\n\n- BUY PLAYERS: TO GET NEW\n  PLAYERS.\n\n- SELL PLAYERS: TO SET\n  TRANSFERABLE PLAYERS.\n\n- TRAINING: TO CHOOSE TYPE\n  OF TRAINING FOR YOUR TEAM.\n\n- TACTICS: CHOOSE TACTIC FOR\n  NEXT GAME.\n\n- BACK: BACK TO MAIN MENU.\n\n\n\n\n\n\nFORMATION:\n----------\n\n YOU CAN SEE YOUR TEAM\nFORMATION AND MAKE CHANGES\nFROM THIS SCREEN.\ne\nbdPRESS ON PLAYER TO SELECT\nHIM, PRESS ON OTHER PLAYER\nTO SWITCH THEIR POSITIONS.\nYOU CAN DESELECT A PREVIOUSLY\nSELECTED PLAYER BY PRESSING\nON IT AGAIN.\n\n\nBUY PLAYERS:\n------------\n\nTHIS SCREEN SHOWS A LIST OF\nAVAILABLE PLAYERS FOR PURCHASE.\n\nbdPRESS ON PLAYER AND ACCEPT TO\nBUY HIM.\n\n\n\nSELL PLAYERS:\n-------------\n\nTHIS SCREEN SHOWS A LIST OF\nYOUR PLAYERS. YOU CAN SELECT\nPLAYERS FOR SALE AND SET THEIR.\nPRICE.\neTRANSFERABLE PLAYERS\nARE ALREADY SELECTED.\n\nbdPRESS ON A NON SELECTED PLAYER\nTO MAKE HIM TRANSFERABLE AND\nSET HIS PRICE USING THE LEFT\nAND RIGHT ARROW.\nPRESS ON A SELECTED PLAYER TO\nDESELECT HIM.\n\n\n\nTRAINING:\n---------\n\nTHIS SCREEN LETS YOU SELECT\nYOUR TEAM TRAINING PROGRAM.\nASSIGN A PROPORTIONAL AMOUNT\nOF TRAINING LEVEL TO THE KEEPER,\nDEFENSE, MIDFIELD AND FORWARD.\n\nf\n\nTACTIC:\n------\n\nCHOOSE YOUR TEAM\u00b4S NEXT GAME\nTACTIC.\n\n- CONTROLS: SCROLL THROUGH\nMENU USING CURSOR UP, DOWN\nAND SELECT.\n\n\n\nFINANCE:\n--------\n\nTHIS SCREEN GIVES YOU ACCESS\nTO EVERY FINANCIAL OPTIONS\nIN YOUR CLUB.\n\na- CURRENT STATUS: TO CHECK\n  CURRENT BALANCE.\n\n- PRICES: TO SET TICKETS\n  AND ADVERTISING FENCES\n  PRICE.\n\n- PREMIUMS: TO SET NEXT\n  GAME PREMIUMS.\n\n- LOANS: TO GET FINANCIAL\n  AID FOR YOUR TEAM.\n\n- STADIUM: TO ENLARGE YOUR\n  STADIUM CAPACITY.\n\n- BACK: BACK TO MAIN MENU\n\n\n\n\nCURRENT STATUS:\n---------------\n\nTHIS SCREEN SHOWS YOUR CLUB\nCURRENT BALANCE STATUS.\n\nb\n\nPRICES:\n-------\n\nTHIS SCREEN IS WHERE YOU\nSET THE PRICE OF TICKETS\nAND ADVERTISING FENCES\nFOR YOUR NEXT HOME GAME.\n\nf\n\n\nPREMIUMS:\n---------\n\nTHIS SCREEN LETS YOU\nSET PLAYER PREMIUMS\nFOR THE NEXT GAME.\n\nf\n\n\nLOANS:\n------\n\nTHIS IS THE PLACE WHERE YOU\nCAN GET A LOAN TO FINANCE\nYOUR TEAM.\n\nfSELECT DESIRED AMOUNT AND\nPRESS ACCEPT TO CONFIRM\nYOUR PETITION.\n\n\nPLAY GAME:\n----------\n\nTHIS IS THE WINDOW WHERE THE\nCURRENT ROUND GOES ON.\nYOU CAN WATCH YOUR GAME OR \nJUMP TO RESULTS ANY TIME,\nYOU CAN ALSO SWITCH PLAYERS \nAND CHANGE TACTICS.\nYOUR PLAYERS SHOW UP IN YELLOW\nWITH THEIR NAMES ON TOP.\nONCE THE GAME IS OVER YOU CAN\nCHECK ROUND RESULTS FOR EVERY\nMATCH PLAYED.\n\naBEFORE THE GAME STARTS:\n\n- START: STARTS FIRST\n  PERIOD.\n\n- BACK: BACK TO MAIN\n  MENU.\n\nDURING THE GAME:\n\n- OPTIONS: SWITCH PLAYERS\n  AND CHANGE TACTICS.\n\n- FINISH: JUMPS TO END\n  OF GAME.\n\nDURING HALF-TIME:\n\n- STARTS: STARTS SECOND\n  PERIOD.\n\n- OPTIONS: SWITCH PLAYERS\n  AND CHANGE TACTICS.\n\n- FINISH: GAME ENDS.\n\nAT THE END OF GAME:\n\n- SEE RESULTS: TO SEE THE\n  REST OF CURRENT ROUND\n  GAMES RESULTS.\n\n- BACK: BACK TO MAIN MENU\n  AND NEXT ROUND.\n\n\nNEWS:\n-----\n\nTHIS SCREEN GIVES YOU\nINFORMATION ABOUT NEWS\nOCCURING DURING THE WHOLE\nLEAGUE.\nTHE WINDOW SHOWS A LIST OF\nNEWS HEADLINES AND THE\nROUND WHEN THEY TOOK\nPLACE, MOST IMPORTANT NEWS\nSHOW UP UNDERLINED.\n\nbdPRESS ON A NEW TO VIEW\nTHE FULL CONTENT.",
				new Object[]{"- CONTROLS: SCROLL THROUGH\nMENU BY USING CURSOR UP, DOWN\nAND SELECT TO CHOOSE\nBETWEEN THESE OPTIONS:\n\n",
				"- CONTROLS: USE CURSOR\nTO SCROLL WINDOW CONTENT\nIN THE RIGHT BOTTOM\nCORNER ARROWS DIRECTIONS\n",
				"- CONTROLS: USE CURSOR TO\nSCROLL THROUGH BOTTOM\nWINDOW BUTTONS\nAND SELECT TO CHOOSE\nFROM THESE OPTIONS:\n\n",
				"USE CURSOR UP TO SELECT\nWINDOW CONTENT.\n",
				"FIRST-TEAM PLAYERS APPEAR\nIN FIRST PLACE AND GREEN COLOUR\nAND RESERVES IN BLUE COLOUR.\n",
				"- CONTROLS: SCROLL THROUGH\nMENU USING CURSOR UP, DOWN\nAND USE CURSOR LEFT AND RIGHT TO\nMODIFY VALUES.\n"}));
		// The text is shifted up by the Tables.helpOffsets entry for the current screen's mode.
		helpText.setPosition(0, -Tables.helpOffsets[currentScreen.mode]);
		instructionsScreen.addPart(helpText);
		((Scrollable) instructionsScreen.target).stepY = scaleY(466);
		((Scrollable) instructionsScreen.target).scrollSpeed = scaleY(466);
		// Added to menuStack and then pushed, like LeagueScreen's dialog. instructionsShown blocks
		// tick from opening a second copy until onEvent clears it.
		instructionsScreen.enabled = false;
		menuStack.add((Node) instructionsScreen);
		menuStack.push(instructionsScreen);
		instructionsShown = true;
	}
	public void addScreen(GameScreen s) {
		// game and commands are set before registering, so each screen can reach this canvas and
		// the shared menuStack.
		s.game = this;
		s.commands = menuStack;
		super.addObject(s);
	}
	public void resetScreens() {
		// Sets every screen's entryCount back to 1; the bound of 19 must match the size of
		// screenStack.
		for (int i = 0; i < 19; ++i) {
			GameScreen s = (GameScreen) screenStack[i];
			s.entryCount = 1;
		}
	}

}
