package maingame;

public class Vertex {
	
	private int id;
	// top-left corner of this vertex's 40x40 button
	private int x;
	private int y;
	public Vertex(int id) {
		this.id=id;
	}
	public int getId() {
		return id;
	}
	/**
	 * Until this is called, x and y stay 0.
	 */
	public void setPos(int x,int y) {
		this.x=x;
		this.y=y;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
}
