/*
 * Entry point for the framework: the first request creates one MineSweeperImpl, which is then
 * returned for every later window id, and window layout parameters come from that instance.
 */
package com.zalnovel.apps.minesweeper;

import com.zalnovel.framework.AndromiumApi;
import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;
import com.zalnovel.framework.ui.AndromiumFramework;
import com.zalnovel.framework.ui.Window;

/**
 * Minesweeper sample application
 *
 */
public class MineSweeper extends AndromiumAppFrameworkStub {
	private MineSweeperImpl app;
	
	@Override
	public AndromiumApi getAndromiumAppInstance(int androidWindowId) {
		if (app == null) {
			app = new MineSweeperImpl(this, launchIntent, androidWindowId);
		}		
		return app;
	}
	
	@Override
	public AndromiumFramework.StandOutLayoutParams getParams(int id, Window window) {
		// Relies on getAndromiumAppInstance having run first, since app is null until then.
		return app.getParams();
	}
}
