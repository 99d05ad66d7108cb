/*
 * Stand-in for the NetGames game server, a plain one for this machine's loopback: it keeps the
 * connected players by name, starts a match of N players with the asker and N-1 other connected
 * players, and hands each move on to the other players of the sender's match.
 */
package br.ufsc.inf.leobr.servidor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import br.ufsc.inf.leobr.cliente.Proxy;

public class Servidor extends Thread {

	private final ServerSocket servidor;
	private final Map<String, ObjectOutputStream> conectados = new LinkedHashMap<String, ObjectOutputStream>();
	private final Map<String, List<String>> partidas = new HashMap<String, List<String>>();

	public Servidor(ServerSocket servidor) {
		this.servidor = servidor;
	}

	public static void main(String[] args) throws IOException {
		new Servidor(new ServerSocket(Proxy.PORTA, 50, InetAddress.getLoopbackAddress())).start();
		System.out.println("Servidor escutando na porta " + Proxy.PORTA);
	}

	public void run() {
		try {
			while (true) {
				final Socket socket = servidor.accept();
				new Thread(new Runnable() {
					public void run() {
						atender(socket);
					}
				}).start();
			}
		} catch (IOException e) {
			// servidor fechado
		}
	}

	private void atender(Socket socket) {
		String nome = null;
		try {
			ObjectOutputStream saida = new ObjectOutputStream(socket.getOutputStream());
			ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
			String pedido = (String) entrada.readObject();
			synchronized (this) {
				if (!conectados.containsKey(pedido)) {
					conectados.put(pedido, saida);
					nome = pedido;
				}
			}
			enviar(saida, nome != null);
			while (nome != null) {
				Object mensagem = entrada.readObject();
				if (mensagem instanceof Integer) {
					iniciarPartida(nome, (Integer) mensagem);
				} else {
					repassar(nome, mensagem);
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			// jogador desconectou
		} finally {
			synchronized (this) {
				if (nome != null) {
					conectados.remove(nome);
					partidas.remove(nome);
				}
			}
			try {
				socket.close();
			} catch (IOException e) {
				// já fechado
			}
		}
	}

	private synchronized void iniciarPartida(String nome, int nrJogadores) {
		List<String> nomes = new ArrayList<String>();
		nomes.add(nome);
		for (String outro : conectados.keySet()) {
			if (nomes.size() < nrJogadores && !outro.equals(nome)) {
				nomes.add(outro);
			}
		}
		if (nomes.size() < nrJogadores) {
			enviar(conectados.get(nome), new String[0]);
			return;
		}
		for (String jogador : nomes) {
			partidas.put(jogador, nomes);
			enviar(conectados.get(jogador), nomes.toArray(new String[0]));
		}
	}

	private synchronized void repassar(String nome, Object jogada) {
		for (String jogador : partidas.getOrDefault(nome, new ArrayList<String>())) {
			if (!jogador.equals(nome) && conectados.containsKey(jogador)) {
				enviar(conectados.get(jogador), jogada);
			}
		}
	}

	private void enviar(ObjectOutputStream saida, Object mensagem) {
		synchronized (saida) {
			try {
				saida.writeObject(mensagem);
				saida.reset();
				saida.flush();
			} catch (IOException e) {
				// o jogador caiu; o seu próprio atendimento o retira
			}
		}
	}
}
