/*
 * Lets the user pick a part of a photo with the keyboard's shape and saves it as the keyboard
 * image. onCreate decodes the photo, sizes the largest frame with the keyboard's aspect ratio that
 * fits, and centres it. CropView draws the photo and moves that shared frame Rect as the finger
 * drags, and save cuts exactly that rectangle out of photo. The frame stays in photo pixels
 * throughout, so save uses it directly and only the view converts touch distances through its
 * scale.
 */
package com.lanmerex.keyboardthreed.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.utils.Helper;
import com.lanmerex.keyboardthreed.utils.Utils;

import java.io.FileOutputStream;

/**
 * Crops the photo in ChooseImageActivity.mFileTemp to the keyboard's shape for the orientation in
 * "flg" (false portrait, true landscape). The frame is dragged over the photo; Done saves the
 * frame as keyboard_image.png or keyboard_image_land.png and returns RESULT_OK; back keeps the old
 * image and returns RESULT_CANCELED.
 */
public class CropActivity extends AppCompatActivity {

    boolean flg;
    Bitmap photo;
    /**
     * The part of the photo that is kept, in photo pixels.
     */
    Rect frame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Crop Image");
        textView.setTypeface(Helper.txtface);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        flg = getIntent().getBooleanExtra("flg", false);
        photo = BitmapFactory.decodeFile(ChooseImageActivity.mFileTemp.getAbsolutePath());
        if (photo == null) {
            finish();
            return;
        }
        // The keyboard spans the screen's width for that orientation at the keyboard's height.
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // The landscape keyboard spans the longer screen side and the portrait keyboard the
        // shorter one.
        float keyboardWidth = flg ? Math.max(screen.widthPixels, screen.heightPixels) : Math.min(screen.widthPixels, screen.heightPixels);
        float keyboardHeight = getResources().getDimension(flg ? R.dimen.land_keyboard_height : R.dimen.keyboard_height);
        int width = photo.getWidth();
        // For a 1000×2000 photo with a 1080×600 keyboard, height = round(1000·600/1080) = 556,
        // which fits. For a 2000×500 photo it would be 1111, so height drops to 500 and width
        // becomes round(500·1080/600) = 900.
        int height = Math.round(width * keyboardHeight / keyboardWidth);
        if (height > photo.getHeight()) {
            height = photo.getHeight();
            width = Math.round(height * keyboardWidth / keyboardHeight);
        }
        // Centres the frame; in the 2000×500 example left = (2000 − 900) / 2 = 550 and top = 0.
        int left = (photo.getWidth() - width) / 2;
        int top = (photo.getHeight() - height) / 2;
        frame = new Rect(left, top, left + width, top + height);

        ((FrameLayout) findViewById(R.id.flCropForCrop)).addView(new CropView(this));
        findViewById(R.id.btnDoneForCrop).setOnClickListener(v -> save());
    }

    private void save() {
        String name = flg ? "/keyboard_image_land.png" : "/keyboard_image.png";
        try {
            // createBitmap needs the frame inside the photo; the clamping in onTouchEvent keeps it
            // there.
            Bitmap cropped = Bitmap.createBitmap(photo, frame.left, frame.top, frame.width(), frame.height());
            FileOutputStream fos = new FileOutputStream(getFilesDir().getAbsolutePath() + name);
            cropped.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            // Both the static flag and the "isPhotoSet" preference are set, so
            // Utils.setStaticVariables reloads the same value later.
            Utils.isPhotoSet = true;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isPhotoSet", true).commit();
            setResult(RESULT_OK);
        } catch (Exception e) {
            // On failure no result is set, so the caller gets the activity's default
            // RESULT_CANCELED, and the screen still closes.
            e.printStackTrace();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Draws the photo scaled to the view's width, dims what lies outside the frame and moves the
     * frame with the finger, kept inside the photo.
     */
    class CropView extends View {
        final Paint dim = new Paint();
        final Paint border = new Paint();
        float scale, lastX, lastY;

        CropView(Context context) {
            super(context);
            dim.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // One scale for both axes fits the whole photo in the view. Drawing after canvas.scale
            // works in photo pixels, so the frame is drawn without conversion.
            scale = Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
            canvas.scale(scale, scale);
            canvas.drawBitmap(photo, 0, 0, null);
            // The four strips cover the areas above and below the frame, then left and right of it
            // between its top and bottom.
            canvas.drawRect(0, 0, photo.getWidth(), frame.top, dim);
            canvas.drawRect(0, frame.bottom, photo.getWidth(), photo.getHeight(), dim);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, dim);
            canvas.drawRect(frame.right, frame.top, photo.getWidth(), frame.bottom, dim);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // scale is 0 until the first onDraw, so moves before that are ignored rather than
            // divided by zero.
            if (event.getAction() == MotionEvent.ACTION_MOVE && scale > 0) {
                // Converts finger movement to photo pixels; at scale 0.5, a 30 px drag moves the
                // frame 60 photo pixels.
                int dx = Math.round((event.getX() - lastX) / scale);
                int dy = Math.round((event.getY() - lastY) / scale);
                // Limits the move so the frame can travel left only as far as left = 0 and right
                // only until it meets the photo's right edge.
                dx = Math.max(-frame.left, Math.min(dx, photo.getWidth() - frame.right));
                dy = Math.max(-frame.top, Math.min(dy, photo.getHeight() - frame.bottom));
                frame.offset(dx, dy);
                invalidate();
            }
            // Updated for every action, including the first touch, so the first move is measured
            // from where the finger went down.
            lastX = event.getX();
            lastY = event.getY();
            // Consuming every event, including the first touch, is what keeps the following move
            // events coming to this view.
            return true;
        }
    }
}
