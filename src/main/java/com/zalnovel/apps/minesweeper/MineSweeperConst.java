package com.zalnovel.apps.minesweeper;

/**
 * Contains generic parameters for the game
 */
public class MineSweeperConst {
	/**
	 * Number of mines on the map
	 */
	public static final int MINES = 50;
	/**
	 * Height and width of the map
	 */
	public static final int SIZE = 15;
	/**
	 * Are we in debug mode ?
	 */
	public static final boolean DEBUG =	false;
}
