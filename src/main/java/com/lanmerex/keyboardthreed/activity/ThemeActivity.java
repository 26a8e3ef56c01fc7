/*
 * Shows a list of keyboard theme previews built from app assets and lets the user pick one.
 * onCreate sets up the toolbar, chooses paddings from the screen width in Utils.w, then fills two
 * lists of asset URIs: theme images from "themes" and background images from "background". Both
 * lists are bound by row position to a ListView through CustomAdapter. Each row draws the theme
 * image over a background layer; when Utils.isPhotoSet is true, that layer is the bitmap decoded
 * from keyboard_image.png in the app's files directory. Tapping a row saves the position as
 * "theme_no" in the default shared preferences on a worker thread and updates
 * Utils.selectedThemeNo, then returns the position as the activity result and finishes.
 */
package com.lanmerex.keyboardthreed.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.lanmerex.keyboardthreed.R;
import com.lanmerex.keyboardthreed.utils.Helper;
import com.lanmerex.keyboardthreed.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ThemeActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{

    /**
     * Holds the user photo decoded from keyboard_image.png and stays null when that file does not
     * exist; rows use it only when Utils.isPhotoSet is true.
     */
    Bitmap bm = null;
    /**
     * Row position indexes both this list and themeArray, so the "background" asset folder needs
     * at least as many files as "themes" for every row to find a background.
     */
    ArrayList<String> gridArray = new ArrayList<>();
    ArrayList<String> themeArray = new ArrayList<>();
    ListView lv;
    /**
     * Height in pixels of both image layers in a row; all three width branches in init set it to
     * 448.
     */
    int h;
    String path = null;
    LinearLayout banner_AdView;

    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    /**
     * Read from the "flgbool" extra; when true, going back also starts StartActivity before this
     * activity closes.
     */
    boolean tmpflg;
    /**
     * padding is the outer spacing around each row; pad is the border inset, which the selected
     * row raises by 5.
     */
    int padding, pad;
    String[] names;
    String[] themenames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Set Theme");
        textView.setTypeface(Helper.txtface);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        init();
        bindView();
        bindListview();

        banner_AdView = (LinearLayout) findViewById(R.id.banner_AdView);
        LoadBanner();
    }

    /**
     * Shows the banner only when UnityAds reports the banner placement ready; otherwise the
     * container is set to GONE so it takes no space in the layout.
     */
    public void LoadBanner() {
        if (UnityAds.isReady(Helper.AdsBannerId)) {
            Helper.showBannerAds(this, banner_AdView);
        } else {
            banner_AdView.setVisibility(View.GONE);
        }
    }

    private void showInterstitial() {

        // The counter is a static field on Helper, so its count carries over between separate
        // launches of this activity.
        Helper.AdsCounter++;

        // show a video ad on every second theme selection
        if (Helper.AdsCounter == 2) {
            Helper.showVideoAds(this);
            Helper.AdsCounter = 0;
        }

    }


    /**
     * Returns bare file names without the folder, so callers prefix them with the asset URI path;
     * list is called twice, once for the log line and once for the result.
     */
    private String[] listAssetNames(String strDirectoryName) throws IOException {
        Log.d("tag", "Asset : " + getAssets().list(strDirectoryName).length);
        return getAssets().list(strDirectoryName);
    }

    /**
     * Configures the shared ImageLoader singleton with lower thread priority, one cached size per
     * image in memory, MD5-hashed disk cache file names and LIFO order, so the rows requested most
     * recently load first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onBackPressed() {
        if (tmpflg) {
            startActivity(new Intent(getApplicationContext(), StartActivity.class));
        }
        super.onBackPressed();
    }

    private void init() {
        // Width breakpoints: for example Utils.w = 600 falls in the second branch and gives
        // padding 10 and pad 2.
        if (Utils.w < 480) {
            padding = 5;
            pad = 1;
            h = 448;
        } else if (Utils.w < 700) {
            padding = 10;
            pad = 2;
            h = 448;
        } else {
            padding = 20;
            pad = 1;
            h = 448;
        }

        // getExtras is dereferenced directly, so the launching intent must carry an extras bundle.
        tmpflg = getIntent().getExtras().getBoolean("flgbool");
    }

    private void bindView() {
        lv = (ListView) findViewById(R.id.lvThemeForActivityTheme);
    }

    DisplayImageOptions options;

    private void bindListview() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit = prefs.edit();

        // The loader must be initialized before the adapter's getView issues any displayImage
        // call.
        initImageLoader(getApplicationContext());

        // An empty URI shows a green and a failed load a black placeholder.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(new ColorDrawable(0xff00ff00))
                .showImageOnFail(new ColorDrawable(0xff000000))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        try {
            names = listAssetNames("themes");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String e : names) {
            gridArray.add("assets://themes/" + e);
        }

        try {
            themenames = listAssetNames("background");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (String e : themenames) {
            themeArray.add("assets://background/" + e);
        }

        // Rows are built later, during layout, so the photo decoded below is already in bm when
        // getView first runs.
        lv.setAdapter(new CustomAdapter());
        lv.setOnItemClickListener(this);

        String f = new StringBuilder(getFilesDir().getAbsolutePath()).append("/keyboard_image.png").toString();
        File file = new File(f);

        // The decode runs only when the saved photo exists; ARGB_8888 keeps its alpha channel,
        // unlike the RGB_565 used for the asset previews.
        if (file.exists()) {
            path = new StringBuilder(getFilesDir().getAbsolutePath()).append("/keyboard_image.png").toString();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeFile(path, options);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("wait please!");
        dialog.show();

        (new Thread(() -> {
            edit.putInt("theme_no", position);
            edit.commit();

            // setPhoto runs only when no user photo is set and the tapped row differs from the
            // current selection; for example, tapping the already selected row 3 skips it.
            if (Utils.isPhotoSet == false && Utils.selectedThemeNo != position) {
                try {
                    Utils.setPhoto(getApplicationContext(), position);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

            // Updated only after the comparison above, which therefore sees the previous
            // selection.
            Utils.selectedThemeNo = position;

            runOnUiThread(() -> {
                dialog.dismiss();
                Intent i = new Intent();
                Utils.flg_lang_change = 0;
                // The caller reads the chosen row from the "selected" extra of the RESULT_OK
                // intent.
                i.putExtra("selected", position);
                setResult(RESULT_OK, i);
                ThemeActivity.this.finish();
                showInterstitial();
            });
        })).start();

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
     * Row count and items come from gridArray alone; themeArray is read by the same position
     * inside getView.
     */
    class CustomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gridArray.size();
        }

        @Override
        public Object getItem(int position) {
            return gridArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call builds a new view tree and ignores convertView, so no state from an
            // earlier row carries over.
            LinearLayout ll = new LinearLayout(getApplicationContext());
            ll.setPadding(padding, padding, padding, padding);
            RelativeLayout rl = new RelativeLayout(getApplicationContext());
            rl.setGravity(Gravity.CENTER);

            ImageView img = new ImageView(getApplicationContext());
            ImageView img1 = new ImageView(getApplicationContext());

            // FIT_XY stretches each image to the full row width and the fixed height h, ignoring
            // aspect ratio.
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img1.setScaleType(ImageView.ScaleType.FIT_XY);

            img.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, h));
            img1.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, h));

            // Loads the theme preview into the top layer and fades it in once the bitmap arrives.
            ImageLoader.getInstance().displayImage(gridArray.get(position), img, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Animation animation = AnimationUtils.loadAnimation(ThemeActivity.this, android.R.anim.fade_in);
                    view.setAnimation(animation);
                    animation.start();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

            // Chooses the background layer: the decoded user photo, or the asset background at the
            // same position.
            if (Utils.isPhotoSet == true) {
                try {
                    img1.setImageBitmap(bm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ImageLoader.getInstance().displayImage(themeArray.get(position), img1, options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            Animation animation = AnimationUtils.loadAnimation(ThemeActivity.this, android.R.anim.fade_in);
                            view.setAnimation(animation);
                            animation.start();
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // img1 is added first so that img, added after it, is drawn on top of it inside the
            // RelativeLayout.
            rl.addView(img1);
            rl.addView(img);

            // img2 is the selection badge, pinned to the top right by rb and added only to the
            // selected row.
            ImageView img2 = new ImageView(getApplicationContext());
            img2.setBackgroundResource(R.drawable.selectedthemeimage);

            RelativeLayout.LayoutParams rb = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rb.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            // The selected row gets white_border1 and a larger inset, for example pad 2 gives 7 on
            // each side; other rows get white_border and the plain pad.
            if (position == Utils.selectedThemeNo) {
                try {
                    img2.setLayoutParams(rb);
                    rl.addView(img2);

                    rl.setBackgroundResource(R.drawable.white_border1);
                    rl.setPadding(pad + 5, pad + 5, pad + 5, pad + 5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    rl.setBackgroundResource(R.drawable.white_border);
                    rl.setPadding(pad, pad, pad, pad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ll.addView(rl);
            return ll;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so the tmpflg handling applies there
        // too.
        if (id == android.R.id.home) {

            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
