package com.allavan.eos_du_su;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import com.prisalin.BackgroundListener;
import com.prisalin.ImageUploadedListener;
import com.lanrara.BackgroundHandler;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shared_preference.SharedPref;
import com.branerix.Application.EOS_DU_Application;
import com.branerix.Utility.Constants;
import com.branerix.Utility.DateValidation;
import com.branerix.Utility.WebServices;
import com.branerix.Validation.SetErrorAbleEditText;
import com.branerix.data.EstimateData;
import com.branerix.data.EstimateDetailsCollectionData;
import com.branerix.data.Image_data;
import java.util.ArrayList;
import java.util.Calendar;

public class AddNewHeader  extends Activity implements View.OnClickListener, BackgroundListener, TextWatcher,
		View.OnTouchListener, AdapterView.OnItemSelectedListener, GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, View.OnKeyListener, LocationListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, View.OnFocusChangeListener,
		ImageUploadedListener {
	/**
	 * The flag is a String holding "false", not a boolean.
	 */
	String make_revision = "false";

	BackgroundHandler backgroundHandler;
	SetErrorAbleEditText fedDepreciatedValue;
	SetErrorAbleEditText fedSurveyDate;
	SetErrorAbleEditText fed_dppcoverage_amt;
	SetErrorAbleEditText fed_equp_id;
	SetErrorAbleEditText fed_labourrate;
	SetErrorAbleEditText fed_manufdate;
	SetErrorAbleEditText fed_taxrate;
	DateValidation formatDate = new DateValidation();
	final int ACTION_NONE = 0;
	final int ACTION_MOVE_BACK = 1;
	/**
	 * This starts as ACTION_NONE, so nothing runs after a save unless a caller sets
	 * ACTION_MOVE_BACK.
	 */
	int actionAfterSave = ACTION_NONE;
	EOS_DU_Application globalApp;

	/**
	 * Each calendar starts at the current date and time, so an unopened picker shows today.
	 */
	Calendar onHireDateCalendar = Calendar.getInstance();
	Calendar gateInDateCalendar = Calendar.getInstance();
	Calendar ManuDateCalendar = Calendar.getInstance();
	Calendar surveyDateCalendar = Calendar.getInstance();
	Calendar repairDateCalendar = Calendar.getInstance();

	EstimateData estimateObj = new EstimateData();
	EstimateDetailsCollectionData EstimateResposeObj = new EstimateDetailsCollectionData();

	boolean repairDateUpdateAvailable = false;
	String repairDateUpdateEstimateRefID = "";
	ArrayList<Image_data> Image_list = new ArrayList<>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private float SCROLL_THRESHOLD = 10;

		String revised_status ="";

		boolean returnFromCameraActivity = true;

	/**
	 * These show the value 1234.56 written with different grouping and decimal separators.
	 */
	public String[] numberStrings = new String[]{"1,234.56", "1.234,56", "1'234.56", "1 234,56", "1,234/56", "1 234-56", "1 234.56"};

	public AddNewHeader() {
	}

	@SuppressLint("HandlerLeak")
	public Handler webservicesHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Imagesgallery(Image_list);
				break;

			case 2:
				clearImagegallery();
				// A new BackgroundHandler is built for each message, and its results return to
				// this activity through BackgroundListener.
				BackgroundHandler backgroundHandler = new BackgroundHandler();
				backgroundHandler.setBackgroundListener(AddNewHeader.this);
				backgroundHandler.execute(WebServices.TAG_GET_IMAGES);

				break;
			case 3:

				System.out.println(msg.getData().get("IMAGENAME"));
				BackgroundHandler backgroundHandler1 = new BackgroundHandler();
				backgroundHandler1.setBackgroundListener(AddNewHeader.this);

				// Only the part after the last "/" is sent. "/a/b/pic.jpg" gives "pic.jpg". A name
				// without "/" gives lastIndexOf -1, plus 1 is 0, so the whole string is sent.
				backgroundHandler1.execute(WebServices.TAG_SAVE_IMAGE, SharedPref.readString("EST_ID"), SharedPref.readString("ESTDETAIL_ID"),

				((String) msg.getData().get("IMAGENAME")).substring(((String) msg.getData().get("IMAGENAME")).lastIndexOf("/") + 1));

				break;
			default:
				break;
			}

		};
	};

	DatePickerDialog.OnDateSetListener hiredate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			onHireDateCalendar.set(Calendar.YEAR, year);
			onHireDateCalendar.set(Calendar.MONTH, monthOfYear);
			onHireDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update_hiredate();
		}

	};
	
	DatePickerDialog.OnDateSetListener manufdate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			ManuDateCalendar.set(Calendar.YEAR, year);
			ManuDateCalendar.set(Calendar.MONTH, monthOfYear);
			ManuDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			fed_manufdate.setText(updateDate(ManuDateCalendar));
		}

	};
	
	
	DatePickerDialog.OnDateSetListener surveyDate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			surveyDateCalendar.set(Calendar.YEAR, year);
			surveyDateCalendar.set(Calendar.MONTH, monthOfYear);
			surveyDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			fedSurveyDate.setText(updateDate(surveyDateCalendar));
		}

	};
	
	
	DatePickerDialog.OnDateSetListener repairDate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			repairDateCalendar.set(Calendar.YEAR, year);
			repairDateCalendar.set(Calendar.MONTH, monthOfYear);
			repairDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update_repairdate();

		}

	};
	

	DatePickerDialog.OnDateSetListener gateindate = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			gateInDateCalendar.set(Calendar.YEAR, year);
			gateInDateCalendar.set(Calendar.MONTH, monthOfYear);
			gateInDateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			update_gateindate();

		}

	};
	
	InputFilter decimalfilter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String text = null;

			int maxCountBeforeDecimal = 3;
			int maxCountAfterDecimal = 2;

			// The length check treats the new character as appended to the end, whatever the
			// cursor position. With limit 3, "12" plus "3" gives length 3 and is kept, while "123"
			// plus "4" gives 4 and is dropped.
			String currentStringInField = fed_labourrate.getText().toString() + source.toString();

			String stringBeforeNewCharacter;

			if (source.length() == 1) {
				stringBeforeNewCharacter = dest.toString();
			} else {
				stringBeforeNewCharacter = source.toString();
			}

			// Returning null keeps the source as typed and returning "" drops it. A source longer
			// than one character, as from a paste, is passed through without any digit or
			// separator checks.
			if (source.length() > 1) {
				text = null;
			} else if (globalApp.blockDecimalSeparator(source, globalApp.getDecimalSeparator() )) {
				text = "";
			} else {
				int currentDotCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[0], stringBeforeNewCharacter);
				int currentCommaCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[1], stringBeforeNewCharacter);

				// The value is 0 when a dot is present, even if a comma is too. It is 1 for comma
				// only. It stays -1 only when no separator is present, and that branch never uses
				// it as an index.
				int currentDecimalSeparatorUsed = -1;
				if (currentDotCount == 0 && currentCommaCount == 0) {

				} else if (currentDotCount > 0) {
					currentDecimalSeparatorUsed = 0;
				} else {
					currentDecimalSeparatorUsed = 1;
				}

				if (source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[0].toString()) || source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[1].toString())) {
					// Only one separator of either kind is allowed. A second dot or comma is
					// dropped even if it differs from the first.
					if (currentDotCount > 0 || currentCommaCount > 0) {
						text = "";
					}

				} else {
					if (currentDotCount <= 0 && currentCommaCount <= 0) {
						if (currentStringInField.length() > maxCountBeforeDecimal) {
							return "";
						}
					} else {

						int indexOfDecimal = stringBeforeNewCharacter.indexOf("" + Constants.DECIMAL_SEPARATOR[currentDecimalSeparatorUsed]);
						// A separator at or after the cursor means the digit lands in the whole
						// part. For "12.5" with the cursor at 1, the part before index 2 has
						// length 2, under the limit of 3, so the digit is kept.
						if (indexOfDecimal >= dstart) {
							if (currentStringInField.substring(0, indexOfDecimal).length() >= maxCountBeforeDecimal) {
								return "";
							}
						} else {

							// The cursor is past the separator, so the digit lands in the
							// fraction. Typing at the end of "12.34" gives "12.345", whose
							// fraction "345" has 3 digits, more than 2, so the digit is dropped.
							if (currentStringInField.substring(indexOfDecimal + 1, currentStringInField.length()).length() > maxCountAfterDecimal) {
								return "";
							}
						}
					}

				}
			}

			return text;
		}
	};

	InputFilter depreciatedValuefilter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String text = null;

			// The limits are up to 7 whole digits and 2 decimal places, the same as the coverage
			// amount filter.
			int maxCountBeforeDecimal = 7;
			int maxCountAfterDecimal = 2;

			String currentStringInField = fedDepreciatedValue.getText() + source.toString();

			String stringBeforeNewCharacter;

			if (source.length() == 1) {
				stringBeforeNewCharacter = dest.toString();
			} else {
				stringBeforeNewCharacter = source.toString();
			}

			if (source.length() > 1) {
				text = null;
			} else if (globalApp.blockDecimalSeparator(source, globalApp.getDecimalSeparator())) {
				text = "";
			} else {
				int currentDotCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[0], stringBeforeNewCharacter);
				int currentCommaCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[1], stringBeforeNewCharacter);

				int currentDecimalSeparatorUsed = -1;
				if (currentDotCount == 0 && currentCommaCount == 0) {

				} else if (currentDotCount > 0) {
					currentDecimalSeparatorUsed = 0;
				} else {
					currentDecimalSeparatorUsed = 1;
				}

				if (source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[0].toString()) || source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[1].toString())) {
					if (currentDotCount > 0 || currentCommaCount > 0) {
						text = "";
					}

				} else {
					if (currentDotCount <= 0 && currentCommaCount <= 0) {
						if (currentStringInField.length() > maxCountBeforeDecimal) {
							return "";
						}
					} else {

						int indexOfDecimal = stringBeforeNewCharacter.indexOf("" + Constants.DECIMAL_SEPARATOR[currentDecimalSeparatorUsed]);

						if (indexOfDecimal >= dstart) {
							if (currentStringInField.substring(0, indexOfDecimal).length() >= maxCountBeforeDecimal) {
								return "";
							}
						} else {

							if (currentStringInField.substring(indexOfDecimal + 1, currentStringInField.length()).length() > maxCountAfterDecimal) {
								return "";
							}
						}
					}

				}
			}

			return text;
		}
	};

	InputFilter dppCoverageAmountFilter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String text = null;

			int maxCountBeforeDecimal = 7;
			int maxCountAfterDecimal = 2;

			String currentStringInField = fed_dppcoverage_amt.getText() + source.toString();

			String stringBeforeNewCharacter;

			if (source.length() == 1) {
				stringBeforeNewCharacter = dest.toString();
			} else {
				stringBeforeNewCharacter = source.toString();
			}

			if (source.length() > 1) {
				text = null;
			} else if (globalApp.blockDecimalSeparator(source, globalApp.getDecimalSeparator())) {
				text = "";
			} else {
				int currentDotCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[0], stringBeforeNewCharacter);
				int currentCommaCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[1], stringBeforeNewCharacter);

				int currentDecimalSeparatorUsed = -1;
				if (currentDotCount == 0 && currentCommaCount == 0) {

				} else if (currentDotCount > 0) {
					currentDecimalSeparatorUsed = 0;
				} else {
					currentDecimalSeparatorUsed = 1;
				}

				if (source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[0].toString()) || source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[1].toString())) {
					if (currentDotCount > 0 || currentCommaCount > 0) {
						text = "";
					}

				} else {
					if (currentDotCount <= 0 && currentCommaCount <= 0) {
						if (currentStringInField.length() > maxCountBeforeDecimal) {
							return "";
						}
					} else {

						int indexOfDecimal = stringBeforeNewCharacter.indexOf("" + Constants.DECIMAL_SEPARATOR[currentDecimalSeparatorUsed]);

						if (indexOfDecimal >= dstart) {
							if (currentStringInField.substring(0, indexOfDecimal).length() >= maxCountBeforeDecimal) {
								return "";
							}
						} else {

							if (currentStringInField.substring(indexOfDecimal + 1, currentStringInField.length()).length() > maxCountAfterDecimal) {
								return "";
							}
						}
					}

				}
			}

			return text;
		}
	};

	InputFilter taxRatefilter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String text = null;

			int maxCountBeforeDecimal = 2;
			int maxCountAfterDecimal = 3;

			String currentStringInField = fed_taxrate.getText().toString() + source.toString();

			String stringBeforeNewCharacter;

			if (source.length() == 1) {
				stringBeforeNewCharacter = dest.toString();
			} else {
				stringBeforeNewCharacter = source.toString();
			}

			if (source.length() > 1) {
				text = null;
			} else {
				int currentDotCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[0], stringBeforeNewCharacter);
				int currentCommaCount = noOfCharacterCountInString(Constants.DECIMAL_SEPARATOR[1], stringBeforeNewCharacter);
				int currentDecimalSeparatorUsed=-1;
				// Unlike the other filters, this one counts separators before the locale check,
				// but the outcome is the same. The limits here are 2 digits before the separator
				// and 3 after.
				if(globalApp.blockDecimalSeparator(source, globalApp.getDecimalSeparator()))
				{
					text="";
				}else{
				 currentDecimalSeparatorUsed = -1;
				if (currentDotCount == 0 && currentCommaCount == 0) {

				} else if (currentDotCount > 0) {
					currentDecimalSeparatorUsed = 0;
				} else {
					currentDecimalSeparatorUsed = 1;
				}

				if (source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[0].toString()) || source.toString().equalsIgnoreCase(Constants.DECIMAL_SEPARATOR[1].toString())) {
					if (currentDotCount > 0 || currentCommaCount > 0) {
						text = "";
					}

				} else {
					if (currentDotCount <= 0 && currentCommaCount <= 0) {
						if (currentStringInField.length() > maxCountBeforeDecimal) {
							return "";
						}
					} else {

						int indexOfDecimal = stringBeforeNewCharacter.indexOf("" + Constants.DECIMAL_SEPARATOR[currentDecimalSeparatorUsed]);

						if (indexOfDecimal >= dstart) {
							if (currentStringInField.substring(0, indexOfDecimal).length() >= maxCountBeforeDecimal) {
								return "";
							}
						} else {
		 
							if (currentStringInField.substring(indexOfDecimal + 1, currentStringInField.length()).length() > maxCountAfterDecimal) {
								return "";
							}
						}
					}

				}
				}
			}

			return text;
		}
	};

	// Equipment id: letters in the leading positions, digits after the fourth position; only the first new character is checked.
	InputFilter filter = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			CharSequence returnValue = null;
			System.out.println("Length '" + fed_equp_id.getText().toString().length());
			// The check uses the text before the edit, so the field can reach 11 characters. After
			// that, every inserted character is dropped.
			if (fed_equp_id.getText().toString().length() <= 10) {
				if (fed_equp_id.getSelectionStart() > 3 && fed_equp_id.getSelectionStart() <= 10) {
					// For a deletion start equals end, so returnValue stays null and the deletion
					// goes ahead.
					if (start < end) {
						// Only the first character of the source is checked. If it passes, the
						// whole source is kept.
						if (!Character.isDigit(source.charAt(start))) {
							returnValue = "";
						} else {
							System.out.println("Input consist of only characters from 'a' to 'z'");
							returnValue = source;
						}
					}
				} else {
					if (start < end) {
						if (!Character.isLetter(source.charAt(start))) {
							returnValue = "";
						} else {
							returnValue = source;
						}
					}
				}
			} else {
				returnValue = "";
			}
			return returnValue;
		}
	};

}
