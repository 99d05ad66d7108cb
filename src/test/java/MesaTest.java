import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

/** Rules of the table, with the moves fed to each table as AtorJogador feeds them. */
public class MesaTest {

	/**
	 * One table per player window: index 0 ana, 1 bia, 2 caio, matching each player's seat.
	 */
	private final Mesa[] mesas = { new Mesa(), new Mesa(), new Mesa() };

	@Test
	public void comTresJogadoresTodasAsMesasConcordamNaVez() {
		for (Mesa mesa : mesas) {
			mesa.esvaziar();
			// The names go in out of order, and the seats used below need every table to seat them
			// the same way.
			mesa.iniciar(Arrays.asList("caio", "ana", "bia"));
		}
		// mesas de ana, bia e caio: bia aposta, caio saca, bia passa
		jogar(1, "bia", false, 2);
		jogar(2, "caio", true, 0);
		jogar(1, "bia", false, 0);
		assertEquals(2, mesas[0].getJogadorAtual());
		for (Mesa mesa : mesas) {
			// The banker's stake follows bia's bet, 2 against 2, and caio keeps the card he drew.
			assertEquals(2, mesa.getJogador("bia").informarAposta());
			assertEquals(2, mesa.getJogador("ana").informarAposta());
			assertEquals(1, mesa.getJogador("caio").mao.size());
		}
		// os dois passaram em seguida: vez da banqueira; sem apostas ela encerra pelo Apostar, com
		// o 2 do campo, e a rodada seguinte abre com bia
		jogar(2, "caio", false, 0);
		assertEquals(0, mesas[0].getJogadorAtual());
		jogar(0, "ana", false, 2);
		assertEquals(1, mesas[0].getJogadorAtual());
		for (Mesa mesa : mesas) {
			assertEquals(0, mesa.getJogador("ana").informarAposta());
		}
	}

	@Test
	public void acertoDaRodada() {
		// empate fica com o banqueiro; soma maior que a do banqueiro recebe
		Mesa mesa = mesaCom(cartas(Carta.Cartas.cinco), cartas(Carta.Cartas.cinco), cartas(Carta.Cartas.seis));
		// Starting from 10 chips each: bia ties ana at 5 and pays 2 (8), caio's 6 beats 5 and
		// takes 2 (12), and ana nets 0 (10).
		mesa.finalizarPartida();
		assertEquals(10, mesa.getJogador("ana").informarFichas());
		assertEquals(8, mesa.getJogador("bia").informarFichas());
		assertEquals(12, mesa.getJogador("caio").informarFichas());
		assertEquals(0, mesa.getJogador("ana").informarAposta());
		assertEquals(0, mesa.getJogador("caio").informarAposta());

		// banqueiro estourado paga quem não estourou
		mesa = mesaCom(cartas(Carta.Cartas.sete, Carta.Cartas.cinco), cartas(Carta.Cartas.dois), cartas(
				Carta.Cartas.A));
		// ana's 7+5=12 busts, so she pays 2 to each bettor: 10-4=6, and bia gets 12.
		mesa.finalizarPartida();
		assertEquals(6, mesa.getJogador("ana").informarFichas());
		assertEquals(12, mesa.getJogador("bia").informarFichas());

		// estourado perde, seja pela carta virada (bia), seja aberto com o sete de ouro (caio)
		Carta virada = new Carta(Carta.Naipe.paus, Carta.Cartas.quatro);
		Carta sete = new Carta(Carta.Naipe.ouro, Carta.Cartas.sete);
		sete.setVirada(false);
		// caio's open hand, the seven of ouro with 5 and 4, also busts.
		Carta[] caio = cartas(Carta.Cartas.cinco, Carta.Cartas.quatro);
		mesa = mesaCom(cartas(Carta.Cartas.seis), new Carta[] { cartas(Carta.Cartas.cinco)[0], virada },
				new Carta[] { sete, caio[0], caio[1] });
		mesa.finalizarPartida();
		assertEquals(8, mesa.getJogador("bia").informarFichas());
		assertEquals(8, mesa.getJogador("caio").informarFichas());
	}

	@Test
	public void seteDeOuroComCartaMeioViraBanqueiro() {
		Carta sete = new Carta(Carta.Naipe.ouro, Carta.Cartas.sete);
		sete.setVirada(false);
		Mesa mesa = mesaCom(cartas(Carta.Cartas.dois), new Carta[] { sete, cartas(Carta.Cartas.K)[0] },
				cartas(Carta.Cartas.A));
		assertEquals(7.5f, mesa.getJogador("bia").getValorMaoAberta(), 0);
		mesa.finalizarPartida();
		assertEquals(12, mesa.getJogador("bia").informarFichas());
		// bia wins 2 (10+2=12), takes seat 0 as banker, and ana moves to seat 1.
		assertSame(mesa.getJogador("bia"), mesa.jogadores.get(0));
		assertEquals("ana", mesa.jogadores.get(1).informarNome());
	}

	/** A jogada feita na mesa de quem joga e recebida nas outras, como pela rede. */
	private void jogar(int vez, String quem, boolean sacada, int aposta) {
		Mesa origem = mesas[vez];
		origem.tratarJogada(origem.getJogador(quem), sacada, false, aposta);
		Lance lance = origem.informarJogada(aposta);
		for (Mesa mesa : mesas) {
			if (mesa != origem) {
				mesa.receberJogada(lance);
				// Only receiving tables advance the turn here; the check below needs the sending
				// table to have advanced already inside tratarJogada.
				mesa.incrJogadorAtual();
			}
			assertEquals(mesas[0].getJogadorAtual(), mesa.getJogadorAtual());
		}
	}

	/** ana banqueira, bia e caio apostando 2 cada, com as mãos dadas. */
	private static Mesa mesaCom(Carta[] ana, Carta[] bia, Carta[] caio) {
		Mesa mesa = new Mesa();
		mesa.iniciar(Arrays.asList("ana", "bia", "caio"));
		Carta[][] maos = { ana, bia, caio };
		for (int i = 0; i < 3; i++) {
			for (Carta carta : maos[i]) {
				mesa.jogadores.get(i).sacarCarta(carta);
			}
			if (i > 0) {
				mesa.jogadores.get(i).assumirApostas(2);
				// The banker covers each bettor's 2, so with two bettors ana stakes 4.
				mesa.jogadores.get(0).assumirApostas(2);
			}
		}
		return mesa;
	}

	private static Carta[] cartas(Carta.Cartas... valores) {
		Carta[] cartas = new Carta[valores.length];
		for (int i = 0; i < valores.length; i++) {
			cartas[i] = new Carta(Carta.Naipe.paus, valores[i]);
			// Face up, so the card counts in the open hand value.
			cartas[i].setVirada(false);
		}
		return cartas;
	}
}
