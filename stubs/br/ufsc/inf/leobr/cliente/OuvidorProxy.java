/*
 * Stand-in for the NetGames client framework's listener: Proxy calls it from its reading thread
 * when a match starts and when a move arrives.
 */
package br.ufsc.inf.leobr.cliente;

public interface OuvidorProxy {

	/** Uma partida começou; os nomes dos adversários já estão no Proxy. */
	void iniciarNovaPartida();

	/** Chegou a jogada de outro jogador da partida. */
	void receberJogada(Jogada jogada);
}
