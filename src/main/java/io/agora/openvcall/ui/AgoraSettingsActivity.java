/*
 * Shows a vertical list of video profiles with the stored selection pre-marked, and stores the
 * chosen index back under the same preference key when the activity finishes. onCreate first
 * passes an AspectJ join point to ActivityStartTimeTrack. The class initializer must build that
 * join point's static part before any onCreate runs.
 */
package io.agora.openvcall.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.agoravideo.R;
import com.bellalia.analysis.track.ActivityStartTimeTrack;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AgoraSettingsActivity extends Activity {

    private VideoProfileAdapter mVideoProfileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes a join point for this onCreate execution, built from the static part prepared in
        // the class initializer, to the ActivityStartTimeTrack aspect before any framework setup
        // runs.
        ActivityStartTimeTrack.aspectOf().onCreate(Factory.makeJP(onCreateJoinPoint,this,this,savedInstanceState));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agora_settings);
        initUi();
    }


    private void initUi() {
        RecyclerView mProfileRecyclerView = (RecyclerView) findViewById(R.id.profiles);

        mProfileRecyclerView.setHasFixedSize(true);
        // Restores the last saved selection; 4 is used when nothing has been stored yet, and
        // doSaveProfile writes the same key back.
        int index = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                "pref_profile_index",
                4);
        mVideoProfileAdapter = new VideoProfileAdapter(this, index);
        mVideoProfileAdapter.setHasStableIds(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mProfileRecyclerView.setLayoutManager(mLayoutManager);
        mProfileRecyclerView.setAdapter(mVideoProfileAdapter);

    }

    @Override
    public void finish() {
        // Saving here stores the selection on every path that goes through finish, including the
        // default back handling; apply writes asynchronously, so closing is not held up.
        doSaveProfile();
        super.finish();
    }

    private void doSaveProfile() {
        int index = mVideoProfileAdapter.getSelected();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("pref_profile_index", index);
        editor.apply();
    }
    /**
     * The initializer sets this to null and the static block below then fills it in. That block
     * must stay after this declaration, or the null initializer would run last and overwrite it.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("AgoraSettingsActivity.java", AgoraSettingsActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "io.agora.openvcall.ui.AgoraSettingsActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 19);
    }
}
