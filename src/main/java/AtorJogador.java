import java.util.List;

/**
 * Player-side controller tying the table state (tab), the network layer (rede) and the Swing
 * window (ig); every action returns an int code the caller may pass to notificarIrregularidade.
 */
public class AtorJogador {

	protected Mesa tab = new Mesa();
	/**
	 * Constructed eagerly with this, so the network layer holds a reference to a controller whose
	 * ig is still unset until the constructor body runs.
	 */
	protected AtorNetGames rede = new AtorNetGames(this);
	/**
	 * Stays null until obterDadosConexao runs during conectar; table lookups by player before
	 * connecting search for a null id.
	 */
	protected String idUsuario;
	protected InterfaceGrafica ig;

	// ***************************************************************************************
	/** Construtor */
	// ***************************************************************************************
	public AtorJogador(InterfaceGrafica ig) {
		this.ig = ig;
	}

	// ***************************************************************************************
	/**
	 * @param aposta
	 *            [in]
	 * @return Código que pode ser Irregularidade (Jogada)
	 */
	public int apostar(int aposta) {
		Jogador jogador = tab.getJogador(idUsuario);
		// The move is applied locally first and its code returned, but the move is sent over the
		// network even when the code signals an irregular play.
		int codigo = tab.tratarJogada(jogador, false, false, aposta);
		// The bet value is passed again here so the outgoing move carries the same amount that
		// tratarJogada applied.
		Lance jogada = tab.informarJogada(aposta);
		rede.enviarJogada(jogada);
		return codigo;
	}

	// ***************************************************************************************
	/**
	 * @return se deve interromper uma partida em andamento
	 */
	public boolean avaliarInterrupcao() {
		// Always false, so a match already in progress is never interrupted and iniciarPartida
		// then returns 13.
		return false;
	}

	// ***************************************************************************************
	/**
	 * Conecta-se ao servidor de jogos
	 * 
	 * @return Código que pode ser Irregularidade (Geral)
	 */
	public int conectar() {
		// Codes used here: 0 connected, 1 already connected, 2 connection failed; the id is asked
		// for only when not yet connected.
		boolean conectado = tab.informarConectado();
		if (!conectado) {
			String servidor = obterDadosConexao();
			boolean exito = rede.conectar(servidor, idUsuario);
			if (exito) {
				// The table is marked connected only after the network reports success, so a
				// failed attempt can be retried.
				tab.estabelecerConectado(true);
				return 0;
			} else {
				return 2;
			}
		} else {
			return 1;
		}
	}

	// ***************************************************************************************
	/**
	 * Desconecta-se do servidor de jogos
	 * 
	 * @return Código que pode ser Irregularidade (Geral)
	 */
	public int desconectar() {
		// Codes used here: 3 disconnected, 4 was not connected, 5 disconnection failed.
		boolean conectado = tab.informarConectado();
		if (conectado) {
			boolean exito = rede.desconectar();
			if (exito) {
				tab.estabelecerConectado(false);
				return 3;
			} else {
				return 5;
			}
		} else {
			return 4;
		}
	}

	// ***************************************************************************************
	/** Exibe estado da partida. */
	public void exibirEstado() {
		ig.exibirEstado();
	}

	// ***************************************************************************************
	/**
	 * Informa mesa do estado atual da partida.
	 * 
	 * @return Mesa atual
	 */
	public Mesa informarEstado() {
		return tab.informarEstado();
	}

	// ***************************************************************************************
	/**
	 * Recupera janela de interface gráfica.
	 * 
	 * @return a Janela tratada pelo Ator
	 */

	public InterfaceGrafica informarJanela() {
		return ig;
	}

	// ***************************************************************************************
	/** Inicia mesa com os adversários e o próprio usuário */
	private void iniciarMesa() {
		List<String> ids = rede.informarNomeAdversarios();
		ids.add(idUsuario);
		tab.iniciar(ids);
	}

	// ***************************************************************************************
	/**
	 * Pede que inicie uma partida com nrJogadores jogadores.
	 * 
	 * @param nrJogadores
	 *            [in]
	 * @return Código que pode ser irregularidade ou resultado(sucesso)
	 */
	public int iniciarPartida(int nrJogadores) {
		boolean conectado = tab.informarConectado();
		boolean interromper = false;
		boolean emAndamento = tab.informarEmAndamento();
		if (emAndamento) {
			interromper = avaliarInterrupcao();
		}
		// Starts only when not in progress and connected (or when interruption is allowed); result
		// 6 on start, 7 when not connected, 13 otherwise.
		if (interromper || (!emAndamento && conectado)) {
			// The network request goes out before the local table is filled, so
			// tratarIniciarPartida on the other side and iniciarMesa here build their lists from
			// the same adversary names.
			rede.iniciarPartida(nrJogadores);
			iniciarMesa();
			return 6;
		} else {
			if (!conectado) {
				return 7;
			} else {
				return 13;
			}
		}
	}

	// ***************************************************************************************
	/**
	 * Exibe notificação de irregularidade.
	 */
	public void notificarIrregularidade(int cod) {
		ig.mostrarMsg("Irregularidade numero: " + cod);
	}

	// ***************************************************************************************
	/**
	 * Obtem o texto de ajuda com as regras do jogo.
	 * 
	 * @return String em Ajuda.
	 */
	public String obterAjuda() {
		// Help text shown in the log area; lines are joined with CRLF and accented letters are
		// written as Unicode escapes to keep the source encoding-independent.
		return "Regras" + "\r\n" + "\r\n"

				+ "    No in\u00edcio deve ser escolhido quem ser\u00e1 o banqueiro, assim como as apostas m\u00e1xima e m\u00ednima."
				+ "\r\n"
				+ "    Ap\u00f3s isso o banqueiro ir\u00e1 embaralhar as cartas e oferecer para que algu\u00e9m corte."
				+ "\r\n"
				+ "    Depois o banqueiro dever\u00e1 distribuir uma carta para cada jogador no sentido anti-hor\u00e1rio iniciando pelo jogador a sua direita."
				+ "\r\n"
				+ "    Cada jogador verifica sua carta, mas n\u00e3o pode mostr\u00e1-la ou comentar o valor dela."
				+ "\r\n"
				+ "    Nesse momento cada jogador faz sua aposta, que deve estar entre a aposta m\u00e1xima e m\u00ednima."
				+ "\r\n"
				+ "    Feitas as apostas, cada jogador iniciando pela direita pode pedir mais cartas (de forma clara e aberta) ou parar. Ele pode pedir quantas cartas achar necess\u00e1rias para somar sete e meio."
				+ "\r\n"
				+ "    Ao pedir cartas o jogador decide se quer receb\u00ea-las abertas (para que todos vejam) ou fechadas."
				+ "\r\n"
				+ "    O jogador pode ter somente uma carta fechada."
				+ "\r\n"
				+ "    Caso ele queira receber suas cartas abertas ele dever\u00e1 deixar sua carta inicial com a face para baixo e o banqueiro ir\u00e1 lhe dar quantas cartas desejar, todas elas com a face para cima."
				+ "\r\n"
				+ "    Caso ele queira receber uma carta fechada ele dever\u00e1 virar a face de sua carta inicial para cima, e o banqueiro lhe dar\u00e1 uma carta com a face para baixo."
				+ "\r\n"
				+ "    Quando ele n\u00e3o desejar mais receber cartas ele automaticamente passar\u00e1 sua vez."
				+ "\r\n"
				+ "    Se a pontua\u00e7\u00e3o das cartas abertas de algum jogador passar de sete e meio ele dever\u00e1 devolver suas cartas ao banqueiro, bem como pagar sua aposta."
				+ "\r\n"
				+ "    Se a pontua\u00e7\u00e3o da somat\u00f3ria das cartas do jogador passar sete e meio (sem ser aparente aos outros jogadores), este pode continuar no jogo. Por\u00e9m se o banqueiro n\u00e3o estourar, o jogador que estourou tem que pagar o dobro que apostou."
				+ "\r\n"
				+ "    Depois de fornecer cartas a todos que desejarem, o banqueiro dever\u00e1 abrir sua carta e decidir se quer mais cartas ou n\u00e3o."
				+ "\r\n"
				+ "    Quando ele n\u00e3o quiser mais cartas, dever\u00e1 chamar um jogador de cada vez e pagar os que tiverem uma pontua\u00e7\u00e3o melhor que a sua ou receber daqueles cuja pontua\u00e7\u00e3o seja inferior."
				+ "\r\n"
				+ "    O banqueiro possui a vantagem do empate, ou seja, caso sua pontua\u00e7\u00e3o empate com a de algum jogador, ele ganhar\u00e1."
				+ "\r\n"
				+ "    Caso o banqueiro estoure (passe o sete e meio) ele dever\u00e1 pagar as apostas a todos os jogadores da mesa ainda jogando(incluindo aqueles que estouraram e continuaram no jogo)."
				+ "\r\n"
				+ "    Se algum jogador fizer exatamente sete e meio dever\u00e1 receber sua aposta em dobro do banqueiro."
				+ "\r\n"
				+ "    Se algum jogador tiver um sete de ouros(o \"coringa\" do jogo) com uma carta meio, ele ganha a rodada e dever\u00e1 se tornar o banqueiro."
				+ "\r\n" + "" + "\r\n" + "Valor das cartas" + "\r\n" + ""
				+ "\r\n"

				+ "    \u00c1s vale 1" + "\r\n" + "    J, K e Q valem meio" + "\r\n"
				+ "    Sete de ouros pode valer qualquer valor inteiro(1,2,3,4,5,6,7)" + "\r\n"
				+ "    As outras cartas valem seu valor correspondente" + "\r\n";
	}

	// ***************************************************************************************
	/**
	 * Obtem do jogador e seta o id e retorna o servidor para tentativa de conexao
	 * 
	 * @return servidor para tentativa de conexão
	 */
	public String obterDadosConexao() {
		// Also sets the user id as a side effect, so it must run before rede.conectar uses
		// idUsuario.
		idUsuario = ig.obterIdJogador();
		// Fixed local address; the dialog in InterfaceGrafica.obterIdServidor is not consulted
		// here.
		return "127.0.0.1";
	}

	// ***************************************************************************************
	/**
	 * Passa vez do jogador
	 * 
	 * @return Codigo de Irregularidade (Jogada)
	 */
	public int passarVez() {
		Jogador jogador = tab.getJogador(idUsuario);
		// Passing is sent as a move with no card drawn and a bet of 0.
		int codigo = tab.tratarJogada(jogador, false, false, 0);
		Lance jogada = tab.informarJogada(0);
		rede.enviarJogada(jogada);
		return codigo;
	}

	// ***************************************************************************************
	/**
	 * Recebe um lance da rede, atualiza a mesa e exibe o estado na interface
	 * gráfica.
	 * 
	 * @param jogada
	 *            [in]
	 */
	public void receberJogada(Lance jogada) {
		// The table applies the received move and then advances the turn; reversing these two
		// would apply the move to the next player.
		tab.receberJogada(jogada);
		tab.incrJogadorAtual();

		ig.exibirEstado();
	}

	// ***************************************************************************************
	/**
	 * Saca a carta aberta do jogador
	 * 
	 * @return Codigo de Irregularidade (Jogada)
	 */
	public int sacarAberta() {
		Jogador jogador = tab.getJogador(idUsuario);
		// Draws a card face up: first flag requests a card, second flag false marks it open.
		int codigo = tab.tratarJogada(jogador, true, false, 0);
		Lance jogada = tab.informarJogada(0);
		rede.enviarJogada(jogada);
		return codigo;
	}

	// ***************************************************************************************
	/**
	 * Saca a carta virada do jogador
	 * 
	 * @return Codigo de Irregularidade (Jogada)
	 */
	public int sacarVirada() {
		Jogador jogador = tab.getJogador(idUsuario);
		// Both flags true: a card is drawn and kept face down, which the rules limit to one per
		// player.
		int codigo = tab.tratarJogada(jogador, true, true, 0);
		Lance jogada = tab.informarJogada(0);
		rede.enviarJogada(jogada);
		return codigo;
	}

	// ***************************************************************************************
	/** Trata a mensagem de inicio do jogo */
	public void tratarIniciarPartida() {
		// Emptied first so a new match from the network does not keep players or cards of the
		// previous one.
		tab.esvaziar();
		List<String> ids = rede.informarNomeAdversarios();

		ids.add(idUsuario);
		tab.iniciar(ids);
		exibirEstado();
	}

}
