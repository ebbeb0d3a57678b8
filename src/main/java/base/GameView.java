package base;

import com.nokia.mid.ui.FullCanvas;

import core.Handler;
import core.Updatable;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

///////////////////////////////////////////////////////////////////////////////				
public abstract class GameView extends FullCanvas implements Updatable, Runnable
{
	/**
	 * 0 is stopped, 1 running and 2 paused. The loop only ticks in state 1.
	 */
	int state = 0;
	public Handler currentScreen;
	public Handler previousScreen;
	Handler nextScreen;
	public Handler[] screenStack;
	boolean paused = false;
	/**
	 * Next free slot in screenStack. The index a screen gets here is the number setScreen() takes.
	 */
	byte stackSize = 0;

	//Screen manager
	public static ScreenList manager;
	
	// Objetos del gameApp generales, y utilizados por las subclases
	public static Vector objects = new Vector(); //Objetos del showScreen actual
		
	//El hilo de dibujo del juego
	private volatile Thread loopThread = null;
	
	public synchronized void start()
	{
		loopThread = new Thread(this);
		loopThread.start();
		state = 1;
	}
	public synchronized void pause()
	{
		state = 2;
	}
	public synchronized void resume()
	{
		// Clears keys held while paused so they don't act on resume.
		resetKeys();
		state = 1;
	}
	public synchronized void stop()
	{
		loopThread = null;
		state = 0;
	}

	// Eventos básicos de pintado:
    public synchronized void paint(Graphics g)
    {
	  	if (manager!=null) 
			manager.paintAll(g);
	}
	
	public void addObject(Handler h)
	{
		// All screens share the same objects vector.
		h.mode = stackSize;
		h.sink = this;
		h.children = objects;
		screenStack[stackSize++] = h;
	}
	
	// Función para cambiar de showScreen
	public void setScreen(byte screen)
	{
		nextScreen = screenStack[screen];
		// The switch is deferred. The loop leaves the frame, calls finish() on the current screen,
		// then reset() on the next one.
		paused = true;
	}
	
	public void mainLoop()
	{
		try
		{
			long starttime = 0;
			long sleeptime = 0; //Millisegundos por frame
						
			//Bucle del juego	
			while (currentScreen != null)
			{
				// Reset de Screens						
				synchronized (this)
				{
					// Forces a full redraw after each reset.
					manager.painting = true;
					currentScreen.reset();
				}

				while (!paused)
				{
					//Es pausado ???
					if (state == 1)
					{
						//Cálculo el delay para que la señal de update sea de 33.33 x sg
						//O sea, que se ejecute el update de los elem. del juego * 30 sg.
						starttime = System.currentTimeMillis();
	
						//Señal de update para los elem. del juego
						synchronized (this)
						{
							// Obtenemos el tamaño del vector
							int size = objects.size();
							
							//Antes de pintar se actualiza el estado de los elementos
							for (int i=0; i<size; i++)
								( (Updatable)objects.elementAt(i) ).tick();
								
							//Señal de update para actualización de showScreens
							currentScreen.tick();
							tick(); //Por si una subclase requiere alguna acción más antes de pintar
						}
	
						//Señal de repaint para repintar el FullCanvas
						manager.tick();
						// manager.tick() runs outside the lock, because serviceRepaints() waits
						// for paint(), which needs that lock.
						Thread.yield();
	
						//Determinación del tiempo que tenemos que esperar para x sg. de update
						sleeptime = ((starttime - System.currentTimeMillis()) + 30);
						//Esperamos dicho tiempo si es positivo
						if (sleeptime > 0)
							Thread.sleep(sleeptime);
					}
					// Paused waits without spinning; stopped ends the thread.
					else if (loopThread == null)
						return;
					else
						Thread.sleep(30);
				} 
				
				//FUE PAUSADO, realiza las acciones determinadas para cuando pase a false
				paused = false;
				synchronized (this)
				{
					currentScreen.finish();
				}
				
				previousScreen = currentScreen;
				currentScreen = nextScreen;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//Se llamará desde nivel superior de objetos antes de pintarlos
	public void tick()
	{
	}
	
	public abstract void run();
		
	/**
	 * Written by the event thread and read by the loop. keyPressed sets the Down/Held flags,
	 * keyRepeated sets the Repeat flags, and keyReleased clears both.
	 */
	public static boolean fireKeyDown, gameBKeyDown, fireKeyHeld,
	                      leftKeyDown, rightKeyDown, upKeyDown, downKeyDown,
	                      gameAKeyRepeat, gameBKeyRepeat, fireKeyRepeat,
	                      leftKeyRepeat, rightKeyRepeat, upKeyRepeat, downKeyRepeat;
	
	public void resetKeys()
	{
		downKeyRepeat=false;
		downKeyDown=false;
		upKeyRepeat=false;
		upKeyDown=false;
		rightKeyRepeat=false;
		rightKeyDown=false;
		leftKeyRepeat=false;
		leftKeyDown=false;
		fireKeyRepeat=false;
		fireKeyHeld=false;
		gameBKeyRepeat=false;
		gameBKeyDown=false;
		gameAKeyRepeat=false;
		fireKeyDown=false;
	}

	protected void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
		case FIRE:
			fireKeyHeld = true;
			break;
		case GAME_B:
			gameBKeyDown = true;
			break;
		case GAME_A:
			// GAME_A sets fireKeyDown, while FIRE sets fireKeyHeld.
			fireKeyDown = true;			
			break;
		case UP:
			upKeyDown = true;
			break;
		case LEFT:
			leftKeyDown = true;
			break;
		case RIGHT:
			rightKeyDown = true;
			break;
		case DOWN:
			downKeyDown = true;
			break;	
		}
	}	
	
	protected void keyRepeated(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
		case FIRE:
			fireKeyRepeat = true;
			break;
		case GAME_A:
			gameAKeyRepeat = true;
			break;
		case GAME_B:
			gameBKeyRepeat = true;
			break;
		case UP:
			upKeyRepeat = true;
			break;
		case LEFT:
			leftKeyRepeat = true;
			break;
		case RIGHT:
			rightKeyRepeat = true;
			break;
		case DOWN:
			downKeyRepeat = true;
			break;	
		}
	}	
	
	protected void keyReleased(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
		case FIRE:
			fireKeyRepeat = false;
			fireKeyHeld = false;
			break;
		case GAME_A:
			gameAKeyRepeat = false;
			fireKeyDown = false;
			break;
		case GAME_B:
			gameBKeyRepeat = false;
			gameBKeyDown = false;
			break;
		case UP:
			upKeyRepeat = false;
			upKeyDown = false;
			break;
		case LEFT:
			leftKeyRepeat = false;
			leftKeyDown = false;
			break;
		case RIGHT:
			rightKeyRepeat = false;
			rightKeyDown = false;
			break;
		case DOWN:
			downKeyRepeat = false;
			downKeyDown = false;
			break;	
		}
	}	
	
} //Fin GameView
