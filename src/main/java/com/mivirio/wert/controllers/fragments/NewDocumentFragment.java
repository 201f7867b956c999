/*
 * Shows a form for creating a document record with area, category, code, description, tag,
 * expiration date, an optional alert with days and email, and one attached file from the camera or
 * a file picker. Saving copies the inputs into the `document` field and validates them. When the
 * app is online, it signs in through MivirioClient and then posts a multipart upload with the file
 * and every field. Area selection opens ListViewArea with this fragment as target, and the camera
 * and picker also report back through onActivityResult, which sets the attachment that saving
 * requires. Since view, nameFile and isAttach are static, all instances share them.
 */
package com.mivirio.wert.controllers.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.mivirio.wert.MivirioApplication;
import com.mivirio.wert.R;
import com.mivirio.wert.controllers.MainActivity;
import com.mivirio.wert.controllers.daos.MivirioDao;
import com.mivirio.wert.controllers.daos.UserDao;
import com.mivirio.wert.controllers.services.HTTPResponse;
import com.mivirio.wert.controllers.services.MivirioCallbacks;
import com.mivirio.wert.controllers.services.MivirioClient;
import com.mivirio.wert.controllers.services.MivirioLog;
import com.mivirio.wert.interfaces.InterfaceMivirio;
import com.mivirio.wert.models.Area;
import com.mivirio.wert.models.Document;
import com.mivirio.wert.models.DocumentCategoryTree;
import com.mivirio.wert.models.PermissionUserGroupDevice;
import com.mivirio.wert.models.configs.DatabaseHelper;
import com.mivirio.wert.models.configs.FilterRecyclerView;
import com.mivirio.wert.models.configs.GenericResponsePostNew;
import com.mivirio.wert.models.configs.SessionUser;
import com.mivirio.wert.models.configs.TablesFieldsNames;
import com.mivirio.wert.utils.FileUtils;
import com.mivirio.wert.utils.Piwik;
import com.mivirio.wert.utils.Utils;
import com.mivirio.wert.views.recyclers.ListViewArea;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements InterfaceMivirio, whose setFields, checkOnlineMode and sendData are overridden below
 * and called in that flow: setFields wires the save button, and saving calls checkOnlineMode,
 * which calls sendData.
 */
public class NewDocumentFragment extends Fragment implements InterfaceMivirio {
	public static final String TAG = "NewDocumentFragment";
	/**
	 * Static, and reassigned from the activity on every onCreateView.
	 */
	static DatabaseHelper databaseHelper;
	Context context;
	SessionUser sessionUser;
	Gson gson = new Gson();

	private TextView txtCompany;
	private EditText editDescription, editTag, editCode, editDaysToAlert, editEmail, editDescriptionFile;
	private TextView txtArea, txtDocumentCategory, txtExpirationDate;
	private Button btnSaveRecord, btnCancelRecord, btnClearRecord;
	private static String table = "documents";
	/**
	 * Static, so clearTextView, validateClearButton and clearAutocompleteArea find the clear icon
	 * in the most recently inflated layout.
	 */
	private static View view;
	private ProgressDialog dialog;
	private ImageView attachImage, attachFile;
	private RadioGroup radioAlert;

	/**
	 * Kept in the fragment rather than the view, so a selection survives the trip to the area list
	 * and back; fillAutomaticTextRecyclerView writes it into txtArea again.
	 */
	private Area areaSelect = null;
	private DateTime expirationDateDateTime = null;
	/**
	 * Loaded from MivirioDao; when it is empty, validateFormInput does not require an area.
	 */
	String areaUsers;

	/**
	 * Holds the attachment chosen in onActivityResult; null means nothing is attached, and
	 * validateFormInput then rejects the form.
	 */
	private File mediaStorageDir;
	/**
	 * The file Uri of the camera output, set before the camera starts and read when its result
	 * arrives.
	 */
	private static Uri nameFile;

	private DocumentCategoryTree _documentCategory = null;

	/**
	 * Filled by saveDocument and read by uploadFile; clearFields replaces it with a new instance.
	 */
	Document document = new Document();

	/**
	 * True for a picked file, false for a camera shot; saveDocument uses it to choose how the
	 * content type is derived.
	 */
	public static boolean isAttach = false;

	/**
	 * Must be set before onCreateView runs for the category to show, since
	 * fillAutomaticTextRecyclerView reads it there and validation needs it non-null.
	 */
	public void setDocumentCategory(DocumentCategoryTree category) {
		_documentCategory = category;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		view = inflater.inflate(R.layout.new_document, container, false);

		Piwik.configMatomo("NewDocumentFragment", getActivity(), getActivity().getApplication(), "/new_document");

		// Context is assigned inline here, and setFields and every listener use it, so this has to
		// come before setFields.
		databaseHelper = DatabaseHelper.getHelper(context = getActivity());
		// setFields reads the company from this session user, so it must be loaded first.
		sessionUser = UserDao.getSessionUser(databaseHelper);

		setFields(view);
		((MainActivity) context).setActionBarTitle(context.getString(R.string.wert_title_documents), PermissionUserGroupDevice.MENU_NEW_DOCUMENTS);

		areaUsers = MivirioDao.getAreaUser(DatabaseHelper.getHelper(context));

		// Attaching the listener and then refilling the text views restores any area, category or
		// date chosen before the view was rebuilt.
		prepareRecyclerView();
		fillAutomaticTextRecyclerView();

		return view;
	}

	/**
	 * Replaces the form inside fragment_layout and adds it to the back stack, so Back returns here
	 * with the fragment's fields intact.
	 */
	private void transactionRecyclerView(Fragment fragment) {
		android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_layout, fragment);
		ft.addToBackStack(fragment.getTag());
		ft.commit();
	}

	/**
	 * Built again on each click, so the list receives the current area selection and area list.
	 */
	private FilterRecyclerView getFilterRecyclerView() {
		FilterRecyclerView filterRecyclerView = new FilterRecyclerView();
		filterRecyclerView.setSessionUser(sessionUser);
		filterRecyclerView.setAreaUser(areaUsers);
		filterRecyclerView.setArea(areaSelect);
		return filterRecyclerView;
	}

	private void prepareRecyclerView() {
		txtArea.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			ListViewArea fragment = new ListViewArea();
			fragment.setFilterRecyclerView(getFilterRecyclerView());
			// The target and request code make the list's result arrive in onActivityResult under
			// RECYCLER_VIEW_AREA.
			fragment.setTargetFragment(this, TablesFieldsNames.RECYCLER_VIEW_AREA);
			transactionRecyclerView(fragment);
		});
	}

	@Override
	public void setFields(View view) {

		txtCompany = view.findViewById(R.id.txtCompany);

		editDescription = view.findViewById(R.id.editDescription);
		editTag = view.findViewById(R.id.editTag);
		editCode = view.findViewById(R.id.editCode);
		editDaysToAlert = view.findViewById(R.id.editDaysToAlert);
		editEmail = view.findViewById(R.id.editEmail);
		editDescriptionFile = view.findViewById(R.id.editDescriptionFile);

		txtArea = view.findViewById(R.id.txtArea);
		// The clear icon is enabled, then clearTextView hides it and wires its click;
		// validateClearButton shows it again once an area is selected.
		txtArea.setEnabled(true);
		Utils.enableClearTextView(view, R.id.clear_area, true);
		clearTextView(R.id.clear_area);
		txtDocumentCategory = view.findViewById(R.id.txtDocumentCategory);
		txtExpirationDate = view.findViewById(R.id.txtExpirationDate);

		btnSaveRecord = view.findViewById(R.id.btn_new_record_save);
		btnCancelRecord = view.findViewById(R.id.btn_new_record_cancel);
		btnClearRecord = view.findViewById(R.id.btn_clear_record);
		attachImage = view.findViewById(R.id.attach_image);
		((MainActivity) context).changeColorImage(attachImage);
		attachFile = view.findViewById(R.id.attach);
		((MainActivity) context).changeColorImage(attachFile);

		btnCancelRecord.setVisibility(View.VISIBLE);
		btnClearRecord.setVisibility(View.GONE);

		// Requires the session user to have a company.
		txtCompany.setText(sessionUser.getCompany().toString());

		btnSaveRecord.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			saveDocument();
		});
		btnClearRecord.setOnClickListener(v -> clearFields());
		btnCancelRecord.setOnClickListener(v -> getActivity().onBackPressed());
		attachImage.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			dispatchTakePictureIntent();
		});
		attachFile.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			dispatchAttachFileIntent();
		});

		txtExpirationDate.setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			openDateTimePicker(txtExpirationDate);
		});

		radioAlert = view.findViewById(R.id.radioAlert);
		// Reacts only to a button that became checked, then lets configFields enable or clear the
		// alert inputs.
		radioAlert.setOnCheckedChangeListener((group, checkedId) -> {
			RadioButton rb = (RadioButton) group.findViewById(checkedId);
			if (null != rb && rb.isChecked()) {
				configFields();
			}
		});

		// Run once at setup so the alert inputs match the radio group's starting state.
		configFields();
		((MainActivity) getActivity()).setBackgroundColorButton(view);
	}


	@Override
	public void checkOnlineMode() {
		if (MivirioApplication.isOnline()) {
			sendData();
		}
	}

	@Override
	public void sendData() {
		// The second assignment replaces the first dialog; the one shown is dismissed by the
		// callbacks below or inside uploadFile.
		dialog = new ProgressDialog(context);
		dialog = ProgressDialog.show(context, context.getString(R.string.wert_wait), context.getString(R.string.wert_sending_data), true);
		// The sign-in has to succeed before uploading, because uploadFile sends
		// MivirioClient.token.
		MivirioClient.getInstance().setRequestLogin(sessionUser, false);
		MivirioClient.getInstance().getSignIn(new MivirioCallbacks() {
			@Override
			public void onResponse(Boolean success) {
				if (success) {
					uploadFile();
				} else {
					Utils.dialogDismiss(dialog);
				}
			}

			@Override
			public void onFailure(HTTPResponse error) {
				Utils.dialogDismiss(dialog);
				Utils.alertErrors(context, Utils.getRetrofitError(error, table, context));
			}
		});
	}

	/**
	 * Expects saveDocument to have filled `document` and sendData to have signed in. If the file
	 * path is missing or the file is empty, it only closes the dialog and logs, with no message to
	 * the user.
	 */
	public void uploadFile() {
		try {
			File file = new File(document.getAttachedDocument());

			if (file.exists() && file.length() > 0) {
				// Sent as an empty value when the session has no application configuration.
				String appUuid = "";
				if (sessionUser != null && sessionUser.getApplicationConfiguration() != null) {
					appUuid = sessionUser.getApplicationConfiguration().getMobileUuid();
				}

				// Uses the content type chosen in saveDocument, such as "application/pdf" for a
				// picked PDF or "image/png" for a camera shot.
				RequestBody requestFile = RequestBody.create(MediaType.parse(document.getAttachedDocumentContentType()), file);
				MultipartBody.Part attachedDocument = MultipartBody.Part.createFormData("attached_document", file.getName(), requestFile);
				// Sent as the text "false", because saveDocument always sets model attach to
				// false.
				RequestBody modelAttachedBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(document.isModelAttach()));

				Call<GenericResponsePostNew<Document>> call = MivirioClient.getSynchronizeServiceFilePost().uploadDefault(
						MivirioClient.token,
						modelAttachedBody,
						document.getAreaId(),
						document.getCode(),
						document.getDescription(),
						document.getDocumentCategoryId(),
						document.getTag(),
						document.getAlert(),
						String.valueOf(document.getDaysToAlert()),
						document.getExpirationDate(),
						document.getEmail(),
						appUuid,
						attachedDocument);

				call.enqueue(new Callback<GenericResponsePostNew<Document>>() {
					@Override
					public void onResponse(Call<GenericResponsePostNew<Document>> call, Response<GenericResponsePostNew<Document>> response) {
						Utils.dialogDismiss(dialog);
						// Counts as success only with an HTTP success status, a code no higher
						// than RESPONSE_OK, a body, and a success field of exactly "true"; Back
						// then leaves the form.
						if ((response.isSuccessful()) && (response.code() <= HTTPResponse.RESPONSE_OK) && (response.body() != null) && (response.body().getSuccess().equals("true"))) {
							Toast.makeText(context, context.getString(R.string.wert_successfully_saved), Toast.LENGTH_LONG).show();
							getActivity().onBackPressed();
						} else if (response.body() != null) {
							Utils.alertErrors(context, Utils.getMetaErrors(MivirioApplication.getContext(), response.body().getErrors()));
						} else {
							HTTPResponse httpResponse = new HTTPResponse(response.code(), false, response.message());
							Utils.alertErrors(context, Utils.getRetrofitError(httpResponse, table, context));
						}
					}

					@Override
					public void onFailure(Call<GenericResponsePostNew<Document>> call, Throwable t) {
						Utils.dialogDismiss(dialog);
						HTTPResponse response = new HTTPResponse(1, false, t.getMessage());
						Utils.alertErrors(context, Utils.getRetrofitError(response, table, context));
					}
				});
			} else {
				Utils.dialogDismiss(dialog);
				MivirioLog.i(TAG, "Arquivo " + file.getAbsolutePath() + " não existe");
			}
		} catch (Exception ex) {
			Utils.errorShows(ex);
		}
	}

	/**
	 * Hour and minute come from the current time and seconds are zero. DatePicker months start at
	 * zero, so a January pick (0) becomes 1 for DateTime.
	 */
	public void openDateTimePicker(final TextView whatDate) {
		View view = View.inflate(getActivity(), R.layout.date_picker, null);
		((MainActivity) context).setBackgroundColorButton(view);
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

		final DatePicker editDate = view.findViewById(R.id.date_picker);

		view.findViewById(R.id.btn_date_time_set).setOnClickListener(v -> {
			Utils.hideKeyboardView(context, v);
			DateTime currentTime = new DateTime();
			DateTime date = new DateTime(editDate.getYear(), editDate.getMonth() + 1, editDate.getDayOfMonth(), currentTime.getHourOfDay(), currentTime.getMinuteOfHour(), 0);
			whatDate.setText(date.toString(getActivity().getString(R.string.wert_date_formatter)));
			// Only the expiration field keeps a DateTime for saving; any other text view just gets
			// the formatted text.
			if (whatDate.getId() == R.id.txtExpirationDate) {
				expirationDateDateTime = date;
			}
			alertDialog.dismiss();
		});
		alertDialog.setView(view);
		alertDialog.show();
	}

	/**
	 * With "yes" checked, days and email become editable; any other choice disables, empties and
	 * clears errors on both. With nothing checked (-1), they stay as they are.
	 */
	public void configFields() {
		try {
			if (radioAlert.getCheckedRadioButtonId() != -1) {
				if (radioAlert.getCheckedRadioButtonId() == R.id.radioAlertYes) {
					editDaysToAlert.setEnabled(true);
					editEmail.setEnabled(true);
				} else {
					editDaysToAlert.setEnabled(false);
					editDaysToAlert.setText("");
					editDaysToAlert.setError(null);
					editEmail.setEnabled(false);
					editEmail.setText("");
					editEmail.setError(null);
				}
			}
		} catch (Exception ex) {
			Utils.errorShows(ex);
		}
	}

	/**
	 * Called from onCreateView and after every onActivityResult, so the text views are rebuilt
	 * from fields whenever the view returns.
	 */
	public void fillAutomaticTextRecyclerView() {
		try {
			if (areaSelect != null) {
				txtArea.setText(areaSelect.toString());
			}
			if (_documentCategory != null) {
				txtDocumentCategory.setText(_documentCategory.toString());
			}
			if (expirationDateDateTime != null) {
				txtExpirationDate.setText(expirationDateDateTime.toString(getActivity().getString(R.string.wert_date_formatter)));
			}

			validateClearButton();
			configFields();
		} catch (Exception ex) {
			Utils.errorShows(ex);
		}
	}

	private void saveDocument() {
		// Stays "image/png" for a camera shot or when no file was picked.
		String extension = "image/png";
		if (isAttach && mediaStorageDir != null) {
			// The extension is the text after the last dot, so "report.pdf" gives "pdf". A name
			// with no dot gives lastIndexOf -1, so substring(0) keeps the whole name. A camera
			// shot keeps "image/png". The extension is mapped to its MIME type when one is known,
			// and this string is later stored as the content type and passed to MediaType.parse
			// when uploading.
			extension = mediaStorageDir.getName().substring(mediaStorageDir.getName().lastIndexOf(".") + 1);
			String mimeType = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
			if (mimeType != null) {
				extension = mimeType;
			}
		}

		if (sessionUser != null) {
			document.setUserId(sessionUser.getId());
			if (sessionUser.getCompany() != null) {
				document.setCompanyId(sessionUser.getCompany().getId());
			}
		}

		if (areaSelect != null) {
			document.setAreaId(areaSelect.getId());
		}

		document.setCode(editCode.getText().toString());
		document.setDescription(editDescription.getText().toString());

		if (_documentCategory != null) {
			document.setDocumentCategoryId(_documentCategory.getId());
		}
		document.setTag(editTag.getText().toString());
		// Prints the time with milliseconds and a numeric zone offset, for example "T14:27:00.000
		// -0300" after the date part; with no date chosen, an empty string is stored.
		DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
		String formatterDateTime = expirationDateDateTime != null ? formatter.print(expirationDateDateTime) : "";
		document.setExpirationDate(formatterDateTime);
		document.setModelAttach(false);

		if (radioAlert.getCheckedRadioButtonId() == R.id.radioAlertYes) {
			document.setAlert(String.valueOf(true));
			try {
				// Non-numeric input is reported and leaves the previous value in the document, but
				// saving continues; validation only checks that the field is not empty.
				document.setDaysToAlert(Integer.parseInt(editDaysToAlert.getText().toString()));
			} catch (Exception nfe) {
				Utils.errorShows(nfe);
			}
			document.setEmail(editEmail.getText().toString());
		} else {
			document.setAlert(String.valueOf(false));
		}

		// Size, type, name and absolute path all come from the attached file; uploadFile later
		// opens that path.
		if (mediaStorageDir != null) {
			document.setAttachedDocumentFileSize(mediaStorageDir.length());
			document.setAttachedDocumentContentType(extension);
			document.setAttachedDocumentFileName(mediaStorageDir.getName());
			document.setAttachedDocument(mediaStorageDir.getAbsolutePath());
		}

		// Validation runs after the document is filled, because it reads the alert flag set just
		// above.
		if (validateFormInput()) {
			checkOnlineMode();
		}
	}

	/**
	 * Clears old errors, then checks every rule without stopping early. The last failing field
	 * gets focus, which is the file field whenever nothing is attached.
	 */
	private boolean validateFormInput() {
		boolean valid = true;
		txtDocumentCategory.setError(null);
		txtArea.setError(null);
		editCode.setError(null);
		editDescription.setError(null);
		txtDocumentCategory.setError(null);
		txtExpirationDate.setError(null);
		editDaysToAlert.setError(null);
		editEmail.setError(null);
		editDescriptionFile.setError(null);

		// The area is required only when the user's area list from MivirioDao is non-empty.
		if (!areaUsers.isEmpty()) {
			if (txtArea.getText().toString().isEmpty()) {
				txtArea.setError(getString(R.string.wert_required_field));
				txtArea.requestFocus();
				valid = false;
			}
		}

		if (editCode.getText().toString().isEmpty()) {
			editCode.setError(getString(R.string.wert_required_field));
			editCode.requestFocus();
			valid = false;
		}
		if (editDescription.getText().toString().isEmpty()) {
			editDescription.setError(getString(R.string.wert_required_field));
			editDescription.requestFocus();
			valid = false;
		}

		// Both the displayed text and the category object must be present.
		if ((txtDocumentCategory.getText().toString().isEmpty()) || (_documentCategory == null)) {
			txtDocumentCategory.setError(getString(R.string.wert_required_field));
			txtDocumentCategory.requestFocus();
			valid = false;
		}

		// Expiration date, days and email are required only when the alert is set to "true".
		if (document.getAlert().equalsIgnoreCase("true")) {
			if ((txtExpirationDate.getText().toString().isEmpty()) || (txtExpirationDate == null)) {
				txtExpirationDate.setError(getString(R.string.wert_required_field));
				txtExpirationDate.requestFocus();
				valid = false;
			}

			if (editDaysToAlert.getText().toString().isEmpty()) {
				editDaysToAlert.setError(getString(R.string.wert_required_field));
				editDaysToAlert.requestFocus();
				valid = false;
			}
			if (editEmail.getText().toString().isEmpty()) {
				editEmail.setError(getString(R.string.wert_required_field));
				editEmail.requestFocus();
				valid = false;
			}
		}
		if (mediaStorageDir == null) {
			editDescriptionFile.setError(getString(R.string.wert_required_field));
			editDescriptionFile.requestFocus();
			valid = false;
		}

		return valid;
	}

	/**
	 * Starts a new Document and empties the inputs; the category, the attachment, its field on
	 * screen and the radio choice are kept.
	 */
	private void clearFields() {
		document = new Document();
		txtArea.setText("");
		clearAutocompleteArea();
		editCode.setText("");
		editDescription.setText("");
		editTag.setText("");
		editDescriptionFile.setText("");
		txtExpirationDate.setText("");
		expirationDateDateTime = null;
		editDaysToAlert.setText("");
		editEmail.setText("");
	}

	/**
	 * Only shows the icon; clearAutocompleteArea hides it again.
	 */
	private void validateClearButton() {
		if (areaSelect != null) {
			Utils.visibleClearTextView(view, R.id.clear_area);
		}
	}

	/**
	 * The icon starts hidden, and its click handler is chosen by view id.
	 */
	private void clearTextView(int textView) {
		View v = view.findViewById(textView);
		v.setVisibility(View.GONE);
		v.setOnClickListener(view -> {
			switch (textView) {
				case R.id.clear_area:
					clearAutocompleteArea();
					break;
			}
		});
	}

	public void clearAutocompleteArea() {
		txtArea.setText("");
		areaSelect = null;
		Utils.goneClearTextView(view, R.id.clear_area);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MivirioLog.i(TAG, ">>>>>>>>>> onActivityResult..." + requestCode + "...." + resultCode + " Intent " + data);

		if (resultCode == Activity.RESULT_OK) {
			// The area is read from its JSON extra only while online; offline it stays as before.
			if ((requestCode == TablesFieldsNames.RECYCLER_VIEW_AREA) && data.hasExtra("area_id")) {
				try {
					MivirioLog.i(TAG, ">>>>>>>>>> AREA_ID..." + data.getExtras().getInt("area_id"));
					if (MivirioApplication.isOnline()) {
						if (data.hasExtra("area")) {
							areaSelect = gson.fromJson(data.getExtras().getString("area"), Area.class);
						}
					}
					MivirioLog.i(TAG, ">>>>>>>>>> areaSelect..." + areaSelect.toString());
				} catch (Exception ex) {
					Utils.errorShows(ex);
				}
			}
			// Drops any earlier attachment, then turns the saved camera Uri into a path; the File
			// is kept whether or not it exists, since the check below only logs.
			if (requestCode == TablesFieldsNames.REQUEST_IMAGE_CAPTURE) {
				mediaStorageDir = null;
				MivirioLog.i(TAG, "onActivityResults-REQUEST_IMAGE_CAPTURE " + nameFile);
				isAttach = false;
				if (nameFile != null) {
					String nameImage = FileUtils.getPath(getActivity().getApplicationContext(), nameFile);
					MivirioLog.i(TAG, "nameImage: " + nameImage);
					if (nameImage != null) {
						mediaStorageDir = new File(nameImage);
					}
					if (mediaStorageDir != null && mediaStorageDir.exists()) {
						MivirioLog.i(TAG, "CRIOU O ARQUIVO: " + nameImage);
					}
				}
			} else if (requestCode == TablesFieldsNames.MIME_TYPES) {
				mediaStorageDir = null;
				isAttach = true;
				Uri selectedFileUri = (data != null) ? data.getData() : null;
				MivirioLog.i(TAG, "onActivityResults-MIME_TYPES selectedFileUri :: " + selectedFileUri);
				if (selectedFileUri != null) {
					mediaStorageDir = FileUtils.createFileInMivirioMedia(context, selectedFileUri);
				}
			}
			// Shows the attached file's name and clears any earlier required-field error.
			if (mediaStorageDir != null) {
				editDescriptionFile.setError(null);
				editDescriptionFile.setText(mediaStorageDir.getName());
			}
		}
		// Runs for every result, including cancelled ones, so the text views are always refreshed
		// from the fields.
		fillAutomaticTextRecyclerView();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The camera gets a FileProvider content Uri for the temp file, while nameFile keeps the file
	 * Uri of the same file for the path lookup later. Nothing starts if no camera app resolves.
	 */
	private void dispatchTakePictureIntent() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			File tempFile = getTempFile(context);
			nameFile = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.mivirio.wert.fileprovider", tempFile));
			startActivityForResult(intent, TablesFieldsNames.REQUEST_IMAGE_CAPTURE);
		}
	}

	/**
	 * Opens a chooser for ACTION_OPEN_DOCUMENT with any type, offering the image gallery view as
	 * an extra choice; nothing starts unless some app can handle that view intent.
	 */
	private void dispatchAttachFileIntent() {
		Intent getIntent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if (getIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			pickIntent.setType("*/*");
			getIntent.setType("*/*");

			Intent chooserIntent = Intent.createChooser(pickIntent, getString(R.string.wert_select_file));
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{getIntent});

			startActivityForResult(chooserIntent, TablesFieldsNames.MIME_TYPES);
		}
	}

	/**
	 * Creates the folder under the app's external files directory if needed. Names are stamped to
	 * the second, as in "IMG_" plus yyyyMMdd_HHmmss plus ".png", so two captures in the same
	 * second share one name.
	 */
	public static File getTempFile(Context context) {
		String file_path = context.getExternalFilesDir(null) + File.separator + ".MivirioHidden" + File.separator + "NewDocuments" + File.separator + "New";
		File dir = new File(file_path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(dir, "IMG_" + timeStamp + ".png");
	}

}
