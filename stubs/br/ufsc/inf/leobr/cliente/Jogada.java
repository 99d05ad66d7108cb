/*
 * Stand-in for the NetGames client framework's move type: a marker for any move that travels
 * between the players of a match.
 */
package br.ufsc.inf.leobr.cliente;

import java.io.Serializable;

public interface Jogada extends Serializable {
}
