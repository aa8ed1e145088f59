/*
 * Holds the context, launch intent and app id for an app hosted in a framework Window, and
 * receives that window once through setWindow. Subclasses must supply a WindowConfig, a body
 * layout id and body setup. Every lifecycle, move, resize and key callback is an empty or
 * false-returning default that subclasses override as needed.
 */
package com.zalnovel.framework;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.zalnovel.framework.ui.Window;
import com.zalnovel.framework.ui.WindowConfig;

public abstract class AndromiumApi {
	
  protected Context context;
  protected Intent launchIntent;
  protected int appId;
  protected Window window;

	public AndromiumApi(Context context, Intent intent, int appId){
		this.context = context;
		this.launchIntent = intent;
		this.appId = appId;
	}
	
	//--------------------UI related--------------------
	public abstract WindowConfig getWindowConfiguration();
	
	/**
	 * 0 means no header layout, the same value AndromiumActivityAdapter returns.
	 */
	public int getAppHeaderLayoutXml(){return 0;}
	
	public abstract int getAppBodyLayoutXml();
	
	public void initializeAndPopulateHeader(View headerHost){}
	
	public abstract void initializeAndPopulateBody(View bodyHost);

	//-------------------------API related--------------
	public int getAppId(){
		return appId;
	}
	
	//Life Related
	public void onShow(){}
	
	public void onHide(){}
	
	public void onClose(){}
	
	public void onMax(){}
	
	public void onNewIntent(Intent intent){}
	
	//----------------Drag/Minimize/Maximize---------------
	//To manipulate window
	public void onResize(MotionEvent event){}
	
	public void onWindowMove(MotionEvent event){}
	
	public void onMinimize(){}
	
	public void onMaximize(boolean isFullScreen){}
	
	//--------------------Keyboard Event-----------------
	public boolean onKeyEvent(KeyEvent keyEvent){ return false;}
	
	/**
	 * Only the first non-null window is kept and later calls are ignored. Because the method is
	 * final, subclasses cannot replace this rule.
	 */
	public final void setWindow(Window window){
		if(this.window == null){
			this.window = window;
		}
	}
	
}
