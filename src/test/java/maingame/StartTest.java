/*
 * Tests that drive the game through Swing as a player would. Each game starts on the event thread
 * through Start.start, and the game window is then found by its title. Tests type a difficulty
 * into the first text field and press the first button, then click vertex buttons, which are found
 * by their component name. Clicks run through invokeLater while the test thread polls for showing
 * dialogs and disposes them. The hint's path order is recovered from label positions, and every
 * window is disposed after each test.
 */
package maingame;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

// Drives the game as a player would, through Start.start and the frame's own components.
public class StartTest {

	@After
	public void closeAll() throws Exception {
		// Leftover windows could carry the same title and be picked up by the next test's frame().
		SwingUtilities.invokeAndWait(() -> { for(Window w:Window.getWindows()) w.dispose(); });
	}

	/**
	 * Returns the first showing frame with the game title; fails the test if there is none.
	 */
	private static JFrame frame() {
		for(Frame f:Frame.getFrames())
			if(f.isShowing()&&"the game of Hamilton".equals(f.getTitle())) return (JFrame)f;
		throw new AssertionError("no game window");
	}

	/**
	 * Looks only at direct children of the content pane, in their order, so get(0) and get(1)
	 * depend on the order in which the game adds components.
	 */
	private static <T extends Component> List<T> all(JFrame f,Class<T> type) {
		List<T> r=new ArrayList<>();
		for(Component c:f.getContentPane().getComponents())
			if(type.isInstance(c)) r.add(type.cast(c));
		return r;
	}

	/**
	 * Returns null when no button carries that id, which lets a test check that there is no vertex
	 * 2.
	 */
	private static JButton vertex(JFrame f,int id) {
		for(JButton b:all(f,JButton.class))
			if(String.valueOf(id).equals(b.getName())) return b;
		return null;
	}

	private static JFrame play(int n) throws Exception {
		SwingUtilities.invokeAndWait(Start::start);
		JFrame f=frame();
		all(f,JTextField.class).get(0).setText(String.valueOf(n));
		// Pressing the first button confirms the typed difficulty.
		SwingUtilities.invokeAndWait(() -> all(f,JButton.class).get(0).doClick());
		return f;
	}

	// Clicks outside the event thread's wait; returns the title of the dialog it closed, or null.
	private static String click(JButton b) throws Exception {
		AtomicBoolean done=new AtomicBoolean();
		SwingUtilities.invokeLater(() -> { b.doClick(); done.set(true); });
		String title=null;
		// Polls up to 500 times at 10 ms each, about 5 s in all; if several dialogs appear, the
		// last title seen is returned.
		for(int i=0;i<500&&!done.get();i++) {
			for(Window w:Window.getWindows())
				if(w instanceof JDialog&&w.isShowing()) {
					title=((JDialog)w).getTitle();
					SwingUtilities.invokeAndWait(w::dispose);
				}
			Thread.sleep(10);
		}
		// Fails if the click's handler never finished within the polling window.
		assertTrue(done.get());
		return title;
	}

	// The hint's order: label " i" stands beside the button of the i-th vertex of the path.
	private static int[] hint(JFrame f,int n) throws Exception {
		// Presses the button named "tips" to show the path labels.
		SwingUtilities.invokeAndWait(() -> all(f,JButton.class).stream().filter(b -> "tips".equals(b.getName())).findFirst().get().doClick());
		int[] path=new int[n];
		int found=0;
		for(JLabel l:all(f,JLabel.class))
			for(int id=0;id<n&&l.getText().matches(" \\d+");id++)
				if(vertex(f,id).getX()+40==l.getX()&&vertex(f,id).getY()==l.getY()) {
					path[Integer.parseInt(l.getText().trim())]=id;
					found++;
				}
		// Every vertex must have exactly one label that matched it.
		assertEquals(n,found);
		return path;
	}

	private static void assertPrompt(JFrame f) {
		assertEquals("输入你的难度系数",all(f,JLabel.class).get(0).getText());
		assertTrue(all(f,JTextField.class).get(0).isVisible());
		assertEquals("确定",all(f,JButton.class).get(0).getText());
	}

	@Test
	public void startShowsThePrompt() throws Exception {
		SwingUtilities.invokeAndWait(Start::start);
		assertPrompt(frame());
	}

	// Difficulty 2 is confirmed over many rounds: Create once read adjacent at list positions, not
	// vertex ids, and threw in half of them.
	@Test
	public void confirmDrawsOneButtonPerVertexAndTheHint() throws Exception {
		for(int round=0;round<20;round++) {
			JFrame f=play(2);
			assertFalse(all(f,JLabel.class).get(0).isVisible());
			assertNotNull(vertex(f,0));
			assertNotNull(vertex(f,1));
			assertNull(vertex(f,2));
			assertEquals("提示",all(f,JLabel.class).get(1).getText());
			f.dispose();
		}
	}

	@Test
	public void followingTheHintWinsAndStartsAFreshWindow() throws Exception {
		JFrame f=play(8);
		int[] path=hint(f,8);
		// The first seven path steps open no dialog; only the eighth ends the game.
		for(int i=0;i<7;i++) {
			assertTrue(vertex(f,path[i]).isEnabled());
			assertNull(click(vertex(f,path[i])));
		}
		assertEquals("you are win!!!!",click(vertex(f,path[7])));
		assertFalse(f.isDisplayable());
		assertPrompt(frame());
	}

	@Test
	public void aMoveMarksTheVertexOpensNeighboursAndRedsTheWalkedEdge() throws Exception {
		JFrame f=play(20);
		int[] path=hint(f,20);
		click(vertex(f,path[0]));
		JButton first=vertex(f,path[0]);
		assertEquals("W",first.getText());
		assertEquals(Color.red,first.getBackground());
		assertFalse(first.isEnabled());
		assertTrue(vertex(f,path[1]).isEnabled());
		JButton gray=null;
		// Apart from the visited vertex, a button is enabled exactly when it is blue, and disabled
		// ones are gray; gray keeps the last disabled button found.
		for(int id=0;id<20;id++) {
			JButton b=vertex(f,id);
			if(id==path[0]) continue;
			assertEquals(b.isEnabled(),b.getBackground().equals(Color.blue));
			if(!b.isEnabled()) { assertEquals(Color.gray,b.getBackground()); gray=b; }
		}
		// Clicking a disabled button makes no move, so its text stays empty.
		click(gray);
		assertEquals("",gray.getText());
		click(vertex(f,path[1]));
		BufferedImage img=new BufferedImage(f.getWidth(),f.getHeight(),BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> f.paint(img.getGraphics()));
		// Other edges may cross the walked one, so several points along its middle are looked at.
		JButton second=vertex(f,path[1]);
		int red=0;
		// Samples points 30% to 70% along the line between the two button centres, with a 3x3
		// pixel neighbourhood around each; for a 100 px horizontal gap, t=5 looks 50 px from the
		// first centre.
		for(int t=3;t<=7;t++)
			for(int d=0;d<9;d++)
				if(img.getRGB(first.getX()+20+(second.getX()-first.getX())*t/10+d%3-1,first.getY()+20+(second.getY()-first.getY())*t/10+d/3-1)==Color.red.getRGB()) red++;
		assertTrue(red>0);
	}

	@Test
	public void aClickWithNoUnvisitedNeighbourLosesAndStartsAFreshWindow() throws Exception {
		JFrame f=play(10);
		for(int round=0;round<50;round++) {
			String title=null;
			while(title==null) {
				JButton next=null;
				// Scanning from 9 down to 0 leaves next at the lowest enabled id.
				for(int id=9;id>=0;id--)
					if(vertex(f,id).isEnabled()) next=vertex(f,id);
				title=click(next);
			}
			assertPrompt(frame());
			if(title.equals("you are lose!!!!")) return;
			// A win also opens a fresh prompt window, which is closed before replaying.
			SwingUtilities.invokeAndWait(() -> frame().dispose());
			f=play(10);
		}
		fail("no round lost");
	}
}
