/*
 * Shows the signed-in user's profile from the cached KEY_USER object and lets the user replace the
 * avatar. Tapping the avatar offers the camera, which writes a temp JPEG and returns with request
 * code 0, or the gallery, which returns a URI with request code 1. onActivityResult sends each
 * result to a handler that decodes a Bitmap and calls uploadAvatar. Without storage write
 * permission, uploadAvatar parks the bitmap in pendingAvatar until onRequestPermissionsResult
 * grants access and retries. The avatar view changes only after the upload returns.
 */
package com.book.truyen.tangthuvien.ui.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.component.widget.TtvTextView;
import com.book.truyen.tangthuvien.models.api.User;

import de.hdodenhof.circleimageview.CircleImageView;

import app.network.api.ResponseCallback;
import app.tracking.CommonUtil;
import app.tracking.FileUtil;
import app.tracking.LogUtil;
import app.tracking.PrefsHelper;
import app.config.AppConstants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileAct extends BaseActivity implements View.OnClickListener {
  /**
   * Set by createImageFile or handleGalleryResult and read by handleCameraResult, so it always
   * points at the most recent capture or pick.
   */
  public String currentPhotoPath;
  public String imageFileName;
  public File photoFile;
  /**
   * Bitmap waiting for the storage permission answer; onRequestPermissionsResult uploads it once
   * access is granted.
   */
  public Bitmap pendingAvatar;
  public boolean hasStoragePermission = false;
  public CircleImageView avatarView;
  public User user;
  public TtvTextView titleView;

  /**
   * The flag is only set synchronously when access is already granted or the API level is below
   * 23. Otherwise the user is asked with request code 112, the flag stays unchanged, and the
   * answer comes later in onRequestPermissionsResult.
   */
  public final void requestStoragePermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
      if (!hasPermission) {
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 112);
      } else {
        hasStoragePermission = true;
      }
    } else {
      hasStoragePermission = true;
    }
  }

  @Override public int getLayoutId() {
    return R.layout.view_dialog_user;
  }

  @Override public void initView() {

  }

  @Override public void setupListeners() {

  }

  /**
   * context must be an Activity: the transition needs the cast, which would throw after the
   * activity has already been started.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, ProfileAct.class));
    ((Activity) context).overridePendingTransition(R.anim.slide_right_entry, R.anim.hold);
  }

  @Override public void initData() {
    // Loads the user cached at login; the null check below covers getObject returning null.
    user = (User) PrefsHelper.getInstance().getObject("KEY_USER", null, new User());
    View btClose = findViewById(R.id.btClose);
    TtvTextView tvName = findViewById(R.id.tvName);
    titleView = findViewById(R.id.tvTitle);
    avatarView = findViewById(R.id.ivAvatar);
    CommonUtil.setClickListener(btClose, this);
    CommonUtil.setClickListener(avatarView, this);
    if (user != null) {
      tvName.setText(user.getFullName());
      RequestBuilder<Drawable> request = Glide.with(this).load(user.getAvatar_link());
      request.placeholder(R.drawable.default_avatar);
      request.into(avatarView);
      // Title priority is the rank rendered as HTML if it is non-empty, then the plain usertitle,
      // then a fixed default title.
      if (user.getRank() != null && !user.getRank().equalsIgnoreCase("")) {
        titleView.setText(Html.fromHtml(user.getRank()));
      } else if (user.getUsertitle() != null && !user.getUsertitle().equalsIgnoreCase("")) {
        titleView.setText(user.getUsertitle());
      } else {
        titleView.setText("Bá Tánh Bình Dân");
      }

      // With an opening tag set, the name is rebuilt as opentag + full name + closetag and
      // rendered as HTML, e.g. "<b>", "Reader", "</b>" shows a bold Reader.
      if (user.getOpentag() != null && !user.getOpentag().equalsIgnoreCase("")) {
        tvName.setText(Html.fromHtml(String.format("%s%s%s", user.getOpentag(), user.getFullName(), user.getClosetag())));
      }
    }
  }

  /**
   * File.createTempFile inserts a unique number between the prefix and ".jpg", so two captures in
   * the same second get different files; the absolute path is kept for handleCameraResult.
   */
  public final File createImageFile() throws IOException {
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    imageFileName = "JPEG_" + timeStamp + "_";
    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    File image = File.createTempFile(imageFileName, ".jpg", storageDir);
    currentPhotoPath = image.getAbsolutePath();
    return image;
  }

  /**
   * The camera app wrote the image to currentPhotoPath through EXTRA_OUTPUT. A media-scan
   * broadcast makes the file visible to galleries, and then the full file is decoded as ARGB_8888
   * and uploaded.
   */
  public final void handleCameraResult() {
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    File f = new File(currentPhotoPath);
    Uri contentUri = Uri.fromFile(f);
    mediaScanIntent.setData(contentUri);
    this.sendBroadcast(mediaScanIntent);
    if (currentPhotoPath != null && imageFileName != null) {
      photoFile = new File(currentPhotoPath);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPreferredConfig = Bitmap.Config.ARGB_8888;
      Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath, options);
      uploadAvatar(bitmap);
    }
  }

  /**
   * First tries to turn the picked URI into a file path through the MediaStore DATA column. If no
   * path comes back, the bitmap is decoded straight from the content stream instead.
   */
  public final void handleGalleryResult(Intent data) {
    Uri selectedImage = data.getData();
    String[] filePathColumn = { MediaStore.Images.Media.DATA };
    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
    currentPhotoPath = null;
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        currentPhotoPath = cursor.getString(columnIndex);
      }
      cursor.close();
    }
    if (currentPhotoPath != null) {
      imageFileName = new File(currentPhotoPath).getName();
      if (currentPhotoPath != null && imageFileName != null) {
        photoFile = new File(currentPhotoPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(currentPhotoPath, options);
        uploadAvatar(bitmap);
      }
    } else {
      try {
        uploadAvatar(BitmapFactory.decodeStream(getContentResolver().openInputStream(selectedImage)));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Choices are matched by their label text, so renaming an item also means changing its equals
   * check below.
   */
  public final void showImageSourceDialog() {
    final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Add Photo!");
    builder.setItems(items, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int item) {
        if (items[item].equals("Take Photo")) {
          Intent takePictureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
          // Continues only if some app can handle image capture and the temp file was created;
          // otherwise the tap does nothing.
          if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            try {
              photoFile = createImageFile();
            } catch (IOException e) {
              e.printStackTrace();
              photoFile = null;
            }
            if (photoFile != null) {
              takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
              startActivityForResult(takePictureIntent, 0);
            }
          }
        } else if (items[item].equals("Choose from Library")) {
          Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
          intent.setType("image/*");
          startActivityForResult(Intent.createChooser(intent, "Select File"), 1);
        } else if (items[item].equals("Cancel")) {
          dialog.dismiss();
        }
      }
    });
    builder.show();
  }

  /**
   * Checks for permission before every upload. The bitmap is saved to a file and sent as a
   * multipart form with user_id and avatar parts.
   */
  public final void uploadAvatar(final Bitmap bitmap) {
    requestStoragePermission();
    if (!hasStoragePermission) {
      pendingAvatar = bitmap;
      return;
    }
    File file = FileUtil.saveBitmap(bitmap, "avatar");
    Map<String, RequestBody> partMap = new HashMap<>();

    // user_id is taken from AppConstants.loadingState, which holds the user id set at login.
    String descriptionString = "" + AppConstants.loadingState;
    RequestBody description = RequestBody.create(MediaType.parse("text/plain"), descriptionString);

    partMap.put("user_id", description);
    // If saveBitmap returns null, nothing is sent.
    if (file == null) return;
    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
    // The key carries the filename into the Content-Disposition name quotes, e.g. for a file
    // avatar.jpg it gives name="avatar"; filename="avatar.jpg".
    partMap.put("avatar\"; filename=\"" + file.getName(), requestFile);
    ApplicationTVV.getInstance().getApi().updateAvatar(partMap).enqueue(new ResponseCallback<ResponseBody>() {
      @Override public void handleResponse(String keyName, Call<ResponseBody> call, Response<ResponseBody> response) {
        LogUtil.verbose("Upload", "success");
        // The new bitmap is shown only on handleResponse; on error the old avatar stays.
        avatarView.setImageBitmap(bitmap);
      }

      @Override public void handleError(Call<ResponseBody> call, Throwable t) {
        LogUtil.verbose("Upload", "Fail");
      }
    });
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled captures or picks come back without RESULT_OK and are ignored.
    if (resultCode == RESULT_OK) {
      if (requestCode == 1) {
        handleGalleryResult(data);
      } else if (requestCode == 0) {
        handleCameraResult();
      }
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btClose:
        finish();
        break;
      case R.id.ivAvatar:
        showImageSourceDialog();
        break;
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature has to come before the content view is set, so both window calls happen
    // before super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
  }

  /**
   * On grant, retries the upload with the parked pendingAvatar; on denial, shows a long toast and
   * drops nothing, so the bitmap stays parked.
   */
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case 112:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          hasStoragePermission = true;
          uploadAvatar(pendingAvatar);
        } else {
          hasStoragePermission = false;
          Toast.makeText(this, "Ứng dụng cần cho phép quyền truy cập thẻ nhớ để thay đổi avatar.", Toast.LENGTH_LONG).show();
        }
    }
  }
}
