/*
 * Builds a reply screen where the user writes a required text message, optionally attaches up to
 * eight pictures and one recorded voice clip, and submits them in one request. Pictures picked in
 * a gallery are compressed and uploaded one by one. Each returned URL joins selectedPicture, which
 * GridAdapter renders with a trailing add tile while there is room. A recording is uploaded as
 * soon as it ends, and its URL is kept in voice for playback and submission. On submit, picture
 * URLs get size parameters, the voice URL gets a key parameter, HttpCommClient posts the reply,
 * and mHandler closes the screen on success.
 */
package com.bellalia.healthplanlibrary.doctor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.FileUtils;
import com.bellalia.common.utils.JumpHelper;
import com.bellalia.common.utils.Logger;
import com.bellalia.common.utils.RequesPermission;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.utils.UIHelper;
import com.bellalia.common.utils.downloader.DownloadListener;
import com.bellalia.common.utils.downloader.Downloader;
import com.bellalia.common.utils.downloader.FailReason;
import com.bellalia.common.widget.NoScrollerGridView;
import com.bellalia.gallery.CustomGalleryActivity;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.common.BaseActivity;
import com.bellalia.healthplanlibrary.doctor.http.HttpCommClient;
import com.bellalia.common.media.utils.FileUtil;
import com.bellalia.imsdk.net.UploadEngine7Niu;
import com.bellalia.imsdk.utils.audio.IMRecordController;
import com.bellalia.imsdk.utils.audio.RecordListener;
import com.bellalia.imsdk.utils.audio.VoicePlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 回复
 *
 */
public class PlanReplyActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
    
    /**
     * Message code passed to leaveMessageNew and matched in mHandler to recognise the submit
     * result.
     */
    private final int LEAVEMESSAGE = 23211;
    private TextView back;
    private EditText edit_desc;
    private TextView tv_submit;
    private TextView tv_voice;
    private ImageView img_voice;
    private LinearLayout layout_voice, layout_play;
    private RelativeLayout layout_delete;
    private ImageView play_anim;
    private TextView tv_time_len;
    /**
     * URL of the uploaded voice clip, set only after a successful upload and cleared by the delete
     * button; while it is empty, submit sends no voice and tapping play does nothing.
     */
    private String voice;
    private ImageView btn_delete;
    private IMRecordController mRecordController;
    private VoicePlayer mVoicePlayer;
    private AnimationDrawable mCurrentAnimation;
    /**
     * Recording length in seconds as text, taken from the recorder callback and sent with the
     * reply.
     */
    private String voiceDuration;

    private GridAdapter adapter;//适配器
    private LayoutInflater inflater;//视图容器

    private NoScrollerGridView gridview;
    /**
     * Holds uploaded picture URLs in pick order, plus the ADDPIC marker as the last entry whenever
     * fewer than eight entries are present.
     */
    private ArrayList<String> selectedPicture = new ArrayList<String>();
    /**
     * Marker string for the add tile; it is compared with equals, so it must never collide with an
     * uploaded URL.
     */
    private String ADDPIC;

    private String careItemId;
    private String answerSheetId;

    private String message;
    /**
     * Paths of pictures still uploading; the progress dialog is dismissed once this list becomes
     * empty.
     */
    private ArrayList<String> uploadList = new ArrayList<String>();
    private String images;
    private String userId;
    private String orderId;
    private String patientId;
    private String questionType;

    /**
     * Directory under external storage where downloaded voice files are looked up by playVoice
     * before any download is started.
     */
    public String mAppDir = Environment.getExternalStorageDirectory() + "/Android/data/" + "com.bellalia.dgrouppatient";
    public String mVoicesDir = mAppDir + "/voices";

    @Override
    protected void onCreate(Bundle saveInstanceSate) {
        super.onCreate(saveInstanceSate);
        setContentView(R.layout.health_reply);

        
        // Built from the add-icon drawable id so the marker is distinct from http URLs and is
        // recognised in onItemClick, getPicNum and GridAdapter.
        ADDPIC = "drawable://" + R.drawable.add_normal;
        careItemId = getIntent().getStringExtra("careItemId");
        answerSheetId = getIntent().getStringExtra("answerSheetId");
        userId = JumpHelper.method.getUserId();
        orderId = getIntent().getStringExtra("orderId");
        patientId = getIntent().getStringExtra("patientId");
        
        questionType = getIntent().getStringExtra("questionType");
        initView();
    }

    private void initView() {
        
        back = (TextView) getViewById(R.id.back);
        back.setOnClickListener(this);
        
        edit_desc = (EditText) getViewById(R.id.edit_desc);
        tv_submit = (TextView) getViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_voice = (TextView) getViewById(R.id.tv_voice);
        img_voice = (ImageView) getViewById(R.id.img_voice);
        layout_voice = (LinearLayout) getViewById(R.id.layout_voice);
        
        layout_play = (LinearLayout) getViewById(R.id.layout_play);
        layout_play.setOnClickListener(this);

        layout_delete = (RelativeLayout) getViewById(R.id.layout_delete);
        play_anim = (ImageView) getViewById(R.id.play_anim);
        tv_time_len = (TextView) getViewById(R.id.tv_time_len);
        btn_delete = (ImageView) getViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        adapter = new GridAdapter();//得到一个GridView的适配器
        gridview = (NoScrollerGridView) getViewById(R.id.gridview);

        gridview.setOnItemClickListener(this);
        gridview.setOnItemLongClickListener(this);
        inflater = LayoutInflater.from(this);//创建视图容器并设置上下文

        // The add tile is placed before the adapter is attached, so the grid starts with one
        // tappable cell.
        selectedPicture.add(ADDPIC);
        gridview.setAdapter(adapter);//设置GridView的适配器
        adapter.notifyDataSetChanged();

        mVoicePlayer = new VoicePlayer();
        mRecordController = new IMRecordController(this);
        mRecordController.setRecordListener(new RecordListener() {

            @Override
            public void onRecordSuccess(String path, int timeLen) {
                tv_voice.setText(R.string.treatment_voice_1);
                img_voice.setBackgroundResource(R.drawable.record_nomal);
                voiceDuration = String.valueOf(timeLen);
                File file = new File(path);
                // An empty or missing file means the recorder produced nothing, usually because
                // the microphone is blocked, so nothing is uploaded and the user is told to check
                // recording permission.
                if(file.exists() && file.isFile() && file.length() > 0){
                	uploadVoice(path,timeLen);
                }else{
                	Toast.makeText(PlanReplyActivity.this, "无法录入语音，请检查录音机或进入手机系统设置查看并打开录音的权限", Toast.LENGTH_SHORT).show();
                }
                
            }

            @Override
            public void onRecordStart() {
                tv_voice.setText(R.string.treatment_voice_2);
                img_voice.setBackgroundResource(R.drawable.record_pressed);
            }

            @Override
            public void onRecordCancel() {
                tv_voice.setText(R.string.treatment_voice_1);
                img_voice.setBackgroundResource(R.drawable.record_nomal);
            }
        });

        // The touch listener that drives recording is attached only when audio permission is
        // granted; without it, pressing the voice area has no effect.
        RequesPermission.requseteVrifyAudio(this, new RequesPermission.RequestPermissionCallback() {
            
            @Override
            public void onResultPermission(boolean result, boolean requestAgain, boolean neverAsk) {
                if (result) {
                    layout_voice.setOnTouchListener(mRecordController);                    
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the add tile reacts to a tap, and the gallery's pick limit is whatever is left of
        // eight; with three pictures shown it allows 8 - 3 = 5.
        if (selectedPicture.get(position).equals(ADDPIC)) {
        	CustomGalleryActivity.openUi(mThis, true, REQUEST_PICK, 8 - getPicNum());
        }
    }
    
    /**
     * Counts real pictures by discounting the add marker; with three URLs plus the marker the size
     * is 4 and the result is 3.
     */
    private int getPicNum() {
        int size = selectedPicture.size();
        if (selectedPicture.contains(ADDPIC)) {
            size -= 1;
        }
        return size;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // position comes from the long-pressed cell. If that cell is the add tile itself,
                // the marker is removed here and put back by the check below.
                selectedPicture.remove(position);
                // Restores the add tile when removal drops the list below eight without a marker;
                // with eight pictures, deleting one leaves 7 and the tile reappears.
                if (selectedPicture.size() < 8 && !selectedPicture.contains(ADDPIC)) {
                    selectedPicture.add(ADDPIC);
                }
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            message = edit_desc.getText().toString();
            // The text message is mandatory; pictures and voice are optional.
            if (TextUtils.isEmpty(message)) {
                ToastUtil.showToast(context, "留言不能为空，请输入留言");
                return;
            }
            
            // images starts as null, so the first concatenation yields text beginning with "null";
            // the replace step further down removes it.
            images = null;
            if (selectedPicture != null) {
                for (int i = 0; i < selectedPicture.size(); i++) {
                    if (!selectedPicture.get(i).equals(ADDPIC) && !TextUtils.isEmpty(selectedPicture.get(i))) {
                        // Each real picture URL gets thumbnail parameters through getUrl before it
                        // is joined with a trailing comma.
                        images = images + getUrl(selectedPicture.get(i), 135, 157) + ",";
                    }
                }
                
                if (!TextUtils.isEmpty(images)) {
                    // Drops the last comma, so two pictures give "a,b" rather than "a,b,".
                    images = images.substring(0, images.lastIndexOf(","));                    
                }
            }

            if (!TextUtils.isEmpty(images)) {
                images = images.replace("null", "");
            }
            
            String voiceUrl = voice;
            if (!TextUtils.isEmpty(voice)) {
                // The voice URL gets a key parameter made from its file name; for a URL ending in
                // /v1.amr the result ends with /v1.amr?xgKey=v1.amr.
                StringBuilder builder = new StringBuilder(voice);
                String fileName = voice.substring(voice.lastIndexOf(File.separator)+1, voice.length());
                builder.append("?xgKey=");
                builder.append(fileName);
                voiceUrl = builder.toString();
            }
            
            // The dialog stays visible until mHandler receives the LEAVEMESSAGE result.
            if(null != mDialog){
            	mDialog.show();
            }
            HttpCommClient.getInstance().leaveMessageNew(context, mHandler, LEAVEMESSAGE, careItemId, message, userId, voiceUrl, images, voiceDuration, answerSheetId, questionType, orderId, patientId);
        } else if (id == R.id.btn_delete) { // 删除语音
            // Deleting the clip shows the record area again and hides the play and delete row.
            layout_voice.setVisibility(View.VISIBLE);
            layout_delete.setVisibility(View.GONE);
            voice = null;
        } else if (id == R.id.layout_play) {
            if (!TextUtils.isEmpty(voice)) {
                playVoice(voice,play_anim);
            }
        } else if (id == R.id.back) {
            finish();
        }
    }
    
    private void playVoice(String path, final ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Looks for a local copy named after the last part of the URL, and downloads only when
        // that file is missing.
        String localFullPath = mVoicesDir + File.separator + FileUtils.getFileNameWithEx(path);
        if (new File(localFullPath).exists()) {
            play(localFullPath,imageView);
        } else {
            Downloader.getInstance().addDownload(path, new DownloadListener() {
                @Override
                public void onStarted(String url, View view) {
                }

                @Override
                public void onFailed(String url, FailReason failReason, View view) {
                }

                @Override
                public void onComplete(String url, String filePath, View view) {
                    // Playback starts only after a completed download; a failed or cancelled
                    // download leaves the animation untouched.
                    play(filePath,imageView);
                }

                @Override
                public void onCancelled(String url, View view) {
                }
            });
        }
    }

    private void play(String path, final ImageView imageView) {
        // The view's background must be an AnimationDrawable, because the cast would fail
        // otherwise; it is both the playing indicator and the toggle state.
        final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
        
        // A different clip that is still animating is stopped and reset to its first frame before
        // this one is handled, so only one clip plays at a time.
        if (mCurrentAnimation != null && mCurrentAnimation.isRunning() && !mCurrentAnimation.equals(animation)) {
            mCurrentAnimation.stop();
            mCurrentAnimation.selectDrawable(0);
            mVoicePlayer.stop();
        }
        
        // The listener is replaced on each call, so finish and error events reset only the
        // animation of the latest clip.
        mVoicePlayer.setOnMediaStateChangeListener(new VoicePlayer.OnMediaStateChange() {
            @Override
            public void onSecondsChange(int seconds) {
                
            }

            @Override
            public void onFinishPlay(MediaPlayer mp) {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }

            @Override
            public void onErrorPlay() {
                animation.stop();
                animation.selectDrawable(0);
                mCurrentAnimation = null;
            }
        });
        
        // Acts as a toggle: an idle animation starts playback, and a running one means the same
        // clip is playing, so a second tap stops it.
        if (!animation.isRunning()) {
            animation.start();
            mCurrentAnimation = animation;
            mVoicePlayer.play(path);
        } else {
            animation.stop();
            animation.selectDrawable(0);
            mCurrentAnimation = null;
            mVoicePlayer.stop();
        }
    }

    
    @Override
    protected void onDestroy() {
        // Stops playback so audio does not continue after the screen is gone.
        if (mVoicePlayer != null) {
            mVoicePlayer.stop();
        }
        super.onDestroy();
    }

    private static final int REQUEST_PICK = 1101;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
    	case REQUEST_PICK:
    		if (resultCode != RESULT_OK) {
    			return;
            }
    		
    		// Each picked path is uploaded on its own, and each gets its own listener keyed by
    		// path.
    		String[] allPath = data.getStringArrayExtra("allPath");
    		if (allPath != null && allPath.length != 0) {
    			for (String path : allPath) {
    				uploadImage(path);
    			}
    		}
    		
    		break;
    	}
    }

    private void uploadImage(String s) {
    	try {
			// If compression throws, s keeps the original path and the uncompressed file is
			// uploaded.
			s = FileUtil.compressImage(s, 70);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    	mDialog.setMessage("正在上传");
        mDialog.show();
        // The path is recorded before the upload starts so FileUpListener can remove it when its
        // result arrives.
        uploadList.add(s);
        UploadEngine7Niu.uploadPatientFile(s, new FileUpListener(s));
    }
    
    private void uploadVoice(final String path, final int timeLen) {
        if(null != mDialog){
        	mDialog.show();
        }
        UploadEngine7Niu.uploadPatientFile(path, new UploadEngine7Niu.UploadObserver7Niu() {

            @Override
            public void onUploadSuccess(String url) {
                // Storing the URL here is what enables playback and submission of the clip; the
                // row then switches from recording to play and delete.
                voice = url;
                mDialog.dismiss();
                tv_time_len.setText(timeLen + "s");
                layout_voice.setVisibility(View.GONE);
                layout_delete.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUploadFailure(String msg) {
                ToastUtil.showToast(context,msg);
                mDialog.dismiss();
            }
        });
    }

    

    /**
     * Tracks one picture upload. Success and failure both remove its path from uploadList, and
     * whichever finishes last dismisses the shared dialog.
     */
    private class FileUpListener implements UploadEngine7Niu.UploadObserver7Niu {
    	String path;
    	
    	public FileUpListener(String s) {
			this.path = s;
		}
        @Override
        public void onUploadSuccess(String url) {
            // Successful uploads are added in the order they finish, which may differ from the
            // order picked.
            addListPic(url);
            
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onUploadFailure(String msg) {
            uploadList.remove(path);
            if (uploadList.size() == 0) {
                mDialog.dismiss();
            }
            ToastUtil.showToast(context,"图片上传失败");
        }
    }
    
    /**
     * Takes the marker off, appends the URL if there is room, then re-adds the marker if there is
     * still room. With seven pictures, the eighth fills the list and the add tile disappears.
     */
    private void addListPic(String path) {
        selectedPicture.remove(ADDPIC);
        if (selectedPicture.size()<8) {
            selectedPicture.add(path);
        }
        if(selectedPicture.size()<8){
            selectedPicture.add(ADDPIC);
        }
        adapter.notifyDataSetChanged();
    }
    
    /**
     * Appends a key made from the file name, then jpeg format and size parameters; a path a/b.jpg
     * with 135 and 157 becomes a/b.jpg?xgKey=b.jpg&xgFormat=jpeg&xgWidth=135&xgHeight=157.
     */
    private String getUrl(String path, int width, int height) {
        StringBuilder builder = new StringBuilder(path);
        // 获取用户拍照的图片名称
        if (!TextUtils.isEmpty(path)) {
            String fileName = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
            builder.append("?xgKey=");
            builder.append(fileName);
        }
        builder.append("&xgFormat=jpeg&");
        builder.append("xgWidth=");
        builder.append(width);
        builder.append("&xgHeight=");
        builder.append(height);
        Logger.e("TAG", builder.toString());
        return builder.toString();
    }
    
    class GridAdapter extends BaseAdapter {
        /**
         * 决定有多少个选项
         */
        @Override
        public int getCount() {
            // One cell per entry, including the add marker when it is present.
            return selectedPicture.size();
        }

        /**
         * 获取某一个位置的item
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * 获取某一个选项的id
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every call without reusing convertView, which is
            // acceptable for a grid of at most eight cells.
            View v = inflater.inflate(R.layout.item_p, null);
            ImageView badge = (ImageView)v.findViewById(R.id.iv_pic);
            String picString = selectedPicture.get(position);
            // The marker shows the add icon; every other entry is loaded by Glide with a
            // placeholder image.
            if(!TextUtils.isEmpty(picString) && picString.equals(ADDPIC)){
                badge.setImageResource(R.drawable.add_normal);
            }else if(picString.startsWith("http")){
                //去掉后缀添加
                if (picString.indexOf("&&&") > -1) {
                    // For http entries, anything from "&&&" onward is cut off before loading, so a
                    // URL like x.jpg&&&tail loads x.jpg.
                    picString = picString.substring(0, picString.indexOf("&&&"));
                    Logger.e("TAG1", picString.toString());
                }
                GlideUtils.loadPic(PlanReplyActivity.this, picString, badge, R.drawable.def_photo_bg);
            }else{
                GlideUtils.loadPic(PlanReplyActivity.this, picString, badge, R.drawable.def_photo_bg);
            }
            return v;
        }
    }
    
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Codes 0 to 2 are picture upload messages: 0 reports a failure, 1 uploads the path
            // carried in obj, and 2 forwards to 0.
            case 0:
            	ToastUtil.showToast(PlanReplyActivity.this, "图片上传失败");
            	
            	break;
            case 1:
            	uploadImage(String.valueOf(msg.obj));
            	break;
            case 2:
            	mHandler.obtainMessage(0).sendToTarget();
            	break;
            case LEAVEMESSAGE:
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                // arg1 of 1 marks a completed request. The screen broadcasts, returns RESULT_OK
                // and closes only when the response reports success; otherwise obj is shown as the
                // error text.
                if (msg.arg1 == 1) {
                    if (msg.obj != null && ((BaseResponse)msg.obj).isSuccess()) {
                        PlanReplyActivity.this.sendBroadcast(new Intent().setAction("action.help.receive.message"));
                        ToastUtil.showToast(PlanReplyActivity.this.context, "保存成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                   UIHelper.ToastMessage(PlanReplyActivity.this, String.valueOf(msg.obj));
                }
                break;

            }
        }

    };
}
