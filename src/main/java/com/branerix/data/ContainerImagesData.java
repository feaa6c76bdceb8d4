/*
 * Holds one image record for an estimate as plain strings: latitude, longitude, flags and paths
 * are all kept as text, with no parsing or checks. ContainerImagesManager builds each instance
 * from one JSON object and keeps it in its list, and its path accessors read the server thumbnail
 * and zoomed-image fields through the getters here. Every field can be changed later through its
 * setter, and nothing here ties one field to another.
 */
package com.branerix.data;

public class ContainerImagesData {
	/**
	 * These fields have no access modifier, so other classes in this package can read or write
	 * them directly, bypassing the setters.
	 */
	String estimateDetailId;
	String estimateId;
	String imagePathID;
	String imagePath;
	String thambnailPath;
	/**
	 * Despite the plural name this is a single String holding whatever text was passed in; nothing
	 * here splits it.
	 */
	String imagePathsList;
	String serverPathForZoomedImage;
	String serverPathForThumbnailImage;
	String latitude;
	String longitude;
	String address;
	String userID;
	/**
	 * IsDocument and isTPCReport are Strings, not booleans, so callers compare text values rather
	 * than test a truth value.
	 */
	String IsDocument;
	String isTPCReport;
	String liabilityPartyId;
	String addedDate;
	String Source;
	String EstimateStatus;
	String imageNameWithExtention;
	String ContainerNumber;
	String depotCode;

	/**
	 * All 21 parameters are Strings taken by position, so swapping two arguments still compiles
	 * and silently stores values in the wrong fields; ContainerImagesManager passes them in
	 * exactly this order from its JSON keys.
	 */
	public ContainerImagesData(String estimateDetailId, String estimateId,
			String imagePathID, String imagePath, String thambnailPath,
			String imagePathsList, String serverPathForZoomedImage,
			String serverPathForThumbnailImage, String latitude,
			String longitude, String address, String userID,
			String IsDocument, String isTPCReport, String liabilityPartyId,
			String addedDate, String Source, String EstimateStatus,
			String imageNameWithExtention, String ContainerNumber,
			String depotCode) {

		this.estimateDetailId = estimateDetailId;
		this.estimateId = estimateId;
		this.imagePathID = imagePathID;
		this.imagePath = imagePath;
		this.thambnailPath = thambnailPath;
		this.imagePathsList = imagePathsList;
		this.serverPathForZoomedImage = serverPathForZoomedImage;
		this.serverPathForThumbnailImage = serverPathForThumbnailImage;
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.userID = userID;
		this.IsDocument = IsDocument;
		this.isTPCReport = isTPCReport;
		this.liabilityPartyId = liabilityPartyId;
		this.addedDate = addedDate;
		this.Source = Source;
		this.EstimateStatus = EstimateStatus;
		this.imageNameWithExtention = imageNameWithExtention;
		this.ContainerNumber = ContainerNumber;
		this.depotCode = depotCode;
	}

	public String getIsDocument() {
		return IsDocument;
	}

	/**
	 * The parameter differs from the field only in case, so the bare assignment writes the field;
	 * if the parameter were renamed to IsDocument, it would assign to itself and leave the field
	 * unchanged.
	 */
	public void setIsDocument(String isDocument) {
		IsDocument = isDocument;
	}

	public String getIsTPCReport() {
		return isTPCReport;
	}

	public void setIsTPCReport(String isTPCReport) {
		this.isTPCReport = isTPCReport;
	}

	public String getEstimateDetailId() {
		return estimateDetailId;
	}

	public void setEstimateDetailId(String estimateDetailId) {
		this.estimateDetailId = estimateDetailId;
	}

	public String getEstimateId() {
		return estimateId;
	}

	public void setEstimateId(String estimateId) {
		this.estimateId = estimateId;
	}

	public String getImagePathID() {
		return imagePathID;
	}

	public void setImagePathID(String imagePathID) {
		this.imagePathID = imagePathID;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getThambnailPath() {
		return thambnailPath;
	}

	public void setThambnailPath(String thambnailPath) {
		this.thambnailPath = thambnailPath;
	}

	public String getImagePathsList() {
		return imagePathsList;
	}

	public void setImagePathsList(String imagePathsList) {
		this.imagePathsList = imagePathsList;
	}

	public String getServerPathForZoomedImage() {
		return serverPathForZoomedImage;
	}

	public void setServerPathForZoomedImage(String serverPathForZoomedImage) {
		this.serverPathForZoomedImage = serverPathForZoomedImage;
	}

	public String getServerPathForThumbnailImage() {
		return serverPathForThumbnailImage;
	}

	public void setServerPathForThumbnailImage(String serverPathForThumbnailImage) {
		this.serverPathForThumbnailImage = serverPathForThumbnailImage;
	}

	/**
	 * Coordinates stay as Strings exactly as received; any conversion to numbers is up to the
	 * caller and has to cope with empty text.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getLiabilityPartyId() {
		return liabilityPartyId;
	}

	public void setLiabilityPartyId(String liabilityPartyId) {
		this.liabilityPartyId = liabilityPartyId;
	}

	public String getAddedDate() {
		return addedDate;
	}

	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}

	public String getSource() {
		return Source;
	}

	/**
	 * Same case-only difference as setIsDocument: Source is the field and source is the parameter.
	 */
	public void setSource(String source) {
		Source = source;
	}

	public String getEstimateStatus() {
		return EstimateStatus;
	}

	public void setEstimateStatus(String estimateStatus) {
		EstimateStatus = estimateStatus;
	}

	public String getImageNameWithExtention() {
		return imageNameWithExtention;
	}

	public void setImageNameWithExtention(String imageNameWithExtention) {
		this.imageNameWithExtention = imageNameWithExtention;
	}

	public String getContainerNumber() {
		return ContainerNumber;
	}

	/**
	 * Like the other case-differing setters, this writes the ContainerNumber field through the
	 * lower-case parameter without needing this.
	 */
	public void setContainerNumber(String containerNumber) {
		ContainerNumber = containerNumber;
	}

	public String getDepotCode() {
		return depotCode;
	}

	public void setDepotCode(String depotCode) {
		this.depotCode = depotCode;
	}

}
