/*
 * Builds the Swing window for the card game and turns menu and button presses into calls on an
 * AtorJogador, which calls back here to redraw, log messages and ask for the player's name. The
 * menu items follow a fixed order: only Conectar and Ajuda start enabled, a successful connect
 * unlocks Desconectar and Iniciar Partida, and a started match locks Iniciar Partida again. Each
 * play button calls the matching AtorJogador method and then exibirEstado, which rebuilds the
 * whole table from the Mesa and re-enables only the controls that suit the user's turn and bet.
 */
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class InterfaceGrafica {

	private JFrame frame;
	private JTextField txtValorDaAposta;
	private JTable table;

	private AtorJogador ator;
	private JMenuItem mntmConectar;
	private JMenuItem mntmDesconectar;
	private JMenuItem mntmIniciarPartida;
	private JMenuItem mntmAjuda;
	private JButton btnSacarVirada;
	private JButton btnSacarAberta;
	private JButton btnPassarVez;
	private JButton btnApostar;
	private JTextArea txtrLog;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The window is built on the Swing event thread; an exception during construction is
		// printed and no window is shown.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					InterfaceGrafica window = new InterfaceGrafica();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public InterfaceGrafica() {
		initialize();
		// The actor is created after initialize, so the listeners exist before it, but they only
		// touch ator when fired, and the frame is made visible only after this constructor
		// returns.
		ator = new AtorJogador(this);

	}// fim do construtor de InterfaceGrafica

	private int conectar() {
		// AtorJogador returns 0 when it connects, 1 when already connected and 2 when the
		// connection fails.
		return ator.conectar();
	}// fim do método conectar

	private int desconectar() {
		return ator.desconectar();
	}// fim do método desconectar

	/**
	 * Exibe o Estado atual da partida
	 */
	public void exibirEstado() {
		Mesa mesa = ator.informarEstado();
		// Each player fills one row in list order. The model has 11 rows, and columns 4 to 10 hold
		// seven cards, so more players or cards than that make setValueAt throw. Row 0 is always
		// ticked as banker and every other row is unticked.
		for (int i = 0; i < mesa.jogadores.size(); i++) {
			table.getModel().setValueAt(mesa.jogadores.get(i).informarNome(), i, 0);
			table.getModel().setValueAt(false, i, 1);
			if (i == 0) {
				table.getModel().setValueAt(true, i, 1);
			}
			table.getModel().setValueAt(mesa.jogadores.get(i).informarFichas(), i, 2);
			table.getModel().setValueAt(mesa.jogadores.get(i).informarAposta(), i, 3);
			table.getModel().setValueAt(mesa.jogadores.get(i).getValorMaoAberta(), i, 11);
			// The hidden-hand total replaces the open total on the user's own row.
			if (Objects.equals(mesa.jogadores.get(i).informarNome(), ator.idUsuario)) {
				table.getModel().setValueAt(mesa.jogadores.get(i).getValorMaoFechada(), i, 11);
			}
			// Card cells are blanked first so cards from an earlier, longer hand don't linger; for
			// example, if a hand drops from three cards to one, columns 5 and 6 are cleared here
			// and not rewritten below.
			for (int j = 4; j < 11; j++) {
				table.getModel().setValueAt("", i, j);
			}
			for (int j = 4; j < mesa.jogadores.get(i).mao.size() + 4; j++) {
				// Carta.toString shows number and suit for face-up cards and for the user's own
				// face-down cards; other players' face-down cards read "virada".
				table.getModel().setValueAt(mesa.jogadores.get(i).mao.get(j - 4).toString(ator.idUsuario), i, j);
			}
		}
		// daVez enables both draw buttons. A bet of 0 means the user has not bet yet: on their
		// turn Apostar is on and Passar Vez off; after betting, for example 2, Apostar and the
		// field lock and Passar Vez follows daVez.
		boolean daVez = mesa.getJogador(ator.idUsuario).daVez;
		this.getBtnSacarVirada().setEnabled(daVez);
		this.getBtnSacarAberta().setEnabled(daVez);
		if (mesa.getJogador(ator.idUsuario).informarAposta() == 0) {
			this.getBtnPassarVez().setEnabled(false);
			this.getBtnApostar().setEnabled(daVez);
			this.getTxtValorDaAposta().setEditable(true);
		} else {
			this.getBtnPassarVez().setEnabled(daVez);
			this.getBtnApostar().setEnabled(false);
			this.getTxtValorDaAposta().setEditable(false);
		}
	}// fim do método exibirEstado

	public JButton getBtnApostar() {
		return btnApostar;
	}// fim do método getBtnApostar

	public JButton getBtnPassarVez() {
		return btnPassarVez;
	}// fim do método getBtnPassarVez

	public JButton getBtnSacarAberta() {
		return btnSacarAberta;
	}// fim do método getBtnSacarAberta

	public JButton getBtnSacarVirada() {
		return btnSacarVirada;
	}// fim do método getBtnSacarVirada

	public JMenuItem getMntmAjuda() {
		return mntmAjuda;
	}// fim do método getMntmAjuda

	public JMenuItem getMntmConectar() {
		return mntmConectar;
	}// fim do método getMntmConectar

	public JMenuItem getMntmDesconectar() {
		return mntmDesconectar;
	}// fim do método getMntmDesconectar

	public JMenuItem getMntmIniciarPartida() {
		return mntmIniciarPartida;
	}// fim do método getMntmIniciarPartida

	public JTextArea getTxtrLog() {
		return txtrLog;
	}// fim do método getTxtrLog

	protected JTextField getTxtValorDaAposta() {
		return txtValorDaAposta;
	}// fim do método getTxtValorDaAposta

	private int iniciarPartida() {
		// The codes are 6 when the match starts, 7 when not connected and 13 when connected with a
		// match already running.
		return ator.iniciarPartida(obterNumeroJogadores());
	}// fim do método iniciarPartida

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setBounds(100, 100, 1003, 535);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		JMenu mnJogo = new JMenu("Jogo");
		menuBar.add(mnJogo);

		mntmConectar = new JMenuItem("Conectar");
		mntmConectar.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent arg0) {
				// Mouse listeners also run on a disabled item; the menus change only on success.
				if (mntmConectar.isEnabled() && conectar() == 0) {
					mntmConectar.setEnabled(false);
					getMntmDesconectar().setEnabled(true);
					getMntmIniciarPartida().setEnabled(true);
				}
			}
		});
		mnJogo.add(mntmConectar);

		mntmDesconectar = new JMenuItem("Desconectar");
		mntmDesconectar.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The menus return to the disconnected layout whatever desconectar returns (3
				// done, 4 not connected, 5 failed).
				if (mntmDesconectar.isEnabled()) {
					desconectar();
					mntmConectar.setEnabled(true);
					getMntmDesconectar().setEnabled(false);
					getMntmIniciarPartida().setEnabled(false);
				}
			}
		});
		mntmDesconectar.setEnabled(false);

		mnJogo.add(mntmDesconectar);

		mntmIniciarPartida = new JMenuItem("Iniciar Partida");
		mntmIniciarPartida.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// exibirEstado needs the user on the table, so only a started match (6) goes on.
				if (mntmIniciarPartida.isEnabled() && iniciarPartida() == 6) {
					mntmConectar.setEnabled(false);
					getMntmDesconectar().setEnabled(true);
					getMntmIniciarPartida().setEnabled(false);
					exibirEstado();
				}
			}
		});
		mntmIniciarPartida.setEnabled(false);

		mnJogo.add(mntmIniciarPartida);

		mntmAjuda = new JMenuItem("Ajuda");
		mntmAjuda.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (mntmAjuda.isEnabled()) {
					mostrarMsg(ator.obterAjuda());
				}
			}
		});
		mnJogo.add(mntmAjuda);
		frame.getContentPane().setLayout(null);

		btnSacarVirada = new JButton("Sacar Virada");
		btnSacarVirada.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A disabled button still delivers mouse events, so each button checks isEnabled
				// like the menu items. The returned code is dropped and the redraw shows the
				// outcome.
				if (btnSacarVirada.isEnabled()) {
					ator.sacarVirada();
					exibirEstado();
				}
			}
		});
		btnSacarVirada.setEnabled(false);
		btnSacarVirada.setBounds(853, 50, 124, 23);
		frame.getContentPane().add(btnSacarVirada);

		btnSacarAberta = new JButton("Sacar Aberta");
		btnSacarAberta.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (getBtnSacarAberta().isEnabled()) {
					ator.sacarAberta();
					exibirEstado();
				}
			}
		});
		btnSacarAberta.setEnabled(false);
		btnSacarAberta.setBounds(853, 110, 124, 23);
		frame.getContentPane().add(btnSacarAberta);

		btnPassarVez = new JButton("Passar Vez");
		btnPassarVez.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (btnPassarVez.isEnabled()) {
					ator.passarVez();
					exibirEstado();
				}
			}
		});
		btnPassarVez.setEnabled(false);
		btnPassarVez.setBounds(853, 192, 124, 23);
		frame.getContentPane().add(btnPassarVez);

		btnApostar = new JButton("Apostar");
		btnApostar.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				if (btnApostar.isEnabled()) {
					// parseInt throws NumberFormatException on empty or non-numeric text, which
					// ends the handler before any bet is sent. After a bet the field is reset to
					// "0" and locked until exibirEstado unlocks it when the user's bet is 0 again.
					int aposta = Integer.parseInt(getTxtValorDaAposta().getText());
					ator.apostar(aposta);
					getTxtValorDaAposta().setEditable(false);
					getTxtValorDaAposta().setText("0");
					getBtnApostar().setEnabled(false);
					exibirEstado();

				}

			}
		});
		btnApostar.setEnabled(false);
		btnApostar.setBounds(853, 330, 124, 23);
		frame.getContentPane().add(btnApostar);

		txtValorDaAposta = new JTextField();
		// The field starts with a bet of 2.
		txtValorDaAposta.setText("2");
		txtValorDaAposta.setBounds(933, 299, 22, 20);
		frame.getContentPane().add(txtValorDaAposta);
		txtValorDaAposta.setColumns(10);

		JLabel lblValorDaAposta = new JLabel("Valor da Aposta");
		lblValorDaAposta.setBounds(853, 302, 76, 14);
		frame.getContentPane().add(lblValorDaAposta);

		table = new JTable();
		// Eleven rows of twelve columns: name, banker flag, chips, bet, seven card cells and the
		// sum; the initial row values are overwritten by exibirEstado.
		table.setModel(new DefaultTableModel(new Object[][] { { "", new Boolean(false), null, null, "", "", "", "", "",
				"", "", null }, { null, new Boolean(true), null, null, null, null, null, null, null, null, null, null },
				{ null, null, null, null, null, null, null, null, null, null, null, null },
				{ null, null, null, null, null, null, null, null, null, null, null, null },
				{ null, null, null, null, null, null, null, null, null, null, null, null },
				{ null, null, null, null, null, null, null, null, null, null, null, null },
				{ null, null, null, null, null, null, null, null, null, null, null, null },
				{ null, null, null, null, null, null, null, null, null, null, null, null },
				{ null, null, null, null, null, null, null, null, null, null, null, null },
				{ null, null, null, null, null, null, null, null, null, null, null, null },
				{ null, null, null, null, null, null, null, null, null, null, null, null }, },
				new String[] { "Jogador", "Banqueiro", "Fichas", "Apostas", "Carta1", "Carta2", "Carta3", "Carta4",
						"Carta5", "Carta6", "Cartas7", "Soma" }) {

			private static final long serialVersionUID = 1L;
			Class[] columnTypes = new Class[] { String.class, Boolean.class, Integer.class, Integer.class,
					String.class, String.class, String.class, String.class, String.class, String.class, String.class,
					Integer.class };
			boolean[] columnEditables = new boolean[] { false, false, false, false, false, false, false, false, false,
					false, false, false };

			// Column types let the table draw column 1 as a checkbox and the numeric columns as
			// numbers.
			public Class getColumnClass(int columnIndex) {
				return columnTypes[columnIndex];
			}

			// Every entry in columnEditables is false, so the player can't change any cell; only
			// exibirEstado writes to the model.
			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		});
		table.setBounds(33, 50, 788, 176);
		// The table is added without a scroll pane, so JTable shows no header; the labels below
		// stand in for the column titles.
		frame.getContentPane().add(table);

		JLabel lblJogador = new JLabel("Jogador");
		lblJogador.setBounds(33, 32, 62, 14);
		frame.getContentPane().add(lblJogador);

		JLabel lblBanqueiro = new JLabel("Banqueiro");
		lblBanqueiro.setBounds(105, 32, 59, 14);
		frame.getContentPane().add(lblBanqueiro);

		JLabel lblFichas = new JLabel("Fichas");
		lblFichas.setBounds(174, 32, 46, 14);
		frame.getContentPane().add(lblFichas);

		JLabel lblApostas = new JLabel("Apostas");
		lblApostas.setBounds(236, 32, 57, 14);
		frame.getContentPane().add(lblApostas);

		JLabel lblCartas = new JLabel("Cartas");
		lblCartas.setBackground(Color.ORANGE);
		lblCartas.setBounds(303, 32, 46, 14);
		frame.getContentPane().add(lblCartas);

		JLabel lblSoma = new JLabel("Soma");
		lblSoma.setBounds(764, 32, 46, 14);
		frame.getContentPane().add(lblSoma);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(6, 250, 815, 58);
		frame.getContentPane().add(scrollPane);

		txtrLog = new JTextArea();
		scrollPane.setViewportView(txtrLog);
		txtrLog.setBackground(Color.YELLOW);
		txtrLog.setLineWrap(true);
		txtrLog.setText("Log");
	}

	protected void mostrarMsg(String s) {
		// setText replaces the log rather than appending, so the help text and each irregularity
		// notice hide the previous message.
		this.getTxtrLog().setText(s);
	}// fim do método mostrarMsg

	public String obterIdJogador() {
		// Returns null when the dialog is cancelled; AtorJogador stores the result as its user id.
		return JOptionPane.showInputDialog(frame, "Insira o nome do jogador");
	}// fim do método obterIdJogador

	public String obterIdServidor() {
		String idServidor = JOptionPane.showInputDialog(frame, "Insira o nome do servidor");
		// An empty answer is replaced by a default server name, while a cancelled dialog returns
		// null unchanged.
		if ("".equals(idServidor)) {
			idServidor = "netgames.labsoft.ufsc.br";
		}
		return idServidor;
	}// fim do método obterIdServidor

	public int obterNumeroJogadores() {
		// A cancelled dialog or non-numeric text makes parseInt throw NumberFormatException, so
		// iniciarPartida gets no code and the menus stay as they were.
		return Integer.parseInt(JOptionPane.showInputDialog(frame, "Insira o numero de Jogadores"));
	}// fim do método obterNumeroJogadores

}
