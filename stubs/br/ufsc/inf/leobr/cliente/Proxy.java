/*
 * Stand-in for the NetGames client framework's Proxy: one connection to the stand-in server
 * (br.ufsc.inf.leobr.servidor.Servidor) on PORTA. Messages are serialized objects: the player's
 * name and an Integer (start a match) go up; a Boolean (connection accepted), a String[] (the
 * names of a match, empty when none started) and the moves come down.
 */
package br.ufsc.inf.leobr.cliente;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Proxy {

	public static final int PORTA = 7575;

	private final OuvidorProxy ouvidor;
	private Socket socket;
	private ObjectOutputStream saida;
	private String nome;
	private List<String> nomesPartida = new ArrayList<String>();
	private boolean respondido;

	public Proxy(OuvidorProxy ouvidor) {
		this.ouvidor = ouvidor;
	}

	/** Conecta-se ao servidor; falha se ninguém escuta ou se o nome já está conectado. */
	public void conectar(String servidor, String nome) throws IOException {
		socket = new Socket(servidor, PORTA);
		saida = new ObjectOutputStream(socket.getOutputStream());
		final ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
		enviar(nome);
		Object resposta;
		try {
			resposta = entrada.readObject();
		} catch (ClassNotFoundException e) {
			resposta = null;
		}
		if (!Boolean.TRUE.equals(resposta)) {
			socket.close();
			throw new IOException("Nome já conectado: " + nome);
		}
		this.nome = nome;
		Thread leitor = new Thread(new Runnable() {
			public void run() {
				ler(entrada);
			}
		});
		leitor.setDaemon(true);
		leitor.start();
	}

	public void desconectar() throws IOException {
		socket.close();
	}

	public void enviarJogada(Jogada jogada) throws IOException {
		enviar(jogada);
	}

	/** Pede uma partida de nrJogadores e espera a resposta do servidor. */
	public synchronized void iniciarPartida(int nrJogadores) throws IOException {
		respondido = false;
		enviar(nrJogadores);
		while (!respondido) {
			try {
				wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** @return nova lista com os nomes dos outros jogadores da partida */
	public synchronized List<String> obterNomeAdversarios() {
		List<String> adversarios = new ArrayList<String>(nomesPartida);
		adversarios.remove(nome);
		return adversarios;
	}

	private void enviar(Object mensagem) throws IOException {
		synchronized (saida) {
			saida.writeObject(mensagem);
			// each message is written afresh, so a list or card sent again after it changed
			// arrives as it is now
			saida.reset();
			saida.flush();
		}
	}

	private void ler(ObjectInputStream entrada) {
		try {
			while (true) {
				Object mensagem = entrada.readObject();
				if (mensagem instanceof String[]) {
					String[] nomes = (String[]) mensagem;
					synchronized (this) {
						nomesPartida = Arrays.asList(nomes);
						respondido = true;
						notifyAll();
					}
					if (nomes.length > 0) {
						ouvidor.iniciarNovaPartida();
					}
				} else {
					ouvidor.receberJogada((Jogada) mensagem);
				}
			}
		} catch (IOException | ClassNotFoundException e) {
			// conexão encerrada
		} finally {
			synchronized (this) {
				respondido = true;
				notifyAll();
			}
		}
	}
}
