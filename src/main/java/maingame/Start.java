package maingame;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Start extends JFrame {
	
	private ArrayList<Edge> edges;

	
	private ArrayList<Vertex> vertices;
	private JButton []buttons=new JButton[100];
	// adjacency matrix flattened as from*level+to
	private boolean[]adjacent=new boolean[100000];
	private int cnt=0;
	private int movesLeft=11;
	private int level=20;
	private int previous=-1;
	private static boolean begin=false;
	private void Create(Start frame) {
		vertices=new ArrayList<Vertex>();
		edges=new ArrayList<Edge>();
		buttons=new JButton[level];
		adjacent=new boolean[level*level];
		vis=new boolean[level];
		for(int i=0;i<level;i++)
			vertices.add(new Vertex(i));
		ArrayList<Integer> pairs=new ArrayList<Integer>();
		for(int i=0;i<level*level;i++)
			pairs.add(i);
		Collections.shuffle(pairs);
		Collections.shuffle(vertices);
		// chain the shuffled vertices so a Hamiltonian path always exists
		for(int i=0;i<level-1;i++) {
			// Both directions are stored as separate Edge objects so visit can match either
			// from*level+to or to*level+from when colouring the chosen edge.
			edges.add(new Edge(vertices.get(i).getId()*level+vertices.get(i+1).getId(),vertices.get(i), vertices.get(i+1)));
			edges.add(new Edge(vertices.get(i+1).getId()*level+vertices.get(i).getId(),vertices.get(i), vertices.get(i+1)));
			adjacent[vertices.get(i).getId()*level+vertices.get(i+1).getId()]=true;
			adjacent[vertices.get(i+1).getId()*level+vertices.get(i).getId()]=true;
		}
		// add level extra random edges, skipping ones that already exist
		int tot=level;
		// tot grows by one for each pair already in adjacent, so the loop keeps reading pairs until
		// level new ones are added; the level*level entries of pairs always hold at least level new ones.
		for(int i=0;i<tot;i++) {
			if(adjacent[vertices.get(pairs.get(i)/level).getId()*level+vertices.get(pairs.get(i)%level).getId()])tot++;
			else {
				int t=pairs.get(i);
				// The pair index t splits as row and column, e.g. level 20 and t 47 give u 2 and v
				// 7; these are list positions, mapped to vertex ids through vertices.get.
				int u=t/level;
				int v=t%level;
				Edge e=new Edge(vertices.get(u).getId()*level+vertices.get(v).getId(),vertices.get(u), vertices.get(v));
				Edge e2=new Edge(vertices.get(v).getId()*level+vertices.get(u).getId(),vertices.get(u), vertices.get(v));
				adjacent[vertices.get(u).getId()*level+vertices.get(v).getId()]=true;
				adjacent[vertices.get(v).getId()*level+vertices.get(u).getId()]=true;
				edges.add(e);
				edges.add(e2);
			}
		}
		
		vertexDraw(frame);
		JLabel tipsl=new JLabel("提示");
		Font myfont=new Font("宋体", Font.BOLD, 20);
		tipsl.setFont(myfont);
		tipsl.setBounds(10,0,80,40);
		tipsl.setOpaque(false);
		
		frame.add(tipsl);
		JButton tips=new JButton();
		tips.setName("tips");
		tips.setBounds(0,0,80,40);
		tips.setBackground(Color.black);
		tips.setOpaque(false);
		frame.add(tips);
		frame.validate();
		frame.repaint();
		tips.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for(int i=0;i<level;i++) {
					int t=vertices.get(i).getId();
					JLabel l=new JLabel(" "+i);
					// Places the visit order i next to the button of the vertex at position i of
					// the shuffled chain, revealing one Hamiltonian path.
					l.setBounds(buttons[t].getX()+40, buttons[t].getY(), 40, 40);
					l.setOpaque(false);
					frame.add(l);
				}
				frame.validate();
				frame.repaint();
			}
		});
		validate();
		repaint();
		edgeDraw(frame,frame.getGraphics());
	}
	
	private void vertexDraw(Start frame) {
        for(Vertex v:vertices) {
           int t=v.getId();
           
           // Vertices sit on a circle of radius 400 centred at (450,450), evenly spaced by their
           // id.
           int x=(int)(400*Math.cos((Math.PI*2/level)*t));
           int y=(int)(400*Math.sin((Math.PI*2/level)*t));
           v.setPos(x+450, y+450);
           JButton b1=new JButton();
           b1.setName(String.valueOf(t));
           b1.setBounds(x+450,y+450,40,40);
           b1.setBackground(Color.yellow);
           b1.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				visit(e);
   			}
   		});
           frame.add(b1);
           buttons[t]=b1;
        }
		
    }
	
	private void edgeDraw(Start frame,Graphics g) {
		// Nothing is drawn until the player confirms a level, since paint can run before Create
		// fills edges.
		if(!begin||frame.edges.size()==0)return ;
		for(Edge e:frame.edges) {
			e.draw(g);
		}
	}

	private boolean vis[]=new boolean[1000];
	public void visit(ActionEvent evt) {
		JButton bu=(JButton)evt.getSource();
		String s=bu.getName();
		bu.setText("W");
		bu.setForeground(Color.blue);
		Font myfont=new Font("Courier New", Font.BOLD, 5);
		bu.setBackground(Color.red);
		bu.setFont(myfont);
		bu.setEnabled(false);
		int id=Integer.parseInt(s);
		if(previous!=-1) {
			for(Edge e:edges) {
				int eid=e.getId();
				if(eid==previous*level+id||eid==id*level+previous) {
					e.setColor(Color.red);
				}
			}
		}
		this.validate();
		this.repaint();
		previous=id;
		vis[id]=true;
		cnt++;
		movesLeft=0;
		// Scans row id of the matrix, enabling unvisited neighbours and disabling every
		// non-neighbour; movesLeft counts the moves left from id.
		for(int i=id*level;i<id*level+level;i++) {
			if(adjacent[i]) {
				int j=i%level;
				if(!vis[j]) {
					JButton bt=buttons[j];
					movesLeft++;
					bt.setEnabled(true);
					bt.setBackground(Color.blue);
					this.validate();
					this.repaint();
				}
			}else {
				int j=i%level;
				JButton bt=buttons[j];
				// Only the background depends on vis; the button is disabled either way.
				if(!vis[j])
				bt.setBackground(Color.gray);
				bt.setEnabled(false);
			}
		}
		// All level vertices clicked means a Hamiltonian path was found; this check runs first, so
		// the last click counts as a win even though movesLeft is 0.
		if(cnt==level) {
			Label l1=new Label("you are win!!!!");
			this.add(l1);
			JOptionPane.showMessageDialog(null, "you are win!!!!", "you are win!!!!", JOptionPane.PLAIN_MESSAGE);
			// The finished frame is disposed and start builds a fresh one; begin is static, so it
			// is cleared here and set again by the next confirm click.
			this.dispose();
			begin=false;
			start();
		}else if(movesLeft==0) {
			Label l1=new Label("you are lose!!!!");
			this.add(l1);
			JOptionPane.showMessageDialog(null, "you are lose!!!!", "you are lose!!!!", JOptionPane.PLAIN_MESSAGE);
			this.dispose();
			begin=false;
			start();
		}
		
	}
	
	public static void start() {
		Start frame=new Start();
		frame.setTitle("the game of Hamilton");
		frame.setSize(1000,1000);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
		ImageIcon img=new ImageIcon("F:\\javagame\\6.jpg");
		JLabel imgLabel=new JLabel(img);
		imgLabel.setBounds(0,0,img.getIconWidth(),img.getIconHeight());
		// Integer.MIN_VALUE puts the background image below every other layer.
		frame.getLayeredPane().add(imgLabel,new Integer(Integer.MIN_VALUE));
		Container contain= frame.getContentPane();
		((JPanel)contain).setOpaque(false); 
		frame.setLayout(null);
		JLabel l=new JLabel("输入你的难度系数");
		l.setBounds(250, 200, 200, 60);
		Font myfont=new Font("宋体", Font.BOLD, 20);
		l.setFont(myfont);
		l.setOpaque(false);
		frame.add(l);
		JTextField jt=new JTextField(30);
		jt.setBounds(450, 200, 200, 60);
		jt.setOpaque(false);
		frame.add(jt);
		JButton b=new JButton();
		b.setBounds(400, 800, 200, 80);
		b.setOpaque(false);
		b.setText("确定");
		b.setBackground(Color.CYAN);
		frame.add(b);
		frame.validate();
		frame.repaint();
		
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A non-numeric entry makes parseInt throw before the prompt is hidden, so it stays for another try.
				frame.level=Integer.parseInt(jt.getText());
				l.setVisible(false);
				jt.setVisible(false);
				b.setVisible(false);
				begin=true;
				frame.previous=-1;
				frame.Create(frame);
			}
		});
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		edgeDraw(this,g);
	}
	public static void main(String[] args) {
		start();
	}

}
