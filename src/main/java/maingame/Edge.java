package maingame;

import java.awt.Color;
import java.awt.Graphics;

public class Edge {
	
	// from*level+to, as Start builds it
	private int id;
	private Vertex a;
	private Vertex b;
	/**
	 * Edges start black until setColor changes them.
	 */
	private Color color=Color.black;
	public Edge(int id,Vertex a,Vertex b) {
		this.id=id;
		this.a=a;
		this.b=b;
	}
	public int getId() {
		return id;
	}
	public void setColor(Color color) {
		this.color=color;
	}
	// joins the centres of the two vertices' buttons
	public void draw(Graphics g) {
		g.setColor(color);
		// Adding 20, half the 40-pixel button side, puts each end at a button's centre.
		g.drawLine(a.getX()+20, a.getY()+20, b.getX()+20, b.getY()+20);
	}
}
