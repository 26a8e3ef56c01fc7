/*
 * Activity that lets the user choose a keyboard background image from the camera or the gallery,
 * previews the saved image for portrait or landscape, and passes the chosen picture on to
 * CropActivity. The camera and gallery buttons record the source in ActivityIntent, advance the
 * shared ad counter, then launch a request: 99 for the camera, 98 for the gallery. The camera
 * writes its photo to mFileTemp. onActivityResult decodes the result, downsizes and rotates camera
 * photos, rewrites mFileTemp as a JPEG, and starts CropActivity as request 7 with tmpflg, the
 * orientation flag. The result of request 7 refreshes the preview from keyboard_image.png or
 * keyboard_image_land.png in the files directory. When the screen was opened with NotificationFlg,
 * leaving it cancels the ShowNotification alarm and schedules it again.
 */
package com.lanmerex.keyboardthreed.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.receiverNservice.ShowNotification;
import com.lanmerex.keyboardthreed.utils.Helper;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.rey.material.widget.Button;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class ChooseImageActivity extends AppCompatActivity {

    /**
     * Temp JPEG path. The camera writes to it through a FileProvider URI, and onActivityResult
     * overwrites it with the processed camera or gallery bitmap before cropping. It is static, so
     * each onCreate reassigns it.
     */
    public static File mFileTemp;
    /**
     * Source chosen by the last button: 1 for camera, 2 for gallery. PassIntent reads it and
     * launches nothing for any other value.
     */
    int ActivityIntent;
    /**
     * Read from the launch extras. When true, leaving the screen reschedules the notification
     * alarm, and back also opens StartActivity.
     */
    boolean NotificationFlg;
    LinearLayout banner_AdView;
    /**
     * Editor on the default preferences. It is created in onCreate and written by onBackPressed
     * and onDestroy.
     */
    SharedPreferences.Editor edit;
    ImageView ivKB;
    ImageView ivImage;
    LinearLayout.LayoutParams param;
    RelativeLayout keyboardPreview;
    /**
     * Order matters: the mode is set first, then the ad counter advances, then PassIntent reads
     * the mode.
     */
    View.OnClickListener onclickbtnCamera = view -> {
        ActivityIntent = 1;
        showInterstitial();
        PassIntent();
    };
    View.OnClickListener onclickbtnGallery = view -> {
        ActivityIntent = 2;
        showInterstitial();
        PassIntent();
    };
    /**
     * Keyboard overlays indexed by the saved theme_no preference. Only values 0 to 8 are valid;
     * any other stored value throws in onCreate.
     */
    int[] res = {R.drawable.kbd_trans, R.drawable.kbd_trans1, R.drawable.kbd_trans2,
            R.drawable.kbd_trans3, R.drawable.kbd_trans4, R.drawable.kbd_trans5,
            R.drawable.kbd_trans6, R.drawable.kbd_trans7, R.drawable.kbd_trans8};
    /**
     * Preview orientation: false is portrait, true is landscape. It picks the saved image to show
     * and is sent to CropActivity as the flg extra.
     */
    boolean tmpflg = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_choose);

        // Requested at startup. The returned flag is not used, so the screen carries on whether or
        // not permission is granted.
        requestStoragePermission();

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Change Image");
        toolbar_title.setTypeface(Helper.txtface);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // getExtras is null when the launching intent carries no extras, so callers must supply at
        // least one. A missing NotificationFlg reads as false.
        Bundle bundle=getIntent().getExtras();
        NotificationFlg = bundle.getBoolean("NotificationFlg");

        // The temp file goes on shared external storage when it is mounted and in app-private
        // files otherwise. Both use the name temp_photo.jpeg.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        else
            mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");

        Button btnCamera = findViewById(R.id.btnCameraForImageChooseAct);
        btnCamera.setTypeface(Helper.txtface);
        Button btnGallery = findViewById(R.id.btnGalleryForImageChooseAct);
        btnGallery.setTypeface(Helper.txtface);
        keyboardPreview = findViewById(R.id.rlKeyboardPreviewForImgChoose);

        // The preview box starts at the portrait keyboard height; setOrientationPreview swaps in
        // the landscape height when needed.
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));
        keyboardPreview.setLayoutParams(param);

        btnCamera.setOnClickListener(onclickbtnCamera);
        btnGallery.setOnClickListener(onclickbtnGallery);

        ivImage = findViewById(R.id.ivSelImageForImgChoose);

        // tmpflg still holds its initial false here, so first creation always loads the portrait
        // image.
        if(tmpflg){
            try {
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else{
            try {
                // decodeFile returns null when no image has been saved yet, which leaves the view
                // empty rather than throwing.
                ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ivKB = findViewById(R.id.ivSelKeyboardForImgChoose);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        edit = prefs.edit();
        // With no stored theme_no, index 0 selects the first overlay.
        int KBSelectedId = prefs.getInt("theme_no", 0);
        ivKB.setBackgroundResource(res[KBSelectedId]);

        Button btnPort = findViewById(R.id.btnPotraitForImgChoose);
        btnPort.setTypeface(Helper.txtface);
        final Button btnLand = findViewById(R.id.btnLandscapeForImgChoose);
        btnLand.setTypeface(Helper.txtface);
        // Choosing portrait swaps the two indicator colours and disables this button until
        // landscape is picked, so repeat taps do nothing.
        btnPort.setOnClickListener(v -> {

            tmpflg = false;
            setOrientationPreview(false);
            findViewById(R.id.viewPortForImgChoose).setBackgroundColor(getResources().getColor(R.color.colorWhite));
            findViewById(R.id.viewLandForImgChoose).setBackgroundColor(getResources().getColor(R.color.colorBlack));
            btnPort.setClickable(false);
            btnLand.setClickable(true);
        });

        // Mirror of the portrait handler: the landscape button disables itself and re-enables
        // portrait.
        btnLand.setOnClickListener(v -> {

            tmpflg =true;
            setOrientationPreview(true);
            findViewById(R.id.viewPortForImgChoose).setBackgroundColor(getResources().getColor(R.color.colorBlack));
            findViewById(R.id.viewLandForImgChoose).setBackgroundColor(getResources().getColor(R.color.colorWhite));
            btnPort.setClickable(true);
            btnLand.setClickable(false);
        });

        // The container must be found before LoadBanner runs, because LoadBanner either fills it
        // or hides it.
        banner_AdView = (LinearLayout)findViewById(R.id.banner_AdView);
        LoadBanner();
    }

    /**
     * Checks CAMERA and requests it with the storage permissions; the result is ignored by its only
     * caller.
     */
    private boolean requestStoragePermission() {
        // Below API 23, permissions are granted at install, so this returns true without asking.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Only CAMERA is checked. If it is already granted, the storage permissions are not
            // requested here even when they are missing.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied first permission asks again while the system still shows the prompt for it.
        if (grantResults.length > 0) {
            // Only index 0 is examined, which is CAMERA in this class's request, so denying only
            // the storage permissions causes no retry.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[0]))
                requestStoragePermission();
        }
    }

    /**
     * Called only from onCreate here, so a banner that is not ready at that moment stays hidden
     * for the rest of this screen.
     */
    public void LoadBanner() {
        if(UnityAds.isReady(Helper.AdsBannerId))
        {
            Helper.showBannerAds(ChooseImageActivity.this, banner_AdView);
        }
        else
        {
            banner_AdView.setVisibility(View.GONE);
        }
    }

    /**
     * Helper.AdsCounter is static, so the count carries across screens that touch it. Example: a
     * counter at 1 becomes 2, a video ad shows, and it resets to 0, so every second call here
     * shows an ad.
     */
    private void showInterstitial() {

        Helper.AdsCounter++;
        if(Helper.AdsCounter == 2)
        {
            Helper.showVideoAds(ChooseImageActivity.this);
            Helper.AdsCounter = 0;
        }
    }

    private void PassIntent() {
        // The camera app writes the full-size photo to mFileTemp through a content URI under this
        // FileProvider authority. The result intent therefore carries no image, and the photo is
        // read back from the file.
        if (ActivityIntent == 1) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(ChooseImageActivity.this, "com.lanmerex.keyboardthreed.provider", mFileTemp));
            startActivityForResult(cameraIntent, 99);
        } else if (ActivityIntent == 2) {
            // Gallery pick with request code 98; the chosen image's URI returns in the result
            // data.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 98);
        }
    }

    /**
     * Rotates the bitmap by its EXIF orientation and returns a mutable ARGB_8888 copy; returns
     * the bitmap unrotated when the EXIF read fails.
     */
    public static Bitmap adjustImageOrientation(File mCurrentPhotoPath, Bitmap image) {
        ExifInterface exif;
        try {
            exif = new ExifInterface(mCurrentPhotoPath.getAbsolutePath());

            // A missing tag reads as ORIENTATION_NORMAL, which leaves rotate at 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;
            // Flipped and transposed orientations fall to default and are left unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                default:
                    break;
            }

            if (rotate != 0) {
                int w = image.getWidth();
                int h = image.getHeight();

                Matrix mtx = new Matrix();
                // createBitmap shifts the rotated bounds back to the origin. For example, a
                // 4000x3000 bitmap tagged ROTATE_90 comes out 3000x4000.
                mtx.preRotate(rotate);
                //Bitmap.createBitmap returns an immutable bitmap from the source bitmap, the new bitmap may be the same object as source
                image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);

            }
            return image.copy(Bitmap.Config.ARGB_8888, true);

        } catch (IOException e) {
        }
        return image;
    }

    /**
     * flag true sets the landscape keyboard height and the landscape image; false sets the
     * portrait ones. A new LayoutParams replaces param each time. A missing file decodes to null
     * and clears the view.
     */
    private void setOrientationPreview(boolean flag) {

        if(flag){

            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.land_keyboard_height));
            keyboardPreview.setLayoutParams(param);

            ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png"));
        }else{
            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.keyboard_height));
            keyboardPreview.setLayoutParams(param);
            ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir().getAbsolutePath() + "/keyboard_image.png"));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the preview stays as it was.
        if (resultCode == RESULT_OK) {

            // Camera (99) decodes the temp file; any other non-gallery request, such as crop 7,
            // refreshes the preview of the current orientation.
            if (requestCode != 98) {
                if (requestCode == 99) {
                    try {
                        // Two-pass decode. This bounds-only pass returns null but fills outWidth
                        // and outHeight.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);

                        // Those bounds and the target size Utils.w by Utils.h minus 100 go to
                        // calculateInSampleSize. Its result sets the downsampling factor that the
                        // second pass decodes with.
                        options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, Utils.h - 100);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), options);

                        // A failed decode fails here or at compress, and the catch falls through to
                        // the gallery path below.
                        bitmap = adjustImageOrientation(mFileTemp, bitmap);

                        // The temp photo is replaced in place by the rotated, downsampled JPEG at
                        // quality 100.
                        FileOutputStream fos = new FileOutputStream(mFileTemp);

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();

                        Intent cropIntent = new Intent(ChooseImageActivity.this, CropActivity.class);
                        cropIntent.putExtra("flg", tmpflg);
                        // The OK result of request 7 comes back through the else branch above and
                        // refreshes the preview.
                        startActivityForResult(cropIntent, 7);
                        // Returning here skips the gallery handling below.
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    setOrientationPreview(tmpflg);
                    return;
                }
            }

            // Gallery result, also reached when the camera result fails; the camera hands back no
            // data, so that case ends in the catch below.
            Uri selectedImgUri = data == null ? null : data.getData();

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImgUri);

                options.inSampleSize = Utils.calculateInSampleSize(options, Utils.w, Utils.h - 100);
                options.inJustDecodeBounds = false;
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImgUri);

                // The gallery image is re-encoded into the same temp file the camera uses, so both
                // sources start CropActivity the same way.
                FileOutputStream fos = new FileOutputStream(mFileTemp);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Intent cropIntent = new Intent(ChooseImageActivity.this, CropActivity.class);
                cropIntent.putExtra("flg", tmpflg);
                startActivityForResult(cropIntent, 7);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the saved image of the current orientation is shown.
                setOrientationPreview(tmpflg);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With NotificationFlg set, the ShowNotification alarm is cancelled and recreated, and any
        // exception is caught so finish still runs.
        if(NotificationFlg)
        {
            try {

                edit.putBoolean("fiveMinNoti", false);

                // The same Intent and request code 0 match the existing alarm, so cancel removes
                // it. FLAG_CANCEL_CURRENT also drops the old PendingIntent before building a new
                // one.
                PendingIntent service = PendingIntent.getService(getApplicationContext(), 0,
                        new Intent(getApplicationContext(), ShowNotification.class), PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager1 = (AlarmManager) ChooseImageActivity.this.getSystemService(Context.ALARM_SERVICE);
                alarmManager1.cancel(service);

                Calendar cal2 = Calendar.getInstance();
                cal2.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);

                // CurrentMiliSeconds stores the moment of this rescheduling; the commit also saves
                // fiveMinNoti.
                edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
                edit.commit();
                // The date comes from now plus Utils.sevendayMillisecond, and these calls
                // overwrite its clock fields. The first alarm therefore lands at the Utils hour,
                // minute and second of that day, which may be before or after the exact offset
                // instant.
                cal2.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
                cal2.set(Calendar.MINUTE, Utils.MinuteNotification);
                cal2.set(Calendar.SECOND, Utils.SecondNotification);

                // Repeats every 24 hours.
                alarmManager1.setRepeating(AlarmManager.RTC_WAKEUP, cal2.getTimeInMillis(), AlarmManager.INTERVAL_DAY, service);

                // StartActivity is opened only on the NotificationFlg path, before this screen
                // finishes.
                Intent i = new Intent(getApplicationContext(), StartActivity.class);
                startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // RESULT_OK is returned in every case, even when no image was changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDestroy() {
        // The same rescheduling runs here without a try block, so an exception propagates out of
        // onDestroy. After a back press with NotificationFlg it runs a second time, cancelling and
        // replacing the alarm just set.
        if(NotificationFlg)
        {
            edit.putBoolean("fiveMinNoti",false);

            PendingIntent service = PendingIntent.getService(getApplicationContext(), 0,
                    new Intent(getApplicationContext(), ShowNotification.class),PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager1 = (AlarmManager) ChooseImageActivity.this.getSystemService(Context.ALARM_SERVICE);
            alarmManager1.cancel(service);

            Calendar cal2 = Calendar.getInstance();
            cal2.setTimeInMillis(System.currentTimeMillis() + Utils.sevendayMillisecond);

            edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
            edit.commit();
            cal2.set(Calendar.HOUR_OF_DAY, Utils.HourNotification);
            cal2.set(Calendar.MINUTE, Utils.MinuteNotification);
            cal2.set(Calendar.SECOND, Utils.SecondNotification);

            alarmManager1.setRepeating(AlarmManager.RTC_WAKEUP, cal2.getTimeInMillis(), AlarmManager.INTERVAL_DAY,service);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The up arrow enabled in onCreate is routed through onBackPressed, so it behaves exactly like
     * back: alarm handling, then RESULT_OK and finish.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
