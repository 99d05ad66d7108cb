/*
 * Runs each AtorJogador action end to end against a real Servidor on the loopback port, starting a
 * fresh one before each test and closing it after. Players are real InterfaceGrafica windows whose
 * name and player-count dialogs are overridden, and every call and check goes through naJanela on
 * the Swing event thread. What one player does reaches the other's table later, through the Proxy
 * reading thread and AtorNetGames.invokeLater, so cross-table checks poll with esperar. Most tests
 * start from partida(), which leaves ana and bia connected in a match of two.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.servidor.Servidor;

/**
 * Each job through the AtorJogador of a real window, with AtorNetGames, Proxy and the stand-in
 * server on loopback. Actions run on the Swing event thread, as the menus and buttons run them.
 */
public class PartidaTest {

	private ServerSocket porta;
	private Servidor servidor;

	@Before
	public void iniciarServidor() throws Exception {
		// Every test binds the same fixed Proxy.PORTA, so the port must be released between tests,
		// which is why fecharServidor joins the server thread.
		porta = new ServerSocket(Proxy.PORTA, 50, InetAddress.getLoopbackAddress());
		servidor = new Servidor(porta);
		servidor.start();
	}

	@After
	public void fecharServidor() throws Exception {
		porta.close();
		// a porta só fica livre quando o servidor sai do accept
		servidor.join();
	}

	@Test
	public void conectar() throws Exception {
		AtorJogador ana = jogador("ana");
		// Connecting the same actor a second time returns a different code than the first time.
		assertEquals(0, (int) naJanela(ana::conectar));
		assertEquals(1, (int) naJanela(ana::conectar));
		// Closing the server mid-test leaves no listener for bia; the @After call closes the
		// socket again, which a ServerSocket allows, and join returns at once because the thread
		// has already ended.
		fecharServidor();
		assertEquals(2, (int) naJanela(jogador("bia")::conectar));
	}

	@Test
	public void desconectar() throws Exception {
		AtorJogador ana = jogador("ana");
		naJanela(ana::conectar);
		// The second disconnect of an actor returns a different code than the first.
		assertEquals(3, (int) naJanela(ana::desconectar));
		assertEquals(4, (int) naJanela(ana::desconectar));
	}

	@Test
	public void iniciarPartida() throws Exception {
		AtorJogador caio = jogador("caio");
		// Without a connection the request gives 7, while partida() gets 6 after both players have
		// connected.
		assertEquals(7, (int) naJanela(() -> caio.iniciarPartida(2)));
		// o item desabilitado também recebe o clique, e sem conexão nada muda
		InterfaceGrafica janela = caio.informarJanela();
		clicar(janela.getMntmIniciarPartida());
		assertFalse(janela.getMntmDesconectar().isEnabled());
		partida();
	}

	@Test
	public void apostar() throws Exception {
		AtorJogador[] jogadores = partida();
		AtorJogador ana = jogadores[0], bia = jogadores[1];
		// Only bia bets 2, yet ana's table then shows a bet of 2 for ana too, and the turn stays
		// with bia (index 1).
		assertEquals(9, (int) naJanela(() -> bia.apostar(2)));
		esperar("aposta de bia na mesa de ana", () -> ana.tab.getJogador("bia").informarAposta() == 2);
		assertEquals(2, ana.tab.getJogador("ana").informarAposta());
		assertEquals(1, ana.tab.getJogadorAtual());
	}

	@Test
	public void sacarAberta() throws Exception {
		AtorJogador[] jogadores = partida();
		AtorJogador ana = jogadores[0], bia = jogadores[1];
		naJanela(bia::sacarAberta);
		naJanela(bia::sacarAberta);
		esperar("cartas de bia na mesa de ana", () -> ana.tab.getJogador("bia").mao.size() == 2);
		// Each copy of the card is rendered for its own viewer's id, so an open card must read the
		// same on both tables.
		assertEquals(bia.tab.getJogador("bia").mao.get(1).toString(bia.idUsuario),
				ana.tab.getJogador("bia").mao.get(1).toString(ana.idUsuario));
		// o baralho vai de novo a cada lance e chega como está agora
		assertEquals(bia.tab.baralho.size(), ana.tab.baralho.size());
	}

	@Test
	public void sacarVirada() throws Exception {
		AtorJogador[] jogadores = partida();
		AtorJogador ana = jogadores[0], bia = jogadores[1];
		naJanela(bia::sacarVirada);
		esperar("carta de bia na mesa de ana", () -> ana.tab.getJogador("bia").mao.size() == 1);
		// The face-down card reads "virada" to ana but not to bia, who owns it.
		assertEquals("virada", ana.tab.getJogador("bia").mao.get(0).toString(ana.idUsuario));
		assertTrue(!"virada".equals(bia.tab.getJogador("bia").mao.get(0).toString(bia.idUsuario)));
	}

	@Test
	public void passarVez() throws Exception {
		AtorJogador[] jogadores = partida();
		AtorJogador ana = jogadores[0], bia = jogadores[1];
		naJanela(bia::passarVez);
		esperar("vez do banqueiro na mesa de ana", () -> ana.tab.getJogador("ana").informarDaVez());
		// getJogadorAtual is read on the event thread, after bia's own pass has been handled.
		assertEquals(0, (int) naJanela(bia.tab::getJogadorAtual));
	}

	@Test
	public void passarVezDoBanqueiroAcertaARodada() throws Exception {
		AtorJogador[] jogadores = partida();
		AtorJogador ana = jogadores[0], bia = jogadores[1];
		naJanela(() -> bia.apostar(2));
		naJanela(bia::passarVez);
		// The banker passes only after the turn has reached ana on her own table.
		esperar("vez do banqueiro", () -> ana.tab.getJogadorAtual() == 0);
		// sem cartas os dois somam 0 e o empate é do banqueiro
		naJanela(ana::passarVez);
		esperar("rodada acertada na mesa de bia", () -> bia.tab.getJogador("bia").informarFichas() == 8);
		// Both tables must agree after settlement: ana 12, bia 8, bets reset and the next round
		// opening with bia at index 1.
		for (AtorJogador jogador : jogadores) {
			assertEquals(12, jogador.tab.getJogador("ana").informarFichas());
			assertEquals(8, jogador.tab.getJogador("bia").informarFichas());
			assertEquals(0, jogador.tab.getJogador("ana").informarAposta());
			assertEquals(1, jogador.tab.getJogadorAtual());
		}
	}

	@Test
	public void ajudaMostraAsRegrasNoLog() throws Exception {
		InterfaceGrafica janela = jogador("ana").informarJanela();
		clicar(janela.getMntmAjuda());
		assertTrue(janela.getTxtrLog().getText().startsWith("Regras"));
	}

	/** ana e bia conectadas; bia pede a partida de 2 e as duas mesas listam ana (banqueira) e bia. */
	private AtorJogador[] partida() throws Exception {
		AtorJogador ana = jogador("ana"), bia = jogador("bia");
		naJanela(ana::conectar);
		naJanela(bia::conectar);
		// The deck check waits until the match state has actually reached bia's table, not just
		// the player names.
		assertEquals(6, (int) naJanela(() -> bia.iniciarPartida(2)));
		esperar("as duas mesas com a partida", () -> nomes(ana).equals(Arrays.asList("ana", "bia"))
				&& nomes(bia).equals(Arrays.asList("ana", "bia")) && !bia.tab.baralho.isEmpty());
		return new AtorJogador[] { ana, bia };
	}

	private static List<String> nomes(AtorJogador ator) {
		List<String> nomes = new ArrayList<String>();
		for (Jogador jogador : ator.tab.jogadores) {
			nomes.add(jogador.informarNome());
		}
		return nomes;
	}

	/** A janela responde ao diálogo do nome com nome e ao do número com 2; devolve o ator que ela mesma criou. */
	private static AtorJogador jogador(String nome) throws Exception {
		// Built on the event thread because it is a Swing window; its dialogs return fixed
		// answers, so no user input is needed.
		InterfaceGrafica janela = naJanela(() -> new InterfaceGrafica() {
			public String obterIdJogador() {
				return nome;
			}

			public int obterNumeroJogadores() {
				return 2;
			}
		});
		// The window creates its own AtorJogador, so reflection reads the private field to drive
		// that same actor.
		Field ator = InterfaceGrafica.class.getDeclaredField("ator");
		ator.setAccessible(true);
		return (AtorJogador) ator.get(janela);
	}

	private static void clicar(JMenuItem item) throws Exception {
		naJanela(() -> {
			// The event goes straight to the item's listeners (when 0, no modifiers, at 1,1, one
			// click), so no real mouse is involved.
			item.dispatchEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
			return null;
		});
	}

	private static <T> T naJanela(Callable<T> acao) throws Exception {
		FutureTask<T> tarefa = new FutureTask<T>(acao);
		// invokeAndWait blocks until the task has run, and get() rethrows any failure wrapped in
		// an ExecutionException.
		EventQueue.invokeAndWait(tarefa);
		return tarefa.get();
	}

	private static void esperar(String oQue, Callable<Boolean> condicao) throws Exception {
		// Polls at most 100 times, 50 ms apart (about 5 s); because the condition runs on the
		// event thread, updates already queued with invokeLater are seen first.
		for (int i = 0; i < 100 && !naJanela(condicao); i++) {
			Thread.sleep(50);
		}
		assertTrue(oQue, naJanela(condicao));
	}
}
