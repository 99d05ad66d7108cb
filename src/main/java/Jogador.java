import java.util.ArrayList;
import java.util.List;

/**
 * Player state for one seat: chip count, accumulated bet, turn flag and hand. Each player starts
 * with 10 chips and no bet.
 */
public class Jogador {

	protected String nome;
	protected int fichas;
	protected int apostas;
	protected boolean daVez;
	protected List<Carta> mao;

	public Jogador(String nome){
		this.nome = nome;
		this.fichas = 10;
		this.apostas = 0;
		this.daVez = false;
		this.mao = new ArrayList<Carta>();
	}

	public void abrirCartas(){
		for (Carta c : mao){
			c.setVirada(false);
		}
	};

	public void assumirApostas(int apostas){
		this.apostas += apostas;
	}

	public void assumirFichas(int fichas){
		this.fichas += fichas;
	}

	public void assumirNome(String idJogador){
		this.nome = idJogador;
	}

	/**
	 * True only with exactly two cards where one is the seven of ouro; with one card or three or
	 * more it is false even if the seven is held.
	 */
	public boolean cartasParaVirarBanqueiro(){
		boolean sete = false;
		for (Carta c : mao){
			if(c.getValor() == 7 && c.getNaipe() == Carta.Naipe.ouro){ //caso o jogador tenha um sete de ouro, arquivar que ele encontrou o sete de ouro
				sete = true;
			}
		}
		if(mao.size() == 2){ //caso o jogador tenha as duas cartas na mao e tenha encontrado um sete de ouro, retornar verdadeiro porque ele vira banqueiro
			return sete;
		}
		else{
			return false;
		}
	}

	public void desabilitar(){
		this.daVez = false;
	}

	/**
	 * Only cards with virada false count. The seven of ouro adds nothing itself and fills the
	 * integer part up to 7, keeping any half: 2 + 0.5 gives 2.5, then adds 5 for 7.5. It adds at
	 * least 1, so 9 gives 10.
	 */
	public float getValorMaoAberta(){ //pegar o valor de cartas que nao sejam viradas
		float t = 0;
		boolean sete = false;
		for (Carta c : mao){
			if(!c.getVirada()){
				if(c.getValor() == 7 && c.getNaipe() == Carta.Naipe.ouro){
					sete = true;
				}
				else{
					t+=c.getValor();
				}
			}
		}
		if(sete){
			t+= Math.max(1, 7 - (int)t);
		}
		return t;
	}

	/**
	 * Same rule as the open total but over every card, so a hidden card can push this above 7.5.
	 */
	public float getValorMaoFechada(){ //contar o valor de todas as cartas, inclusive as viradas; o 7 de ouro completa a parte inteira ate 7
		float t = 0;
		boolean sete = false;
		for (Carta c : mao){
			if(c.getValor() == 7 && c.getNaipe() == Carta.Naipe.ouro){
				sete = true;
			}
			else{
				t+= c.getValor();
			}
		}
		if(sete){
			t+= Math.max(1, 7 - (int)t);
		}
		return t;
	}

	public void habilitar(){
		this.daVez = true;
	}

	public int informarAposta(){
		return this.apostas;
	}

	public boolean informarDaVez(){
		return daVez;
	}

	public int informarFichas(){
		return this.fichas;
	}

	public String informarNome(){
		return this.nome;
	}
	/**
	 * Also clears the turn flag, so a cleared player is not left enabled.
	 */
	public void limparMao(){ 
		mao.clear();
		daVez = false;
	}

	public void sacarCarta(Carta carta){
		mao.add(carta);
	}
}
