/*
 * Shows the player's profile (name, chips, games won, played and lost, and avatar), read from
 * PreferenceManager in updateProfileViews. When editing is allowed, the name can be edited inline
 * and is sent with GameApi.pushGameData, and the picture can come from the gallery, the camera or
 * a built-in avatar unlocked by a rewarded ad. Gallery and camera images both end up in
 * cameraPhotoFile and pass through CropImage, and the path CropImage returns is stored as the user
 * picture. The static handler lets other code refresh the chips or apply an ad-unlocked avatar; it
 * is set in onCreate and cleared in finish and onDestroy. On Android 6 and later, permissions are
 * requested one at a time through the static permissionIndex before the gallery or camera opens.
 */
package com.welritia.spiteandmalice;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import mimelin.ClickBinder;

import eu.janmuller.android.simplecropimage.CropImage;

import mimelin.AppDialogs;
import mimelin.CircularImageView;
import mimelin.FontHelper;
import mimelin.GameApi;
import mimelin.Logger;
import mimelin.PreferenceManager;
import mimelin.SoundManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Profile screen activity; it is its own OnClickListener, so the close, edit-image, avatar and
 * edit-name views share onClick, which tells them apart by reference.
 */
public class ProfileActivity extends BaseGameActivity implements View.OnClickListener {

	ImageView screenFrame;
	TextView titleView;
	TextView uniqueIdView;
	ImageView closeButton;

	TextView userNameView;
	TextView coinView;
	TextView wonGamesView;
	TextView gamesPlayView;

	TextView gamesPlayedCountView;
	TextView gamesLostView;
	TextView gamesLostCountView;
	TextView gamesWonCountView;
	ImageButton editImageButton;
	ImageButton editNameButton;
	EditText nameEdit;
	ImageView coinIconView;
	View divider;

	SoundManager soundManager;
	/**
	 * Static so other classes can reach the live screen; it is null before onCreate and after
	 * finish or onDestroy, so any sender has to check it first.
	 */
	public static Handler handler;
	/**
	 * Passed to CropImage as "image-path".
	 */
	private File tempPhotoFile;
	/**
	 * Receives both the camera output and the gallery copy, and is passed to CropImage as
	 * "image-path1".
	 */
	private File cameraPhotoFile;
	AppDialogs appDialogs = AppDialogs.getInstance();
	/**
	 * Boxed Boolean that the if in onCreate unboxes; it stays true unless the intent extra says
	 * otherwise.
	 */
	Boolean hideEditControls = true;

	/**
	 * Matched by index with the permissions array, so entry i is the request code used when asking
	 * for permissions[i].
	 */
	private static int[] permissionRequestCodes = { 3005, 3010, 3006 };
	/**
	 * Static, so its value carries over to later ProfileActivity instances in the same process,
	 * and the chain resumes where it stopped.
	 */
	private static int permissionIndex = 0;
	CircularImageView avatarImage;
	Dialog infoDialog;
	Dialog photoDialog;
	Dialog avatarDialog;
	Context context;
	AvatarAdapter avatarAdapter;
	/**
	 * One flag per avatar cell: true shows the select tag and false shows the watch-ads tag. The
	 * adapter holds this same list, so changes made in the handler appear after
	 * notifyDataSetChanged.
	 */
	ArrayList<Boolean> avatarSelected = new ArrayList<Boolean>();

	@Override
	public void onClick(View v) {

		// overridePendingTransition is called after finish so the slide-out animation applies to
		// this screen's exit.
		if (v == closeButton) {
			soundManager.playButtonSound();
			finish();
			overridePendingTransition(0, R.anim.close_from_right);
		} else if (v == editImageButton || v == avatarImage) {
			soundManager.playButtonSound();
			showChoosePhotoDialog();
			overridePendingTransition(R.anim.open_from_right, 0);

		} else if (v == editNameButton) {
			soundManager.playButtonSound();
			// The button toggles: a visible label means start editing, and otherwise the edited
			// name is committed.
			if (userNameView.getVisibility() == View.VISIBLE) {
				// The field is prefilled with the stored name, not the label text.
				nameEdit.setText(PreferenceManager.getUsername());
				nameEdit.setVisibility(View.VISIBLE);
				userNameView.setVisibility(View.INVISIBLE);
				editNameButton.setBackgroundResource(R.drawable.name_done);
				nameEdit.requestFocus();
				// getSystemService can return null, hence the check before showing the keyboard.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.showSoftInput(nameEdit, 0);

			} else {

				// Focus is cleared and the keyboard hidden while the field still has its window
				// token.
				nameEdit.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null)
					imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
				nameEdit.setVisibility(View.GONE);
				// The field is cleared after reading, so the next edit starts from the prefill.
				// Example: stored "Ann" and entered " ann " trims to "ann", which matches ignoring
				// case, so nothing is saved or pushed.
				String enteredName = nameEdit.getText().toString().trim();
				nameEdit.setText("");
				if (!enteredName.equalsIgnoreCase("")
						&& !PreferenceManager.getUsername().equalsIgnoreCase(
								enteredName)) {
					userNameView.setText(enteredName);
					PreferenceManager.setUsername(enteredName);
					// The new name is sent only after it is stored locally.
					GameApi.pushGameData();
				}
				userNameView.setVisibility(View.VISIBLE);
				editNameButton.setBackgroundResource(R.drawable.btn_edit);
			}
		}
	}// end of onClick

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_screen);
		soundManager = SoundManager.getInstance(ProfileActivity.this);
		// The shared AppDialogs singleton is pointed at this screen, so dialogs it shows later use
		// this activity.
		appDialogs.activity = this;
		appDialogs.context = this;
		// Installs a VM policy built from an empty builder, which turns off VM checks such as the
		// one that rejects file URIs handed to other apps.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		// A true "Fromwhere" extra hides the edit buttons. Without the extra, hideEditControls
		// stays true, so the controls are hidden by default.
		if (getIntent().hasExtra("Fromwhere"))
			hideEditControls = getIntent().getExtras().getBoolean("Fromwhere");

		// Keeps the display on while the profile is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// context must be set before initFonts, because FontHelper.init reads it.
		context = this;
		initFonts();
		createHandler();
		// Views must be bound before applyTypefaces and setClickListeners, which use them;
		// applyTypefaces also needs FontHelper.font from initFonts.
		bindViews();
		applyTypefaces();
		setClickListeners();
		if (hideEditControls) {
			editImageButton.setVisibility(View.GONE);
			editNameButton.setVisibility(View.GONE);
			avatarImage.setEnabled(false);

		} else {
			editImageButton.setVisibility(View.VISIBLE);
			editNameButton.setVisibility(View.VISIBLE);
			avatarImage.setEnabled(true);
		}
		// Filled from stored preferences after the typefaces are applied.
		updateProfileViews();
		// Temporary images go to the external storage root when it is mounted, and otherwise to
		// the app's private files directory.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
			cameraPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo1.jpg");
		} else {
			tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
			cameraPhotoFile = new File(getFilesDir(), "temp_photo1.jpg");
		}
		// The UID label appears only when a unique id is stored.
		if (!TextUtils.isEmpty(PreferenceManager.getUniqueId())) {
			uniqueIdView.setText("UID : " + PreferenceManager.getUniqueId());
			uniqueIdView.setVisibility(View.VISIBLE);
		} else {
			uniqueIdView.setVisibility(View.GONE);
		}

		nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				// This repeats the commit branch of onClick, including the push of the new name
				// with GameApi.pushGameData. Returning false lets the IME apply its default Done
				// handling as well.
				if (actionId == EditorInfo.IME_ACTION_DONE) {

					nameEdit.setVisibility(View.GONE);
					String enteredName = nameEdit.getText().toString().trim();
					nameEdit.setText("");
					if (!enteredName.equalsIgnoreCase("")
							&& !PreferenceManager.getUsername()
									.equalsIgnoreCase(enteredName)) {
						userNameView.setText(enteredName);
						PreferenceManager.setUsername(enteredName);
						GameApi.pushGameData();
					}
					userNameView.setVisibility(View.VISIBLE);
					editNameButton.setBackgroundResource(R.drawable.btn_edit);

				}

				return false;
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared here too, in case the activity is destroyed without passing through finish.
		handler = null;
	}

	@Override
	public void finish() {
		// Cleared as soon as finishing starts, so code reading the static handler gets null
		// instead of reaching a closing screen.
		handler = null;
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity; the button sound and the right-slide
		// exit are added after it, as with the close button.
		super.onBackPressed();

		soundManager.playButtonSound();
		finish();
		overridePendingTransition(0, R.anim.close_from_right);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// On a grant the chain moves on to the next permission.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			Logger.logPrint(">>>>> onRequestPermissionsResult PERMISSION_GRANTED");
			requestNextPermission();
		} else {
			// requestNextPermission advanced the index before asking, so this steps back to the
			// denied permission and the next attempt asks for it again. Example: WRITE at index 0
			// is requested, the index becomes 1, a denial sets it back to 0, and the info dialog's
			// OK then closes the screen.
			permissionIndex--;
			Logger.logPrint(">>>>> onRequestPermissionsResult PERMISSION_DENIED");
			showPermissionDeniedDialog();
		}
	}

	/**
	 * Builds a fixed list of 15 drawables whose positions match the stored avatar index and the
	 * avatarSelected positions. When a custom picture is stored, it also clears every selection
	 * flag so no built-in avatar shows as chosen.
	 */
	public ArrayList<Integer> buildAvatarList() {
		ArrayList<Integer> avatars = new ArrayList<>();
		avatars.add(R.drawable.default_avatar);
		avatars.add(R.drawable.av1);
		avatars.add(R.drawable.av3);
		avatars.add(R.drawable.av4);
		avatars.add(R.drawable.av5);
		avatars.add(R.drawable.av6);
		avatars.add(R.drawable.av7);
		avatars.add(R.drawable.av8);
		avatars.add(R.drawable.av10);
		avatars.add(R.drawable.av11);
		avatars.add(R.drawable.av12);
		avatars.add(R.drawable.av13);
		avatars.add(R.drawable.av14);
		avatars.add(R.drawable.av15);
		avatars.add(R.drawable.av16);

		if (!PreferenceManager.getUserPicture().equals("")) {
			for (int j = 0; j < avatarSelected.size(); j++) {
				avatarSelected.set(j, false);
			}
		}
		return avatars;
	}

	/**
	 * Creates the avatar dialog once and reuses it; for a reused dialog it returns early if the
	 * activity is finishing or destroyed or the dialog is already showing.
	 */
	public void showAvatarDialog() {
		Logger.logPrint("selectAvatarPopUp  in ProfileActivity >> "
				+ ProfileActivity.class.getSimpleName());
		boolean isDialogShown = true;
		try {
			if (avatarDialog == null) {
				avatarDialog = new Dialog(this, R.style.Theme_Transparent);
				avatarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				avatarDialog.setContentView(R.layout.avatar_dialogue);
				avatarDialog.setCancelable(true);
				if (avatarDialog.getWindow() != null)
					avatarDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

			} else {
				// isDestroyed exists only from API 17, hence the two checks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if (isFinishing() || isDestroyed()
							|| avatarDialog.isShowing())
						isDialogShown = false;
				} else {
					if (isFinishing() || avatarDialog.isShowing())
						isDialogShown = false;
				}
			}
		} catch (Exception e) {
			isDialogShown = false;
			e.printStackTrace();
		}
		if (!isDialogShown)
			return;

		AppCompatTextView notesTv = (AppCompatTextView) avatarDialog
				.findViewById(R.id.notes);
		notesTv.setTypeface(FontHelper.font, Typeface.BOLD);

		RecyclerView avatarRecyclerView = (RecyclerView) avatarDialog
				.findViewById(R.id.avatr_recycler);
		Button closeDialogButton = (Button) avatarDialog
				.findViewById(R.id.close);

		// Appends 15 flags, true only at the stored avatar index. Example: stored index 3 gives
		// false, false, false, true, then eleven false.
		for (int i = 0; i < 15; i++) {
			if (PreferenceManager.getAvatarIndex() == i) {
				avatarSelected.add(true);
			} else {
				avatarSelected.add(false);
			}
		}

		avatarAdapter = new AvatarAdapter(buildAvatarList(), avatarSelected);
		// A grid of 5 columns, so the 15 avatars fill 3 rows.
		LinearLayoutManager layoutManager = new GridLayoutManager(
				getApplicationContext(), 5);

		layoutManager.setOrientation(RecyclerView.VERTICAL);
		avatarRecyclerView.setLayoutManager(layoutManager);
		avatarRecyclerView.bringToFront();
		avatarRecyclerView.setAdapter(avatarAdapter);

		if (!isFinishing()) {
			// The dialog is shown unfocusable so it cannot reset the activity's system UI flags,
			// those flags are copied onto it, and then focus is restored.
			avatarDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			avatarDialog.show();
			avatarDialog
					.getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							ProfileActivity.this.getWindow().getDecorView()
									.getSystemUiVisibility());
			avatarDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}

		// Dismissing keeps the dialog object, so the next call reuses it.
		ClickBinder.of(closeDialogButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				avatarDialog.dismiss();

			}
		});
	}

	private void createHandler() {
		// Created in onCreate on the main thread, so messages are handled there. Returning false
		// lets the Handler's own handleMessage run as well.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {

				// chips changed
				case 2067:
					// formatChips takes the chip count as a string.
					coinView.setText(String.format("%s", PreferenceManager
							.formatChips("" + PreferenceManager.getChips())));
					break;

				// avatar unlocked after watching an ad
				case 456856:

					// pendingAvatarPosition is set by the avatar cell click before the ad is
					// shown; it must be 0 to 14 here, since it indexes the 15-entry avatar list
					// and the flags.
					int position = AppDialogs.pendingAvatarPosition;
					avatarImage.setImageResource(buildAvatarList().get(position));
					// Clearing the custom picture makes updateProfileViews and buildAvatarList
					// treat the built-in avatar as current.
					PreferenceManager.setUserPicture("");
					PreferenceManager.setAvatarImage(buildAvatarList().get(
							position));
					PreferenceManager.setAvatarIndex(position);

					if (avatarDialog != null) {
						avatarDialog.dismiss();
					}
					AppDialogs.dismissSafely(photoDialog);

					// Only the unlocked position stays selected. avatarAdapter exists here because
					// the pending position is set only from the adapter's click handler.
					for (int i = 0; i < avatarSelected.size(); i++) {
						avatarSelected.set(i, false);
					}
					avatarSelected.set(position, true);
					avatarAdapter.notifyDataSetChanged();
					// Reset so a later message cannot reuse the old position.
					AppDialogs.pendingAvatarPosition = -1;
					break;
				}

				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK)
			return;
		try {

			// Request code 1 is the gallery pick, 4 the camera shot and 3 the crop result; 2 also
			// goes straight to cropping.
			if (requestCode == 1) {
				try {
					if (data.getData() == null)
						return;
					// The picked content is copied into cameraPhotoFile, the same file a camera
					// shot is written to, so the crop step handles both sources the same way.
					// Both streams are closed, also when the copy fails.
					try (InputStream inputStream = getContentResolver()
							.openInputStream(data.getData());
						 FileOutputStream fileOutputStream = new FileOutputStream(
								cameraPhotoFile)) {
						if (inputStream != null)
							copyStream(inputStream, fileOutputStream);
					}
					cropImage();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (requestCode == 2) {
				cropImage();
			} else if (requestCode == 4) {
				cropImage();
			} else if (requestCode == 3) {
				// CropImage returns the saved crop's path in the "image-path" extra.
				String path = data.getStringExtra("image-path");
				Logger.logPrint("" + path);
				if (path == null) {
					return;
				}
				// The path is stored before decoding, so it persists even if the decode below
				// fails, and updateProfileViews loads it on the next visit.
				PreferenceManager.setUserPicture(path);
				Logger.logPrint("1111 "
						+ PreferenceManager.getUserPicture());
				try {
					Bitmap userImage = BitmapFactory.decodeFile(PreferenceManager
							.getUserPicture());
					// If decodeFile cannot read the file it returns null, and createScaledBitmap
					// then throws; the catch leaves the current image in place.
					userImage = Bitmap.createScaledBitmap(userImage, 256, 256,
							false);
					avatarImage.setImageBitmap(userImage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (OutOfMemoryError o) {
		}
	}

	private void initFonts() {
		// Fonts must be ready before applyTypefaces and the dialogs read FontHelper.font.
		FontHelper.init(context);
	}

	private void bindViews() {
		screenFrame = (ImageView) findViewById(R.id.frmScreenprofile);
		titleView = (TextView) findViewById(R.id.tvTitleprofile);
		uniqueIdView = (TextView) findViewById(R.id.tvUniqueId);
		closeButton = (ImageView) findViewById(R.id.ivCloseprofile);
		gamesWonCountView = (TextView) findViewById(R.id.txtGamewon_count);
		userNameView = (TextView) findViewById(R.id.user_name);
		coinView = (TextView) findViewById(R.id.txt_profile_coin);
		wonGamesView = (TextView) findViewById(R.id.txtwon_game);
		gamesPlayView = (TextView) findViewById(R.id.txtGames_play);
		gamesPlayedCountView = (TextView) findViewById(R.id.txtGameplayed_count);
		gamesLostView = (TextView) findViewById(R.id.txtGames_Lost);
		gamesLostCountView = (TextView) findViewById(R.id.txtGamelost_count);
		editImageButton = (ImageButton) findViewById(R.id.btn_image_edit);
		coinIconView = (ImageView) findViewById(R.id.img_coinprofile);
		divider = findViewById(R.id.profile_horizontalline);
		avatarImage = (CircularImageView) findViewById(R.id.profile_image);
		editNameButton = (ImageButton) findViewById(R.id.btn_edit_name);
		nameEdit = (EditText) findViewById(R.id.edtname);
	}

	private void applyTypefaces() {
		// Each view gets the shared font; most sizes are 15, with 20 for the title and 19 for the
		// name label and the edit field.
		uniqueIdView.setTypeface(FontHelper.font);
		titleView.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(titleView, 20);
		userNameView.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(userNameView, 19);
		coinView.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(coinView, 15);
		wonGamesView.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(wonGamesView, 15);
		gamesWonCountView.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(gamesWonCountView, 15);
		gamesPlayView.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(gamesPlayView, 15);
		gamesPlayedCountView.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(gamesPlayedCountView, 15);
		gamesLostView.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(gamesLostView, 15);
		gamesLostCountView.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(gamesLostCountView, 15);
		nameEdit.setTypeface(FontHelper.font);
		FontHelper.setEditTextSize(nameEdit, 19);
	}

	private void setClickListeners() {
		// All four views route their clicks to onClick above.
		ClickBinder.of(closeButton).setOnClickListener(this);
		ClickBinder.of(editImageButton).setOnClickListener(this);
		ClickBinder.of(avatarImage).setOnClickListener(this);
		ClickBinder.of(editNameButton).setOnClickListener(this);
	}

	private void updateProfileViews() {

		userNameView.setText(String.format("%s",
				PreferenceManager.getUsername()));
		// Losses are derived rather than stored. Example: 10 played and 4 won show 6 lost.
		int lost = PreferenceManager.getGamePlayed()
				- PreferenceManager.getGamesWon();
		coinView.setText(String.format("%s", PreferenceManager
				.formatChips("" + PreferenceManager.getChips())));
		gamesLostCountView.setText(String.format("%d", lost));
		// The played count goes through formatChips, while the won and lost counts use plain %d.
		gamesPlayedCountView.setText(String.format("%s", PreferenceManager
				.formatChips("" + PreferenceManager.getGamePlayed())));
		gamesWonCountView.setText(String.format("%d",
				PreferenceManager.getGamesWon()));
		try {
			// An empty stored picture means a built-in avatar drawable. Otherwise the file is
			// decoded, and if it is missing the view keeps its layout image.
			if (PreferenceManager.getUserPicture().equals("")) {
				avatarImage.setImageResource(PreferenceManager
						.getAvatarImage());
			} else {
				Logger.logPrint("_IMAGE_PATH : "
						+ PreferenceManager.getUserPicture());
				File imgFile = new File(PreferenceManager.getUserPicture());
				if (imgFile.exists()) {
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
							.getAbsolutePath());
					avatarImage.setImageBitmap(myBitmap);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void pickFromGallery() {
		try {
			soundManager.playButtonSound();
			// The chooser is dismissed first; the picked image comes back with request code 1.
			AppDialogs.dismissSafely(photoDialog);
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 1);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private void captureFromCamera() {
		try {
			soundManager.playButtonSound();
			AppDialogs.dismissSafely(photoDialog);
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			Uri uri = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				// From Android 7 the camera app gets a content URI from FileProvider, and the
				// authority has to match a provider declared for the app; older versions get a
				// plain file URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					uri = FileProvider.getUriForFile(
							this, "com.welritia.spiteandmalice.provider",
							cameraPhotoFile);

				} else {
					uri = Uri.fromFile(cameraPhotoFile);
				}
			}
			// When external storage is not mounted, uri stays null and is passed as the output
			// extra as is.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the caller's avatar and flag lists by reference, so updates made elsewhere to
	 * avatarSelected appear after notifyDataSetChanged.
	 */
	public class AvatarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		ArrayList<Integer> avatars;
		ArrayList<Boolean> selectedFlags;

		AvatarAdapter(ArrayList<Integer> avatarImages,
				ArrayList<Boolean> selectedFlag) {
			this.avatars = avatarImages;
			this.selectedFlags = selectedFlag;

		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
				int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.avatar_grid_item, parent, false);
			return new AvatarViewHolder(v);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
				int position) {
			if (holder instanceof AvatarViewHolder) {
				AvatarViewHolder avatarHolder = (AvatarViewHolder) holder;
				// The image is taken from the holder's current adapter position.
				avatarHolder.avatarImage.setImageResource(avatars.get(holder
						.getAdapterPosition()));

				ClickBinder.of(avatarHolder.avatarImage).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// A tap needs a connection. With a ready ad, the position is recorded for
						// the handler's avatar-unlock case and the ad is shown; with no ready ad,
						// a load is started and the video reward dialog appears instead.
						PreferenceManager.hasInternetConnection().subscribe(connectionStatus -> {

							if (connectionStatus) {

								if (DashboardActivity.rewardedAdManager != null && DashboardActivity.rewardedAdManager.isAdReady()) {

									AppDialogs.profileVideoPending = true;
									AppDialogs.pendingAvatarPosition = position;
									DashboardActivity.rewardedAdManager.showAd(ProfileActivity.this);
								} else if (DashboardActivity.rewardedAdManager != null){
									DashboardActivity.rewardedAdManager.loadAd();
									AppDialogs.videoDialogShowing = true;
									// videoDialogShowing stays true until the dialog's callback
									// resets it.
									appDialogs.showVideoRewardDialog(ProfileActivity.this,
											result -> AppDialogs.videoDialogShowing = false);
								}

							} else {
								appDialogs.showConfirmationDialog(ProfileActivity.this,
										getResources().getString(R.string.network_problem),"No Internet Available");
							}
						});

					}
				});
				// The select tag is visible only on selected cells. It applies that avatar at once
				// with no ad and clears any custom picture.
				ClickBinder.of(avatarHolder.selectTag).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						avatarImage.setImageResource(avatars.get(holder
								.getAdapterPosition()));
						PreferenceManager.setUserPicture("");
						PreferenceManager.setAvatarImage(avatars.get(holder
								.getAdapterPosition()));
						if (avatarDialog != null) {
							avatarDialog.dismiss();
						}
					}
				});

				// Each cell shows exactly one of the two tags, chosen by its flag.
				if (selectedFlags.get(position)) {
					avatarHolder.selectTag.setVisibility(View.VISIBLE);
					avatarHolder.watchAdsTag.setVisibility(View.GONE);
				} else {
					avatarHolder.watchAdsTag.setVisibility(View.VISIBLE);
					avatarHolder.selectTag.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public int getItemCount() {
			return avatars.size();
		}

		private class AvatarViewHolder extends RecyclerView.ViewHolder {
			/**
			 * The two tags overlay the avatar image in each cell.
			 */
			private AppCompatImageView watchAdsTag, selectTag;
			private CircularImageView avatarImage;

			private AvatarViewHolder(View view) {
				super(view);
				avatarImage = (CircularImageView) view
						.findViewById(R.id.image);
				selectTag = (AppCompatImageView) view
						.findViewById(R.id.select_tag);
				watchAdsTag = (AppCompatImageView) view
						.findViewById(R.id.watchAds);

			}
		}
	}

	/**
	 * Returns if the chooser is already showing; otherwise it builds a new dialog each time and
	 * replaces the reference.
	 */
	private void showChoosePhotoDialog() {
		Logger.logPrint("ChoosePhotoSelect  in ProfileActivity >> "
				+ ProfileActivity.class.getSimpleName());

		if (photoDialog != null && photoDialog.isShowing()) {
			return;
		}
		photoDialog = new Dialog(this, R.style.Theme_Transparent);
		photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		photoDialog.setContentView(R.layout.alert_dialog);

		photoDialog.setCancelable(true);
		if (photoDialog.getWindow() != null)
			photoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		TextView titleTv = (TextView) photoDialog.findViewById(R.id.title);
		TextView messageTv = (TextView) photoDialog.findViewById(R.id.message);
		Button galleryButton = (Button) photoDialog.findViewById(R.id.button1);
		Button cameraButton = (Button) photoDialog.findViewById(R.id.button2);
		Button avatarsButton = (Button) photoDialog.findViewById(R.id.button3);
		Button cancelButton = (Button) photoDialog.findViewById(R.id.button4);
		titleTv.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(titleTv, 20);
		messageTv.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(messageTv, 15);
		galleryButton.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(galleryButton, 15);
		cameraButton.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(cameraButton, 15);
		avatarsButton.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(avatarsButton, 15);
		cancelButton.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(cancelButton, 15);
		galleryButton.setText("Gallery");
		cameraButton.setText("Camera");
		avatarsButton.setText("Avatar");
		cancelButton.setText("Cancel");
		titleTv.setText("Profile Pic");
		messageTv.setText("Select your Avatar");

		galleryButton.setVisibility(View.VISIBLE);
		cameraButton.setVisibility(View.VISIBLE);
		avatarsButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		ClickBinder.of(galleryButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On Android 6 and later the permission chain runs first unless
				// appDialogs.permissionsGranted is set; the chain ends by calling
				// showChoosePhotoDialog, and the user then taps again.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Logger.logPrint(">>>>> PERMISSION_CHECK FIRST TIME:: ");
					if (!appDialogs.permissionsGranted) {
						requestNextPermission();
					} else {
						pickFromGallery();
					}
				} else {
					pickFromGallery();
				}
			}
		});

		ClickBinder.of(cameraButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Logger.logPrint(">>>>> PERMISSION_CHECK FIRST TIME:: ");
					if (!appDialogs.permissionsGranted) {
						requestNextPermission();
					} else {
						captureFromCamera();
					}
				} else {
					captureFromCamera();
				}
			}
		});

		ClickBinder.of(avatarsButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundManager.playButtonSound();
				// The avatar dialog is shown before the chooser is dismissed.
				showAvatarDialog();
				AppDialogs.dismissSafely(photoDialog);
			}
		});

		ClickBinder.of(cancelButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundManager.playButtonSound();
				AppDialogs.dismissSafely(photoDialog);
			}
		});

		// Shown only while the activity is not finishing.
		if (!ProfileActivity.this.isFinishing())
			AppDialogs.showSafely(photoDialog);

	}

	// Asks for the permissions one at a time; once all are handled the photo chooser is shown again.
	private void requestNextPermission() {
		try {
			Log.e("PRofile", "CURRENT_PERMISSION::::::" + permissionIndex
					+ " permissions.length  ::::" + permissions.length);
			// An index outside the array means every permission has been handled. Example: with
			// three permissions, index 3 marks them granted and reopens the chooser.
			if (permissionIndex < 0 || permissionIndex > permissions.length - 1) {
				Logger.logPrint(">>>>> " + "ChoosePhotoSelect After Permission");
				appDialogs.permissionsGranted = true;
				showChoosePhotoDialog();
			} else {
				// A missing permission is requested and the index advanced; the answer arrives in
				// onRequestPermissionsResult, which calls back here. A permission already held is
				// skipped by recursing at once. Example: both storage permissions held and the
				// camera not gives 0, 1, 2, a CAMERA request, and then 3.
				if (ContextCompat.checkSelfPermission(ProfileActivity.this, permissions[permissionIndex]) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ProfileActivity.this,
							new String[] { permissions[permissionIndex] },
							permissionRequestCodes[permissionIndex]);
					permissionIndex = permissionIndex + 1;
					Log.e("Profile", "come if" + permissionIndex);
				} else {
					permissionIndex = permissionIndex + 1;
					Log.e("Profile", "come else" + permissionIndex);
					requestNextPermission();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Order matters: it matches permissionRequestCodes and the order in which the permissions are
	 * asked.
	 */
	private String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA };

	/**
	 * Any earlier info dialog is dismissed and replaced. Only the OK button is shown, and it
	 * closes the whole screen, not just the dialog.
	 */
	@SuppressLint("CutPasteId")
	private void showInfoDialog(String title, String message) {
		Logger.logPrint("showinfodialog  in DashboardActivity >> "
				+ ProfileActivity.class.getSimpleName());
		if (infoDialog != null) {
			if (infoDialog.isShowing()) {
				infoDialog.dismiss();
			}
			infoDialog = null;
		}
		infoDialog = new Dialog(this, R.style.Theme_Floating_Transparent);
		infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (infoDialog.getWindow() != null)
			infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		infoDialog.setContentView(R.layout.dialog);
		TextView titleTv = (TextView) infoDialog.findViewById(R.id.tvTitle);
		// Padding is scaled by appDialogs to the screen size.
		titleTv.setPadding(appDialogs.scaleWidth(20),
				appDialogs.scaleHeight(20),
				appDialogs.scaleWidth(20),
				appDialogs.scaleHeight(20));
		titleTv.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(titleTv, 17);
		titleTv.setText(title);
		TextView messageTv = (TextView) infoDialog.findViewById(R.id.tvMessage);
		messageTv.setTypeface(FontHelper.font);
		FontHelper.setTextViewSize(messageTv, 17);

		Button okButton = (Button) infoDialog.findViewById(R.id.button1);
		okButton.setTypeface(FontHelper.font);
		FontHelper.setButtonTextSize(okButton, 17);
		okButton.setText("Ok");
		Button cancelButton = (Button) infoDialog.findViewById(R.id.button2);
		cancelButton.setVisibility(View.GONE);
		messageTv.setText(message);

		ClickBinder.of(okButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				infoDialog.dismiss();
				soundManager.playButtonSound();

				ProfileActivity.this.finish();
			}
		});
		if (!ProfileActivity.this.isFinishing()) {
			if (infoDialog.getWindow() != null) {
				infoDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				infoDialog
						.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								ProfileActivity.this.getWindow().getDecorView()
										.getSystemUiVisibility());
			}
			infoDialog.show();
			if (infoDialog.getWindow() != null)
				infoDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	/**
	 * Copies until read returns -1, writing only the bytes read, so the last partial chunk is
	 * written correctly. The caller closes both streams.
	 */
	private void copyStream(InputStream in, OutputStream out) throws IOException {
		final byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Starts CropImage with both file paths, circle cropping and equal aspect values of 6 and 6
	 * for a square crop; the result returns with request code 3.
	 */
	private void cropImage() {

		try {

			final Intent intent = new Intent(getApplicationContext(), CropImage.class);
			intent.putExtra("image-path", tempPhotoFile.getPath());
			intent.putExtra("image-path1", cameraPhotoFile.getPath());
			intent.putExtra("scale", true);
			intent.putExtra("circleCrop", true);
			intent.putExtra("aspectX", 6);
			intent.putExtra("aspectY", 6);
			startActivityForResult(intent, 3);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shown after a denied permission; its OK closes the profile screen.
	 */
	private void showPermissionDeniedDialog() {

		showInfoDialog("Stop!", "App needs following permissions to proceed. "
				+ "\n\nExternal Storage Access " + "\n\n Please grant those permissions to play. "
				+ "\n Your data is safe and secure with us!");

	}
}
