/*
 * Lists, takes, deletes and attaches the photos of one container. Loading first settles on a
 * container: either the given one, or the first of the depot's list. It then fetches that
 * container's photos into the process-wide ContainerImagesManager, which the grid adapter and the
 * choice helpers both index by position. Taking a photo runs as a fixed chain: last known
 * location, address lookup, camera activity, copy to fileUri, stamping and FTP upload, then
 * registration through webservicesHandler, after which the photos are loaded again. Every request
 * passes through startBackgroundWork and endBackgroundWork, which share pDialog and branch on the
 * WebServices tag in element 0.
 */
package com.allavan.eos_du_su;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.LannoTia.CustomCameraActivity;
import com.alertdialog.AlertDialogManager;
import com.branerix.Application.EOS_DU_Application;
import com.branerix.Utility.CaptureImage;
import com.branerix.Utility.ConnectionDetector;
import com.branerix.Utility.Constants;
import com.branerix.Utility.ImageFunactionality;
import com.branerix.Utility.LocationData;
import com.branerix.Utility.WebServices;
import com.branerix.data.ContainerImagesData;
import com.branerix.data.ContainerImagesManager;
import com.dratano.DrataNo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.lanrara.BackgroundHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.shared_preference.SharedPref;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Photos of one container of the user's depot (SharedPref DepotCodeForPhotos). Started with the
 * extras EQUIPMENT_CODE, a container number or "NONE" to choose one of the depot's containers, and
 * SECTION, "HEADER" when opened from an estimate header, which adds attaching chosen photos to the
 * open estimate. It returns no result. A photo is taken with CustomCameraActivity, stamped and
 * uploaded over FTP (CaptureImage, ImageFunactionality, which reports back through
 * ImageUploaded) and then registered with the web service. As in the header, all network work
 * goes through BackgroundHandler keyed by a WebServices tag.
 */
public class AddContainer extends Activity implements View.OnClickListener, BackgroundListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		ImageUploadedListener {

	/**
	 * Makes every web service call that startBackgroundWork runs.
	 */
	DrataNo accessfunction;
	AlertDialogManager alert;
	/**
	 * pDialog belongs to this activity's own requests: beforeBackgroundWork creates it and
	 * endBackgroundWork clears it. cameraPDialog is the dialog handed over by the upload task
	 * through setForeignProgressDialog.
	 */
	ProgressDialog pDialog;
	ProgressDialog cameraPDialog;

	Spinner sp_container;
	TextView txt_container_number, empty_view;
	Button btn_camera, btn_delete, btn_attach;
	GridView grid_photos;
	ContainerPhotosAdapter photosAdapter;
	/**
	 * Backs containerAdapter, so it is cleared and refilled in place rather than replaced.
	 * onItemSelected indexes it by spinner position.
	 */
	ArrayList<String> containerList = new ArrayList<String>();
	ArrayAdapter<String> containerAdapter;

	/**
	 * equipmentCode and section are the extras as given; containerNumber is the container whose
	 * photos are shown, null until one is known.
	 */
	String equipmentCode, section, containerNumber, depotCode;
	/**
	 * Set by displayCurrentLocation and by the TAG_LOCATION result before the camera opens.
	 * captureCameraPhoto, the stamping and the TAG_SAVE_IMAGE request all read them, so they
	 * describe the latest photo taken.
	 */
	String stringLatitude, stringLongitude, Address;

	/**
	 * The file that ImageFunactionality uploads: getOutputMediaFileForContainer names it and keeps
	 * it as the file to upload.
	 */
	private Uri fileUri;
	GoogleApiClient mGoogleApiClient;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ContainerImagesManager containerImagesManager;

	/**
	 * what == 3 registers the uploaded photo. ImageUploaded(true, ...) comes from the FTP task's
	 * background thread, so the request is started from here, on the main thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler webservicesHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				String imagePath = (String) msg.getData().get("IMAGENAME");
				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(AddContainer.this);
				// Only the file name is sent: it is the name the file has on the FTP server.
				backgroundHandler.execute(WebServices.TAG_SAVE_IMAGE,
						imagePath.substring(imagePath.lastIndexOf("/") + 1));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_container);

		accessfunction = new DrataNo(this);
		alert = new AlertDialogManager();
		containerImagesManager = ContainerImagesManager.getInstance();
		// The list is process-wide, so photos of a container seen earlier are dropped first.
		containerImagesManager.clearAllContainerImageData();

		// The loader is a process-wide singleton, so only the first screen that finds it
		// uninitialised configures it.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		// Thumbnails are cached in memory and on disc, so the reloads after a save or a delete can
		// reuse them.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.noimage)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		// Only the last known location is read through this client. It connects in onStart and
		// disconnects in onStop, and its callbacks do nothing.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();

		equipmentCode = getIntent().getStringExtra("EQUIPMENT_CODE");
		section = getIntent().getStringExtra("SECTION");
		// Every container list and photo request is scoped to this depot.
		depotCode = SharedPref.readString("DepotCodeForPhotos");

		// setcontrol must run first, because handleContainerLoading relies on the spinner adapter
		// and photosAdapter it creates.
		setcontrol();
		handleContainerLoading();
	}

	private void setcontrol() {
		sp_container = (Spinner) findViewById(R.id.add_container_spinner);
		txt_container_number = (TextView) findViewById(R.id.add_container_number);
		empty_view = (TextView) findViewById(R.id.add_container_empty);
		btn_camera = (Button) findViewById(R.id.add_container_btn_camera);
		btn_delete = (Button) findViewById(R.id.add_container_btn_delete);
		btn_attach = (Button) findViewById(R.id.add_container_btn_attach);
		grid_photos = (GridView) findViewById(R.id.add_container_grid);

		// "NONE" lets the user choose among the depot's containers; otherwise the given one is
		// shown.
		if (equipmentCode.equals("NONE")) {
			sp_container.setVisibility(View.VISIBLE);
			containerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, containerList);
			containerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_container.setAdapter(containerAdapter);
			sp_container.setOnItemSelectedListener(this);
		} else {
			txt_container_number.setVisibility(View.VISIBLE);
			txt_container_number.setText(equipmentCode);
		}

		// Attaching needs an open estimate, so it is offered only from the header.
		if (Constants.SECTION_HEADER.equals(section)) {
			btn_attach.setVisibility(View.VISIBLE);
		}

		photosAdapter = new ContainerPhotosAdapter();
		grid_photos.setAdapter(photosAdapter);
		grid_photos.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
		grid_photos.setEmptyView(empty_view);
		grid_photos.setOnItemClickListener(this);

		btn_camera.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		btn_attach.setOnClickListener(this);
	}

	private void handleContainerLoading() {
		// The connection is checked before either request. When it is down, the retry alert brings
		// the user back here until it is up.
		if (ConnectionDetector.isConnectingToInternet(this)) {
			if (equipmentCode.equals("NONE")) {
				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(this);
				backgroundHandler.execute(WebServices.TAG_CONTAINER_LIST);
			} else {
				// A given container needs no list, so its photos are fetched at once.
				containerNumber = equipmentCode;
				loadContainerPhotos();
			}
		} else {
			showAlertWithMessageForActivity(getString(R.string.error_internet_retry));
		}
	}

	/**
	 * Not cancelable; retry loads the containers or the photos again.
	 */
	public void showAlertWithMessageForActivity(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Alert");
		builder.setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.alert_retry_btn_txt),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						handleContainerLoading();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Empties the grid and its choices, then asks for the photos of containerNumber.
	 */
	private void loadContainerPhotos() {
		// The grid keeps checked positions apart from its data. If they were not cleared together
		// with the list, they would mark photos of the next container.
		grid_photos.clearChoices();
		containerImagesManager.clearAllContainerImageData();
		photosAdapter.notifyDataSetChanged();

		BackgroundHandler backgroundHandler = new BackgroundHandler();
		backgroundHandler.setBackgroundListener(this);
		// The container travels in objs[1], so the request asks for the container that was current
		// when it was sent.
		backgroundHandler.execute(WebServices.TAG_CONTAINER_IMAGES, containerNumber);
	}

	@Override
	public void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		// disconnect is skipped when the client never connected.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
		// The upload task's dialog is dismissed while the activity is still running.
		dismissForeignProgressDialog();
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.add_container_btn_camera:
			// No container is known before the list arrives, or when the depot has none, so the
			// camera is refused until there is one.
			if (containerNumber == null || containerNumber.length() == 0) {
				alert.showAlert(this, getString(R.string.container_choose_container));
			} else if (ConnectionDetector.isConnectingToInternet(this)) {
				// The camera opens only after the location and its address are known, at the end
				// of the TAG_LOCATION result.
				displayCurrentLocation();
			} else {
				alert.showNetworkAlert(this);
			}
			break;

		case R.id.add_container_btn_delete:
			handleDeletePhotos();
			break;

		case R.id.add_container_btn_attach:
			handleAttachPhotos();
			break;

		default:
			break;
		}
	}

	/**
	 * Asks before deleting the chosen photos; Yes sends them.
	 */
	private void handleDeletePhotos() {
		// Collected before the dialog is shown and kept final, so Yes sends exactly the photos
		// that were chosen when Delete was pressed.
		final ArrayList<ContainerImagesData> chosenPhotos = getChosenPhotos();
		if (chosenPhotos.size() == 0) {
			alert.showAlert(this, getString(R.string.container_choose_photos));
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Confirmation");
		builder.setMessage(getString(R.string.container_delete_confirmation));
		builder.setNeutralButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				sendChosenPhotos(WebServices.TAG_DELETE_CONTAINER_IMAGE, getDeleteParameters(chosenPhotos));
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void handleAttachPhotos() {
		ArrayList<ContainerImagesData> chosenPhotos = getChosenPhotos();
		if (chosenPhotos.size() == 0) {
			alert.showAlert(this, getString(R.string.container_choose_photos));
			return;
		}
		// Unlike delete, attaching asks for no confirmation.
		sendChosenPhotos(WebServices.TAG_ATTACH_CONTAINER_IMAGE, getAttachParameters(chosenPhotos));
	}

	/**
	 * parameters is passed as a single element in objs[1], which startBackgroundWork casts back to
	 * String[].
	 */
	private void sendChosenPhotos(WebServices tag, String[] parameters) {
		if (ConnectionDetector.isConnectingToInternet(this)) {
			BackgroundHandler backgroundHandler = new BackgroundHandler();
			backgroundHandler.setBackgroundListener(this);
			backgroundHandler.execute(tag, parameters);
		} else {
			alert.showNetworkAlert(this);
		}
	}

	private ArrayList<ContainerImagesData> getChosenPhotos() {
		ArrayList<ContainerImagesData> chosenPhotos = new ArrayList<ContainerImagesData>();
		// Grid positions equal ContainerImagesManager indices because the adapter serves the
		// images in that order. For example, checked positions 0 and 2 of four photos give a list
		// of those two, in grid order.
		for (int i = 0; i < containerImagesManager.getContainerImagesCount(); i++) {
			if (grid_photos.isItemChecked(i)) {
				chosenPhotos.add(containerImagesManager.getContainerImage(i));
			}
		}
		return chosenPhotos;
	}

	/**
	 * Three entries a photo, in the order deleteContainerImages reads them: name, path id, user id.
	 */
	private String[] getDeleteParameters(ArrayList<ContainerImagesData> chosenPhotos) {
		// Each photo writes three consecutive entries. Two photos fill indices 0 to 5, and the
		// second photo's name sits at index 3.
		String[] parameters = new String[chosenPhotos.size() * Constants.MAX_PARAMETER_IMAGE_DELETE];
		int paramIndex = 0;
		for (ContainerImagesData photo : chosenPhotos) {
			parameters[paramIndex++] = photo.getImageNameWithExtention();
			parameters[paramIndex++] = photo.getImagePathID();
			parameters[paramIndex++] = SharedPref.readString("USER_ID");
		}
		return parameters;
	}

	/**
	 * Eight entries a photo, in the order attachContainerImagesToEstimate reads them. The photos go
	 * to the open estimate (EST_ID) and its detail (ESTDETAIL_ID, "0" for the header), the ids the
	 * header's gallery asks for.
	 */
	private String[] getAttachParameters(ArrayList<ContainerImagesData> chosenPhotos) {
		// Each photo fills eight consecutive entries. The estimate ids and the user id are read
		// again for every photo, so all chosen photos go to the same estimate and detail.
		String[] parameters = new String[chosenPhotos.size() * Constants.MAX_PARAMETER_IMAGE_ATTACH];
		int paramIndex = 0;
		for (ContainerImagesData photo : chosenPhotos) {
			// The address and coordinates come from the photo's own data, which the server
			// returned, not from the device's current position.
			parameters[paramIndex++] = photo.getAddress();
			parameters[paramIndex++] = SharedPref.readString("ESTDETAIL_ID");
			parameters[paramIndex++] = SharedPref.readString("EST_ID");
			parameters[paramIndex++] = photo.getImageNameWithExtention();
			parameters[paramIndex++] = photo.getImagePathID();
			parameters[paramIndex++] = photo.getLatitude();
			parameters[paramIndex++] = photo.getLongitude();
			parameters[paramIndex++] = SharedPref.readString("USER_ID");
		}
		return parameters;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The first container is loaded when the list arrives, so selecting it again does nothing.
		String selectedContainer = containerList.get(position);
		if (!selectedContainer.equals(containerNumber)) {
			containerNumber = selectedContainer;
			loadContainerPhotos();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * The grid's multiple choice mode has already toggled the photo; the check boxes are redrawn.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		photosAdapter.notifyDataSetChanged();
	}

	/**
	 * Takes the last known location; its address is looked up in the background and the camera
	 * opens afterwards. With no location known, the location settings alert is shown.
	 */
	public void displayCurrentLocation() {
		try {
			// Only the cached fix is read; no new location request is made. With no fix known, the
			// result is null.
			Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

			if (mLastLocation != null) {
				stringLatitude = String.valueOf(mLastLocation.getLatitude());
				stringLongitude = String.valueOf(mLastLocation.getLongitude());
				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(this);
				// The Location itself goes in objs[1], and LocationData turns it into an address
				// inside startBackgroundWork.
				backgroundHandler.execute(WebServices.TAG_LOCATION, mLastLocation);
			} else {
				alert.Locationsettingalert(AddContainer.this,
						"Please check your location service setting");
			}
		} catch (Throwable e) {
			sendingException(e);
			e.printStackTrace();
		}
	}

	public void captureCameraPhoto() {
		try {
			// The container number prefixes the name of the file that is uploaded.
			fileUri = Uri.fromFile(ImageFunactionality.getOutputMediaFileForContainer(
					Constants.MEDIA_TYPE_IMAGE, containerNumber));

			Intent cameraIntent = new Intent(this, CustomCameraActivity.class);
			// These extras give CustomCameraActivity the target file name and the texts for the
			// photo. The container number takes the place of an estimate number, and the detail id
			// is "0".
			cameraIntent.putExtra("image_name", fileUri.getPath() + "");
			cameraIntent.putExtra("estimateNo", containerNumber + "");
			cameraIntent.putExtra("estimateDetailsID", "0");
			// For example, latitude 12.5 and longitude 77.1 give the text "Lat:12.5 Long:77.1".
			cameraIntent.putExtra("lat_long", "Lat:" + stringLatitude + " Long:" + stringLongitude);

			startActivityForResult(cameraIntent, Constants.REQUEST_CODE_CAMERA);
		} catch (Throwable e) {
			sendingException(e);
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera returns another result code, so nothing is copied or uploaded.
		if (requestCode == Constants.REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
			try {
				// The camera saves the picture under a name of its own ("filepath"). It is copied
				// to fileUri, the file ImageFunactionality uploads, then stamped there and
				// uploaded; ImageUploaded reports the outcome.
				copyFile(data.getStringExtra("filepath"), fileUri.getPath());
				CaptureImage captureImage = new CaptureImage(this);
				captureImage.previewCapturedImage(fileUri, stringLatitude, stringLongitude, this);
			} catch (Throwable e) {
				sendingException(e);
				e.printStackTrace();
				alert.showAlert(this, getString(R.string.error_exception));
			}
		}
	}

	private void copyFile(String fromPath, String toPath) throws IOException {
		InputStream in = new FileInputStream(fromPath);
		OutputStream out = new FileOutputStream(toPath);
		try {
			byte[] buffer = new byte[8192];
			int length;
			// Stops when read returns -1 at the end of the file.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			// Both streams are opened before the try, and finally closes them even when a read or
			// a write fails.
			in.close();
			out.close();
		}
	}

	/**
	 * Called by ImageFunactionality: with true from the FTP transfer's thread once the file is on
	 * the server, with false and the error text from the main thread.
	 */
	@Override
	public void ImageUploaded(boolean status, String webServicesResponse) {

		// The name is read from fileUri, which names the photo just uploaded as long as no new
		// capture has started.
		if (status) {
			Message msg = Message.obtain();
			msg.what = 3;
			Bundle bundle = new Bundle();
			bundle.putString("IMAGENAME", fileUri.getPath());
			msg.setData(bundle);
			webservicesHandler.sendMessage(msg);
		} else {
			// After a failed upload nothing is registered, and the grid is left as it was.
			alert.showAlert(AddContainer.this, webServicesResponse);
		}
	}

	/**
	 * Kept so that onStop can dismiss the upload task's dialog. Only the latest dialog handed over
	 * is kept.
	 */
	public void setForeignProgressDialog(ProgressDialog pgDialog) {
		this.cameraPDialog = pgDialog;
	}

	public void dismissForeignProgressDialog() {
		if (cameraPDialog != null) {
			cameraPDialog.dismiss();
		}
	}

	@Override
	public void onConnected(Bundle dataBundle) {
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void beforeBackgroundWork() {
		// Shown for every request, including the location lookup. It cannot be cancelled, so the
		// user waits until endBackgroundWork dismisses it.
		pDialog = new ProgressDialog(AddContainer.this);
		pDialog.setMessage("Loading Data. Please wait...");
		pDialog.setCancelable(false);
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
	}

	/**
	 * objs[0] is the WebServices tag, and every result array starts with it. Container photos
	 * take the container in objs[1]; delete and attach take their parameter array in objs[1];
	 * the photo registration takes the uploaded file's name in objs[1].
	 */
	@Override
	public Object[] startBackgroundWork(Object... objs) {
		try {
			// Each branch returns {tag, reply}. The tag is repeated so that endBackgroundWork can
			// route the reply.
			switch ((WebServices) objs[0]) {

			case TAG_LOCATION:
				LocationData locationData = new LocationData();
				return new Object[]{WebServices.TAG_LOCATION, locationData.getAddress(this, (Location) objs[1])};
			case TAG_CONTAINER_LIST:
				return new Object[]{WebServices.TAG_CONTAINER_LIST,
						accessfunction.getContainersListForDepots(this, depotCode)};
			case TAG_CONTAINER_IMAGES:
				return new Object[]{WebServices.TAG_CONTAINER_IMAGES,
						accessfunction.getContainersPhotos(this, (String) objs[1], depotCode, SharedPref.readString("USER_ID"))};
			case TAG_SAVE_IMAGE:
				// A container photo belongs to no estimate until it is attached, hence "0" ids.
				return new Object[]{WebServices.TAG_SAVE_IMAGE,
						accessfunction.saveContainerImageService(this, "0", "0", (String) objs[1], Address,
								stringLatitude, stringLongitude, containerNumber, depotCode)};
			case TAG_DELETE_CONTAINER_IMAGE:
				return new Object[]{WebServices.TAG_DELETE_CONTAINER_IMAGE,
						accessfunction.deleteContainerImages(this, (String[]) objs[1])};
			case TAG_ATTACH_CONTAINER_IMAGE:
				return new Object[]{WebServices.TAG_ATTACH_CONTAINER_IMAGE,
						accessfunction.attachContainerImagesToEstimate(this, (String[]) objs[1])};
			default:
				// TAG_DEFAULT carries no reply, and endBackgroundWork turns it into the generic
				// error alert.
				return new Object[]{WebServices.TAG_DEFAULT};
			}
		} catch (Throwable e) {
			sendingException(e);
			e.printStackTrace();
		}
		// Reached only after a Throwable. endBackgroundWork treats null as a failed request.
		return null;
	}

	@Override
	public void endBackgroundWork(Object... objs) {
		try {
			if (pDialog != null && pDialog.isShowing()) pDialog.dismiss();
		} catch (IllegalArgumentException e) {
			Log.d(".java", " Exception IllegalArgumentException ::" + e.toString());
		} catch (Exception e) {
			Log.d(".java", " Exception ::" + e.toString());
		} finally {
			// Cleared whether the dismiss worked or threw, so the next request creates its own
			// dialog.
			pDialog = null;
		}

		try {
			// A failed request (null result or null reply) shows the generic error alert.
			if (objs == null || (objs[0] != WebServices.TAG_LOCATION && objs[0] != WebServices.TAG_DEFAULT && objs[1] == null)) {
				alert.showAlert(AddContainer.this, getResources().getString(R.string.error_exception));
				return;
			}

			switch ((WebServices) objs[0]) {

			case TAG_LOCATION:
				Address = (String) objs[1];
				if (Address == null || Address.length() == 0) {
					// When no address is found, the placeholder text is used and the camera still
					// opens.
					Address = getString(R.string.msg_no_address);
				}
				captureCameraPhoto();
				break;
			case TAG_CONTAINER_LIST:
				ResultOfContainerList((JSONObject) objs[1]);
				break;
			case TAG_CONTAINER_IMAGES:
				ResultOfContainerPhotos((JSONObject) objs[1]);
				break;
			case TAG_SAVE_IMAGE:
			case TAG_DELETE_CONTAINER_IMAGE:
				// Either way the photos are loaded again, so the grid shows what the server holds.
				alert.showAlert(AddContainer.this, getNotification((JSONObject) objs[1]));
				loadContainerPhotos();
				break;
			case TAG_ATTACH_CONTAINER_IMAGE:
				// Only a success marks the application's photo attached status and clears the
				// choices. On failure the chosen photos stay checked, so the user can send them
				// again.
				if (((JSONObject) objs[1]).optString("IsSuccessful").equals("true")) {
					((EOS_DU_Application) getApplicationContext()).setPhotoAttachedStatus(true);
					grid_photos.clearChoices();
					photosAdapter.notifyDataSetChanged();
				}
				alert.showAlert(AddContainer.this, getNotification((JSONObject) objs[1]));
				break;
			case TAG_DEFAULT:
				alert.showAlert(AddContainer.this, getResources().getString(R.string.error_exception));
				break;
			default:
				break;
			}
		} catch (Throwable e) {
			sendingException(e);
			e.printStackTrace();
		}
	}

	private String getNotification(JSONObject response) {
		// optString gives "" for a missing key, so a reply without IsSuccessful counts as a
		// failure and shows FailureNotification.
		return response.optString("IsSuccessful").equals("true") ? response.optString("SuccessNotification")
				: response.optString("FailureNotification");
	}

	/**
	 * Data lists the depot's container numbers. The first one is shown at once.
	 */
	private void ResultOfContainerList(JSONObject response) throws Exception {
		// getString throws when IsSuccessful is missing. endBackgroundWork catches that and only
		// reports it.
		if (response.getString("IsSuccessful").equals("true")) {
			containerList.clear();
			JSONArray data = response.optJSONArray("Data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					containerList.add(data.getString(i));
				}
			}
			containerAdapter.notifyDataSetChanged();

			if (containerList.size() > 0) {
				// containerNumber is set before setSelection. The onItemSelected that the
				// selection may trigger then sees the same container and does not load it a second
				// time.
				containerNumber = containerList.get(0);
				sp_container.setSelection(0);
				loadContainerPhotos();
			} else {
				alert.showAlert(AddContainer.this, getString(R.string.container_no_containers));
			}
		} else {
			alert.showAlert(AddContainer.this, response.getString("FailureNotification"));
		}
	}

	/**
	 * Data lists the container's photos, read into ContainerImagesManager.
	 */
	private void ResultOfContainerPhotos(JSONObject response) throws Exception {
		// Cleared before the success test, so a failed reply leaves an empty grid rather than the
		// previous container's photos.
		containerImagesManager.clearAllContainerImageData();
		if (response.getString("IsSuccessful").equals("true")) {
			JSONArray data = response.optJSONArray("Data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					containerImagesManager.addContainerImageData(data.getJSONObject(i));
				}
			}
		} else {
			alert.showAlert(AddContainer.this, response.getString("FailureNotification"));
		}
		grid_photos.clearChoices();
		photosAdapter.notifyDataSetChanged();
	}

	/**
	 * Sends the failure to Google Analytics along with the screen, the user, the container and the
	 * service URL. A missing user id is written as "No User Login".
	 */
	public void sendingException(Throwable e) {
		EasyTracker.getTracker().sendException(
				"Screen Name:-Add Container"
						+ "\t\tUserId:-"
						+ (SharedPref.readString("USER_ID").equals("") ? "\"No User Login\"" : SharedPref.readString("USER_ID"))
						+ "\t\tContainer No:- "
						+ containerNumber
						+ "\t\tWeb services URL:- "
						+ getResources().getString(R.string.URL)
						+ "\nException is = "
						+ ExceptionUtils.getStackTrace(e), false);
	}

	/**
	 * One cell a photo: its thumbnail and a check box showing whether it is chosen.
	 */
	class ContainerPhotosAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return containerImagesManager.getContainerImagesCount();
		}

		@Override
		public Object getItem(int position) {
			return containerImagesManager.getContainerImage(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids and match both the grid's checked positions and the
			// manager's indices.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are reused, so the image and the check box are set on every call, not only
			// when a cell is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(AddContainer.this).inflate(R.layout.add_container_item, parent, false);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.add_container_item_image);
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.add_container_item_check);

			// The loader fetches the thumbnail asynchronously and shows the stub image meanwhile.
			imageLoader.displayImage(containerImagesManager.getThumbnailImagePathForObjectAtIndex(position), imageView, options);
			// The check box only mirrors the grid's choice state, which onItemClick redraws after
			// each tap.
			checkBox.setChecked(grid_photos.isItemChecked(position));
			return convertView;
		}
	}
}
