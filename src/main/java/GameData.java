/*
 * Static lookup tables, plus a loader step that turns raw resource bytes into integer tables. Most
 * groups are parallel arrays matched by index: a label array, an array of enabled flags, and for
 * value editors a maximum and a step size. The remaining arrays hold button image ids, sprite
 * frame pairs and indicator offsets. dataSizes goes to ResourceLoader.load in the MainCanvas
 * constructor. initTables must then run once to convert resource slots 2 to 5 into BallControl's
 * tables, after which those slots are emptied.
 */
import base.ResourceLoader;

public class GameData {//estáticos
	/**
	 * Passed with the count 22 to ResourceLoader.load in the MainCanvas constructor.
	 */
	public static final int[]   dataSizes = { 218, 219, 164, 164,
		126, 104 };
	public static final String[] mainMenuLabels = { "New League",
			"Load League", "Instructions", "Credits", "Exit" };
	public static final String[] leagueMenuLabels = { "Table","Matchs", "Team",
			"Buy Players", "Sell Players", "Finance","Play Match","News",
			"Exit" };

	public static final String[] formationMenuLabels = { "Formation",
		"Training", "Tactics", "Back" };
	public static final String[] positionNames = { "Goalkeeper "
		, "Defender ", "Midfielder ", "Striker ", "Back"};
	/**
	 * One flag per positionNames entry; the last entry, "Back", is the one set false.
	 */
	public static final boolean[] trainingEnabled = { true, true, true,
		true, false };

	public static final byte[] emptyBytes = {};
	public static final byte[] closeButtonIds = {30};
	public static final byte[] calendarButtonIds = {33,34,35};
	public static final byte[] yesNoButtonIds = {31,32};
	public static final byte[] backButtonIds = {33};

	public static final String[] percentSuffixes = { "%", "%", "%", "%" };

	public static final int[] trainingMaxLevels = { 100, 100, 100, 100 };
	public static final int[] trainingLevels = { 1, 1, 1, 1 };

	public static final String[] financeMenuLabels = { "Situation",
		"Prices", "Premiums", "Loans", "Back" };

	public static final String[] ticketMenuLabels = { "Tickets ",
		"Advertising ", "Back" };

	/**
	 * Matched by index with ticketMenuLabels; only the trailing "Back" entry is false.
	 */
	public static final boolean[] financeEnabled = { true, true, false };

	public static final String[] currencySigns = { "$", "$" };

	/**
	 * Index 0 is tickets and index 1 is advertising, matching priceSteps. The limits come from
	 * TeamRecord so they are defined in one place.
	 */
	public static final int[] maxPrices	=  { TeamRecord.maxTicketPrice,
		TeamRecord.maxAdvertPrice };
	
	public static final int[] priceSteps = { TeamRecord.ticketPriceStep,
			TeamRecord.advertPriceStep };

	public static final String[] resultLabels = { "For a victory ",
		"For a draw ", "Back" };

	/**
	 * Matched by index with resultLabels, with "Back" false as in the other flag arrays.
	 */
	public static final boolean[] premiumsEnabled = { true, true, false };

	public static final String[] premiumSigns = { "$", "$" };

	public static final int[] maxPremiums = { 300000, 150000 };

	public static final int[] premiumSteps = { 5000, 5000 };

	public static final String[] loanMenuLabels = { "Amount ", "Back" };

	
	/**
	 * Matched by index with loanMenuLabels; maxLoan and loanStep bound the single amount entry.
	 */
	public static final boolean[] loanButtonsEnabled = { true, false };
	public static final String[] currencyLabel = { "$" };
	public static final int[] maxLoan = { 10000000 };
	public static final int[] loanStep = { 50000 };

	public static final String[] confirmLabels = { "", "Ok" };
	/**
	 * Matched by index with confirmLabels.
	 */
	public static final boolean[] confirmEnabled = { true, false };

	public static final String[] moneyLabel = { "$" };

	public static final byte[] arrowIds = { 36,37 };

	/**
	 * indicatorX, indicatorY and indicatorIds are read together by index; for example, entry 2 is
	 * image 38 offset by (-6, -3).
	 */
	public static final byte[] indicatorX = { -12, 0, -6, -6 };

	public static final byte[] indicatorY = { 0, 0, -3, 3 };

	public static final byte[] indicatorIds = { 36, 37, 38, 39 };

	public static final int[] maxAskingPrice = { 99950000 };
	public static final int[] askingPriceStep = { 50000 };

	public static final byte[][] markerFrames = { { 0, 1 }, { 2, 3 } };
	public static final byte[][] arrowFrames = { { 0, 4 }, { 1, 4 },
		{ 2, 4 }, { 3, 4 } };

	public static final String[] formationNames = { "4-3-3", "4-5-1",
			"3-4-3", "3-5-2", "5-4-1", "5-2-3", "4-2-4", "5-3-2", "4-4-2",
			"Back" };
	public static final String[] halfTimeLabels = { "Start", "Back" };

	public static final String[] matchHalfLabels = { "Options", "Finish" };
	public static final String[] matchEndLabels = { "Continue", "Options",
			"Finish" };

	public static final String[] matchEndOptions = { "View Results",
			"Continue league" };

	public static final String[] matchMenuLabels = { "Speed X ", "Tactics",
			"Substitutions", "Back" };
	/**
	 * Matched by index with matchMenuLabels; only "Speed X " is true.
	 */
	public static final boolean[] matchMenuEnabled = { true, false, false,
			false };
	public static final String[] emptyLabels = { "" };
	public static final int[] maxSpeed = { 10 };
	public static final int[] speedStep = { 1 };

	public static final int[] panelMargins = { 8, 5, 5, 8 };

	public static final int[] panelOffsets = { 1, 15, -15, 2 };

	public static final int[] soundTypes = { 0, 0, 1, 1, 1 };
	// Reads little-endian 16-bit values, the low byte unsigned.
	public static int[] toIntArray(byte[] a) {
		// Two bytes per value, so a trailing odd byte is ignored.
		int len = a.length >> 1;
		int[] b = new int[len];
		for (int i = 0; i < len; ++i) {
			int low = a[i + i];
			// Java bytes are signed, so a low byte of -1 becomes 255 here.
			if (low < 0) {
				low += 256;
			}
			// The high byte keeps its sign, so results span -32768 to 32767. For example, bytes
			// {-1, 1} give 256 + 255 = 511, and {0, -1} give -256.
			int high = (a[i + i + 1]) << 8;
			b[i] = high + low;
		}

		return b;
	}
	/**
	 * Must run after ResourceLoader.load. Slot 3 feeds heights and slots 2, 4 and 5 feed
	 * stepsForward.
	 */
	public static void initTables() {
		BallControl.stepsForward[0] = GameData.toIntArray(ResourceLoader.data[2]);
		BallControl.stepsForward[1] = GameData.toIntArray(ResourceLoader.data[4]);
		BallControl.stepsForward[2] = GameData.toIntArray(ResourceLoader.data[5]);
		BallControl.heights[0] = GameData.toIntArray(ResourceLoader.data[3]);
		
		// The raw byte arrays are dropped once converted. A second call would hand null slots to
		// toIntArray, so this runs only once per load.
		for (int i = 2; i <= 5; ++i)
			ResourceLoader.data[i] = null;
	}
}
