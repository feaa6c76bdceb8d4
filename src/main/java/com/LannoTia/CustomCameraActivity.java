/*
 * Shows a live camera preview, captures a still, and lets the user accept or reject it; on accept
 * the JPEG is rotated to the device orientation, shrunk, stamped with the location text from the
 * intent, saved under external storage, and its path is returned to the caller. onCreate probes
 * both cameras' picture sizes and picks one, then surfaceCreated opens the camera with it. The
 * capture button stores the JPEG bytes in imageData, and accept runs processImage while reject
 * restarts the preview. Shared state ties these together: cameraId and cameraPictureW/H must be
 * set by setPictureSizeForCamera before openCamera reads them, cameraFacing comes from
 * setUpCamera, and imageRotation comes from the orientation listener, which stops changing it
 * while isPictureTaken is true.
 */
package com.LannoTia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.allavan.eos_du_su.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CustomCameraActivity extends Activity implements SurfaceHolder.Callback, OnClickListener
{
	/**
	 * Holds a CameraInfo facing constant, which is passed straight to Camera.open as the camera
	 * index.
	 */
	private int cameraId;
	
	/**
	 * The camera that owns the preview; null after releaseCamera() or when opening failed.
	 */
	private Camera camera;
	
	private SurfaceHolder surfaceHolder;
	private SurfaceView surfaceView;
	private ImageButton captureImage;
	private ImageButton flipCamera;
	private ImageButton btnAcceptImage;
	private ImageButton btnRejectImage;
	
	/**
	 * JPEG bytes from the last capture, kept until accept or reject; null otherwise.
	 */
	private byte[] imageData;
	
	/**
	 * Picture size chosen by setPictureSizeForCamera and applied in openCamera; it stays 0 until a
	 * size is chosen.
	 */
	private int cameraPictureW=0;
	private int cameraPictureH=0;
	
	/**
	 * Display orientation in degrees, as last computed by setUpCamera.
	 */
	private int rotation;
	
	/**
	 * setUpCamera sets this to the CameraInfo facing constant that processImage compares
	 * against. The starting 3 matches neither.
	 */
	int cameraFacing = 3;
	/**
	 * Degrees processImage rotates the saved picture by, set by changeRotation from the sensor
	 * bucket.
	 */
	private int imageRotation = 0;
	
	
	private static final int ORIENTATION_PORTRAIT_NORMAL = 1;
	private static final int ORIENTATION_PORTRAIT_INVERTED = 2;
	private static final int ORIENTATION_LANDSCAPE_NORMAL = 3;
	private static final int ORIENTATION_LANDSCAPE_INVERTED = 4;
	/**
	 * Starts at -1, outside the four buckets, so the first sensor reading always differs and
	 * triggers changeRotation.
	 */
	private int mOrientation = -1;
	
	private OrientationEventListener mOrientationEventListener;
	
	/**
	 * Text log of the sizes examined and the size chosen, shown by alertCameraDialogDebug.
	 */
	String cameraSizeString = "";
	/**
	 * Camera opened only briefly to read parameters, separate from the preview camera.
	 */
	Camera cameraForProperties = null;
	/**
	 * True while the preview camera is open; surfaceCreated checks it so it does not open the
	 * camera twice.
	 */
	boolean isCameraCreated = false;
	
	private String filePath;
	private File imageFile;
	/**
	 * True from capture until accept or reject; it selects which bottom bar shows and freezes
	 * imageRotation.
	 */
	boolean isPictureTaken = false;
	private String estimateNo;
	private String estimateDetailsID;
	private String locationString;
	String actualWH = "";
	
	/**
	 * Supported sizes read once at creation; null when that camera could not be opened.
	 */
	List<Size> pictureSizesBack;
	List<Size> pictureSizesFront;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_custom_camera);
        
        // Starts on the back camera; setPictureSizeForCamera and surfaceCreated both read this
        // value.
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        flipCamera = (ImageButton) findViewById(R.id.flipCamera);
        captureImage = (ImageButton) findViewById(R.id.captureImage);
        btnAcceptImage = (ImageButton) findViewById(R.id.acceptImage);
        btnRejectImage = (ImageButton) findViewById(R.id.cancelImage);
        
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        
        flipCamera.setOnClickListener(this);
        captureImage.setOnClickListener(this);
        btnAcceptImage.setOnClickListener(this);
        btnRejectImage.setOnClickListener(this);
        
        // Cause the screen to stay on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // The flip button is shown only when there is a second camera to switch to.
        if(Camera.getNumberOfCameras() > 1)
        {
            flipCamera.setVisibility(View.VISIBLE);
        }
        else
        {
            flipCamera.setVisibility(View.GONE);
        }
        
        // Each read opens and releases its camera, and this happens before surfaceCreated opens
        // the preview camera.
        pictureSizesBack = readCameraPictureSizes(Camera.CameraInfo.CAMERA_FACING_BACK);
        pictureSizesFront = readCameraPictureSizes(Camera.CameraInfo.CAMERA_FACING_FRONT);
        
        // Must run before surfaceCreated, because openCamera applies cameraPictureW/H.
        setPictureSizeForCamera();
        
        boolean hasFlash = getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        
        if(!hasFlash)
        {
        }
        
        filePath = getIntent().getStringExtra("image_name");
        // estimateNo and estimateDetailsID form the saved file name, and lat_long is the text
        // stamped on the image.
        estimateNo = getIntent().getStringExtra("estimateNo");
        estimateDetailsID = getIntent().getStringExtra("estimateDetailsID");
        locationString = getIntent().getStringExtra("lat_long");
        
    }
    
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();

        // The screen stays in portrait, so the listener below turns the button icons instead of
        // the layout rotating.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // The listener is built once and reused; each resume enables it only if the device has an
        // orientation sensor.
        if(mOrientationEventListener == null)
        	mOrientationEventListener = new OrientationEventListener (this,SensorManager.SENSOR_DELAY_NORMAL) 
        	{
        		 @Override
        		 public void onOrientationChanged(int orientation) 
        		 {
        			 int lastOrientation = mOrientation ;
                     // Buckets the sensor angle: [225,315) is landscape normal, [135,225) portrait
                     // inverted, [45,135) landscape inverted, and anything else is portrait
                     // normal. For example, 100 is landscape inverted, and ORIENTATION_UNKNOWN
                     // (-1) falls to portrait normal.
                     if (orientation < (360 - 45) && orientation >= 45)
                     {
                    	 if (orientation < (360 - 45) && orientation >= 225)
                    	 {
                    		 if(mOrientation != ORIENTATION_LANDSCAPE_NORMAL)
                    			 mOrientation = ORIENTATION_LANDSCAPE_NORMAL;
                    	 }
                    	 else if (orientation < 225 && orientation >= 135)
                    	 {
                    		 if(mOrientation != ORIENTATION_PORTRAIT_INVERTED)
                    			 mOrientation = ORIENTATION_PORTRAIT_INVERTED;
                    	 }
                    	 else 
                    	 {
                    		 if(mOrientation != ORIENTATION_LANDSCAPE_INVERTED)
                    			 mOrientation = ORIENTATION_LANDSCAPE_INVERTED;
                    	 }
                     }
                     else
                     {
                    	 if(mOrientation != ORIENTATION_PORTRAIT_NORMAL)
                    		 mOrientation = ORIENTATION_PORTRAIT_NORMAL;
                     } 
                     
                     // Calling changeRotation only when the bucket changes avoids decoding and
                     // rotating four bitmaps on every sensor event.
                     if(lastOrientation != mOrientation )
                     {
                    	 changeRotation(mOrientation,lastOrientation);
                     }
        		 }
        		
        	};
        
        	if (mOrientationEventListener.canDetectOrientation())
        		mOrientationEventListener.enable();
        
        	
    }
    
    /**
     * For example, landscape normal turns the icons 90 degrees and sets imageRotation to 0, so
     * resizeBitmap then targets 640 px width.
     */
    private void changeRotation(int orientation,int lastorientation)
    {
    	switch(orientation)
    	{
    		// Icons turn the same way the device turns, while imageRotation is the angle that
    		// uprights the captured JPEG.
    		case ORIENTATION_PORTRAIT_NORMAL:
    		{
    			setImageForImageButton(captureImage,getRotatedImage(R.drawable.btn_broadcast_selected,0));
    			setImageForImageButton(flipCamera,getRotatedImage(R.drawable.btn_flipcamera,0));
    			setImageForImageButton(btnAcceptImage,getRotatedImage(R.drawable.btn_ok,0));
    			setImageForImageButton(btnRejectImage,getRotatedImage(R.drawable.btn_no,0));
    			// Set only before a capture, so a picture waiting for accept keeps the rotation it
    			// was taken at.
    			if(!isPictureTaken)
    				imageRotation = 90;
    			
    			break;
    			
    		}
    		case ORIENTATION_PORTRAIT_INVERTED:
    		{
    			setImageForImageButton(captureImage,getRotatedImage(R.drawable.btn_broadcast_selected,180));
    			setImageForImageButton(flipCamera,getRotatedImage(R.drawable.btn_flipcamera,180));
    			setImageForImageButton(btnAcceptImage,getRotatedImage(R.drawable.btn_ok,180));
    			setImageForImageButton(btnRejectImage,getRotatedImage(R.drawable.btn_no,180));
    			if(!isPictureTaken)
    				imageRotation = 270;
    			break;
    		}
    		case ORIENTATION_LANDSCAPE_NORMAL:
    		{
    			setImageForImageButton(captureImage,getRotatedImage(R.drawable.btn_broadcast_selected,90));
    			setImageForImageButton(flipCamera,getRotatedImage(R.drawable.btn_flipcamera,90));
    			setImageForImageButton(btnAcceptImage,getRotatedImage(R.drawable.btn_ok,90));
    			setImageForImageButton(btnRejectImage,getRotatedImage(R.drawable.btn_no,90));
    			if(!isPictureTaken)
    				imageRotation = 0;
     			break;
    		}
    		case ORIENTATION_LANDSCAPE_INVERTED:
    		{
    			setImageForImageButton(captureImage,getRotatedImage(R.drawable.btn_broadcast_selected,270));
    			setImageForImageButton(flipCamera,getRotatedImage(R.drawable.btn_flipcamera,270));
    			setImageForImageButton(btnAcceptImage,getRotatedImage(R.drawable.btn_ok,270));
    			setImageForImageButton(btnRejectImage,getRotatedImage(R.drawable.btn_no,270));
    			if(!isPictureTaken)
    				imageRotation = 180;
    			break;
    		}
    		default:
    		{
    			break;
    		}
    	}

    }
    
    private void setImageForImageButton(ImageButton targetButton,Bitmap bitmapToSet)
    {
    	targetButton.setImageBitmap(bitmapToSet);
    }
    
    /**
     * Decodes the resource fresh on every call and returns a rotated, filtered copy; at 90 or 270
     * degrees the width and height swap.
     */
    private Bitmap getRotatedImage(int drawableImage,int angle)
    {
    	Bitmap image = BitmapFactory.decodeResource(getResources(), drawableImage);
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
   
    /**
     * Picks a picture size from the current camera's list only. The last width within [800,1600]
     * wins, because the loop does not break. For example, widths 1920, 1280, 1024, 640 give 1024.
     * With no match, it takes the last entry whose width is at most the first entry's width: 2048,
     * 3264, 640 gives 640. An empty or null list leaves cameraPictureW/H unchanged.
     */
    private void setPictureSizeForCamera()
    {
   
    		cameraSizeString = "";
    		
    		final int EXPECTED_MIN_CAMERA_WIDTH = 800;
    		final int EXPECTED_MAX_CAMERA_WIDTH = 1600;
    		
    		List<Size> allCameraPictureSizes = new ArrayList<Size>();
    		
    	
    		// Only one of these two blocks can run, because cameraId matches at most one facing
    		// constant.
    		if(pictureSizesBack != null && cameraId == Camera.CameraInfo.CAMERA_FACING_BACK)
    		{
    			cameraSizeString += "B::";
    			for(int index=0;index<pictureSizesBack.size();index++)
    			{
    				cameraSizeString += "-W"+pictureSizesBack.get(index).width+" H"+pictureSizesBack.get(index).height+"=";
    				allCameraPictureSizes.add(pictureSizesBack.get(index));
    			}
    		}
    		
    		if(pictureSizesFront != null && cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT)
    		{
    			cameraSizeString += "F::";
    			for(int index=0;index<pictureSizesFront.size();index++)
    			{
    				cameraSizeString += "-W"+pictureSizesFront.get(index).width+" H"+pictureSizesFront.get(index).height+"=";
    				allCameraPictureSizes.add(pictureSizesFront.get(index));
    			}
    		}
    		
    		boolean isExpectedSizeAvailable = false;
    		
    		for(int index=0;index<allCameraPictureSizes.size();index++)
            {
            	if(allCameraPictureSizes.get(index).width >= EXPECTED_MIN_CAMERA_WIDTH && allCameraPictureSizes.get(index).width <= EXPECTED_MAX_CAMERA_WIDTH) 
            	{
            		isExpectedSizeAvailable = true;
            		cameraPictureW = allCameraPictureSizes.get(index).width;
            		cameraPictureH = allCameraPictureSizes.get(index).height;
            		cameraSizeString += "M: W:"+cameraPictureW+" H:"+cameraPictureH;
            		cameraSizeString += "-W"+allCameraPictureSizes.get(index).width+" H"+allCameraPictureSizes.get(index).height+"=";
            	}
            }
    		
    		// Fallback when no width falls in range; baseSize stays the first entry throughout the
    		// loop.
    		if(!isExpectedSizeAvailable && allCameraPictureSizes.size()>0)
    		{
    			cameraSizeString += "No Size matched::";
    			Size baseSize = allCameraPictureSizes.get(0);
    			cameraPictureW = baseSize.width;
        		cameraPictureH = baseSize.height;
        		for(int index=0;index<allCameraPictureSizes.size();index++)
                {
    				if(allCameraPictureSizes.get(index).width <= baseSize.width)
    				{
    					cameraPictureW = allCameraPictureSizes.get(index).width;
                		cameraPictureH = allCameraPictureSizes.get(index).height;
    				}
    			}
    		}
    		
        	cameraSizeString += "Final::Width:"+cameraPictureW+" height:"+cameraPictureH;
    }
    
    
    /**
     * Releases any earlier probe camera first, since a camera cannot be opened twice. It opens the
     * requested camera, reads its sizes, and releases it in finally. It returns null on any
     * failure, for example a missing front camera.
     */
    private List<Size> readCameraPictureSizes(int cameraIdForProperties)
    {
        	releaseCamera(cameraForProperties);
        
    	    	List<Size> sizes = null;
    	    	try
    	    	{
    	    		cameraForProperties = Camera.open(cameraIdForProperties);
    	    		Camera.Parameters params = cameraForProperties.getParameters();
    		    	sizes = params.getSupportedPictureSizes();
    	    	}
    	    	catch(Exception ex)
    	    	{
    	    		ex.printStackTrace();
    	    		sizes = null;
    	    	}
    	    	finally
        		{
            		releaseCamera(cameraForProperties);
        		}
    	
        return sizes;
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
    	// surfaceDestroyed releases the camera and clears this flag, so the camera is reopened
    	// when the surface comes back. That reopen uses the camera last chosen, whose picture size
    	// is the one set.
    	if(!isCameraCreated)
    		this.isCameraCreated = openCamera(cameraId);
    }
    
	/**
	 * Records the id, releases any current preview camera, and opens the new one. It returns true
	 * only after startPreview succeeds. If Camera.open throws, camera stays null and the result is
	 * false.
	 */
	@SuppressLint("NewApi")
	private boolean openCamera(int id) 
    {
    	boolean result = false;
    	cameraId = id;
    	
    	releaseCamera();
    	try
        {
    		camera = Camera.open(cameraId);
    	}
    	catch(Exception exception)
        {
    		exception.printStackTrace();
        }
    	
    	if (camera != null)
    	{
    		try
    		{
    			// setUpCamera writes the focus mode with its own setParameters, so the parameters
    			// read next already include it.
    			setUpCamera(camera);
		        camera.setErrorCallback(new ErrorCallback() 
		        {
					
					@Override
					public void onError(int error, Camera camera) 
					{
						
					}
				});
		        
		        Parameters params = camera.getParameters();
		        // Applies the size picked by setPictureSizeForCamera for this cameraId, which is
		        // why flipCamera picks the size before calling here.
		        params.setPictureSize(cameraPictureW, cameraPictureH);
		        
		        camera.setPreviewDisplay(surfaceHolder);
		        camera.setParameters(params);
		        camera.startPreview();
		        
		        result = true;
					

    		}
    		catch (IOException e) 
    		{
    			// An IOException from setPreviewDisplay releases the camera so it is not left half
    			// set up.
    			e.printStackTrace();
    			result = false;
    			releaseCamera();
    		}
    		
    	}
    	return result;
    }
    
	/**
	 * Sets the preview display orientation from the sensor mounting angle and the display
	 * rotation, and records cameraFacing for processImage. For a back camera mounted at 90 with
	 * display rotation 0: (90 - 0 + 360) % 360 = 90. For a front camera at 270: 270 % 330 = 270,
	 * then (360 - 270) % 360 = 90.
	 */
	@SuppressLint("NewApi")
	private void setUpCamera(Camera cameraToSetUp)
    {
		CameraInfo info = new CameraInfo();
    	Camera.getCameraInfo(cameraId, info);
    	
    	rotation = this.getWindowManager().getDefaultDisplay().getRotation();
    	int degree = 0;
    	switch (rotation) 
    	{
	        case Surface.ROTATION_0: degree = 0; break;
	        case Surface.ROTATION_90: degree = 90; break;
	        case Surface.ROTATION_180: degree = 180; break;
	        case Surface.ROTATION_270: degree = 270; break;
    	}
    
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
        {
        	rotation = (info.orientation + degree) % (360-30);
        	rotation = (360 - rotation) % 360;  // compensate the mirror
        	cameraFacing = CameraInfo.CAMERA_FACING_FRONT;
        } 
        else 
        {  // back-facing
        	rotation = (info.orientation - degree + 360) % 360;
        	cameraFacing = CameraInfo.CAMERA_FACING_BACK;
        }
        cameraToSetUp.setDisplayOrientation(rotation);
      
        Parameters params = cameraToSetUp.getParameters();
        showFlashButton(params);
        
        List<String> focusModes = params.getSupportedFocusModes();
        // Continuous-picture focus is applied only when the camera lists it.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) 
        {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            cameraToSetUp.setParameters(params);
        }
        params.setRotation(rotation);
    }
	
	/**
	 * The showFlash test needs the flash system feature, a current flash mode, a flash-mode list,
	 * and more than one focus mode.
	 */
	private void showFlashButton(Parameters params)
    {
        boolean showFlash = (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) && params.getFlashMode() != null)
                && params.getSupportedFlashModes() != null
                && params.getSupportedFocusModes().size() > 1;

        if (showFlash) 
        {
        }
    }
	
	/**
	 * Releases the given camera and logs any failure; the caller's reference is left as it is.
	 */
	private void releaseCamera(Camera cameraForRelease)
	{
		if(cameraForRelease != null) 
    	{
    		try
    		{
    			cameraForRelease.release();
    		} 
    		catch (Exception e)
    		{
    			e.printStackTrace();
    			Log.e("error", e.toString());
    		}
    	}
	}
	/**
	 * Clears callbacks and stops the preview before release. camera is nulled even when release
	 * throws, so later code does not reuse a released camera.
	 */
	private void releaseCamera() 
    {
    	try
        {
    	if (camera != null) 
        {
    		camera.setPreviewCallback(null);
    		camera.setErrorCallback(null);
    		camera.stopPreview();
            camera.release();
            camera = null;
        }
        }
    	catch(Exception exception)
        {
    		exception.printStackTrace();
    		Log.e("error", exception.toString());
    		camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
    {
    
    }

    /**
     * Clearing the flag lets surfaceCreated reopen the camera when the surface returns.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
    	isCameraCreated = false;
    	releaseCamera();
        
    }

	/**
	 * Routes the four buttons by view id; other ids are ignored.
	 */
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.captureImage:
			{
				takeImage();
				break;
			}
			case R.id.flipCamera:
			{
				flipCamera();
				break;
			}
			case R.id.acceptImage:
			{
				processImage();
				break;
			}
			case R.id.cancelImage:
			{
				resetCameraStatus();
				break;
			}
		}
	}
	
	/**
	 * takePicture stops the preview, so the camera in use is reopened to restart it. This
	 * happens only when a picture was taken.
	 */
	private void resetCamera()
    {
        try
        {
            if(camera != null && isPictureTaken)
            {
            	openCamera(cameraId);
            }
            
        }
        catch(Exception e)
        {
            Log.d(".java","Exception while resetting Camera::"+e.toString());
        }
    }
	
	/**
	 * resetCamera must run before isPictureTaken is cleared, because it reopens the camera only
	 * while that flag is true.
	 */
	private void resetCameraStatus()
    {
        resetCamera();
        
        isPictureTaken  = false;
        	
        resetImageData();
        
        setVisibilityBottomLayout();
    }
	
	/**
	 * Runs on accept. Decodes the pending JPEG, mirrors it for the front camera, rotates it by
	 * imageRotation, shrinks and stamps it, saves it, has the media scanner register it, and returns
	 * Success. Any exception is only logged and the activity stays open.
	 */
	private void processImage()
    {
		
        if(imageData != null)
        {
			byte[] data = imageData;
        	Bitmap rotatedBitmap = null;
        	try
        	{
        		// If the bytes cannot be decoded, decodeByteArray returns null and getWidth
        		// throws; the catch below logs it.
        		Bitmap loadedImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        		actualWH = "W:"+loadedImage.getWidth()+" H:"+loadedImage.getHeight();
               
                if (cameraFacing == CameraInfo.CAMERA_FACING_FRONT) 
                {
                	// Mirrors first, then rotates, so the front image reads as seen in the
                	// preview. At 90 degrees a 1600x1200 frame becomes 1200x1600.
                	Matrix m = new Matrix();
                	// flip the bitmap horizontally
                	m.preScale(-1, 1);
                	
                	m.postRotate(imageRotation);
                	
                	rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), m, false);
                	     
                }
             
                else if(cameraFacing == CameraInfo.CAMERA_FACING_BACK)
                {
                	Matrix rotateMatrix = new  Matrix();
                    rotateMatrix.postRotate(imageRotation);
                   
                    rotatedBitmap = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), rotateMatrix, false);
                }
               
                File folder = null;
                // Both branches build the same folder, so the storage state does not change the
                // path.
                String state = Environment.getExternalStorageState();
                if(state.contains(Environment.MEDIA_MOUNTED)) 
                {
                	folder = new File(Environment.getExternalStorageDirectory() + "/Eos");
                } 
                else
                {
                	folder = new File(Environment.getExternalStorageDirectory() + "/Eos");
                }
                boolean success = true;
                // If mkdirs fails, nothing is saved, no result is set, and the activity stays
                // open.
                if (!folder.exists()) 
                {
                    success = folder.mkdirs();
                }
                if (success) 
                {
                    Date date = new Date();
                    
                    String uuidString = getRandomUUIDForImageName();
                    // Names the file estimateNo_estimateDetailsID_uuid.jpg; a missing extra
                    // appears as the text "null" through string concatenation.
                    imageFile = new File(folder.getAbsolutePath() + File.separator + estimateNo +"_"+estimateDetailsID+"_"+uuidString+ ".jpg");
                    imageFile.createNewFile();
                    isPictureTaken  = true;
                    
                    ByteArrayOutputStream ostream = new ByteArrayOutputStream();
                    
                    // Shrinks before stamping, so the text is drawn at its pixel size on the final
                    // image.
                    rotatedBitmap = resizeBitmap(rotatedBitmap);
                    
                    rotatedBitmap = writeTextOnDrawable(rotatedBitmap,"",locationString,this);
                    
                    // Re-encodes as JPEG at quality 60 in memory, then writes the bytes in one
                    // call.
                    rotatedBitmap.compress(CompressFormat.JPEG, 60, ostream);
                    FileOutputStream fout = new FileOutputStream(imageFile);
                    fout.write(ostream.toByteArray());
                    fout.close();

                    // Registers the saved path with the gallery provider so other apps can see the
                    // image. The media scanner does it, as the provider refuses a path from the app.
                    MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                    // Clears the pending capture before finishing;
                    // returnToPreviousActivityWithResult then releases the camera.
                    resetCameraStatus();
                    returnToPreviousActivityWithResult("Success");
                }
        	}
        	catch(Exception ex)
        	{
        		ex.printStackTrace();
        		Log.d(".java", "Exception while creating an Image"+ex.toString());
        	}
        	
        
        }
    }
	
	public static String getRandomUUIDForImageName() {
	    return UUID.randomUUID().toString();
	}
	
	/**
	 * Releases the camera and returns resultstatus, plus filepath when a file was made. Only
	 * "Success" yields RESULT_OK. When the activity is embedded, the result goes to the parent.
	 */
	private void returnToPreviousActivityWithResult(String msg)
	{
		releaseCamera();
		Intent intent = new Intent();
		intent.putExtra("resultstatus", ""+msg);
		if(imageFile != null)
			intent.putExtra("filepath", ""+imageFile.getAbsolutePath());
		
		if(msg.equals("Success"))
		{
			if(this.getParent() == null)
				setResult(RESULT_OK,intent);
			else
				this.getParent().setResult(RESULT_OK, intent);
		}
		else
		{
			if(this.getParent() == null)
				setResult(RESULT_CANCELED,intent);
			else
				this.getParent().setResult(RESULT_CANCELED, intent);
		}
       
		this.finish();
		
	}
	
	private void resetImageData()
    {
        if(imageData != null)
        {
            imageData = null;
        }
    }
	
	/**
	 * Swaps the capture bar and the accept/reject bar according to isPictureTaken.
	 */
	public void setVisibilityBottomLayout()
    {
    	LinearLayout layoutBeforeImageCapture =  (LinearLayout) findViewById(R.id.bottom_layout);
    	LinearLayout layoutAfterImageCapture  = (LinearLayout) findViewById(R.id.bottom_layout_after_image);
    	
    	if(isPictureTaken)
    	{
    		layoutBeforeImageCapture.setVisibility(View.GONE);
    		layoutAfterImageCapture.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		layoutAfterImageCapture.setVisibility(View.GONE);
    		layoutBeforeImageCapture.setVisibility(View.VISIBLE);
    	}
    }
	
	
	/**
	 * Requests only the JPEG callback. The bytes wait in imageData until accept, and resetCamera
	 * later reopens the camera because takePicture stops the preview.
	 */
	private void takeImage()
	{
		if(camera != null)
		{
			camera.takePicture(null, null, new PictureCallback() 
			{
				@SuppressLint("NewApi")
				@Override
				public void onPictureTaken(byte[] data, Camera camera) 
				{
					imageData = data;
					isPictureTaken = true;
					setVisibilityBottomLayout();
				}
			});
		}
		
	}
	
	/**
	 * Copies the bitmap into a mutable ARGB_8888 bitmap, so the canvas can draw on it. date and
	 * latLong are drawn right-aligned near the bottom, with latLong 15 px lower. A null latLong
	 * throws at length(), and processImage catches that.
	 */
	private Bitmap writeTextOnDrawable(Bitmap finalbitmap,String date,String latLong,Activity activity) 
	{
		
		Bitmap workingBitmap = Bitmap.createBitmap(finalbitmap);
	    Bitmap bm = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
		
		Typeface tf = Typeface.create("Helvetica",Typeface.NORMAL);
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
	    paint.setColor(Color.WHITE);
	    paint.setTypeface(tf);
	    paint.setTextAlign(Align.RIGHT);
	    paint.setTextSize(convertToPixels(activity, 7));
	    
	    Rect textRect = new Rect();
	    // Only the date bounds decide the smaller font; processImage passes an empty date, whose
	    // width is 0, so the 4 dp size is not used on that path.
	    paint.getTextBounds(date, 0, date.length(), textRect);
	    
	    Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.FILL);
	    paint1.setColor(Color.WHITE);
	    
	    paint1.setTypeface(tf);
	    paint1.setTextAlign(Align.RIGHT);
	    paint1.setTextSize(convertToPixels(activity, 7));
	    
	    Rect textRect1 = new Rect();
	    paint1.getTextBounds(latLong, 0, latLong.length(), textRect1);
	  
	    Canvas canvas = new Canvas(bm);
	  
	    //If the text is bigger than the canvas , reduce the font size
	    if(textRect.width() >= (canvas.getWidth() - 4))     //the padding on either sides is considered as 4, so as to appropriately fit in the text
	        paint.setTextSize(convertToPixels(activity, 4));        //Scaling needs to be used for different dpi's
	   
	 // Calculate the positions
	    int xPos = (canvas.getWidth() - 5);     //-5 is to keep some padding from the Right side of the canvas
	    // The line is centred about 35 px above the bottom edge. For a 480x640 canvas, xPos is 475
	    // and yPos is about 605 plus half the text height.
	    int yPos = (int) ((canvas.getHeight() - 35) - ((paint.descent() + paint.ascent()) / 2)) ;
	   
	    canvas.drawText(date, xPos, yPos, paint);
	    canvas.drawText(latLong, xPos, yPos +15, paint1);
	    
	    
	    return bm;
	}	
		
		/**
		 * Converts dp to px and rounds to the nearest integer. For example, 7 dp at density 1.5
		 * gives 10.5 + 0.5 = 11, and at density 2.0 gives 14.5, truncated to 14.
		 */
		public static int convertToPixels(Context context, int nDP)
		{
		    final float conversionScale = context.getResources().getDisplayMetrics().density;

		    return (int) ((nDP * conversionScale) + 0.5f) ;

		}
		
		/**
		 * Scales down to a target width, 640 for rotation 0 or 180 and 480 otherwise, keeping the
		 * aspect ratio. For example, 1200x1600 at 90 degrees becomes 480x640, and 1600x1200 at 0
		 * degrees becomes 640x480. Images already narrower than the target are returned unchanged.
		 */
		private Bitmap resizeBitmap(Bitmap inputImage)
		{
			float targetW;
			if(imageRotation == 0 || imageRotation == 180)
				targetW = 640;
			else
				targetW = 480;
			
			float inputImageW = inputImage.getWidth();
			float inputImageH = inputImage.getHeight();
			float inputImageHeight = inputImage.getHeight();
			
			if(inputImageW > targetW)
			{
				float divisionFactor = inputImageW  /  targetW;
				float targetH = inputImageH / divisionFactor;
				
				inputImage = Bitmap.createScaledBitmap(inputImage, (int)targetW, (int)targetH, true);
			}
			
			return inputImage;
		}
			
			/**
			 * Toggles between back and front. The size must be picked before openCamera, which
			 * applies it; if opening fails, a dialog is shown.
			 */
			private void flipCamera()
		    {
		        int index = (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		        cameraId = index;
		        
		        setPictureSizeForCamera();
		        boolean isOpenCam = openCamera(index);
		        if(!isOpenCam)
		        	alertCameraDialog();
		    }

			/**
			 * After the default back handling, returnToPreviousActivityWithResult releases the
			 * camera and sets a Cancel result.
			 */
			@Override
			public void onBackPressed() 
			{
				super.onBackPressed();
				returnToPreviousActivityWithResult("Cancel");
			}
			
			private void alertCameraDialogDebug()
			{
					AlertDialog.Builder dialog = createAlert(this,"Camera info","" + cameraSizeString);
					
					dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
	
					});
					dialog.show();
					
			}
			
			/**
			 * Lists every front and back size as (width,height) pairs in one dialog.
			 */
			private void alertCameraSizesDialogDebug()
			{
				String allCameraSizeString = "";
				
				allCameraSizeString += "F::";
	 			for(int index=0;index<pictureSizesFront.size();index++)
	 			{
	 				allCameraSizeString += "("+pictureSizesFront.get(index).width+","+pictureSizesFront.get(index).height+")-";
	 			}
	 			
	 			allCameraSizeString += "--> B::";
	 			for(int index=0;index<pictureSizesBack.size();index++)
	 			{
	 				allCameraSizeString += "("+pictureSizesBack.get(index).width+","+pictureSizesBack.get(index).height+")-";
	 			}
	 			
	 			AlertDialog.Builder dialog = createAlert(this,"Camera info","" + allCameraSizeString);
				
				dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}

				});
				dialog.show();
					
			}
		
			private void alertCameraDialog()
			{
					AlertDialog.Builder dialog = createAlert(this,"Camera info","error to open camera");
					
					dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}

					});
					dialog.show();
					
			}
			
			/**
			 * Builds a Holo light dialog that cannot be cancelled, so only its button closes it; a
			 * null title becomes "Information".
			 */
			private AlertDialog.Builder createAlert(Context context,String title,String message)
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog));
				
				dialog.setIcon(R.drawable.ic_launcher);
				
				if(title != null)
					dialog.setTitle(title);
				else
					dialog.setTitle("Information");
				
				dialog.setMessage(message);
				dialog.setCancelable(false);
				return dialog;
			}
			
			 /**
			  * Captures only while no picture is pending, so a tap cannot replace one awaiting
			  * accept.
			  */
			 public void handleTapOnSurfaceView(View view)
			 {
				if(!isPictureTaken)
					takeImage();
			 }
}
