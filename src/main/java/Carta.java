import java.io.Serializable;
import java.util.Objects;

/**
 * A single playing card; Serializable so it can travel inside moves sent over the network.
 */
public class Carta implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Definição do enum Cartas;
	 */
	public static enum Cartas {
		/**
		 * Point values follow the game rules: J, Q and K count half, S counts 0; valor is a float
		 * because of the half points.
		 */
		A('A', 1), dois('2', 2), tres('3', 3), quatro('4', 4), cinco('5', 5), seis('6', 6), sete('7', 7), J('J', 0.5f), Q(
				'Q', 0.5f), K('K', 0.5f), S('S', 0);
		/**
		 * Public and mutable on a shared enum constant, so a change here affects every card of
		 * that rank.
		 */
		public char numero;
		public float valor;

		private Cartas(char numero, float valor) {
			this.numero = numero;
			this.valor = valor;
		}
	}

	/**
	 * Definição do enum Naipe;
	 */
	public static enum Naipe {
		ouro("ouro"), paus("paus"), espada("espada"), coracao("coracao");
		public String naipe;

		private Naipe(String naipe) {
			this.naipe = naipe;
		}
	}

	private Naipe naipe;
	private Cartas numero;
	private String jogador;
	private boolean virada;

	/**
	 * Metodo construtor de Carta;
	 * 
	 * @param n
	 *            //Naipe
	 * @param c
	 *            //Número
	 */
	public Carta(Naipe n, Cartas c) {
		naipe = n;
		numero = c;
		// New cards start face down; toString then hides them from everyone but the owner set by
		// setJogador.
		virada = true;
	}

	/**
	 * @return naipe da carta
	 */
	public Naipe getNaipe() {
		return naipe;
	}

	/**
	 * @return numero = Número da carta
	 */
	public char getNumero() {
		return numero.numero;
	}

	/**
	 * @return valor da carta
	 */
	public float getValor() {
		return numero.valor;
	}

	/**
	 * @return virada
	 */
	public boolean getVirada() {
		return virada;
	}

	/**
	 * Metodo para alterar um certo tipo de Naipe
	 * 
	 * @param naipe
	 *            o naipe
	 */
	public void setNaipe(Naipe naipe) {
		this.naipe = naipe;
	}

	/**
	 * Metodo para alterar o número desta carta
	 * 
	 * @param n
	 *            //Valor da carta do Enum "Cartas" que ela passa a ser; sem carta desse
	 *            valor, nada muda
	 */
	public void setNumero(int n) {
		for (Cartas c : Cartas.values()) {
			if (c.valor == n) {
				numero = c;
			}
		}
	}

	/**
	 * Define se a carta está virada
	 * 
	 * @param virada
	 */
	public void setVirada(boolean virada) {
		this.virada = virada;
	}

	public String toString(String idUsuario) {
		if (!this.virada) {
			return numero.numero + " " + naipe.naipe;
		}
		if (Objects.equals(idUsuario, this.jogador)) {
			return numero.numero + " " + naipe.naipe;
		} else {
			return "virada";
		}
	}

	public String getJogador() {
		return this.jogador;
	}

	public void setJogador(String jogador) {
		this.jogador = jogador;
	}
}
