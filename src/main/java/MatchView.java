import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import base.Container;
import graphics.AnimatedImage;
import graphics.ImageSprite;
import graphics.TextLabel;

/**
 * The live pitch: the pitch image, the 22 players and the ball, and the engine that moves them.
 * Positions are 8.8 fixed point around the pitch centre; MainCanvas.pitchLayer shifts them to pixels.
 */
public class MatchView extends Container
{
	/** Half the pitch's width and length, half the goal mouth, and the point off the side. */
	public static int halfWidth, halfLength, goalWidth, pitchLength, startX;
	/** The ball holder's number and name. */
	public static TextLabel label;

	/** Engine steps in a half (45 minutes), and in the walk-in before a half's kick-off. */
	static final int HALF_STEPS = 1350, WALK_STEPS = 100;
	static final int PLAYING = 0, GOAL = 1, HALF_OVER = 2;

	BallControl ball;
	/** 0 the home side, 1 the away side. */
	PlayerList[] sides;
	Vector[] goals;
	int clock, walk, kicker;

	public MatchView()
	{
		ImageSprite pitch = (ImageSprite) ImageCache.getCachedItem((byte) 5);
		pitch.anchor = Graphics.VCENTER | Graphics.HCENTER;
		addChild(pitch);
		// The pitch's pixel size, halved and shifted to 8.8: 72 px wide gives 36 << 8.
		halfWidth = pitch.maxX << 7;
		halfLength = pitch.maxY << 7;
		goalWidth = halfWidth >> 2;
		pitchLength = halfLength << 1;
		startX = halfWidth + 2048;
	}

	/**
	 * Puts the line-ups on the pitch: the user's players show frame row 0, the others row 1, and the
	 * ball column 1. sideSign is the end the home side defends.
	 */
	public void setup(TeamRecord home, TeamRecord away, int sideSign, Vector[] goals)
	{
		this.goals = goals;
		AnimatedImage sprite = newSprite();
		sprite.setColumn((byte) 1);
		ball = new BallControl(sprite, (byte) 0);
		sides = new PlayerList[] { new PlayerList(home, sideSign, ball, false), new PlayerList(away, -sideSign, ball, true) };
		for (int s = 0; s < 2; s++)
			for (int i = 0; i < 11; i++)
			{
				sprite = newSprite();
				sprite.emit((byte) (sides[s].team == League.teams[League.userTeam] ? 0 : 1));
				sides[s].add(new FieldPlayer(sprite, League.getPlayerAt(sides[s].team, i), ball, i, sides[s], sides[1 - s]));
			}
	}

	private AnimatedImage newSprite()
	{
		AnimatedImage sprite = (AnimatedImage) ImageCache.getCachedItem((byte) 6);
		sprite.anchor = Graphics.VCENTER | Graphics.HCENTER;
		addChild(sprite);
		return sprite;
	}

	/** Both sides walk in from the side to their kick-off places; side kicker then kicks off. */
	public void startHalf(int kicker)
	{
		this.kicker = kicker;
		clock = 0;
		walk = WALK_STEPS;
		ball.reset();
		sides[0].resetPositions();
		sides[1].resetPositions();
	}

	private void kickoff(int side)
	{
		ball.reset();
		sides[side].setTactic(0);
		sides[1 - side].setTactic(1);
		sides[0].start();
		sides[1].start();
		// One tick finds each side's player nearest the ball, whom moveToBall then sends.
		sides[0].tick();
		sides[1].tick();
		sides[side].moveToBall();
	}

	/** One engine step: GOAL when the ball went in, HALF_OVER when the half's time is up. */
	public int step()
	{
		sides[0].tick();
		sides[1].tick();
		if (walk > 0)
		{
			if (--walk == 0)
				kickoff(kicker);
			return PLAYING;
		}
		ball.tick();
		ball.clampToBounds();
		int event = PLAYING;
		if (ball.clampVertical())
		{
			// The side whose own goal line the ball crossed: each side defends factor * halfLength.
			int own = (ball.target.posY > 0) == (sides[0].factor > 0) ? 0 : 1;
			if (Math.abs(ball.target.posX) < goalWidth)
			{
				goals[1 - own].addElement(ball.receiver.player);
				kickoff(own);
				event = GOAL;
			}
			else
				sides[own].focusFirst();
		}
		if (++clock == HALF_STEPS)
		{
			stop();
			return HALF_OVER;
		}
		return event;
	}

	/** The players walk off; idle() keeps them walking. */
	public void stop()
	{
		ball.reset();
		sides[0].finish();
		sides[1].finish();
	}

	public void idle()
	{
		if (sides != null)
		{
			sides[0].tick();
			sides[1].tick();
		}
	}

	public void swapSides()
	{
		sides[0].factor = -sides[0].factor;
		sides[1].factor = -sides[1].factor;
	}

	/** Minutes left in the half being played. */
	public int minutesLeft()
	{
		return 45 - clock * 45 / HALF_STEPS;
	}

	/** After substitutions each slot takes the player now standing there in the line-up. */
	public void refreshPlayers()
	{
		for (int s = 0; s < 2; s++)
			for (int i = 0; i < 11; i++)
				((FieldPlayer) sides[s].elementAt(i)).player = League.getPlayerAt(sides[s].team, i);
	}

	/** Takes the players and the ball off the pitch. */
	public void clear()
	{
		for (int i = children.size() - 1; i > 0; i--)
			removeChild((base.Widget) children.elementAt(i));
		sides = null;
		ball = null;
		goals = null;
	}
}
