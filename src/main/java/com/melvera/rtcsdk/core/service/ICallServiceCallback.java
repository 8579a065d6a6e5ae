/*
 * Declares what the call service asks of the camera side: allocating a camera from a device list,
 * starting and stopping capture at a given size and frame rate, screen capture, preview rotation
 * and release.
 */
package com.melvera.rtcsdk.core.service;

import com.melvera.rtcsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

public interface ICallServiceCallback {
	
	 boolean allocateCamera(int id, final long webrtc_id, final String device_name, List<AndroidVideoCaptureDevice> device_list);
	 	 
	 public abstract void	beginScreenCapture();
	  
	  int startCapture(int width, int height,	  int framerate);
	  
	  int stopCapture();
	  
	  public abstract void	release();

	  public abstract void		setPreviewRotation(int rotation);


}
