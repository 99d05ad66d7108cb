/*
 * Packs one move as a Jogada of card, bet and deck; Mesa.informarJogada builds it, and
 * Mesa.receberJogada reads it back and takes the carried deck as its own.
 */
import br.ufsc.inf.leobr.cliente.Jogada;

import java.util.List;

public class Lance implements Jogada {

	private static final long serialVersionUID = 1L;

	protected Carta cartaSacada;
	protected int aposta;
	protected List<Carta> baralho;

	public Lance(Carta cartaSacada, int aposta, List<Carta> baralho){
		assumir(cartaSacada, aposta, baralho);
	}

	public void assumir(Carta cartaSacada, int aposta, List<Carta> baralhoNovo){
		// A null card leaves the previous card in place.
		if(cartaSacada != null){
			this.cartaSacada = cartaSacada;
		}
		this.aposta = aposta;
		this.baralho = baralhoNovo;
	}

	public int informarAposta(){
		return this.aposta;
	}

	public Carta informarSacada(){
		return this.cartaSacada;
	}

	public boolean informarVirada(){
		return this.cartaSacada.getVirada();
	}

	public List<Carta> informarBaralho(){
		return this.baralho;
	}
}
