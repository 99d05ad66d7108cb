import java.awt.EventQueue;
import java.io.IOException;
import java.util.List;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;

/**
 * Network layer of one player: talks to the game server through its own Proxy and hands what
 * arrives to the AtorJogador on the Swing event thread.
 */
public class AtorNetGames implements OuvidorProxy {

	/**
	 * One Proxy per actor, so several players in one JVM each keep their own connection.
	 */
	protected AtorJogador ator;
	protected Proxy proxy;

	/**
	 * Construtor
	 * 
	 * @param ator
	 *            [in] controlador que recebe as mensagens da rede
	 */
	public AtorNetGames(AtorJogador ator) {
		this.ator = ator;
		this.proxy = new Proxy(this);
	}// fim do construtor de AtorNetGames

	/**
	 * @return se conectou ao servidor
	 */
	public boolean conectar(String servidor, String idUsuario) {
		// Any IOException becomes false, so the caller learns no cause.
		try {
			proxy.conectar(servidor, idUsuario);
			return true;
		} catch (IOException e) {
			return false;
		}
	}// fim do método conectar

	/**
	 * @return se desconectou do servidor
	 */
	public boolean desconectar() {
		try {
			proxy.desconectar();
			return true;
		} catch (IOException e) {
			return false;
		}
	}// fim do método desconectar

	/**
	 * Envia o lance aos adversários da partida.
	 */
	public void enviarJogada(Lance jogada) {
		// A failed send is only printed; the caller is not told and the move is not resent.
		try {
			proxy.enviarJogada(jogada);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}// fim do método enviarJogada

	/**
	 * @return nova lista com os nomes dos adversários
	 */
	public List<String> informarNomeAdversarios() {
		return proxy.obterNomeAdversarios();
	}// fim do método informarNomeAdversarios

	/**
	 * Pede ao servidor uma partida com nrJogadores e espera a resposta.
	 */
	public void iniciarPartida(int nrJogadores) {
		try {
			proxy.iniciarPartida(nrJogadores);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}// fim do método iniciarPartida

	/**
	 * Mensagem de início de partida, recebida por todos os jogadores, inclusive quem a pediu.
	 */
	public void iniciarNovaPartida() {
		// This runs on the Proxy's reading thread; invokeLater moves the work to the Swing thread
		// without blocking that reader.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ator.tratarIniciarPartida();
			}
		});
	}// fim do método iniciarNovaPartida

	/**
	 * Lance de um adversário.
	 */
	public void receberJogada(final Jogada jogada) {
		// The event queue runs tasks first in, first out, so moves reach the actor in arrival
		// order.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Only Lance moves are expected; any other Jogada fails this cast on the Swing
				// thread.
				ator.receberJogada((Lance) jogada);
			}
		});
	}// fim do método receberJogada

}
