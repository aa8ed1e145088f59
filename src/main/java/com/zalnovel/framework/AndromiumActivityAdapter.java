package com.zalnovel.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnovel.framework.ui.AndromiumAppFrameworkStub;
import com.zalnovel.framework.ui.WindowConfig;

/**
 * Runs activity-style code inside a Zalnovel window. Window callbacks are mapped onto activity-like
 * hooks, and the _Compat methods stand in for Activity methods.
 */
public abstract class AndromiumActivityAdapter extends AndromiumApi {

	protected View mainBodyView;
	protected boolean isShown;
	
	public AndromiumActivityAdapter(Context context, Intent intent, int appId) {
		super(context, intent, appId);
	}
	
	protected abstract void onCreate();
	
	protected void onResume() {}
	
	protected void onStop() {}
	
	public void onPostCreate(Bundle savedInstance){}
	
	//Note, below are not needed to be overrided, since Zalnovel window is designate to handle this events
	protected void onRestart() {}
	
	public void onResumeFragments(){}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return false;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event){
		return false;
	}
	
	public void onBackPressed(){}
	
	public int getAppId(){
		return appId;
	}

	public View getRootView(){
		return mainBodyView;
	}
	
	@Override
	public int getAppHeaderLayoutXml(){
		//AndromiumActivity does not provide Header
		return 0;
	}
	
	/**
	 * final so that the body host is always stored before onCreate runs, and onCreate can use
	 * mainBodyView.
	 */
	@Override
	public final void initializeAndPopulateBody(View bodyHost){
		this.mainBodyView = bodyHost;
		onCreate();
	}
	
	@Override
	public final WindowConfig getWindowConfiguration(){
		// Every subclass gets this fixed 1280 by 900 configuration and cannot override it.
		return new WindowConfig(1280, 900, true);
	}
		
	@Override
	public void onShow() {
		// The first show defers onPostCreate, onResume and onResumeFragments by 500 ms. Later
		// shows call onResume and onResumeFragments at once, so onPostCreate runs once per
		// adapter.
		if(!isShown){
			isShown = true;		
			//Delaying 500ms for an activity to call OnPostCreate, onResume, onResumeFragments
			Handler delayHandler = new Handler(new Handler.Callback() {					
				@Override
				public boolean handleMessage(Message msg) {
					onPostCreate(new Bundle());
					onResume();
					onResumeFragments();
					return true;
				}
			});
			delayHandler.sendEmptyMessageDelayed(0, 500);
		}else{
			onResume();
			onResumeFragments();
		}		
	}
	
	@Override
	public void onClose() {
		onStop();
	}
	
	//Note, following API simply forwards key related action to AndromiumApi, instead of
	//window
	@Override
	public boolean onKeyEvent(KeyEvent event){
		// Back is consumed on both down and up, and onBackPressed fires only on up, so onKeyDown
		// and onKeyUp never receive back.
		if(event == null) return super.onKeyEvent(event);
		if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
			if(KeyEvent.ACTION_UP == event.getAction()){
				onBackPressed();
			}
			return true;
		}
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			return onKeyDown(event.getKeyCode(), event);
		}else if(KeyEvent.ACTION_UP == event.getAction()){
			return onKeyUp(event.getKeyCode(), event);
		}else{
			return super.onKeyEvent(event);
		}
	}
	
	///////////////////Compat Methods For Activity Created//////////
	public void setContentView_Compat(int layoutId){
  	// Needs mainBodyView to have a ViewGroup parent. inflate with attachToRoot true returns the
  	// parent, so mainBodyView becomes that parent and findViewById_Compat searches all of it.
  	ViewGroup parent = (ViewGroup) mainBodyView.getParent();
  	mainBodyView.setVisibility(View.GONE);
  	parent.removeView(mainBodyView);
  	LayoutInflater inflater = (LayoutInflater) context.getSystemService(
  			Context.LAYOUT_INFLATER_SERVICE);
  	mainBodyView = inflater.inflate(layoutId, parent, true);
	}
	
	public View findViewById_Compat(int viewId){
		return mainBodyView.findViewById(viewId);
	}
	
	public void startActivity_Compat(Intent intent){
		context.startActivity(intent);
	}
	
	/**
	 * context must be an AndromiumAppFrameworkStub, otherwise this throws ClassCastException.
	 */
	public void finish_Compat(){
		((AndromiumAppFrameworkStub)context).closeAll();
	}
	
	public Intent getIntent_Compat(){
		return launchIntent;
	}
	
	public ComponentName getComponentName_Compat(){
		return new ComponentName(context.getApplicationContext(), this.getClass());
	}
	
	public int getChangingConfigurations_Compat(){
		return 1;
	}
	
	public boolean supportRequestWindowFeature_Compat(int featureId){
		return false;
	}
}
