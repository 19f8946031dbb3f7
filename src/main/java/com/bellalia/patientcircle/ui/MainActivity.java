package com.bellalia.patientcircle.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bellalia.common.BaseActivity;
import com.bellalia.common.utils.Observer;
import com.bellalia.im.utils.ChatActivityUtilsV2;
import com.bellalia.imsdk.db.dao.ChatGroupDao;
import com.bellalia.imsdk.entity.event.NewMsgEvent;
import com.bellalia.patient.login.utils.LoginHelper;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.dialogqueue.MainDialogQue;
import com.bellalia.patientcircle.dialogqueue.UnionFloatTask;
import com.bellalia.patientcircle.entity.UnreadEvent;
import com.bellalia.patientcircle.fragments.MeFragment;
import com.bellalia.patientcircle.fragments.MsgFragment;
import com.bellalia.patientcircle.fragments.UnionTabFragment;
import com.bellalia.patientcircle.model.OpenScreenModel;
import com.bellalia.patientcircle.utils.DeepLinkUtil;
import com.bellalia.patientcommunity.fragment.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home screen: four tabs (home, doctor unions, messages, me) over one fragment container,
 * the unread count on the messages tab, and the home-screen dialog queue.
 * Extras: GID opens that chat, "bannerData" (an OpenScreenModel) opens the clicked open-screen ad,
 * "to_page_tag" names the tab to show.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, Observer {

    public static final String GID = "gid";

    /** Observer events sent to this class. */
    private static final int OBSERVER_UNREAD_COUNT = 1111;
    private static final int OBSERVER_FEEDBACK_READ = 4444;
    private static final int OBSERVER_NOTIFICATION_READ = 5555;

    private static final int TAB_HOME = 0;
    private static final int TAB_UNION = 1;
    private static final int TAB_MSG = 2;
    private static final int TAB_ME = 3;

    private static final String[] TAB_TAGS = {"HomeFragment", "UnionTabFragment", "MsgFragment", "MeFragment"};

    private static MainActivity instance;

    private final Fragment[] mFragments = new Fragment[TAB_TAGS.length];
    private View[] mTabViews;
    private TextView mMsgUnreadView;
    private int mCurrentTab = -1;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        mTabViews = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_union),
                findViewById(R.id.tab_msg), findViewById(R.id.tab_me)};
        for (View tab : mTabViews) {
            tab.setOnClickListener(this);
        }
        mMsgUnreadView = findViewById(R.id.tv_msg_unread);
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            mFragments[i] = manager.findFragmentByTag(TAB_TAGS[i]);
        }
        EventBus.getDefault().register(this);
        showTab(TAB_HOME);
        handleIntent(getIntent());
        if (!LoginHelper.isGuest()) {
            MainDialogQue.getInstance().requestNotifyDialog("");
        }
        updateUnreadCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainDialogQue.getInstance().executeNextDialog();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        int tab = tabOfTag(intent.getStringExtra("to_page_tag"));
        if (tab >= 0) {
            showTab(tab);
        }
        Object banner = intent.getSerializableExtra("bannerData");
        if (banner instanceof OpenScreenModel && ((OpenScreenModel) banner).bannerLink != null) {
            OpenScreenModel model = (OpenScreenModel) banner;
            DeepLinkUtil.Companion.startActivityByDeepLink(this, model.bannerLink, model.bannerType);
            intent.removeExtra("bannerData");
        }
        String gid = intent.getStringExtra(GID);
        if (!TextUtils.isEmpty(gid) && !LoginHelper.isGuest()) {
            ChatActivityUtilsV2.openUI(this, gid);
            intent.removeExtra(GID);
        }
    }

    /** The tab a page tag names, or -1; a union home page shows the union tab. */
    private static int tabOfTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return -1;
        }
        if (tag.contains("UnionHomeFragment")) {
            return TAB_UNION;
        }
        for (int i = 0; i < TAB_TAGS.length; i++) {
            if (TAB_TAGS[i].equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_UNION:
                return new UnionTabFragment();
            case TAB_MSG:
                return new MsgFragment();
            case TAB_ME:
                return new MeFragment();
            default:
                return new HomeFragment();
        }
    }

    private void showTab(int tab) {
        if (tab == mCurrentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i != tab && mFragments[i] != null) {
                transaction.hide(mFragments[i]);
            }
        }
        if (mFragments[tab] == null) {
            mFragments[tab] = createFragment(tab);
            transaction.add(R.id.main_fragment_container, mFragments[tab], TAB_TAGS[tab]);
        } else {
            transaction.show(mFragments[tab]);
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == tab);
        }
        mCurrentTab = tab;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabViews.length; i++) {
            if (mTabViews[i] == v) {
                showTab(i);
                return;
            }
        }
    }

    /** The union-home guide can show while the union tab is on screen and ready for it. */
    public boolean canShowUnionHomeGuideDialog() {
        return mCurrentTab == TAB_UNION && ((UnionTabFragment) mFragments[TAB_UNION]).canShowUnionHomeGuide();
    }

    /** Shows the union-home guide; the queue goes on when it is dismissed. */
    public void showUnionHomeGuideDialog(UnionFloatTask task) {
        if (mCurrentTab == TAB_UNION) {
            ((UnionTabFragment) mFragments[TAB_UNION]).showUnionHomeGuideDialog(task);
        } else {
            task.onDismiss(null);
        }
    }

    private void updateUnreadCount() {
        setUnreadCount(LoginHelper.isGuest() ? 0 : new ChatGroupDao().unreadCountExceptOr(null, null, null));
    }

    private void setUnreadCount(int count) {
        if (count <= 0) {
            mMsgUnreadView.setVisibility(View.GONE);
        } else {
            mMsgUnreadView.setVisibility(View.VISIBLE);
            mMsgUnreadView.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    @Override
    public void onEvent(Object target, int what, int arg1, int arg2, Object obj) {
        if (what == OBSERVER_UNREAD_COUNT) {
            setUnreadCount(arg1);
        } else if (what == OBSERVER_FEEDBACK_READ || what == OBSERVER_NOTIFICATION_READ) {
            updateUnreadCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadEvent event) {
        if (event != null && event.what == UnreadEvent.TYPE_DOCTOR) {
            updateUnreadCount();
        }
    }

    /** A poll changed the session list: the tab's count follows its rows. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMsgEvent event) {
        updateUnreadCount();
    }
}
