/*
 * Fragment that hosts a Baidu MapView and forwards its own lifecycle to it. The map options come
 * from the constructor or from the arguments bundle written by newInstance(BaiduMapOptions);
 * onCreate reads the bundle only when the constructor gave none. Without options, onCreateView
 * returns null and no map exists. onResume resumes the map, hides its zoom controls and logo image
 * and then notifies the listener, while the destroy callbacks clear the map, destroy it and drop
 * the reference.
 */
package com.bellalia.patientcircle.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ZoomControls;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;
import com.bellalia.analysis.track.FragmentStartTimeTack;

import bellalia.aspectjx.track.FragmentTack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DoctorSupportMapFragment extends Fragment {
	// 埋点用的 AspectJ 连接点
	private static final JoinPoint.StaticPart CREATE_VIEW_PART;
	private static final JoinPoint.StaticPart START_PART;
	private static final JoinPoint.StaticPart RESUME_PART;
	private static final JoinPoint.StaticPart DESTROY_VIEW_PART;
	private static final JoinPoint.StaticPart DESTROY_PART;

	static {
		// Builds the five lifecycle join point descriptions once; each call pairs one with the
		// live fragment for the tracking aspects.
		Factory factory = new Factory("DoctorSupportMapFragment.java", DoctorSupportMapFragment.class);
		CREATE_VIEW_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView",
						"com.bellalia.patientcircle.fragments.DoctorSupportMapFragment",
						"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
						"inflater:container:savedInstanceState", "", "android.view.View"), 97);
		START_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onStart", "com.bellalia.patientcircle.fragments.DoctorSupportMapFragment", "",
						"", "", "void"), 116);
		RESUME_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onResume", "com.bellalia.patientcircle.fragments.DoctorSupportMapFragment",
						"", "", "", "void"), 131);
		DESTROY_VIEW_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onDestroyView",
						"com.bellalia.patientcircle.fragments.DoctorSupportMapFragment", "", "", "", "void"), 170);
		DESTROY_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onDestroy", "com.bellalia.patientcircle.fragments.DoctorSupportMapFragment",
						"", "", "", "void"), 182);
	}

	private onMapResumeListener mlistener;
	/**
	 * Created in onCreateView only when options exist, and set back to null on destruction, so
	 * null here means no live map.
	 */
	private MapView mBaiduMapView;
	private BaiduMapOptions mBaiduMapOptions;
	/**
	 * Bundle key under which newInstance stores the options and from which onCreate reads them
	 * back.
	 */
	private static final String ARG_MAP_OPTIONS = "baidu_map_options";

	public DoctorSupportMapFragment() {
	}

	public DoctorSupportMapFragment(
			BaiduMapOptions baiduMapOptions) {
		mBaiduMapOptions = baiduMapOptions;
	}

	/**
	 * 创建一个新的 DoctorSupportMapFragment实例
	 */
	public static DoctorSupportMapFragment newInstance() {
		// Leaves both the options and the arguments empty, so onCreateView returns null and
		// getBaiduMap stays null.
		return new DoctorSupportMapFragment();
	}

	/**
	 * 用BaiduMapOptions创建 DoctorSupportMapFragment实例
	 * 
	 * @param baiduMapOptions
	 *            BaiduMapOptions
	 */
	public static DoctorSupportMapFragment newInstance(
			BaiduMapOptions baiduMapOptions) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(ARG_MAP_OPTIONS, baiduMapOptions);
		DoctorSupportMapFragment fragment = new DoctorSupportMapFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 隐藏百度放大缩小
	 */
	public static void hideZoomControls(MapView mapView) {
		// Looks only at the MapView's direct children.
		int childCount = mapView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
	}

	public static void hideBaiduLogo(MapView mapView) {
		// Looks only at the child at index 1 and hides it when it is an ImageView; a MapView with
		// fewer children gives null here, so nothing is hidden.
		View child = mapView.getChildAt(1);
		if (child != null && child instanceof ImageView) {
			child.setVisibility(View.GONE);
		}
	}

	public BaiduMap getBaiduMap() {
		// Null before onCreateView builds the map and after either destroy callback has run.
		return mBaiduMapView == null ? null : mBaiduMapView.getMap();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.e("yt", "onAttach" + activity.getClass().getSimpleName());
	}

	@Override
	public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		super.onInflate(activity, attrs, savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Options passed to the constructor take precedence; the bundle is read only when none
		// were given.
		if (mBaiduMapOptions == null && args != null) {
			mBaiduMapOptions = args.getParcelable(ARG_MAP_OPTIONS);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		JoinPoint point = Factory.makeJP(CREATE_VIEW_PART, this, this,
				new Object[]{inflater, container, savedInstanceState});
		FragmentStartTimeTack.aspectOf().onCreateView(point);
		// Without options no view is returned, so the fragment shows nothing.
		if (mBaiduMapOptions != null) {
			mBaiduMapView = new MapView(this.getActivity(), mBaiduMapOptions);
		}
		return mBaiduMapView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onStart() {
		JoinPoint point = Factory.makeJP(START_PART, this, this);
		try {
			super.onStart();
		} finally {
			FragmentTack.aspectOf().onStart(point);
		}
	}

	public void setOnMapResumeListener(onMapResumeListener listener) {
		this.mlistener = listener;
	}

	@Override
	public void onResume() {
		JoinPoint point = Factory.makeJP(RESUME_PART, this, this);
		try {
			super.onResume();
			if (mBaiduMapView != null) {
				// A failure inside the map's own onResume is printed and swallowed, so the hiding
				// steps and the listener still run.
				try {
					mBaiduMapView.onResume();
				} catch (Throwable e) {
					e.printStackTrace();
				}
				hideZoomControls(mBaiduMapView);
				hideBaiduLogo(mBaiduMapView);
				// The listener fires only when a map view exists, and only after the zoom controls
				// and logo are hidden.
				if (mlistener != null) {
					mlistener.onFinish();
				}
			}
		} finally {
			FragmentStartTimeTack.aspectOf().onResume(point);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mBaiduMapView != null) {
			mBaiduMapView.onPause();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		JoinPoint point = Factory.makeJP(DESTROY_VIEW_PART, this, this);
		FragmentStartTimeTack.aspectOf().onDestroyView(point);
		super.onDestroyView();
		if (mBaiduMapView != null) {
			// Nulling the reference makes the same block in onDestroy skip this view.
			getBaiduMap().clear();
			mBaiduMapView.onDestroy();
			mBaiduMapView = null;
		}
	}

	@Override
	public void onDestroy() {
		JoinPoint point = Factory.makeJP(DESTROY_PART, this, this);
		FragmentStartTimeTack.aspectOf().onDestroy(point);
		super.onDestroy();
		if (mBaiduMapView != null) {
			// Runs only if onDestroyView left the map view set; only in that case are the options
			// dropped too.
			if (mBaiduMapOptions != null) {
				mBaiduMapOptions = null;
			}
			getBaiduMap().clear();
			mBaiduMapView.onDestroy();
			mBaiduMapView = null;
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Called from onResume once the map has resumed and its zoom controls and logo are hidden.
	 */
	public interface onMapResumeListener {
		public void onFinish();
	}
}
