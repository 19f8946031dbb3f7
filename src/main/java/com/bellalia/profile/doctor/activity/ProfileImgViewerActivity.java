/*
 * Shows a swipeable pager of profile banner images, opened through the router at a given starting
 * position. It keeps labels for the 1-based current index, the total count and the current image's
 * name in step with the selected page. An operation overlay stays visible until the first touch or
 * page change. A per-user SharedPreferences flag then keeps it hidden on later openings. Tapping
 * the small image closes the viewer.
 */
package com.bellalia.profile.doctor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bellalia.common.widget.ViewPagerFixed;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.bellalia.profile.R;
import com.bellalia.profile.doctor.adapter.ProfileImgGalleryAdapter;
import com.bellalia.profile.model.ProfileBannerImgsInfo;
import com.bellalia.router.patientProfile.proxy.PatientProfilePaths;

import java.util.List;

@Route(path = "/activityprofileimgviewer1417763163/activity/ProfileImgViewerActivity")
public class ProfileImgViewerActivity extends Activity implements View.OnClickListener {
  protected RelativeLayout showOperationLayout;
  protected ImageView smallImg;
  protected TextView descriptionTxt;
  protected TextView currentTxt;
  protected TextView centerTxt;
  protected TextView totalTxt;

  private ViewPagerFixed mViewPager;
  private ProfileImgGalleryAdapter mImageGalleryAdapter;
  private SharedPreferences sharedPreferences;
  public static final String SP_NAME_MAIN = "sp_profile";
  /**
   * The current user's id is appended to this prefix, so each user on the device has a separate
   * overlay flag.
   */
  public static final String SP_KEY = "show_image_";
  private int mPosition;
  private List<ProfileBannerImgsInfo> imageUrls;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pp_profile_image_viewer);
    titleBarStatus(true);
    initData();
    initView();
    initClick();
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.small_img) {
      onBackPressed();
    }
  }

  private void initData() {
    Bundle bundle = getIntent().getExtras();
    PatientProfilePaths.ActivityProfileImgViewer params = PatientProfilePaths.ActivityProfileImgViewer.with(bundle);
    mPosition = params.getPosition();
    // A raw cast; the rest of the class reads the elements as ProfileBannerImgsInfo.
    imageUrls = (List) params.getImageUrls();
    sharedPreferences = getSharedPreferences(SP_NAME_MAIN, MODE_PRIVATE);
  }

  private void initView() {
    showOperationLayout = (RelativeLayout) findViewById(R.id.show_operation_layout);
    smallImg = (ImageView) findViewById(R.id.small_img);
    smallImg.setOnClickListener(this);
    descriptionTxt = (TextView) findViewById(R.id.description_txt);
    currentTxt = (TextView) findViewById(R.id.current_txt);
    centerTxt = (TextView) findViewById(R.id.center_txt);
    totalTxt = (TextView) findViewById(R.id.total_txt);
    mViewPager = (ViewPagerFixed) findViewById(R.id.viewPager);
    mViewPager.setOnPageChangeListener(mOnPageChangeListener);
    mImageGalleryAdapter = new ProfileImgGalleryAdapter(this, imageUrls, this);
    mViewPager.setAdapter(mImageGalleryAdapter);
    mViewPager.setCurrentItem(mPosition);

    // Defaults to true, so the overlay shows until hideShowOperation has stored false for this
    // user.
    boolean hadShowHeadImg = sharedPreferences.getBoolean(SP_KEY + DcUserDB.getUserId(), true);
    showOperationLayout.setVisibility(hadShowHeadImg ? View.VISIBLE : View.GONE);
    setPosition();
  }

  private void initClick() {
    mViewPager.setTouchScreen(new ViewPagerFixed.TouchScreen() {
      @Override
      public void onTouch() {
        hideShowOperation();
      }
    });
  }

  private void setPosition() {
    // The label is 1-based, so mPosition 0 shows "1".
    currentTxt.setText(String.valueOf(mPosition + 1));
    totalTxt.setText(String.valueOf(imageUrls.size()));
    String description = "";
    // The name is shown only when mPosition lies inside the list; with 3 images, mPosition 2
    // passes (3 >= 3), while 3 fails and leaves the description empty.
    if (imageUrls != null && imageUrls.size() != 0 && imageUrls.size() >= mPosition + 1) {
      description = imageUrls.get(mPosition).name;
    }
    descriptionTxt.setText(description);
  }

  private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {}

    // Any page change hides the overlay and stores the flag before mPosition and the labels are
    // updated.
    public void onPageSelected(int position) {
      hideShowOperation();
      mPosition = position;
      setPosition();
    }
  };

  private void hideShowOperation() {
    // commit writes the flag synchronously, so it is stored before the overlay is hidden.
    sharedPreferences.edit().putBoolean(SP_KEY + DcUserDB.getUserId(),
        false).commit();
    showOperationLayout.setVisibility(View.GONE);
  }

  /**
   * On API 23 and up, true clears the light-status-bar flag and false sets it, and the bar is
   * painted black in both cases. On API 21–22, true gives a transparent bar, otherwise a fixed
   * parsed color. Older versions are left unchanged, and this class only passes true.
   */
  private void titleBarStatus(boolean b) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int flag = !b ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
          : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      this.getWindow().getDecorView().setSystemUiVisibility(flag);
      this.getWindow().setStatusBarColor(Color.BLACK);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      this.getWindow().setStatusBarColor(b?Color.TRANSPARENT:Color.parseColor("#66000000"));
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Do nothing
    }
  }
}
