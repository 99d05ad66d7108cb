import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Table state. Index 0 in jogadores is always the banker and turns rotate over indexes 1 and up.
 */
public class Mesa {

	protected List<Carta> baralho;
	protected List<Jogador> jogadores;
	protected boolean partidaEmAndamento;
	protected boolean conectado;
	protected Carta cartaAlterada; //existe para dizer se a ultima mesa recebida foi sacando ou apenas passando a vez, para a interface saber qual imagem carregar
	protected int jogadorAtual;
	protected int jogadoresPassados;

	public Mesa(){
		this.baralho = new ArrayList<Carta>();
		this.jogadores = new ArrayList<Jogador>();
		this.partidaEmAndamento = false;
		this.conectado = false;
		// A card of rank S is the marker for a pass with no draw; receberJogada treats getValor()
		// == 0 as a pass.
		this.cartaAlterada = new Carta(Carta.Naipe.ouro, Carta.Cartas.S);
		this.jogadorAtual = 1;
		this.jogadoresPassados = 0;
	}

	public void criarJogador(String idJogador){
		jogadores.add(new Jogador(idJogador));
	};

	public void estabelecerConectado(boolean valor){
		conectado = valor;
	};

	public void esvaziar(){
		zerarCartasAlteradas();
		jogadorAtual = 1;
		jogadores.clear();
	}

	/**
	 * Open totals decide the winner and the closed total decides bust, so a hidden card only
	 * matters for the bust check. A tie at or under 7.5 goes to the banker.
	 */
	public void finalizarPartida(){ //o jogador na posicao 0 é sempre o banqueiro
		Jogador banqueiro = jogadores.get(0);
		int t = 0;
		int posBanq = 0;
		float valBanq = banqueiro.getValorMaoAberta();
		float valBanqF = banqueiro.getValorMaoFechada();
		for(int i = 1; i < jogadores.size(); i++){
			//verificar se o banqueiro venceu, empatou ou perdeu
			float valJog = jogadores.get(i).getValorMaoAberta();
			float valJogF = jogadores.get(i).getValorMaoFechada();
			if(valBanqF <= 7.5){
				if(valBanq >= valJog || valJogF > 7.5){ //banqueiro ganhou, ou o jogador estourou e perde a aposta
					t = 1;
				}
				else{  //banqueiro perdeu
					t = -1;
				}
			}
			// When the banker busts, a player who also busts still loses to the banker (t = 1).
			if (valBanqF > 7.5){
				if(valJogF > 7.5){ //jogador empatou
					t = 1;
				}
				else { //banqueiro estourou
					t = -1;
				}
			}
			//passar as fichas entre o jogador e o banqueiro
			banqueiro.assumirFichas(t* jogadores.get(i).informarAposta()); //o sinal de t diz se o jogador perde ou ganha 
			jogadores.get(i).assumirFichas(-1*t* jogadores.get(i).informarAposta());
			//descontar as apostas feitas
			banqueiro.assumirApostas(-jogadores.get(i).informarAposta());
			jogadores.get(i).assumirApostas(-jogadores.get(i).informarAposta());
			// The last player in order holding a two-card seven of ouro becomes the next banker;
			// with none, posBanq stays 0 and the banker keeps the seat.
			if(jogadores.get(i).cartasParaVirarBanqueiro()){
				posBanq = i;
			}
		}
		for (Jogador j : jogadores) j.abrirCartas();
		banqueiro.desabilitar();
		mudaBanqueiro(jogadores.get(posBanq));
		// The turn is left on the last seat, so the step that follows the banker's move brings it
		// to seat 1.
		habilitar(jogadores.size() - 1);
		zerarCartasAlteradas();
		cartaAlterada = new Carta(Carta.Naipe.ouro, Carta.Cartas.S);
	}

	public void geraBaralho(){
		for (Carta.Naipe n : Carta.Naipe.values())
			for (Carta.Cartas c : Carta.Cartas.values()){
				// Rank S is the pass marker and is never dealt.
				if(c == Carta.Cartas.S){
					continue;
				}
				Carta carta = new Carta(n, c);
				baralho.add(carta);
			}
		Collections.shuffle(baralho);
	}

	public Jogador getJogador(){
		return jogadores.get(jogadorAtual);
	}

	public Jogador getJogador(String id){
		for (Jogador j : jogadores){
			if (Objects.equals(j.informarNome(), id)){
				return j;
			}
		}
		return null;
	}

	public int getJogadorAtual(){
		return jogadorAtual;
	}

	/**
	 * The banker's turn never ends here. Otherwise the turn skips index 0 unless every player has
	 * passed, and players with no chips are skipped and counted as passed.
	 */
	public int getProxJogador(){
		int t = jogadorAtual;

		if (t == 0){ //se for o banqueiro continuar a rotaçao
			return t;
		}
		t++;
		t = t % (jogadores.size());
		if (jogadoresPassados == jogadores.size() - 1){ //caso todos estejam passando, a vez vai para o banqueiro
			t = 0;
		}
		else if (t == 0){ //caso contrario caso ele esteja tentando se passar para o banqueiro, passa para o proximo 
			t = 1;
		}
		// If every player from 1 up has no chips and the pass count never reaches the number of
		// players besides the banker, this loop does not end.
		while(jogadores.get(t).informarFichas() <= 0){ //caso o jogador atual tenha 0 ou menos fichas, passe para o proximo jogador
			t++;
			t = t % (jogadores.size());
			jogadoresPassados++;
			if (jogadoresPassados == jogadores.size() - 1){ //caso todos estejam passando, a vez vai para o banqueiro
				t = 0;
			}
			else if (t == 0){ //caso contrario caso ele esteja tentando se passar para o banqueiro, passa para o proximo 
				t = 1;
			}
		}
		return t;
	}

	public void habilitar(int posicao){ //habilita o jogador posição
		jogadores.get(posicao).habilitar();
		jogadorAtual = posicao;
	}

	public void incrJogadorAtual(){
		getJogador().desabilitar(); //desabilita o jogador da vez atual
		jogadorAtual = getProxJogador();
		if (jogadorAtual == 0){
			vezBanqueiro();
		}
		habilitar(getJogadorAtual());
	}
	public void incrPassados(){
		jogadoresPassados++;
	}

	public boolean informarConectado(){
		return this.conectado;
	};

	public boolean informarEmAndamento(){
		return this.partidaEmAndamento;
	};

	public Mesa informarEstado(){
		return this;
	};

	public Lance informarJogada(int aposta){
		return new Lance(cartaAlterada, aposta, baralho);
	}

	/**
	 * Sorts the given list in place, so every client builds the same seat order from the same
	 * names. Needs at least two names because habilitar(1) follows.
	 */
	public void iniciar(List<String> ids){
		Collections.sort(ids);
		for (String j : ids){
			criarJogador(j);
		}
		habilitar(1);
	};

	public void mudaBanqueiro(Jogador jogadorAssumir){
		for (int i = 0; i < jogadores.size(); i++){
			// Names are compared with == rather than equals, so a match needs the same String
			// instance. That holds here because jogadorAssumir comes from this list.
			if(jogadores.get(i).informarNome() == jogadorAssumir.informarNome()){
				jogadores.set(i, jogadores.get(0)); //acha o jogador que vai assumir e coloca o banqueiro atual na posição dele
			}
		}
		jogadores.set(0, jogadorAssumir);
	}

	/**
	 * Only a bet above 0 and within the player's chips is booked on both the player and the banker
	 * and resets the pass count. Any other bet counts as a pass.
	 */
	public int passarVez(int aposta){ //retorna 9 para o lance ser considerado
		cartaAlterada = new Carta(Carta.Naipe.ouro, Carta.Cartas.S);
		int fichas = getJogador().informarFichas();
		if (aposta > 0 && aposta <= fichas){ //aposta valida: maior que 0 e nao maior que as fichas do jogador
			getJogador().assumirApostas(aposta);
			jogadores.get(0).assumirApostas(aposta);
			jogadoresPassados = 0;
		}
		else{
			incrPassados();
		}
		if(getJogadorAtual() == 0){
			vezBanqueiro();
		}
		incrJogadorAtual();
		return 9;
	}

	public void receberJogada(Lance jogada){ //recebe o lance da jogada
		Carta sacada = jogada.informarSacada();
		int aposta = jogada.informarAposta();
		// A pass on the banker's turn ends the round, as on the sender's table, and is neither
		// counted as a pass nor booked as a bet below.
		if(jogadorAtual == 0 && sacada.getValor() == 0){
			finalizarPartida();
			aposta = 0;
		}
			else if(sacada.getValor() != 0){ // SE FOR SACADA
				zeraPassados();
				boolean abrirCartas = jogada.informarVirada();
				if(abrirCartas){
					getJogador().abrirCartas(); //abre as cartas do jogador inteiro, visto que o jogo eh vida aberta
				}
				getJogador().sacarCarta(sacada); //adiciona a carta na mao do jog
				baralho.remove(sacada);
			}
			else{ //se ele passar a vez
				if(aposta == 0){ //se ele passar de virada
					incrPassados(); //incrementa os que estão passando
				}
				else{ //se ele passar de aberta
					zeraPassados(); 
				}
			}

		// The sender's deck replaces the local one, so the remove above only affects the list
		// being discarded.
		baralho = jogada.informarBaralho();
		getJogador().assumirApostas(aposta); //soma a aposta ao jogador da vez
		jogadores.get(0).assumirApostas(aposta); //soma a aposta ao banqueiro
	}

	public Carta sacarCarta(boolean virada){
		jogadoresPassados = 0; //se ele sacou, zera a lista de jogadores que já passaram a vez
		if (virada){
			getJogador().abrirCartas();
		}
		// Deals from the end of the list; an empty deck throws.
		Carta c = baralho.remove(baralho.size()-1); //tira a carta do baralho
		c.setVirada(virada); //configura a virada
		c.setJogador(jogadores.get(getJogadorAtual()).informarNome());
		jogadores.get(getJogadorAtual()).sacarCarta(c); //add ao jogador
		return c;
	}

	public int tratarJogada(Jogador jogador, boolean sacada, boolean virada, int aposta){
		//Verifica se o jogador está na vez dele
		if(verificarPossibilidadeLance(jogador)){
			//Regras da jogada
			if(jogadorAtual != 0){
				if(sacada){
					cartaAlterada = sacarCarta(virada);
					zeraPassados();
				}
				else{
					//Verificar se o jogador tem fichas para apostar
					int fichas = jogador.informarFichas(); 
					// A bet above the player's chips passes the turn here and returns 8. A bet or
					// a pass takes its one step of the turn in passarVez, every other path at the end.
					if (fichas < aposta){
						incrJogadorAtual();
						return 8;
					}
					else {
						return passarVez(aposta);
					}
				}
			}
			else{
				if(sacada){
					cartaAlterada = sacarCarta(false);
				}
				else{
					finalizarPartida();
				}
			}
			incrJogadorAtual();
		}
		return 9;
	}

	public boolean verificarPossibilidadeLance(Jogador jogador){ //sempre verifica com o jogador atual
		if(jogador == jogadores.get(getJogadorAtual())){
			return true;
		}
		return false;
	}

	public void vezBanqueiro(){
		zeraPassados();
	}

	public void zeraPassados(){
		jogadoresPassados = 0;
	}

	public void zerarCartasAlteradas(){
		baralho.clear();
		geraBaralho();
		for (Jogador j : jogadores){
			j.limparMao();
		}
	}

}
