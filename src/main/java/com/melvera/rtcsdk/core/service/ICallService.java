/*
 * Declares the call service's video hooks: handing over encoded data, registering a camera
 * callback, creating and drawing native OpenGL state, and delivering camera frames.
 */
package com.melvera.rtcsdk.core.service;

public interface ICallService {

	  public void transfData(byte[] paramArrayOfByte , int EncLen , int type ,int vseq);

	  void setCallback(ICallServiceCallback paramIMSCallServiceCallback);
	  
	  public  int onCreateOpenGLNative(long camPtr, int frameCount, int forFront);
	  
	  public  void onDrawNative(long paramLong);
	    
	  public void onProvideCameraFrame(byte[] paramArrayOfByte, int width , long camPtr, boolean bool);
}
